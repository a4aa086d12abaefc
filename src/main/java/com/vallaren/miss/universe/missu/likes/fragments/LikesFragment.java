/*
 * Shows how many items the user has liked in five categories, each in a LikeItemView tagged with
 * its MediaItemType. Counts are read from the LikesManager singleton: cached values are shown at
 * once, then fetchLikes asks the server and redraws them on success or shows a retry view on
 * failure. A tap routes on the view's tag, either through the host activity (cast to
 * IFragmentTransactionSupported in onAttach) or, for single photos, to a gallery activity whose
 * return triggers another fetch.
 */
package com.vallaren.miss.universe.missu.likes.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.LikedGalleryActivity;
import com.vallaren.miss.universe.missu.activities.interfaces.IFragmentTransactionSupported;
import com.vallaren.miss.universe.missu.contestants.fragments.LikedContestantsPageantFragment;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.fragments.NetworkConnectivityAwareFragment;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;
import com.vallaren.miss.universe.missu.likes.managers.LikesManager;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.network.OnResponseListener;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.vallaren.miss.universe.missu.views.LikeItemView;
import com.vallaren.miss.universe.missu.views.NoDataView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class LikesFragment extends NetworkConnectivityAwareFragment {
    /**
     * The host activity, set in onAttach; every click route except the photo gallery goes through
     * it.
     */
    protected IFragmentTransactionSupported mFragmentTransactionSupportedCallback;

    /**
     * Request code for the liked-photo gallery; onActivityResult refetches counts when it comes
     * back, and LikesGridFragment maps PHOTO items to the same code.
     */
    public static final int INTENT_PHOTO_ITEM = 2828;

    private LikeItemView mVideosView;
    private LikeItemView mArticlesView;
    private LikeItemView mPhotosView;
    private LikeItemView mGalleriesView;
    private LikeItemView mContestantsView;
    private CircularProgressView mProgress;
    private NoDataView mNoDataView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_likes, container, false);

        // initViews must run first, because setLikeData writes counts into the views it looks up.
        initViews(rootView);
        // Shows the counts LikesManager already holds before the network reply arrives.
        setLikeData();
        fetchLikes();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager
                .getInstance()
                .sendScreenAppearsAnalytics(AnalyticsScreenName.MY_LIKES,
                        LikesManager.getInstance().getTotalCount());

        // Refetching here refreshes the counts after the user comes back from a child screen where
        // likes may have changed.
        fetchLikes();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsManager
                .getInstance()
                .sendScreenDisappearsAnalytics(AnalyticsScreenName.MY_LIKES,
                        LikesManager.getInstance().getTotalCount());
    }

    /**
     * One listener serves all five rows. VIDEOS, PHOTOS and NEWS open a LikesGridFragment of that
     * type; the PHOTOS tag belongs to the galleries row, hence the "my galleries" title. PHOTO
     * goes to showGalleryOrNoDataView, and CONTESTANTS opens the liked-contestants screen. Each
     * push passes true, so back returns here.
     */
    View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only views wired in initViews use this listener, and each has a MediaItemType tag.
            final MediaItemType likeType = (MediaItemType) v.getTag();
            LikedContestantsPageantFragment likedContestantsPageantFragment;
            switch (likeType) {
                case VIDEOS:
                    mFragmentTransactionSupportedCallback.replaceFragment(LikesGridFragment.newInstance(likeType)
                            , true, getString(R.string.my_videos).toUpperCase());
                    break;
                case PHOTOS:
                    mFragmentTransactionSupportedCallback.replaceFragment(LikesGridFragment.newInstance(likeType)
                            , true, getString(R.string.my_galleries).toUpperCase());
                    break;
                case NEWS:
                    mFragmentTransactionSupportedCallback.replaceFragment(LikesGridFragment.newInstance(likeType)
                            , true, getString(R.string.my_articles).toUpperCase());
                    break;
                case PHOTO:
                    showGalleryOrNoDataView();
                    break;
                case CONTESTANTS:
                    // The contestants list is fixed to the MISS_TEEN_USA pageant.
                    likedContestantsPageantFragment = LikedContestantsPageantFragment.newInstance(PageantTypes.MISS_TEEN_USA, false, AnalyticsEventName.MISS_TEEN_USA);
                    String title = getString(R.string.my_contestants).toUpperCase();
                    mFragmentTransactionSupportedCallback.replaceFragment(likedContestantsPageantFragment , true, title);
                    break;
            }
        }
    };

    /**
     * Requests fresh likes with the current user's session token. The Integer in the reply is not
     * used: the counts are read again from LikesManager. isAdded() guards both callbacks because
     * the reply can arrive after the fragment has left its activity, when its views and resources
     * can no longer be used.
     */
    private void fetchLikes() {
        LikesManager
                .getInstance()
                .fetchLikes(AccountManager.getInstance().getUserModel().getSessionToken(),
                        new OnResponseListener<Integer>() {

                            @Override
                            public void onRequestSucceed(Integer response) {
                                if (isAdded()) {
                                    mNoDataView.setVisibility(View.GONE);
                                    setLikeData();
                                }
                            }

                            @Override
                            public void onRequestFailed(String errorMessage) {
                                // Failures are logged even when the fragment is gone; the retry
                                // view is shown only while it is attached.
                                Log.e(errorMessage);
                                if (isAdded()) {
                                    mNoDataView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
    }


    /**
     * Arguments are an empty bundle; the fragment reads nothing from them.
     */
    public static LikesFragment newInstance() {
        LikesFragment fragment = new LikesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host must implement IFragmentTransactionSupported; otherwise attaching fails at once
     * with a clearer message, rather than on the first tap.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mFragmentTransactionSupportedCallback = (IFragmentTransactionSupported) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement fragmentTransactionSupported interface");
        }
    }

    /**
     * With zero liked photos, the empty-state fragment is pushed under the "my photos" title.
     * Otherwise LikedGalleryActivity opens at index 0 with every liked photo model, and it is
     * started for a result so onActivityResult can refresh the counts.
     */
    private void showGalleryOrNoDataView() {
        if (LikesManager.getInstance().getCount(MediaItemType.PHOTO) == 0) {
            mFragmentTransactionSupportedCallback.replaceFragment(NoPhotoLikesFragment.newInstance(), true, getString(R.string.my_photos).toUpperCase());
        } else {
            final Intent intent = LikedGalleryActivity
                    .getIntentForFeedGallery(getActivity(), 0, LikesManager.getInstance().getLikedPhotosModels(),
                            getString(R.string.my_photos).toUpperCase(), AnalyticsEventName.NONE);
            startActivityForResult(intent, INTENT_PHOTO_ITEM);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery's request code is handled, and resultCode is not checked, so counts are
        // refetched however the gallery closed.
        switch (requestCode) {
            case INTENT_PHOTO_ITEM:
                fetchLikes();
                return;
        }
    }

    private void initViews(View view) {
        mVideosView = (LikeItemView) view.findViewById(R.id.video_likes);
        mArticlesView = (LikeItemView) view.findViewById(R.id.articles_likes);
        mPhotosView = (LikeItemView) view.findViewById(R.id.photos_likes);
        mGalleriesView = (LikeItemView) view.findViewById(R.id.galleries_likes);
        mContestantsView = (LikeItemView) view.findViewById(R.id.contestants_likes);

        // The galleries row carries PHOTOS and the photos row carries PHOTO; getLikeItemView maps
        // them back the same way, so the two must change together.
        mVideosView.setTag(MediaItemType.VIDEOS);
        mArticlesView.setTag(MediaItemType.NEWS);
        mPhotosView.setTag(MediaItemType.PHOTO);
        mGalleriesView.setTag(MediaItemType.PHOTOS);
        mContestantsView.setTag(MediaItemType.CONTESTANTS);

        mVideosView.setOnClickListener(likeClickListener);
        mArticlesView.setOnClickListener(likeClickListener);
        mPhotosView.setOnClickListener(likeClickListener);
        mGalleriesView.setOnClickListener(likeClickListener);
        mContestantsView.setOnClickListener(likeClickListener);

        mProgress = (CircularProgressView) view.findViewById(R.id.fetch_likes_loading_circle);
        mNoDataView = (NoDataView) view.findViewById(R.id.likes_no_data_view);
        // Retry after a failed fetch simply repeats the request.
        mNoDataView.setTryAgainButtonClickListener(new NoDataView.OnTryAgainButtonClickListener() {
            @Override
            public void onTryAgainClicked() {
                fetchLikes();
            }
        });
    }

    /**
     * Redraws all five rows from LikesManager's current counts.
     */
    private void setLikeData() {
        setLikeView(MediaItemType.VIDEOS);
        setLikeView(MediaItemType.PHOTO);
        setLikeView(MediaItemType.NEWS);
        setLikeView(MediaItemType.PHOTOS);
        setLikeView(MediaItemType.CONTESTANTS);
    }

    private void setLikeView(MediaItemType itemType) {
        final int count = LikesManager.getInstance().getCount(itemType);
        final LikeItemView view = getLikeItemView(itemType);
        view.setLikeCount(count);
    }

    /**
     * Inverse of the tags set in initViews; any other type falls back to the videos row.
     */
    private LikeItemView getLikeItemView(MediaItemType itemType) {
        LikeItemView itemView;
        switch (itemType) {
            case VIDEOS:
                itemView = mVideosView;
                break;
            case PHOTOS:
                itemView = mGalleriesView;
                break;
            case NEWS:
                itemView = mArticlesView;
                break;
            case PHOTO:
                itemView = mPhotosView;
                break;
            case CONTESTANTS:
                itemView = mContestantsView;
                break;
            default:
                itemView = mVideosView;
                break;
        }
        return itemView;
    }
}
