/*
 * Video media factory that picks the player from the item's video source. YouTube sources go to
 * YouTubePlayerActivity with the id, link, contestant and analytics event, and every other source
 * goes to OverVideoPlayerActivity with only the title.
 */
package com.vallaren.miss.universe.missu.factories;

import android.app.Activity;
import android.content.Intent;

import com.vallaren.miss.universe.missu.activities.OverVideoPlayerActivity;
import com.vallaren.miss.universe.missu.activities.YouTubePlayerActivity;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantVideoItemModel;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.home.model.VideosFeedModel;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;

public class YouTubeActivityMediaFactory implements IMediaFactory {

    @Override
    public Intent getIntent(Activity activity, BaseFeedModel baseFeedModel, ContestantModel contestantModel, AnalyticsEventName eventNameForAnalytics) {
        // The cast expects only video feed items here; a feed item of any other class throws
        // ClassCastException.
        VideosFeedModel videoFeedModel = (VideosFeedModel) baseFeedModel;

        Intent intent;
        switch (videoFeedModel.getVideoSource()) {
            case YOUTUBE:
                intent = YouTubePlayerActivity.getIntent(activity, baseFeedModel, contestantModel, videoFeedModel.getMediaId(), videoFeedModel.getVideoLink(), eventNameForAnalytics);
                break;
            // For non-YouTube sources the contestant and analytics event are dropped, and only the
            // title is passed on.
            default:
                intent = OverVideoPlayerActivity.getIntent(activity, baseFeedModel.getTitle());
        }
        return intent;
    }

    @Override
    public Intent getIntent(Activity activity, ContestantVideoItemModel item, ContestantModel contestantModel, AnalyticsEventName eventNameForAnalytics) {
        Intent intent;
        switch (item.getVideoSourceType()) {
            case YOUTUBE:
                intent = YouTubePlayerActivity.getIntent(activity, item, contestantModel, item.getVideoId(), item.getVideoLink(), eventNameForAnalytics);
                break;
            default:
                intent = OverVideoPlayerActivity.getIntent(activity, item.getVideoTitle());
        }
        return intent;
    }
}
