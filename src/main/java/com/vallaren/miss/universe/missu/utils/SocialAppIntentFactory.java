package com.vallaren.miss.universe.missu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * a Factory class for getting Social App Intents.
 */
public class SocialAppIntentFactory {

    /**
     * @return Intent for facebook application
     */
    public static Intent getFacebookIntent(Context context, String url) {
        final PackageManager pm = context.getPackageManager();
        Intent browserIntent;
        Uri fbUrl = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                fbUrl = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        browserIntent = new Intent(Intent.ACTION_VIEW, fbUrl);
        return browserIntent;
    }


    /**
     * @return Intent for twitter application
     */
    public static Intent getTwitterIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }


    /**
     * @return Intent for instagram application
     */
    public static Intent getInstagramIntent(Context context, String url, boolean userProfileUrl) {
        Intent sIntent;
        try {
            context.getPackageManager().getPackageInfo("com.instagram.android", 0);
            // If Instagram is installed then change the url schema for profile urls
            String oldScheme = "instagram.com/";
            String scheme = "instagram.com/_u/";
            if (userProfileUrl) {
                url = url.replace(oldScheme, scheme);
            }
            sIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (Exception e) {
            // If Instagram not installed then open the normal link
            sIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        return sIntent;
    }
}
