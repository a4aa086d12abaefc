package com.vallaren.miss.universe.missu.activities;

import android.app.Activity;
import android.content.Intent;

import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;

/**
 * A web page with its title in the toolbar (terms of use, privacy and cookie policies): the news web view
 * without the likes and the share button of an article.
 */
public class WebViewActivity extends NewsWebViewActivity {

    public static Intent getIntent(Activity callingActivity, String title, String url) {
        return NewsWebViewActivity.getIntent(callingActivity, title, url, AnalyticsEventName.NONE, null, null)
                .setClass(callingActivity, WebViewActivity.class);
    }
}
