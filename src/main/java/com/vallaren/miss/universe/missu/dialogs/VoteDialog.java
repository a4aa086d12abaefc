/*
 * Wraps a prompt dialog with a fixed message and button label, and passes its confirm and cancel
 * hooks on to one optional listener. The listener is set after construction. If none is set, this
 * class ignores both taps.
 */
package com.vallaren.miss.universe.missu.dialogs;

import android.app.Activity;

import com.vallaren.miss.universe.missu.R;

/**
 * Dialog to tell the user that sign-in is unavailable now and offer the vote screen.
 */
public class VoteDialog extends PromptDialog {

    /**
     * Null until the setter runs. Both hooks check it before each call, and a later setter call
     * replaces the earlier listener.
     */
    private OnDialogButtonClickedListener mOnDialogButtonClickedListener;

    public VoteDialog(Activity activity) {
        super(activity, R.string.vote_dialog_message, R.string.vote);
    }

    public void setOnDialogButtonClickedListener(OnDialogButtonClickedListener onDialogButtonClickedListener) {
        mOnDialogButtonClickedListener = onDialogButtonClickedListener;
    }

    /**
     * The confirm button maps to the vote callback, and the cancel button maps to the cancel
     * callback.
     */
    @Override
    protected void onConfirmClicked() {
        if (mOnDialogButtonClickedListener != null) {
            mOnDialogButtonClickedListener.onVoteButtonClickedListener();
        }
    }

    @Override
    protected void onCancelClicked() {
        if (mOnDialogButtonClickedListener != null) {
            mOnDialogButtonClickedListener.onCancelClickedListener();
        }
    }

    /**
     * Implementers must provide both callbacks, since either button may be tapped.
     */
    public interface OnDialogButtonClickedListener {
        void onVoteButtonClickedListener();

        void onCancelClickedListener();
    }
}
