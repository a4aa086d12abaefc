/*
 * Base activity that wraps its base context with Calligraphy, so views it inflates get the app's
 * fonts.
 */
package com.vallaren.miss.universe.missu.activities;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity whose views get the app's fonts (Calligraphy).
 */
public class BaseFontsSupportedActivity extends AppCompatActivity {

    /**
     * The wrap has to happen here, before any view is inflated, or the fonts do not apply.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
