/*
 * What the SDK uses of a VAST ad: its InLine ad's media files, impressions, tracking events and
 * video clicks.
 */
package com.syrodex.sdk.vast;

import com.syrodex.sdk.vast.elements.Impression;
import com.syrodex.sdk.vast.elements.TrackingEvents;
import com.syrodex.sdk.vast.elements.VideoClicks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * VASTXMLHandler.read fills the package-private lists directly. The getters return those live
 * lists and not copies. Every field type, including the element classes, is Serializable.
 */
public class VASTXMLInfo implements Serializable {

    /**
     * The media files of the InLine ad.
     */
    public static class InLine implements Serializable {
        /**
         * Media files are kept in document order. VASTUtils walks this list to pick the file
         * closest to the screen size.
         */
        final ArrayList<MediaFile> mediaFiles = new ArrayList<>();
    }

    /**
     * width and height are 0 when the attribute was missing or not a number.
     */
    static class MediaFile implements Serializable {
        final String url;
        final int width;
        final int height;

        MediaFile(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Only the media files go under inLine. Impressions, tracking events and video clicks are
     * gathered from the whole document into the lists below.
     */
    final InLine inLine = new InLine();
    final ArrayList<Impression> impressions = new ArrayList<>();
    final ArrayList<TrackingEvents> trackingEvents = new ArrayList<>();
    final ArrayList<VideoClicks> videoClicks = new ArrayList<>();

    public InLine getInLine() {
        return inLine;
    }

    public List<Impression> getImpressions() {
        return impressions;
    }

    public List<TrackingEvents> getTrackingEvents() {
        return trackingEvents;
    }

    public List<VideoClicks> getVideoClicks() {
        return videoClicks;
    }
}
