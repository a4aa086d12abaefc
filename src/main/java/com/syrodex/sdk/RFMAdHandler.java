/*
 * Per-ad-view controller that owns the ad state, the current request and the client listeners, and
 * forwards work to the shared ad manager through numbered actions. The constructor stores the
 * context, view and listener, then initializes a fresh state, the server URL and the WebView user
 * agent. requestRFMAd and requestCachedRFMAd set the request's cacheable flag and share requestAd.
 * requestAd may tear down a displayed ad, optionally prepares forensics, stores the request and
 * passes this handler to the manager. showCachedAd later triggers display. The forensics manager
 * is created lazily, and every collect or send call does nothing while it is absent.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.syrodex.sdk.adissue.AdIssueManager;
import com.syrodex.sdk.adissue.RFMAdForensicsStatusListener;
import com.syrodex.sdk.ui.mediator.RFMAdForensicsTouchGesture;
import com.syrodex.util.RFMLog;
import com.syrodex.util.RFMUtils;

/**
 * This is the Handler Class for AdView to provide 
 * object isolation with the AdView.
 *
 */
public class RFMAdHandler {
    
    /*
     * Current state of the AdView.
     */
    private AdState adState;
    /**
     * Read-only wrapper over adState, returned by getAdStateRO. Every getter reads the live state,
     * so holders see later changes.
     */
    private AdStateDelegate adStateRO;
    
    /*
     * Flag to mention if the interstitial ad is shown in full screen.
     **/
    private boolean fullScreenInterstitial;

    /*
     * Current context
     */
    private Context context;
    
    /*
     * User agent for rendering webviews
     */
    private String userAgent;
    /**
     * Set once in initialize and only returned by getCurrentRequestServerUrl.
     */
    private String serverUrl;
    /*
     * Device density
     */
    private float density;
    
    /*
     * External event hooks for the server, user interaction, lifecycle etc.
     */
    private RFMAdListener adListener;
    /**
     * The forensics manager's internal listener reads this field at callback time, so it can be
     * set or replaced after the manager exists.
     */
    private RFMAdForensicsStatusListener adForensicsStatusListener;
    private RFMInterstitialAd.InterstitialAdCompleteListener interstitialCompleteListener;
    private RFMAdForensicsTouchGesture adForensicsTouchGesture;

    /*
     * Identifier for the current instance 
     */
    private long broadcastId;
    private RFMAdView adView;
    private boolean visible;
    /*
     * Expiry value of the Ad response
     */
    private long expiry;
    
    /*
     * Flag if the AdView is currently
     * transitioning to browser
     */
    private boolean browserTransition;
    
    // Notified with the view once the creative has been loaded
    private LoadCreativeListener loadCreativeListener;
    private final String logTag = "RFMHandler";
    private AdIssueManager adIssueManager;
    /**
     * Stays 0 until ensureAdIssueManager first creates the manager.
     */
    private long adIssueBroadcastId;
    /**
     * Both forensics flags default to off and are consulted only when a request starts.
     */
    private boolean adIssueReportEnabled = false;
    private boolean adIssueAutoRedirectEnabled = false;

    // AdRequest object reference
    private RFMAdRequest adRequest;

    /**
     * initialize runs last, so adState and adStateRO exist before any request or state method can
     * be called.
     */
    RFMAdHandler(Context _context, RFMAdViewListener adViewListener, RFMAdView adView){
        context = _context;
        this.adView = adView;
        setRFMAdViewListener(adViewListener);
        initialize();
    }

    public interface LoadCreativeListener{
        void onCreativeLoaded(View view);
    }

    /**
     * Replaces any earlier listener; this class only stores it and returns it.
     */
    void setLoadCreativeListener(LoadCreativeListener listener){
        loadCreativeListener = listener;
    }

    public LoadCreativeListener getLoadCreativeListener(){
        return loadCreativeListener;
    }

    //------------------
    // Methods responsible for the AdForensicsReport and AutoRedirection
    //----------------

    /**
     * Returns AdIssue broadcastId
     *
     * @return long, AdIssue broadcastId
     */
    public long getAdIssueReporterBroadcastId() {
        return adIssueBroadcastId;
    }

    /**
     * Instantiates ad forensics managers if manager is not already initialized.
     */
    private void ensureAdIssueManager() {
        // Created only once, so later calls keep the same manager and broadcast id. The fullscreen
        // flag is passed by value at creation, so calling setFullScreenForInterstitial afterwards
        // does not reach an existing manager.
        if(adIssueManager == null) {
            adIssueBroadcastId = RFMUtils.createID();
            adIssueManager = new AdIssueManager(context,
                    new RFMAdForensicsStatusListener() {
                        @Override
                        public void rfmAdForensicsReportStarted() {
                            if(adForensicsStatusListener != null) {
                                adForensicsStatusListener.rfmAdForensicsReportStarted();
                            }
                        }

                        @Override
                        public void rfmAdForensicsReportCompleted(boolean success, String desc) {
                            if(adForensicsStatusListener != null) {
                                adForensicsStatusListener.rfmAdForensicsReportCompleted(success, desc);
                            }
                        }
                    }, isInterstitialFullScreen(), adIssueBroadcastId);
        }
    }

    /**
     * Sets the AdForensics callback listener
     *
     * @param rfmAdForensicsStatusListener : an instance of RFMAdForensicsStatusListener
     */
    public void setRFMAdForensicsStatusListener(RFMAdForensicsStatusListener
                                                        rfmAdForensicsStatusListener) {
        adForensicsStatusListener = rfmAdForensicsStatusListener;
    }

    /**
     * These collect methods drop data silently until the manager exists, which happens after a
     * forensics-enabled request or after setAdIssueForensicServer.
     */
    void collectAdIssueData(RFMAdRequest adRequest, AdResponse adResponse) {
        if (adIssueManager != null) {
            adIssueManager.collectAdIssueData(adRequest, adResponse);
        }
    }
    void collectAdIssueDataByType(AdIssueManager.REPORT_TYPE type, String msg) {
        if (adIssueManager != null) {
            adIssueManager.collectAdIssueData(type, msg);
        }
    }

    void collectAdIssueDataWithMessage(String type, String msg) {
        if (adIssueManager != null) {
            adIssueManager.collectAdIssueData(type, msg);
        }
    }

    /**
     * Sets the AdForensics server
     *
     * @param overrideRFMProxyServer : String which represents the forensics server
     */
    void setAdIssueForensicServer(String overrideRFMProxyServer) {
        // Creates the manager on demand, so a server can be set before any request has been made.
        ensureAdIssueManager();
        adIssueManager.setForensicServer(overrideRFMProxyServer);
    }

    /**
     * Used to set AdForensics Report enabled or disabled
     *
     * @param enable : a boolean value which represents if the AdForensics Report should be enabled or disabled
     */
    public void enableAdIssueReport(boolean enable) {
        // Read only in requestAd, so a change takes effect from the next request.
        adIssueReportEnabled = enable;
    }

    /**
     * @return boolean value which represent if AdForensics Report is enabled
     */
    public boolean isAdIssueReportEnabled(){
        return adIssueReportEnabled;
    }

    protected void setAdIssueAutoRedirectReportEnabled(boolean enable) {
        adIssueAutoRedirectEnabled = enable;
    }

    /**
     *  @return boolean value which represent if AdForensics Auto Redirect is enabled
     */
    public boolean isAdIssueAutoRedirectReportEnabled() {
        return adIssueAutoRedirectEnabled;
    }

    //------------------
    // Methods responsible for the AdForensicsReport and AutoRedirection ends here
    //----------------


    /**
     * Sets a value to represent if the AdInterstitial should be in full screen or not
     *
     * @param isInInterstitialFullMode : a value which represents if the AdInterstitial should be
     *                                full screen or not
     */
    public void setFullScreenForInterstitial(boolean isInInterstitialFullMode) {
        fullScreenInterstitial = isInInterstitialFullMode;
    }

    public boolean isInterstitialFullScreen(){
        return fullScreenInterstitial;
    }
    
    public void rfmAdViewDestroy() {
        if(RFMLog.canLogInfo()){
            RFMLog.i( logTag, "cleanUp","Clean up Ad View");
        }
        cleanUp();
    }

    /**
     * All three overloads write the one adListener field, so the last call wins whatever the
     * listener type.
     */
    public void setRFMAdListener(RFMAdListener rfmAdViewListener) {
        setAdListener(rfmAdViewListener);
    }

    public void setRFMAdViewListener(RFMAdViewListener rfmAdViewListener) {
        setAdListener(rfmAdViewListener);
    }

    public void setRFMAdViewListener(RFMInterstitialAdViewListener rfmInterstitialAdViewListener) {
        setAdListener(rfmInterstitialAdViewListener);
    }

    public void setRFMAdForensicsTouchGesture(RFMAdForensicsTouchGesture rfmAdForensicsTouchGesture) {
        adForensicsTouchGesture = rfmAdForensicsTouchGesture;
    }

    /**
     * Skips sending when there is no manager or the manager holds no request.
     */
    void sendAdIssueData() {
        if ((adIssueManager != null) && (adIssueManager.getAdIssueRequest() != null)) {
            adIssueManager.sendAdIssueData();
        }
    }

    public RFMAdForensicsTouchGesture getRFMAdForensicsTouchGesture() {
        return adForensicsTouchGesture;
    }

    public void setRFMAdRequest(RFMAdRequest _rfmAdRequest) {
        adRequest = _rfmAdRequest;
    }
    
    public RFMAdRequest getAdRequest() {
        return adRequest;
    }

    /**
     *  triggers adRequest to RFMAdServer
     * @return true if the ad manager accepted the request
     */
    public boolean requestRFMAd(RFMAdRequest adReq) {
        // Overwrites any cacheable flag the caller already put on the request.
        adReq.setCacheableAd(false);
        return requestAd(adReq);

    }

    private boolean requestAd(RFMAdRequest adReq) {

        // A banner or an interstitial that is or was displayed is torn down through cleanUp before
        // the new request. That resets the state and asks the manager to clean up.
        if (adState.isAdInBannerView() || adState.getCurrentState() == AdState.AdViewState.INTERSTITIAL_DISP || adState.getPreviousState() == AdState.AdViewState.INTERSTITIAL_DISP) {
            // Destroy the Ad
            rfmAdViewDestroy();
        }

        // get instance of AdIssueManager
        if ((isAdIssueReportEnabled()) ||
                (isAdIssueAutoRedirectReportEnabled())) {
            ensureAdIssueManager();
            adIssueManager.clearAdIssueData();
        }

        if ((getAdListener() != null) && (isAdIssueReportEnabled())) {
            // Sending SDKRequestIssue.
            collectAdIssueDataByType(AdIssueManager.REPORT_TYPE.RFM_SDK_REQ, adReq.getRequestString());
        }

        // Stored before the manager receives this handler, so getAdRequest, isCacheableAd,
        // getWidth and getHeight already reflect the new request during that call.
        adRequest = adReq;
        // action 0: open an ad request
        return AdManager.getInstance().performAction(0, this, null);

    }

    /**
     * Trigger adRequest to download and cache the ad
     */
    public boolean requestCachedRFMAd(RFMAdRequest adReq) {
        adReq.setCacheableAd(true);
        return requestAd(adReq);
    }

    public boolean isCacheableAd() {
        // Reports false before any request has been stored.
        return (adRequest != null) ? adRequest.isCacheableAd() : false;
    }

    public void enableHWAcceleration(boolean enableHWAccl) {
        // Delegates to RFMUtils; nothing is stored on this handler.
        RFMUtils.setHwAccelerationAllowed(enableHWAccl);
    }

    /**
     * Initializes the ad state, server URL and user agent
     */
    private void initialize() {
        // initialize AdState
        adState = new AdState();
        // Reset straight after construction so the state starts from its initial values before the
        // read-only wrapper exposes it.
        adState.reset(logTag);
        adStateRO = new AdStateDelegate();        
        
        serverUrl = System.getProperty("syrodex.ad.server.url", "http://adserver.adsdk.example");
        // create a dummy web view to extract the user-agent;
        WebView dummyWebView = new WebView(context);
        // The WebView exists only to read the platform's default user agent string, which is later
        // returned by getUserAgent.
        userAgent = dummyWebView.getSettings().getUserAgentString();
        // CookieManager is process-wide, so this turns on cookie acceptance for every WebView in
        // the app, not just this ad's.
        CookieManager.getInstance().setAcceptCookie(true);
        
    }
    
    
    /** 
     * To reset the adhandler
     *   and web view
     */
    void cleanUp() {
        // The local state is reset before the manager's clean-up action runs, so the manager sees
        // the initial state.
        adState.reset(logTag);
        if (RFMLog.canLogVerbose()) {
            RFMLog.v(logTag, "cleanUp", "Requesting AdManager for resetAdView");
        }
        // action 3: clean up
        AdManager.getInstance().performAction(3, this, null);

    }

    public Context getContext() {
        return context;
    }

    public String getCurrentRequestServerUrl() {
        return serverUrl;
    }

    protected RFMAdListener getAdListener() {
        return adListener;
    }

    private void setAdListener(RFMAdListener _adListener) {
        adListener = _adListener;
    }

    /**
     * Used to set the callback listener for onAdComplete event
     *
     * @param _rfmInterstitialAdVideoEventListener : the listener for the complete event
     */
    public void setRFMInterstitialAdOnCompleteListener(RFMInterstitialAd.InterstitialAdCompleteListener _rfmInterstitialAdVideoEventListener) {
        interstitialCompleteListener = _rfmInterstitialAdVideoEventListener;
    }

    /**
     *
     * @return the listener for the complete event
     */
    public RFMInterstitialAd.InterstitialAdCompleteListener getRFMInterstitialAdOnCompleteListener() {
        return interstitialCompleteListener;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float _density) {
        density = _density;
    }
    
    /**
     * {@link AdState}
     * 
     * @param nextAdState
     * @param cause
     */
    synchronized void setAdViewState(AdState.AdViewState nextAdState, String cause){
        adState.setAdViewState(nextAdState, cause);

    }

    /**
     * {@link AdState}
     * 
     * @param nextDownloadStatus
     * @param cause
     */
    private void setDownloadStatus(AdState.DownloadStatus nextDownloadStatus, String cause){
        adState.setDownloadStatus(nextDownloadStatus, cause);
        
    }

    /**
     * Used to reset AdView state
     *
     * @param cause : String, the reason why the reset is made
     */
    void resetState(String cause) {
        // Returns both the view state and the download status to their initial values, in that
        // order.
        setAdViewState(AdState.AdViewState.INIT, cause);
        setDownloadStatus(AdState.DownloadStatus.DOWNLOAD_INIT, cause);
    }

    /**
     * Read-only delegate for the ad state
     *
     */
    private class AdStateDelegate implements AdState.AdStateRO{

        @Override
        public AdState.AdViewState getRFMAdViewState() {
            return adState.getAdViewState();
        }

        @Override
        public AdState.AdViewState getRFMAdViewPrevState() {
            return adState.getPreviousState();
        }

        @Override
        public AdState.AdViewState getCurrentState() {
            return adState.getCurrentState();
        }

        @Override
        public AdState.DownloadStatus getAdDownloadStatus() {
            return adState.getDownloadStatus();
        }

        @Override
        public boolean isTransitionFromBrowserToLanding() {
            return adState.isTransitionFromBrowserToLanding();
        }

        @Override
        public boolean isTransitionFromBrowserToInterstitial() {
            return adState.isTransitionFromBrowserToInterstitial();
        }

        @Override
        public boolean isAdInLandingView() {
            return adState.isAdInLandingView();
        }

        @Override
        public boolean isAdInBannerView() {
            return adState.isAdInBannerView();
        }

        @Override
        public boolean isAdInInit() {
            return adState.isAdInInit();
        }

        @Override
        public boolean isAdInWaiting() {
            return adState.isAdInWaiting();
        }

        @Override
        public boolean isAdInterstitial() {
            return adState.isAdInterstitial();
        }

        @Override
        public boolean isAdResized() {
            return adState.isAdResized();
        }

        @Override
        public boolean isAdInPreCacheState() {
            return adState.isAdInPreCacheState();
        }

        @Override
        public boolean isAdReadyToDisplay() {
            return adState.isAdReadyToDisplay();
        }
        
    }
    
    /**
     *@see AdState
     */
    public AdState.AdStateRO getAdStateRO() {
        return adStateRO;
    }
    
    /**
     * {@link AdState}
     *
     * @return true if the ad can be displayed
     */
    public boolean isAdAvailableToDisplay() {
        // Only READY_TO_DISPLAY counts here, whereas showCachedAd also accepts the pre-cache
        // state.
        return adState.getCurrentState() == AdState.AdViewState.READY_TO_DISPLAY;
    }
    
    /**
     * Display Ad if it a valid Ad.
     * @return boolean indicating the display status
     * @throws RFMException if the request is neither cacheable nor interstitial
     */
    public boolean showCachedAd() throws RFMException {
        // Needs adRequest set by an earlier request or setRFMAdRequest. An interstitial request is
        // accepted even without the cacheable flag. For example, a non-interstitial request made
        // through requestRFMAd has cacheable set to false, so this throws.
        if(!(adRequest.isCacheableAd() || adRequest.isAdInterstitial())){
            throw new RFMException(RFMException.CACHE_ERROR, RFMException.CACHE_ERROR_DETAIL);
        }

        // action 1: display the cached ad
        if (adState.isAdReadyToDisplay()) {
            // The ready and pre-cache states trigger the same display action. Any other state logs
            // at info level and returns false without contacting the manager.
            return AdManager.getInstance().performAction(1, this, null);
        } else if (adState.isAdInPreCacheState()) {
            return AdManager.getInstance().performAction(1, this, null);
        }else{
            if (RFMLog.canLogInfo()) {
                RFMLog.i(logTag,  "adRequestStatus", "Cached Ad cannot be displayed");
            }
        }

        return false;
    }


    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Kept separate from the forensics broadcast id, which ensureAdIssueManager generates itself.
     */
    public void setBroadcastId(long _broadcastId) {
        broadcastId = _broadcastId;
    }

    public long getBroadcastId() {
        return broadcastId;
    }

    void setBrowserTransition(boolean browserTransision) {
        this.browserTransition = browserTransision;
    }

    /**
     * Expiry value of the AdResponse
     */
    public long getExpiry() {
        return expiry;
    }

    /**
     * Stored exactly as given, with no unit conversion or range check here.
     */
    void setExpiry(long expiryVal) {
        expiry = expiryVal;
    }

    public boolean getVisibility() {
        return visible;
    }

    /*
     * RFMAdView
     */
    public int getHeight() {
        // adRequest must already be set.
        return adRequest.getRFMAdHeight();
    }

    public int getWidth() {
        // Same as getHeight but for the width, with the same requirement that adRequest is set.
        return adRequest.getRFMAdWidth();
    }

    public RFMAdView getView() {
        return adView;
    }
}
