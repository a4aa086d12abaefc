/*
 * Shows an image mosaic for one gallery, with a like button, a progress spinner and an empty view
 * that offers a retry. onCreate reads the fragment arguments into fields. onViewCreated then binds
 * the views, sets up the like button from the feed model, and either starts a load through
 * PhotoGalleryRetriever or, for the error screen, shows the empty view at once. Load results
 * switch between the mosaic and the empty view and report success or failure to the host activity
 * through OnDataRetrievedListener. Subclasses supply doLike and promptSignInDialog: guests are
 * sent to sign in, and onActivityResult applies the like once sign-in succeeds.
 */
package com.vallaren.miss.universe.missu.mosaic.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.MainActivity;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.entities.MosaicImageData;
import com.vallaren.miss.universe.missu.fragments.NetworkConnectivityAwareFragment;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.likes.managers.LikesManager;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.mosaic.interfaces.OnDataRetrievedListener;
import com.vallaren.miss.universe.missu.mosaic.managers.PhotoGalleryRetriever;
import com.vallaren.miss.universe.missu.mosaic.views.MosaicView;
import com.vallaren.miss.universe.missu.utils.NumberUtils;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.vallaren.miss.universe.missu.views.CheckableImageView;
import com.vallaren.miss.universe.missu.views.NoDataView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;

public abstract class BaseMosaicFragment extends NetworkConnectivityAwareFragment {
    /**
     * Argument keys shared with the subclasses' newInstance factories; onCreate reads each one
     * only if it is present.
     */
    protected static final String EXTRA_TITLE = "intent_extra_title";
    protected static final String EXTRA_ID = "intent_extra_id";
    protected static final String EXTRA_EVENT_NAME_FOR_ANALYTICS = "intent_event_name_for_analytics";
    protected static final String EXTRA_FEED_MODEL = "extra_feed_model";
    protected static final String EXTRA_SHOW_ERROR_GETTING_GALLERY = "intent_show_error_getting_gallery";

    /**
     * Assigned in onViewCreated, so subclasses can only attach listeners after calling
     * super.onViewCreated.
     */
    protected MosaicView mMosaicView;
    private NoDataView mNoDataView;
    private CircularProgressView mProgressBar;

    protected String mTitle;
    /**
     * Passed to the retriever as the gallery to load; stays null when the arguments carry no id.
     */
    private String mGalleryId;

    protected AnalyticsEventName mEventNameForAnalytics;
    protected BaseFeedModel mFeedModel;
    protected ContestantModel mContestantModel;

    private PhotoGalleryRetriever mPhotoGalleryRetriever;

    /**
     * Holds the list from the most recent successful callback, which is the same list given to the
     * mosaic, so subclasses can index it by the tapped position.
     */
    protected ArrayList<MosaicImageData> mMediaList;

    /**
     * When true, no request is made and the empty view is shown as soon as the view is created.
     */
    private boolean mShowErrorGettingGallery;

    /**
     * The host activity, held only between onAttach and onDetach, so every use is null-checked.
     */
    private OnDataRetrievedListener mCallback;

    protected CheckableImageView mLikeCheckBox;

    private LinearLayout mLikeButton;
    private TextView mLikesText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener makes attachment fail at once rather
            // than at the first load result.
            mCallback = (OnDataRetrievedListener)context;
        } catch(ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement OnDataRetrievedListener interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a late load result cannot reach an activity the fragment has left.
        mCallback = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing keys keep their defaults; for example, the error-screen arguments carry only the
        // flag, so the title, id and feed model all stay null.
        if(getArguments() != null && getArguments().containsKey(EXTRA_TITLE)) {
            mTitle = getArguments().getString(EXTRA_TITLE);
        }

        if(getArguments() != null && getArguments().containsKey(EXTRA_ID)) {
            mGalleryId = getArguments().getString(EXTRA_ID);
        }

        if(getArguments() != null && getArguments().containsKey(EXTRA_EVENT_NAME_FOR_ANALYTICS)) {
            mEventNameForAnalytics = (AnalyticsEventName) getArguments().getSerializable(EXTRA_EVENT_NAME_FOR_ANALYTICS);
        }

        if(getArguments() != null && getArguments().containsKey(EXTRA_FEED_MODEL)) {
            mFeedModel = getArguments().getParcelable(EXTRA_FEED_MODEL);
        }

        if(getArguments() != null && getArguments().containsKey(EXTRA_SHOW_ERROR_GETTING_GALLERY)) {
            mShowErrorGettingGallery = getArguments().getBoolean(EXTRA_SHOW_ERROR_GETTING_GALLERY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is not attached here because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mosaic, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMosaicView = (MosaicView) view.findViewById(R.id.mosaic_view);
        mNoDataView = (NoDataView) view.findViewById(R.id.no_data_view);
        mProgressBar = (CircularProgressView) view.findViewById(R.id.progressbar);

        // A new retriever is created each time the view is created, and it serves both the first
        // load and any retries.
        mPhotoGalleryRetriever = new PhotoGalleryRetriever();
        mNoDataView.setVisibility(View.GONE);

        mLikeCheckBox = (CheckableImageView) view.findViewById(R.id.mosaic_likes);
        mLikeButton = (LinearLayout) view.findViewById(R.id.new_likes_button);
        mLikesText = (TextView) view.findViewById(R.id.mosaic_likes_text);

        // The like button appears only with a feed model, and its initial checked state comes from
        // LikesManager using the item's media type and id.
        if(mFeedModel != null) {
            mLikeButton.setVisibility(View.VISIBLE);

            mLikeCheckBox.setChecked(LikesManager.getInstance().isItemLiked(mFeedModel.getMediaItemType(), mFeedModel.getId()));

            mLikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLikeClicked();
                }
            });

            String likesCount = NumberUtils.getTransformedNumber(mFeedModel.getLikeCount(), getActivity());

            // When the formatted count is empty, the count text is hidden and the button switches
            // to a round pill background with centered content.
            if(TextUtils.isEmpty(likesCount)) {
                mLikeButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_pill_button_selector, null));
                mLikesText.setVisibility(View.GONE);
                mLikeButton.setGravity(Gravity.CENTER);
            } else {
                mLikesText.setText(likesCount);
            }

        } else {
            mLikeButton.setVisibility(View.GONE);
        }


        if(!mShowErrorGettingGallery) {

            final PhotoGalleryRetriever.OnDataReceivedListener onDataReceivedListener = new PhotoGalleryRetriever.OnDataReceivedListener() {
                @Override
                public void onMosaicGalleryRetrieved(String title, ArrayList<MosaicImageData> data) {

                    // A result can arrive after the fragment has left its activity; in that case
                    // it is only logged and no views are touched.
                    if(isAdded()) {

                        mMediaList = data;
                        mProgressBar.setVisibility(View.GONE);

                        // A null or empty list is handled like a failure: the empty view is shown
                        // and the host receives onDataRetrievedFailed.
                        if (data == null || data.size() == 0) {
                            showNoDataView();
                        } else {
                            hideNoDataView();
                        }

                        if (mMosaicView != null) {
                            mMosaicView.setData(data);
                        }

                    } else {
                        Log.d("can't do operations, fragment detached");
                    }
                }

                @Override
                public void onDataRetrievedFailed(String reason) {
                    if(isAdded()) {
                        showNoDataView();
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        Log.d("can't do operations, fragment detached");
                    }
                }
            };

            // Retry reuses the same listener, so a retried result goes through exactly the same
            // handling as the first load.
            mNoDataView.setTryAgainButtonClickListener(new NoDataView.OnTryAgainButtonClickListener() {
                @Override
                public void onTryAgainClicked() {
                    loadImages(onDataReceivedListener);
                }
            });

            loadImages(onDataReceivedListener);

        } else {
            // Error-screen path: no request is made; showNoDataView also tells the host that
            // retrieval failed.
            if (isAdded()) {
                showNoDataView();
                mProgressBar.setVisibility(View.GONE);
            } else {
                Log.d("can't do operations, fragment detached");
            }
        }
    }

    /**
     * The spinner is shown before every request, including retries; both listener outcomes hide it
     * again.
     */
    private void loadImages(PhotoGalleryRetriever.OnDataReceivedListener onDataReceivedListener) {
        mProgressBar.setVisibility(View.VISIBLE);
        mPhotoGalleryRetriever.getMosaicGallery(mGalleryId, onDataReceivedListener);
    }

    /**
     * Called to toggle the liked state, either directly by a signed-in user or after a successful
     * return from sign-in.
     */
    protected abstract void doLike();

    private void onLikeClicked() {
        if(AccountManager.getInstance().isGuestUser()) {
            // Re-applies the current checked state so a guest's tap leaves the like unchanged
            // while the sign-in prompt is shown.
            mLikeCheckBox.setChecked(mLikeCheckBox.isChecked());
            promptSignInDialog();
        } else {
            doLike();
        }
    }

    protected abstract void promptSignInDialog();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returned from the sign-in screen
        if(requestCode == MainActivity.SIGN_IN_REQUEST && resultCode == Activity.RESULT_OK) {

            Log.d("onActivityResult");

            // Even with RESULT_OK, the like is applied only if the account is no longer a guest.
            if(!AccountManager.getInstance().isGuestUser()) {
                doLike();
            }
        }
    }

    /**
     * Hides both the mosaic and the like button, so an empty or failed gallery leaves only the
     * empty view with its retry button.
     */
    private void showNoDataView() {
        mNoDataView.setVisibility(View.VISIBLE);
        mMosaicView.setVisibility(View.GONE);
        mLikeButton.setVisibility(View.GONE);

        if(mCallback != null) {
            mCallback.onDataRetrievedFailed();
        }
    }

    private void hideNoDataView() {
        mNoDataView.setVisibility(View.GONE);
        mMosaicView.setVisibility(View.VISIBLE);
        // Brings the like button back only when a feed model exists, matching the setup in
        // onViewCreated.
        mLikeButton.setVisibility(mFeedModel != null ? View.VISIBLE : View.GONE);
        if(mCallback != null) {
            mCallback.onDataRetrieved();
        }
    }
}
