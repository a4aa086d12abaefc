/*
 * Password-reset screen that reuses the shared login view with its password field hidden. It is
 * created with an email that prefills the field. Pressing the button validates that email, shows
 * this fragment's own progress overlay and asks the login manager to send a reset message. Each
 * result callback first checks that the fragment is still added. It then shows an info snackbar on
 * success, an error snackbar for a failure without a status or with the logic-error status, or a
 * vote dialog for any other status. Screen appear and disappear analytics are sent on resume and
 * pause.
 */
package com.vallaren.miss.universe.missu.login.fragments.loginWithEmail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.VoteActivity;
import com.vallaren.miss.universe.missu.dialogs.DialogFactory;
import com.vallaren.miss.universe.missu.dialogs.VoteDialog;
import com.vallaren.miss.universe.missu.interfaces.IProgressViewHolder;
import com.vallaren.miss.universe.missu.login.managers.LoginWithEmailLoginManager;
import com.vallaren.miss.universe.missu.login.views.LoginView;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;
import com.vallaren.miss.universe.missu.network.ResponseCallbackWrapper;
import com.vallaren.miss.universe.missu.utils.SnackBarGenerator;
import com.vallaren.miss.universe.missu.utils.SoftKeyboardUtil;
import com.vallaren.miss.universe.missu.utils.log.Log;

public class ForgotPasswordFragment extends BaseLoginWithEmailFragment implements IProgressViewHolder {
    /**
     * Argument key written in newInstance and read back in initializeViews.
     */
    public static final String EMAIL_ARG = "EMAIL_ARG";
    /**
     * Progress overlay from this fragment's own layout, unlike the other email screens, which ask
     * the host activity to show progress.
     */
    private FrameLayout mCircularProgressViewContainer;


    /**
     * The email goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static ForgotPasswordFragment newInstance(String email) {

        Bundle args = new Bundle();
        args.putString(EMAIL_ARG, email);
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(view);
    }

    private void initializeViews(View fragment) {
        mLoginView = (LoginView) fragment.findViewById(R.id.login_view);
        // Only the email is needed for a reset, so the password field is hidden and
        // passwordIsValid is never used on this screen.
        mLoginView.hidePasswordField();
        mLoginView.setLoginButtonText(getString(R.string.forgot_password_navigation_button_text));
        mLoginView.onLoginButtonPressedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.getInstance().sendTapPasswordAnalytics();
                SoftKeyboardUtil.hideKeyboard(ForgotPasswordFragment.this);
                // Errors from the previous attempt are cleared before validating again, so only
                // the current result is shown.
                mLoginView.hideOnEmailErrorMessage();
                mLoginView.hideOnPasswordErrorMessage();
                resetPassword();
            }
        });

        // Assumes getArguments is non-null, which holds when the fragment is created through
        // newInstance.
        String email = getArguments().getString(EMAIL_ARG);
        mLoginView.setEmail(email);
        // Runs once the view exists; it also hides the overlay so the screen starts without a
        // spinner.
        initProgressView(fragment);
    }

    private void resetPassword() {
        String email = mLoginView.getEmail();

        // An invalid email never reaches the manager; handleInvalidEmail shows the field error
        // instead and no progress is shown.
        if (emailIsValid(email)) {
            showProgressView();
            mLoginWithEmailLoginManager.forgotPassword(email, new LoginWithEmailLoginManager.onForgotPasswordStatusCodeChangedListener() {
                @Override
                public void onForgotPasswordSucceeded(String result) {
                    // The callback may arrive after the user has left the screen; isAdded guards
                    // getString and the snackbar, which need an attached fragment.
                    if (ForgotPasswordFragment.this.isAdded()) {
                        Log.d(String.format("Forgot password sent. result: %s", result));

                        SnackBarGenerator snackBarGenerator = new SnackBarGenerator();
                        String emailSentMessage = ForgotPasswordFragment.this.getString(R.string.email_sent_message);
                        // Uses the info style rather than the error style, in the container found
                        // by the base class.
                        snackBarGenerator.getInfoSnackbar(mErrorSnackbarLayoutContainer, emailSentMessage).show();
                        hideProgressView();
                    } else {
                        Log.d("can't do operations, fragment detached");
                    }
                }

                @Override
                public void onLoginFailed(String reason) {
                    if (ForgotPasswordFragment.this.isAdded()) {
                        showSnackbarMessage(reason);
                        hideProgressView();
                    } else {
                        Log.d("can't do operations, fragment detached");
                    }
                }

                @Override
                public void onLoginFailed(String reason, int statusCode) {
                    if (ForgotPasswordFragment.this.isAdded()) {
                        // Only the logic-error code is shown to the user as a snackbar with the
                        // given reason; any other code opens the vote dialog.
                        if (statusCode != ResponseCallbackWrapper.LOGIC_ERROR_RESPONSE_CODE) {
                            promptVoteDialog();
                        } else {
                            showSnackbarMessage(reason);
                            hideProgressView();
                        }
                    } else {
                        Log.d("can't do operations, fragment detached");
                    }
                }
            });
        } else {
            handleInvalidEmail(email);
        }
    }

    @Override
    public void initProgressView(View view) {
        mCircularProgressViewContainer = (FrameLayout) view.findViewById(R.id.forgot_password_progress_container);
        // Hidden right after lookup so the overlay appears only between a request and its result.
        hideProgressView();
    }

    @Override
    public void showProgressView() {
        mCircularProgressViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressView() {
        mCircularProgressViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().sendScreenAppearsAnalytics(AnalyticsScreenName.FORGOT_PASSWORD, AnalyticsScreenType.ON_BOARDING);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(AnalyticsScreenName.FORGOT_PASSWORD, AnalyticsScreenType.ON_BOARDING);
    }

    protected void promptVoteDialog() {
        final VoteDialog voteDialog = DialogFactory.getVoteDialog(getActivity());
        voteDialog.setOnDialogButtonClickedListener(new VoteDialog.OnDialogButtonClickedListener() {
            @Override
            public void onVoteButtonClickedListener() {
                // The dialog can outlive the fragment, so both buttons check isAdded before
                // starting an activity or dismissing.
                if (isAdded()) {
                    ForgotPasswordFragment.this.startActivity(VoteActivity.getIntent(getActivity()));
                } else {
                    Log.w("Fragment is not added");
                }
            }

            @Override
            public void onCancelClickedListener() {
                if (isAdded()) {
                    voteDialog.dismiss();
                } else {
                    Log.w("Fragment is not added");
                }
            }
        });
        voteDialog.show();
    }
}
