/*
 * A view that plays the video of a VAST ad, and the events it reports while doing so.
 */
package com.syrodex.sdk.ui.mediator;

import com.syrodex.sdk.vast.RFMVastInfo;

/**
 * Implemented by RFMNativeVideoPlayer, whose caller first calls loadAdContent, then
 * displayCreative, and finally resetAdView to release the player; the listener hears of the load
 * and of the video's events.
 */
public interface VASTCreativeView {

    interface VASTCreativeViewListener {
        void onAdLoaded();

        /**
         * RFMNativeVideoPlayer always passes false for vastXMLLoadError, because its failures come
         * from the media player and not from the VAST document.
         */
        void onAdLoadFailed(String err, boolean vastXMLLoadError);

        void onAdFailedToDisplay(String err, boolean destroy);

        void onCreativeViewEvent();

        void onImpressionEvent();

        void onStartEvent();

        void onFirstQuartileEvent();

        void onMidpointEvent();

        void onThirdQuartileEvent();

        /**
         * RFMNativeVideoPlayer passes true when the media player reaches the end of the video.
         */
        void onCompleteEvent(boolean completedByTime);

        void onPauseEvent();

        void onResumeEvent();

        void onExpandEvent();

        void onCollapseEvent();

        void onVideoClickEvent();

        void onInterstitialAdDismissed();

        void onInterstitialAdWillDismiss();
    }

    void loadAdContent(RFMVastInfo vastInfo);

    void displayCreative();

    void resetAdView();
}
