/*
 * Shows a photo gallery reported to analytics as the MY_PHOTOS screen of type MY_LIKES. Its static
 * builders fill the same extras under the same keys as the other gallery's builders but target
 * this class. The lifecycle callbacks report the first item of the inherited mMediaList, which
 * therefore must not be empty.
 */
package com.vallaren.miss.universe.missu.activities;

import android.app.Activity;
import android.content.Intent;

import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.entities.MosaicImageData;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;

import java.util.ArrayList;

public class LikedGalleryActivity extends BaseGalleryActivity {
    /**
     * Reports the screen as appearing, with an increment, using the first slide's image
     * description and id after the superclass has resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().sendScreenAppearsAnalyticsAndIncrement(AnalyticsScreenName.MY_PHOTOS,
                AnalyticsScreenType.MY_LIKES, mEventNameForAnalytics,
                mMediaList.get(0).getImageDescription(),
                String.valueOf(mMediaList.get(0).getId()), mContestant);
    }

    /**
     * Unlike onResume, the disappear event puts the first slide's like count, as text, in the slot
     * where onResume puts the description. It is sent before the superclass pause rather than
     * after it.
     */
    @Override
    public void onPause() {
        AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(AnalyticsScreenName.MY_PHOTOS,
                AnalyticsScreenType.MY_LIKES, mEventNameForAnalytics,
                String.valueOf(mMediaList.get(0).getLikeCount()), String.valueOf(mMediaList.get(0).getId()),
                mContestant);
        super.onPause();
    }

    /**
     * Feed variant: the caller-supplied title is used, the gallery flag is true and no contestant
     * extra is set.
     */
    public static Intent getIntentForFeedGallery(Activity callingActivity, int currentPosition,
                                                 ArrayList<MosaicImageData> listOfGallerySlides, String galleryTitle,
                                                 AnalyticsEventName eventNameForAnalytics) {
        Intent intent = new Intent(callingActivity, LikedGalleryActivity.class);
        intent.putExtra("intent_extra_position", currentPosition);
        intent.putExtra("intent_extra_title", galleryTitle);
        intent.putExtra("intent_extra_is_gallery", true);
        intent.putExtra("intent_event_name_for_analytics", eventNameForAnalytics);
        intent.putParcelableArrayListExtra("intent_extra_media_list", listOfGallerySlides);
        return intent;
    }

    /**
     * Uses the contestant's display name as the title and stores the contestant as an extra with
     * the gallery flag false. The contestant must not be null, because getDisplayName is called on
     * it directly.
     */
    public static Intent getIntentForContestantGallery(Activity callingActivity, int currentPosition,
                                                       ArrayList<MosaicImageData> listOfGallerySlides,
                                                       ContestantModel contestant,
                                                       AnalyticsEventName eventNameForAnalytics) {
        Intent intent = new Intent(callingActivity, LikedGalleryActivity.class);
        intent.putExtra("intent_extra_position", currentPosition);
        intent.putExtra("intent_extra_title", contestant.getDisplayName().toString());
        intent.putExtra("intent_extra_is_gallery", false);
        intent.putExtra("intent_extra_contestant", contestant);
        intent.putExtra("intent_event_name_for_analytics", eventNameForAnalytics);
        intent.putParcelableArrayListExtra("intent_extra_media_list", listOfGallerySlides);
        return intent;
    }

    /**
     * Name-only variant: it leaves out the contestant extra and keeps the gallery flag false.
     */
    public static Intent getIntentForContestantGallery(Activity callingActivity, int currentPosition,
                                                       ArrayList<MosaicImageData> listOfGallerySlides,
                                                       String contestantName,
                                                       AnalyticsEventName eventNameForAnalytics) {
        Intent intent = new Intent(callingActivity, LikedGalleryActivity.class);
        intent.putExtra("intent_extra_position", currentPosition);
        intent.putExtra("intent_extra_title", contestantName);
        intent.putExtra("intent_extra_is_gallery", false);
        intent.putExtra("intent_event_name_for_analytics", eventNameForAnalytics);
        intent.putParcelableArrayListExtra("intent_extra_media_list", listOfGallerySlides);
        return intent;
    }
}
