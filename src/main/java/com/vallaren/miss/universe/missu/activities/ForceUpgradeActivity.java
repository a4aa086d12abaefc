/*
 * Shows the forced upgrade screen, whose only button opens the app's store page.
 */
package com.vallaren.miss.universe.missu.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.vallaren.miss.universe.missu.R;

/**
 * Tells the user that this version is no longer supported and leads to the app's store page.
 */
public class ForceUpgradeActivity extends BaseFontsSupportedActivity {

    public static Intent getIntent(Activity callingActivity) {
        return new Intent(callingActivity, ForceUpgradeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_upgrade);
        findViewById(R.id.upgrade_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("missu.store.url", "market://details?id=") + getPackageName())));
            }
        });
    }
}
