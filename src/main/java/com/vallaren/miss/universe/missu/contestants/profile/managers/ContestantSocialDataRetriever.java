/*
 * Fetches a member's social posts through the shared RequestManager and converts each
 * FeedItemResponse into a ContestantSocialItemModel. The resulting list keeps the response order
 * and is passed to the caller's listener, while failures are forwarded as the error string. The
 * request is made even when the listener is null, and in that case both outcomes are dropped.
 */
package com.vallaren.miss.universe.missu.contestants.profile.managers;

import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantSocialItemModel;
import com.vallaren.miss.universe.missu.network.OnResponseListener;
import com.vallaren.miss.universe.missu.network.RequestManager;
import com.vallaren.miss.universe.missu.network.response.FeedItemResponse;

import java.util.ArrayList;

/**
 * This class is responsible for retrieving the social posts data.
 */
public class ContestantSocialDataRetriever {


	public interface OnSocialDataRetrieverListener{
		void onDataRetrieved(ArrayList<ContestantSocialItemModel> socialItems);
		void onDataRetrievedFailed(String error);
	}

	public void getMemberSocialPosts(String memberId, OnSocialDataRetrieverListener onSocialDataRetrieverListener){
		RequestManager.getInstance().getMemberSocialPosts(memberId,
			new OnResponseListener<ArrayList<FeedItemResponse>>() {
				@Override
				public void onRequestSucceed(ArrayList<FeedItemResponse> result) {
					if (onSocialDataRetrieverListener != null) {

						// A new list is built for each response, so an empty result still reaches
						// the listener as an empty list.
						ArrayList<ContestantSocialItemModel> contestantSocialItems = new ArrayList<>();

						for (FeedItemResponse socialResponse : result) {
							// Fields are copied one to one, and the source type is reduced to a
							// SocialType inside the model's constructor.
							ContestantSocialItemModel contestantSocialItemModel = new
								ContestantSocialItemModel(socialResponse.getId(),
								socialResponse.getDescription(),
								socialResponse.getLink(),socialResponse.getItemDate(),
								socialResponse.getLandscapeImageUrl(),socialResponse.getSource(),
								socialResponse.getImageWidth(),socialResponse.getImageHeight());

							contestantSocialItems.add(contestantSocialItemModel);
						}

						onSocialDataRetrieverListener.onDataRetrieved(contestantSocialItems);
					}
				}

				@Override
				public void onRequestFailed(String error) {
					if (onSocialDataRetrieverListener != null) {
						onSocialDataRetrieverListener.onDataRetrievedFailed(error);
					}
				}
			});
	}

}
