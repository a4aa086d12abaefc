package com.vallaren.miss.universe.missu.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

/**
 * A spacer as tall as the status bar when the status bar is translucent (the screen draws under it), else 0.
 */
public class StatusBarPadView extends View {

    public StatusBarPadView(Context context) {
        super(context);
    }

    public StatusBarPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getStatusBarHeight());
    }

    /**
     * @return the status bar's height when the status bar is translucent, else 0
     */
    public int getStatusBarHeight() {
        Activity activity = getActivity();
        return activity != null && isStatusBarTranslucent(activity) ? getForceStatusBarHeight() : 0;
    }

    /**
     * @return the status bar's height
     */
    public int getForceStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public boolean isStatusBarTranslucent(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) (context instanceof Activity ? context : null);
    }
}
