/*
 * Keeps an in-memory record of the user's liked items, grouped by media type, and sends like and
 * unlike changes to the server. fetchLikes loads the full set through RequestManager, turns each
 * response section into model objects, replaces the list for each type and then reports the total
 * count. Callers read the lists back through the getters, counts and isItemLiked, and keep them in
 * step after a user action with setLikeAtLocalData. Server updates go through setLikeAtServer,
 * which delays each request per item on a Handler so that quick repeated toggles send only the
 * last one.
 */
package com.vallaren.miss.universe.missu.likes.managers;

import android.os.Handler;
import android.support.annotation.MainThread;

import com.vallaren.miss.universe.missu.contestants.factories.ContestantModelFactory;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.entities.MosaicImageData;
import com.vallaren.miss.universe.missu.home.interfaces.IFeedItem;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.home.model.FeedModelFactory;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;
import com.vallaren.miss.universe.missu.likes.interfaces.Likable;
import com.vallaren.miss.universe.missu.mosaic.managers.PhotoGalleryRetriever;
import com.vallaren.miss.universe.missu.network.OnResponseListener;
import com.vallaren.miss.universe.missu.network.RequestManager;
import com.vallaren.miss.universe.missu.network.response.ContestantItemResponse;
import com.vallaren.miss.universe.missu.network.response.DoLikeResponse;
import com.vallaren.miss.universe.missu.network.response.FeedItemResponse;
import com.vallaren.miss.universe.missu.network.response.LikeResponse;
import com.vallaren.miss.universe.missu.utils.log.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class LikesManager {
    private static final String LIKE = "like";
    private static final String UNLIKE = "unlike";
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static LikesManager mLikesManager;
    /**
     * Delay before a queued like or unlike request is sent; a newer change for the same item
     * within this window replaces the queued one.
     */
    private static final long FAVORITE_UPDATE_DELAY_MILLIS = 400;

    /**
     * Liked items per media type. A missing key counts as zero in getCount and getTotalCount, but
     * getLikesByType returns null for it.
     */
    private HashMap<MediaItemType,ArrayList<Likable>> mLikedHashMap=new HashMap<>();
    /**
     * One Handler per item, so pending requests can be cancelled item by item; the lookup relies
     * on Likable's equals and hashCode, and entries are never removed here.
     */
    private HashMap<Likable,Handler> mListingModelHandlerHashMap=new HashMap<>();
    public static LikesManager getInstance(){
        if(mLikesManager==null){
            mLikesManager=new LikesManager();
        }
        return mLikesManager;
    }

    private LikesManager(){

    }

    /**
     * Only empties the liked lists; the Handlers and any queued server requests stay.
     */
    public void clearLikes() {
        mLikedHashMap.clear();
    }

    public ArrayList<MosaicImageData> getLikedPhotosModels(){
        ArrayList<Likable> model=mLikedHashMap.get(MediaItemType.PHOTO);
        // Returns a new list of the PHOTO entries cast to MosaicImageData, or an empty list when
        // the PHOTO key was never set.
        return model==null?new ArrayList<MosaicImageData>():convertPhotoLikebleToModelArray(model);
    }

    public ArrayList<ContestantModel> getLikedContestantsModels(){
        ArrayList<Likable> model=mLikedHashMap.get(MediaItemType.CONTESTANTS);
        return model==null?new ArrayList<ContestantModel>():convertContestantLikebleToModelArray(model);
    }

    /**
     * Each section resets its type's list before filling it, so a fetch replaces earlier data
     * rather than appending to it. The liked-galleries section resets PHOTOS, while single liked
     * photos reset and fill PHOTO; getTotalCount counts both keys.
     */
    private void onLikesReceived(LikeResponse likeResponse) {
        sortFeedItemDataInMap(createFeedModelList(likeResponse.getLikedVideoResponse()),MediaItemType.VIDEOS);
        sortFeedItemDataInMap(createFeedModelList(likeResponse.getLikedArticlesResponse()),MediaItemType.NEWS);
        sortFeedItemDataInMap(createFeedModelList(likeResponse.getLikedGalleriesResponse()),MediaItemType.PHOTOS);
        sortPhotoDataInMap(createPhotoMediaList(likeResponse));
        sortContestantDataInMap(createContestantModelList(likeResponse.getLikedContestantsResponse()));
    }

    private ArrayList<MosaicImageData> createPhotoMediaList(LikeResponse likeResponse) {
        return new PhotoGalleryRetriever().getMediaList(likeResponse.getLikedPhotosResponse());
    }

    private void sortContestantDataInMap(ArrayList<ContestantModel> likedContestantsModels) {
        mLikedHashMap.put(MediaItemType.CONTESTANTS,new ArrayList<Likable>());
        for (ContestantModel contestantModel:likedContestantsModels) {
            putItemInMap(contestantModel);
        }
    }

    private void sortPhotoDataInMap(ArrayList<MosaicImageData> likedPhotosModels) {
        mLikedHashMap.put(MediaItemType.PHOTO,new ArrayList<Likable>());
        for (MosaicImageData mosaicImageData:likedPhotosModels) {
            putItemInMap(mosaicImageData);
        }
    }

    /**
     * The list for mediaType is reset, but each model is filed under its own getMediaItemType, so
     * an item reporting another type lands in that type's list.
     */
    private void sortFeedItemDataInMap(ArrayList<BaseFeedModel> feedModels, MediaItemType mediaType) {
        mLikedHashMap.put(mediaType,new ArrayList<Likable>());
        for(BaseFeedModel baseFeedModel:feedModels){
            putItemInMap(baseFeedModel);
        }
    }

    /**
     * Appends to the list for the model's type and creates that list when it is absent; the put
     * matters only in that case, since an existing list is changed in place.
     */
    private void putItemInMap(BaseFeedModel baseFeedModel){
        ArrayList<Likable> modelList= mLikedHashMap.get(baseFeedModel.getMediaItemType());
        if(modelList==null){
            modelList=new ArrayList<>();
        }
        modelList.add(baseFeedModel);
        mLikedHashMap.put(baseFeedModel.getMediaItemType(),modelList);
    }

    private void putItemInMap(MosaicImageData mosaicImageData){
        ArrayList<Likable> modelList= mLikedHashMap.get(MediaItemType.PHOTO);
        if(modelList==null){
            modelList=new ArrayList<>();
        }
        modelList.add(mosaicImageData);
        mLikedHashMap.put(MediaItemType.PHOTO,modelList);
    }

    private void putItemInMap(ContestantModel contestantModel){
        ArrayList<Likable> modelList= mLikedHashMap.get(MediaItemType.CONTESTANTS);
        if(modelList==null){
            modelList=new ArrayList<>();
        }
        modelList.add(contestantModel);
        mLikedHashMap.put(MediaItemType.CONTESTANTS,modelList);
    }

    /**
     * A null section is read as empty, and responses the factory turns into null are dropped, so
     * the result can be shorter than the input.
     */
    private ArrayList<BaseFeedModel> createFeedModelList(final ArrayList<FeedItemResponse> feedItems) {
        ArrayList<FeedItemResponse> responses = feedItems==null?new ArrayList<FeedItemResponse>():feedItems;
        FeedModelFactory feedModelFactory = new FeedModelFactory();
        ArrayList<BaseFeedModel> feedModels = new ArrayList<>();
        for (FeedItemResponse item : responses) {
            final BaseFeedModel feedModel = feedModelFactory.getFeedModel(item);
            if(feedModel!=null){
                feedModels.add(feedModel);
            }
        }
        return feedModels;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this manager's data;
     * null when the type has never been set.
     */
    public ArrayList<Likable> getLikesByType(MediaItemType likeType) {
        return mLikedHashMap.get(likeType);
    }

    public int getCount(MediaItemType likeType) {
        return mLikedHashMap.get(likeType)==null?0:mLikedHashMap.get(likeType).size();
    }

    public boolean isEmpty(MediaItemType type) {
        return getCount(type)==0;
    }


    /**
     * Each entry is cast to IFeedItem, and an entry of another class throws ClassCastException, so
     * pass only lists of feed types.
     */
    public ArrayList<IFeedItem> convertLikableArrayToFeedItemsArray(ArrayList<Likable> feedModels) {
        ArrayList<IFeedItem> feedItems=new ArrayList<>();
        for(Likable model:feedModels){
            feedItems.add( (IFeedItem) model);
        }
        return feedItems;
    }

    /**
     * Builds a new factory for each item, and every response yields exactly one entry.
     */
    private ArrayList<ContestantModel> createContestantModelList(final ArrayList<ContestantItemResponse> contestantItemResponses) {
        ArrayList<ContestantModel> contestantModels=new ArrayList<>();
        for(ContestantItemResponse item:contestantItemResponses){
            contestantModels.add(new ContestantModelFactory().getContestantModel(item));
        }
        return contestantModels;
    }

    private ArrayList<ContestantModel> convertContestantLikebleToModelArray(Collection<Likable> contesLikables) {
        ArrayList<ContestantModel> contestantModels=new ArrayList<>();
        for(Likable eachModel:contesLikables){
            contestantModels.add( (ContestantModel) eachModel);
        }
        return contestantModels;
    }

    private ArrayList<MosaicImageData> convertPhotoLikebleToModelArray(Collection<Likable> photoLikes) {
        ArrayList<MosaicImageData> photoModels=new ArrayList<>();
        for(Likable eachModel:photoLikes){
            photoModels.add( (MosaicImageData) eachModel);
        }
        return photoModels;
    }

    /**
     * On success the stored lists are replaced and the listener gets the total like count. On
     * failure the stored lists stay unchanged and the reason is passed on. A null listener is
     * allowed.
     */
    public void fetchLikes(String sessionToken, final OnResponseListener<Integer> listener){
        RequestManager.getInstance().getLikes(sessionToken, new OnResponseListener<LikeResponse>() {

            @Override
            public void onRequestSucceed(LikeResponse result) {
                onLikesReceived(result);
                Log.d(result.toString());
                if(listener!=null){
                    listener.onRequestSucceed(getTotalCount());
                }
            }

            @Override
            public void onRequestFailed(String reason) {
                Log.e(reason);
                if(listener!=null){
                    listener.onRequestFailed(reason);
                }

            }
        });

    }

    /**
     * Sums the lists of five keys. For example, 2 videos, 1 news item, 3 photos, 0 galleries and 1
     * contestant give 7. Lists under any other type are not counted.
     */
    public int getTotalCount() {
        int totalCount=0;
        if(mLikedHashMap.get(MediaItemType.VIDEOS)!=null){
            totalCount=totalCount+mLikedHashMap.get(MediaItemType.VIDEOS).size();
        }
        if(mLikedHashMap.get(MediaItemType.NEWS)!=null){
            totalCount=totalCount+mLikedHashMap.get(MediaItemType.NEWS).size();
        }
        if(mLikedHashMap.get(MediaItemType.PHOTO)!=null){
            totalCount=totalCount+mLikedHashMap.get(MediaItemType.PHOTO).size();
        }
        if(mLikedHashMap.get(MediaItemType.PHOTOS)!=null){
            totalCount=totalCount+mLikedHashMap.get(MediaItemType.PHOTOS).size();
        }
        if(mLikedHashMap.get(MediaItemType.CONTESTANTS)!=null){
            totalCount=totalCount+mLikedHashMap.get(MediaItemType.CONTESTANTS).size();
        }
        return totalCount;
    }

    /**
     * Debounces per item: a like at 0 ms followed by an unlike at 200 ms cancels the first
     * request, so only the unlike is sent, at 600 ms. The new Handler binds to the calling
     * thread's Looper, which is why this must run on the main thread.
     */
    @MainThread
    private void changeLikeStatus(final Likable likable, final boolean like, final OnResponseListener<String> listener) {
        final String action = like ? LIKE : UNLIKE;

        Handler handler = mListingModelHandlerHashMap.get(likable);
        if(handler == null) {
            handler = new Handler();
            mListingModelHandlerHashMap.put(likable, handler);
        }

        // Cancel any pending like/unlike request for this item.
        handler.removeCallbacksAndMessages(null);
        // The action is fixed when this runnable is queued, so a later toggle has to queue its own
        // runnable after cancelling this one.
        handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLike(likable, listener,action);
                    }

                }, FAVORITE_UPDATE_DELAY_MILLIS);
    }

    /**
     * Set/remove like.
     * Notify listener with result.
     * @param likeble object to be poked.
     */
    public void setLikeAtServer(final Likable likeble, boolean like,final OnResponseListener<String> listener) {
        // Only queues the server request and leaves the local lists untouched, so callers also use
        // setLikeAtLocalData to update them.
        changeLikeStatus(likeble, like,listener);
    }

    private void setLike(final Likable likeble,final OnResponseListener<String> listener,final String action){
        // Sends the id, the type and the "like" or "unlike" action. The response body is not read;
        // on success the listener receives the action string, so the caller knows which change
        // went through.
        RequestManager.getInstance().doLike(likeble.getId(), likeble.getMediaItemType(), action, new OnResponseListener<ArrayList<DoLikeResponse>>() {

            @Override
            public void onRequestSucceed(ArrayList<DoLikeResponse> result) {
                listener.onRequestSucceed(action);
            }

            @Override
            public void onRequestFailed(String reason) {
                Log.e(reason);
                listener.onRequestFailed(reason);
            }

        });
    }

    /**
     * Linear search by id equality within one type's list, returning false when the type has no
     * list. An item stored under a different type is not found.
     */
    public boolean isItemLiked(MediaItemType type, String id) {
        boolean isLiked=false;
        if(mLikedHashMap.get(type)!=null){
            ArrayList<Likable> likables=mLikedHashMap.get(type);
            for(Likable likable :likables){
                if(likable.getId().equals(id)){
                    isLiked=true;
                    break;
                }
            }
        }
        return isLiked;
    }

    /**
     * Changes only the local lists and makes no server call.
     */
    public void setLikeAtLocalData(Likable item, boolean like) {
        if(like){
            addItemToLikesList(item);
        }else{
            removeItemFromLikesList(item);
        }
    }

    private void removeItemFromLikesList(Likable item){
        if(mLikedHashMap!=null&&mLikedHashMap.get(item.getMediaItemType())!=null){
            // The id scan keeps the last matching index. After that entry is removed by index,
            // remove(item) drops one more entry equal to item by equals, if one is left.
            int positionToRemove=-1;
            ArrayList<Likable> likables=mLikedHashMap.get(item.getMediaItemType());
            for(int i=0;i<likables.size();i++){
                if(likables.get(i).getId().equals(item.getId())){
                    positionToRemove= i;
                }
            }

            if(positionToRemove>-1){
                likables.remove(positionToRemove);
            }
            likables.remove(item);
        }else{
            Log.e("No instance of this item");
        }
    }

    /**
     * Adds without checking for duplicates, so liking an item that is already in the list stores
     * it twice and raises the counts.
     */
    private void addItemToLikesList(Likable item) {
        ArrayList<Likable> likableArrayList=mLikedHashMap.get(item.getMediaItemType());
        if(likableArrayList==null){
            likableArrayList=new ArrayList<>();
        }
        likableArrayList.add(item);
        mLikedHashMap.put(item.getMediaItemType(),likableArrayList);
    }


}
