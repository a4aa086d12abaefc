/*
 * Shows the About screen. It has a toolbar titled with the about menu text and a back arrow, and
 * the installed version name is filled into the about_version format string.
 */
package com.vallaren.miss.universe.missu.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.utils.ToolbarInitHelper;
import com.vallaren.miss.universe.missu.utils.log.Log;

/**
 * About the app: its name and version.
 */
public class AboutActivity extends BaseFontsSupportedActivity {

    /**
     * Only builds the explicit intent; the calling activity starts it.
     */
    public static Intent getIntent(Activity callingActivity) {
        return new Intent(callingActivity, AboutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        new ToolbarInitHelper().initToolbarWithTitleAndBackArrow(this, (Toolbar) findViewById(R.id.toolbar),
                getString(R.string.menu_item_about), R.color.text_orange_dba342, true);
        // Starts empty so that, when the package lookup fails, the text still shows with an empty
        // version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("no package info: " + e.getMessage());
        }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
    }
}
