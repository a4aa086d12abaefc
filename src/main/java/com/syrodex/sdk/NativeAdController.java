/*
 * What AdManager asks of the controller of a request: work through the server's ads, display the
 * loaded ad, follow the ad's position on screen, and reset.
 */
package com.syrodex.sdk;

import android.graphics.Rect;

import java.util.List;

public interface NativeAdController {

    void processResponse(String rsp, List<AdResponse> list);

    void activityAdPositionChanged(Rect rect);

    boolean displayAd();

    void resetAdViews();

    RFMAdHandler getAdHandler();
}
