/*
 * Turns server photo responses into mosaic image lists and delivers them through listener
 * callbacks. getContestestantGalleryData fetches a member's photos and routes on how many came
 * back. None gives an empty mosaic, several give a list of gallery models, and exactly one leads
 * to getMosaicGallery for that item's id. getMosaicGallery fetches that gallery and converts each
 * sized photo into MosaicImageData. Request failures on both paths go through
 * handleFailedResponse, and every callback is skipped when the listener is null. getMediaList
 * applies the same per-photo conversion to a list already in hand, without a request.
 */
package com.vallaren.miss.universe.missu.mosaic.managers;

import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantGalleryItemModel;
import com.vallaren.miss.universe.missu.entities.ImageData;
import com.vallaren.miss.universe.missu.entities.MosaicImageData;
import com.vallaren.miss.universe.missu.network.OnResponseListener;
import com.vallaren.miss.universe.missu.network.RequestManager;
import com.vallaren.miss.universe.missu.network.response.FeedGalleriesResponse;
import com.vallaren.miss.universe.missu.network.response.PhotoResponse;
import com.vallaren.miss.universe.missu.utils.log.Log;

import java.util.ArrayList;

public class PhotoGalleryRetriever {

    /**
     * The first argument of onMosaicGalleryRetrieved gets the gallery response's name, or an empty
     * string when there is nothing to show; the failure callback gets the message from the request
     * layer.
     */
    public interface OnDataReceivedListener {
        void onMosaicGalleryRetrieved(String galleryId, ArrayList<MosaicImageData> images);
        void onDataRetrievedFailed(String reason);
    }

    /**
     * Because this extends OnDataReceivedListener, the single-item path can pass the same listener
     * straight into getMosaicGallery and receive the mosaic through it.
     */
    public interface OnContestantDataRecievedListener extends OnDataReceivedListener{
        void onGalleriesRetrieved(ArrayList<ContestantGalleryItemModel> galleries);
    }

    /**
     * The listener is called only from inside the RequestManager callback, never directly by this
     * method.
     */
    public void getMosaicGallery(String postId, final OnDataReceivedListener onDataReceivedListener){
        RequestManager.getInstance().getContestantGallery(postId, new OnResponseListener<FeedGalleriesResponse>() {
            @Override
            public void onRequestSucceed(FeedGalleriesResponse response) {
                Log.d("getContestantGallery success");
                // With a null listener the response is dropped without being converted.
                if(onDataReceivedListener != null){
                    ArrayList<MosaicImageData> mediaList = new ArrayList<>();
                    for (PhotoResponse contestantGalleryItemResponse : response.getPhotoGallery()) {
                        // Photos with a zero width or height are logged and left out, so the list
                        // can be shorter than the response; for example, 5 photos with one
                        // zero-height entry deliver 4 items.
                        if(contestantGalleryItemResponse.getImageWidth() == 0 || contestantGalleryItemResponse.getImageHeight() == 0){
                            Log.e("Image width or height is 0.");
                        } else {
                            MosaicImageData mosaicImageData = new MosaicImageData(contestantGalleryItemResponse.getId(),
                                    contestantGalleryItemResponse.getGalleryId(),
                                    contestantGalleryItemResponse.getName(),
                                    new ImageData(contestantGalleryItemResponse.getImageUrl(),
                                    contestantGalleryItemResponse.getImageUrlExtras()),
                                    contestantGalleryItemResponse.getImageWidth(),
                                    contestantGalleryItemResponse.getImageHeight(),
                                    contestantGalleryItemResponse.getDescription(),
                                    contestantGalleryItemResponse.getLikes());
                            mediaList.add(mosaicImageData);
                        }
                    }
                    // Called even when every photo was filtered out, so an all-unsized gallery
                    // arrives as an empty success rather than a failure.
                    onDataReceivedListener.onMosaicGalleryRetrieved(response.getName(), mediaList);
                }
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                Log.d("getContestantGallery fail");
                handleFailedResponse(errorMessage, onDataReceivedListener);
            }
        });
    }

    /**
     * Fetches the photo items for contestantId and chooses a presentation from their count: zero,
     * more than one, or exactly one.
     */
    public void getContestestantGalleryData(String contestantId, final OnContestantDataRecievedListener onContestantDataRecievedListener){
        Log.d();
        RequestManager.getInstance().getMemberPhotos(contestantId, new OnResponseListener<ArrayList<PhotoResponse>>() {
            @Override
            public void onRequestSucceed(ArrayList<PhotoResponse> response) {
                Log.d("getMemberPhotos success");
                if(onContestantDataRecievedListener != null){

                    // A null response is treated like an empty one and reported as success with an
                    // empty name and list, not as a failure.
                    if(response == null || response.size() == 0) {

                        // Contestant has no images
                        onContestantDataRecievedListener.onMosaicGalleryRetrieved("", new ArrayList<MosaicImageData>());

                    } else if(response.size() > 1) {

                        // Contestant has more than one gallery item
                        ArrayList<ContestantGalleryItemModel> galleries = new ArrayList<>();

                        // Each item becomes a gallery model from its likes, id, name, description
                        // and image. Unlike the mosaic conversion, no width or height check is
                        // applied here.
                        for(PhotoResponse data: response){
                            galleries.add(new ContestantGalleryItemModel(data.getLikes(),
                                    data.getId(),
                                    data.getName(),
                                    data.getDescription(),
                                    new ImageData(data.getImageUrl(), data.getImageUrlExtras())));
                        }

                        onContestantDataRecievedListener.onGalleriesRetrieved(galleries);

                    } else {
                        ArrayList<MosaicImageData> mosaicImagesList = new ArrayList<>();
                        // A single item is treated as a gallery post, and its id drives a second
                        // request.
                        PhotoResponse photoResponse = response.get(0);

                        if(photoResponse != null) {
                            // The final mosaic, or the failure of this second request, arrives on
                            // the same listener.
                            getMosaicGallery(photoResponse.getId(), onContestantDataRecievedListener);
                        } else {
                            // A null single entry gives an empty mosaic instead of a
                            // NullPointerException on getId.
                            onContestantDataRecievedListener.onMosaicGalleryRetrieved("", mosaicImagesList);
                        }

                    }

                }
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                handleFailedResponse(errorMessage, onContestantDataRecievedListener);
            }
        });
    }

    /**
     * Shared failure route for both requests; a null listener makes it a no-op.
     */
    private void handleFailedResponse(String errorMessage, OnDataReceivedListener onDataReceivedListener){
        if(onDataReceivedListener != null){
            onDataReceivedListener.onDataRetrievedFailed(errorMessage);
        }
    }

    /**
     * Synchronous form of the conversion in getMosaicGallery, with the same zero-size filter but
     * logging at info level. responseList must be non-null because the loop iterates it directly.
     */
    public ArrayList<MosaicImageData> getMediaList(ArrayList<PhotoResponse> responseList){

        ArrayList<MosaicImageData> mediaList = new ArrayList<>();

        for (PhotoResponse contestantGalleryItemResponse : responseList) {
            if(contestantGalleryItemResponse.getImageWidth() == 0 || contestantGalleryItemResponse.getImageHeight() == 0){
                Log.i("Image width or height is 0.");
            } else {
                MosaicImageData mosaicImageData = new MosaicImageData(contestantGalleryItemResponse.getId(),
                        contestantGalleryItemResponse.getGalleryId(),
                        contestantGalleryItemResponse.getName(),
                        new ImageData(contestantGalleryItemResponse.getImageUrl(),
                        contestantGalleryItemResponse.getImageUrlExtras()),
                        contestantGalleryItemResponse.getImageWidth(),
                        contestantGalleryItemResponse.getImageHeight(),
                        contestantGalleryItemResponse.getDescription(),
                        contestantGalleryItemResponse.getLikes());
                mediaList.add(mosaicImageData);
            }
        }
        return mediaList;
    }

}
