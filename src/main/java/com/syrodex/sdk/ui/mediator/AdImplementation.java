/*
 * A creative shown full screen by RFMActivity: its view, then load and show, and at the end destroy.
 */
package com.syrodex.sdk.ui.mediator;

import android.view.View;

public interface AdImplementation {

    View createAdView();

    void load();

    void show();

    void destroy();

    boolean allowBackPress();
}
