package com.syrodex.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Requests native ads through an {@link RFMAdHandler}.
 */
public class RFMNativeAd {
	private RFMAdHandler adHandler;
	private RFMNativeAdListener nativeAdListener;

	/**
	 * Callback interface that will notify the user of the next steps associated
	 * with the ad request.
	 */
	public static interface RFMNativeAdListener extends RFMAdListener {
		void onAdReceived(RFMNativeAdResponse response);

		void onAdFailed(String appId, String errorMessage);

		@Override
		void onAdRequested(String url, boolean isCacheableAd);
	}

	/**
	 * Creates a native ad without a listener.
	 * 
	 * @param context
	 */
	public RFMNativeAd(Context context) {
		this(context, null);
	}

	public RFMNativeAd(Context context, RFMNativeAdListener listener) {
		initAdHandler(context);
		nativeAdListener = listener;

	}

	@SuppressWarnings("deprecation")
	private void initAdHandler(@NonNull Context context) {
		if (adHandler == null) {
			adHandler = new RFMAdHandler(context, null, null);
			adHandler.enableHWAcceleration(true);
			adHandler.setFullScreenForInterstitial(true);
		}
	}

	public void setNativeAdListener(RFMNativeAdListener listener) {
		this.nativeAdListener = listener;
	}

	/**
	 * 
	 * @param adRequest
	 * @return true if the request can be kicked off, false otherwise
	 */
	public boolean requestRFMAd(RFMNativeAdRequest adRequest) {
		if (adHandler == null) {
			return false;
		} else {
			configureRequest(adRequest);
			adHandler.setRFMAdListener(nativeAdListener);
			return adHandler.requestRFMAd(adRequest);
		}
	}

	/**
	 * modifies certain request configurations for native ads
	 * @param nativeAdRequest
	 */
	private void configureRequest(RFMNativeAdRequest nativeAdRequest) {
		if (nativeAdRequest != null) {
			nativeAdRequest.setRFMAdAsInterstitial(false);
			// Video ads are not fetched
			nativeAdRequest.fetchVideoAds(false);
			nativeAdRequest.setAdType("3");
		}
	}

	/**
	 * Call this when the ad is not needed anymore or when the consumer is the end of its lifecycle
	 */
	public void destroy() {
		if (adHandler != null) {
			adHandler.rfmAdViewDestroy();
		}
		if (nativeAdListener != null) {
			nativeAdListener = null;

		}
	}

}
