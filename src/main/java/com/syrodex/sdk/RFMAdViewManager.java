/*
 * The controller of a banner (RFMAdView) or interstitial (RFMInterstitialAd) request. It takes the
 * first ad of the server's list that it can show: an HTML creative ("MRAID"), or for interstitials
 * a VAST video ("vast2") that VASTApiMediator loads; when a load fails it goes on with the next ad.
 * A banner's creative is shown inside its view as soon as it is loaded. An interstitial waits as
 * READY_TO_DISPLAY until displayAd shows it full screen in RFMActivity, whose dismissal and video
 * events come back through an RFMBroadcastReceiver and reach the listeners, including the
 * interstitial's complete listener (rewarded video).
 */
package com.syrodex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.syrodex.sdk.ui.mediator.MraidImplementation;
import com.syrodex.sdk.ui.mediator.RFMBaseMediator;
import com.syrodex.sdk.vast.RFMVastInfo;
import com.syrodex.util.FetchURLTask;
import com.syrodex.util.RFMExecutorService;
import com.syrodex.util.RFMLog;

import java.util.List;

/**
 * AdManager makes a new manager for each request and drops it on clean-up, so the cursor into the
 * server's list starts at zero once and never moves back; the ad tried and the loaded creative
 * stay in these fields across the mediator's callbacks.
 */
class RFMAdViewManager implements NativeAdController, RFMBaseMediator.RFMMediatorListener {

    private final String tag = "RFMAdViewManager";
    private final RFMAdHandler adHandler;
    /**
     * Null before the server's answer and after resetAdViews; late mediator callbacks are then dropped.
     */
    private List<AdResponse> responseList;
    /**
     * The index of the next ad to try. It is advanced before the ad is checked, so a failed load
     * goes on past that ad. Example: with [error, vast2, MRAID] on an interstitial, the position
     * moves 0→1 (skipped), then 1→2 (vast2 loads); if that load fails, the loop resumes at index 2
     * and the MRAID ad is taken.
     */
    private int responsePosition = 0;
    /**
     * The ad being tried or shown. Its creative API, tracking URLs and reward are read by later
     * callbacks, so it must still be the ad that loaded.
     */
    private AdResponse adResponse;
    private RFMBaseMediator mediator;
    /**
     * The loaded creative: the HTML of an MRAID ad, or the RFMVastInfo of a video.
     */
    private Object creative;
    private MraidImplementation bannerCreative;
    private View bannerView;
    private RFMBroadcastReceiver receiver;

    RFMAdViewManager(RFMAdHandler rfmAdHandler) {
        adHandler = rfmAdHandler;
    }

    @Override
    public void processResponse(String rsp, List<AdResponse> list) {
        // When the fetch failed, AdManager passes an empty list, so tryNextAd goes straight to the
        // failure path.
        responseList = list;
        tryNextAd();
    }

    private void tryNextAd() {
        while (responsePosition < responseList.size()) {
            adResponse = responseList.get(responsePosition++);
            String api = adResponse.getCreativeApi();
            // An ad counts only if its status is exactly "ok", its rspValid is not the text
            // "false" (a missing rspValid passes) and it has creative code.
            if (!"ok".equals(adResponse.getStatus()) || "false".equals(adResponse.getRspValid())
                    || adResponse.getCreativeCode() == null) {
                continue;
            }
            if ("MRAID".equalsIgnoreCase(api)) {
                // An MRAID ad needs no load step: its code, as text, goes straight to the
                // load-finished callback, which shows a banner at once.
                OnMediatorDidFinishLoadingAd(api, adResponse.getCreativeCode().toString());
                return;
            }
            // VAST is taken only for interstitials. A vast2 ad on a banner request, and any other
            // API such as "native" or "mp", is skipped like an invalid ad.
            if ("vast2".equalsIgnoreCase(api) && adHandler.getAdRequest().isAdInterstitial()) {
                mediator = RFMBaseMediator.getMediator(api);
                mediator.init(this, adHandler);
                // The loop stops here without waiting. The mediator answers through
                // OnMediatorDidFinishLoadingAd, or through OnMediatorDidFailToLoadAd, which calls
                // tryNextAd again.
                mediator.loadAd(adResponse);
                return;
            }
        }
        if (RFMLog.canLogInfo()) {
            RFMLog.i(tag, "adRequestStatus", "No ad to show among " + responseList.size() + " from server");
        }
        // The list is used up, so the ad leaves its requested state and returns to INIT before the
        // listener hears the failure.
        adHandler.setAdViewState(AdState.AdViewState.INIT, tag);
        if (getListener() != null) {
            getListener().onAdFailed(adHandler.getView());
        }
    }

    private RFMAdViewListener getListener() {
        return (RFMAdViewListener) adHandler.getAdListener();
    }

    private RFMInterstitialAd.InterstitialAdCompleteListener getCompleteListener() {
        return adHandler.getRFMInterstitialAdOnCompleteListener();
    }

    private String getAppId() {
        return adHandler.getAdRequest().getRFMAppId();
    }

    /**
     * A null or empty URL is skipped. Any other URL is fetched on the SDK's executor, so the
     * caller does not wait for the tracking hit.
     */
    private void fireUrl(String url) {
        if (url != null && !url.isEmpty()) {
            RFMExecutorService.instance().getExecutorService().submit(new FetchURLTask(url, adHandler.getUserAgent(), null));
        }
    }

    String getAdContent() {
        // Only an MRAID creative is held as a String; a video's RFMVastInfo gives null here.
        return creative instanceof String ? (String) creative : null;
    }

    @Override
    public void OnMediatorDidFinishLoadingAd(String type, Object creative) {
        // An answer that arrives after resetAdViews has nothing to attach to, so it is dropped.
        if (responseList == null) {
            return;
        }
        this.creative = creative;
        adHandler.setAdViewState(AdState.AdViewState.READY_TO_DISPLAY, tag);
        if (getListener() != null) {
            getListener().onAdReceived(adHandler.getView());
        }
        // A banner is displayed right away. An interstitial stays READY_TO_DISPLAY until
        // AdManager's action 1 calls displayAd.
        if (!adHandler.getAdRequest().isAdInterstitial()) {
            displayAd();
        }
    }

    @Override
    public void OnMediatorDidFailToLoadAd(String errorMessage, boolean resetAd) {
        if (responseList == null) {
            return;
        }
        RFMLog.i(tag, "adRequestStatus", "Ad failed to load, " + errorMessage);
        // The fail URL is that of the ad that just failed; tryNextAd replaces adResponse right
        // after.
        fireUrl(adResponse.getFailTrackingURL());
        tryNextAd();
    }

    /**
     * Shows the loaded ad: a banner inside its view, an interstitial full screen in RFMActivity.
     */
    @Override
    public boolean displayAd() {
        // This returns false before any ad has loaded and after a reset; AdManager's action 1
        // returns that result.
        if (creative == null) {
            return false;
        }
        Context context = adHandler.getContext();
        if (!adHandler.getAdRequest().isAdInterstitial()) {
            // The cast holds because a banner can only load an MRAID ad; vast2 is taken only for
            // interstitials.
            bannerCreative = new MraidImplementation(context, adHandler.getAdStateRO(), (String) creative, false, null);
            bannerView = bannerCreative.createAdView();
            bannerCreative.load();
            bannerCreative.show();
            adHandler.getLoadCreativeListener().onCreativeLoaded(bannerView);
        } else {
            // The receiver is registered before the activity starts, so the activity's broadcasts
            // for this ad's id can reach this manager. It is removed on dismissal or reset.
            receiver = new RFMBroadcastReceiver(this, adHandler.getBroadcastId());
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, receiver.getIntentFilter());
            // RFMActivity uses the ad key to ask AdManager for this ad's state and MRAID content,
            // and the mediation type to choose how to show it.
            Intent intent = new Intent(context, RFMActivity.class)
                    .putExtra(RFMActivity.INTENT_KEY_MEDIATION_TYPE, adResponse.getCreativeApi())
                    .putExtra(RFMActivity.INTENT_KEY_ADKEY, adHandler.hashCode())
                    .putExtra(BaseBroadcastReceiver.BROADCAST_ID, adHandler.getBroadcastId());
            if (creative instanceof RFMVastInfo) {
                intent.putExtra(RFMVastInfo.VAST_CONFIG, (RFMVastInfo) creative);
            }
            // Android requires a new task to start an activity from a context that is not an
            // activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        // The ad counts as displayed once the banner is attached or the activity is started, so
        // the impression is tracked before the activity shows anything.
        OnMediatorDidDisplayedAd(adResponse.getCreativeApi());
        return true;
    }

    @Override
    public void OnMediatorDidDisplayedAd(String type) {
        // The state is set first, so any listener that reads the ad's state sees it displayed.
        adHandler.setAdViewState(adHandler.getAdRequest().isAdInterstitial()
                ? AdState.AdViewState.INTERSTITIAL_DISP : AdState.AdViewState.BANNER_DISP, tag);
        fireUrl(adResponse.getTrackingURL());
        if (getListener() != null) {
            getListener().didDisplayAd(adHandler.getView());
        }
    }

    @Override
    public void OnMediatorDidFailedToDisplayAd(String errorMessage, boolean resetAd) {
        // A display failure reaches both the view listener and the rewarded-video complete
        // listener.
        if (getListener() != null) {
            getListener().didFailedToDisplayAd(adHandler.getView(), errorMessage);
        }
        if (getCompleteListener() != null) {
            getCompleteListener().onPlaybackError(getAppId(), errorMessage);
        }
    }

    @Override
    public void OnMediatorWillDismissInterstitialAd() {
        if (getListener() instanceof RFMInterstitialAdViewListener) {
            ((RFMInterstitialAdViewListener) getListener()).onInterstitialAdWillDismiss(adHandler.getView());
        }
    }

    @Override
    public void OnMediatorDidDismissInterstitialAd() {
        // After dismissal the receiver is removed and the state returns to INIT, so later
        // broadcasts under the same id are no longer heard.
        unregisterReceiver();
        adHandler.setAdViewState(AdState.AdViewState.INIT, tag);
        if (getListener() instanceof RFMInterstitialAdViewListener) {
            ((RFMInterstitialAdViewListener) getListener()).onInterstitialAdDismissed(adHandler.getView());
        }
        if (getCompleteListener() != null) {
            getCompleteListener().onClosed(getAppId());
        }
    }

    @Override
    public void onVideoAdStarted() {
        if (getCompleteListener() != null) {
            getCompleteListener().onStarted(getAppId());
        }
    }

    @Override
    public void onVideoAdComplete() {
        if (getCompleteListener() != null) {
            // The reward comes from the server's entry for the ad that played.
            getCompleteListener().onCompleted(getAppId(), adResponse.getReward());
        }
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(adHandler.getContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void resetAdViews() {
        unregisterReceiver();
        if (mediator != null) {
            mediator.resetMediatorAdView();
        }
        if (bannerCreative != null) {
            // The banner's view is removed from its parent before the creative is destroyed, so
            // the host view keeps no view of a destroyed creative.
            if (bannerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerCreative.destroy();
            bannerCreative = null;
        }
        responseList = null;
        // With the creative cleared, a later displayAd returns false until a new ad loads.
        creative = null;
    }

    @Override
    public RFMAdHandler getAdHandler() {
        return adHandler;
    }

    /*
     * Banners and interstitials are not resized, have no in-ad browser and take no part in ad
     * issue reports, so these events need nothing from this manager.
     */
    @Override
    public void activityAdPositionChanged(Rect rect) {
    }

    @Override
    public void OnMediatorWillPresentFullScreenAd(boolean interstitialDialog) {
    }

    @Override
    public void OnMediatorDidPresentFullScreenAd(boolean interstitialDialog) {
    }

    @Override
    public void OnMediatorWillDismissFullScreenAd(boolean interstitialDialog) {
    }

    @Override
    public void OnMediatorDidDismissFullScreenAd(boolean interstitialDialog) {
    }

    @Override
    public void OnBrowserDismissed() {
    }

    @Override
    public void OnBrowserDisplay() {
    }

    @Override
    public void OnMediatorDidResized(int w, int h) {
    }

    @Override
    public void OnMediatorResizedAdDismissed() {
    }

    @Override
    public void OnMediatorResizedAdFailed(String errMsg) {
    }

    @Override
    public void OnMediatorResponseMessage(String message) {
    }

    @Override
    public void onAdTouched() {
    }

    @Override
    public void onGestureDetected() {
    }

    @Override
    public void onAutoRedirectBlocked(String urlInfo) {
    }
}
