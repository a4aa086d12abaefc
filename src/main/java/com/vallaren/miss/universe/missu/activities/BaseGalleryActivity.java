/*
 * Base for full-screen photo galleries fed entirely by the launching intent: the photo list, start
 * position, title, analytics event, contestant, and a flag telling a feed gallery from contestant
 * photos. The pager and the thumbnail strip show the same list and stay in step. A page change
 * selects and scrolls to the matching thumbnail and refreshes the info view, and a thumbnail tap
 * moves the pager. A tap on a page toggles toolbar, strip and info view together. A guest's like
 * opens a sign-in prompt, and a successful login started from it is passed back to the info view.
 */
package com.vallaren.miss.universe.missu.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.adapters.GalleryAdapter;
import com.vallaren.miss.universe.missu.adapters.GalleryPagerAdapter;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.dialogs.DialogFactory;
import com.vallaren.miss.universe.missu.dialogs.SignInDialog;
import com.vallaren.miss.universe.missu.entities.MosaicImageData;
import com.vallaren.miss.universe.missu.login.activities.LoginActivity;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.utils.DeepLinkHandler;
import com.vallaren.miss.universe.missu.utils.ToolbarInitHelper;
import com.vallaren.miss.universe.missu.views.FocusedInfoView;

import java.util.ArrayList;

/**
 * Full screen photos of a gallery (a feed gallery or a contestant's photos): a zoomable pager, a strip of
 * thumbnails, and the focused photo's description with its like; a tap on a photo shows or hides them.
 */
public abstract class BaseGalleryActivity extends BaseFontsSupportedActivity {

    /**
     * Request code that ties the login result in onActivityResult to this prompt.
     */
    private static final int SIGN_IN_REQUEST = 2525;

    protected ArrayList<MosaicImageData> mMediaList;
    protected AnalyticsEventName mEventNameForAnalytics;
    protected ContestantModel mContestant;
    private String mTitle;
    private boolean mIsGallery;
    /**
     * Shared visibility of toolbar, thumbnails and info view; it starts as shown and flips on each
     * page tap.
     */
    private boolean mShowData = true;
    private ViewPager mViewPager;
    private FocusedInfoView mFocusedInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing. The media list extra must be present and hold
        // this index, because the last line of onCreate reads it.
        int position = intent.getIntExtra("intent_extra_position", 0);
        mTitle = intent.getStringExtra("intent_extra_title");
        mIsGallery = intent.getBooleanExtra("intent_extra_is_gallery", false);
        mEventNameForAnalytics = (AnalyticsEventName) intent.getSerializableExtra("intent_event_name_for_analytics");
        mMediaList = intent.getParcelableArrayListExtra("intent_extra_media_list");
        mContestant = intent.getParcelableExtra("intent_extra_contestant");

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        new ToolbarInitHelper().initToolbarWithTitleAndBackArrow(this, toolbar, mTitle == null ? "" : mTitle,
                R.color.text_orange_dba342, false);
        // Runs after the extras are read because it depends on mIsGallery and mContestant.
        initShareButton();

        mFocusedInfoView = (FocusedInfoView) findViewById(R.id.focused_info_view);
        mFocusedInfoView.setStartVisibility(true);
        mFocusedInfoView.setOnPromptSignIn(new FocusedInfoView.OnPromptSignIn() {
            @Override
            public void promptSigninDialog() {
                promptSignInDialog();
            }
        });

        final RecyclerView thumbnails = (RecyclerView) findViewById(R.id.gallery_thumbnails);
        thumbnails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        final GalleryAdapter galleryAdapter = new GalleryAdapter(this);
        // The strip starts with the same selection as the pager's first page.
        galleryAdapter.setData(mMediaList, position);
        thumbnails.setAdapter(galleryAdapter);

        mViewPager = (ViewPager) findViewById(R.id.gallery_view_pager);
        GalleryPagerAdapter pagerAdapter = new GalleryPagerAdapter(this, mMediaList);
        pagerAdapter.onClickListener(new GalleryPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked() {
                // One flag drives all three views, so they never drift apart.
                mShowData = !mShowData;
                mFocusedInfoView.animateView(mShowData);
                toolbar.setVisibility(mShowData ? View.VISIBLE : View.GONE);
                thumbnails.setVisibility(mShowData ? View.VISIBLE : View.GONE);
            }
        });
        mViewPager.setAdapter(pagerAdapter);
        // Set before the page listener is added, so onPageSelected does not fire for the start
        // page; the last two lines of onCreate do that work instead.
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                galleryAdapter.setSelectedPosition(position);
                thumbnails.scrollToPosition(position);
                mFocusedInfoView.setData(mMediaList.get(position), mContestant, mEventNameForAnalytics);
            }
        });
        galleryAdapter.setOnItemClickListener(new GalleryAdapter.onItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
        // This does for the start page what onPageSelected does for later pages: scroll the strip
        // to it and fill the info view with its photo.
        thumbnails.scrollToPosition(position);
        mFocusedInfoView.setData(mMediaList.get(position), mContestant, mEventNameForAnalytics);
    }

    private void initShareButton() {
        View shareButton = findViewById(R.id.share_btn);
        // A share link needs either a gallery or a contestant; with neither, the button is hidden
        // and gets no listener.
        if (!mIsGallery && mContestant == null) {
            shareButton.setVisibility(View.GONE);
            return;
        }
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the page on screen at click time, so the photo being viewed is shared, not
                // the start one.
                MosaicImageData photo = mMediaList.get(mViewPager.getCurrentItem());
                // A gallery photo link carries the photo's gallery id and photo id; a contestant
                // photo link carries the contestant id and photo id.
                Intent intent = mIsGallery
                        ? new DeepLinkHandler().getShareIntent(BaseGalleryActivity.this, DeepLinkHandler.SchemaType.PHOTO,
                        mTitle, photo.getGalleryId(), photo.getId(), null)
                        : new DeepLinkHandler().getShareIntent(BaseGalleryActivity.this,
                        DeepLinkHandler.SchemaType.CONTESTANT_PHOTO, mTitle, mContestant.getId(), photo.getId(), null);
                startActivity(intent);
            }
        });
    }

    private void promptSignInDialog() {
        final SignInDialog signInDialog = DialogFactory.getPromptSignInDialog(this);
        signInDialog.setOnDialogButtonClickedListener(new SignInDialog.OnDialogButtonClickedListener() {
            @Override
            public void onSignInButtonClickedListener() {
                signInDialog.dismiss();
                // The analytics call gets true when the user goes to sign in and false on cancel,
                // both times with the contestant.
                AnalyticsManager.getInstance().sendMustSignInToLikeAnalytics(true, mContestant);
                startActivityForResult(LoginActivity.getIntent(BaseGalleryActivity.this), SIGN_IN_REQUEST);
            }

            @Override
            public void onCancelClickedListener() {
                AnalyticsManager.getInstance().sendMustSignInToLikeAnalytics(false, mContestant);
                signInDialog.dismiss();
            }
        });
        signInDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished login that leaves a non-guest account lets the info view go on; a
        // cancelled login, or one that is still a guest, changes nothing.
        if (requestCode == SIGN_IN_REQUEST && resultCode == RESULT_OK && !AccountManager.getInstance().isGuestUser()) {
            mFocusedInfoView.onActivityResult();
        }
    }
}
