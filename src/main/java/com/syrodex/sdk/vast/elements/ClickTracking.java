/*
 * A URL of a VAST ad fired when its video is clicked.
 */
package com.syrodex.sdk.vast.elements;

public class ClickTracking extends Tracking {

    public ClickTracking(String clickTrackingUrl) {
        super(clickTrackingUrl);
    }

    public String getClickTrackingUrl() {
        return getTrackingUrl();
    }
}
