/*
 * Shows a single YouTube video on top of the base player activity, with share and like controls,
 * or shows an error screen in their place. Callers build the launch Intent with one of the two
 * static factories, and onCreate reads those extras into fields through fetchExtras before
 * building the views. The like checkbox sends guests to a sign-in dialog and then to LoginActivity
 * for a result; onActivityResult replays the toggle once the user is signed in. Lifecycle and
 * orientation callbacks report screen, view and orientation analytics, using the feed model and
 * contestant when they are present.
 */
package com.vallaren.miss.universe.missu.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantVideoItemModel;
import com.vallaren.miss.universe.missu.dialogs.DialogFactory;
import com.vallaren.miss.universe.missu.dialogs.SignInDialog;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.home.model.VideosFeedModel;
import com.vallaren.miss.universe.missu.login.activities.LoginActivity;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;
import com.vallaren.miss.universe.missu.utils.DeepLinkHandler;
import com.vallaren.miss.universe.missu.utils.NumberUtils;
import com.vallaren.miss.universe.missu.utils.log.Log;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * activities to display youtube video either in portrait or landscape
 */

public class YouTubePlayerActivity extends BaseYouTubePlayerActivity {

    /**
     * Read twice: fetchExtras skips it, and only the non-error branch of onCreate copies it into
     * mVideoLink.
     */
    private static final String INTENT_EXTRA_VIDEO_LINK = "intent_extra_video_link";
    /**
     * fetchExtras tests only whether this key is present, so any value put under it turns the
     * error screen on.
     */
    private static final String INTENT_EXTRA_ERROR_LOADING_VIDEO = "intent_error_loading_video";

    /**
     * Optional; its presence makes onResume and onPause use the analytics overloads that carry a
     * contestant.
     */
    private ContestantModel mContestant;
    private BaseFeedModel mFeedModel;
    private CheckBox mLikesCheckbox;
    private String mVideoLink;

    /**
     * Passed to startActivityForResult in promptSigningDialog and matched in onActivityResult to
     * tell the login result apart.
     */
    private static final int SIGN_IN_REQUEST = 2525;
    private boolean mErrorLoadingVideo;


    /**
     * Builds the normal playback Intent, carrying the extras that fetchExtras later reads under
     * the same string keys.
     */
    public static Intent getIntent(Activity context, BaseFeedModel videoFeedModel, ContestantModel contestant, String videoId,
                                   String videoLink, AnalyticsEventName analyticsEventName) {
        Intent intent = new Intent(context, YouTubePlayerActivity.class);
        intent.putExtra("intent_extra_feed_model", videoFeedModel);
        intent.putExtra("intent_extra_contestant_model", contestant);
        intent.putExtra("intent_extra_video_id", videoId);
        intent.putExtra(INTENT_EXTRA_VIDEO_LINK, videoLink);
        intent.putExtra("intent_extra_event_name_for_analytics", analyticsEventName);
        return intent;
    }

    /**
     * No feed model, contestant or video id is added, so the opened screen has a null mFeedModel
     * and an empty title.
     */
    public static Intent getIntentForErrorScreen(Activity callingActivity) {
        Intent intent = new Intent(callingActivity, YouTubePlayerActivity.class);
        intent.putExtra(INTENT_EXTRA_ERROR_LOADING_VIDEO, true);
        intent.putExtra("intent_extra_event_name_for_analytics", AnalyticsEventName.NONE);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because every step below reads the fields it fills.
        fetchExtras();

        // Stays empty when no feed model was passed, which is the case on the error screen.
        String title = "";
        if (mFeedModel != null) {
            title = mFeedModel.getTitle();
        }
        mToolbar.setTitle(convertStringTitle(title));
        mTitleView.setText(convertStringTitle(title));
        LinearLayout errorView = (LinearLayout) findViewById(R.id.no_stream_message_screen);
        mProgressBar.setVisibility(View.GONE);
        mShareBtn = (ImageButton) findViewById(R.id.share_btn);

        // Error screen: the share button is hidden and the error messages replace the player, and
        // initializeYoutube is not called.
        if (mErrorLoadingVideo) {
            errorView.setVisibility(View.VISIBLE);
            mShareBtn.setVisibility(View.GONE);
            mNoLiveStreamPrimaryError.setText(getString(R.string.oops));
            mNoLiveStreamSecondaryError.setText(getString(R.string.failed_to_load_video));
        } else {
            errorView.setVisibility(View.GONE);
            mShareBtn.setVisibility(View.VISIBLE);

            // A final copy is needed so the anonymous click listener can capture the title.
            final String shareTitle = title;

            mShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendShareAnalytics();
                    Intent i = mDeepLinkHandler.getShareIntent(YouTubePlayerActivity.this, DeepLinkHandler.SchemaType.VIDEO, shareTitle, mFeedModel.getId(), null, null);
                    startActivity(i);
                }
            });

            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(INTENT_EXTRA_VIDEO_LINK)) {
                mVideoLink = getIntent().getExtras().getString(INTENT_EXTRA_VIDEO_LINK);
            }

            initializeYoutube();

        }

        // Runs in both branches; initLikesView checks mErrorLoadingVideo itself to hide the
        // checkbox.
        initLikesView();

    }

    /**
     * Only the two feed model subtypes that carry a video link supply one; for any other type the
     * link sent is null.
     */
    private void sendShareAnalytics() {

        String videoLink = null;

        if (mFeedModel instanceof VideosFeedModel) {
            videoLink = ((VideosFeedModel) mFeedModel).getVideoLink();
        }

        if (mFeedModel instanceof ContestantVideoItemModel) {
            videoLink = ((ContestantVideoItemModel) mFeedModel).getVideoLink();
        }

        AnalyticsManager.getInstance().sendTapShareAnalytics(
                mEventNameForAnalytics,
                mFeedModel.getName(),
                mFeedModel.getMediaItemType(),
                mFeedModel.getId(),
                mFeedModel.isLiked(),
                mFeedModel.getLikeCount(),
                mFeedModel.getTitle(),
                videoLink,
                mContestant);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with CalligraphyContextWrapper is what lets Calligraphy apply
        // its fonts to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Sets the checkbox from the feed model's liked state and like count, then attaches the
     * listener so those first calls don't trigger it.
     */
    protected void initLikesView() {

        findViewById(R.id.likes_divider).setVisibility(View.VISIBLE);

        mLikesCheckbox = (CheckBox)findViewById(R.id.youtube_likes);

        if (mErrorLoadingVideo) {
            mLikesCheckbox.setVisibility(View.GONE);
        } else {
            mLikesCheckbox.setVisibility(View.VISIBLE);
            mLikesCheckbox.setChecked(mFeedModel.isLiked());
            mLikesCheckbox.setText(NumberUtils.getTransformedNumber(mFeedModel.getLikeCount(),this));

            mLikesCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A guest's tap is undone at once and a sign-in prompt is shown instead;
                    // signed-in users go straight to doLike.
                    if (AccountManager.getInstance().isGuestUser()) {
                        mLikesCheckbox.setChecked(!mLikesCheckbox.isChecked());
                        //prompt user to sign in / register
                        promptSigningDialog();
                    } else {
                        doLike();
                    }
                }
            });
        }
    }

    /**
     * Flips the liked state from the model's current value: if isLiked is false, the analytics
     * call reports true, the model becomes liked and the box is checked. The like count text is
     * not changed here.
     */
    private void doLike() {
        boolean like = mFeedModel.isLiked();

        AnalyticsManager.getInstance().sendTapFavoriteDataAnalytics(mEventNameForAnalytics, mFeedModel, mContestant, !like);

        mFeedModel.setLiked(!like);
        mLikesCheckbox.setChecked(!like);
    }


    /**
     * Each extra is read only when its key is present, so a field whose key is missing keeps its
     * default (null or false).
     */
    private void fetchExtras() {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("intent_extra_feed_model")) {
            mFeedModel = (BaseFeedModel) getIntent().getExtras().getParcelable("intent_extra_feed_model");
        }

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("intent_extra_contestant_model")) {
            mContestant = (ContestantModel) getIntent().getExtras().getParcelable("intent_extra_contestant_model");
        }

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("intent_extra_video_id")) {
            mVideoId = getIntent().getExtras().getString("intent_extra_video_id");
        }

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("intent_extra_event_name_for_analytics")) {
            mEventNameForAnalytics = (AnalyticsEventName) getIntent().getExtras().getSerializable("intent_extra_event_name_for_analytics");
        }

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(INTENT_EXTRA_ERROR_LOADING_VIDEO)) {
            mErrorLoadingVideo = getIntent().getExtras().containsKey(INTENT_EXTRA_ERROR_LOADING_VIDEO);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs only after a successful return from the login screen started with SIGN_IN_REQUEST.
        if (requestCode == SIGN_IN_REQUEST && resultCode == RESULT_OK) {
            Log.d("onActivityResult");
            if (!AccountManager.getInstance().isGuestUser()) {
                // Re-applies the toggle that was undone for the guest; now that the user is signed
                // in, the listener calls doLike with it.
                mLikesCheckbox.setChecked(!mLikesCheckbox.isChecked());
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any orientation other than landscape, including undefined, is reported as portrait; the
        // id is null when there is no feed model.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AnalyticsManager.getInstance().sendViewLandscapeAnalytics(mFeedModel != null ? mFeedModel.getId() : null);
        } else {
            AnalyticsManager.getInstance().sendViewPortraitAnalytics(mFeedModel != null ? mFeedModel.getId() : null);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counterpart of the call in onPause: both choose the overload by whether a contestant is
        // present and send the same title, id and link.
        if (mContestant == null) {
            AnalyticsManager.getInstance().sendScreenAppearsAnalyticsAndIncrement(
                    AnalyticsScreenName.VIDEO_VIEW,
                    AnalyticsScreenType.CONTENT_VIEW,
                    mEventNameForAnalytics,
                    mFeedModel != null ? mFeedModel.getTitle() : null,
                    mFeedModel != null ? mFeedModel.getId() : null,
                    mVideoLink);
        } else {
            AnalyticsManager.getInstance().sendScreenAppearsAnalyticsAndIncrement(
                    AnalyticsScreenName.VIDEO_VIEW,
                    AnalyticsScreenType.CONTENT_VIEW,
                    mEventNameForAnalytics,
                    mFeedModel != null ? mFeedModel.getTitle() : null,
                    mFeedModel != null ? mFeedModel.getId() : null,
                    mVideoLink,
                    mContestant);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mContestant == null) {
            AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(
                    AnalyticsScreenName.VIDEO_VIEW,
                    AnalyticsScreenType.CONTENT_VIEW,
                    mEventNameForAnalytics,
                    mFeedModel != null ? mFeedModel.getTitle() : null,
                    mFeedModel != null ? mFeedModel.getId() : null,
                    mVideoLink);
        } else {
            AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(
                    AnalyticsScreenName.VIDEO_VIEW,
                    AnalyticsScreenType.CONTENT_VIEW,
                    mEventNameForAnalytics,
                    mFeedModel != null ? mFeedModel.getTitle() : null,
                    mFeedModel != null ? mFeedModel.getId() : null,
                    mVideoLink,
                    mContestant);
        }
    }



    @Override
    protected void promptSigningDialog() {
        // Each choice on the dialog is reported with sendMustSignInToLikeAnalytics, true for
        // sign-in and false for cancel, and then the dialog is dismissed.
        final SignInDialog signInDialog = DialogFactory.getPromptSignInDialog(this);

        signInDialog.setOnDialogButtonClickedListener(new SignInDialog.OnDialogButtonClickedListener() {
            @Override
            public void onSignInButtonClickedListener() {
                signInDialog.dismiss();
                AnalyticsManager.getInstance().sendMustSignInToLikeAnalytics(true, mContestant);
                Intent intent = LoginActivity.getIntent(YouTubePlayerActivity.this);
                // The result comes back to onActivityResult, which completes the like only if the
                // user is no longer a guest.
                startActivityForResult(intent, SIGN_IN_REQUEST);
                Log.d("sign in confirmed");
            }

            @Override
            public void onCancelClickedListener() {
                AnalyticsManager.getInstance().sendMustSignInToLikeAnalytics(false, mContestant);
                signInDialog.dismiss();
                Log.d("prompt sign in confirmation dialog canceled");
            }
        });

        signInDialog.show();
    }
}
