/*
 * The VideoClicks of a VAST ad's creative: where a click leads, and the URLs it fires.
 */
package com.syrodex.sdk.vast.elements;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoClicks implements Serializable {

    private final String clickThroughUrl;
    private final ArrayList<ClickTracking> clickTrackingList = new ArrayList<>();

    public VideoClicks(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public List<ClickTracking> getClickTrackingList() {
        return clickTrackingList;
    }
}
