/*
 * Stand-in for the SDK's MRAID renderer: it shows the creative's HTML in a WebView (no MRAID
 * calls are answered). A full-screen one tells its ad, through the broadcast id in the extras,
 * that it is dismissed when it is destroyed.
 */
package com.syrodex.sdk.ui.mediator;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.syrodex.sdk.AdState;
import com.syrodex.sdk.BaseBroadcastReceiver;
import com.syrodex.sdk.RFMBroadcastReceiver;
import com.syrodex.util.RFMUtils;

public class MraidImplementation implements AdImplementation {

    private final Context context;
    private final String content;
    private final boolean fullScreen;
    private final long broadcastId;
    private WebView webView;

    public MraidImplementation(Context context, AdState.AdStateRO adState, String content, boolean fullScreen, Bundle extras) {
        this.context = context;
        this.content = content;
        this.fullScreen = fullScreen;
        broadcastId = extras != null ? extras.getLong(BaseBroadcastReceiver.BROADCAST_ID) : 0;
    }

    @Override
    public View createAdView() {
        webView = new WebView(context);
        webView.setLayerType(RFMUtils.isHwAccelerationAllowed() ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
        return webView;
    }

    @Override
    public void load() {
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    @Override
    public void show() {
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void destroy() {
        webView.destroy();
        if (fullScreen) {
            BaseBroadcastReceiver.broadcast(context, broadcastId, "on_mediator_will_dismiss_interstitial_ad", null);
            BaseBroadcastReceiver.broadcast(context, broadcastId, RFMBroadcastReceiver.ON_MEDIATOR_DID_DISMISS_INTERSTITIAL_AD, null);
        }
    }

    @Override
    public boolean allowBackPress() {
        return true;
    }
}
