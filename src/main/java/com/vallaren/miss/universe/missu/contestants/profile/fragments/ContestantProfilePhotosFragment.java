/*
 * Photos tab of a contestant profile. onViewCreated finds the views, builds the empty-state and
 * progress helpers, and installs click listeners. As its last step it asks PhotoGalleryRetriever
 * for the contestant's photo data. The retriever answers through the listener with either a list
 * of galleries, shown in a two-column grid by showGalleries, a single mosaic, shown by showMosaic,
 * or a failure, which shows the empty overlay. The grid and the mosaic take turns being visible. A
 * mosaic tap opens GalleryActivity on the stored mosaic list, and a gallery tap opens
 * MosaicActivity for that gallery.
 */
package com.vallaren.miss.universe.missu.contestants.profile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.GalleryActivity;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.contestants.profile.ContestantProfileScreenType;
import com.vallaren.miss.universe.missu.contestants.profile.adapters.ContestantPhotosRecyclerViewAdapter;
import com.vallaren.miss.universe.missu.contestants.profile.adapters.misc.GalleriesItemDecoration;
import com.vallaren.miss.universe.missu.contestants.profile.helpers.EmptyStateOverlayHelper;
import com.vallaren.miss.universe.missu.contestants.profile.helpers.ProgressViewHelper;
import com.vallaren.miss.universe.missu.contestants.profile.interfaces.IOnScreenTypeRetreiver;
import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantGalleryItemModel;
import com.vallaren.miss.universe.missu.entities.MosaicImageData;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsItemType;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;
import com.vallaren.miss.universe.missu.mosaic.activities.MosaicActivity;
import com.vallaren.miss.universe.missu.mosaic.managers.PhotoGalleryRetriever;
import com.vallaren.miss.universe.missu.mosaic.views.MosaicView;
import com.vallaren.miss.universe.missu.utils.log.Log;

import java.util.ArrayList;

public class ContestantProfilePhotosFragment extends ContestantProfileBaseFragment implements IOnScreenTypeRetreiver {

    private MosaicView mMosaicView;
    private RecyclerView mGalleriesGrid;
    private ContestantPhotosRecyclerViewAdapter mContestantPhotosRecyclerViewAdapter;
    /**
     * Set only by showMosaic and read by the mosaic click listener, so it is null until a mosaic
     * result has arrived.
     */
    private ArrayList<MosaicImageData> mMediaList;
    private EmptyStateOverlayHelper mEmptyStateOverlayHelper;
    private ProgressViewHelper mProgressViewHelper;
    private PhotoGalleryRetriever mPhotoGalleryRetriever;

    @Override
    public ContestantProfileScreenType getScreenType() {
        return mContestantProfileScreenType;
    }

    public static Fragment newInstance(ContestantModel contestantModel, AnalyticsEventName eventNameForAnalytics
            , ContestantProfileScreenType contestantProfileScreenType) {
        Fragment fragment = new ContestantProfilePhotosFragment();
        fragment.setArguments(generateBundle(contestantModel, eventNameForAnalytics, contestantProfileScreenType));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //use root = false
        //root will be added automaticaly when adding fragment to activity
        return inflater.inflate(R.layout.view_contestant_photos, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMosaicView = (MosaicView) view.findViewById(R.id.mosaic_view);
        mGalleriesGrid = (RecyclerView) view.findViewById(R.id.galleries_grid);
        mEmptyStateOverlayHelper = new EmptyStateOverlayHelper(view, R.id.no_photo_view);
        mProgressViewHelper = new ProgressViewHelper(view, R.id.loading_page_progress_view_container);

        // A new retriever is created each time the view is created, and it reports back through
        // the listener defined below.
        mPhotoGalleryRetriever = new PhotoGalleryRetriever();

        PhotoGalleryRetriever.OnContestantDataRecievedListener onDataReceivedListener =
                new PhotoGalleryRetriever.OnContestantDataRecievedListener() {
            @Override
            public void onGalleriesRetrieved(ArrayList<ContestantGalleryItemModel> contestantGalleries) {
                Log.d("Galleries retrieved with size of " + contestantGalleries.size());
                // The result may arrive after the fragment has been removed; isAdded() guards
                // against touching views or calling getContext(), which returns null once the
                // fragment is detached.
                if (isAdded()) {
                    showGalleries(contestantGalleries);
                } else {
                    Log.d("can't do operations, fragment detached");
                }
            }

            @Override
            public void onMosaicGalleryRetrieved(String title, ArrayList<MosaicImageData> mosaicImages) {
                Log.d("Mosaic retrieved with size of " + mosaicImages.size());
                if (isAdded()) {
                    showMosaic(mosaicImages);
                } else {
                    Log.d("can't do operations, fragment detached");
                }
            }

            @Override
            public void onDataRetrievedFailed(String reason) {
                Log.w("Galleries/Moasic error retreiving because: " + reason);
                if (isAdded()) {
                    // The progress view is hidden before the overlay is shown, so a failure does
                    // not leave the spinner running under the empty state.
                    mProgressViewHelper.hideProgressView();
                    showNoPhotoView();
                } else {
                    Log.d("can't do operations, fragment detached");
                }
            }
        };

        mMosaicView.setOnItemClickListener(
                new MosaicView.OnItemClickListener() {
                    @Override
                    public void onItemClicked(int positionClicked) {
                        // Logs the tap with the contestant's name and id before starting the
                        // gallery activity.
                        AnalyticsManager.getInstance().sendTapContentItemAnalytics(AnalyticsScreenName.CONTESTANT
                                , AnalyticsScreenType.PHOTOS
                                , mEventNameForAnalytics
                                , mContestantModel.getDisplayName().toString()
                                , mContestantModel.getId()
                                , AnalyticsItemType.PHOTO);
                        // The clicked index refers to mMediaList, the same list handed to the
                        // mosaic view in showMosaic.
                        Intent intent = GalleryActivity.getIntentForContestantGallery(getActivity(),
                                positionClicked,
                                mMediaList,
                                mContestantModel,
                                mEventNameForAnalytics);
                        startActivity(intent);
                    }
                });

        // The adapter is attached before any data arrives; showGalleries later only supplies its
        // items.
        mContestantPhotosRecyclerViewAdapter = new ContestantPhotosRecyclerViewAdapter();
        mGalleriesGrid.setAdapter(mContestantPhotosRecyclerViewAdapter);
        mContestantPhotosRecyclerViewAdapter.setOnItemClickedListener(
                new ContestantPhotosRecyclerViewAdapter.OnFeedItemClickListener() {
                    @Override
                    public void onPhotosItemClicked(ContestantGalleryItemModel contestantGalleryItemModel) {
                        Intent intent = MosaicActivity.getIntent(getActivity(),
                                contestantGalleryItemModel,
                                mContestantModel, mEventNameForAnalytics);
                        startActivity(intent);
                    }
                }
        );
        // Issued last, so the listeners, adapter and helpers that the callbacks use are all set up
        // before a result can arrive.
        mPhotoGalleryRetriever.getContestestantGalleryData(mContestantModel.getId(), onDataReceivedListener);
    }

    private void showMosaic(ArrayList<MosaicImageData> mosaicImages) {
        mProgressViewHelper.hideProgressView();

        // Stored for the mosaic click listener, which passes it to GalleryActivity.
        mMediaList = mosaicImages;

        // Set visible first; for a null or empty list, showNoPhotoView then sets it GONE and shows
        // the overlay, and setData below still receives that list.
        mMosaicView.setVisibility(View.VISIBLE);
        if (mosaicImages == null || mosaicImages.size() == 0) {
            showNoPhotoView();
        } else {
            hideNoPhotoView();
        }
        // INVISIBLE hides the grid but keeps its layout space, unlike GONE.
        mGalleriesGrid.setVisibility(View.INVISIBLE);
        mMosaicView.setData(mosaicImages);

    }

    private void showGalleries(ArrayList<ContestantGalleryItemModel> contestantGalleries) {
        mProgressViewHelper.hideProgressView();

        // For a non-empty list, hideNoPhotoView makes the mosaic visible, but the last line sets
        // it INVISIBLE again. For an empty list, it stays GONE until that line sets it INVISIBLE.
        if (contestantGalleries == null || contestantGalleries.size() == 0) {
            showNoPhotoView();
        } else {
            hideNoPhotoView();
        }

        // Two columns for the gallery grid.
        final int PORTRAIT_SPAN_COUNT = 2;
        mGalleriesGrid.setLayoutManager(
                new GridLayoutManager(getContext(), PORTRAIT_SPAN_COUNT));
        // The decoration gets the adapter as well as the context; each call to this method adds
        // one more decoration to the grid.
        mGalleriesGrid.addItemDecoration(new GalleriesItemDecoration(getContext(),mContestantPhotosRecyclerViewAdapter));
        mContestantPhotosRecyclerViewAdapter.setItems(contestantGalleries);
        mGalleriesGrid.setVisibility(View.VISIBLE);
        mMosaicView.setVisibility(View.INVISIBLE);
    }

    /**
     * Besides hiding the overlay this makes the mosaic visible, so callers that show the grid must
     * hide the mosaic again afterwards.
     */
    private void hideNoPhotoView() {
        mMosaicView.setVisibility(View.VISIBLE);
        mEmptyStateOverlayHelper.hideEmptyStateOverlay();
    }

    private void showNoPhotoView() {
        mMosaicView.setVisibility(View.GONE);
        mEmptyStateOverlayHelper.showEmptyStateOverlay();
    }

    @Override
    public void scrollToPosition(int position) {
        // Both the mosaic and the grid are reset because either one may be showing; values other
        // than UP are ignored.
        switch (position) {
            case POSITION.UP:
                mMosaicView.scrollToTop();
                mGalleriesGrid.scrollToPosition(0);

                break;
        }
    }


}
