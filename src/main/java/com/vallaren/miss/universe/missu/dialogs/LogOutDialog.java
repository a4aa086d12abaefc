/*
 * Fills PromptDialog with the log out message and a log out button, then hands each button click
 * to the listener that has been set.
 */
package com.vallaren.miss.universe.missu.dialogs;

import android.app.Activity;

import com.vallaren.miss.universe.missu.R;

/**
 * Dialog to ask the user to confirm the log out.
 */
public class LogOutDialog extends PromptDialog {

    /**
     * While this is null, both buttons do nothing.
     */
    private OnDialogButtonClickedListener mOnDialogButtonClickedListener;

    public LogOutDialog(Activity activity) {
        super(activity, R.string.log_out_dialog_message, R.string.menu_item_log_out);
    }

    public void setOnDialogButtonClickedListener(OnDialogButtonClickedListener onDialogButtonClickedListener) {
        mOnDialogButtonClickedListener = onDialogButtonClickedListener;
    }

    @Override
    protected void onConfirmClicked() {
        if (mOnDialogButtonClickedListener != null) {
            // Neither handler dismisses the dialog here.
            mOnDialogButtonClickedListener.onLogOutButtonClickedListener();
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
        void onLogOutButtonClickedListener();

        void onCancelClickedListener();
    }
}
