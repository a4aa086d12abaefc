/*
 * A mediator loads one ad of the server's list for its creative API and reports to its listener
 * (the controller of the request) through RFMMediatorListener. getMediator gives a new mediator
 * for a creative API: "native" (NativeApiMediator) or "vast2" (VASTApiMediator); others have none.
 */
package com.syrodex.sdk.ui.mediator;

import android.graphics.Rect;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.RFMAdHandler;

public abstract class RFMBaseMediator {

    public interface RFMMediatorListener {
        void OnMediatorDidFailToLoadAd(String errorMessage, boolean resetAd);

        void OnMediatorDidFinishLoadingAd(String type, Object creative);

        void OnMediatorDidDisplayedAd(String type);

        void OnMediatorDidFailedToDisplayAd(String errorMessage, boolean resetAd);

        void OnMediatorWillPresentFullScreenAd(boolean interstitialDialog);

        void OnMediatorDidPresentFullScreenAd(boolean interstitialDialog);

        void OnMediatorWillDismissFullScreenAd(boolean interstitialDialog);

        void OnMediatorDidDismissFullScreenAd(boolean interstitialDialog);

        void OnMediatorWillDismissInterstitialAd();

        void OnMediatorDidDismissInterstitialAd();

        void OnBrowserDismissed();

        void OnBrowserDisplay();

        void OnMediatorDidResized(int w, int h);

        void OnMediatorResizedAdDismissed();

        void OnMediatorResizedAdFailed(String errMsg);

        void OnMediatorResponseMessage(String message);

        void onAdTouched();

        void onGestureDetected();

        void onAutoRedirectBlocked(String urlInfo);

        void onVideoAdStarted();

        void onVideoAdComplete();
    }

    protected RFMMediatorListener mediatorListener;
    /**
     * The handler of the ad being loaded.
     */
    protected RFMAdHandler adHandler;

    public static RFMBaseMediator getMediator(String creativeApi) {
        if ("native".equalsIgnoreCase(creativeApi)) {
            return new NativeApiMediator();
        }
        if ("vast2".equalsIgnoreCase(creativeApi)) {
            return new VASTApiMediator();
        }
        return null;
    }

    public void init(RFMMediatorListener listener, RFMAdHandler handler) {
        mediatorListener = listener;
        adHandler = handler;
    }

    public RFMAdHandler getRfmAdHandler() {
        return adHandler;
    }

    /**
     * The ad moved on screen; the mediators here show nothing that follows it.
     */
    public void activityAdPositionChanged(Rect rect) {
    }

    public abstract void loadAd(AdResponse adResponse);

    public abstract void loadAdWithParams(String serverParameter);

    public abstract void resetMediatorAdView();

    public abstract boolean displayCreative();
}
