/*
 * Shared base for the gallery mosaic screens. onCreate inflates the layout, builds the toolbar
 * from the title extra, and copies the gallery id, analytics event, feed model and error flag from
 * the intent into fields. Subclasses read these fields after calling super.onCreate. The share
 * button starts hidden and is shown or hidden by the OnDataRetrievedListener callbacks, while
 * subclasses choose the fragment and handle the click.
 */
package com.vallaren.miss.universe.missu.mosaic.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.BaseFragmentTransactionSupportedActivity;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.mosaic.interfaces.OnDataRetrievedListener;
import com.vallaren.miss.universe.missu.utils.DeepLinkHandler;
import com.vallaren.miss.universe.missu.utils.ToolbarInitHelper;

public abstract class BaseMosaicActivity
        extends BaseFragmentTransactionSupportedActivity
        implements View.OnClickListener, OnDataRetrievedListener {

    /**
     * Extra keys are written by the static intent builders and read back in onCreate and
     * initViews, so both sides must use these constants.
     */
    protected static final String INTENT_EXTRA_FEED_MODEL = "intent_extra_feed_model";



    /**
     * Created at the end of onCreate; subclasses use it to build share intents.
     */
    protected DeepLinkHandler mDeepLinkHandler;
    protected static final String INTENT_EXTRA_TITLE =
            "intent_extra_title";
    protected static final String INTENT_EXTRA_GALLERY_ID = "intent_extra_contestants";
    protected static final String EXTRA_EVENT_NAME_FOR_ANALYTICS =
            "intent_event_name_for_analytics";

    protected static final String EXTRA_ERROR_LOADING_GALLERY =
            "intent_error_loading_gallery";

    private ImageButton mShareBtn;
    /**
     * Set when the intent asks for the error screen; subclasses then show the error fragment, and
     * no feed model is present.
     */
    protected boolean mErrorLoadingGallery;
    protected BaseFeedModel mFeedModel;
    protected AnalyticsEventName mEventNameForAnalytics;
    private String mGalleryId;
    private String mTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews and the findViewById calls, which look up views in this
        // layout.
        setContentView(R.layout.activity_mosaic);
        initViews();

        // Each extra is copied only if present, leaving the field at null or false otherwise.
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey(INTENT_EXTRA_GALLERY_ID)) {
            mGalleryId = getIntent().getExtras().getString(INTENT_EXTRA_GALLERY_ID);
        }

        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey(EXTRA_EVENT_NAME_FOR_ANALYTICS)) {
            mEventNameForAnalytics = (AnalyticsEventName) getIntent().getExtras().
                    getSerializable(EXTRA_EVENT_NAME_FOR_ANALYTICS);
        }

        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey(INTENT_EXTRA_FEED_MODEL)) {
            mFeedModel = getIntent().getExtras().getParcelable(INTENT_EXTRA_FEED_MODEL);
        }

        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey(EXTRA_ERROR_LOADING_GALLERY)) {
            mErrorLoadingGallery =
                    getIntent().getExtras().containsKey(EXTRA_ERROR_LOADING_GALLERY);
        }

        mShareBtn = (ImageButton) findViewById(R.id.share_btn);
        mShareBtn.setOnClickListener(this);

        mDeepLinkHandler = new DeepLinkHandler();
        // Stays hidden until onDataRetrieved reports loaded content.
        hideShareButton();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarInitHelper toolbarInitHelper = new ToolbarInitHelper();
        mTitle = "";
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey(INTENT_EXTRA_TITLE)) {
            mTitle = getIntent().getExtras().getString(INTENT_EXTRA_TITLE);
        }
        toolbarInitHelper.initToolbarWithTitleAndBackArrow(this, toolbar, mTitle,
                R.color.text_orange_dba342, false);
    }

    /**
     * The null check guards against callbacks that arrive before the button has been looked up.
     */
    private void hideShareButton() {
        if (mShareBtn != null) {
            mShareBtn.setVisibility(View.GONE);
        }
    }

    private void showShareButton() {
        if (mShareBtn != null) {
            mShareBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    /**
     * Builds an error-screen intent for MosaicActivity that carries no feed model, so that
     * activity's analytics guards skip. Subclasses declare a static method with this signature
     * that hides this one, so the class named at the call site picks the screen.
     */
    public static Intent getIntentForErrorScreen(Activity callingActivity) {
        Intent intent = new Intent(callingActivity, MosaicActivity.class);
        intent.putExtra(BaseMosaicActivity.EXTRA_ERROR_LOADING_GALLERY, true);
        intent.putExtra(BaseMosaicActivity.EXTRA_EVENT_NAME_FOR_ANALYTICS, AnalyticsEventName.NONE);

        return intent;
    }

    @Override
    public void onDataRetrieved() {
        showShareButton();
    }

    @Override
    public void onDataRetrievedFailed() {
        hideShareButton();
    }
}
