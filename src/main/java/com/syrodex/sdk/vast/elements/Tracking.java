/*
 * A tracking URL of a VAST ad: the one of an event of its video, and the base of its impression
 * and click tracking URLs.
 */
package com.syrodex.sdk.vast.elements;

import java.io.Serializable;

public class Tracking implements Serializable {

    private final String trackingUrl;

    public Tracking(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }
}
