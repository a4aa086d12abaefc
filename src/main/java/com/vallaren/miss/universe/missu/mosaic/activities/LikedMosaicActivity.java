/*
 * Gallery mosaic screen for a liked gallery. A static builder packs the feed model and analytics
 * event into an intent, and onCreate shows either the liked-gallery fragment or the error
 * fragment. The lifecycle methods send screen-appear and screen-disappear analytics for the feed
 * model. Tapping share sends share analytics and then starts a share intent for the gallery.
 */
package com.vallaren.miss.universe.missu.mosaic.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;
import com.vallaren.miss.universe.missu.mosaic.fragments.LikedMosaicFragment;
import com.vallaren.miss.universe.missu.mosaic.fragments.MosaicFragment;
import com.vallaren.miss.universe.missu.utils.DeepLinkHandler;

public class LikedMosaicActivity extends BaseMosaicActivity {


    /**
     * The feed model must not be null, since its title and id are read here to fill the title and
     * gallery id extras that the base activity reads in onCreate.
     */
    public static Intent getIntent(Activity callingActivity,
                                   BaseFeedModel feedModel,
                                   AnalyticsEventName analyticsEventName) {
        Intent intent = new Intent(callingActivity, LikedMosaicActivity.class);
        intent.putExtra(BaseMosaicActivity.INTENT_EXTRA_FEED_MODEL, feedModel);
        intent.putExtra(BaseMosaicActivity.INTENT_EXTRA_TITLE, feedModel.getTitle());
        intent.putExtra(BaseMosaicActivity.INTENT_EXTRA_GALLERY_ID, feedModel.getId());
        intent.putExtra(BaseMosaicActivity.EXTRA_EVENT_NAME_FOR_ANALYTICS, analyticsEventName);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the base onCreate fills mErrorLoadingGallery, mFeedModel and
        // mEventNameForAnalytics, which the branch below reads.
        super.onCreate(savedInstanceState);

        if (mErrorLoadingGallery) {
            replaceFragment(MosaicFragment.newInstanceForErrorScreen(), false);
        } else {
            replaceFragment(
                    LikedMosaicFragment.newInstance(mFeedModel, mEventNameForAnalytics),
                    false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The error screen is started without a feed model
        if (mFeedModel == null) {
            return;
        }
        AnalyticsManager.getInstance().sendScreenAppearsAnalyticsAndIncrement(AnalyticsScreenName.GALLERY_VIEW,
                AnalyticsScreenType.CONTENT_VIEW, mEventNameForAnalytics, mFeedModel.getTitle(), mFeedModel.getId(), "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same guard as onResume, so appear and disappear events stay paired.
        if (mFeedModel == null) {
            return;
        }
        AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(AnalyticsScreenName.GALLERY_VIEW,
                AnalyticsScreenType.CONTENT_VIEW, mEventNameForAnalytics, mFeedModel.getTitle(), mFeedModel.getId());
    }

    /**
     * Uses the same extras as the base builder but targets this class. Static methods are hidden
     * rather than overridden, so this screen opens in error mode only when called as
     * LikedMosaicActivity.getIntentForErrorScreen.
     */
    public static Intent getIntentForErrorScreen(Activity callingActivity) {
        Intent intent = new Intent(callingActivity, LikedMosaicActivity.class);
        intent.putExtra(BaseMosaicActivity.EXTRA_ERROR_LOADING_GALLERY, true);
        intent.putExtra(BaseMosaicActivity.EXTRA_EVENT_NAME_FOR_ANALYTICS, AnalyticsEventName.NONE);

        return intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the share button is handled here; the tap is recorded in analytics before the
            // share intent leaves this screen.
            case R.id.share_btn:
                AnalyticsManager.getInstance().sendTapShareAnalytics(mEventNameForAnalytics,
                        mFeedModel.getName(), mFeedModel.getMediaItemType(), mFeedModel.getId(), mFeedModel.isLiked(),
                        mFeedModel.getLikeCount(), mFeedModel.getTitle(), null, null);

                Intent intent = mDeepLinkHandler.getShareIntent(this,
                        DeepLinkHandler.SchemaType.GALLERY, mFeedModel.getTitle(), mFeedModel.getId(), null, null);

                startActivity(intent);
                break;
        }
    }
}
