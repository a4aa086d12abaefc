package com.syrodex.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;

import com.syrodex.util.FetchURLTask;
import com.syrodex.util.ImageCacheListener;
import com.syrodex.util.RFMExecutorService;
import com.syrodex.util.RFMLog;
import com.syrodex.util.VideoCacheListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RFMNativeAdResponse {
	private String responseJson;
	private int layout;
	private String adChoicesOptUrl;
	private RFMNativeAssets.Image adChoiceIconImage;
	private RFMNativeAssets.Link link;
	private Set<String> impressionTrackers;
	private RFMNativeAssets nativeAssets;
	private VisibilityTracker mVisibilityTracker;
	private ArrayList<ImpressionHandler> mImpressionHandlers;
	private View trackedView;
	private View.OnClickListener clickListener;
	private RFMNativeAdEventsListener eventsListener;
	private boolean destroyed = false;
	private Runnable cleanupRunnable = new Runnable() {

		@Override
		public void run() {
			destroyed = true;
			trackedView = null;
			eventsListener = null;
			if (mVisibilityTracker != null) {
				mVisibilityTracker.stop();
				mVisibilityTracker = null;
			}
			clickListener = null;
			impressionTrackers = null;
			mImpressionHandlers = null;
			if (adChoiceIconImage != null) {
				adChoiceIconImage = null;
			}
		}
	};

	private RFMNativeAdResponse() {
		// Instances are created through fromJSON
	}

	/**
	 * 
	 * @return the response json as string
	 */
	public String getResponseAsJSONString() {
		return responseJson;
	}

	public int getLayout() {
		return layout;
	}

	public String getAdChoicesOptURL() {
		return adChoicesOptUrl;
	}

	public RFMNativeAssets.Image getAdChoiceIconImage() {
		return adChoiceIconImage;
	}

	public Set<String> getImpressionTrackers() {
		return impressionTrackers;
	}

	/**
	 * 
	 * @return the assests of this response, null if unavailable
	 */
	public RFMNativeAssets getNativeAssets() {
		return nativeAssets;
	}

	private void setLink(RFMNativeAssets.Link link) {
		this.link = link;
	}

	public RFMNativeAssets.Link getLink() {
		return link;
	}

	private void setImpressionTrackers(Set<String> impressionTrackers) {
		this.impressionTrackers = impressionTrackers;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	void setAdChoicesOptUrl(String adChoicesOptUrl) {
		this.adChoicesOptUrl = adChoicesOptUrl;
	}

	void setAdChoiceIconImage(RFMNativeAssets.Image adChoiceIcon) {
		this.adChoiceIconImage = adChoiceIcon;
	}

	private void setNativeAssets(RFMNativeAssets nativeAssets) {
		this.nativeAssets = nativeAssets;
	}

	/**
	 * Factory method
	 * 
	 * @param nativeJson
	 * @return an instance of RFMNativeAdResponse, null if no or invalid json was
	 *         provided
	 */
	public static RFMNativeAdResponse fromJSON(String nativeJson) {
		if (nativeJson != null) {
			RFMNativeAdResponse adResponse = new RFMNativeAdResponse();
			adResponse.responseJson = nativeJson;
			try {
				JSONObject jsonObject = new JSONObject(nativeJson).getJSONObject("native");
				if (jsonObject.has("link")) {
					adResponse.setLink(RFMNativeAssets.Link.parse(jsonObject.getJSONObject("link")));
				}
				if (jsonObject.has("imptrackers")) {
					JSONArray jsonArry = jsonObject.getJSONArray("imptrackers");
					Set<String> impTrackers = new HashSet<String>();
					for (int i = 0; i < jsonArry.length(); i++) {
						impTrackers.add(jsonArry.getString(i));
					}
					adResponse.setImpressionTrackers(impTrackers);
				}
				if (jsonObject.has("assets")) {
					adResponse.setNativeAssets(RFMNativeAssets.parseAssets(jsonObject.getJSONArray("assets")));
				}
				return adResponse;
			} catch (Exception e) {
				if (RFMLog.canLogVerbose()) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public RFMNativeAssets.Title getTitle() {
		return nativeAssets != null ? nativeAssets.getAdTitle() : null;
	}

	/**
	 * 
	 * @param dataAssetType
	 *            the requested data asset type
	 * @return the {@link RFMNativeAssets.AssetData} or null if assets are null
	 *         or data asset of the requested type was not found
	 */
	public RFMNativeAssets.AssetData<String> getDataAsset(int dataAssetType) {
		return nativeAssets != null ? nativeAssets.getDataAsset(dataAssetType) : null;
	}

	/**
	 * 
	 * @param imageAssetId
	 *            the requested image asset id
	 * @return the {@link RFMNativeAssets.Image} or null if assets are null or
	 *         image asset with the requested id was not found
	 */
	public RFMNativeAssets.Image getImage(int imageAssetId) {
		return nativeAssets != null ? nativeAssets.getImage(imageAssetId) : null;
	}

	/**
	 * 
	 * @param view
	 *            must be the top root view of the ad design
	 * @param listner
	 *            the events listener
	 * @return true if registration was successful, false otherwise
	 */
	public boolean registerView(View view, RFMNativeAdEventsListener listner) {
		if (view != null && trackedView != view) {
			// A view registered before stops being tracked and clickable
			unregisterView();
			this.eventsListener = listner;
			this.mVisibilityTracker = VisibilityTracker.create(view, 1);
			this.mImpressionHandlers = new ArrayList<ImpressionHandler>(this.impressionTrackers != null ? this.impressionTrackers.size() : 0);
			if (this.impressionTrackers != null) {
				for (String url : this.impressionTrackers) {
					mImpressionHandlers.add(ImpressionHandler.create(url, this.mVisibilityTracker));
				}
			}
			trackedView = view;
			initClickListener();
			view.setOnClickListener(clickListener);
			// Remove any pending cleanup runnable
			new Handler(Looper.getMainLooper()).removeCallbacks(cleanupRunnable);
			return true;
		} else {
			return false;
		}
	}

	private void initClickListener() {
		clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (link == null) {
					if (RFMLog.canLogDebug()) {
						RFMLog.d(RFMNativeAdResponse.class.getSimpleName(), "native",
								"Failed to set click trackers, information unavailable");
					}
				} else {
					Set<String> clickTrckrs = link.getClickTrackers();
					if (clickTrckrs != null) {
						for (String tracker : clickTrckrs) {
							fireClickTracker(tracker);
						}
					}
					if (eventsListener != null) {
						eventsListener.onAdWasClicked();
					}
				}
			}

		};

	}

	private void fireClickTracker(String url) {
		FetchURLTask fetchUrlTask = new FetchURLTask(url, null, null);
		try {
			RFMExecutorService.instance().getExecutorService().submit(fetchUrlTask);
			RFMLog.d(RFMNativeAdResponse.class.getSimpleName(), "loadurl", "Fired Click Tracker");
		} catch (Exception e) {
			RFMLog.e(RFMNativeAdResponse.class.getSimpleName(), "adTracking",
					"Failed to fire tracking URLs" + e.getMessage() + e.getCause());
		}
	}

	public RFMNativeAssets.Video getVideo() {
		return nativeAssets != null ? nativeAssets.getVideo() : null;

	}

	/**
	 * 
	 * @return true if this response object has video assets, false otherwise
	 */
	public boolean hasVideo() {
		return nativeAssets != null && nativeAssets.getVideo() != null;
	}

	/**
	 * Unregisters the view you were tracking, no events will be received after
	 * this. Use {@link #registerView(View, RFMNativeAdEventsListener)} to keep receiving
	 * events
	 */
	public void unregisterView() {
		if (trackedView != null) {
			trackedView.setOnClickListener(null);
		}
		if (mVisibilityTracker != null) {
			mVisibilityTracker.stop();
			mVisibilityTracker = null;
		}
		trackedView = null;
	}

	public void destroy() {
		try {
			nativeAssets.destroy();
		} catch (Exception e) {
			if (RFMLog.canLogDebug()) {
				RFMLog.d(RFMNativeAdResponse.class.getSimpleName(), "native",
						"Failed while cleaning video view " + e.getMessage());
			}
		}
		unregisterView();
		cleanupRunnable.run();
	}

	/**
	 * Pre-caches the video creatives of this response.
	 */
	public void preCacheVideo(@NonNull Context context, @NonNull final VideoCacheListener listener) {
		if (nativeAssets != null) {
			nativeAssets.cacheVideo(context, listener);
		} else {
			listener.onVideoFailedToCache("No video available to cache");
		}
	}

	/**
	 * Pre-caches the images of this response.
	 */
	public void preCacheImages(@NonNull Context context, @NonNull final ImageCacheListener listener) {
		if (nativeAssets != null) {
			nativeAssets.preCacheImages(context,listener);
		} else {
			listener.onImagesFailedToCache("No images to cache");
		}
	}
}
