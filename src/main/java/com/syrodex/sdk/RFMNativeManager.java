/*
 * Loads a native ad by walking a server-supplied list of ad responses, trying each one with a
 * mediator until one loads or the list runs out. processResponse (or processAdResponse) starts an
 * overall response timer and calls tryNextAd, which hands the next AdResponse to handleAdResponse.
 * That method picks either a custom mediator or a base mediator by creative API, and each mediator
 * load starts a shorter per-ad timer. Mediator callbacks and timer expiry then move on to the next
 * response, give up with a failure, or mark the ad loaded and notify the listener. All paths share
 * loadState (0 loading, 1 loaded, 2 cancelled), and resetAdViews ends a cycle by setting it to 2
 * so late callbacks are discarded.
 */
package com.syrodex.sdk;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Handler;

import com.syrodex.sdk.adissue.AdIssueManager;
import com.syrodex.sdk.ui.mediator.RFMBaseMediator;
import com.syrodex.sdk.ui.mediator.RFMCustomMediator;
import com.syrodex.sdk.ui.mediator.VASTApiMediator;
import com.syrodex.sdk.vast.views.RFMNativeMediaView;
import com.syrodex.util.FetchURLTask;
import com.syrodex.util.RFMCacheManager;
import com.syrodex.util.RFMExecutorService;
import com.syrodex.util.RFMLog;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Future;

public class RFMNativeManager implements
		NativeAdController, RFMBaseMediator.RFMMediatorListener {

	private final String tag = "RFMNativeManager";
	private RFMAdHandler adHandler = null;

	/**
	 * Mediator for the response being tried; each new load resets the previous mediator's view
	 * before replacing it.
	 */
	private RFMBaseMediator mediator;
	private RFMNativeAd.RFMNativeAdListener adListener = null;
	private RFMInterstitialAd.InterstitialAdCompleteListener interstitialListener;

	/**
	 * Overall timer covering every response in the list, started once per cycle and cancelled on
	 * load, on reset or when the list is exhausted.
	 */
	private Handler responseTimerHandler;
	private Runnable responseTimerRunnable;
	 /**
	  * Per-mediator timer, restarted each time a mediator is asked to load; on expiry
	  * onAdTimerExpired moves to the next response.
	  */
	 private Handler adTimerHandler;
	private Runnable adTimerRunnable;

	/**
	 * Response currently being loaded; set by handleAdResponse and cleared by resetAdViews, so the
	 * timer methods fall back to fixed delays when it is null.
	 */
	private AdResponse adResponse = null;
	/**
	 * Index of the next response to try; tryNextAd reads it and increments it, and hasMoreAds
	 * compares it with the list size.
	 */
	private int responsePosition = 0;
	private List<AdResponse> responseList = null;

	private Future trackingFuture;
	/**
	 * Impression URL fired once when the ad enters a displayed state; errorTrackingUrl is fired on
	 * load failure or ad timer expiry.
	 */
	private String trackingUrl;
	private String errorTrackingUrl;

	/**
	 * Set only when ad issue reporting is enabled, just before a base mediator loads;
	 * OnMediatorDidFinishLoadingAd subtracts it from the finish time to get creative latency.
	 */
	private long creativeStartTime = 0;
	private boolean adCached = false;

	/**
	 * 0 while loading, 1 once an ad has loaded or a cacheable ad has displayed, 2 after
	 * resetAdViews; callbacks check it to ignore work that arrives after the outcome is settled.
	 */
	private int loadState;
	private String mediationType;
	 VisibilityTracker visibilityTracker = null;

	/**
	 * The listener is kept for failure reports; success goes to adHandler.getAdListener() instead.
	 */
	public RFMNativeManager(RFMAdHandler rfmAdHandler, RFMNativeAd.RFMNativeAdListener listener) {
		adHandler = rfmAdHandler;
		adListener = listener;
		interstitialListener = rfmAdHandler.getRFMInterstitialAdOnCompleteListener();
		loadState = 0;
	}

	/**********************************************************************************************
	 *
	 * Handle timers and response to load Ads
	 *
	 **********************************************************************************************/
	private void startResponseTimer() {
		// A Handler built with no arguments posts to the calling thread's Looper, so this must run
		// on a thread that has one.
		responseTimerHandler = new Handler();
		responseTimerRunnable = new Runnable() {
			@Override
			public void run() {
				if (RFMLog.canLogDebug()) {
					Map<String, String> wd = new WeakHashMap<String, String>();
					wd.put("type", "timeout");
					wd.put("desc", "Failed to load mediaton "  + mediationType + " in 30000  milliseconds");
					RFMLog.formatLog(tag, "adRequestStatus", wd, 4);
				}
				onLoadTimedOut(true);
			}
		};
		if (RFMLog.canLogVerbose()) {
			RFMLog.v(tag, "adRequestStatus",
					"Started Ad Response timer for all mediations at "
							+ (new Date(System.currentTimeMillis())).toString());
		}
		// startAdCycle calls this before tryNextAd sets the new response, so adResponse still
		// holds what the previous cycle left: null on the first cycle or after resetAdViews,
		// giving the 30000 ms default.
		if (adResponse != null) {
			responseTimerHandler.postDelayed(responseTimerRunnable,
					adResponse.getResponseTimeout());
		} else {
			responseTimerHandler.postDelayed(responseTimerRunnable, 30000);
		}
	}
	/**
	 * Called after the mediator is initialised and before loadAd, so the timer is already running
	 * if loadAd calls back at once; success cancels it through cancelAdTimer.
	 */
	private void startAdTimer() {
		adTimerHandler = new Handler();

		adTimerRunnable = new Runnable() {
			@Override
			public void run() {
				if (RFMLog.canLogDebug()) {
					Map<String, String> wd = new WeakHashMap<String, String>();
					wd.put("type", "timeout");
					wd.put("desc", "Ad timer, Failed to load ad from mediation  "
							+ mediationType + " in 10000  milliseconds");
					RFMLog.formatLog(tag, "adRequestStatus", wd, 4);
				}
				onAdTimerExpired();
			}
		};
		if (RFMLog.canLogVerbose()) {
			RFMLog.v(tag, "adRequestStatus", "Started Ad Mediation timer at "
					+ (new Date(System.currentTimeMillis())).toString());
		}
		// Here adResponse is the response just chosen, so its own ad timeout applies; 10000 ms is
		// used only when it is null.
		if (adResponse != null) {
			adTimerHandler.postDelayed(adTimerRunnable, adResponse.getAdTimeout());
		} else {
			adTimerHandler.postDelayed(adTimerRunnable, 10000);
		}
	}

	/**
	 * Ends the whole cycle: a loaded ad (state 1) is left alone, a cancelled one (state 2) is not
	 * reported again, and otherwise the handler's listener gets a "timeout" failure. With resetAd
	 * true, resetAdViews then moves the state to 2.
	 */
	private synchronized void onLoadTimedOut(boolean resetAd) {
		cancelResponseTimer();
		// Ad already loaded, nothing to do
		if (loadState == 1) {
			return;
		}
		if (loadState != 2 && adListener != null) {
			((RFMNativeAd.RFMNativeAdListener) adHandler.getAdListener())
					.onAdFailed(adHandler.getAdRequest()
					.getRFMAppId(), "timeout");
		}
		if (resetAd)
			resetAdViews();
	}

	private void cancelResponseTimer() {
		if (responseTimerHandler != null) {
			responseTimerHandler.removeCallbacks(responseTimerRunnable);
		}
	}


	/**
	 * Chooses how to load one response. A null or invalid response fails, and creative API "mp"
	 * goes to the custom mediator. Otherwise a response with status "ok", a creative API and
	 * creative code goes to the base mediator for that API. A response that fails here gives way
	 * to the next one; only the last one reports the failure. Returns false only when the last
	 * response has an unknown format and true for every other path, including the other failures.
	 */
	private boolean handleAdResponse(AdResponse ar) {
		adResponse = ar;
		if (adResponse == null
				|| "false".equals(adResponse.getRspValid())) {

			if (RFMLog.canLogInfo()) {
				Map<String, String> wd = new WeakHashMap<String, String>();
				wd.put("reason", "Invalid json response from server");
				wd.put("desc", "No Ads available");
				wd.put("type", "ad request error");
				RFMLog.formatLog(tag, "error", wd, 3);
			}
			if (hasMoreAds()) {
				tryNextAd();
				return true;
			}
			cancelResponseTimer();
			adHandler.setAdViewState(AdState.AdViewState.INIT, tag);

			if (adListener != null) {
				adListener.onAdFailed(adHandler.getAdRequest()
						.getRFMAppId(),
						"Invalid server response, no Ads available");
			}

		} else {

			// The "mp" case is checked before status and creative code, so a mediation response
			// loads even without creative code.
			if ("mp".equalsIgnoreCase(adResponse.getCreativeApi())) {
				if (adResponse.getTrackingURL() != null) {
					trackingUrl = adResponse.getTrackingURL();
				}
				if (adResponse.getFailTrackingURL() != null) {
					errorTrackingUrl = adResponse.getFailTrackingURL();
				}
				loadCustomMediator();

			} else if (!"error".equals(adResponse
					.getStatus())
					&& adResponse.getCreativeCode() != null) {

				// Reached when status is not "error" and creative code exists; a missing creative
				// API or a status other than "ok" lands in the unknown-format branch.
				if ("ok".equals(adResponse.getStatus())
						&& adResponse.getCreativeApi() != null
						&& adResponse.getCreativeCode() != null) {

					// The requested ad size is copied onto the response before the mediator sees it.
					adResponse.setAdWidth(Integer.toString(
							adHandler.getAdRequest().getRFMAdWidth()));
					adResponse.setAdHeight(Integer
							.toString(adHandler.getAdRequest().getRFMAdHeight()));
					if (adResponse.getTrackingURL() != null) {
						trackingUrl = adResponse.getTrackingURL();
					}
					if (adResponse.getFailTrackingURL() != null) {
						errorTrackingUrl = adResponse.getFailTrackingURL();
					}
					loadBaseMediator(adResponse.getCreativeApi(),
							adResponse);

				} else {
					if (RFMLog.canLogDebug()) {
						RFMLog.d(tag, "adRequestStatus",
								"Unknown response format from server");
					}
					if (hasMoreAds()) {
						tryNextAd();
						return true;
					}
					cancelResponseTimer();
					adHandler.setAdViewState(AdState.AdViewState.INIT, tag);
					if (adListener != null) {
						adListener.onAdFailed(adHandler.getAdRequest()
										.getRFMAppId(),
								"Unknown response format from server");
					}
					return false;
				}
			} else {
				if (RFMLog.canLogInfo()) {
					Map<String, String> wd = new WeakHashMap<String, String>();
					wd.put("reason", "Creative data missing from server response");
					wd.put("desc", "No Ads available");
					wd.put("type", "ad request error");
					RFMLog.formatLog(tag, "error", wd, 3);
				}
				if (hasMoreAds()) {
					tryNextAd();
					return true;
				}
				cancelResponseTimer();
				adHandler.setAdViewState(AdState.AdViewState.INIT, tag);
				if (adListener != null) {
					adListener
							.onAdFailed(adHandler.getAdRequest()
									.getRFMAppId(),
									"Creative data missing from RFM Server");
				}
			}
		}
		return true;
	}

	/*****************************************************************************************
	 *
	 * Process Ad Response, cache and load mediator
	 *
	 **********************************************************************************************/
	@Override
	public void processResponse(String rsp, List<AdResponse> list) {
		// Update Response Data and start mediation.
		responseList = list;
		// The list is stored first because handleResponseString and the rest of the cycle read
		// responseList, not the raw string.
		handleResponseString(rsp);

	}

	private void handleResponseString(String rspStr) {
		// For cacheable ads the raw response string is cached under the app id, but only when at
		// least one response exists; an empty list resets to INIT and reports "No Ads to cache"
		// without starting a cycle.
		if (adHandler.isCacheableAd()) {
			String key = adHandler.getAdRequest().getRFMAppId();
			if (responseList != null && responseList.size() > 0) {
				RFMCacheManager.instance(adHandler.getContext())
						.cacheString(key, rspStr);
				startAdCycle();
				adCached = true;
			} else {
				adHandler.setAdViewState(AdState.AdViewState.INIT, tag);
				if (adListener != null) {
					adListener.onAdFailed(adHandler.getAdRequest()
							.getRFMAppId(), "No Ads to cache");
				}
			}

		}  else {
			startAdCycle();
		}
	}

	/**
	 * Resets loadState to 0 so callbacks are accepted again after an earlier reset; an empty or
	 * null list fails immediately through onLoadTimedOut.
	 */
	private void startAdCycle() {
		loadState = 0;
		if (responseList != null && responseList.size() > 0) {
			// The response timer starts before the first mediator, so it bounds the whole
			// waterfall and not just one load.
			startResponseTimer();
			tryNextAd();
		} else {
			onLoadTimedOut(true);
		}

	}

	private synchronized boolean hasMoreAds() {
		return (responsePosition < responseList.size());
	}

	/**
	 * Takes the response at responsePosition and advances the index, or ends the cycle once the
	 * list is used up. For example, with three responses, failures move the position from 0 to 1,
	 * 2 and then 3, and at 3 onLoadTimedOut(true) is called.
	 */
	private synchronized void tryNextAd() {
		try {
			if (RFMLog.canLogVerbose()) {
				RFMLog.v(tag, "adRequestStatus",
						"Ads from server: " + responseList.size()
								+ ", working on Ad at position "
								+ responsePosition);
			}
			if (responsePosition < responseList.size()) {
				// Clears any earlier loaded or cancelled state so callbacks for the new response
				// are handled.
				setLoadState(0);
				handleAdResponse(responseList.get(responsePosition++));
			} else {
				onLoadTimedOut(true);
			}
		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the current adResponse through a fresh RFMCustomMediator; mediationType only labels
	 * timeout and status logs.
	 */
	private void loadCustomMediator() {
		if (adResponse == null)
			return;
		if (mediator != null) {
			mediator.resetMediatorAdView();
		}
		mediator = new RFMCustomMediator();
		if (RFMLog.canLogDebug()) {
			Map<String, String> wd = new WeakHashMap<String, String>();
			wd.put("desc",
					"Requesting Ad with Custom Mediator "
							+ mediator.getClass().getCanonicalName());
			wd.put("type", "ad load");
			RFMLog.formatLog(tag, "adRequestStatus", wd, 5);
		}
		// When the partner info or adapter class name cannot be read, the position index is used
		// as the label instead.
		try {
			mediationType = adResponse
					.getMediationPartnerInfo().getAdapterClassname();
		} catch (Exception e) {
			mediationType = Integer.toString(responsePosition);
		}

		// The mediator is initialised with this manager as its listener before the ad timer starts
		// and before loadAd, so its callbacks reach the methods below.
		mediator.init(this, adHandler);
		startAdTimer();
		mediator.loadAd(adResponse);

	}

	/**
	 * Loads one response through the base mediator registered for its creative API, or skips to
	 * the next response when none exists.
	 */
	private void loadBaseMediator(String type, AdResponse ar) {
		if (ar == null)
			return;

		if (mediator != null) {
			mediator.resetMediatorAdView();
		}

		// A null result means no mediator handles this creative API; the else branch then tries
		// the next response without starting an ad timer.
		mediator = RFMBaseMediator.getMediator(type);

		if (mediator != null) {

			if (RFMLog.canLogVerbose()) {
				Map<String, String> wd = new WeakHashMap<String, String>();
				wd.put("desc",
						"Loading Ad with Base Mediator class "
								+ mediator.getClass().getCanonicalName());
				wd.put("type", "ad load");
				RFMLog.formatLog(tag, "adRequestStatus", wd, 5);
			}

			// Issue data for this creative is gathered before loading so a later report can
			// include it; creativeStartTime is set here for the latency measurement.
			if (adHandler.isAdIssueReportEnabled()
					|| adHandler.isAdIssueAutoRedirectReportEnabled()) {
				creativeStartTime = System.currentTimeMillis();
				adHandler.collectAdIssueData(adHandler.getAdRequest(), ar);
				adHandler.collectAdIssueDataWithMessage("native", ar.getCreativeCode().toString());
			}
			mediationType = "com.syrodex.sdk.ui.mediator.NativeApiMediator";
			mediator.init(this, adHandler);
			startAdTimer();
			// The response's cache expiry is passed to the mediator's handler before loadAd.
			mediator.getRfmAdHandler().setExpiry(ar.getCacheExpiry());
			mediator.loadAd(ar);

			// Runs after loadAd, so the report flags set from this response govern later gesture
			// and auto-redirect reports, not the check above for this creative.
			applyForensics(ar);

		} else {
			if (RFMLog.canLogDebug()) {
				Map<String, String> wd = new WeakHashMap<String, String>();
				wd.put("desc",
						"Failed to get mediation type to handle ad creative, type:"
								+ type);
				wd.put("type", "ad load");
				RFMLog.formatLog(tag, "adRequestStatus", wd, 4);
			}
			// Recursion into tryNextAd; a list whose creatives all lack mediators ends in
			// onLoadTimedOut once the index passes the end.
			tryNextAd();

		}
	}

	/**
	 * Copies the forensics server and the issue-report and auto-redirect flags from the response
	 * onto the handler.
	 */
	private void applyForensics(AdResponse response) {
		if (adHandler != null && response != null) {
			adHandler.setAdIssueForensicServer(response.getForensicsServer());
			adHandler.enableAdIssueReport(response.getForensics());
			adHandler.setAdIssueAutoRedirectReportEnabled(response.getForensicsAutoRedirectBlocked());
		}
	}


	/************************************************************************************************
	 *
	 * Mediator events listener from Base Mediator
	 *
	 ************************************************************************************************/
	public void processAdResponse(List<AdResponse> list) {
		// Replaces the list and starts a fresh cycle like startAdCycle, continuing from the
		// current responsePosition.
		loadState = 0;
		if (list != null && list.size() > 0) {
			responseList = list;
			startResponseTimer();
			tryNextAd();
		} else {
			onLoadTimedOut(true);
		}

	}

	/**
	 * A display failure moves to the next response while any remain; otherwise it stops the
	 * response timer, notifies the listeners set and optionally resets. Nothing happens if the
	 * cycle was already cancelled.
	 */
	@Override
	public void OnMediatorDidFailedToDisplayAd(String errorMessage, boolean resetAd) {

		if (RFMLog.canLogInfo()) {
			Map<String, String> wd = new HashMap<String, String>();
			wd.put("type", "adload");
			wd.put("desc", "Ad display failed");
			wd.put("mediationtype", mediationType);
			wd.put("error", errorMessage);
			RFMLog.formatLog(tag, "adRequestStatus", wd, 3);
		}

		if (loadState == 2) {
			if (RFMLog.canLogVerbose()) {
				RFMLog.v(tag, "adRequestStatus",
						"Ad already has been cancelled ");
			}
		} else {
			// The ad timer is cancelled before moving on; tryNextAd's new mediator starts its own.
			cancelAdTimer();
			if (adHandler != null) {
				// try to load next ad if available
				if (hasMoreAds()) {
					tryNextAd();
				} else {
					cancelResponseTimer();

					if (loadState != 2
							&& interstitialListener != null) {
						interstitialListener.onPlaybackError(adHandler
								.getAdRequest().getRFMAppId(),
								errorMessage);
					}

					if (loadState != 2 && adListener != null) {
						adListener.onAdFailed(
								adHandler.getAdRequest().getRFMAppId(),
								errorMessage);
					}
					if (resetAd) {
						resetAdViews();
					}
				}
			}
		}
	}

	/**
	 * Error tracking fires on every load failure, even a late one. The next response is tried only
	 * while the handler is in a banner or interstitial request state; in a pre-cache state the
	 * handler goes back to INIT and the failure is reported.
	 */
	@Override
	public void OnMediatorDidFailToLoadAd(String errorMessage, boolean resetAd) {

		if (RFMLog.canLogInfo()) {
			Map<String, String> wd = new HashMap<String, String>();
			wd.put("type", "adload");
			wd.put("desc", "Ad request failed");
			wd.put("mediationtype", mediationType);
			wd.put("error", errorMessage);
			RFMLog.formatLog(tag, "adRequestStatus", wd, 3);
		}

		cancelAdTimer();
		fireErrorTracking();
		if (loadState == 2 || loadState == 1) {
			if (RFMLog.canLogVerbose()) {
				RFMLog.v(tag, "adRequestStatus",
						"Ad already has been cancelled ");
			}
		} else {
			if (adHandler != null) {
				// In any state other than these request states and the pre-cache state, the
				// failure is logged and tracked but nothing else happens.
				if (AdState.AdViewState.BANNER_REQ == adHandler.getAdStateRO().getCurrentState()
						|| AdState.AdViewState.INTERSTITIAL_REQ == adHandler.getAdStateRO().getCurrentState()) {
					// try to load next ad if available
					if (hasMoreAds()) {
						tryNextAd();
					} else
						onLoadTimedOut(resetAd);
				} else if (adHandler.getAdStateRO().isAdInPreCacheState()) {
					// Reset adhandler states
					adHandler.setAdViewState(AdState.AdViewState.INIT, tag);
					if (adListener != null) {
						adListener.onAdFailed(adHandler.getAdRequest()
								.getRFMAppId(), errorMessage);
					}
				}
			}
		}
	}

	/**
	 * The first successful load wins: state 1 discards later loads. State 2 means the cycle was
	 * cancelled, so a load that still arrives is reported to the listener as a timeout failure.
	 * Otherwise the ad is marked loaded, both timers stop and the listener receives the response.
	 */
	@Override
	public void OnMediatorDidFinishLoadingAd(String type, Object creative) {
		if (RFMLog.canLogVerbose()) {
			Map<String, String> wd = new HashMap<String, String>();
			wd.put("desc",
					"OnMediatiorDidFinishLoadingAd , currentMediator = "
							+ mediationType + " , received mediator = "
							+ type + " | Load state =  " + loadState);
			wd.put("mediationtype", mediationType);
			wd.put("type", "adload");
			RFMLog.formatLog(tag, "adRequestStatus", wd, 3);
		}
		if (loadState == 1) {
			if (RFMLog.canLogVerbose()) {
				RFMLog.v(tag, "adRequestStatus",
						"Ad already loaded, discarding ad from " + type);
			}
		} else if (loadState == 2) {
			if (RFMLog.canLogVerbose()) {
				RFMLog.v(tag, "adRequestStatus",
						"Ad already has been cancelled, discarding ad from "
								+ type);
			}
			// If reading the app id throws, the failure is still reported with a placeholder app
			// id.
			if (adHandler.getAdStateRO().isAdInInit()
					|| adHandler.getAdStateRO().getCurrentState() == AdState.AdViewState.BANNER_REQ) {
				if (adHandler.getAdListener() != null) {
					try {
						((RFMNativeAd.RFMNativeAdListener) adHandler.getAdListener())
								.onAdFailed(adHandler.getAdRequest()
										.getRFMAppId(),
										"Ad request timedout out");
					} catch (Exception e) {
						((RFMNativeAd.RFMNativeAdListener) adHandler.getAdListener())
								.onAdFailed("Unknown AppId",
										"Ad request timed out");
					}
				}
			}

		} else {
			// The state is set before cancelling the timers, so a timer that fires in between sees
			// an already loaded ad.
			setLoadState(1);
			cancelAdTimer();
			cancelResponseTimer();

			try {

				long creativeLatency = System.currentTimeMillis() - creativeStartTime;

				// The latency detail is logged only when info logging is off but verbose is on.
				if (RFMLog.canLogInfo()) {
					Map<String, String> wd = new HashMap<String, String>();
					wd.put("desc", "Loaded Ad");
					wd.put("type", "adload");
					RFMLog.formatLog(tag, "adRequestStatus", wd, 3);
				} else if (RFMLog.canLogVerbose()) {
					Map<String, String> wd = new HashMap<String, String>();
					wd.put("creativeloadlatency", Long.toString(creativeLatency));
					wd.put("desc", "Loaded Ad");
					wd.put("mediationtype", mediationType);
					wd.put("type", "adload");
					RFMLog.formatLog(tag, "adRequestStatus", wd, 3);
				}

				if (adHandler != null && adHandler.getAdStateRO() != null) {
					if (adHandler.isAdIssueReportEnabled()
							|| adHandler.isAdIssueAutoRedirectReportEnabled()) {            // update ad issue data
						adHandler.collectAdIssueDataByType(AdIssueManager.REPORT_TYPE.CREATIVE_LATENCY, Long.toString(creativeLatency));
					}

					// The handler moves to READY_TO_DISPLAY only from INIT or BANNER_REQ; in other
					// states the load is recorded but the listener is not called.
					if (adHandler.getAdStateRO().isAdInInit()
							|| adHandler.getAdStateRO().getCurrentState() == AdState.AdViewState.BANNER_REQ) {
						adHandler.setAdViewState(
								AdState.AdViewState.READY_TO_DISPLAY,
								tag);

						if (adHandler.getAdListener() != null) {
							// creative must be an RFMNativeAdResponse; any other type throws
							// here and is caught below as a state update failure.
							RFMNativeAdResponse response = (RFMNativeAdResponse) creative;
							((RFMNativeAd.RFMNativeAdListener) adHandler.getAdListener())
									.onAdReceived(response);
							if (response != null && response.getVideo() != null) {
							    startVisibilityTracking(response.getVideo().getMediaView());
                            }
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (RFMLog.canLogErr()) {
					Map<String, String> wd = new WeakHashMap<String, String>();
					wd.put("error", e.toString());
					wd.put("desc", "failed to update ad state while loading Ad");
					wd.put("type", "state change");
					RFMLog.formatLog(tag, "error", wd, 1);
				}
			}
		}
	}

	/**
	 * Only an RFMNativeMediaView is tracked; the view is registered as its own visibility
	 * listener, and resetAdViews stops the tracker.
	 */
	private void startVisibilityTracking(Object view)  {
        if (view != null && view instanceof RFMNativeMediaView) {
            visibilityTracker = VisibilityTracker.create((RFMNativeMediaView)view, 50);
            visibilityTracker.addListener((RFMNativeMediaView)view);
        }
    }

	private synchronized void setLoadState(int state) {
		loadState = state;
	}

	/**
	 * Moves the handler into the interstitial or banner displayed state and fires the impression
	 * URL, but only on the first call. A handler already in a displayed state skips both, so the
	 * impression is not fired twice.
	 */
	@Override
	public void OnMediatorDidDisplayedAd(String type) {

		// For cacheable ads, display is what marks the cycle loaded and stops both timers.
		if(adHandler.isCacheableAd())
		{
			setLoadState(1);
			cancelAdTimer();
			cancelResponseTimer();
		}

		if (adHandler
				.getAdStateRO()
				.getCurrentState()
				.name()
				.equalsIgnoreCase(
						AdState.AdViewState.BANNER_DISP.name())
				|| adHandler
						.getAdStateRO()
						.getCurrentState()
						.name()
						.equalsIgnoreCase(
								AdState.AdViewState.INTERSTITIAL_DISP
										.name())) {
			if (RFMLog.canLogDebug()){
				RFMLog.d(tag, "adRequestStatus",
						"Ad is displayed state, not delegating didDisplay callback");
			}
		} else {
			if (adHandler.getAdRequest().isAdInterstitial()) {

				if (RFMLog.canLogInfo()) {
					RFMLog.i(tag, "adRequestStatus",
							"RFM Interstitial Ad displayed");
				}
				adHandler.setAdViewState(
						AdState.AdViewState.INTERSTITIAL_DISP, tag);
			} else {
				if (RFMLog.canLogInfo()) {
					RFMLog.i(tag, "adRequestStatus",
							"RFM Banner Ad displayed");
				}
				adHandler.setAdViewState(AdState.AdViewState.BANNER_DISP, tag);

			}
			if (trackingUrl != null && !trackingUrl.isEmpty()) {
				fireTrackingUrl(trackingUrl);
			}
		}
	}

	private void cancelAdTimer() {
		if (adTimerHandler != null) {
			adTimerHandler.removeCallbacks(adTimerRunnable);
		}
	}
	/**
	 * Treated like a load failure when no ad has loaded: fire the timed-out response's error
	 * tracking, then try the next response or end the cycle.
	 */
	private void onAdTimerExpired() {
		cancelAdTimer();
		if (loadState != 1) {
			fireErrorTracking();
			if (hasMoreAds()) {
				tryNextAd();
			} else {
				onLoadTimedOut(true);
			}
		}
	}

	/**
	 * Full-screen, browser, resize and response-message events need nothing from this manager, so
	 * these callbacks are empty.
	 */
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
	public void OnMediatorWillDismissInterstitialAd() {

	}

	@Override
	public void OnMediatorDidDismissInterstitialAd() {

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
	public void OnBrowserDismissed() {

	}

	@Override
	public void OnBrowserDisplay() {

	}

	@Override
	public void OnMediatorResponseMessage(String message) {

	}

	/***********************************************************************
	 *
	 * Override methods from base mediator manager interface
	 *
	 ***********************************************************************/
	@Override
	public void onAdTouched() {
		// Touch is logged, and the handler is told a browser transition is starting.
		if (RFMLog.canLogVerbose()) {
			Map<String, String> wd = new HashMap<String, String>();
			wd.put("type", "ad touched");
			RFMLog.formatLog(tag, "userinteraction", wd, 5);
		}
		if (adHandler != null)
			adHandler.setBrowserTransition(true);
	}

	@Override
	public void onGestureDetected() {

		// A gesture sends the collected issue data only when issue reporting is enabled.
		if (adHandler.isAdIssueReportEnabled()) {
			reportAdIssue();
		}
	}

	@Override
	public void onAutoRedirectBlocked(String urlInfo) {

		if (RFMLog.canLogInfo()) {
			Map<String, String> wd = new WeakHashMap<String, String>();
			wd.put("content", urlInfo);
			RFMLog.formatLog(tag, "autoRedirectBlock", wd, 3);
		}

		// The blocked URL info is added to the issue data before the report is sent.
		if (adHandler.isAdIssueAutoRedirectReportEnabled()) {
			adHandler.collectAdIssueDataByType(AdIssueManager.REPORT_TYPE.AUTO_REPORTED_EVENT, urlInfo);
			reportAdIssue();
		}
	}

	@Override
	public void onVideoAdStarted() {
		if (interstitialListener != null) {
			interstitialListener.onStarted(adHandler
					.getAdRequest().getRFMAppId());
		}
	}

	@Override
	public void onVideoAdComplete() {
		if (interstitialListener != null) {
			interstitialListener.onCompleted(adHandler.getAdRequest()
					.getRFMAppId(), adResponse.getReward());
		}
	}

	@Override
	public void activityAdPositionChanged(Rect rect) {

		// Position changes are passed to the current mediator; before any load there is none and
		// the call is ignored.
		if (mediator != null) {
			mediator.activityAdPositionChanged(rect);
		}
	}

	@Override
	public boolean displayAd() {
		// Always returns false; this manager never displays the ad itself.
		return false;
	}

	/**
	 * Requests the URL in the background on the shared executor; only the latest future is kept,
	 * and resetAdViews cancels it.
	 */
	@SuppressLint("NewApi")
	private void fireTrackingUrl(String theUrl) {
		if (RFMLog.canLogDebug()) {
			RFMLog.d(tag, "adTracking",
					"Fire tracking URL" + theUrl);
		}
		FetchURLTask fetchUrlTask = new FetchURLTask(theUrl, null, null);
		try {
			// A failure to submit is logged and otherwise ignored.
			trackingFuture = RFMExecutorService.instance().getExecutorService()
					.submit(fetchUrlTask);
		} catch (Exception e) {
			RFMLog.e(tag, "adTracking",
					"Failed to firing tracking URLs" + e.getMessage()
							+ e.getCause());
		}
	}

	private void fireErrorTracking() {
		if (errorTrackingUrl != null && !errorTrackingUrl.isEmpty()) {
			fireTrackingUrl(errorTrackingUrl);
		}
	}

	/**
	 * Ends the cycle. Timers are cancelled first so none fires mid-reset, and state 2 makes later
	 * mediator callbacks be discarded. The mediator view, pending tracking request and handler
	 * state are reset, VAST cache entries are cleared for cacheable ads, and the failure listener
	 * is dropped.
	 */
	@Override
	public synchronized void resetAdViews() {
		cancelAdTimer();
		cancelResponseTimer();
		loadState = 2;
		if (mediator != null) {
			mediator.resetMediatorAdView();
		}

		if (trackingFuture != null) {
			trackingFuture.cancel(true);
		}
		adResponse = null;
		adHandler.resetState(tag);

		if (adHandler.isCacheableAd()) {

			if (RFMLog.canLogDebug()) {
				Map<String, String> wd = new WeakHashMap<String, String>();
				wd.put("type", "close ad");
				wd.put("desc", "Clear cached data closed");
				RFMLog.formatLog(tag, "userinteraction", wd, 4);
			}
			clearVastCache();
		}

		// After this, failure paths that check adListener report nothing until a new manager is
		// built.
		adListener = null;
		if (visibilityTracker != null) {
		    visibilityTracker.stop();
		    visibilityTracker = null;
        }
	}

	/**
	 * Acts only when the current mediator is a VASTApiMediator: removes the cached response string
	 * and the cached entry keyed by the app id, returning the cache's result. Any other mediator,
	 * or an exception, returns false.
	 */
	private boolean clearVastCache() {
		try {
			if (mediator instanceof VASTApiMediator) {
				if (RFMLog.canLogDebug()) {
					RFMLog.d(tag, "cache",
							"Attempt to clear video from cache ");
				}
				RFMCacheManager.instance(adHandler.getContext()).removeString(
						adHandler.getAdRequest().getRFMAppId());
				return RFMCacheManager.instance(adHandler.getContext()).remove(
						adHandler.getAdRequest().getRFMAppId(),
						RFMCacheManager.VIDEO);
			}
		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				RFMLog.v(tag, "vast",
						"Clear Vast Video from Cache");
			}
		}

		return false;
	}

	@Override
	public RFMAdHandler getAdHandler() {
		return adHandler;
	}

	/**
	 * Sends the issue data the handler has collected so far.
	 */
	private void reportAdIssue() {
		if (RFMLog.canLogVerbose()) {
			RFMLog.v(tag, "adReporting", "Reporting AQIssues");
		}
		adHandler.sendAdIssueData();
	}
}
