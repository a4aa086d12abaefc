/*
 * Wraps an RFMAdHandler set up for full-screen, hardware-accelerated interstitials. The
 * constructor must create the handler before installing the internal listener, because
 * initInternalListener dereferences adHandler. The handler reports to that internal listener,
 * which logs each event and forwards it to whatever app listener is set at that moment. Requests
 * are tagged with ad type "2". show displays a cached ad, and reset tears down the ad view and
 * drops both listeners.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syrodex.util.RFMLog;

public class RFMInterstitialAd {
	private final String logTag = "RFMInterstitialAd";
	private RFMAdHandler adHandler;
	private RFMInterstitialAdViewListener internalListener;
	/**
	 * May be null or replaced at any time; each forwarding callback checks it before calling.
	 */
	private RFMInterstitialAdViewListener adViewListener;

	/**
	 * Package-private, so only code in this package can attach it, through setCompleteListener.
	 */
	interface InterstitialAdCompleteListener {
		void onStarted(String appId);

		void onPlaybackError(String appId, String errorMessage);

        void onClosed(String appId);

		void onCompleted(String appId, String reward);
    }

	public RFMInterstitialAd(Context context) {
		initAdHandler(context, null);
		initInternalListener();
	}

	/**
	 * Called only from the constructor, with a null listener. Events still reach the app because
	 * initInternalListener installs its own listener right after.
	 */
	private void initAdHandler(@NonNull Context context, RFMAdViewListener listener) {
		if (adHandler == null) {
			adHandler = new RFMAdHandler(context, listener, null);
			adHandler.enableHWAcceleration(true);
			adHandler.setFullScreenForInterstitial(true);
		}
	}

	/**
	 * Returns false only when no handler exists; otherwise the result is the handler's. A null
	 * request is not tagged but is still passed through.
	 */
	public boolean requestRFMAd(RFMAdRequest request) {
		if (adHandler == null) {
			return false;
		} else {
			if (request != null) {
				request.setAdType("2");
			}
			return adHandler.requestRFMAd(request);
		}
	}

	/**
	 * Same tagging as requestRFMAd, but delegates to the handler's cached-request path.
	 */
	public boolean requestCachedRFMAd(RFMAdRequest adRequest) {
		if (adHandler == null) {
			return false;
		} else {
			if (adRequest != null) {
				adRequest.setAdType("2");
			}
			return adHandler.requestCachedRFMAd(adRequest);
		}
	}

	/**
	 * Displays the cached ad in full screen.
	 * @return true if an ad is being displayed on the screen
	 */
	public boolean show() {
		if (adHandler != null) {
			try {
				return adHandler.showCachedAd();
			} catch (Exception e) {
				if (RFMLog.canLogDebug()) {
					RFMLog.d(logTag, "adRequestStatus", "Failed to display Interstitial Ad");
				}
			}
		}
		return false;
	}

	public void setRFMInterstitialAdListener(RFMInterstitialAdViewListener listener) {
		adViewListener = listener;
	}

	/**
	 * There is no null check; the constructor creates adHandler and reset does not clear it.
	 */
	void setCompleteListener(InterstitialAdCompleteListener listener) {
		adHandler.setRFMInterstitialAdOnCompleteListener(listener);
	}

	private void initInternalListener() {
		internalListener = new RFMInterstitialAdViewListener() {
			@Override
			public void onAdRequested(String url, boolean isCacheableAd) {
				if (RFMLog.canLogVerbose()) {
					RFMLog.v(logTag, "FullScreen Interstitial", "RFM Ad: Requesting Url:" + url);
				}
				if (adViewListener != null) {
					adViewListener.onAdRequested(url, isCacheableAd);
				}
			}

			@Override
			public void onAdReceived(RFMAdView adView) {
				if (RFMLog.canLogVerbose()) {
					RFMLog.v(logTag, "FullScreen Interstitial", "RFM Ad: Received");
				}
				if (adViewListener != null) {
					adViewListener.onAdReceived(adView);
				}
			}

			@Override
			public void onAdFailed(RFMAdView adView) {
				if (RFMLog.canLogVerbose()) {
					RFMLog.v(logTag, "FullScreen Interstitial", "RFM Ad: Failed");
				}
				if (adViewListener != null) {
					adViewListener.onAdFailed(adView);
				}
			}

			// State-change events are deliberately not forwarded to the app listener.
			@Override
			public void onAdStateChangeEvent(RFMAdView adView, RFMAdViewListener.RFMAdViewEvent state) {
			}

			@Override
			public void onInterstitialAdWillDismiss(RFMAdView adView) {
				if (RFMLog.canLogVerbose()) {
					RFMLog.v(logTag, "FullScreen Interstitial", "RFM Ad: Interstitial will dismiss");
				}
				if (adViewListener != null) {
					adViewListener.onInterstitialAdWillDismiss(adView);
				}
			}

			@Override
			public void onInterstitialAdDismissed(RFMAdView adView) {
				if (RFMLog.canLogVerbose()) {
					RFMLog.v(logTag, "FullScreen Interstitial", "RFM Ad: Interstitial ad dismissed");
				}
				if (adViewListener != null) {
					adViewListener.onInterstitialAdDismissed(adView);
				}
			}

			@Override
			public void onAdResized(RFMAdView adView, int width, int heigth) {
				if (RFMLog.canLogVerbose()) {
					RFMLog.v(logTag, "FullScreen Interstitial", "RFM Ad: Resized");
				}
				if (adViewListener != null) {
					adViewListener.onAdResized(adView, width, heigth);
				}
			}

			@Override
			public void didDisplayAd(RFMAdView adView) {
				if (RFMLog.canLogVerbose()) {
					RFMLog.v(logTag, "FullScreen Interstitial", "RFM Ad: Into didDisplayAd");
				}
				if (adViewListener != null) {
					adViewListener.didDisplayAd(adView);
				}

			}

			@Override
			public void didFailedToDisplayAd(RFMAdView adView, String message) {
				if (RFMLog.canLogVerbose()) {
					RFMLog.v(logTag, "FullScreen Interstitial", "RFM Ad: Failed to display Ad");
				}
				if (adViewListener != null) {
					adViewListener.didFailedToDisplayAd(adView, message);
				}
			}
		};
		// The handler holds the internal listener, not the app's. This is why
		// setRFMInterstitialAdListener works before or after a request.
		adHandler.setRFMAdViewListener(internalListener);
	}

	/**
	 * Destroys the handler's ad view but keeps the adHandler reference, so the request methods
	 * still call into it. Once adViewListener is null, no further events reach the app.
	 */
	public  void reset(){
		if(adHandler != null){
			adHandler.rfmAdViewDestroy();	
		}
		
		adViewListener = null;
		internalListener = null;
	}

}
