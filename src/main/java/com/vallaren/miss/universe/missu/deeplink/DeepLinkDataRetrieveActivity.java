/*
 * Resolves a deep-link target to loaded data and hands it back to the activity that launched it,
 * showing only a progress spinner meanwhile. A caller builds the launch intent with getIntent,
 * naming a retrieve type and an id. onCreate reads both into fields, and handleDataRetrieve then
 * picks a loader for that type: the photo gallery loader for PHOTO and FEED_PHOTO, the contestants
 * manager for CONTESTANT, and DeepLinkDataRetriever for GALLERY, VIDEO and ARTICLE. Each success
 * path puts the loaded data under one of the public extra keys, sets RESULT_OK and finishes. Each
 * failure path goes through handleApiErrorResponse.
 */
package com.vallaren.miss.universe.missu.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.NetworkConnectivityAwareActivity;
import com.vallaren.miss.universe.missu.contestants.managers.ContestantsManager;
import com.vallaren.miss.universe.missu.contestants.managers.OnContestantsRetrievedListener;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.entities.MosaicImageData;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.mosaic.managers.PhotoGalleryRetriever;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;

public class DeepLinkDataRetrieveActivity extends NetworkConnectivityAwareActivity implements DeepLinkDataRetriever.OnDataRetrieverListener {
    /**
     * The private keys EXTRA_ID, EXTRA_DEEP_LINK_DATA_RETRIEVE_TYPE and EXTRA_PHOTO_ID are input
     * extras written only by the getIntent factories. The public keys name the extras of the
     * result intent that the launching activity reads.
     */
    private static final String EXTRA_ID                             = "extra.id";
    public static final  String EXTRA_GALLERY                        = "extra.gallery";
    public static final  String EXTRA_GALLERY_ID                        = "extra.gallery_id";
    public static final  String EXTRA_PHOTO_POSITION                        = "extra.photo_position";
    public static final  String EXTRA_GALLERY_DATA                        = "extra.gallery_data";
    public static final  String EXTRA_GALLERY_NAME                        = "extra.gallery_name";
    public static final  String EXTRA_VIDEO                          = "extra.video";
    public static final  String EXTRA_CONTESTANT                     = "extra.contestant";
    public static final  String EXTRA_ARTICLE                        = "extra.article";
    public static final  String DEEP_LINK_DATA_TYPE                  = "deep_link_data_type";
    public static final  String DEEP_LINK_DATA_REQUEST_FAILED        = "deep_link_data_request_failed";
    private static final String EXTRA_DEEP_LINK_DATA_RETRIEVE_TYPE   = "extra.deep_link_data_retrieve_type";
    private static final String EXTRA_PHOTO_ID                       = "extra.photo_id";
    /**
     * Id from the launch intent, passed unchanged to whichever loader runs. It stays null if the
     * intent lacks EXTRA_ID.
     */
    private              String mDataId;
    private DeepLinkDataRetrieveType mDeepLinkDataRetrieveType;

    private CircularProgressView mProgressBar;

    /**
     * Builds the launch intent for types that need only one id. The type enum goes in as a
     * Serializable extra, which onCreate reads back with getSerializable. Data comes back only
     * through setResult, so it reaches the caller only if the caller starts this activity for a
     * result.
     */
    public static Intent getIntent(Activity callingActivity, DeepLinkDataRetrieveType deepLinkDataRetrieveType, String dataId) {
        Intent intent = new Intent(callingActivity, DeepLinkDataRetrieveActivity.class);
        intent.putExtra(EXTRA_DEEP_LINK_DATA_RETRIEVE_TYPE, deepLinkDataRetrieveType);
        intent.putExtra(EXTRA_ID, dataId);
        return intent;
    }

    /**
     * Adds a photo id on top of the one-id intent. handleDataRetrieve reads it for PHOTO and
     * FEED_PHOTO to choose which gallery item the caller should open.
     */
    public static Intent getIntent(Activity callingActivity, DeepLinkDataRetrieveType deepLinkDataRetrieveType, String dataId, String photoId) {
        Intent intent = getIntent(callingActivity, deepLinkDataRetrieveType, dataId);
        intent.putExtra(EXTRA_PHOTO_ID, photoId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link_data_retrive);

        // Each extra is read only when present, so a missing one leaves its field null rather than
        // failing here.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(EXTRA_DEEP_LINK_DATA_RETRIEVE_TYPE)) {
            mDeepLinkDataRetrieveType = (DeepLinkDataRetrieveType) getIntent().getExtras().getSerializable(EXTRA_DEEP_LINK_DATA_RETRIEVE_TYPE);
        }

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(EXTRA_ID)) {
            mDataId = getIntent().getExtras().getString(EXTRA_ID);
        }
        // The progress view must be bound before handleDataRetrieve runs, because that method
        // shows it first and the callbacks hide it.
        mProgressBar = (CircularProgressView) findViewById(R.id.progressbar);

        handleDataRetrieve();
    }

    /**
     * Starts one asynchronous load chosen by mDeepLinkDataRetrieveType and returns at once. The
     * activity's result is set later, from the loader's callback.
     */
    private void handleDataRetrieve() {
        mProgressBar.setVisibility(View.VISIBLE);

        switch (mDeepLinkDataRetrieveType) {
            // PHOTO loads the gallery whose id is mDataId and reports the gallery, its name and
            // the index of the requested photo.
            case PHOTO:

                String mosaicPhotoId = null;
                if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(EXTRA_PHOTO_ID)) {
                     mosaicPhotoId = getIntent().getExtras().getString(EXTRA_PHOTO_ID);
                }

                PhotoGalleryRetriever photoGalleryRetrieve = new PhotoGalleryRetriever();
                // The value is copied into a final local so the anonymous listener can capture it,
                // since mosaicPhotoId is reassigned above.
                final String finalMosaicPhotoId = mosaicPhotoId;
                photoGalleryRetrieve.getMosaicGallery(mDataId, new PhotoGalleryRetriever.OnDataReceivedListener() {

                    @Override
                    public void onMosaicGalleryRetrieved (String galleryName, ArrayList<MosaicImageData> galleryItems){
                        // The load may finish after the activity is already finishing. In that
                        // case setResult and finish are skipped and only a log line is written.
                        if (!isFinishing()) {
                            if (galleryItems != null && galleryItems.size() > 0) {


                                // Position defaults to 0 and is replaced by the first index whose
                                // id equals the requested photo id. For item ids [a, b, c] and
                                // photo id c it becomes 2. An unmatched or null photo id keeps 0,
                                // so the caller opens the first photo.
                                int photoPosition = 0;
                                for (int i = 0; i < galleryItems.size(); i++) {
                                    if (galleryItems.get(i).getId().equals(finalMosaicPhotoId)) {
                                        photoPosition = i;
                                        break;
                                    }
                                }

                                Intent intent = new Intent();
                                intent.putExtra(EXTRA_GALLERY_ID, mDataId);
                                intent.putExtra(EXTRA_GALLERY_NAME, galleryName);
                                intent.putExtra(EXTRA_PHOTO_POSITION, photoPosition);
                                // The whole item list travels back as a parcelable list, so the
                                // caller can show the gallery without loading it again.
                                intent.putParcelableArrayListExtra(EXTRA_GALLERY_DATA, galleryItems);
                                setResult(RESULT_OK, intent);
                                setProgressbarToInvisible();
                                finish();
                            } else {
                                // A null or empty list is treated as a failure, the same as a
                                // failed request.
                                handleApiErrorResponse(mDeepLinkDataRetrieveType);
                            }
                        } else {
                            Log.d("can't do operations, activity finished");
                        }
                    }


                    @Override
                    public void onDataRetrievedFailed (String reason){
                        handleApiErrorResponse(mDeepLinkDataRetrieveType);
                    }
                });

                break;

            // FEED_PHOTO runs the same gallery load and builds the same result extras as PHOTO.
            case FEED_PHOTO:

                String photoIdString = null;
                if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(EXTRA_PHOTO_ID)) {
                    photoIdString = getIntent().getExtras().getString(EXTRA_PHOTO_ID);
                }

                final String photoId = photoIdString;
                PhotoGalleryRetriever photoGalleryRetriever = new PhotoGalleryRetriever();
                photoGalleryRetriever.getMosaicGallery(mDataId, new PhotoGalleryRetriever.OnDataReceivedListener() {

                    @Override
                    public void onMosaicGalleryRetrieved (String galleryName, ArrayList<MosaicImageData> galleryItems){
                        if (!isFinishing()) {
                            if (galleryItems != null && galleryItems.size() > 0) {

                                // Same lookup as for PHOTO: the first matching index, or 0 if none
                                // matches.
                                int photoPosition = 0;
                                for (int i = 0; i < galleryItems.size(); i++) {
                                    if (galleryItems.get(i).getId().equals(photoId)) {
                                        photoPosition = i;
                                        break;
                                    }
                                }

                                Intent intent = new Intent();
                                intent.putExtra(EXTRA_GALLERY_ID, mDataId);
                                intent.putExtra(EXTRA_GALLERY_NAME, galleryName);
                                intent.putExtra(EXTRA_PHOTO_POSITION, photoPosition);
                                intent.putParcelableArrayListExtra(EXTRA_GALLERY_DATA, galleryItems);
                                setResult(RESULT_OK, intent);
                                setProgressbarToInvisible();
                                finish();
                            } else {
                                handleApiErrorResponse(mDeepLinkDataRetrieveType);
                            }
                        } else {
                            Log.d("can't do operations, activity finished");
                        }
                    }


                    @Override
                    public void onDataRetrievedFailed (String reason){
                        handleApiErrorResponse(mDeepLinkDataRetrieveType);
                    }
                });


                break;
            // CONTESTANT asks the contestants manager for a single contestant by mDataId.
            case CONTESTANT:
                ContestantsManager.getInstance().getContestantById(mDataId, new OnContestantsRetrievedListener() {
                    @Override
                    public void onContestantItemsRetrievedSucceeded(ArrayList<ContestantModel> contestantList) {
                        if (!isFinishing()) {
                            setProgressbarToInvisible();
                        } else {
                            Log.d("can't do operations, activity finished");
                        }
                    }

                    @Override
                    public void onContestantItemsRetrievedSucceeded(ContestantModel contestant) {
                        if (!isFinishing()) {
                            // The single contestant goes back to the caller under
                            // EXTRA_CONTESTANT.
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_CONTESTANT, contestant);
                            setResult(RESULT_OK, intent);
                            setProgressbarToInvisible();
                            finish();
                        } else {
                            Log.d("can't do operations, activity finished");
                        }
                    }

                    @Override
                    public void onContestantItemsRetrievedFailed() {
                        handleApiErrorResponse(mDeepLinkDataRetrieveType);
                    }
                });
                break;
            case GALLERY:
                // GALLERY, VIDEO and ARTICLE all use DeepLinkDataRetriever and differ only in the
                // feed type string and the type passed along with it. This activity is the
                // listener, so the result arrives in onDataRetrieved or onDataRetrievedFailed with
                // that same type.
                DeepLinkDataRetriever galleryDeepLinkDataRetriever = new DeepLinkDataRetriever();
                galleryDeepLinkDataRetriever.getFeedById(mDataId, "photos", mDeepLinkDataRetrieveType, this);
                break;
            case VIDEO:
                DeepLinkDataRetriever videoDeepLinkDataRetriever = new DeepLinkDataRetriever();
                videoDeepLinkDataRetriever.getFeedById(mDataId, "videos", mDeepLinkDataRetrieveType, this);
                break;
            case ARTICLE:
                DeepLinkDataRetriever articleDeepLinkDataRetriever = new DeepLinkDataRetriever();
                articleDeepLinkDataRetriever.getFeedById(mDataId, "news", mDeepLinkDataRetrieveType, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataRetrieved(BaseFeedModel feedModel, DeepLinkDataRetrieveType deepLinkDataRetrieveType) {
        if (!isFinishing()) {
            Intent intent = new Intent();
            switch (deepLinkDataRetrieveType) {
                case GALLERY:
                    intent.putExtra(EXTRA_GALLERY, feedModel);
                    setResult(RESULT_OK, intent);
                    setProgressbarToInvisible();
                    finish();
                    break;
                case VIDEO:
                    intent.putExtra(EXTRA_VIDEO, feedModel);
                    setResult(RESULT_OK, intent);
                    setProgressbarToInvisible();
                    finish();
                    break;
                case ARTICLE:
                    intent.putExtra(EXTRA_ARTICLE, feedModel);
                    setResult(RESULT_OK, intent);
                    setProgressbarToInvisible();
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onDataRetrievedFailed(String reason, DeepLinkDataRetrieveType deepLinkDataRetrieveType) {
        handleApiErrorResponse(deepLinkDataRetrieveType);
    }

    /**
     * INVISIBLE rather than GONE keeps the view's space in the layout.
     */
    private void setProgressbarToInvisible() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Failure is reported without an error result code. The result is RESULT_OK with
     * DEEP_LINK_DATA_REQUEST_FAILED set to true and DEEP_LINK_DATA_TYPE naming the type, so the
     * caller must check that flag to tell failure from success.
     */
    private void handleApiErrorResponse(DeepLinkDataRetrieveType deepLinkDataRetrieveType) {
        if (!isFinishing()) {
            Intent intent = new Intent();
            intent.putExtra(DEEP_LINK_DATA_TYPE, deepLinkDataRetrieveType);
            intent.putExtra(DEEP_LINK_DATA_REQUEST_FAILED, true);
            setResult(RESULT_OK, intent);
            setProgressbarToInvisible();
            finish();
        } else {
            Log.d("can't do operations, activity finished");
        }
    }

    /**
     * Sent as a Serializable extra in both the launch intent and the failure result. It is also
     * passed through DeepLinkDataRetriever, so one listener can tell loads apart.
     */
    public enum DeepLinkDataRetrieveType {
        VIDEO, ARTICLE, CONTESTANT, GALLERY, PHOTO, FEED_PHOTO
    }
}
