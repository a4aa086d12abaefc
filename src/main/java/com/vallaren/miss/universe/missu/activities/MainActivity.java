/*
 * Hosts the main screen: a navigation drawer whose MenuNavigationHandler swaps fragments into the
 * main container, a toolbar whose scroll behaviour can be switched, and a deep-link router. A URL
 * from the intent data or a push extra goes to DeepLinkHandler and comes back through
 * mOnDeepLinkClickedListener. That listener selects a menu item, opens a profile, or starts
 * DeepLinkDataRetrieveActivity with a per-content request code. onActivityResult matches that code
 * to open the fetched content or an error screen, and also handles sign-in and likes results.
 * initMainViews runs before any deep link, since several routes need mMenuNavigationHandler.
 */
package com.vallaren.miss.universe.missu.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.interfaces.IToolbarContainer;
import com.vallaren.miss.universe.missu.contestants.managers.ContestantsManager;
import com.vallaren.miss.universe.missu.contestants.managers.OnContestantsRetrievedListener;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.contestants.profile.activities.ContestantProfileActivity;
import com.vallaren.miss.universe.missu.deeplink.DeepLinkDataRetrieveActivity;
import com.vallaren.miss.universe.missu.dialogs.DialogFactory;
import com.vallaren.miss.universe.missu.dialogs.LogOutDialog;
import com.vallaren.miss.universe.missu.dialogs.SignInDialog;
import com.vallaren.miss.universe.missu.entities.MosaicImageData;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.factories.IMediaFactory;
import com.vallaren.miss.universe.missu.factories.MediaFactoryProducer;
import com.vallaren.miss.universe.missu.gcm.RegistrationIntentService;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.home.model.NewsFeedModel;
import com.vallaren.miss.universe.missu.home.model.VideosFeedModel;
import com.vallaren.miss.universe.missu.interfaces.ICanGoBack;
import com.vallaren.miss.universe.missu.likes.activities.LikesActivity;
import com.vallaren.miss.universe.missu.login.activities.LoginActivity;
import com.vallaren.miss.universe.missu.login.managers.LoginManager;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.menuNavigation.MenuNavigationHandler;
import com.vallaren.miss.universe.missu.menuNavigation.MenuNavigationView;
import com.vallaren.miss.universe.missu.menuNavigation.interfaces.NavigationHandlerListener;
import com.vallaren.miss.universe.missu.menuNavigation.model.MenuItemTypes;
import com.vallaren.miss.universe.missu.mosaic.activities.MosaicActivity;
import com.vallaren.miss.universe.missu.utils.DeepLinkHandler;
import com.vallaren.miss.universe.missu.utils.SnackBarGenerator;
import com.vallaren.miss.universe.missu.utils.ToolbarUtils;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.vallaren.miss.universe.missu.views.MenuHeaderBaseView;

import java.util.ArrayList;

/**
 * Acts as the toolbar owner, the collapsible-toolbar switch and the listener for drawer navigation
 * events; the overrides below carry out those three roles.
 */
public class MainActivity extends BaseFragmentTransactionSupportedActivity implements IToolbarContainer,
        ICollapsibleToolBar, NavigationHandlerListener {

    /**
     * Request code used by both sign-in entry points, the menu header and the sign-in prompt
     * dialog; onActivityResult acts on it only when the result is OK and the user is no longer a
     * guest.
     */
    public static final int SIGN_IN_REQUEST = 2525;
    /**
     * Extra key read from the likes screen's result; its int value is passed to
     * MenuNavigationHandler.navigateToScreen to switch the drawer screen.
     */
    public static final String FEED_TYPE = "feedType";
    /**
     * Request code for the likes screen; its result may carry a FEED_TYPE extra naming the menu
     * screen to open.
     */
    private static final int INTENT_LIKES = 3535;
    /**
     * Shares the value 2525 with SIGN_IN_REQUEST, so a result started with either constant lands
     * in the same sign-in branch of onActivityResult.
     */
    public static final int INTENT_SIGN_IN = 2525;
    public static final int INTENT_NEWS_ACTIVITY = 8585;
    public static final int INTENT_YOU_TUBE = 7575;
    public static final int INTENT_GALLERY = 9595;
    public static final int INTENT_CONTESTANT_PROFILE = 6565;
    /**
     * Request codes 1234 to 1239, one per DeepLinkDataRetrieveActivity content type; each
     * deep-link callback passes its own code, and onActivityResult uses it to decide which screen
     * to open with the fetched data.
     */
    private static final int CONTESTANT_REQUEST_CODE = 1234;
    private static final int ARTICLE_REQUEST_CODE = 1235;
    private static final int VIDEO_REQUEST_CODE = 1236;
    private static final int GALLERY_REQUEST_CODE = 1237;
    private static final int PHOTO_REQUEST_CODE = 1238;
    private static final int CONTESTANT_PHOTO_REQUEST_CODE = 1239;

    /**
     * Set in initToolBar; until then getToolbar falls back to a view lookup.
     */
    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private DeepLinkHandler mDeepLinkHandler;
    private MenuNavigationHandler mMenuNavigationHandler;
    private MenuNavigationView mMenuNavigationLayout;
    /**
     * Anchor for the error snackbar shown when a deep-linked contestant cannot be loaded.
     */
    private CoordinatorLayout mErrorCoordinatorLayout;
    /**
     * Receives the destination DeepLinkHandler resolves from a URL. Drawer screens are reached by
     * selecting a menu item, which is skipped while the handler is null. Pageant profiles open
     * directly. Content needing a lookup by id goes through DeepLinkDataRetrieveActivity for a
     * result.
     */
    DeepLinkHandler.OnDeepLinkClickedListener mOnDeepLinkClickedListener = new DeepLinkHandler.OnDeepLinkClickedListener() {
        @Override
        public void navigateToCalendarOfEventsScreen() {
            if (mMenuNavigationHandler != null) {
                mMenuNavigationHandler.setSelectedItemDeepLiking(MenuItemTypes.CALENDAR_OF_EVENTS);
            }
        }

        @Override
        public void navigateToPlayScreen() {
            if (mMenuNavigationHandler != null) {
                mMenuNavigationHandler.setSelectedItemDeepLiking(MenuItemTypes.FUN);
            }
        }

        @Override
        public void navigateToLiveStreamScreen() {
            if (mMenuNavigationHandler != null) {
                mMenuNavigationHandler.setSelectedItemDeepLiking(MenuItemTypes.LIVE_STREAM);
            }
        }

        @Override
        public void navigateToVoteScreen() {
            if (mMenuNavigationHandler != null) {
                mMenuNavigationHandler.setSelectedItemDeepLiking(MenuItemTypes.VOTE);
            }
        }

        // Opens the profile by pageant type alone, with no contestant model, and tags analytics
        // with the same pageant.
        @Override
        public void navigateToMissUniverseProfileScreen() {
            Intent intent = ContestantProfileActivity.getIntent(MainActivity.this, PageantTypes.MISS_UNIVERSE, AnalyticsEventName.MISS_UNIVERSE);
            startActivity(intent);
        }

        @Override
        public void navigateToMissUsaProfileScreen() {
            Intent intent = ContestantProfileActivity.getIntent(MainActivity.this, PageantTypes.MISS_USA, AnalyticsEventName.MISS_USA);
            startActivity(intent);
        }

        @Override
        public void navigateToMissTeenUsaProfileScreen() {
            Intent intent = ContestantProfileActivity.getIntent(MainActivity.this, PageantTypes.MISS_TEEN_USA, AnalyticsEventName.MISS_TEEN_USA);
            startActivity(intent);
        }

        // The mosaic link needs only the gallery id, so it uses the GALLERY retrieve type; the
        // result returns under GALLERY_REQUEST_CODE.
        @Override
        public void navigateToMosaicScreen(String galleryId) {
            Intent intent = DeepLinkDataRetrieveActivity.getIntent(MainActivity.this,
                    DeepLinkDataRetrieveActivity.DeepLinkDataRetrieveType.GALLERY, galleryId);
            startActivityForResult(intent, GALLERY_REQUEST_CODE);
        }

        // FEED_PHOTO here and PHOTO below fetch the same id pair but reach different intents in
        // onActivityResult: the feed gallery versus the contestant gallery.
        @Override
        public void navigateToGalleryScreen(String galleryId, String photoId) {
            Intent intent = DeepLinkDataRetrieveActivity.getIntent(MainActivity.this,
                    DeepLinkDataRetrieveActivity.DeepLinkDataRetrieveType.FEED_PHOTO, galleryId, photoId);
            startActivityForResult(intent, PHOTO_REQUEST_CODE);
        }

        @Override
        public void navigateToContestantGalleryScreen(String galleryId, String photoId) {
            Intent intent = DeepLinkDataRetrieveActivity.getIntent(MainActivity.this,
                    DeepLinkDataRetrieveActivity.DeepLinkDataRetrieveType.PHOTO, galleryId, photoId);
            startActivityForResult(intent, CONTESTANT_PHOTO_REQUEST_CODE);
        }

        // The contestants list is opened through navigateToScreen with the pageant type as an
        // argument, rather than by a plain menu selection.
        @Override
        public void navigateToContestantsScreen(PageantTypes pageantType) {
            if (mMenuNavigationHandler != null) {
                mMenuNavigationHandler.navigateToScreen(MenuItemTypes.CONTESTANTS, pageantType);
            }
        }

        @Override
        public void navigateToContestantScreen(String contestantId) {
            Intent intent = DeepLinkDataRetrieveActivity.getIntent(MainActivity.this,
                    DeepLinkDataRetrieveActivity.DeepLinkDataRetrieveType.CONTESTANT, contestantId);
            startActivityForResult(intent, CONTESTANT_REQUEST_CODE);
        }

        @Override
        public void navigateToVideoScreen(String videoId) {
            Intent intent = DeepLinkDataRetrieveActivity.getIntent(MainActivity.this,
                    DeepLinkDataRetrieveActivity.DeepLinkDataRetrieveType.VIDEO, videoId);
            startActivityForResult(intent, VIDEO_REQUEST_CODE);
        }

        @Override
        public void navigateToArticleScreen(String articleId) {
            Intent intent = DeepLinkDataRetrieveActivity.getIntent(MainActivity.this,
                    DeepLinkDataRetrieveActivity.DeepLinkDataRetrieveType.ARTICLE, articleId);
            startActivityForResult(intent, ARTICLE_REQUEST_CODE);
        }
    };

    /**
     * Plain launch with no deep link, so onCreate finds nothing to execute.
     */
    public static Intent getIntent(Activity callingActivity) {
        return new Intent(callingActivity, MainActivity.class);
    }

    /**
     * Carries a push-message deep link as a string extra; getDeepLinkUrl reads it only when the
     * intent has no data URI.
     */
    public static Intent getIntent(Activity callingActivity, String pushData) {
        Intent intent = new Intent(callingActivity, MainActivity.class);
        intent.putExtra(RegistrationIntentService.PUSH_MESSAGE_DEEP_LINK, pushData);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initMainViews();
        mDeepLinkHandler = new DeepLinkHandler();
        // A saved state means the activity is being recreated, for example after rotation; the
        // link was already handled by the first instance, so it is not run again.
        if (savedInstanceState == null) {
            executeDeepLinkIfAvailable(getIntent());
        }
    }

    /**
     * Null or empty URLs are ignored, so plain launches never reach DeepLinkHandler.
     */
    private void executeDeepLinkIfAvailable(Intent intent) {
        String url = getDeepLinkUrl(intent);
        if (!TextUtils.isEmpty(url)) {
            mDeepLinkHandler.handleDeepLinkHandler(url, mOnDeepLinkClickedListener);
        }
    }

    /**
     * The intent's data URI takes precedence over the push extra, and a null intent gives null; an
     * intent with both a data URI and the extra yields the URI string.
     */
    private String getDeepLinkUrl(Intent intent) {
        return intent != null ? intent.getData() != null ? intent.getData().toString()
                : intent.getStringExtra(RegistrationIntentService.PUSH_MESSAGE_DEEP_LINK) : null;
    }

    /**
     * Links that arrive while this activity already exists come here instead of onCreate, and run
     * without the saved-state check.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        executeDeepLinkIfAvailable(intent);
    }

    /**
     * The toolbar is set up first because the drawer toggle below binds to mToolbar.
     */
    private void initMainViews() {
        initToolBar();
        mErrorCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_screen_error_coordinator_layout);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuNavigationLayout = (MenuNavigationView) findViewById(R.id.menu_navigation_view);
        // The header's sign-in goes through SplashActivity and the likes button opens
        // LikesActivity; both close the drawer after starting the screen, and their results come
        // back to onActivityResult.
        mMenuNavigationHandler = new MenuNavigationHandler(mMenuNavigationLayout, mDrawerLayout, this, new MenuHeaderBaseView.OnHeaderViewClickListener() {
            @Override
            public void onSignInClicked(View v) {
                AnalyticsManager.getInstance().sendTapSignInFromMenuAnalytics();
                Intent intent = SplashActivity.getIntent(MainActivity.this);
                startActivityForResult(intent, SIGN_IN_REQUEST);
                mMenuNavigationHandler.closeMenu();
            }

            @Override
            public void onProfileClicked(View v) {
                Toast.makeText(MainActivity.this, getString(R.string.this_feature_is_not_ready_yet), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLikesClicked(View v) {
                Intent intent = LikesActivity.getIntent(MainActivity.this);
                startActivityForResult(intent, INTENT_LIKES);
                mMenuNavigationHandler.closeMenu();
            }
        });
        // Registering the listener before selecting the default item means any callback that first
        // selection triggers already targets this activity.
        mMenuNavigationHandler.setNavigationHandlerListener(this);
        mMenuNavigationHandler.setSelectedItem(MenuNavigationHandler.DEFAULT_ITEM_POSITION);

        // The toggle draws the drawer indicator on the toolbar and opens or closes the drawer;
        // only the open event adds behaviour, recording menu-open analytics.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                AnalyticsManager.getInstance().sendOpenMenuAnalytics();
            }
        };
        mDrawerLayout.addDrawerListener(drawerToggle);

        // Sync the toggle indicator with the drawer state.
        drawerToggle.syncState();
    }

    /**
     * Reads the toolbar through getToolbar, which falls back to findViewById at this point because
     * mToolbar is still null, installs it as the support action bar, and applies a bundled font to
     * its title.
     */
    private void initToolBar() {
        mToolbar = getToolbar();
        setSupportActionBar(mToolbar);
        ToolbarUtils.applyFontForToolbarTitle(this, getToolbar(), "fonts/Trade Gothic LT Com Bold Condensed No. 20.ttf");
    }

    /**
     * Zero flags pin the toolbar so it no longer scrolls away with the content.
     */
    @Override
    public void removeScrollFlags() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            // The cast expects the toolbar to be laid out as a direct child of an AppBarLayout.
            AppBarLayout.LayoutParams p = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            p.setScrollFlags(0);
            toolbar.setLayoutParams(p);
        }
    }

    /**
     * SCROLL lets the toolbar leave with the content, ENTER_ALWAYS brings it back on any downward
     * scroll, and SNAP settles it fully shown or fully hidden.
     */
    @Override
    public void addScrollFlags() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            AppBarLayout.LayoutParams p = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            p.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            toolbar.setLayoutParams(p);
        }
    }

    /**
     * Back first closes an open drawer. Otherwise a fragment implementing ICanGoBack can consume
     * it by returning true from goBack. Only a false return, or a fragment without that interface,
     * falls through to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            if (getCurrentFragment() instanceof ICanGoBack) {
                ICanGoBack iCanGoBack = (ICanGoBack) getCurrentFragment();
                if (!iCanGoBack.goBack()) {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.main_fragment_container;
    }

    /**
     * Returns the cached field once it is set and otherwise looks the view up, so it also works
     * during initToolBar before the field is assigned.
     */
    @Override
    public Toolbar getToolbar() {
        if (mToolbar != null) {
            return mToolbar;
        }
        return (Toolbar) findViewById(R.id.toolbar);
    }

    /**
     * Titles are shown upper-cased; a null title throws at toUpperCase.
     */
    @Override
    public void changeTitle(String title) {
        title = title.toUpperCase();
        getToolbar().setTitle(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsManager.getInstance().onDestroy();
    }

    /**
     * The menu is updated on each return to the foreground, so changes made in other screens show
     * once this activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMenuNavigationLayout != null) {
            mMenuNavigationLayout.updateMenu();
        }
    }

    /**
     * Non-OK results are ignored entirely. The deep-link failure extra is checked before the
     * request code, so any failed retrieval takes the error route whatever code started it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult - requestCode: " + requestCode);
        //results from DeepLinkDataRetrieveActivity, the sign in screens and the likes screen
        if (resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null && data.getExtras().containsKey(DeepLinkDataRetrieveActivity.DEEP_LINK_DATA_REQUEST_FAILED)) {
                DeepLinkDataRetrieveActivity.DeepLinkDataRetrieveType deepLinkDataRetrieveType =
                        (DeepLinkDataRetrieveActivity.DeepLinkDataRetrieveType) data.getExtras()
                                .get(DeepLinkDataRetrieveActivity.DEEP_LINK_DATA_TYPE);
                Intent intent = null;
                // Without a type extra there is nothing to route, and the failure is dropped
                // without a message.
                if (deepLinkDataRetrieveType != null) {
                    switch (deepLinkDataRetrieveType) {
                        // Contestant failures stay on this screen with a snackbar; intent stays
                        // null, so nothing is started.
                        case CONTESTANT:
                            SnackBarGenerator snackBarGenerator = new SnackBarGenerator();
                            snackBarGenerator.getErrorSnackbar(mErrorCoordinatorLayout, getString(R.string.failed_to_load_content)).show();
                            break;
                        case ARTICLE:
                            intent = NewsWebViewActivity.getIntentForErrorScreen(MainActivity.this);
                            break;
                        case VIDEO:
                            intent = YouTubePlayerActivity.getIntentForErrorScreen(MainActivity.this);
                            break;
                        // All three photo-related types share the mosaic error screen.
                        case GALLERY:
                        case PHOTO:
                        case FEED_PHOTO:
                            intent = MosaicActivity.getIntentForErrorScreen(MainActivity.this);
                            break;
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            } else if (requestCode == SIGN_IN_REQUEST && !AccountManager.getInstance().isGuestUser()) {
                //the menu is refreshed before reading the unpermitted item position
                mMenuNavigationLayout.refreshMenu();
                // Selects the position the handler reports through getUnPermittedItemPosition,
                // then calls the handler's onActivityResult; a guest returning OK skips this
                // branch and stays on the current item.
                mMenuNavigationHandler.setSelectedItem(mMenuNavigationHandler.getUnPermittedItemPosition());
                mMenuNavigationHandler.onActivityResult();
            } else if (requestCode == CONTESTANT_REQUEST_CODE) {
                ContestantModel contestantModel = data.getParcelableExtra(DeepLinkDataRetrieveActivity.EXTRA_CONTESTANT);
                Intent intent = ContestantProfileActivity.getIntent(MainActivity.this, contestantModel, AnalyticsEventName.NONE);
                startActivity(intent);
            } else if (requestCode == ARTICLE_REQUEST_CODE) {
                NewsFeedModel newsFeedModel = data.getParcelableExtra(DeepLinkDataRetrieveActivity.EXTRA_ARTICLE);
                // The factory is chosen by the article's media item type, so the screen opened
                // depends on that type; a null intent from the factory opens nothing.
                IMediaFactory mediaFactory = MediaFactoryProducer.getFactory(newsFeedModel.getMediaItemType());
                Intent intent = mediaFactory.getIntent(MainActivity.this, newsFeedModel, null, AnalyticsEventName.NONE);
                if (intent != null) {
                    startActivity(intent);
                }
            } else if (requestCode == VIDEO_REQUEST_CODE) {
                VideosFeedModel videosFeedModel = data.getParcelableExtra(DeepLinkDataRetrieveActivity.EXTRA_VIDEO);
                IMediaFactory mediaFactory = MediaFactoryProducer.getFactory(videosFeedModel.getMediaItemType());
                Intent intent = mediaFactory.getIntent(MainActivity.this, videosFeedModel, null, AnalyticsEventName.NONE);
                if (intent != null) {
                    startActivity(intent);
                }
            } else if (requestCode == GALLERY_REQUEST_CODE) {
                BaseFeedModel baseFeedModel = data.getParcelableExtra(DeepLinkDataRetrieveActivity.EXTRA_GALLERY);
                Intent intent = MosaicActivity.getIntent(MainActivity.this, baseFeedModel, null, AnalyticsEventName.NONE);
                startActivity(intent);
            } else if (requestCode == PHOTO_REQUEST_CODE) {
                String galleryName = data.getStringExtra(DeepLinkDataRetrieveActivity.EXTRA_GALLERY_NAME);
                // The photo position defaults to 0, the first photo, when the extra is absent.
                int photoPosition = data.getIntExtra(DeepLinkDataRetrieveActivity.EXTRA_PHOTO_POSITION, 0);
                ArrayList<MosaicImageData> galleryData = data.getParcelableArrayListExtra(DeepLinkDataRetrieveActivity.EXTRA_GALLERY_DATA);
                Intent intent = GalleryActivity.getIntentForFeedGallery(
                        MainActivity.this, photoPosition, galleryData, galleryName, AnalyticsEventName.NONE);
                startActivity(intent);
            } else if (requestCode == INTENT_LIKES) {
                if (data.getExtras() != null && data.getExtras().containsKey(MainActivity.FEED_TYPE)) {
                    mMenuNavigationHandler.navigateToScreen(data.getExtras().getInt(MainActivity.FEED_TYPE));
                }
            } else if (requestCode == CONTESTANT_PHOTO_REQUEST_CODE) {
                String galleryName = data.getStringExtra(DeepLinkDataRetrieveActivity.EXTRA_GALLERY_NAME);
                int photoPosition = data.getIntExtra(DeepLinkDataRetrieveActivity.EXTRA_PHOTO_POSITION, 0);
                ArrayList<MosaicImageData> galleryData = data.getParcelableArrayListExtra(DeepLinkDataRetrieveActivity.EXTRA_GALLERY_DATA);
                Intent intent = GalleryActivity.getIntentForContestantGallery(
                        MainActivity.this, photoPosition, galleryData, galleryName, AnalyticsEventName.NONE);
                startActivity(intent);
            }
        }
    }

    /**
     * Shows a sign-in prompt for a menu item that needs an account. Both buttons record analytics
     * with the item type and whether the user accepted. Accepting opens LoginActivity under
     * SIGN_IN_REQUEST, so a successful login returns through the sign-in branch of
     * onActivityResult.
     */
    @Override
    public void promptSignInDialog(final int menuItemType) {
        final SignInDialog signInDialog = DialogFactory.getPromptSignInDialog(this);

        signInDialog.setOnDialogButtonClickedListener(new SignInDialog.OnDialogButtonClickedListener() {

            @Override
            public void onSignInButtonClickedListener() {
                signInDialog.dismiss();
                AnalyticsManager.getInstance().sendMustSignInAnalytics(menuItemType, true);
                Intent intent = LoginActivity.getIntent(MainActivity.this);
                startActivityForResult(intent, SIGN_IN_REQUEST);
                mMenuNavigationHandler.closeMenu();
                Log.d("sign in confirmed");
            }

            @Override
            public void onCancelClickedListener() {
                AnalyticsManager.getInstance().sendMustSignInAnalytics(menuItemType, false);
                signInDialog.dismiss();
                Log.d("prompt sign in confirmation dialog canceled");
            }
        });

        signInDialog.show();
    }

    /**
     * Logout asks for confirmation first; confirming records analytics and calls
     * LoginManager.logout with this activity, while cancelling only dismisses the dialog.
     */
    @Override
    public void onLogoutClick() {
        final LogOutDialog logOutDialog = DialogFactory.getLogoutDialog(this);

        logOutDialog.setOnDialogButtonClickedListener(new LogOutDialog.OnDialogButtonClickedListener() {

            @Override
            public void onLogOutButtonClickedListener() {
                AnalyticsManager.getInstance().sendLogoutAnalytics();
                LoginManager.logout(MainActivity.this);
                Log.d("Logout confirmed");
            }

            @Override
            public void onCancelClickedListener() {
                logOutDialog.dismiss();
                Log.d("Logout confirmation dialog canceled");
            }
        });

        logOutDialog.show();
    }

    /**
     * Delegates to the base two-argument overload with false for every drawer navigation.
     */
    @Override
    public void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, false);
    }

    @Override
    public void showFeatureNotSupportedMessage() {
        Toast.makeText(this, getString(R.string.this_feature_is_not_ready_yet), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void gotToAbout() {
        Intent intent = AboutActivity.getIntent(MainActivity.this);
        startActivity(intent);
    }

    @Override
    public void startLiveStream() {
        startActivity(LiveStreamActivity.getIntent(this));
    }

    /**
     * The target URL can be overridden through the missu.stickers.url system property; otherwise a
     * built-in default is opened by whichever app handles ACTION_VIEW.
     */
    @Override
    public void openYourmoji() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("missu.stickers.url", "http://www.tosto.re/missuniverseemojis"))));
    }

    /**
     * Asks ContestantsManager for the pageant's winner asynchronously, and only the single-model
     * callback acts. It maps the pageant to its analytics event and opens the profile under
     * INTENT_CONTESTANT_PROFILE. A pageant type outside the three cases leaves the event null, and
     * a failed lookup is only logged.
     */
    @Override
    public void openWinnerContestantProfile(final PageantTypes pageantTypes) {
        ContestantsManager.getInstance().getWinnerByPageantTypes(pageantTypes, new OnContestantsRetrievedListener() {
            @Override
            public void onContestantItemsRetrievedSucceeded(ArrayList<ContestantModel> contestantModels) {
                //do nothing
            }

            @Override
            public void onContestantItemsRetrievedSucceeded(ContestantModel contestantModel) {
                AnalyticsEventName analyticsEventName = null;
                switch (pageantTypes) {
                    case MISS_UNIVERSE:
                        analyticsEventName = AnalyticsEventName.MISS_UNIVERSE;
                        break;
                    case MISS_USA:
                        analyticsEventName = AnalyticsEventName.MISS_USA;
                        break;
                    case MISS_TEEN_USA:
                        analyticsEventName = AnalyticsEventName.MISS_TEEN_USA;
                        break;
                }
                Intent intent = ContestantProfileActivity.getIntent(MainActivity.this, contestantModel, analyticsEventName);
                startActivityForResult(intent, INTENT_CONTESTANT_PROFILE);
            }

            @Override
            public void onContestantItemsRetrievedFailed() {
                Log.e("getting winner page failed");
            }
        });
    }
}
