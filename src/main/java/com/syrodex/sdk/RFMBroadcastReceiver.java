/*
 * Turns mediator broadcasts into calls on one RFMMediatorListener. The constructor stores the
 * listener and builds the action filter, which is static and shared by every instance. onReceive
 * first reads every extra the actions might need. It then dispatches only when a listener is set
 * and isOwnBroadcast accepts the intent. Each action name is matched to exactly one listener
 * method.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syrodex.sdk.ui.mediator.RFMBaseMediator;

/**
 * Receives the mediator broadcasts sent for this receiver's identifier and
 * forwards them to the assigned {@link RFMBaseMediator.RFMMediatorListener}.
 */
public class RFMBroadcastReceiver extends BaseBroadcastReceiver {
	
	/**
	 * These strings must equal the actions the sender uses. Three handled actions have no constant
	 * here: will-present-full-screen, will-dismiss-interstitial and browser-display. Their
	 * literals appear in both getIntentFilter and onReceive, so a rename must change both places.
	 */
	public static final String ON_MEDIATOR_DID_DISMISS_FULL_SCREEN_AD = "on_mediator_did_dismiss_full_screen_ad",
			ON_MEDIATOR_WILL_DISMISS_FULL_SCREEN_AD = "on_mediator_will_dismiss_full_screen_ad",
			ON_BROWSER_DISMISSED = "on_browser_dismissed", ON_ADTOUCHED = "on_ad_touched",
			ON_GESTURE_DETECTED = "on_gesture_detected", ON_MEDIATOR_DID_FAIL_TO_LOAD_AD = "on_mediator_did_fail_to_load_ad",
			ON_MEDIATOR_DID_DISMISS_INTERSTITIAL_AD = "on_mediator_did_dismiss_interstitial_ad",
			ON_MEDIATOR_DID_RESIZED = "on_mediator_did_resized", ON_MEDIATOR_DID_PRESENT_FULL_SCREEN_AD = "on_mediator_did_present_full_screen_ad",
			ON_MEDIATOR_DID_FINISH_LOADING_AD = "on_mediator_did_finish_loading_ad", ON_MEDIATOR_RESIZED_AD_DISMISSED = "on_mediator_resized_ad_dismissed",
			ON_MEDIATOR_RESIZED_AD_FAILED = "on_mediator_resized_ad_failed",
			ON_MEDIATOR_DID_DISPLAYED_AD = "on_mediator_did_displayed_ad", ON_MEDIATOR_DID_FAILED_TO_DISPLAY_AD = "on_mediator_did_failed_to_display_ad",
			ON_MEDIATOR_RESPONSE_MESSAGE = "on_mediator_response_message",
			ON_AUTO_REDIRECT_BLOCKED = "on_auto_redirect_blocked";
	public static final String ON_VIDEO_AD_STARTED = "on_video_ad_started", ON_VIDEO_AD_COMPLETE = "on_video_ad_complete";
	/**
	 * When this is null, onReceive ignores every broadcast.
	 */
	private final RFMBaseMediator.RFMMediatorListener mediatorListener;
	/**
	 * Static, so one filter object serves all receivers. It is built on the first getIntentFilter
	 * call and reused after that.
	 */
	private static IntentFilter intentFilter;

	public RFMBroadcastReceiver(RFMBaseMediator.RFMMediatorListener listener, long receiverId) {
		super(receiverId);
		this.mediatorListener = listener;
		// The returned filter is discarded; the call only makes sure the shared filter exists
		// before anyone registers this receiver.
		getIntentFilter();
	}

	@Override
	public IntentFilter getIntentFilter() {

		// Built only once, so adding an action later in this block affects all instances. An
		// action that onReceive handles but that is missing from this filter is never delivered.
		if (intentFilter == null) {
			intentFilter = new IntentFilter();
			intentFilter.addAction(ON_MEDIATOR_DID_FAIL_TO_LOAD_AD);
			intentFilter.addAction(ON_MEDIATOR_DID_FINISH_LOADING_AD);
			intentFilter.addAction(ON_MEDIATOR_DID_DISPLAYED_AD);
			intentFilter.addAction(ON_MEDIATOR_DID_FAILED_TO_DISPLAY_AD);
			intentFilter.addAction("on_mediator_will_present_full_screen_ad");
			intentFilter.addAction(ON_MEDIATOR_DID_PRESENT_FULL_SCREEN_AD);
			intentFilter.addAction(ON_MEDIATOR_WILL_DISMISS_FULL_SCREEN_AD);
			intentFilter.addAction(ON_MEDIATOR_DID_DISMISS_FULL_SCREEN_AD);
			intentFilter.addAction("on_mediator_will_dismiss_interstitial_ad");
			intentFilter.addAction(ON_MEDIATOR_DID_DISMISS_INTERSTITIAL_AD);
			intentFilter.addAction(ON_BROWSER_DISMISSED);
			intentFilter.addAction("on_browser_display");
			intentFilter.addAction(ON_MEDIATOR_DID_RESIZED);
			intentFilter.addAction(ON_MEDIATOR_RESIZED_AD_DISMISSED);
			intentFilter.addAction(ON_MEDIATOR_RESIZED_AD_FAILED);
			intentFilter.addAction(ON_MEDIATOR_RESPONSE_MESSAGE);
			intentFilter.addAction(ON_ADTOUCHED);
			intentFilter.addAction(ON_GESTURE_DETECTED);
			intentFilter.addAction(ON_AUTO_REDIRECT_BLOCKED);
			intentFilter.addAction(ON_VIDEO_AD_STARTED);
			intentFilter.addAction(ON_VIDEO_AD_COMPLETE);

		}
		return intentFilter;
	}

	/**
	 * Receiver callback for the broadcast messages.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (mediatorListener != null && isOwnBroadcast(intent)) {
			String action = intent.getAction();
			String message = intent.getStringExtra("error_message");
			// The default is true, so a broadcast without a "reset_ad" extra counts as aborting
			// the mediator chain.
			boolean isMediatorChainAbort = intent.getBooleanExtra("reset_ad", true);
			String mediatorName = intent.getStringExtra("mediator_type");
			// The extra key is spelled "is_model" and must match the sender exactly.
			boolean isModal = intent.getBooleanExtra("is_model", false);
			// The 320 by 480 defaults apply only when the sender omits the extras. Only the
			// resized action uses them.
			int width = intent.getIntExtra("width", 320);
			int height = intent.getIntExtra("height", 480);
			String blockedURL = intent.getStringExtra("blocked_url");

			// The constant comes first in each comparison, so a null action matches nothing
			// instead of throwing. An action that no branch names is silently ignored.
			if (ON_MEDIATOR_DID_FAIL_TO_LOAD_AD.equals(action)) {
				mediatorListener.OnMediatorDidFailToLoadAd(message, isMediatorChainAbort);
			} else if (ON_MEDIATOR_DID_FINISH_LOADING_AD.equals(action)) {
				// The second argument is always null on this path.
				mediatorListener.OnMediatorDidFinishLoadingAd(mediatorName, null);
			} else if (ON_MEDIATOR_DID_DISPLAYED_AD.equals(action)) {
				mediatorListener.OnMediatorDidDisplayedAd(mediatorName);
			} else if (ON_MEDIATOR_DID_FAILED_TO_DISPLAY_AD.equals(action)) {
				mediatorListener.OnMediatorDidFailedToDisplayAd(message, isMediatorChainAbort);
			} else if ("on_mediator_will_present_full_screen_ad".equals(action)) {
				mediatorListener.OnMediatorWillPresentFullScreenAd(isModal);
			} else if (ON_MEDIATOR_DID_PRESENT_FULL_SCREEN_AD.equals(action)) {
				mediatorListener.OnMediatorDidPresentFullScreenAd(isModal);
			} else if (ON_MEDIATOR_WILL_DISMISS_FULL_SCREEN_AD.equals(action)) {
				mediatorListener.OnMediatorWillDismissFullScreenAd(isModal);
			} else if (ON_MEDIATOR_DID_DISMISS_FULL_SCREEN_AD.equals(action)) {
				mediatorListener.OnMediatorDidDismissFullScreenAd(isModal);
			} else if ("on_mediator_will_dismiss_interstitial_ad".equals(action)) {
				mediatorListener.OnMediatorWillDismissInterstitialAd();
			} else if (ON_MEDIATOR_DID_DISMISS_INTERSTITIAL_AD.equals(action)) {
				mediatorListener.OnMediatorDidDismissInterstitialAd();
			} else if (ON_BROWSER_DISMISSED.equals(action)) {
				mediatorListener.OnBrowserDismissed();
			} else if ("on_browser_display".equals(action)) {
				mediatorListener.OnBrowserDisplay();
			} else if (ON_MEDIATOR_DID_RESIZED.equals(action)) {
				mediatorListener.OnMediatorDidResized(width, height);
			} else if (ON_MEDIATOR_RESIZED_AD_DISMISSED.equals(action)) {
				mediatorListener.OnMediatorResizedAdDismissed();
			} else if (ON_MEDIATOR_RESIZED_AD_FAILED.equals(action)) {
				mediatorListener.OnMediatorResizedAdFailed(message);
			} else if (ON_MEDIATOR_RESPONSE_MESSAGE.equals(action)) {
				mediatorListener.OnMediatorResponseMessage(message);
			} else if (ON_ADTOUCHED.equals(action)) {
				mediatorListener.onAdTouched();
			} else if (ON_GESTURE_DETECTED.equals(action)) {
				mediatorListener.onGestureDetected();
			} else if (ON_AUTO_REDIRECT_BLOCKED.equals(action)) {
				mediatorListener.onAutoRedirectBlocked(blockedURL);
			} else if (ON_VIDEO_AD_STARTED.equals(action)) {
				mediatorListener.onVideoAdStarted();
			} else if (ON_VIDEO_AD_COMPLETE.equals(action)) {
				mediatorListener.onVideoAdComplete();
			}
		}
	}
}
