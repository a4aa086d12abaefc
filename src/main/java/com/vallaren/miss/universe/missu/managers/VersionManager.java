/*
 * Asks the server whether this build's version code is still supported and caches the answer for
 * CHECK_AGAIN_IN_HOURS hours, handing either the fresh or the cached answer to the listener. The
 * first call always goes to the network, because the timestamp starts at -1. A failed request is
 * recorded and reported as supported, and that result is cached for the same window.
 */
package com.vallaren.miss.universe.missu.managers;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vallaren.miss.universe.missu.application.MissUApplication;
import com.vallaren.miss.universe.missu.network.OnResponseListener;
import com.vallaren.miss.universe.missu.network.RequestManager;
import com.vallaren.miss.universe.missu.utils.log.Log;

import java.util.concurrent.TimeUnit;

public class VersionManager {
    public static final int CHECK_AGAIN_IN_HOURS = 3;
    public static final String PLATFORM_ANDROID = "android";

    private static VersionManager msInstance;
    private Boolean mLastIsVersionSupportedValue;
    /**
     * -1 marks that no check has completed yet.
     */
    private long mLastCheckingForVersionTimeStamp = -1;

    public interface VersionSupportEventsListener {
        void isVersionSupported(Boolean isSupported);
    }

    private VersionManager() {

    }

    public static void initInstance() {
        if (msInstance == null) {
            msInstance = new VersionManager();
        }  else {
            Log.w("Your trying to instantiate an already initialised instance");
        }
    }

    public static VersionManager getInstance() {
        return msInstance;
    }

    public void isVersionSupported(final VersionSupportEventsListener versionSupportEventsListener) {
        final long now = System.currentTimeMillis();
        // Three hours is 10,800,000 ms; a call two hours after the last check uses the cache,
        // while one at three hours plus 1 ms sends a new request, since the comparison is strictly
        // greater.
        boolean isMoreThenCheckAgainHours = (now - mLastCheckingForVersionTimeStamp) > TimeUnit.HOURS.toMillis(CHECK_AGAIN_IN_HOURS);

        if (mLastCheckingForVersionTimeStamp == -1 || isMoreThenCheckAgainHours) {
            RequestManager.getInstance().isVersionSupported(getVersionCodeNumber(), PLATFORM_ANDROID, new OnResponseListener<Boolean>() {
                @Override
                public void onRequestSucceed(Boolean result) {
                    mLastIsVersionSupportedValue = result;
                    // Records the time the request was sent, not when it answered; calls made
                    // while a request is pending also reach the network, because the timestamp is
                    // set only in these callbacks.
                    mLastCheckingForVersionTimeStamp = now;
                    versionSupportEventsListener.isVersionSupported(mLastIsVersionSupportedValue);
                }

                @Override
                public void onRequestFailed(String reason) {
                    mLastIsVersionSupportedValue = true;
                    mLastCheckingForVersionTimeStamp = now;
                    versionSupportEventsListener.isVersionSupported(true);
                }
            });
        } else {
            // The cached path answers before this method returns, while the network path answers
            // later from a callback.
            versionSupportEventsListener.isVersionSupported(mLastIsVersionSupportedValue);
            Log.d("Still to early to check for version");
        }
    }

    private int getVersionCodeNumber() {
        PackageInfo pInfo = null;
        try {
            pInfo = MissUApplication.getContext().getPackageManager().getPackageInfo(MissUApplication.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If the package lookup fails, -1 is sent to the server as the version code.
        return pInfo != null ? pInfo.versionCode : -1;
    }
}
