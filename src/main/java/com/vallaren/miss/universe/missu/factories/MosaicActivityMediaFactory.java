/*
 * Mosaic media factory: feed items open MosaicActivity, with the feed item, contestant and
 * analytics event passed through unchanged.
 */
package com.vallaren.miss.universe.missu.factories;

import android.app.Activity;
import android.content.Intent;

import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantVideoItemModel;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.mosaic.activities.MosaicActivity;

public class MosaicActivityMediaFactory implements IMediaFactory {

    @Override
    public Intent getIntent(Activity activity, BaseFeedModel baseFeedModel, ContestantModel contestantModel, AnalyticsEventName eventNameForAnalytics) {
        return MosaicActivity.getIntent(activity, baseFeedModel, contestantModel, eventNameForAnalytics);
    }

    /**
     * Contestant video items have no route here; this always returns null, so callers must guard
     * against it.
     */
    @Override
    public Intent getIntent(Activity activity, ContestantVideoItemModel item, ContestantModel contestantModel, AnalyticsEventName eventNameForAnalytics) {
        return null;
    }
}
