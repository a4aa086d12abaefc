package com.vallaren.miss.universe.missu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * TextView with a checked state; its text colour and drawables follow state_checked.
 */
public class CheckableTextView extends CheckedTextView {

    public CheckableTextView(Context context) {
        super(context);
    }

    public CheckableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
