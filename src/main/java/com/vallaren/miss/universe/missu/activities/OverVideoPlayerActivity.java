/*
 * Sets up a screen from activity_over_video_player with a back-arrow toolbar titled from the extra
 * that getIntent stores.
 */
package com.vallaren.miss.universe.missu.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.utils.ToolbarInitHelper;

public class OverVideoPlayerActivity extends AppCompatActivity {

    public static final String INTENT_EXTRA_VIDEO_TITLE = "intent_extra_video_title";

    /**
     * The title stored here under INTENT_EXTRA_VIDEO_TITLE is read back in onCreate.
     */
    public static Intent getIntent(Activity callingActivity, String title) {
        Intent intent = new Intent(callingActivity, OverVideoPlayerActivity.class);

        intent.putExtra(INTENT_EXTRA_VIDEO_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_over_video_player);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarInitHelper toolbarInitHelper = new ToolbarInitHelper();
        // Defaults to an empty string, so the toolbar still gets a title when the extra is
        // missing.
        String videoTitle = "";
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(INTENT_EXTRA_VIDEO_TITLE)) {
            videoTitle = getIntent().getExtras().getString(INTENT_EXTRA_VIDEO_TITLE);
        }
        toolbarInitHelper.initToolbarWithTitleAndBackArrow(this, toolbar, videoTitle, R.color.text_orange_dba342, false);
    }
}
