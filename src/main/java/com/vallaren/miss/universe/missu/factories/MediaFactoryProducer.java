/*
 * Maps a media item type to a new factory instance: videos go to the YouTube factory, photos to
 * the mosaic factory and news to the news factory.
 */
package com.vallaren.miss.universe.missu.factories;

import com.vallaren.miss.universe.missu.home.model.MediaItemType;
import com.vallaren.miss.universe.missu.utils.log.Log;

public class MediaFactoryProducer {

    public static IMediaFactory getFactory(MediaItemType mediaItemType) {
        IMediaFactory mediaFactory;
        switch (mediaItemType) {
            case VIDEOS:
                mediaFactory = new YouTubeActivityMediaFactory();
                break;
            case PHOTOS:
                mediaFactory = new MosaicActivityMediaFactory();
                break;
            case NEWS:
                mediaFactory = new NewActivityMediaFactory();
                break;
            // Any other type logs an error and yields null, so callers must check the result
            // before use.
            default:
                Log.e("Media type not exists");
                mediaFactory = null;
        }
        return mediaFactory;
    }
}
