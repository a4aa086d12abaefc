/*
 * Fills PromptDialog with the sign in message and a sign in button, then hands each button click
 * to the listener that has been set.
 */
package com.vallaren.miss.universe.missu.dialogs;

import android.app.Activity;

import com.vallaren.miss.universe.missu.R;

/**
 * Dialog to ask the user to sign in.
 */
public class SignInDialog extends PromptDialog {

    /**
     * While this is null, both buttons do nothing.
     */
    private OnDialogButtonClickedListener mOnDialogButtonClickedListener;

    public SignInDialog(Activity activity) {
        super(activity, R.string.sign_in_dialog_message, R.string.sign_in);
    }

    public void setOnDialogButtonClickedListener(OnDialogButtonClickedListener onDialogButtonClickedListener) {
        mOnDialogButtonClickedListener = onDialogButtonClickedListener;
    }

    @Override
    protected void onConfirmClicked() {
        if (mOnDialogButtonClickedListener != null) {
            // Neither handler dismisses the dialog here.
            mOnDialogButtonClickedListener.onSignInButtonClickedListener();
        }
    }

    @Override
    protected void onCancelClicked() {
        if (mOnDialogButtonClickedListener != null) {
            mOnDialogButtonClickedListener.onCancelClickedListener();
        }
    }

    /**
     * One callback for each button.
     */
    public interface OnDialogButtonClickedListener {
        void onSignInButtonClickedListener();

        void onCancelClickedListener();
    }
}
