/*
 * Keeps the application context in a static field and sets up the app's singletons once per
 * process, before any activity runs. It also sets the default font that Calligraphy applies to
 * text views.
 */
package com.vallaren.miss.universe.missu.application;

import android.app.Application;
import android.content.Context;

import com.dordatec.connectivitymanager.managers.NetworkChangeReceiverManager;
import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.contestants.managers.ContestantsManager;
import com.vallaren.miss.universe.missu.factories.cloudinary.CloudinaryUrlGenerator;
import com.vallaren.miss.universe.missu.home.managers.FeedCache;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.PersistenceManager;
import com.vallaren.miss.universe.missu.managers.VersionManager;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The app: sets up its managers, in the order they need each other, when the process starts.
 */
public class MissUApplication extends Application {
    /**
     * Null until onCreate runs; after that it holds the application context, which lives as long
     * as the process.
     */
    private static Context msContext;

    public static Context getContext() {
        return msContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        msContext = getApplicationContext();

        // The persistence manager is set up first and given the context.
        PersistenceManager.initInstance(msContext);
        AnalyticsManager.initInstance();
        AccountManager.initInstance();
        VersionManager.initInstance();
        ContestantsManager.initInstance();
        FeedCache.initInstance();
        // Both of these take the context, so they run after msContext is set.
        CloudinaryUrlGenerator.initInstance(msContext);
        NetworkChangeReceiverManager.initInstance(msContext);
        // Sets Roboto Regular as the default font and R.attr.fontPath as the attribute that lets a
        // layout pick another.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.roboto_regular))
                .setFontAttrId(R.attr.fontPath)
                .build());
    }
}
