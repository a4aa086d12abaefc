/*
 * Builds a dialog with no title from dialog_prompt, showing the given message and confirm label.
 * Each button calls an abstract method, and subclasses pass that on to their listeners. The views
 * are set up in onCreate, so the text resources are read only when the dialog is first created.
 */
package com.vallaren.miss.universe.missu.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;

/**
 * A dialog with a message, a confirm button and a cancel button; the subclasses hand the clicks to their listeners.
 */
abstract class PromptDialog extends Dialog {

    /**
     * String resource ids, read only in onCreate.
     */
    private final int mMessageResId;
    private final int mConfirmResId;

    PromptDialog(Activity activity, @StringRes int messageResId, @StringRes int confirmResId) {
        super(activity);
        mMessageResId = messageResId;
        mConfirmResId = confirmResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android does not allow window features to be
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_prompt);
        ((TextView) findViewById(R.id.dialog_message)).setText(mMessageResId);
        TextView confirmButton = (TextView) findViewById(R.id.dialog_confirm_button);
        // The confirm label is set per dialog. The cancel button keeps the text from the layout.
        confirmButton.setText(mConfirmResId);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        });
        findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();
            }
        });
    }

    /**
     * Called on the UI thread when the confirm button is tapped. The dialog stays open unless the
     * subclass closes it.
     */
    protected abstract void onConfirmClicked();

    protected abstract void onCancelClicked();
}
