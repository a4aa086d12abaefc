/*
 * Stand-in mediator of VAST video ads ("vast2"): it reads the ad's VAST tag (a URL or the document
 * itself) with VASTXMLHandler, picks the media file that best fits the screen and hands the
 * video's playback info (RFMVastInfo) to its listener. Its controller shows the video full screen
 * (RFMActivity with VastImplementation).
 */
package com.syrodex.sdk.ui.mediator;

import android.net.Uri;
import android.util.DisplayMetrics;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.vast.RFMVastInfo;
import com.syrodex.sdk.vast.VASTUtils;
import com.syrodex.sdk.vast.VASTXMLHandler;
import com.syrodex.sdk.vast.VASTXMLInfo;

public class VASTApiMediator extends RFMBaseMediator {

    @Override
    public void loadAd(final AdResponse adResponse) {
        new VASTXMLHandler(new VASTXMLHandler.VASTXMLHandlerListener() {
            @Override
            public void onError(String errorMessage) {
                if (mediatorListener != null) {
                    mediatorListener.OnMediatorDidFailToLoadAd(errorMessage, false);
                }
            }

            @Override
            public void onSuccess(VASTXMLInfo vastXMLInfo) {
                DisplayMetrics screen = adHandler.getContext().getResources().getDisplayMetrics();
                Uri media = VASTUtils.getBestMatchedMediaFileUri(vastXMLInfo.getInLine(),
                        screen.widthPixels, screen.heightPixels, adHandler.getContext());
                if (media == null) {
                    onError("No media file in VAST document");
                } else if (mediatorListener != null) {
                    RFMVastInfo vastInfo = new RFMVastInfo();
                    vastInfo.setVASTXMLInfo(vastXMLInfo);
                    vastInfo.setBestMatchUriStr(media.toString());
                    vastInfo.setCacheableAd(adHandler.isCacheableAd());
                    vastInfo.setIsRewardedVideo(adResponse.getReward() != null);
                    mediatorListener.OnMediatorDidFinishLoadingAd("vast2", vastInfo);
                }
            }
        }).extractVastInBackground(adResponse.getCreativeCode().toString(), adHandler.getUserAgent());
    }

    @Override
    public void loadAdWithParams(String serverParameter) {
    }

    /**
     * A VAST document still being read reports to nobody.
     */
    @Override
    public void resetMediatorAdView() {
        mediatorListener = null;
    }

    @Override
    public boolean displayCreative() {
        return false;
    }
}
