/*
 * Turns an RFM ad response into a native ad for the mediator listener. loadAd() takes the native
 * response from the ad response or parses it from the creative code, and fails through
 * mediatorListener when neither yields one. If the native assets include a video, its VAST tag is
 * parsed in the background. onVastParsed() then builds playback info sized to the ad, attaches a
 * media view and URL to the video asset, and only then reports the load. resetMediatorAdView()
 * removes the ad's images and video from the shared cache and destroys the response.
 */
package com.syrodex.sdk.ui.mediator;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.BaseBroadcastReceiver;
import com.syrodex.sdk.NativeConfigInfo;
import com.syrodex.sdk.RFMActivity;
import com.syrodex.sdk.RFMNativeAdResponse;
import com.syrodex.sdk.RFMNativeAssets;
import com.syrodex.sdk.vast.RFMVastInfo;
import com.syrodex.sdk.vast.VASTUtils;
import com.syrodex.sdk.vast.VASTXMLHandler;
import com.syrodex.sdk.vast.VASTXMLInfo;
import com.syrodex.sdk.vast.views.RFMNativeMediaView;
import com.syrodex.util.RFMCacheManager;
import com.syrodex.util.RFMLog;

import java.util.HashMap;
import java.util.Map;

public class NativeApiMediator extends RFMBaseMediator {


    public static final String LOG_TAG = "NativeApiMediator";
    /**
     * Set by loadAd(). For video ads it is completed by applyVideoAsset() before being passed to
     * the listener.
     */
    RFMNativeAdResponse nativeAdResponse = null;
    private NativeConfigInfo nativeConfig = null;

    /**
     * Replaced with the VAST details in onVastParsed() and handed to the native media view.
     */
    Bundle extras = new Bundle();



    @Override
    public void loadAd(AdResponse adResponseInfo){
        if(adResponseInfo==null) {
            if (mediatorListener != null)
                mediatorListener.OnMediatorDidFailToLoadAd("Invalid response from RFM",false);
            return;
        }
        else
        {
            // return the native response from RFM as-is, w/o adding any additional parsing
            nativeAdResponse = adResponseInfo.getNativeAdResponse();
            // When the response carries no native part, the creative code string is parsed
            // instead; a null creative code passes null to fromJSON().
            if (nativeAdResponse == null) {
                // attempt to parse the creative code as a native response
                String parseJson = (adResponseInfo.getCreativeCode() != null)?adResponseInfo.getCreativeCode().toString():null;
                nativeAdResponse = RFMNativeAdResponse.fromJSON(parseJson);
            }
            if (nativeAdResponse == null){
                if (mediatorListener != null) {
                    mediatorListener.OnMediatorDidFailToLoadAd("No native Ads available", false);
                }

            }
            else {
                final RFMNativeAssets nativeAsset = nativeAdResponse.getNativeAssets();
                final boolean hasVideo = nativeAsset != null
                        && nativeAsset.getVideo()!=null;
                // Video ads finish loading asynchronously after VAST parsing; other ads report
                // success immediately.
                if(hasVideo)
                {
                    // a video asset has to resolve its vast tag first
                    loadVastTag(nativeAsset.getVideo().getVastTag());
                }
                else
                {
                    notifyAdLoaded();
                }

            }
        }
    }

    @Override
    public void loadAdWithParams(final String serverParameter) {
    }

    @Override
    public void resetMediatorAdView()
    {
        // Cache keys come from the response's image and video URLs, so the cache is cleared before
        // destroy() is called on the response.
        if(nativeAdResponse!=null)
        {
            clearCachedAssets();
            nativeAdResponse.destroy();
        }
    }

    @Override
    public boolean displayCreative() {
        return false;
    }

    private void notifyAdLoaded(){
        if (mediatorListener != null) {
            mediatorListener.OnMediatorDidFinishLoadingAd("native", nativeAdResponse);
        }
    }



    private void loadVastTag(final @NonNull String vastTag){
        VASTXMLHandler handler = new VASTXMLHandler(new VASTXMLHandler.VASTXMLHandlerListener() {

            @Override
            public void onError(final String errorMessage) {
                // VAST errors report true as the second argument, unlike the false passed for the
                // failures in loadAd().
                if (mediatorListener != null)
                    mediatorListener.OnMediatorDidFailToLoadAd(errorMessage,true);
            }

            @Override
            public void onSuccess(VASTXMLInfo vastXMLInfo) {
                onVastParsed(vastXMLInfo);
            }
        });
        handler.extractVastInBackground(vastTag, adHandler.getUserAgent());
    }

    private void onVastParsed(final VASTXMLInfo vastXMLInfo){
        RFMVastInfo vastInfo = buildVastInfo(vastXMLInfo);
        // A null info means building it threw. The ad is still reported as loaded, with the video
        // asset left unchanged.
        if (vastInfo == null){
            //failed to parse creative code, just return the raw creative code for display
            RFMLog.i(LOG_TAG, "native", "Failed to parse Vast tag in native Ad, return raw response for native video");
            notifyAdLoaded();
        }
        else {
            extras = new Bundle();
            extras.putString(RFMActivity.INTENT_KEY_MEDIATION_TYPE,"vast2");
            extras.putInt(RFMActivity.INTENT_KEY_ADKEY,adHandler.hashCode());
            extras.putLong(BaseBroadcastReceiver.BROADCAST_ID,adHandler.getBroadcastId());
            extras.putSerializable(RFMVastInfo.VAST_CONFIG, vastInfo);
            applyVideoAsset(vastInfo.getBestMatchUriStr(), null);
            notifyAdLoaded();
        }
    }

    private void applyVideoAsset(final String videoUrl,final String  cachedVideoPath){
        RFMNativeMediaView videoPlayer = new RFMNativeMediaView(adHandler.getContext(), null, extras);
        // Relies on the native assets and their video being present, which loadAd() checked before
        // starting VAST parsing.
        RFMNativeAssets.Video videoAsset = nativeAdResponse.getNativeAssets().getVideo();

        if (cachedVideoPath != null) videoAsset.setCachedUrl(cachedVideoPath);
        videoAsset.setUrl(videoUrl);
        videoAsset.setMediaView(videoPlayer);
    }

    /**
     * Returns null only when filling in the info throws. With no adHandler it returns an info with
     * none of these fields set.
     */
    private RFMVastInfo buildVastInfo(final VASTXMLInfo vastXMLInfo){
        Map <String, Object> settings = new HashMap<String, Object>();
        settings.put("skipEnabled",false);
        settings.put("playback", 2);
        RFMVastInfo vastInfo = new RFMVastInfo();
        if (adHandler != null) {
            try {
                vastInfo.setIsfullScreen(false);
                vastInfo.setAdHeight(adHandler.getHeight());
                vastInfo.setAdWidth(adHandler.getWidth());
                // set whether caching is enabled
                vastInfo.setCacheableAd(adHandler.isCacheableAd());
                // Chooses the media file that best fits the ad view's current width and height; a
                // null result leaves the best-match URL unset.
                Uri bestMatchUri = VASTUtils.getBestMatchedMediaFileUri(vastXMLInfo.getInLine(),
                        adHandler.getWidth(), adHandler.getHeight(), adHandler.getContext());
                if (bestMatchUri != null) {
                    vastInfo.setBestMatchUriStr(bestMatchUri.toString());
                }
                vastInfo.setVASTXMLInfo(vastXMLInfo);
                vastInfo.setServerParams(settings);
                vastInfo.setIsRewardedVideo(false);
            } catch (Exception e) {
                if (RFMLog.canLogVerbose()) {
                    e.printStackTrace();
                }
                vastInfo = null;
            }
        }
        return vastInfo;
    }

    private void clearCachedAssets(){
        try {
            // Images and video are cleared in separate try blocks, so a failure with one still
            // lets the other be cleared.
            clearCachedImages();
        }
        catch (Exception e) {
            if(RFMLog.canLogVerbose()) {
                e.printStackTrace();
            }
        }
        try {
            clearCachedVideo();
        }
        catch (Exception e) {
            if(RFMLog.canLogVerbose()) {
                e.printStackTrace();
            }
        }
    }
    private void clearCachedImages() throws Exception {
        if (RFMLog.canLogDebug()){
            RFMLog.d(LOG_TAG, "native", "Attempt to clear images from cache");
        }
        if(nativeAdResponse.getImage(RFMNativeAssets.IMAGE_ICON)!=null && nativeAdResponse.getImage(RFMNativeAssets.IMAGE_ICON).getUrl()!=null)
        {
            // The cache key is the decimal string of the URL's hashCode().
            String  key = Integer.toString(nativeAdResponse.getImage(RFMNativeAssets.IMAGE_ICON).getUrl().hashCode());
            RFMCacheManager.instance(adHandler.getContext()).remove(key, RFMCacheManager.IMAGE);

        }

        if(nativeAdResponse.getImage(RFMNativeAssets.IMAGE_MAIN)!=null && nativeAdResponse.getImage(RFMNativeAssets.IMAGE_MAIN).getUrl()!=null) {

            String  key = Integer.toString(nativeAdResponse.getImage(RFMNativeAssets.IMAGE_MAIN).getUrl().hashCode());
            RFMCacheManager.instance(adHandler.getContext()).remove(key, RFMCacheManager.IMAGE);
        }
    }
    private boolean clearCachedVideo() throws Exception {
        if (RFMLog.canLogDebug()){
            RFMLog.d(LOG_TAG, "native", "Attempt to clear video from cache");
        }
        // No video means nothing to clear and false is returned. A video with a null URL throws
        // below, and clearCachedAssets() swallows the exception.
        if(nativeAdResponse.getVideo()==null) {
            return false;
        }
        String  key = Integer.toString(nativeAdResponse.getVideo().getUrl().hashCode());
        return RFMCacheManager.instance(adHandler.getContext()).remove(key, RFMCacheManager.VIDEO);
    }
}
