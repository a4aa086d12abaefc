/*
 * Entry screen that decides where the app goes at launch. onCreate requests winners and, unless
 * the intent carries the re-launch flag, starts Appsee and records a first or repeat launch. On
 * each resume it checks Google Play services, starts the registration service and asks
 * VersionManager whether this version is supported; an unsupported version opens the force-upgrade
 * screen, and a supported one routes by login state. Logged-in users, and guests arriving with a
 * push deep link or a data URI, go to the main screen; everyone else goes to login, whose result
 * onActivityResult handles.
 */
package com.vallaren.miss.universe.missu.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.vallaren.miss.universe.missu.contestants.managers.ContestantsManager;
import com.vallaren.miss.universe.missu.gcm.RegistrationIntentService;
import com.vallaren.miss.universe.missu.login.activities.LoginActivity;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.PersistenceManager;
import com.vallaren.miss.universe.missu.managers.VersionManager;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class SplashActivity extends AppCompatActivity {

    /**
     * Request code matched in onActivityResult to recognise the login screen's result.
     */
    private static final int LOGIN_ACTIVITY_REQUEST_CODE = 999;
    /**
     * Extra key set by getIntent(Activity); only its presence is checked, and it marks an internal
     * re-launch so launch analytics are not sent again.
     */
    public static final String RE_LAUNCH_SPLASH_ACTIVITY = "Re-launch_splash_activity";

    /**
     * Request code handed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContestantsManager.getInstance().requestAllWinners();
        // Launch analytics run only on a fresh start: a null intent, an intent without extras, or
        // extras lacking the re-launch key all count as fresh.
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey(RE_LAUNCH_SPLASH_ACTIVITY)) {
            AnalyticsManager.getInstance().initAppsee();
            // The first launch is persisted before its event is sent, so every later start takes
            // the else branch.
            if(!PersistenceManager.getInstance().getIsFirstTimeLaunched()) {
                PersistenceManager.getInstance().saveFirstTimeLaunch();
                AnalyticsManager.getInstance().sendFirstAppLaunchAnalytics();
            } else {
                AnalyticsManager.getInstance().sendAppLaunchEventAnalytics();
            }
        }
    }

    /**
     * Re-opens the splash with the re-launch flag, which skips launch analytics but still runs the
     * Play services, version and login checks in onResume.
     */
    public static Intent getIntent(Activity callingActivity) {
        Intent intent = new Intent(callingActivity, SplashActivity.class);
        intent.putExtra(RE_LAUNCH_SPLASH_ACTIVITY, true);
        return intent;
    }

    /**
     * Outcome of checkPlayServices; only ALLOWED lets onResume continue.
     */
    private enum PlayServicesState {
        NOT_ALLOWED_NEED_UPDATE,
        ALLOWED,
        NOT_SUPPORTED
    }

    /**
     * Maps the availability result to a state: a user-resolvable error shows the platform error
     * dialog and finishes the activity when it is dismissed, while an unresolvable one finishes
     * the activity at once.
     */
    private PlayServicesState checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        PlayServicesState state;
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                Dialog dialog = apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });

                dialog.show();

                state = PlayServicesState.NOT_ALLOWED_NEED_UPDATE;
            } else {
                Log.i("This device is not supported.");
                finish();
                state = PlayServicesState.NOT_SUPPORTED;
            }
        } else {
            state = PlayServicesState.ALLOWED;
        }

        return state;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen repeats the check, the service start
        // and the version query.
        if (checkPlayServices() == PlayServicesState.ALLOWED) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);

            VersionManager.getInstance().isVersionSupported(new VersionManager.VersionSupportEventsListener() {
                @Override
                public void isVersionSupported(Boolean isSupported) {
                    // If the activity is already finishing when the answer arrives, nothing is
                    // launched.
                    if (!isFinishing()) {
                        if (!isSupported) {
                            Intent intent = ForceUpgradeActivity.getIntent(SplashActivity.this);
                            startActivity(intent);
                        } else {
                            doWhenVersionIsSupported();
                        }
                    } else {
                        Log.d("can't do operations, activity finished");
                    }
                }
            });


        } else {
            Log.w("Need to update google play services");
        }
    }

    /**
     * A push deep link extra takes precedence over a data URI, which takes precedence over a plain
     * start. Guests follow the same order but fall back to the login screen, and users who are
     * neither logged in nor guests always get login.
     */
    private void doWhenVersionIsSupported() {
        if (AccountManager.getInstance().isUserLoggedIn()) {
            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(RegistrationIntentService.PUSH_MESSAGE_DEEP_LINK)) {
                String deepLink = getIntent().getExtras().getString(RegistrationIntentService.PUSH_MESSAGE_DEEP_LINK);
                startMainActivity(deepLink);
            } else if (getIntent()!= null && getIntent().getData() != null && !TextUtils.isEmpty(getIntent().getData().toString())) {
                // Only the URI path reports a deep-link arrival; the push extra path sends no such
                // event.
                AnalyticsManager.getInstance().sendUserArrivedToDeepLink(getIntent().getData().toString());
                startMainActivity(getIntent().getData().toString());
            }else {
                startMainActivity();
            }

        } else {
            boolean isGuestUser = AccountManager.getInstance().isGuestUser();
            if(isGuestUser && getIntent()!= null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(RegistrationIntentService.PUSH_MESSAGE_DEEP_LINK)){
                String deepLink = getIntent().getExtras().getString(RegistrationIntentService.PUSH_MESSAGE_DEEP_LINK);
                startMainActivity(deepLink);
            }else if(isGuestUser && getIntent() != null && getIntent().getData() != null && !TextUtils.isEmpty(getIntent().getData().toString())){
                AnalyticsManager.getInstance().sendUserArrivedToDeepLink(getIntent().getData().toString());
                startMainActivity(getIntent().getData().toString());
            }else {

                Intent intent = LoginActivity.getIntent(this);
                // Started for a result so onActivityResult can continue once login completes.
                startActivityForResult(intent, LOGIN_ACTIVITY_REQUEST_CODE);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOGIN_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // When nothing started the splash for a result, it opens the main screen
                    // itself; when a caller is waiting, RESULT_OK is passed back instead. Any
                    // other login result closes the splash.
                    if (getCallingActivity() == null) {
                        startMainActivity();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both start helpers finish the splash after launching, so going back from the main screen
     * does not return here.
     */
    private void startMainActivity(String pushMessageDeepLink) {
        Intent intent = MainActivity.getIntent(this, pushMessageDeepLink);
        startActivity(intent);
        finish();
    }

    private void startMainActivity() {
        Intent intent = MainActivity.getIntent(this);
        startActivity(intent);
        finish();
    }

}
