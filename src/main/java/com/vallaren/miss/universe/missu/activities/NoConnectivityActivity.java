/*
 * Holds the user on a no-network screen until the connection comes back. It listens for
 * connectivity changes between onResume and onPause, and when connectivity is restored it sets
 * NO_CONNECTIVITY_RESULT_CODE and closes. The try-again button pings the connectivity manager and
 * shows a spinner for a fixed delay. Back sends the user to the home screen rather than to the
 * screen underneath.
 */
package com.vallaren.miss.universe.missu.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.dordatec.connectivitymanager.interfaces.OnNetworkConnectivityListener;
import com.dordatec.connectivitymanager.managers.NetworkChangeReceiverManager;

public class NoConnectivityActivity extends BaseFontsSupportedActivity implements OnNetworkConnectivityListener {

    private CircularProgressView mProgressBar;
    /**
     * Non-null while a retry's spinner delay is pending; it also blocks overlapping retries.
     */
    private Handler mHandler;

    /**
     * How long, in milliseconds, the spinner stays visible after a retry tap.
     */
    public static final int REMOVE_PROGRESS_BAR_DELAY_MILLIS = 2500;

    /**
     * Result code set when the network returns, for the activity that launched this one.
     */
    public static final int NO_CONNECTIVITY_RESULT_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_no_connctivity);
        initializeViews();
    }

    private void initializeViews() {
        TextView tryAgain = (TextView) findViewById(R.id.try_again_button);
        if (tryAgain != null) {
            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps during the 2500 ms window are ignored because mHandler is still set.
                    // The delayed task clears it, which allows the next retry.
                    if (mHandler == null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setProgressbarToInvisible();
                                mHandler = null;
                            }
                        }, REMOVE_PROGRESS_BAR_DELAY_MILLIS);
                        NetworkChangeReceiverManager.getInstance().ping();
                    }
                }
            });
        }

        // The click listener reads mProgressBar only at tap time, so assigning it after the
        // listener is set works.
        mProgressBar = (CircularProgressView) findViewById(R.id.progressbar);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void setProgressbarToInvisible() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the unregister call in onPause, so connectivity callbacks arrive only while
        // this screen is in the foreground.
        NetworkChangeReceiverManager.getInstance().registerToConnectivityChanges(this);

        Log.d("onResume(), init NetworkChangeReceiverManager");
    }

    @Override
    protected void onPause() {
        super.onPause();

        NetworkChangeReceiverManager.getInstance().unRegisterToConnectivityChanges(this);
    }

    @Override
    public void onConnectivityRestored() {
        // The result is set before finish so that the caller receives it.
        setResult(NO_CONNECTIVITY_RESULT_CODE);
        finish();
    }

    @Override
    public void onConnectivityLost() {
        Log.d("don't do anything");
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeAllActivities();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * BACK key press
     */
    private void closeAllActivities() {
        // Starts the launcher home screen in a new task and then finishes this screen. onKeyDown
        // still passes the key on to super afterward.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        finish();
    }

    public static Intent getIntent(final Activity activity) {
        return new Intent(activity, NoConnectivityActivity.class);
    }
}
