/*
 * Builds the Cloudinary transformations for each image slot from the screen size given at
 * construction. Every transformation starts with automatic quality and WebP output, then sets a
 * width and height derived from the screen width, plus a crop mode. Most fixed slots also set face
 * or automatic gravity. The three methods that take a starting size keep small images as they are
 * and scale larger ones down to a width cap, keeping their aspect ratio.
 */
package com.vallaren.miss.universe.missu.factories.cloudinary;

import com.cloudinary.Transformation;

public class TransformationRepo {

    class Type {
        public static final String FETCH = "fetch";
        public static final String UPLOAD = "upload";
    }

    class Crop {
        public static final String CROP = "crop";
        public static final String FILL = "fill";
        public static final String FIT = "fit";
    }

    class Gravity {
        public static final String AUTO = "auto";
        public static final String FACE = "face";
    }

    class Quality {
        public static final String AUTO = "auto";
    }

    class FetchFormat {
        public static final String WEBP = "webp";
    }

    /**
     * Height-to-width ratios, applied to a computed width to get the slot height.
     */
    class AspectRatio {
        public static final float SOCIAL_POST_IMAGE = 0.45639536f;
        public static final float VIDEO_POST_IMAGE = 0.45639536f;
        public static final float CALENDAR_OF_EVENTS_IMAGE = 0.7692308f;
        public static final float CONTEST_BANNER_IMAGE = 0.8333333f;
    }

    private final int mScreenWidth;
    private final int mScreenHeight;

    public TransformationRepo(int screenWidth, int screenHeight) {
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
    }

    private Transformation getBasicTransformation() {
        return new Transformation()
                .quality(Quality.AUTO)
                .fetchFormat(FetchFormat.WEBP);
    }

    /**
     * Half the screen width on both sides, using integer division; a 1080-pixel screen gives 540
     * by 540.
     */
    public Transformation getFeedSquareTransformation() {
        return getBasicTransformation()
                .width(mScreenWidth / 2)
                .height(mScreenWidth / 2)
                .crop(Crop.FILL)
                .gravity(Gravity.AUTO);
    }

    public Transformation getFeedLadscapeImageTransformation() {
        return getBasicTransformation()
                .width(mScreenWidth)
                .height(mScreenWidth / 2)
                .crop(Crop.FILL)
                .gravity(Gravity.AUTO);
    }

    /**
     * The width is a third of the screen, truncated before the ratio is applied; with 1080 pixels
     * that gives 360 wide and (int)(360 * 0.7692308) = 276 high.
     */
    public Transformation getEventImageTransformation() {
        return getBasicTransformation()
                .width(mScreenWidth / 3)
                .height((int) ((mScreenWidth / 3) * AspectRatio.CALENDAR_OF_EVENTS_IMAGE))
                .crop(Crop.FILL)
                .gravity(Gravity.AUTO);
    }

    /**
     * Images narrower than the screen keep their size; wider ones get the screen width and a
     * height scaled by the same ratio, so 2000 by 1500 on a 1080 screen becomes 1080 by 810. The
     * ratio branch runs only when startingWidth is at least the screen width, so with a positive
     * screen width a zero starting width never reaches the division.
     */
    public Transformation getSocialPostImageTransformation(int startingWidth, int startingHeight) {

        int requiredWidth;
        int requiredHeight;
        //Perform transformation
        if (startingWidth < mScreenWidth) {
            requiredWidth = startingWidth;
            requiredHeight = startingHeight;
        } else { //Picture is resizable to the screen
            requiredWidth = mScreenWidth;
            requiredHeight = (int) (mScreenWidth * ((float) startingHeight / (float) startingWidth));
        }

        return getBasicTransformation()
                .width(requiredWidth)
                .height(requiredHeight)
                .crop(Crop.FILL)
                .gravity(Gravity.AUTO);
    }

    public Transformation getVideoPostImageTransformation() {
        return getBasicTransformation()
                .width(mScreenWidth)
                .height((int) (mScreenWidth * AspectRatio.VIDEO_POST_IMAGE))
                .crop(Crop.FILL)
                .gravity(Gravity.AUTO);
    }

    /**
     * A square a sixth of the screen width on each side, cropped around a detected face; 1080
     * pixels gives 180.
     */
    public Transformation getContestantThumbnailImageTransformation() {
        return getBasicTransformation()
                .width(mScreenWidth / 6)
                .height(mScreenWidth / 6)
                .crop(Crop.FILL)
                .gravity(Gravity.FACE);
    }

    public Transformation getContestantBannerImageTransformation() {
        return getBasicTransformation()
                .width(mScreenWidth)
                .height((int) (mScreenWidth * AspectRatio.CONTEST_BANNER_IMAGE))
                .crop(Crop.FILL)
                .gravity(Gravity.FACE);
    }

    /**
     * Same rule as the social post, with half the screen width as the cap: on a 1080 screen a 1200
     * by 900 image becomes 540 by 405, while a 400-wide image keeps its size. No gravity is set
     * here.
     */
    public Transformation getMosaicImageTransformation(int startingWidth, int startingHeight) {

        int requiredWidth;
        int requiredHeight;
        //Perform transformation
        if (startingWidth < (mScreenWidth / 2)) {
            requiredWidth = startingWidth;
            requiredHeight = startingHeight;
        } else { //Picture is resizable to the screen
            requiredWidth = mScreenWidth / 2;
            requiredHeight = (int) ((mScreenWidth / 2) * ((float) startingHeight / (float) startingWidth));
        }

        return getBasicTransformation()
                .width(requiredWidth)
                .height(requiredHeight)
                .crop(Crop.FILL);
    }

    /**
     * Fixed 150-pixel square, whatever the screen size.
     */
    public Transformation getGalleryThumbnailImageTransformation() {
        return getBasicTransformation()
                .width(150)
                .height(150)
                .crop(Crop.FILL)
                .gravity(Gravity.AUTO);
    }

    /**
     * Caps at the full screen width like the social post, but uses fit instead of fill and sets no
     * gravity, so the image is scaled to sit inside the box rather than cropped to it.
     */
    public Transformation getGalleryImageTransformation(int startingWidth, int startingHeight) {

        int requiredWidth;
        int requiredHeight;
        //Perform transformation
        if (startingWidth < mScreenWidth) {
            requiredWidth = startingWidth;
            requiredHeight = startingHeight;
        } else { //Picture is resizable to the screen
            requiredWidth = mScreenWidth;
            requiredHeight = (int) (mScreenWidth * ((float) startingHeight / (float) startingWidth));
        }

        return getBasicTransformation()
                .width(requiredWidth)
                .height(requiredHeight)
                .crop(Crop.FIT);
    }

    /**
     * Fixed 300-pixel square, cropped around a detected face.
     */
    public Transformation getProfileImageTransformation() {
        return getBasicTransformation()
                .width(300)
                .height(300)
                .crop(Crop.FILL)
                .gravity(Gravity.FACE);
    }
}
