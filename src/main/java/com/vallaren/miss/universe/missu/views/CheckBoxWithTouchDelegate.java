package com.vallaren.miss.universe.missu.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.CheckBox;

/**
 * {@link CheckBox} whose touch area reaches beyond its bounds, through a {@link TouchDelegate} on its parent.
 */
public class CheckBoxWithTouchDelegate extends CheckBox {

    private static final int EXTRA_TOUCH_AREA_DP = 16;

    public CheckBoxWithTouchDelegate(Context context) {
        super(context);
    }

    public CheckBoxWithTouchDelegate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the parent's touch delegate to this check box, with its bounds enlarged, once it is laid out.
     */
    public void changeDelegate() {
        final View parent = (View) getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                int extra = (int) (EXTRA_TOUCH_AREA_DP * getResources().getDisplayMetrics().density);
                Rect bounds = new Rect();
                getHitRect(bounds);
                bounds.inset(-extra, -extra);
                parent.setTouchDelegate(new TouchDelegate(bounds, CheckBoxWithTouchDelegate.this));
            }
        });
    }
}
