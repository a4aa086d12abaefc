/*
 * News media factory that opens a feed item as an article in NewsWebViewActivity.
 */
package com.vallaren.miss.universe.missu.factories;

import android.app.Activity;
import android.content.Intent;

import com.vallaren.miss.universe.missu.activities.NewsWebViewActivity;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantVideoItemModel;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;

public class NewActivityMediaFactory implements IMediaFactory {

    @Override
    public Intent getIntent(Activity activity, BaseFeedModel baseFeedModel, ContestantModel contestantModel, AnalyticsEventName eventNameForAnalytics) {
        return NewsWebViewActivity.getIntent(activity, baseFeedModel, eventNameForAnalytics, NewsWebViewActivity.UrlType.ARTICLE);
    }

    @Override
    public Intent getIntent(Activity activity, ContestantVideoItemModel item, ContestantModel contestantModel, AnalyticsEventName eventNameForAnalytics) {
        return null;
    }
}
