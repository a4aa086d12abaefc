/*
 * Turns ImageData into a loadable image URL sized for each screen slot, using Cloudinary when the
 * item has a Cloudinary key. A single shared instance is kept: initInstance must run once with a
 * Context before getInstance is used, and construction reads the device screen size once and hands
 * it to a TransformationRepo. Each public getter asks the repo for that slot's transformation and
 * passes it, with the image, to preformTransformation. That method either builds a secure
 * Cloudinary URL or falls back to the raw URL, then logs the outcome.
 */
package com.vallaren.miss.universe.missu.factories.cloudinary;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.vallaren.miss.universe.missu.entities.ImageData;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.cloudinary.Cloudinary;
import com.cloudinary.Transformation;
import com.cloudinary.Url;
import com.cloudinary.android.Utils;

/**
 * Generates the correct URL for loading from Cloudinary
 */
public class CloudinaryUrlGenerator {

    /**
     * Compile-time switch; when it is false, logTransformation returns at once.
     */
    private static final boolean SHOULD_LOG_TRANSFORMATION = true;
    private static CloudinaryUrlGenerator msInstance = null;

    private final TransformationRepo mTransformationsRepo;
    private final Cloudinary mCloudinary;

    /**
     * Screen size comes from the system Resources, not from the given context, and stays fixed for
     * the life of the instance, so later rotation or size changes are not picked up.
     */
    private CloudinaryUrlGenerator(Context context) {
        mCloudinary = new Cloudinary(Utils.cloudinaryUrlFromContext(context));

        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        mTransformationsRepo = new TransformationRepo(screenWidth, screenHeight);
    }

    /**
     * A second call keeps the existing instance, so the new Context is ignored and only a warning
     * is logged.
     */
    public static void initInstance(Context context){
        if(msInstance == null){
            msInstance = new CloudinaryUrlGenerator(context);
        } else {
            Log.w("Your trying to instantiate an already initialised instance");
        }
    }

    /**
     * Before initInstance has run, this logs an error and returns null, so calling any getter on
     * the result throws NullPointerException.
     */
    public static CloudinaryUrlGenerator getInstance(){
        if(msInstance == null){
            Log.e("You're requesting instance of non initiaged class");
        }
        return msInstance;
    }

    public String getFeedSquareImageUrl(ImageData imageData) {
        return preformTransformation(imageData, mTransformationsRepo.getFeedSquareTransformation());
    }

    public String getFeedLandscapeImageUrl(ImageData imageData) {
        return preformTransformation(imageData, mTransformationsRepo.getFeedLadscapeImageTransformation());
    }

    public String getEventImageUrl(ImageData imageData) {
        return preformTransformation(imageData, mTransformationsRepo.getEventImageTransformation());
    }

    /**
     * startingWidth and startingHeight are the source image size, which the repo uses to keep the
     * aspect ratio when it scales down.
     */
    public String getSocialPostImageUrl(int startingWidth, int startingHeight, ImageData imageData) {
        return preformTransformation(imageData, mTransformationsRepo.getSocialPostImageTransformation(startingWidth, startingHeight));
    }

    public String getVideoPostImageUrl(ImageData imageData) {
        return preformTransformation(imageData, mTransformationsRepo.getVideoPostImageTransformation());
    }

    public String getContestantsThumbnailImage(ImageData imageData) {
        return preformTransformation(imageData, mTransformationsRepo.getContestantThumbnailImageTransformation());
    }

    public String getContestantsBannerImageUrl(ImageData imageData) {
        return preformTransformation(imageData, mTransformationsRepo.getContestantBannerImageTransformation());
    }

    public String getMosaicImageUrl(int startingWidth, int startingHeight, ImageData imageData) {
        return preformTransformation(imageData, mTransformationsRepo.getMosaicImageTransformation(startingWidth, startingHeight));
    }

    public String getGalleryThumbnail(ImageData imageData) {
        return preformTransformation(imageData, mTransformationsRepo.getGalleryThumbnailImageTransformation());
    }

    public String getGalleryImageUrl(int startingWidth, int startingHeight, ImageData imageData) {
        return preformTransformation(imageData, mTransformationsRepo.getGalleryImageTransformation(startingWidth, startingHeight));
    }

    public String getProfileImageUrl(ImageData imageData) {
        return preformTransformation(imageData, mTransformationsRepo.getProfileImageTransformation());
    }

    /**
     * secure(true) makes the generated URL use https.
     */
    private Url getBasicClodinary() {
        return mCloudinary.url().secure(true);
    }

    /**
     * A null or empty Cloudinary key skips Cloudinary and returns the image's own URL untouched;
     * otherwise the key is rendered through the transformation. imageData itself must not be null.
     */
    private String preformTransformation(ImageData imageData, Transformation transformation) {
        boolean preformedTransformation = false;
        String imageUrl;
        if (TextUtils.isEmpty(imageData.getCloudinaryKey())) {
            imageUrl = imageData.getImageUrl();
        } else {
            imageUrl = getBasicClodinary()
                    .transformation(transformation)
                    .generate(imageData.getCloudinaryKey());
            preformedTransformation = true;
        }

        logTransformation(imageData, imageUrl, preformedTransformation);

        return imageUrl;
    }

    /**
     * Fallbacks are logged at verbose level with the original URL; transformed loads are logged at
     * debug level with both URLs.
     */
    private void logTransformation(ImageData imageData, String imageUrlAfterTransformation, boolean preformedTransformation) {
        if(!SHOULD_LOG_TRANSFORMATION){
            return;
        }

        if(!preformedTransformation) {
            Log.v("Performed = "+preformedTransformation+". Original url [" + imageData.getImageUrl() + "]");
        } else {
            Log.d("Performed = "+preformedTransformation+". Loading [" + imageUrlAfterTransformation + "]. Original url [" + imageData.getImageUrl() + "]");
        }
    }
}
