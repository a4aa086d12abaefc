/*
 * Shows one contestant's profile: a header with banner, name, hometown and an optional ribbon, a
 * like button, and a pager with bio, photos, videos and social fragments. The contestant either
 * arrives in the launching intent and is rendered at once in onCreate, or only a pageant type
 * arrives and its winner is fetched through ContestantsManager, with the listener running the same
 * setup once the answer comes. Setup always runs initViews, initTabsAndViewPager,
 * applyContestantData and setupLikeButton in that order, all reading the shared mContestantModel.
 * Screen appear and disappear analytics follow the selected tab through resume, pause and tab
 * switches, and a guest's like goes through login before it is applied.
 */
package com.vallaren.miss.universe.missu.contestants.profile.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.MainActivity;
import com.vallaren.miss.universe.missu.activities.NetworkConnectivityAwareActivity;
import com.vallaren.miss.universe.missu.activities.TabLayoutHandler;
import com.vallaren.miss.universe.missu.adapters.TabsViewPagerAdapter;
import com.vallaren.miss.universe.missu.contestants.managers.ContestantsManager;
import com.vallaren.miss.universe.missu.contestants.managers.OnContestantsRetrievedListener;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.contestants.profile.ContestantProfileScreenType;
import com.vallaren.miss.universe.missu.contestants.profile.fragments.ContestantProfileBaseFragment;
import com.vallaren.miss.universe.missu.contestants.profile.fragments.ContestantProfileBioFragment;
import com.vallaren.miss.universe.missu.contestants.profile.fragments.ContestantProfilePhotosFragment;
import com.vallaren.miss.universe.missu.contestants.profile.fragments.ContestantProfileSocialFragment;
import com.vallaren.miss.universe.missu.contestants.profile.fragments.ContestantProfileVideosFragment;
import com.vallaren.miss.universe.missu.contestants.profile.interfaces.IOnScreenTypeRetreiver;
import com.vallaren.miss.universe.missu.dialogs.DialogFactory;
import com.vallaren.miss.universe.missu.dialogs.SignInDialog;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.factories.cloudinary.CloudinaryUrlGenerator;
import com.vallaren.miss.universe.missu.login.activities.LoginActivity;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;
import com.vallaren.miss.universe.missu.utils.DeepLinkHandler;
import com.vallaren.miss.universe.missu.utils.NumberUtils;
import com.vallaren.miss.universe.missu.utils.ViewUtils;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.vallaren.miss.universe.missu.views.CheckableImageView;
import com.vallaren.miss.universe.missu.views.NoDataView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;

public class ContestantProfileActivity extends NetworkConnectivityAwareActivity implements View.OnClickListener {

    /**
     * Length in milliseconds of the like button's scale-in and scale-out animations.
     */
    public static final int ANIMATION_DURATION = 150;
    /**
     * Public key paired with the pageant-type getIntent; its presence makes onCreate fetch that
     * pageant's winner.
     */
    public static final String EXTRA_WINNER_TYPE = "extras.WINNER_TYPE";
    /**
     * Private, so a contestant can only be passed in through the first getIntent overload.
     */
    private static final String EXTRA_CONTESTANT = "extras.EXTRA_CONTESTANT";
    private static final String EXTRA_EVENT_NAME_FOR_ANALYTICS = "extras.EXTRA_EVENT_NAME_FOR_ANALYTICS";
    /**
     * Pages kept alive on each side of the current one; with four tabs, 3 means every fragment
     * stays created while the user switches tabs.
     */
    private static final int NUMBER_OF_ALIVE_NEIGHBOUR_TABS = 3;
    /**
     * Stays null until setupLikeButton runs, so code that can run before a fetched contestant
     * arrives (the failure callback, showLikeButton, hideLikeButton) checks it first.
     */
    private LinearLayout mLikeButton;
    private CircularProgressView mProgressBar;
    private ImageButton mShareImageBtn;
    private TabsViewPagerAdapter mTabsViewPagerAdapter;
    private DeepLinkHandler mDeepLinkHandler;
    /**
     * Null while a winner fetch is pending; sendFirstTimeScreenAppear checks it for that reason.
     */
    private ContestantModel mContestantModel;
    private NoDataView mNoDataView;
    private AnalyticsEventName mEventNameForAnalytics;
    /**
     * Index of the selected tab, 0 for bio through 3 for social, matching the order fragments are
     * added; it starts at 0, so the first appear event is for bio.
     */
    private int mSelectedTabPosition;
    private CheckableImageView mLikeCheckBox;
    private View mLoadingContestantProfileView;
    private TextView mLikesText;
    /**
     * Receives the winner fetch. The list callback has an empty body; only the single-contestant
     * callback drives this screen.
     */
    private OnContestantsRetrievedListener mOnContestantsRetrievedListener = new OnContestantsRetrievedListener() {
        @Override
        public void onContestantItemsRetrievedSucceeded(ArrayList<ContestantModel> contestantModels) {
        }

        @Override
        public void onContestantItemsRetrievedSucceeded(ContestantModel contestantModel) {
            // The answer can come after the user has left, so views of a closing activity are left
            // untouched and only a log line is written.
            if (!isFinishing()) {
                mContestantModel = contestantModel;
                initViews();
                initTabsAndViewPager();
                applyContestantData();
                // The loading overlay (and the error view of a failed try) is hidden only after the
                // header, tabs and data are in place.
                mLoadingContestantProfileView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.GONE);

                // onResume already ran while mContestantModel was null and skipped its event, so
                // the appear event for the current tab is sent here instead.
                sendFirstTimeScreenAppear();
                setupLikeButton();
            } else {
                Log.d("can't do operations, activity finished");
            }
        }

        @Override
        public void onContestantItemsRetrievedFailed() {
            if (!isFinishing()) {
                // NoDataView's try-again button, wired in onCreate, repeats the fetch.
                mNoDataView.setVisibility(View.VISIBLE);
                // mLikeButton is null unless setupLikeButton has already run.
                if (mLikeButton != null) {
                    mLikeButton.setVisibility(View.GONE);
                }
                mLoadingContestantProfileView.setVisibility(View.GONE);
            } else {
                Log.d("can't do operations, activity finished");
            }
        }
    };

    /**
     * Builds an intent with a ready contestant, so onCreate renders it without a fetch; the model
     * travels as a Parcelable because onCreate reads it with getParcelableExtra.
     */
    public static Intent getIntent(Activity callingActivity, ContestantModel contestant, AnalyticsEventName eventNameForAnalytics) {
        Intent intent = new Intent(callingActivity, ContestantProfileActivity.class);
        intent.putExtra(EXTRA_CONTESTANT, contestant);
        intent.putExtra(EXTRA_EVENT_NAME_FOR_ANALYTICS, eventNameForAnalytics);
        return intent;
    }

    /**
     * Builds an intent with only a pageant type; onCreate fetches that pageant's winner, and the
     * enum travels as a Serializable.
     */
    public static Intent getIntent(Activity callingActivity, PageantTypes winnerType, AnalyticsEventName eventNameForAnalytics) {
        Intent intent = new Intent(callingActivity, ContestantProfileActivity.class);
        intent.putExtra(EXTRA_WINNER_TYPE, winnerType);
        intent.putExtra(EXTRA_EVENT_NAME_FOR_ANALYTICS, eventNameForAnalytics);
        return intent;
    }

    /**
     * Reads the extras and picks the path: a contestant extra sets up everything synchronously,
     * while a winner-type extra starts an asynchronous fetch and wires the retry button. The
     * analytics event name is read first because both paths hand it on to fragments and analytics.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contestant_profile);
        mNoDataView = (NoDataView) findViewById(R.id.contestant_profile_no_data_view);
        // Hidden at start; only the fetch failure callback shows it.
        mNoDataView.setVisibility(View.GONE);
        mNoDataView.setNoDataFoundImage(R.drawable.contestants_icon_big);
        mLoadingContestantProfileView = findViewById(R.id.loading_contestant_profile_view);
        // Forwarded unchanged to every fragment and analytics call.
        mEventNameForAnalytics = (AnalyticsEventName) getIntent().getSerializableExtra(EXTRA_EVENT_NAME_FOR_ANALYTICS);
        mShareImageBtn = (ImageButton) findViewById(R.id.share_btn);
        mDeepLinkHandler = new DeepLinkHandler();
        final ContestantModel contestantModel = getIntent().getParcelableExtra(EXTRA_CONTESTANT);
        final PageantTypes winnerType = (PageantTypes) getIntent().getSerializableExtra(EXTRA_WINNER_TYPE);
        // The loading overlay is hidden first because this path makes no request.
        if (contestantModel != null) {
            mLoadingContestantProfileView.setVisibility(View.GONE);
            mContestantModel = contestantModel;
            initViews();
            initTabsAndViewPager();
            applyContestantData();
            // setupLikeButton comes last in both paths, after mContestantModel has been assigned,
            // because it reads the liked state and like count from the model.
            setupLikeButton();
        }
        if (winnerType != null) {
            ContestantsManager.getInstance().getWinnerByPageantTypes(winnerType, mOnContestantsRetrievedListener);
            // A retry shows the loading overlay again and repeats the same request with the same
            // listener; either callback hides the overlay again.
            mNoDataView.setTryAgainButtonClickListener(new NoDataView.OnTryAgainButtonClickListener() {
                @Override
                public void onTryAgainClicked() {
                    mLoadingContestantProfileView.setVisibility(View.VISIBLE);
                    ContestantsManager.getInstance().getWinnerByPageantTypes(winnerType, mOnContestantsRetrievedListener);
                }
            });
        }
        // Share taps go to this activity's onClick.
        mShareImageBtn.setOnClickListener(this);

    }

    /**
     * Looks up the like views, seeds the check mark from the model's liked state, makes the button
     * visible and sends its taps to onLikeClicked.
     */
    private void setupLikeButton() {
        mLikeButton = (LinearLayout) findViewById(R.id.contestant_likes_button);
        mLikeCheckBox = (CheckableImageView) findViewById(R.id.contestent_likes);
        mLikeCheckBox.setChecked(mContestantModel.isLiked());
        mLikeButton.setVisibility(View.VISIBLE);
        setLikeText();
        mLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onLikeClicked();
            }
        });
    }

    private void setLikeText() {
        mLikesText = (TextView) findViewById(R.id.contestant_likes_button_text);
        // NumberUtils turns the raw like count into display text. When that text is empty, the
        // button switches to the round pill background, the count label is hidden, and the icon is
        // centred.
        String likesCount = NumberUtils.getTransformedNumber(mContestantModel.getLikeCount(), this);
        if (TextUtils.isEmpty(likesCount)) {
            mLikeButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_pill_button_selector, null));
            mLikesText.setVisibility(View.GONE);
            mLikeButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            mLikesText.setText(likesCount);
        }
        mLikesText.setText(likesCount);
    }


    /**
     * Guests get the sign-in prompt instead of a like, and signed-in users toggle at once. For a
     * guest, the like is completed later in onActivityResult, after login succeeds.
     */
    private void onLikeClicked() {
        if (AccountManager.getInstance().isGuestUser()) { // not logged in
            mLikeCheckBox.setChecked(mLikeCheckBox.isChecked());
            promptSignInDialog();
        } else {
            doLike();
        }
    }

    /**
     * Toggles the liked state locally. Analytics receive the new value before the model and check
     * mark change; for example, with isLiked false the event carries true, then the model and the
     * check mark both become true.
     */
    private void doLike() {
        boolean like = mContestantModel.isLiked();
        AnalyticsManager.getInstance().sendTapFavoriteDataAnalytics(mEventNameForAnalytics, mContestantModel, !like);
        mContestantModel.setLiked(!like);
        mLikeCheckBox.setChecked(!like);
    }

    /**
     * On sign in, the dialog closes, the must-sign-in event is logged with true, and LoginActivity
     * starts with request code 2525, which onActivityResult matches. On cancel, the event is
     * logged with false and the dialog closes.
     */
    public void promptSignInDialog() {
        final SignInDialog signInDialog = DialogFactory.getPromptSignInDialog(this);
        signInDialog.setOnDialogButtonClickedListener(new SignInDialog.OnDialogButtonClickedListener() {
            @Override
            public void onSignInButtonClickedListener() {
                signInDialog.dismiss();
                AnalyticsManager.getInstance().sendMustSignInToLikeAnalytics(true, mContestantModel);
                Intent intent = LoginActivity.getIntent(ContestantProfileActivity.this);
                startActivityForResult(intent, MainActivity.SIGN_IN_REQUEST);
                Log.d("sign in confirmed");
            }

            @Override
            public void onCancelClickedListener() {
                AnalyticsManager.getInstance().sendMustSignInToLikeAnalytics(false, mContestantModel);
                signInDialog.dismiss();
                Log.d("prompt sign in confirmation dialog canceled");
            }
        });
        signInDialog.show();
    }

    /**
     * Fills the header from mContestantModel. getDisplayName and getRegionTitle are converted with
     * toString before use. ViewUtils.setOrHide gets each text with its view, and for the hometown
     * also with its container.
     */
    private void applyContestantData() {
        ImageView contestantProfilePicture = (ImageView) findViewById(R.id.contestant_profile_picture);

        TextView contestantTitle = (TextView) findViewById(R.id.contestant_profile_title);
        TextView contestantHomeTown = (TextView) findViewById(R.id.contestant_profile_home_town);
        TextView contestantFullName = (TextView) findViewById(R.id.contestant_profile_full_name);
        TextView titleholderRibbon = (TextView) findViewById(R.id.titleholder_ribbon);
        ViewGroup contestantHomeTownContainer = (ViewGroup) findViewById(R.id.contestant_profile_home_town_container);

        ViewUtils.setOrHide(mContestantModel.getDisplayName().toString(), contestantFullName);
        ViewUtils.setOrHide(mContestantModel.getHomeTown(), contestantHomeTown, contestantHomeTownContainer);
        ViewUtils.setOrHide(mContestantModel.getRegionTitle().toString(), contestantTitle);

        //apply titleholder ribbon if needed
        if (mContestantModel.isTitleholder() && !TextUtils.isEmpty(mContestantModel.getRank())) {
            //choose ribbon color by pageant
            switch (mContestantModel.getSuperRegionIdEnum()) {
                // The gold ribbon is for MISS_UNIVERSE and the pink one for MISS_USA and
                // MISS_TEEN_USA; any other super-region keeps the ribbon background from the
                // layout.
                case MISS_UNIVERSE:
                    titleholderRibbon.setBackground(getResources().getDrawable(R.drawable.ribbon_gold));
                    break;
                case MISS_USA:
                case MISS_TEEN_USA:
                    titleholderRibbon.setBackground(getResources().getDrawable(R.drawable.ribbon_pink));
                    break;
            }

            // Rank, a space, then year; a rank R and year Y give "R Y".
            String ribbonText = mContestantModel.getRank() + " " + mContestantModel.getYear();
            titleholderRibbon.setText(ribbonText);
            titleholderRibbon.setVisibility(View.VISIBLE);
            // A titleholder's name turns white and the region title is hidden; the else branch
            // sets all three views explicitly, so either case leaves them consistent.
            contestantFullName.setTextColor(getResources().getColor(R.color.white));
            contestantTitle.setVisibility(View.GONE);

        } else {
            titleholderRibbon.setVisibility(View.GONE);
            contestantFullName.setTextColor(getResources().getColor(R.color.orange_dba342));
            contestantTitle.setVisibility(View.VISIBLE);
        }

        //load banner image
        String contestantsBannerImageUrl = CloudinaryUrlGenerator.getInstance().getContestantsBannerImageUrl(mContestantModel.getBannerImage());
        // The banner URL comes from the model's banner image value; Glide loads it as a bitmap,
        // keeps it in the disk cache, and shows the same placeholder while loading and on error.
        Glide.with(this).load(contestantsBannerImageUrl).
                asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.contestant_profile_image_place_holder)
                .error(R.drawable.contestant_profile_image_place_holder)
                .into(contestantProfilePicture);

    }

    /**
     * The toolbar is optional and null-checked. Its back arrow finishes the activity, and its
     * title is a single space, so no text shows.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_circle_selector);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            toolbar.setTitle(" ");
        }

        // The centre progress bar is hidden here and nothing in this class shows it again.
        mProgressBar = (CircularProgressView) findViewById(R.id.progress_bar_in_the_middle_of_the_screen);
        mProgressBar.setVisibility(View.GONE);

        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll);
        // setFillViewport(true) stretches the scroll content to at least the viewport height.
        nestedScrollView.setFillViewport(true);
    }

    /**
     * Sends the appear event for the current tab whenever the screen returns; on the fetch path
     * the model is still null the first time, and the listener sends it later.
     */
    @Override
    public void onResume() {
        super.onResume();
        sendFirstTimeScreenAppear();
    }

    /**
     * Maps the tab index straight to a screen type, relying on the order fragments are added;
     * indexes outside 0 to 3 send nothing. onTabSelected asks the fragment for its type instead.
     */
    private void sendFirstTimeScreenAppear() {
        if (mContestantModel != null) {
            switch (mSelectedTabPosition) {
                case 0:
                    sendScreenAppearAnalytics(AnalyticsScreenType.BIO);
                    break;
                case 1:
                    sendScreenAppearAnalytics(AnalyticsScreenType.PHOTOS);
                    break;
                case 2:
                    sendScreenAppearAnalytics(AnalyticsScreenType.VIDEOS);
                    break;
                case 3:
                    sendScreenAppearAnalytics(AnalyticsScreenType.SOCIAL);
                    break;
            }
        }
    }

    /**
     * The appear event carries the contestant id and the whole model, plus the event name from the
     * launching intent.
     */
    private void sendScreenAppearAnalytics(AnalyticsScreenType analyticsScreenType) {
        AnalyticsManager.getInstance()
                .sendScreenAppearsAnalytics(AnalyticsScreenName.CONTESTANT,
                                            analyticsScreenType,
                                            mContestantModel.getId(),
                                            mEventNameForAnalytics,
                                            mContestantModel);
    }

    /**
     * Pairs with onResume's appear event. Before a fetched contestant arrives the adapter is null,
     * and the helper sends nothing.
     */
    @Override
    public void onPause() {
        super.onPause();
        sendScreenDisappearAnalytics(mSelectedTabPosition);
    }

    /**
     * Adds the four fragments in fixed order BIO, PHOTOS, VIDEOS, SOCIAL;
     * sendFirstTimeScreenAppear's indexes and the bio-only like button both depend on this order.
     */
    private void initTabsAndViewPager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.contestant_profile_view_pager);
        viewPager.setOffscreenPageLimit(NUMBER_OF_ALIVE_NEIGHBOUR_TABS);

        mTabsViewPagerAdapter = new TabsViewPagerAdapter(getSupportFragmentManager());
        mTabsViewPagerAdapter.addFragment(ContestantProfileBioFragment.newInstance(mContestantModel, mEventNameForAnalytics, ContestantProfileScreenType.BIO),
                                          getString(R.string.bio));
        mTabsViewPagerAdapter.addFragment(ContestantProfilePhotosFragment.newInstance(mContestantModel, mEventNameForAnalytics, ContestantProfileScreenType.PHOTOS),
                                          getString(R.string.photos));
        mTabsViewPagerAdapter.addFragment(ContestantProfileVideosFragment.newInstance(mContestantModel, mEventNameForAnalytics, ContestantProfileScreenType.VIDEOS),
                                          getString(R.string.videos));
        mTabsViewPagerAdapter.addFragment(ContestantProfileSocialFragment.newInstance(mContestantModel, mEventNameForAnalytics, ContestantProfileScreenType.SOCIAL),
                                          getString(R.string.social));

        viewPager.setAdapter(mTabsViewPagerAdapter);

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.contestant_profile_tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stored before the analytics are sent, so later pause and resume events use the
                // newly chosen tab.
                mSelectedTabPosition = tab.getPosition();
                // The like button belongs to the bio tab only. On other tabs it is scaled to zero
                // instead of hidden, so it keeps its space in the layout.
                if (tab.getPosition() == 0) {
                    showLikeButton();
                } else {
                    hideLikeButton();
                }
                // Every adapter item must implement IOnScreenTypeRetreiver, or this cast throws
                // ClassCastException.
                ContestantProfileScreenType screenType = ((IOnScreenTypeRetreiver) mTabsViewPagerAdapter.getItem(mSelectedTabPosition)).getScreenType();
                if (screenType != null) {
                    switch (screenType) {
                        case BIO:
                            sendScreenAppearAnalytics(AnalyticsScreenType.BIO);
                            break;
                        case PHOTOS:
                            sendScreenAppearAnalytics(AnalyticsScreenType.PHOTOS);
                            break;
                        case VIDEOS:
                            sendScreenAppearAnalytics(AnalyticsScreenType.VIDEOS);
                            break;
                        case SOCIAL:
                            sendScreenAppearAnalytics(AnalyticsScreenType.SOCIAL);
                            break;
                    }
                }
            }

            // TabLayout reports the old tab as unselected before it reports the new one as
            // selected, so the disappear event always comes before the appear event.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                sendScreenDisappearAnalytics(tab.getPosition());
            }

            // Tapping the current tab again scrolls that fragment back to the top; each fragment
            // must extend ContestantProfileBaseFragment for this cast.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                ((ContestantProfileBaseFragment) mTabsViewPagerAdapter.getFragments().get(tab.getPosition())).scrollToPosition(ContestantProfileBaseFragment.POSITION.UP);

            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Sets the tab label font from the app's assets at size 14; this runs after
        // setupWithViewPager because that call creates the tabs.
        new TabLayoutHandler(tabLayout, getResources().getDisplayMetrics(), getAssets()).setTabFonts("fonts/Trade Gothic LT Com Bold Condensed No. 20.ttf", 14);
    }

    /**
     * Animates back to full size with deceleration; does nothing before setupLikeButton has run.
     */
    private void showLikeButton() {
        if (mLikeButton != null) {
            mLikeButton.animate().scaleX(1f).scaleY(1f).setInterpolator(new DecelerateInterpolator()).setDuration(ANIMATION_DURATION).start();
        }
    }

    /**
     * Shrinks to zero with acceleration, the reverse of showLikeButton, over the same duration.
     */
    private void hideLikeButton() {
        if (mLikeButton != null) {
            mLikeButton.animate().scaleX(0f).scaleY(0f).setInterpolator(new AccelerateInterpolator()).setDuration(ANIMATION_DURATION).start();
        }

    }

    /**
     * Finds the fragment at the given position and sends the disappear event for its screen type;
     * does nothing until the adapter exists.
     */
    private void sendScreenDisappearAnalytics(int position) {
        if (mTabsViewPagerAdapter != null && mTabsViewPagerAdapter.getItem(position) != null) {
            ContestantProfileScreenType screenType = ((IOnScreenTypeRetreiver) mTabsViewPagerAdapter.getItem(position)).getScreenType();
            if (screenType != null) {
                switch (screenType) {
                    case BIO:
                        sendScreenDisappearAnalytics(AnalyticsScreenType.BIO);
                        break;
                    case PHOTOS:
                        sendScreenDisappearAnalytics(AnalyticsScreenType.PHOTOS);

                        break;
                    case VIDEOS:
                        sendScreenDisappearAnalytics(AnalyticsScreenType.VIDEOS);
                        break;
                    case SOCIAL:
                        sendScreenDisappearAnalytics(AnalyticsScreenType.SOCIAL);
                        break;
                }
            }
        }
    }

    /**
     * Unlike the appear event, this one passes no separate contestant id, only the model.
     */
    private void sendScreenDisappearAnalytics(AnalyticsScreenType analyticsScreenType) {
        AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(AnalyticsScreenName.CONTESTANT, analyticsScreenType, mEventNameForAnalytics, mContestantModel);
    }

    /**
     * Finishes a like started by a guest. It only acts for request 2525 with RESULT_OK, and only
     * if the account is no longer a guest. doLike toggles whatever liked state the model holds at
     * that moment.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MainActivity.SIGN_IN_REQUEST && resultCode == Activity.RESULT_OK) {
            Log.d("onActivityResult");
            if (!AccountManager.getInstance().isGuestUser()) {
                doLike();
            }
        }
    }

    /**
     * Share sends the tap-share analytics with the model's name, media type, id, liked state and
     * like count, then starts DeepLinkHandler's share intent for the CONTESTANT schema with the
     * display name and id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn:
                // nothing to share while the winner loads or after its fetch failed
                if (mContestantModel == null) {
                    break;
                }
                AnalyticsManager.getInstance().sendTapShareAnalytics(mEventNameForAnalytics,
                                                                     mContestantModel.getName(),
                                                                     mContestantModel.getMediaItemType(),
                                                                     mContestantModel.getId(),
                                                                     mContestantModel.isLiked(),
                                                                     mContestantModel.getLikeCount(),
                                                                     null,
                                                                     null,
                                                                     mContestantModel);
                // The two trailing nulls match the two nulls passed to the analytics call just
                // above.
                Intent intent = mDeepLinkHandler.getShareIntent(this,
                                                                DeepLinkHandler.SchemaType.CONTESTANT,
                                                                mContestantModel.getDisplayName().toString(),
                                                                mContestantModel.getId(), null, null);
                startActivity(intent);
                break;
            case R.id.likes_button:
                onLikeClicked();
                break;
        }

    }
}
