/*
 * Shows a guest-confirmation screen that either returns control to its caller or signs the user in
 * anonymously with an ID produced on the device. The connect button finishes with RESULT_CANCELED.
 * The guest button reports the tap, shows the progress overlay and asks GuestLoginManager to log
 * in. On success the activity finishes with RESULT_OK and an Intent holding the session token and
 * user ID, a failure shows an error snackbar, and a server outage opens the vote dialog.
 * Screen-appear and screen-disappear analytics are sent from onResume and onPause.
 */
package com.vallaren.miss.universe.missu.login.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.NetworkConnectivityAwareActivity;
import com.vallaren.miss.universe.missu.activities.VoteActivity;
import com.vallaren.miss.universe.missu.dialogs.DialogFactory;
import com.vallaren.miss.universe.missu.dialogs.VoteDialog;
import com.vallaren.miss.universe.missu.interfaces.IProgressViewHolder;
import com.vallaren.miss.universe.missu.login.managers.GuestLoginManager;
import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;
import com.vallaren.miss.universe.missu.utils.DeviceInfoManager;
import com.vallaren.miss.universe.missu.utils.SnackBarGenerator;
import com.vallaren.miss.universe.missu.utils.log.Log;

public class GuestLoginActivity extends NetworkConnectivityAwareActivity implements IProgressViewHolder {

    /**
     * Has the same string value as LoginWithEmailActivity.SESSION_TOKEN_EXTRA, so a caller can
     * read the token from either activity's result with one key.
     */
    public static final String SESSION_TOKEN_EXTRA = "SESSION_TOKEN_EXTRA";
    /**
     * Package-private and created with the activity; the login method reuses this one instance for
     * every guest login attempt.
     */
    GuestLoginManager mGuestLoginManager = new GuestLoginManager();
    private CoordinatorLayout mErrorSnackbarLayoutContainer;
    private FrameLayout mProgressView;

    /**
     * Returns an explicit Intent; the result extras reach the caller only if it starts this
     * activity for a result.
     */
    public static Intent getIntent(FragmentActivity callingActivity) {
        return new Intent(callingActivity, GuestLoginActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_guest_login);
        initializeViews();
    }

    private void initializeViews() {
        TextView connectNowButton = (TextView) findViewById(R.id.connect_now_button);
        TextView continueAsGuestButton = (TextView) findViewById(R.id.continue_as_guest_button);

        // Read once when the views are set up and captured by the guest button listener, so
        // repeated taps send the same ID.
        final String deviceId = DeviceInfoManager.getUniquePsuedoID();
        // Must run before hideProgressView below and before any login, because showProgressView
        // and hideProgressView dereference mProgressView; the argument is ignored.
        initProgressView(null);
        connectNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing with RESULT_CANCELED and an empty Intent tells the caller that no
                // guest session was created.
                Intent data = new Intent();
                setResult(RESULT_CANCELED, data);
                finish();
            }
        });
        continueAsGuestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.getInstance().sendTapGuestAnalytics();
                login(deviceId);
            }
        });
        mErrorSnackbarLayoutContainer = (CoordinatorLayout) findViewById(R.id.error_snackbar);
        // The overlay stays hidden until login calls showProgressView.
        hideProgressView();
    }

    private void login(String deviceId) {
        // Shown before the request is sent; each callback below checks isFinishing before it
        // touches the UI or sets a result.
        showProgressView();

        mGuestLoginManager.loginAsGuest(deviceId, new GuestLoginManager.onLoginStatusChangedListener() {
            @Override
            public void onGuestLoginSucceeded(IUserModel userModel) {
                if (!isFinishing()) {
                    // onLoginSucceeded sets the result and calls finish, and the overlay is hidden
                    // afterwards.
                    onLoginSucceeded(userModel);
                    hideProgressView();
                }
            }

            @Override
            public void onLoginFailed(String errorMessage) {
                if (!isFinishing()) {
                    hideProgressView();

                    // The snackbar is anchored to the CoordinatorLayout found in initializeViews
                    // and shows the manager's error message unchanged.
                    SnackBarGenerator snackBarGenerator = new SnackBarGenerator();
                    Snackbar snackbar = snackBarGenerator.getErrorSnackbar(mErrorSnackbarLayoutContainer,
                            errorMessage);

                    snackbar.show();
                }
            }

            @Override
            public void onServerIsDown() {
                Log.e("Server is down");
                if (!isFinishing()) {
                    // No result is set here; the activity stays open behind the dialog.
                    promptVoteDialog();
                }
            }
        });
    }

    /**
     * Puts the session token under SESSION_TOKEN_EXTRA and the user ID under the key defined by
     * LoginWithEmailActivity, then finishes with RESULT_OK. It is protected, so a subclass can
     * change what is returned.
     */
    protected void onLoginSucceeded(IUserModel userModel) {
        Intent data = new Intent();
        data.putExtra(SESSION_TOKEN_EXTRA, userModel.getSessionToken());
        data.putExtra(LoginWithEmailActivity.USER_ID_EXTRA, userModel.getUserId());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void initProgressView(View view) {
        // The passed view is unused; the container is looked up in this activity's own layout.
        mProgressView = (FrameLayout) findViewById(R.id.progress_view_container);
    }

    @Override
    public void showProgressView() {
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressView() {
        mProgressView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().sendScreenAppearsAnalytics(AnalyticsScreenName.GUEST_CONFIRMATION, AnalyticsScreenType.ON_BOARDING);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(AnalyticsScreenName.GUEST_CONFIRMATION, AnalyticsScreenType.ON_BOARDING);
    }

    protected void promptVoteDialog() {
        final VoteDialog voteDialog = DialogFactory.getVoteDialog(GuestLoginActivity.this);
        voteDialog.setOnDialogButtonClickedListener(new VoteDialog.OnDialogButtonClickedListener() {
            @Override
            public void onVoteButtonClickedListener() {
                // Opens VoteActivity without dismissing the dialog; only the cancel button
                // dismisses it.
                startActivity(VoteActivity.getIntent(GuestLoginActivity.this));
            }

            @Override
            public void onCancelClickedListener() {
                voteDialog.dismiss();
            }
        });
        voteDialog.show();
    }
}
