/*
 * Builds Snackbars with a resource background color, 14sp text and a typeface loaded from the
 * asset path named by roboto_regular. Info bars use a green color resource and error bars a second
 * one. Nothing is shown here; callers must call show() on the result.
 */
package com.vallaren.miss.universe.missu.utils;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;

public class SnackBarGenerator {


    /**
     * Long duration with the green background.
     */
    public Snackbar getInfoSnackbar(View view, String message) {
        return getSnackbar(view, message, R.color.green_469a45, Snackbar.LENGTH_LONG);
    }

    public Snackbar getErrorSnackbar(View view, String message) {
        return getSnackbar(view, message, R.color.blue_2a2d96e, Snackbar.LENGTH_LONG);
    }

    /**
     * Same as the two-argument error form but with a caller-chosen duration passed straight to
     * Snackbar.make.
     */
    public Snackbar getErrorSnackbar(View view, String message, int duration) {
        return getSnackbar(view, message, R.color.blue_2a2d96e, duration);
    }

    @NonNull
    private Snackbar getSnackbar(View view, String message, int colorRes, int duration) {
        final Snackbar snackbar = Snackbar.make(view, message, duration);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorRes));
        // Looks up the design library's snackbar_text view; if it were absent, tv would be null
        // and the next line would throw.
        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The typeface is read from assets again on every call and not cached.
        Typeface font = Typeface.createFromAsset(view.getContext().getAssets(), view.getResources().getString(R
                .string.roboto_regular));
        tv.setTypeface(font);
        return snackbar;
    }
}
