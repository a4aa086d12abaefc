/*
 * Fullscreen activity that hosts one ad, chosen by the creative type and ad key in its starting
 * intent. onCreate reads the type (defaulting to MRAID) and the key, then fetches the read-only ad
 * state from the ad manager. It builds a root relative layout holding a centered frame container,
 * and asks createAdView for the matching implementation and view. It then has loadAndShowAd load
 * and show that implementation. The same implementation later decides back-key handling and is
 * destroyed in onDestroy.
 */
package com.syrodex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.syrodex.sdk.ui.mediator.AdImplementation;
import com.syrodex.sdk.ui.mediator.MraidImplementation;
import com.syrodex.sdk.ui.mediator.VastImplementation;
import com.syrodex.sdk.vast.views.RFMNativeMediaView;
import com.syrodex.util.RFMLog;

/**
 * Proxy activity that will host a RFM Ad.
 * All the Ad experiences that requires a fullscreen activity to experience 
 * are popped up from RFMActivity. 
 */
public class RFMActivity extends Activity {

    public static final String INTENT_KEY_MEDIATION_TYPE = "creativeType"; 
    public static final String INTENT_KEY_ADKEY = "adkey";    

    /**
     * Looked up by adKey; a native creative may run with it null.
     */
    private AdState.AdStateRO adState;
    private final String tag = "RFMActivity";
    private String creativeType;
    private AdImplementation adImplementation;
    @Override
    protected void attachBaseContext(Context baseContext) {
        // Every base context goes through ContextWrapperUtil.wrap before the activity uses it.
        super.attachBaseContext(ContextWrapperUtil.wrap(baseContext));
    }
    private int layoutId=100;
    private FrameLayout container;
    private View adView;
    private int adKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * Check if the valid MediationType is supplied
         */
        Intent receivedIntent = getIntent();
        creativeType = receivedIntent.getStringExtra(INTENT_KEY_MEDIATION_TYPE);
        if(creativeType == null) {
            creativeType = "MRAID";
        }

        // Defaults to -1 when the extra is absent; the value is passed to the ad manager
        // unchanged.
        adKey = receivedIntent.getIntExtra(INTENT_KEY_ADKEY, -1);

        adState = AdManager.getInstance().getAdState(adKey);

        // Native creatives are exempt because their view is built from the intent extras and takes
        // no ad state.
        if (adState == null && !(creativeType.equalsIgnoreCase("native")) ) {
            if (RFMLog.canLogVerbose()) {
                RFMLog.v(tag, "adRequestStatus", "AdState not available available ");
            }
            finish();
            return;
        }
        RelativeLayout fullscreen = new RelativeLayout(this);
        // Container to place the adView Object.
        fullscreen.setId(layoutId);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container = new FrameLayout(this);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        container.setLayoutParams(frameLayoutParams);
        fullscreen.addView(container);
        setContentView(fullscreen, lp); 
        
        // Besides returning the view, createAdView assigns adImplementation, which loadAndShowAd
        // depends on. A null view is simply not added to the container.
        adView = createAdView();
        if(adView != null){
            adView.setVisibility(View.VISIBLE);
            container.addView(adView);
        }
        loadAndShowAd();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is detached from the container before its implementation is destroyed.
        if(container != null && adView != null) {
            container.removeView(adView);
        }
        // A destroy failure is swallowed and only printed at verbose level, so teardown never
        // propagates an exception.
        try {
            if (adImplementation != null) {
                adImplementation.destroy();
            }

        } catch (Exception e) {
            if (RFMLog.canLogVerbose()) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Creates the Ad View corresponding to 
     * the mediation type.
     * @return adview Instance.
     */
    private View createAdView() {
        View adView = null;
        // Types are matched ignoring case. Any type other than vast2, MRAID or native leaves both
        // the view and adImplementation null, and loadAndShowAd then finishes the activity.
        if (creativeType.equalsIgnoreCase("vast2")) {
            adImplementation = new VastImplementation(this, adState, getIntent().getExtras());
            adView = adImplementation.createAdView();
        } else if (creativeType.equalsIgnoreCase("MRAID")) {
            // MRAID additionally takes the creative content the ad manager holds under the same
            // adKey.
            MraidImplementation mraidImpl = new MraidImplementation(this, adState,
                    AdManager.getInstance().getAdContent(adKey), true,
                    getIntent().getExtras());
            adView = mraidImpl.createAdView();
            adImplementation = mraidImpl;
        }
        else if (creativeType.equalsIgnoreCase("native")) {
            // The native view is built with a null ad state and reads its data from the intent
            // extras.
            RFMNativeMediaView mediaView = new RFMNativeMediaView(this, null, getIntent().getExtras());
            adView = mediaView.createAdView();
            adImplementation = mediaView;
        }

        return adView;
    }

    /**
     * Loads and shows the ad, or finishes if no ad implementation was created
     */
    private void loadAndShowAd() {
        // load is always called before show, on the same implementation built in createAdView.
        if (adImplementation != null) {
            adImplementation.load();
            adImplementation.show();
        } else {
            if (RFMLog.canLogDebug()) {
                RFMLog.d(tag, "adRequest", "Failed to show interstitial, missing ad implementation for mediation type " + creativeType);
            }
            finish();
        }
    }

    // Consumes the back key when the ad does not allow going back
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any other key, a back press the implementation allows, or one while no implementation
        // was built falls through to the default Activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && adImplementation != null && !adImplementation.allowBackPress()) {
            RFMLog.d("RFMActivity", "RFMActivity", "Cancel Back press");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
