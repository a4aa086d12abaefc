/*
 * Hosts a native video player inside a RelativeLayout and passes its VAST playback callbacks on to
 * a LoadVideoListener and to tracking URLs. loadVideo drives the sequence: createAdView builds the
 * player and wires its listener, layoutVideo sizes and attaches it, then load and show hand the
 * parsed VAST info to every registered creative view. Each player event looks up the matching
 * tracking URLs in the VAST info and submits each one as a background fetch on a shared executor.
 * destroy tears down the player, drops the listener, resets the creatives and cancels the pending
 * tracking request; it also clears the stored context, so a later loadVideo would build a player
 * with a null context.
 */
package com.syrodex.sdk.vast.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.syrodex.sdk.VisibilityTracker;
import com.syrodex.sdk.ui.mediator.AdImplementation;
import com.syrodex.sdk.ui.mediator.VASTCreativeView;
import com.syrodex.sdk.vast.RFMVastInfo;
import com.syrodex.sdk.vast.elements.ClickTracking;
import com.syrodex.sdk.vast.elements.Impression;
import com.syrodex.sdk.vast.elements.Tracking;
import com.syrodex.sdk.vast.elements.TrackingEvents;
import com.syrodex.sdk.vast.elements.VideoClicks;
import com.syrodex.util.FetchURLTask;
import com.syrodex.util.RFMExecutorService;
import com.syrodex.util.RFMLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class RFMNativeMediaView extends RelativeLayout implements VisibilityTracker.VisibilityListener, AdImplementation {

    private final String logTag = "NativeMediaView";

    /**
     * Parsed VAST data, set only from the constructor's extras bundle. It stays null when no
     * bundle was given; in that case load passes null to each creative and every tracking lookup
     * is skipped.
     */
    private RFMVastInfo vastInfo;

    private boolean autoplayEnabled = false;

    private LoadVideoListener loadVideoListener;

    private RFMNativeVideoPlayer videoPlayer;

    /**
     * Every creative that load and show iterate over. createAdView appends the new player each
     * time it runs, so calling loadVideo twice leaves two players in this list.
     */
    private List<VASTCreativeView> creativeViews = new ArrayList<VASTCreativeView>(3);

    private Context context;

    /**
     * Holds only the future from the most recent fireTrackingUrl submission. Each new submission
     * replaces it, so releaseViews can cancel at most that one request.
     */
    private Future pendingTrackingTask = null;

    public RFMNativeMediaView(@NonNull Context context) {
        this(context, null);
    }

    public RFMNativeMediaView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    /**
     * readVastInfo both assigns vastInfo and returns it when the bundle holds an RFMVastInfo. If
     * the bundle lacks one, vastInfo becomes an empty RFMVastInfo rather than null.
     */
    public RFMNativeMediaView(@NonNull Context context, AttributeSet attrs, Bundle extras) {
        super(context, attrs);
        this.context = context;
        if (extras != null) {
            vastInfo = readVastInfo(extras);
        }
    }

    /**
     * Callbacks read this field at the moment they fire, so the listener can be set before or
     * after loadVideo.
     */
    public void setLoadVideoListener(LoadVideoListener videoListener) {
        this.loadVideoListener = videoListener;
    }

    /**
     * Load the video and play
     *
     * @param adWidth width of view
     * @param adHeight height of view
     */
    public void loadVideo(int adWidth, int adHeight) {
        // Order matters: layoutVideo and load dereference the player that createAdView assigns.
        // show runs after load so each creative already has the VAST info before displayCreative.
        createAdView();
        layoutVideo(adWidth, adHeight);
        load();
        show();
    }

    /**
     * Layout video view
     */
    protected void layoutVideo(int videoWidth, int videoHeight) {
        // The player gets exactly the caller's width and height, and the container is made
        // transparent so only the video is visible.
        LayoutParams layoutParams = new LayoutParams(videoWidth, videoHeight);
        setBackgroundColor(Color.TRANSPARENT);
        layoutParams.addRule(RelativeLayout.END_OF);
        videoPlayer.setLayoutParams(layoutParams);
        addView(videoPlayer, layoutParams);
        videoPlayer.setVisibility(RelativeLayout.VISIBLE);
    }

    /**
     * Load VAST creatives if any
     */
    @Override
    public void load() {
        // The same VAST info, possibly null, goes to each creative in insertion order.
        for (VASTCreativeView creativeView : creativeViews) {
            creativeView.loadAdContent(vastInfo);
        }
    }

    @Override
    public void destroy() {
        // The player is destroyed before releaseViews but stays in creativeViews, so releaseViews
        // still calls resetAdView on it afterwards.
        if (videoPlayer != null) {
            videoPlayer.destroy();
            videoPlayer = null;
        }
        loadVideoListener = null;
        releaseViews();
        // With the context cleared, any collapse or dismissal callback that arrives later throws
        // when it calls finish; that exception is caught and only logged.
        context = null;
    }

    /**
     * Start presenting content once it is loaded
     */
    @Override
    public void show() {
        for (VASTCreativeView creativeView : creativeViews) {
            creativeView.displayCreative();
        }
    }

    /**
     * Video Views can be destroyed on back button pressed
     * @return true allowed back press
     */
    @Override
    public boolean allowBackPress() {
        return true;
    }

    @Override
    public View createAdView() {
        // A new player is built on every call with no attribute set and no extras.
        // bindPlayerListener must run after this assignment because it checks the field.
        videoPlayer = new RFMNativeVideoPlayer(
                context, null, null);
        bindPlayerListener();
        creativeViews.add(videoPlayer);
        return videoPlayer;
    }

    /**
     * Allow auto play or not
     * @param autoplay Allow auto play
     */
    public void setAutoplay(boolean autoplay) {
        // This only takes effect once the player exists, that is after loadVideo; calls made
        // earlier are silently dropped.
        if (videoPlayer != null) {
            videoPlayer.setAutoplay(autoplay);
        }
    }

    /**
     * Switch off all signals loosely bound to this view
     */
    void releaseViews() {
        for (VASTCreativeView creativeView : creativeViews) {
            if (creativeView != null) {
                creativeView.resetAdView();
            }
        }

        // cancel(true) may interrupt a request that is running. Any exception is swallowed so
        // teardown always completes.
        try {
            if (this.pendingTrackingTask != null) {
                this.pendingTrackingTask.cancel(true);
            }
        } catch (Exception ex) {
            if (RFMLog.canLogVerbose()) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Retrieve the VAST data from the given bundle
     */
    private RFMVastInfo readVastInfo(Bundle extras) {
        if (extras != null) {
            Serializable savedObj = extras
                    .getSerializable(RFMVastInfo.VAST_CONFIG);
            // Any object under the RFMVastInfo key that is an RFMVastInfo is accepted. A missing
            // key or any other type falls back to a new empty RFMVastInfo.
            if (null != savedObj && savedObj instanceof RFMVastInfo) {
                vastInfo = (RFMVastInfo) savedObj;
                return vastInfo;
            }
        }

        return new RFMVastInfo();
    }

    /**
     * Bind all tracking events to the video player if present
     */
    private void bindPlayerListener() {
        if (videoPlayer != null) {
            // The anonymous listener reads this view's fields directly, so every callback sees the
            // current vastInfo, loadVideoListener and context, including their null values after
            // destroy.
            videoPlayer.setVASTCreativeViewListener(new VASTCreativeView.VASTCreativeViewListener() {
                // ======================================== Callback handlers ================================================ //

                @Override
                public void onAdLoaded() {
                    RFMLog.d(logTag, "native", "Loaded Native Video Ad");
                    if (loadVideoListener != null) {
                        loadVideoListener.onVideoAdLoadSuccess();
                    }
                }

                @Override
                public void onAdLoadFailed(String err, boolean vastXMLLoadError) {
                    RFMLog.d(logTag, "native", "Failed to load Native Video Ad");
                    if (loadVideoListener != null) {
                        loadVideoListener.onVideoAdLoadFailure(err);
                    }
                }

                @Override
                public void onAdFailedToDisplay(String err, boolean destroy) {
                    RFMLog.d(logTag, "native", "Failed to display Native Video Ad");
                    if (loadVideoListener != null) {
                        // Display failures reach the caller through the same load-failure callback
                        // as load failures; the destroy flag is not used.
                        loadVideoListener.onVideoAdLoadFailure(err);
                    }
                }

                @Override
                public void onCreativeViewEvent() {
                    if (RFMLog.canLogVerbose()) {
                        RFMLog.v(logTag, "adEvent", "VAST onCreativeViewEvent triggered");
                    }
                    // Each event name must match a type key known to
                    // TrackingEvents.getTrackingByEvent; a name with no entry fires nothing.
                    fireTrackingEvents("creativeView");
                }

                @Override
                public void onImpressionEvent() {
                    if (RFMLog.canLogDebug()) {
                        RFMLog.d(logTag, "adEvent", "VAST onImpressionEvent triggered");
                    }
                    if ((vastInfo != null) && vastInfo.getVASTXMLInfo() != null) {
                        // Impressions bypass fireTrackingEvents and read the impression list
                        // directly, sending one request per impression URL.
                        for (Impression impression : vastInfo.getVASTXMLInfo().getImpressions()) {
                            fireTrackingUrl(impression.getImpressionUrl());
                        }
                    }
                }

                @Override
                public void onStartEvent() {

                    if (RFMLog.canLogDebug()) {
                        RFMLog.d(logTag, "adEvent", "VAST onStartEvent triggered");
                    }
                    fireTrackingEvents("start");
                }

                @Override
                public void onFirstQuartileEvent() {
                    if (RFMLog.canLogDebug()) {
                        RFMLog.d(logTag, "adEvent", "VAST onFirstQuartileEvent triggered");
                    }
                    fireTrackingEvents("firstQuartile");
                }

                @Override
                public void onMidpointEvent() {
                    if (RFMLog.canLogDebug()) {
                        RFMLog.d(logTag, "adEvent", "VAST onMidpointEvent triggered");
                    }
                    fireTrackingEvents("midpoint");
                }

                @Override
                public void onThirdQuartileEvent() {
                    if (RFMLog.canLogDebug()) {
                        RFMLog.d(logTag, "adEvent", "VAST onThirdQuartileEvent triggered");
                    }
                    fireTrackingEvents("thirdQuartile");
                }

                @Override
                public void onCompleteEvent(boolean completedByTime) {
                    if (RFMLog.canLogDebug()) {
                        RFMLog.d(logTag, "adRequestStatus", "VAST onCompleteEvent triggered");
                    }
                    // The caller hears of completion before the complete tracking URLs are
                    // submitted; both submissions are asynchronous.
                    if (loadVideoListener != null) {
                        loadVideoListener.onVideoCompleted();
                    }
                    fireTrackingEvents("complete");
                }

                @Override
                public void onPauseEvent() {
                    if (RFMLog.canLogDebug()) {
                        RFMLog.v(logTag, "userinteraction", "VAST onPauseEvent triggered");
                    }
                    fireTrackingEvents("pause");
                }

                @Override
                public void onResumeEvent() {
                    if (RFMLog.canLogDebug()) {
                        RFMLog.d(logTag, "userinteraction", "VAST onResumeEvent triggered");
                    }
                    fireTrackingEvents("resume");
                }

                @Override
                public void onExpandEvent() {
                    if (RFMLog.canLogDebug()) {
                        RFMLog.d(logTag, "userinteraction", "VAST onExpandEvent triggered");
                    }
                    fireTrackingEvents("expand");
                }

                @Override
                public void onCollapseEvent() {
                    if (RFMLog.canLogDebug()) {
                        RFMLog.d(logTag, "userinteraction", "VAST onCollapseEvent triggered");
                    }
                    fireTrackingEvents("collapse");
                    // Collapsing a full-screen ad closes the host Activity. A context that is not
                    // an Activity makes the cast throw, and that exception is caught.
                    if (vastInfo != null && vastInfo.isfullScreen()) {
                        try {
                            ((Activity) context).finish();
                        } catch (Exception ex) {
                            if (RFMLog.canLogVerbose()) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onVideoClickEvent() {
                    if (RFMLog.canLogDebug()) {
                        RFMLog.d(logTag, "userinteraction", "VAST onVideoClickEvent triggered");
                    }

                    if ((vastInfo != null) && vastInfo.getVASTXMLInfo() != null) {
                        for (VideoClicks videoClicks : vastInfo.getVASTXMLInfo().getVideoClicks()) {
                            // Every click-tracking URL in every VideoClicks block is submitted, in
                            // list order.
                            for (ClickTracking clickTracker : videoClicks.getClickTrackingList()) {
                                fireTrackingUrl(clickTracker.getClickTrackingUrl());
                            }

                            String clickThroughUrl = videoClicks.getClickThroughUrl();
                            if (clickThroughUrl != null && !clickThroughUrl.isEmpty()) {
                            }
                        }
                        // onVideoClicked reaches the caller only when VAST XML info exists, and
                        // only after all click trackers have been submitted.
                        if (loadVideoListener != null) {
                            loadVideoListener.onVideoClicked();
                        }
                    }
                }

                @Override
                public void onInterstitialAdDismissed() {
                    // Dismissal always tries to finish the host Activity, unlike collapse, which
                    // checks for full screen first.
                    try {
                        ((Activity) context).finish();
                    } catch (Exception ex) {
                        if (RFMLog.canLogVerbose()) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onInterstitialAdWillDismiss() {

                }
            });
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (videoPlayer != null) {
            // Visibility changes are passed to the player as window-focus changes. Before
            // loadVideo or after destroy they are ignored.
            videoPlayer.handleWindowFocus(isVisible);
        }
    }

    /**
     * Fire all tracking URL for the specified event string
     * @param eventString Tracking String
     */
    private void fireTrackingEvents(String eventString) {
        if ((vastInfo != null) && vastInfo.getVASTXMLInfo() != null) {
            // Every TrackingEvents block is scanned, so an event listed in several blocks fires
            // one URL per block. For example, "start" present in two blocks sends two requests.
            for (TrackingEvents trackingEvent : vastInfo.getVASTXMLInfo().getTrackingEvents()) {
                Tracking tracking = trackingEvent
                        .getTrackingByEvent(eventString);
                if (tracking != null) {
                    fireTrackingUrl(tracking.getTrackingUrl());
                }
            }
        }
    }

    /**
     * Fire VAST Tracking URL
     * @param trackUrlString URL to Track
     */
    @SuppressLint("NewApi")
    private void fireTrackingUrl(String trackUrlString) {
        if (RFMLog.canLogDebug()) {
            RFMLog.d(logTag, "adTracking", "Fire tracking URL" + trackUrlString);
        }

        // Each URL becomes its own FetchURLTask with no further arguments. No check is made here
        // on the URL string before submission.
        FetchURLTask execTask = new FetchURLTask(trackUrlString, null, null);

        try {
            // Submission is asynchronous. If the executor throws, the error is logged and
            // pendingTrackingTask keeps its previous value.
            pendingTrackingTask = RFMExecutorService.instance().getExecutorService().submit(execTask);
        } catch (Exception ex) {
            RFMLog.e(logTag, "adTracking", "Failed to firing tracking URLs" + ex.getMessage() + ex.getCause());
        }
    }

    /**
     * Callbacks the host app implements. All of them come from the player listener, and none fire
     * once destroy has cleared the field.
     */
    public interface LoadVideoListener {
        void onVideoCompleted();
        void onVideoClicked();
        void onVideoAdLoadSuccess();
        void onVideoAdLoadFailure(String errorMessage);
    }

}
