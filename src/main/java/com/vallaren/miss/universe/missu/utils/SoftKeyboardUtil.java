/*
 * Hides the soft keyboard for an activity, a support or framework fragment, or a view by passing
 * that element's window token to InputMethodManager, and can force the keyboard open. The four
 * hide methods catch exceptions and log them, so a detached fragment or missing service does not
 * crash the caller. showKeyboard has no such guard.
 */
package com.vallaren.miss.universe.missu.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.vallaren.miss.universe.missu.utils.log.Log;

public class SoftKeyboardUtil {

    /**
     * hide the keyboard
     *
     * @param activity the current activity
     */
    public static void hideKeyboard(Activity activity) {
        try {
            // Does nothing when there is no activity or no focused view, since there would be no
            // window token.
            if (activity != null && activity.getCurrentFocus() != null) {
                InputMethodManager inputManager = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Log.e("error hiding keyboard, " + e.getMessage());
        }
    }

    /**
     * hide the keyboard
     *
     * @param fragment the current fragment
     */
    public static void hideKeyboard(Fragment fragment) {
        // A fragment not attached to an activity, or without a view, causes a NullPointerException
        // that the catch below logs.
        try {
            InputMethodManager inputManager = (InputMethodManager) fragment.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(fragment.getView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Log.e("error hiding keyboard, " + e.getMessage());
        }
    }

    /**
     * Same as the support-fragment version, for framework fragments.
     */
    public static void hideKeyboard(android.app.Fragment fragment) {
        try {
            InputMethodManager inputManager = (InputMethodManager) fragment.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(fragment.getView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Log.e("error hiding keyboard, " + e.getMessage());
        }
    }

    /**
     * Hides the soft keyboard from user
     *
     * @param view view that currently has focus.
     */
    public static void hideKeyboard(View view) {
        if (null != view) {
            try {
                InputMethodManager inputManager = (InputMethodManager) view
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flags 0 hide the keyboard even if it was forced open, so this overload can close
                // what showKeyboard opened while the others cannot.
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception e) {
                Log.e("error hiding keyboard, " + e.getMessage());
            }
        }
    }

    /**
     * Show the soft keyboard
     *
     * @param context the current context
     */
    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling this while the keyboard is up hides
        // it; exceptions are not caught.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
