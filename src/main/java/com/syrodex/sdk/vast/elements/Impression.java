/*
 * An impression URL of a VAST ad, fired when its video is shown.
 */
package com.syrodex.sdk.vast.elements;

public class Impression extends Tracking {

    public Impression(String impressionUrl) {
        super(impressionUrl);
    }

    public String getImpressionUrl() {
        return getTrackingUrl();
    }
}
