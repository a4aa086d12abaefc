/*
 * Fetches a member's videos through the shared RequestManager and turns each FeedItemResponse into
 * a ContestantVideoItemModel via FeedModelFactory. The list keeps the response order and goes to
 * the listener, and a failure is forwarded as its string. A null listener still triggers the
 * request but discards its outcome.
 */
package com.vallaren.miss.universe.missu.contestants.profile.managers;

import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantVideoItemModel;
import com.vallaren.miss.universe.missu.home.model.FeedModelFactory;
import com.vallaren.miss.universe.missu.network.OnResponseListener;
import com.vallaren.miss.universe.missu.network.RequestManager;
import com.vallaren.miss.universe.missu.network.response.FeedItemResponse;

import java.util.ArrayList;

/**
 * This class is responsible for retrieving the Video data.
 */
public class ContestantVideoDataRetriever {

	public interface OnVideoDataRetrieverListener {
		void onDataRetrieved(ArrayList<ContestantVideoItemModel> videos);

		void onDataRetrievedFailed(String error);
	}

	public void getMemberVideos(String memberId, OnVideoDataRetrieverListener onVideoDataRetrieverListener) {
		RequestManager.getInstance().getMemberVideos(memberId,
			new OnResponseListener<ArrayList<FeedItemResponse>>() {
				@Override
				public void onRequestSucceed(ArrayList<FeedItemResponse> result) {
					if (onVideoDataRetrieverListener != null) {

						ArrayList<ContestantVideoItemModel> videos = new ArrayList<>();

						for (FeedItemResponse videoResponse : result) {

							// A new factory is created for every item, and the conversion rules
							// live in FeedModelFactory rather than here.
							ContestantVideoItemModel videoFeedModel = new FeedModelFactory().getContestantVideoModel(videoResponse);

							videos.add(videoFeedModel);
						}

						// Called even when no videos came back, with an empty list.
						onVideoDataRetrieverListener.onDataRetrieved(videos);
					}
				}

				@Override
				public void onRequestFailed(String error) {
					if (onVideoDataRetrieverListener != null) {
						onVideoDataRetrieverListener.onDataRetrievedFailed(error);
					}
				}
			});
	}

}
