/*
 * The TrackingEvents of a VAST ad's creative: one tracking URL per event name (start, complete...).
 */
package com.syrodex.sdk.vast.elements;

import java.io.Serializable;
import java.util.HashMap;

public class TrackingEvents implements Serializable {

    private final HashMap<String, Tracking> trackingMap = new HashMap<>();

    public void addTracking(String event, Tracking tracking) {
        trackingMap.put(event, tracking);
    }

    /**
     * The tracking of the event, or null when the ad tracks no such event.
     */
    public Tracking getTrackingByEvent(String event) {
        return trackingMap.get(event);
    }
}
