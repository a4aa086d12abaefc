/*
 * Stand-in for the SDK's full-screen VAST player: it plays the video of the RFMVastInfo in the
 * extras with the native media view (which fires the VAST tracking URLs) and tells its ad, through
 * the broadcast id in the extras, that the video started (it starts as soon as it is loaded),
 * completed or failed, and that it is dismissed when it is destroyed.
 */
package com.syrodex.sdk.ui.mediator;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syrodex.sdk.AdState;
import com.syrodex.sdk.BaseBroadcastReceiver;
import com.syrodex.sdk.RFMBroadcastReceiver;
import com.syrodex.sdk.vast.views.RFMNativeMediaView;

public class VastImplementation extends RFMNativeMediaView implements RFMNativeMediaView.LoadVideoListener {

    private final long broadcastId;

    public VastImplementation(Context context, AdState.AdStateRO adState, Bundle extras) {
        super(context, null, extras);
        broadcastId = extras.getLong(BaseBroadcastReceiver.BROADCAST_ID);
        setLoadVideoListener(this);
    }

    @Override
    public View createAdView() {
        View player = super.createAdView();
        setAutoplay(true);
        return player;
    }

    private void broadcast(String action, String message) {
        BaseBroadcastReceiver.broadcast(getContext(), broadcastId, action, message);
    }

    @Override
    public void onVideoAdLoadSuccess() {
        broadcast(RFMBroadcastReceiver.ON_VIDEO_AD_STARTED, null);
    }

    @Override
    public void onVideoAdLoadFailure(String errorMessage) {
        broadcast(RFMBroadcastReceiver.ON_MEDIATOR_DID_FAILED_TO_DISPLAY_AD, errorMessage);
    }

    @Override
    public void onVideoCompleted() {
        broadcast(RFMBroadcastReceiver.ON_VIDEO_AD_COMPLETE, null);
    }

    @Override
    public void onVideoClicked() {
    }

    @Override
    public void destroy() {
        super.destroy();
        broadcast("on_mediator_will_dismiss_interstitial_ad", null);
        broadcast(RFMBroadcastReceiver.ON_MEDIATOR_DID_DISMISS_INTERSTITIAL_AD, null);
    }
}
