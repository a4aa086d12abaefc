package com.vallaren.miss.universe.missu.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.BaseFontsSupportedActivity;
import com.vallaren.miss.universe.missu.login.fragments.WelcomeLoginFragment;

/**
 * The sign-in screen: hosts the welcome fragment, which ends it with RESULT_OK after a sign-in.
 */
public class LoginActivity extends BaseFontsSupportedActivity {

    public static Intent getIntent(Activity callingActivity) {
        return new Intent(callingActivity, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_fragment_container, WelcomeLoginFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the fragment's own requests reach it through super; those the sign-in started with this activity
        // (Twitter's) are handed on here
        if ((requestCode >> 16) == 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
