/*
 * Walks one screen through three ad formats in turn against the StandInServer, printing each
 * listener event as it arrives. First comes a 320x50 banner shown inside the activity. Next is an
 * interstitial shown full screen and closed with back. Last is a native ad whose title,
 * description, button text, main image, link and video flag are printed. Each step runs the main
 * looper until its listener reports the expected event, so a request starts only after the
 * previous format has finished.
 */
package com.syrodex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.syrodex.sdk.AdRecorder;
import com.syrodex.sdk.RFMActivity;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMAdView;
import com.syrodex.sdk.RFMInterstitialAd;
import com.syrodex.sdk.RFMNativeAd;
import com.syrodex.sdk.RFMNativeAdRequest;
import com.syrodex.sdk.RFMNativeAdResponse;
import com.syrodex.sdk.RFMNativeAssets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * Example of the ad SDK (com.syrodex): an app's screen requests a banner, an interstitial and a
 * native ad from the stand-in ad server and prints the callbacks. It runs the SDK as a phone does,
 * under Robolectric (the host starts the SDK's full-screen activity and the user closes it):
 * mvn -B -q test -Dtest=AdSdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkExample {

    @Test
    public void requestAds() throws Exception {
        // Every request goes to the rfm/ path of the server.
        String adServer = StandInServer.start().url() + "rfm/";
        Activity screen = Robolectric.setupActivity(Activity.class);

        RFMAdView banner = new RFMAdView(screen);
        screen.setContentView(banner);
        RFMAdRequest bannerRequest = new RFMAdRequest();
        bannerRequest.setRFMParams(adServer, "example-pub", "example-app");
        bannerRequest.setAdDimensionParams(320, 50);
        banner.requestRFMAd(bannerRequest);
        AdRecorder bannerListener = new AdRecorder().printedAs("banner");
        banner.setRFMAdViewListener(bannerListener);
        bannerListener.waitFor("didDisplayAd");
        // The banner's first child is the creative view it added; its class name is printed.
        System.out.println("banner: shows " + banner.getChildAt(0).getClass().getSimpleName());

        RFMInterstitialAd interstitial = new RFMInterstitialAd(screen);
        AdRecorder interstitialListener = new AdRecorder().printedAs("interstitial");
        interstitial.setRFMInterstitialAdListener(interstitialListener);
        interstitial.requestRFMAd(new RFMAdRequest(adServer, "example-pub", "example-app"));
        interstitialListener.waitFor("onAdReceived");
        interstitial.show();
        // Robolectric only records the intent that show() sent; this builds the SDK's activity
        // from it and runs it through setup.
        ActivityController<RFMActivity> fullScreen =
                Robolectric.buildActivity(RFMActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        System.out.println("interstitial: full screen, the user closes it");
        // A back press and then the lifecycle down to destroy play out the user closing the ad;
        // waitFor then expects the dismissed callback.
        fullScreen.get().onBackPressed();
        fullScreen.pause().stop().destroy();
        interstitialListener.waitFor("onInterstitialAdDismissed");

        AdRecorder nativeListener = new AdRecorder().printedAs("native");
        new RFMNativeAd(screen, nativeListener).requestRFMAd(new RFMNativeAdRequest(adServer, "example-pub", "example-app"));
        // The recorder keeps the native response it received, read here once onAdReceived has been
        // heard.
        RFMNativeAdResponse ad = nativeListener.waitFor("onAdReceived").nativeAd;
        System.out.println("native: title \"" + ad.getTitle().getTitle() + "\", description \""
                + ad.getDataAsset(RFMNativeAssets.DATA_DESC).getValue() + "\", button \""
                + ad.getDataAsset(RFMNativeAssets.DATA_CTA).getValue() + "\", main image "
                + ad.getImage(RFMNativeAssets.IMAGE_MAIN).getUrl() + ", link " + ad.getLink().getURL()
                + ", video " + ad.hasVideo());
    }
}
