/*
 * The banner: a view, declared in a layout or made in code, that requests an ad through its
 * RFMAdHandler and shows the loaded creative inside itself, centred at the requested size.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class RFMAdView extends FrameLayout {

    private final RFMAdHandler adHandler;

    public RFMAdView(Context context) {
        this(context, null);
    }

    public RFMAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adHandler = new RFMAdHandler(context, null, this);
        adHandler.setDensity(getResources().getDisplayMetrics().density);
        adHandler.setLoadCreativeListener(new RFMAdHandler.LoadCreativeListener() {
            @Override
            public void onCreativeLoaded(View creative) {
                removeAllViews();
                addView(creative, new LayoutParams((int) (adHandler.getWidth() * adHandler.getDensity()),
                        (int) (adHandler.getHeight() * adHandler.getDensity()), Gravity.CENTER));
            }
        });
    }

    /**
     * @return true if the request was sent; the listener hears the rest
     */
    public boolean requestRFMAd(RFMAdRequest request) {
        return adHandler.requestRFMAd(request);
    }

    public void setRFMAdViewListener(RFMAdViewListener listener) {
        adHandler.setRFMAdViewListener(listener);
    }

    public RFMAdRequest getAdRequest() {
        return adHandler.getAdRequest();
    }
}
