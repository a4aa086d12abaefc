package com.syrodex.sdk;

public interface RFMNativeAdEventsListener {
	/**
	 * Called when the ad has been clicked on
	 */
	void onAdWasClicked();
	
	/**
	 * Called when the application is about to be left because of the ad
	 */
	void onAdWillLeaveApplication();
}
