/*
 * Email login screen. Its button reads the email and password from the shared login view, checks
 * only the email format and asks the login manager to log in, while the host activity shows
 * progress through IProgressViewHolder. On success it hides progress, marks the user as logged in
 * for analytics and passes the result to the base class, which finishes the activity with the
 * session data. A failure without a status shows the reason in a snackbar, and a status other than
 * the logic-error code opens a vote dialog. A navigation button opens ForgotPasswordFragment with
 * the typed email through the host's fragment-transaction callback.
 */
package com.vallaren.miss.universe.missu.login.fragments.loginWithEmail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.VoteActivity;
import com.vallaren.miss.universe.missu.dialogs.DialogFactory;
import com.vallaren.miss.universe.missu.dialogs.VoteDialog;
import com.vallaren.miss.universe.missu.interfaces.IProgressViewHolder;
import com.vallaren.miss.universe.missu.login.managers.LoginWithEmailLoginManager;
import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.login.views.LoginView;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;
import com.vallaren.miss.universe.missu.network.ResponseCallbackWrapper;
import com.vallaren.miss.universe.missu.utils.SoftKeyboardUtil;
import com.vallaren.miss.universe.missu.utils.log.Log;

public class LoginWithEmailFragment extends BaseLoginWithEmailFragment {
    /**
     * The host activity, cast in onAttach and cleared in onDetach; each use below is null-checked
     * because callbacks can arrive after detach.
     */
    private IProgressViewHolder mProgressViewHolder;

    public static LoginWithEmailFragment newInstance() {
        return new LoginWithEmailFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same layout as the registration screen; the two screens differ in button texts,
        // listeners and the manager call.
        return inflater.inflate(R.layout.fragment_register_login_with_email, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Make sure that container activity implement the callback interface
        try {
            // The base onAttach has already required IFragmentTransactionSupported, so the host
            // must implement both interfaces.
            mProgressViewHolder = (IProgressViewHolder) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement fragmentTransactionSupported interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mProgressViewHolder = null;
    }

    private void initializeViews(View fragment) {
        mLoginView = (LoginView) fragment.findViewById(R.id.login_view);
        mLoginView.setLoginButtonText(getString(R.string.login_with_email_login_text));
        mLoginView.onLoginButtonPressedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.getInstance().sendTapEmailSignInAnalytics();
                SoftKeyboardUtil.hideKeyboard(LoginWithEmailFragment.this);
                mLoginView.hideOnEmailErrorMessage();
                mLoginView.hideOnPasswordErrorMessage();
                login();
            }
        });
        mLoginView.setNavigationButtonText(getString(R.string.login_with_email_navigation_button_text));
        mLoginView.onNavigationButtonPressedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mLoginView.getEmail();
                // The typed email is passed on as it stands, even if empty or invalid, to prefill
                // the reset screen.
                mFragmentTransactionSupportedCallback.replaceFragment(ForgotPasswordFragment.newInstance(email), true);
            }
        });
    }

    private void login() {
        final String email = mLoginView.getEmail();
        final String password = mLoginView.getPassword();

        // Only the email is validated; the password is sent as typed, and unlike registration no
        // length check applies here.
        if (emailIsValid(email)) {
            if (mProgressViewHolder != null) {
                mProgressViewHolder.showProgressView();
            }
            // password is final so the anonymous listener can pass it on to onLoginSucceeded.
            mLoginWithEmailLoginManager.login(email, password, new LoginWithEmailLoginManager.onLoginWithEmailStatusChangedListener() {
                @Override
                public void onLoginWithEmailSucceeded(IUserModel userModel) {
                    // isAdded guards onLoginSucceeded, which uses getActivity and would fail once
                    // the fragment is detached.
                    if (LoginWithEmailFragment.this.isAdded()) {
                        if (mProgressViewHolder != null) {
                            mProgressViewHolder.hideProgressView();
                        }

                        // The login is recorded in analytics before the result is returned and the
                        // activity finishes.
                        AnalyticsManager.getInstance().setUserLoggedIn();
                        onLoginSucceeded(userModel, password);
                    } else {
                        Log.d("can't do operations, fragment detached");
                    }
                }

                @Override
                public void onLoginFailed(String reason) {
                    if (LoginWithEmailFragment.this.isAdded()) {
                        showSnackbarMessage(reason);
                        if (mProgressViewHolder != null) {
                            mProgressViewHolder.hideProgressView();
                        }
                    } else {
                        Log.d("can't do operations, fragment detached");
                    }
                }

                @Override
                public void onLoginFailed(String reason, int statusCode) {
                    if (LoginWithEmailFragment.this.isAdded()) {
                        // A status other than the logic-error code opens the vote dialog; for the
                        // logic-error code this callback does nothing further.
                        if (statusCode != ResponseCallbackWrapper.LOGIC_ERROR_RESPONSE_CODE) {
                            promptVoteDialog();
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
    public void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().sendScreenAppearsAnalytics(AnalyticsScreenName.EMAIL_LOG_IN, AnalyticsScreenType.ON_BOARDING);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(AnalyticsScreenName.EMAIL_LOG_IN, AnalyticsScreenType.ON_BOARDING);
    }

    protected void promptVoteDialog() {
        // getActivity supplies the dialog's context; this is reached only from the isAdded-guarded
        // callback above.
        final VoteDialog voteDialog = DialogFactory.getVoteDialog(getActivity());
        voteDialog.setOnDialogButtonClickedListener(new VoteDialog.OnDialogButtonClickedListener() {
            @Override
            public void onVoteButtonClickedListener() {
                LoginWithEmailFragment.this.startActivity(VoteActivity.getIntent(getActivity()));
            }

            @Override
            public void onCancelClickedListener() {
                voteDialog.dismiss();
            }
        });
        voteDialog.show();
    }
}
