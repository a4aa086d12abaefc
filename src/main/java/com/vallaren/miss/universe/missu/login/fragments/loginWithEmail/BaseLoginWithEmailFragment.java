/*
 * Shared groundwork for the email login, registration and password-reset screens. It checks that
 * the host activity provides fragment-transaction callbacks and finds the error snackbar container
 * in the inflated layout. It validates email and password input and shows errors on the fields or
 * in a snackbar. On success it returns the session token, email, user id and password to the
 * activity as an OK result and finishes it. Subclasses must assign mLoginView in their own view
 * setup, because onResume and the error helpers use it without a null check.
 */
package com.vallaren.miss.universe.missu.login.fragments.loginWithEmail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.Patterns;
import android.view.View;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.interfaces.IFragmentTransactionSupported;
import com.vallaren.miss.universe.missu.fragments.NetworkConnectivityAwareFragment;
import com.vallaren.miss.universe.missu.login.activities.LoginWithEmailActivity;
import com.vallaren.miss.universe.missu.login.managers.LoginWithEmailLoginManager;
import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.login.views.LoginView;
import com.vallaren.miss.universe.missu.utils.SnackBarGenerator;
import com.vallaren.miss.universe.missu.utils.SoftKeyboardUtil;
import com.vallaren.miss.universe.missu.utils.log.Log;

public class BaseLoginWithEmailFragment extends NetworkConnectivityAwareFragment {
    /**
     * Passwords shorter than this are rejected by passwordIsValid, so with 6 "abcdef" passes and
     * "abcde" fails; the value is also formatted into the password error text.
     */
    protected static final int PASSWORD_MINIMUM_LENGTH = 6;
    /**
     * Set from the host context in onAttach and cleared in onDetach, so it can only be used while
     * the fragment is attached.
     */
    protected IFragmentTransactionSupported mFragmentTransactionSupportedCallback;
    /**
     * One manager per fragment instance, created at construction so it exists before any view
     * setup or button press.
     */
    protected LoginWithEmailLoginManager mLoginWithEmailLoginManager = new LoginWithEmailLoginManager();
    protected LoginView mLoginView;
    protected CoordinatorLayout mErrorSnackbarLayoutContainer;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up in the layout the subclass inflated; both error and info snackbars are shown
        // in this container.
        mErrorSnackbarLayoutContainer = (CoordinatorLayout) view.findViewById(R.id.error_snackbar);

        if (mErrorSnackbarLayoutContainer == null) {
            // A missing container is only logged, not thrown, so the screen still appears and
            // showSnackbarMessage later receives a null container.
            Log.e("inherited class must have snackbar layout container");
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Make sure that container activity implement the callback interface
        try {
            // Casting the context here makes a host without the interface fail at attach time with
            // a clearer message, not later when a subclass navigates.
            mFragmentTransactionSupportedCallback = (IFragmentTransactionSupported) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement fragmentTransactionSupported interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference means the fragment keeps no link to an activity it has left.
        mFragmentTransactionSupportedCallback = null;
    }

    // Removes focus from the login view's fields.
    public void clearFocus() {
        if (mLoginView != null) {
            mLoginView.removeFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and relies on the subclass having set mLoginView in onViewCreated;
        // the keyboard is then opened for the focused field.
        mLoginView.requestViewFocus();
        SoftKeyboardUtil.showKeyboard(getContext());
    }

    protected void onLoginSucceeded(IUserModel userModel, String password) {
        // The extras carry the session token, email, user id and password; setResult with
        // RESULT_OK followed by finish hands this data back to the caller of the activity.
        Intent data = new Intent();
        data.putExtra(LoginWithEmailActivity.SESSION_TOKEN_EXTRA, userModel.getSessionToken());
        data.putExtra(LoginWithEmailActivity.EMAIL_EXTRA, userModel.getUserEmail());
        data.putExtra(LoginWithEmailActivity.USER_ID_EXTRA, userModel.getUserId());
        data.putExtra(LoginWithEmailActivity.PASSWORD_EXTRA, password);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    protected boolean passwordIsValid(String password) {
        // Counts characters only; a null password would throw from length().
        return password.length() >= PASSWORD_MINIMUM_LENGTH;
    }

    protected boolean emailIsValid(String email) {
        // matches() requires the whole string to fit Android's email pattern, not just a part of
        // it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // Determines what kind of message is going to be shown when invalid input is provided.
    protected void handleInvalidCredentials(String email, String password) {
        // The two checks run independently, so a bad email with a five-character password shows
        // both field errors at once.
        if (!emailIsValid(email)) {
            showEmailInvalidMessage();
        }

        if (!passwordIsValid(password)) {
            // The minimum length is passed as a format argument so the message states the current
            // limit.
            String passwordInvalidMessage = getString(R.string.password_invalid_message, PASSWORD_MINIMUM_LENGTH);
            mLoginView.setOnPasswordErrorMessage(passwordInvalidMessage);
            mLoginView.showOnPasswordErrorMessage();
        }
    }

    /**
     * Email-only variant of handleInvalidCredentials, for screens with no password rule.
     */
    protected void handleInvalidEmail(String email) {
        if (!emailIsValid(email)) {
            showEmailInvalidMessage();
        }
    }

    private void showEmailInvalidMessage() {
        mLoginView.setOnEmailErrorMessage(getString(R.string.email_invalid_message));
        mLoginView.showOnEmailErrorMessage();
    }

    protected void showSnackbarMessage(String reason) {
        // A new generator is made per call, and the error snackbar is anchored to the container
        // found in onViewCreated.
        SnackBarGenerator snackBarGenerator = new SnackBarGenerator();
        snackBarGenerator.getErrorSnackbar(mErrorSnackbarLayoutContainer, reason).show();
    }
}
