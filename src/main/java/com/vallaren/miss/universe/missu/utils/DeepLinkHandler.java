/*
 * Turns a content type and id into shareable link text, and reads incoming link strings back into
 * a type plus ids, calling exactly one method of OnDeepLinkClickedListener or logging that the
 * link is unusable. Links are built from three string resources (scheme, host, path prefix)
 * followed by a per-type path and query. Parsing does no URL decoding and relies on fixed
 * positions after splitting on "/", "?", "&" and "=". No state is kept between calls, and both
 * nested enums map text tokens to constants case-insensitively.
 */
package com.vallaren.miss.universe.missu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.Nullable;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.utils.log.Log;

public class DeepLinkHandler {

    /**
     * Each suffix ends in "=", so the id is appended straight after it with no separator.
     */
    private static final String VIDEO_SUFFIX = "/video?videoId=";
    private static final String GALLERY_SUFFIX = "/gallery?galleryId=";
    private static final String CONTESTANT_SUFFIX = "/contestant?contestantId=";
    private static final String ARTICLE_SUFFIX = "/article?articleId=";
    private static final String REGEX_SLESH = "/";
    private static final String REGEX_EQUAL_MARK = "=";
    private static final String REGEX_AND_MARK = "&";
    /**
     * String.split takes a regular expression, where a bare "?" is a quantifier, so it must be
     * escaped; "/", "=" and "&" need no escaping.
     */
    private static final String REGEX_QUESTION_MARK = "\\?";

    /**
     * Types named by the first segment after the "app" marker; that segment may still carry its
     * query, which is why matching is by prefix.
     */
    public enum SchemaType {
        VOTE("vote"),
        LIVE_STREAM("liveStream"),
        PLAY("play"),
        GALLERY("gallery"),
        VIDEO("video"),
        CONTESTANT("contestant"),
        ARTICLE("article"),
        TITLE_HOLDER("titleHolder"),
        CONTESTANTS("contestants"),
        CONTESTANT_PHOTO("contestant_photo"),
        CALENDAR("calendar"),
        PHOTO("photo");

        private String mId;

        SchemaType(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }

        @Nullable
        public static SchemaType getSchemaType(String type) {
            // Case-insensitive prefix test in a fixed order, returning the first hit or null.
            // CONTESTANTS is tested before CONTESTANT because "contestants" also starts with
            // "contestant" and would otherwise never be chosen. There is no test for
            // CONTESTANT_PHOTO, so "contestant_photo" resolves to CONTESTANT. Example:
            // "Gallery?galleryId=12" gives GALLERY. A null argument throws NullPointerException
            // from toLowerCase.
            return type.toLowerCase().startsWith(VOTE.getId().toLowerCase()) ? VOTE
                    : type.toLowerCase().startsWith(LIVE_STREAM.getId().toLowerCase()) ? LIVE_STREAM
                    : type.toLowerCase().startsWith(PLAY.getId().toLowerCase()) ? PLAY
                    : type.toLowerCase().startsWith(GALLERY.getId().toLowerCase()) ? GALLERY
                    : type.toLowerCase().startsWith(VIDEO.getId().toLowerCase()) ? VIDEO
                    : type.toLowerCase().startsWith(CONTESTANTS.getId().toLowerCase()) ? CONTESTANTS
                    : type.toLowerCase().startsWith(CONTESTANT.getId().toLowerCase()) ? CONTESTANT
                    : type.toLowerCase().startsWith(ARTICLE.getId().toLowerCase()) ? ARTICLE
                    : type.toLowerCase().startsWith(TITLE_HOLDER.getId().toLowerCase()) ? TITLE_HOLDER
                    : type.toLowerCase().startsWith(CALENDAR.getId().toLowerCase()) ? CALENDAR
                    : type.toLowerCase().startsWith(PHOTO.getId().toLowerCase()) ? PHOTO : null;
        }
    }

    /**
     * Pageant names read from the second path segment of contestants and title-holder links.
     */
    public enum PageantType {
        UNIVERSE("UNIVERSE"),
        USA("USA"),
        TEEN("TEEN");

        private String mId;

        PageantType(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }

        @Nullable
        public static PageantType getPageantType(String type) {
            // Exact, case-insensitive match; "usa" gives USA, while "" or any other text gives
            // null.
            return UNIVERSE.getId().toLowerCase().equals(type.toLowerCase()) ? UNIVERSE
                    : USA.getId().toLowerCase().equals(type.toLowerCase()) ? USA
                    : TEEN.getId().toLowerCase().equals(type.toLowerCase()) ? TEEN : null;
        }
    }

    /**
     * Wraps an ACTION_SEND plain-text intent, whose text is the title, a space and the link text,
     * in a chooser titled from share_via.
     */
    public Intent getShareIntent(Context context, SchemaType schemaType, String title, String id, @Nullable String photoId,
                                 @Nullable String picturePath) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                title + " " + getShareLink(context, schemaType, id, photoId, picturePath));
        return Intent.createChooser(sharingIntent, context.getString(R.string.share_via));
    }

    private String getShareLink(Context context, SchemaType schemaType, String id, @Nullable String photoId,
                                @Nullable String picturePath) {
        String deepLinkUrl = "";
        Resources res = context.getResources();
        final String OPEN_LISTING_SCHEME = res.getString(R.string.pathPrefix);
        final String SITE_MISSU_PREFIX = res.getString(R.string.host);
        final String HTTP_PREFIX = res.getString(R.string.scheme) + "://";
        // Resulting base: scheme resource + "://" + host resource + path prefix resource, joined
        // with no extra separators.
        String pathPrefix = HTTP_PREFIX + SITE_MISSU_PREFIX + OPEN_LISTING_SCHEME;
        // Types without a case here (VOTE, PLAY, LIVE_STREAM, TITLE_HOLDER, CONTESTANTS, CALENDAR)
        // leave deepLinkUrl empty, so the link is the bare base.
        switch (schemaType) {
            case GALLERY:
                deepLinkUrl = GALLERY_SUFFIX + id;
                break;
            case VIDEO:
                deepLinkUrl = VIDEO_SUFFIX + id;
                break;
            case CONTESTANT:
                deepLinkUrl = CONTESTANT_SUFFIX + id;
                break;
            case ARTICLE:
                deepLinkUrl = ARTICLE_SUFFIX + id;
                break;
            case CONTESTANT_PHOTO:
                // Example: id "7", photoId "3" gives "/contestant?contestantId=7&photoId=3"; a
                // null photoId is concatenated as the text "null".
                deepLinkUrl = CONTESTANT_SUFFIX + id + "&photoId=" + photoId;
                break;
            case PHOTO:
                // Photo links reuse the gallery path with an added photoId, matching the
                // two-parameter gallery form the parser reads.
                deepLinkUrl = GALLERY_SUFFIX + id + "&photoId=" + photoId;
        }
        return "- check this out on Miss U! " + pathPrefix + deepLinkUrl;
    }

    public void handleDeepLinkHandler(String deepLinkUrl, OnDeepLinkClickedListener onDeepLinkClickedListener) {
        // A link without "app" is ignored silently: no listener call and no log.
        if (deepLinkUrl.contains("app")) {
            // The +4 skips the three letters of the first "app" and one following character.
            // Example: ".../app/gallery?galleryId=5&photoId=9" leaves
            // "gallery?galleryId=5&photoId=9". A link ending in "app" makes the start index exceed
            // the length and substring throws.
            String schemaSuffix = deepLinkUrl.substring(deepLinkUrl.indexOf("app") + 4);
            // Element 0 is the type token with any query; element 1, when present, is the pageant
            // used by CONTESTANTS and TITLE_HOLDER.
            String[] schemaSuffixSplit = schemaSuffix.split(REGEX_SLESH);
            SchemaType schemaType = SchemaType.getSchemaType(schemaSuffixSplit[0]);
            if (schemaType != null) {
                switch (schemaType) {
                    case VOTE:
                        onDeepLinkClickedListener.navigateToVoteScreen();
                        break;
                    case PLAY:
                        onDeepLinkClickedListener.navigateToPlayScreen();
                        break;
                    case LIVE_STREAM:
                        onDeepLinkClickedListener.navigateToLiveStreamScreen();
                        break;
                    case GALLERY:
                        // Element 1 after the "?" split is the query; a gallery token without "?"
                        // throws ArrayIndexOutOfBoundsException here.
                        String[] gallerySchemaSplit = schemaSuffixSplit[0].split(REGEX_QUESTION_MARK);
                        // Parameters are taken by position, not name: the first value is the
                        // gallery id and the second the photo id. "galleryId=5&photoId=9" opens
                        // the gallery screen with "5" and "9"; without "&", "galleryId=5" opens
                        // the mosaic screen with "5".
                        if (gallerySchemaSplit[1].contains(REGEX_AND_MARK)) {
                            String[] galleryAndPhoto = gallerySchemaSplit[1].split(REGEX_AND_MARK);
                            String[] galleryIdSchema = galleryAndPhoto[0].split(REGEX_EQUAL_MARK);
                            String[] photoIdSchema = galleryAndPhoto[1].split(REGEX_EQUAL_MARK);
                            String galleryId = galleryIdSchema[1];
                            String photoIdString = photoIdSchema[1];
                            onDeepLinkClickedListener.navigateToGalleryScreen(galleryId, photoIdString);
                        } else {
                            String galleryId = gallerySchemaSplit[1].split(REGEX_EQUAL_MARK)[1];
                            onDeepLinkClickedListener.navigateToMosaicScreen(galleryId);
                        }
                        break;
                    case VIDEO:
                        // "video?videoId=4" gives "4"; a missing "?" or "=" throws an index
                        // exception.
                        String videoId = schemaSuffixSplit[0].split(REGEX_QUESTION_MARK)[1].split(REGEX_EQUAL_MARK)[1];
                        onDeepLinkClickedListener.navigateToVideoScreen(videoId);
                        break;
                    case CONTESTANT:
                        String[] contestantSchemaSplit = schemaSuffixSplit[0].split(REGEX_QUESTION_MARK);
                        // Same positional rule as gallery: with "&" the contestant gallery opens
                        // at the photo, otherwise the contestant screen opens.
                        if (contestantSchemaSplit[1].contains(REGEX_AND_MARK)) {
                            String[] contestantAndPhoto = contestantSchemaSplit[1].split(REGEX_AND_MARK);
                            String[] contestantIdSchema = contestantAndPhoto[0].split(REGEX_EQUAL_MARK);
                            String[] photoIdSchema = contestantAndPhoto[1].split(REGEX_EQUAL_MARK);
                            String contestantId = contestantIdSchema[1];
                            String photoIdString = photoIdSchema[1];
                            onDeepLinkClickedListener.navigateToContestantGalleryScreen(contestantId, photoIdString);
                        } else {
                            String contestantId = schemaSuffixSplit[0].split(REGEX_QUESTION_MARK)[1].split(REGEX_EQUAL_MARK)[1];
                            onDeepLinkClickedListener.navigateToContestantScreen(contestantId);
                        }
                        break;
                    case CONTESTANTS:
                        // An absent pageant becomes "", which matches no PageantType, so
                        // pageantTypes stays null and the contestants screen is still opened with
                        // null.
                        String pageant = schemaSuffixSplit.length > 1 ? schemaSuffixSplit[1] : "";
                        PageantType pageantType = PageantType.getPageantType(pageant);
                        PageantTypes pageantTypes = null;
                        if (pageantType != null) {
                            switch (pageantType) {
                                case UNIVERSE:
                                    pageantTypes = PageantTypes.MISS_UNIVERSE;
                                    break;
                                case USA:
                                    pageantTypes = PageantTypes.MISS_USA;
                                    break;
                                case TEEN:
                                    pageantTypes = PageantTypes.MISS_TEEN_USA;
                                    break;
                            }
                        }
                        onDeepLinkClickedListener.navigateToContestantsScreen(pageantTypes);
                        break;
                    case ARTICLE:
                        String articleId = schemaSuffixSplit[0].split(REGEX_QUESTION_MARK)[1].split(REGEX_EQUAL_MARK)[1];
                        onDeepLinkClickedListener.navigateToArticleScreen(articleId);
                        break;
                    case TITLE_HOLDER:
                        // Unlike CONTESTANTS, an absent or unknown pageant here calls no listener
                        // method and logs nothing.
                        String titleHolderPageant = schemaSuffixSplit.length > 1 ? schemaSuffixSplit[1] : "";
                        PageantType titleHolderPageantType = PageantType.getPageantType(titleHolderPageant);
                        if (titleHolderPageantType != null) {
                            switch (titleHolderPageantType) {
                                case UNIVERSE:
                                    onDeepLinkClickedListener.navigateToMissUniverseProfileScreen();
                                    break;
                                case USA:
                                    onDeepLinkClickedListener.navigateToMissUsaProfileScreen();
                                    break;
                                case TEEN:
                                    onDeepLinkClickedListener.navigateToMissTeenUsaProfileScreen();
                            }
                        }
                        break;
                    case CALENDAR:
                        onDeepLinkClickedListener.navigateToCalendarOfEventsScreen();
                        break;
                    // PHOTO is the only type getSchemaType returns that has no case above, so
                    // photo tokens end up here.
                    default:
                        Log.d("Can't work with this deep link");
                }
            } else {
                // No known prefix matched the first segment.
                Log.d("Can't work with this deep link");
            }
        }
    }


    /**
     * Each handled link triggers at most one of these, synchronously on the caller's thread; ids
     * arrive as raw substrings of the link.
     */
    public interface OnDeepLinkClickedListener {
        void navigateToVoteScreen();

        void navigateToPlayScreen();

        void navigateToLiveStreamScreen();

        void navigateToVideoScreen(String videoId);

        void navigateToGalleryScreen(String galleryId, String photoId);

        void navigateToContestantGalleryScreen(String contestantId, String photoId);

        void navigateToMosaicScreen(String galleryId);

        void navigateToContestantScreen(String contestantId);

        void navigateToContestantsScreen(PageantTypes pageantType);

        void navigateToArticleScreen(String articleId);

        void navigateToMissUniverseProfileScreen();

        void navigateToMissUsaProfileScreen();

        void navigateToMissTeenUsaProfileScreen();

        void navigateToCalendarOfEventsScreen();
    }
}
