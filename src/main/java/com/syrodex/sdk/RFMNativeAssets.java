/*
 * Holds the parsed assets of one native ad and runs the downloads that cache its video and images
 * to local files. The assets are a title, a video, images keyed by image type, and text data keyed
 * by data type. parseAssets builds an instance from the response's asset array, with Link.parse
 * and Image.parse handling the nested objects; callers then read the assets through the getters.
 * cacheVideo and preCacheImages start asynchronous downloads, report through the supplied
 * listener, and write the local file paths back into the Video and Image objects with
 * setCachedUrl. Each download path keeps its own in-progress state on the instance, so a second
 * request during a running download is refused through the failure callback. destroy cancels
 * pending work and tears down the video's media view.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.syrodex.sdk.vast.views.RFMNativeMediaView;
import com.syrodex.util.AdHelper;
import com.syrodex.util.CacheCriteria;
import com.syrodex.util.DownloadStreamTask;
import com.syrodex.util.ImageCacheListener;
import com.syrodex.util.RFMAsyncTask;
import com.syrodex.util.RFMCacheManager;
import com.syrodex.util.RFMLog;
import com.syrodex.util.TaskResponseHandler;
import com.syrodex.util.VideoCacheListener;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class contains all assets of type Image, Data and text present in an instance of Native ad.
 */
@SuppressWarnings("ALL")
public class RFMNativeAssets {

    /**
     * Tag passed to RFMLog by this class and by Image.parse.
     */
    public static final String LOG_TAG = "RFMNativeAssets";

    /**
     * Image caching state: 1 while a request started by preCacheImages is outstanding, 0
     * otherwise; both wrapped listener callbacks reset it to 0.
     */
    private int imageCacheStatus = 0;

    /**
     * Data asset image types. See {@link RFMNativeAssets.Image}
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({IMAGE_ICON, IMAGE_LOGO, IMAGE_MAIN})
    public @interface IMAGE_ASSET {

    }

    /**
     * Data asset types. Use the associated data asset methods (see {@link #getDataAsset(int)} ,
     * {@link #getAllDataAssets()}) to access the data asset value. See {@link RFMNativeAssets.AssetData}
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DATA_SPONSORED, DATA_DESC, DATA_RATING, DATA_LIKES, DATA_DOWNLOADS, DATA_PRICE,
            DATA_SALEPRICE, DATA_PHONENUMBER, DATA_ADDRESS, DATA_DESCRIPTION2, DATA_DISPLAYURL, DATA_CTA})
    public @interface DATA_ASSET {

    }

    /**
     * Image asset type, Icon
     */
    public static final int IMAGE_ICON = 1;

    /**
     * Image asset type, Logo
     */
    public static final int IMAGE_LOGO = 2;

    /**
     * Image asset type, Main (large image)
     */
    public static final int IMAGE_MAIN = 3;

    /**
     * Data asset type, sponsored by advertiser
     */
    public static final int DATA_SPONSORED = 1;

    /**
     * Data asset type, Description, this is primary description text of native ad
     */
    public static final int DATA_DESC = 2;

    /**
     * Data asset type, Rating, this could be image or text (see {@link AssetData#getType()}) indicating this native asset's rating
     */
    public static final int DATA_RATING = 3;

    /**
     * Data asset type, Likes, number of likes associated with this native asset
     */
    public static final int DATA_LIKES = 4;

    /**
     * Data asset type, Downloads, number of downloads associated with this native asset (example App downloads)
     */
    public static final int DATA_DOWNLOADS = 5;

    /**
     * Data asset type, price of associated offer
     */
    public static final int DATA_PRICE = 6;

    /**
     * Data asset type, sale price of associated offer
     */
    public static final int DATA_SALEPRICE = 7;

    /**
     * Data asset type, virtual phone number associated with this native asset (advertiser)
     */
    public static final int DATA_PHONENUMBER = 8;

    /**
     * Data asset type, physical address of advertiser of this native asset
     */
    public static final int DATA_ADDRESS = 9;

    /**
     * Data asset type, Second description for this native asset
     */
    public static final int DATA_DESCRIPTION2 = 10;

    /**
     * Data asset type, Display URL
     */
    public static final int DATA_DISPLAYURL = 11;

    /**
     * Data asset type, This indicates short text associated with an action button.
     */
    public static final int DATA_CTA = 12;

    /**
     * This is the native asset element primary title and associated  {@link Link} object.
     */
    private Title adTitle;

    /**
     * This is the native asset element primary video & associated  {@link Link} object.
     */
    private Video video;

    /**
     * Native asset image and associated  {@link Link} object. See {@link RFMNativeAssets.Image}
     */
    private Map<Integer, Image> images = new HashMap<>();

    /**
     * Native asset additional data elements like Sponsored, Price, Rating, See {@link RFMNativeAssets.AssetData}
     */
    private Map<Integer, AssetData<String>> dataAssets = new HashMap<>();

    /**
     * Same field as getTitle; null when the asset array had no title element that parsed.
     */
    public Title getAdTitle() {
        return adTitle;
    }

    /**
     * Null unless the asset array held a video element carrying a vasttag.
     */
    public Video getVideo() {
        return video;
    }

    /**
     * @param adTitle sets the title
     */
    private void setAdTitle(Title adTitle) {
        // Called by parseAssets for every title element, so when the array has several titles the
        // last one wins.
        this.adTitle = adTitle;
    }

    /**
     * Adds the given image to the collection of Images.
     *
     * @param type  Int denoting the type of the image to be added.
     * @param image Image object to be added.
     */
    private void putImage(int type, Image image) {
        // A second image of the same type replaces the first, so with duplicate types the later
        // array element is kept; the catch only prints the stack trace.
        try {
            this.images.put(type, image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the given data asset to the collection of AssetData elements.
     *
     * @param type Int denoting the type of the data to be added.
     * @param data Object of type AssetData.
     */
    private void putDataAsset(int type, AssetData<String> data) {
        // As with images, a later data element of the same type overwrites the earlier one in the
        // map.
        try {
            dataAssets.put(type, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called for each video element with a vasttag, so the last such element in the array is the
     * one kept.
     */
    private void setVideo(Video video) {
        this.video = video;
    }

    /**
     * Given a JSON array, this method will parse and return an instance of RFMNativeAssets.
     *
     * @param jsonArray JSONArray of objects
     * @return RFMNativeAssets instance.
     */
    static RFMNativeAssets parseAssets(JSONArray jsonArray) {
        // Stays null when the array is null or empty, so callers must handle a null result rather
        // than an empty instance.
        RFMNativeAssets assets = null;
        if (jsonArray != null && jsonArray.length() != 0) {
            assets = new RFMNativeAssets();
            // Each element is parsed inside its own try, so a malformed element (missing key,
            // non-numeric type) is skipped and the loop continues with the next one.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject assetObj = jsonArray.getJSONObject(i);
                    if (assetObj != null) {
                        Link link = null;
                        // The link is parsed before the element's kind is known, so whichever
                        // branch runs can attach it; a link that fails to parse yields null
                        // instead of dropping the element.
                        if (assetObj.has("link"))
                            link = Link.parse(assetObj.getJSONObject("link"));
                        // The branches are exclusive and tested in this order, so an element with
                        // both title and img keys is treated only as a title.
                        if (assetObj.has("title")) {
                            JSONObject titleObj = assetObj.getJSONObject("title");
                            // getString throws when text is absent, and the catch below then drops
                            // the whole element.
                            String titleText = titleObj.getString("text");
                            assets.setAdTitle(new Title(titleText, link));
                        } else if (assetObj.has("data")) {
                            JSONObject dataObj = assetObj.getJSONObject("data");
                            // A data element without a value key is still stored, with a null
                            // value.
                            String value = dataObj.has("value") ? dataObj.getString("value") : null;
                            // Without a type key the element is stored under DATA_DESC; for
                            // example {"data":{"value":"Free"}} lands at key 2 and replaces any
                            // earlier description.
                            int type = DATA_DESC;
                            if (dataObj.has("type"))
                                type = Integer.parseInt(dataObj.getString("type"));
                            assets.putDataAsset(type, new AssetData<String>(value, link, type));
                        } else if (assetObj.has("img")) {
                            JSONObject imgObj = assetObj.getJSONObject("img");
                            // Without a type key the image is stored under IMAGE_ICON, replacing
                            // any icon parsed earlier.
                            int type = IMAGE_ICON;
                            if (imgObj.has("type"))
                                type = Integer.parseInt(imgObj.getString("type"));
                            // Image.parse reads the type key again for the Image's own string
                            // type; the map key is the int computed here.
                            Image image = Image.parse(imgObj, link);
                            if (image != null)
                                assets.putImage(type, image);
                        } else if (assetObj.has("video")) {
                            JSONObject videoObj = assetObj.getJSONObject("video");
                            if (videoObj != null) {
                                // Only the VAST tag is kept from the video object; the url and
                                // mediaView start unset and are filled through setUrl and
                                // setMediaView. A video element without vasttag sets no video.
                                if (videoObj.has("vasttag")) {
                                    String vastTag = videoObj.getString("vasttag");
                                    assets.setVideo(new Video("", null, vastTag, null, link));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are only printed when verbose logging is on; otherwise they
                    // pass silently.
                    if (RFMLog.canLogVerbose()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return assets;
    }

    /**
     * Returns the data asset for the given type.
     *
     * @param type Int value denoting the type of the corresponding the data asset.
     * @return AssetData object.
     */
    public AssetData<String> getDataAsset(@DATA_ASSET int type) {
        // dataAssets is assigned only at its declaration, so the null check never fails; a type
        // that was never parsed returns null.
        return dataAssets != null ? dataAssets.get(type) : null;
    }

    /**
     * Returns the Image object for the given type.
     *
     * @param type Int denoting the type of the corresponding image.
     * @return Image object for the given type.
     */
    public Image getImage(@IMAGE_ASSET int type) {
        // Returns null for a type absent from the response; the key is the type computed in
        // parseAssets, not Image.getType.
        return images != null ? images.get(type) : null;
    }

    /**
     * @return {@link Title} object of this native asset
     */
    public Title getTitle() {
        // Returns the same field as getAdTitle.
        return adTitle;
    }

    /**
     * Returns the map containing all data assets.
     *
     * @return Map object containing all data assets, with each data asset type as key and the AssetData object as value.
     */
    public Map<Integer, AssetData<String>> getAllDataAssets() {
        // Returns the internal map itself, not a copy, so changes made by the caller change this
        // instance's assets.
        return dataAssets;
    }

    /**
     * Returns the map containing all image assets.
     *
     * @return Map object containing all image assets, with each image asset type as key and the Image object as value.
     */
    public Map<Integer, Image> getAllImages() {
        // Also the live internal map; updateCachedImageUrls iterates this same map.
        return images;
    }

    /**
     * Use this api to destroy internal references of this native ad instance however this doesn't replace the need for
     * nulling the object from user side
     */
    public void destroy() throws Exception {
        // cancel(true) lets a running download be interrupted; a failure to cancel is only logged
        // and destroy goes on.
        if (videoCacheTask != null) {
            try {
                videoCacheTask.cancel(true);
            } catch (Exception e) {
                if (RFMLog.canLogDebug()) {
                    RFMLog.d(LOG_TAG, "cache", "Failed to cancel video download task " + e.getMessage());
                }
            }
        }
        // Runs whether or not this instance started any downloads.
        AdHelper.cancelAllDownloaderTasks();
        // The media view must be an RFMNativeMediaView here; any other object makes the cast throw
        // out of destroy, which its throws clause passes to the caller.
        if (video != null && video.getMediaView() != null) {
            ((RFMNativeMediaView) video.getMediaView()).destroy();
        }
    }

    /**
     * Most recent video download task, kept so startVideoCache can refuse a second one while it
     * runs and destroy can cancel it.
     */
    DownloadStreamTask videoCacheTask = null;
    /**
     * Start time of the latest video download, read by the completion callback for its
     * elapsed-time log; each new start overwrites it.
     */
    private long cacheStartTime = 0;

    /**
     * This method performs the caching of the video asset of this native asset, once successful it sets the
     * {@link Video#setCachedUrl(String)}
     *
     * @param context       Context object
     * @param videoListener {@link VideoCacheListener} callback object
     */
    void cacheVideo(@NonNull Context context, @NonNull VideoCacheListener videoListener) {
        // With no video the listener gets a failure and nothing is downloaded.
        if (video == null) {
            if (RFMLog.canLogDebug()) {
                RFMLog.d(LOG_TAG, "cache", "No video available to cache");
            }
            if (videoListener != null) {
                videoListener.onVideoFailedToCache("No video available to cache");
            }
        } else {
            final String videoURL = video.getUrl();
            String cachedUrl = video.getCachedUrl();
            // The download is skipped only if the stored path still exists on disk; a path whose
            // file was removed falls through and is downloaded again. An existing file is reported
            // through onVideoFailedToCache, not onVideoCached.
            if (cachedUrl != null) {
                try {
                    File cachedFileRef = new File(cachedUrl);
                    if (cachedFileRef.exists()) {
                        if (RFMLog.canLogDebug()) {
                            RFMLog.d(LOG_TAG, "cache", "Video asset already cached");
                        }
                        if (videoListener != null) {
                            videoListener.onVideoFailedToCache("Video asset already cached");
                        }
                        return;
                    }
                } catch (Exception ignore) {
                    // An error while checking the file is ignored and the download proceeds as if
                    // nothing were cached.
                    if (RFMLog.canLogVerbose()) {
                        ignore.printStackTrace();
                    }
                }
            }
            startVideoCache(videoURL, context, videoListener);
        }
    }

    private void startVideoCache(String videoURL, @NonNull Context context,
                                 @NonNull final VideoCacheListener videoListener) {
        // A null source URL is reported to the listener and no task is created.
        if (videoURL == null) {
            if (videoListener != null) {
                videoListener.onVideoFailedToCache("Invalid video URI, failed to cache video");
            }
        } else {
            // Recorded before the in-progress check, so a refused request still overwrites the
            // start time of the running download.
            cacheStartTime = System.currentTimeMillis();
            CacheCriteria videoCacheCriteria = new CacheCriteria();
            videoCacheCriteria.setCacheData(true);
            videoCacheCriteria.setCacheDataType(RFMCacheManager.VIDEO);
            // two hours
            videoCacheCriteria.setCacheExpiry(7200000L);
            // The cache key is the decimal string of the URL's hashCode, for example a hashCode of
            // -1234 gives "-1234"; two URLs with equal hash codes share a key.
            videoCacheCriteria.setCacheKey(Integer.toString(videoURL.hashCode()));
            videoCacheCriteria.setMaxAllowedSize(RFMCacheManager.MAX_VIDEO_SIZE);
            // A previous task that is PENDING or RUNNING blocks a new one; only a FINISHED task
            // lets a fresh download replace it.
            if (videoCacheTask != null && videoCacheTask.getStatus() != AsyncTask.Status.FINISHED) {
                if (RFMLog.canLogDebug()) {
                    RFMLog.d(LOG_TAG, "cache", "Video caching already in progess");
                }
                if (videoListener != null) {
                    videoListener.onVideoFailedToCache("Video caching already in progess");
                }
            } else {
                // The context goes in through a WeakReference so the pending task does not keep it
                // reachable on its own.
                videoCacheTask = new DownloadStreamTask(videoURL, null, new WeakReference<Context>(context),
                        videoCacheCriteria, new TaskResponseHandler() {
                    @Override
                    public void onTaskCompleted(@NonNull String requestedURL, Object responseObj,
                                                String error) {
                        // Success needs both a null error and a response; the response is read as
                        // a map from which the cachekey and cachefile entries are taken.
                        if (error == null && responseObj != null) {
                            Map<String, String> response = (Map<String, String>) responseObj;
                            try {
                                String cacheKey = response.get(DownloadStreamTask.CACHE_KEY);
                                String cachedFilePath = response.get(DownloadStreamTask.CACHE_FILE);
                                // Elapsed time is logged in whole seconds by integer division, for
                                // example 2500 ms logs as 2.
                                RFMLog.v("CachevideoTask", "adRequestStatus", "Download video complete " +
                                        "and cached " + cacheKey + " | Saved to location " + cachedFilePath +
                                        ", in " + (System.currentTimeMillis() - cacheStartTime) / 1000);
                                if (videoListener != null) {
                                    // The listener receives a one-entry map from the source URL to
                                    // the local file path.
                                    Map<String, String> videoCache = new HashMap<>();
                                    videoCache.put(videoURL, cachedFilePath);
                                    videoListener.onVideoCached(videoCache);
                                }
                                // Storing the path lets a later cacheVideo call find the file and
                                // skip the download.
                                video.setCachedUrl(cachedFilePath);
                            } catch (Exception e) {
                                if (RFMLog.canLogVerbose()) {
                                    e.printStackTrace();
                                }
                                if (videoListener != null) {
                                    videoListener.onVideoFailedToCache("Failed to download video from " +
                                            "URL = " + requestedURL);
                                }
                            }
                        } else {
                            // Reached both when an error string is set and when the response is
                            // null; the listener gets the same message either way.
                            if (RFMLog.canLogDebug()) {
                                RFMLog.v("CacheVideoTask", "adRequestStatus", "Failed to download video from " +
                                        "URL = " + requestedURL + ", in " +
                                        (System.currentTimeMillis() - cacheStartTime) / 1000 +
                                        " with error = " + error);
                            }
                            if (videoListener != null) {
                                videoListener.onVideoFailedToCache("Failed to download video from " +
                                        "URL = " + requestedURL);
                            }
                        }
                    }
                });
                try {
                    // If the executor refuses the task, the listener is told through
                    // onVideoFailedToCache instead of the exception reaching the caller.
                    RFMAsyncTask.executeOnExecutor(videoCacheTask, new String[0]);
                } catch (Exception execEx) {
                    if (RFMLog.canLogVerbose()) {
                        execEx.printStackTrace();
                    }
                    if (videoListener != null) {
                        videoListener.onVideoFailedToCache("Failed to cache video, unexpected error " + execEx.getMessage());
                    }
                }

            }
        }
    }

    /**
     * This api can be used to precache and prefetch all image assets for the present native ad instance.
     *
     * @param context
     */
    public void preCacheImages(@NonNull Context context, @NonNull final ImageCacheListener imageListener) {
        // While a request is outstanding a second one is refused through the failure callback; the
        // first request's listener still reports that request's outcome.
        if (imageCacheStatus == 1) {
            RFMLog.d(LOG_TAG, "cache", "Image Caching in progress, ImageCacheListener callback methods will notify on status");
            if (imageListener != null) {
                imageListener.onImagesFailedToCache("Image caching already in progess");
            }
        } else {
            // URLs are collected from the images present now; an image added later is not part of
            // this request.
            List<String> imageUrls = getImageUrls();
            imageCacheStatus = 1;
            // The caller's listener is wrapped so the flag is reset and cached paths are written
            // into the Image objects before the caller hears the result.
            AdHelper.cacheImages(context, imageUrls, new ImageCacheListener() {
                @Override
                public void onImagesCached(Map<String, String> urlCacheMap) {
                    // Runs before the caller's callback, so inside onImagesCached the caller can
                    // already read getCachedUrl on each image.
                    updateCachedImageUrls(urlCacheMap);
                    // Reset before forwarding, so the caller may start another preCacheImages from
                    // inside its callback without being refused.
                    imageCacheStatus = 0;
                    imageListener.onImagesCached(urlCacheMap);
                }

                @Override
                public void onImagesFailedToCache(String reason) {
                    // Failure also clears the flag first, letting the caller retry at once from
                    // within the callback.
                    imageCacheStatus = 0;
                    imageListener.onImagesFailedToCache(reason);
                }
            });
        }

    }

    /**
     * Utility method to collect image urls (source urls) associated with this native asset instance.
     *
     * @return List of url strings.
     */
    List<String> getImageUrls() {
        // URLs are added in the order icon, main, logo, and absent types are skipped; for example
        // an ad with only icon and logo gives [iconUrl, logoUrl]. An image parsed without url adds
        // a null entry.
        List<String> imageUrls = new ArrayList<>();
        if (getImage(IMAGE_ICON) != null) {
            imageUrls.add(getImage(IMAGE_ICON).getUrl());
        }
        if (getImage(IMAGE_MAIN) != null) {
            imageUrls.add(getImage(IMAGE_MAIN).getUrl());
        }
        if (getImage(IMAGE_LOGO) != null) {
            imageUrls.add(getImage(IMAGE_LOGO).getUrl());
        }

        return imageUrls;
    }

    /**
     * Synchronized on this instance, so two completion callbacks cannot update the images at the
     * same time.
     */
    private synchronized void updateCachedImageUrls(Map<String, String> urlCacheMap) {
        if (urlCacheMap != null) {
            try {
                Map<Integer, Image> imageAssets = getAllImages();
                Set<Integer> imageAssetTypes = imageAssets.keySet();
                // Every image is updated and matched by its source URL; an image whose URL has no
                // entry in the map gets null, replacing any earlier cached path, and two images
                // with the same URL get the same file.
                for (Integer imageAssetType : imageAssetTypes) {
                    Image imageItem = imageAssets.get(imageAssetType);
                    imageItem.setCachedUrl(urlCacheMap.get(imageItem.getUrl()));
                }
                if (RFMLog.canLogVerbose()) {
                    RFMLog.d(LOG_TAG, "cache", "Updated native assets with cached image locations");
                }
            } catch (Exception e) {
                // Any error during the update is swallowed and only logged at verbose level;
                // images updated before the error keep their new paths.
                if (RFMLog.canLogVerbose()) {
                    RFMLog.d(LOG_TAG, "cache", "Failed to update native assets with cached image locations");
                }
            }
        }
    }

    /**
     * This class denotes an image asset Eg. Icon, Main image.
     */
    public static class Image {

        private final String url;
        /**
         * The only mutable field, changed through setCachedUrl after image caching.
         */
        private String cachedUrl;
        private final int width;
        private final int height;
        /**
         * The type as read from the JSON string; parseAssets keys the image by its own parsed int
         * instead.
         */
        private final String type;
        private final Link link;

        /**
         * Package-private: instances come from Image.parse, which always passes a null cachedUrl.
         */
        Image(String url, String cachedUrl, int width, int height, String type, Link link) {
            this.url = url;
            this.cachedUrl = cachedUrl;
            this.width = width;
            this.height = height;
            this.type = type;
            this.link = link;
        }

        /**
         * @return url String object, this would be the image source url.
         */
        public String getUrl() {
            return url;
        }

        /**
         * @return cachedImageUrl String object, this would be the file uri to the cached image
         */
        public String getCachedUrl() {
            return cachedUrl;
        }

        /**
         * @return int value of width of the image.
         */
        public int getWidth() {
            return width;
        }

        /**
         * @return int value of height of the image.
         */
        public int getHeight() {
            return height;
        }

        /**
         * @return String value of image type. Use {@link #IMAGE_ICON},  {@link #IMAGE_LOGO},
         * {@link #IMAGE_MAIN} for checking the type of the image.
         */
        public String getType() {
            // The string comes straight from the JSON, or is "1" when reading it failed.
            return type;
        }

        /**
         * @return {@link Link} object associated with this native Image asset element
         */
        public Link getLink() {
            return link;
        }

        /**
         * @param cachedUrl cachedImage's file uri
         */
        public void setCachedUrl(String cachedUrl) {
            // Called by updateCachedImageUrls with the downloaded file path, or null when the
            // download map had no entry for this image's URL.
            this.cachedUrl = cachedUrl;
        }

        /**
         * Utility method to parse and construct an image object.
         *
         * @param imgObj JSONObject of image.
         * @return Image object.
         */
        static Image parse(JSONObject imgObj, Link link) {
            // Missing or unreadable fields fall back instead of failing: width and height become 0
            // and url stays null, so a non-null input never returns null. For example
            // {"w":"abc","h":"50"} gives width 0 and height 50.
            Image img = null;
            if (imgObj != null) {
                int width = 0;
                if (imgObj.has("w")) {
                    try {
                        width = Integer.parseInt(imgObj.getString("w"));
                    } catch (Exception e) {
                        RFMLog.d(LOG_TAG, "native", "Width information missing from Image asset " + e.getMessage());
                    }
                }
                int height = 0;
                if (imgObj.has("h")) {
                    try {
                        height = Integer.parseInt(imgObj.getString("h"));
                    } catch (Exception e) {
                        RFMLog.d(LOG_TAG, "native", "Height information missing from Image asset " + e.getMessage());
                    }
                }
                String url = null;
                if (imgObj.has("url")) {
                    try {
                        url = imgObj.getString("url");
                    } catch (Exception e) {
                        RFMLog.d(LOG_TAG, "native", "URL information missing from Image asset " + e.getMessage());
                    }
                }
                String type = "";
                if (imgObj.has("type")) {
                    try {
                        type = imgObj.getString("type");
                    } catch (Exception e) {
                        // Integer.toString(IMAGE_ICON) gives "1", matching the default key
                        // parseAssets uses for images without a type.
                        type = Integer.toString(IMAGE_ICON);
                        RFMLog.d(LOG_TAG, "native", "Image type information missing from Image asset, image will be set as icon " + e.getMessage());
                    }
                }
                img = new Image(url, null, width, height, type, link);
            }
            return img;
        }

    }

    /**
     * This class denotes a Video asset, where the video :
     *
     * a) Could be Native ad provided video asset or
     *
     * b) Video creative which is attached to VAST tag of the Native ad
     */
    public static class Video {

        /**
         * Mutable, unlike the other source fields, because parseAssets creates the Video from a
         * VAST tag before any source URL is set.
         */
        private String url;
        /**
         * Set by the cacheVideo completion callback; cacheVideo checks that the file still exists
         * before trusting it.
         */
        private String cachedUrl;
        private final String vastTag;
        /**
         * Held as Object; destroy casts it to RFMNativeMediaView.
         */
        private Object mediaView;
        private final Link link;

        public Video(String url, String cachedUrl, String vastTag, Object mediaView, Link link) {
            this.url = url;
            this.cachedUrl = cachedUrl;
            this.vastTag = vastTag;
            this.mediaView = mediaView;
            this.link = link;
        }

        /**
         * Supplies the source URL that cacheVideo later downloads.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * @return url String object, this would be the video source url.
         */
        public String getUrl() {
            return url;
        }

        /**
         * @return cachedVideoUrl String object, this would be the file uri to the cached video
         */
        public String getCachedUrl() {
            return cachedUrl;
        }

        /**
         * @param cachedUrl cachedVideo's file uri
         */
        public void setCachedUrl(String cachedUrl) {
            this.cachedUrl = cachedUrl;
        }

        /**
         * Sets the media view object asset, this could be
         * 1) MediaView object associated with Native ad  video asset or
         * 2) MediaView object associated with Native ad's VAST tag's video content
         *
         * @param mediaView
         */
        public void setMediaView(Object mediaView) {
            this.mediaView = mediaView;
        }

        /**
         * @return Returns the Vast Tag for this Native ad instance.
         */
        public String getVastTag() {
            return vastTag;
        }

        /**
         * Use this to get the MediaView associated with the Native asset video present.
         *
         * @return MediaView associated with the video asset or Native ad associated VAST tag's video creative.
         */
        public Object getMediaView() {
            return mediaView;
        }

        /**
         * @return {@link Link} object associated with this native Video asset element
         */
        public Link getLink() {
            return link;
        }

    }


    /**
     * This class denotes the asset's title and associated {@link Link} object.
     */
    public static class Title {

        /**
         * The title text as read from the title element's text key.
         */
        private final String title;
        private final Link link;

        public Title(String title, Link link) {
            this.title = title;
            this.link = link;
        }

        /**
         * @return AdTitle string
         */
        public String getTitle() {
            return title;
        }

        /**
         * @return {@link Link} object associated with this native Title text element
         */
        public Link getLink() {
            return link;
        }

    }

    /**
     * This class contains the click url and list of click tracker urls associated with a Native response
     * element (Eg: Title, Image, Video etc.)
     */
    public static class Link {

        private String url;
        private String fallbackUrl;
        /**
         * A Set, so duplicate tracker URLs in the response collapse to one entry.
         */
        private Set<String> clickTrackers;

        /**
         * @return String object denoting the url associated with this native asset element
         */
        public String getURL() {
            return url;
        }

        /**
         * fallback url in case the primary one fails
         *
         * @return fallback url in case primary url should not be used
         */
        public String getFallbackURL() {
            return fallbackUrl;
        }

        /**
         * @return Set of click tracker urls
         */
        public Set<String> getClickTrackers() {
            return clickTrackers;
        }

        /**
         * Constructs a Link object
         *
         * @param url           Click url
         * @param fallbackUrl   in case primary somehow fails load the alternative
         * @param clickTrackers List of Click tracker urls
         */
        Link(String url, String fallbackUrl, Set<String> clickTrackers) {
            this.url = url;
            this.fallbackUrl = fallbackUrl;
            this.clickTrackers = clickTrackers;
        }

        /**
         * Parses the Link object from a given JSON object.
         *
         * @param obj JSONObject of the link
         */
        static Link parse(JSONObject obj) {
            // Returns null when obj is null or any read fails, for example clicktrackers not being
            // an array, so a partly broken link is dropped whole. Missing url or fallback keys
            // give null fields, and a missing clicktrackers key gives an empty set, not null.
            Link link = null;
            if (obj != null) {
                Set<String> clickTrackers = new HashSet<>();
                try {
                    String clickurl = obj.has("url") ? obj.getString("url") : null;
                    String fallbackUrl = obj.has("fallback") ? obj.getString("fallback") : null;
                    if (obj.has("clicktrackers")) {
                        JSONArray clickTrackersArray = obj.getJSONArray("clicktrackers");
                        for (int index = 0; index < clickTrackersArray.length(); index++) {
                            // For example ["a","b","a"] yields a set of two trackers.
                            clickTrackers.add(clickTrackersArray.getString(index));
                        }
                    }
                    link = new Link(clickurl, fallbackUrl, clickTrackers);
                } catch (Exception e) {
                    if (RFMLog.canLogVerbose()) {
                        e.printStackTrace();
                    } else if (RFMLog.canLogDebug()) {
                        RFMLog.d("Native", "native", "Failed to parse link information from RFM native response, " + e.getMessage());
                    }
                }
            }
            return link;
        }
    }

    /**
     * This class represents a single native asset data element (Eg. Description, Rating) and associated {@link Link} object.
     * Use {@link #getType()} for the kind of asset, {@link #getValue()} for its value and {@link #getLink()} for
     * its associated link.
     */
    public static class AssetData<T> {

        /**
         * Generic, though parseAssets only ever creates AssetData of String, with a value that may
         * be null.
         */
        private final T value;
        private final Link link;
        private final int type;

        /**
         * Package-private: instances are built only by parseAssets.
         */
        AssetData(T value, Link linkurl, int type) {
            this.value = value;
            this.link = linkurl;
            this.type = type;
        }

        /**
         * @return value associated with AssetData
         */
        public T getValue() {
            return value;
        }

        /**
         * @return {@link Link} object associated with respective data asset element
         */
        public Link getLink() {
            return link;
        }

        /**
         * @return int denoting the type of this data asset. See {@link #DATA_DESC},
         * {@link #DATA_DESCRIPTION2}, {@link #DATA_DOWNLOADS} etc.
         */
        public int getType() {
            // Matches the key the element is stored under in the data asset map, DATA_DESC when
            // the response gave none.
            return type;
        }

    }
}
