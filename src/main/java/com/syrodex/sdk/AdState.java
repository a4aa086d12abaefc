/*
 * The state of one ad: where it stands in its life (INIT, requested as banner or interstitial, ready
 * to display, displayed as banner or interstitial), the state before that, and the download status
 * of its creative. AdStateRO is the read-only view that RFMAdHandler hands out.
 */
package com.syrodex.sdk;

import com.syrodex.util.RFMLog;

public class AdState {

    public enum AdViewState {
        INIT, BANNER_REQ, BANNER_DISP, INTERSTITIAL_REQ, INTERSTITIAL_DISP, READY_TO_DISPLAY
    }

    public enum DownloadStatus {
        DOWNLOAD_INIT
    }

    public interface AdStateRO {
        AdViewState getRFMAdViewState();

        AdViewState getRFMAdViewPrevState();

        AdViewState getCurrentState();

        DownloadStatus getAdDownloadStatus();

        boolean isTransitionFromBrowserToLanding();

        boolean isTransitionFromBrowserToInterstitial();

        boolean isAdInLandingView();

        boolean isAdInBannerView();

        boolean isAdInInit();

        boolean isAdInWaiting();

        boolean isAdInterstitial();

        boolean isAdResized();

        boolean isAdInPreCacheState();

        boolean isAdReadyToDisplay();
    }

    private AdViewState currentState = AdViewState.INIT;
    private AdViewState previousState = AdViewState.INIT;
    private DownloadStatus downloadStatus = DownloadStatus.DOWNLOAD_INIT;

    void reset(String cause) {
        previousState = AdViewState.INIT;
        currentState = AdViewState.INIT;
        downloadStatus = DownloadStatus.DOWNLOAD_INIT;
        if (RFMLog.canLogVerbose()) {
            RFMLog.v("AdState", "stateChange", "Reset by " + cause);
        }
    }

    void setAdViewState(AdViewState nextState, String cause) {
        if (RFMLog.canLogVerbose()) {
            RFMLog.v("AdState", "stateChange", currentState + " -> " + nextState + " by " + cause);
        }
        previousState = currentState;
        currentState = nextState;
    }

    void setDownloadStatus(DownloadStatus status, String cause) {
        downloadStatus = status;
    }

    AdViewState getAdViewState() {
        return currentState;
    }

    AdViewState getCurrentState() {
        return currentState;
    }

    AdViewState getPreviousState() {
        return previousState;
    }

    DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    boolean isAdInInit() {
        return currentState == AdViewState.INIT;
    }

    boolean isAdInBannerView() {
        return currentState == AdViewState.BANNER_DISP;
    }

    boolean isAdInWaiting() {
        return currentState == AdViewState.BANNER_REQ || currentState == AdViewState.INTERSTITIAL_REQ;
    }

    boolean isAdInterstitial() {
        return currentState == AdViewState.INTERSTITIAL_REQ || currentState == AdViewState.INTERSTITIAL_DISP;
    }

    boolean isAdReadyToDisplay() {
        return currentState == AdViewState.READY_TO_DISPLAY;
    }

    /*
     * This SDK opens no in-ad browser (landing page), resizes no ad and keeps no ad waiting in a
     * pre-cache step (a cached ad waits as READY_TO_DISPLAY), so an ad is never in these states.
     */
    boolean isTransitionFromBrowserToLanding() {
        return false;
    }

    boolean isTransitionFromBrowserToInterstitial() {
        return false;
    }

    boolean isAdInLandingView() {
        return false;
    }

    boolean isAdResized() {
        return false;
    }

    boolean isAdInPreCacheState() {
        return false;
    }
}
