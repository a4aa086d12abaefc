/*
 * The SDK's engine, shared by every ad. performAction(0) sends a handler's request to the ad server
 * (the request's server, or the handler's default one) on the SDK's executor, parses the answer
 * into AdResponses and hands them, on the main thread, to the controller of the ad type:
 * RFMNativeManager for native ads, RFMAdViewManager for banners and interstitials. The controller
 * is kept under the ad key (the handler's hash code) until the ad is cleaned up (action 3), for the
 * display of a loaded ad (action 1) and for RFMActivity, which asks for the ad's state and content.
 */
package com.syrodex.sdk;

import android.os.Handler;
import android.os.Looper;

import com.syrodex.network.RFMNetworkConnector;
import com.syrodex.network.RFMUrlConnection;
import com.syrodex.util.RFMExecutorService;
import com.syrodex.util.RFMLog;
import com.syrodex.util.RFMUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdManager {

    private static AdManager instance;
    private final String tag = "AdManager";
    private final Map<Integer, NativeAdController> controllers = new HashMap<>();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * @param action 0 request an ad, 1 display the loaded ad, 3 clean up
     * @return false when the action could not be taken
     */
    public boolean performAction(int action, RFMAdHandler handler, Object extra) {
        NativeAdController controller = controllers.get(handler.hashCode());
        switch (action) {
            case 0:
                return requestAd(handler);
            case 1:
                return controller != null && controller.displayAd();
            case 3:
                if (controller != null) {
                    controllers.remove(handler.hashCode());
                    controller.resetAdViews();
                }
                return true;
            default:
                return false;
        }
    }

    public AdState.AdStateRO getAdState(int adKey) {
        NativeAdController controller = controllers.get(adKey);
        return controller != null ? controller.getAdHandler().getAdStateRO() : null;
    }

    /**
     * The HTML of the loaded MRAID creative of the ad, or null.
     */
    public String getAdContent(int adKey) {
        NativeAdController controller = controllers.get(adKey);
        return controller instanceof RFMAdViewManager ? ((RFMAdViewManager) controller).getAdContent() : null;
    }

    private boolean requestAd(final RFMAdHandler handler) {
        final RFMAdRequest request = handler.getAdRequest();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // A request still running for this ad ends here.
        performAction(3, handler, null);
        final NativeAdController controller = "3".equals(request.getAdType())
                ? new RFMNativeManager(handler, (RFMNativeAd.RFMNativeAdListener) handler.getAdListener())
                : new RFMAdViewManager(handler);
        controllers.put(handler.hashCode(), controller);
        handler.setAdViewState(request.isAdInterstitial() ? AdState.AdViewState.INTERSTITIAL_REQ
                : AdState.AdViewState.BANNER_REQ, tag);
        if (handler.getBroadcastId() == 0) {
            handler.setBroadcastId(RFMUtils.createID());
        }
        String server = request.getRFMServerName() != null ? request.getRFMServerName() : handler.getCurrentRequestServerUrl();
        final String url = server + (server.endsWith("/") ? "" : "/") + request.getRequestString();
        if (RFMLog.canLogInfo()) {
            RFMLog.i(tag, "adRequest", "Requesting " + url);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler.getAdListener() != null) {
                    handler.getAdListener().onAdRequested(url, request.isCacheableAd());
                }
            }
        });
        RFMExecutorService.instance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                final String answer = fetch(url, handler.getUserAgent());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An answer to a request that was cleaned up or replaced meanwhile is dropped.
                        if (controllers.get(handler.hashCode()) == controller) {
                            controller.processResponse(answer,
                                    answer != null ? AdResponse.parseList(answer) : new ArrayList<AdResponse>());
                        }
                    }
                });
            }
        });
        return true;
    }

    /**
     * The body of the server's answer, or null when it failed or answered an error.
     */
    private String fetch(String url, String userAgent) {
        RFMUrlConnection connection = new RFMUrlConnection(userAgent);
        try {
            InputStream body = connection.getResponseAsStream(url, RFMNetworkConnector.HTTPMETHOD.GET, null, null);
            if (body == null) {
                RFMLog.e(tag, "adRequestStatus", "Ad server answered " + connection.getResponseCode());
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = body.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            RFMLog.e(tag, "adRequestStatus", "Ad request failed, " + e.getMessage());
            return null;
        } finally {
            connection.close();
        }
    }
}
