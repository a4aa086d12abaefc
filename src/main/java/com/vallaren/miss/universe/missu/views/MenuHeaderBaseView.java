/*
 * Base class for the navigation header views. Every constructor calls the subclass initView to
 * inflate and wire its layout, and getPaddingHeight gives subclasses a height adjustment from a
 * StatusBarPadView. Click handling goes through one OnHeaderViewClickListener, which is set after
 * construction.
 */
package com.vallaren.miss.universe.missu.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class MenuHeaderBaseView extends FrameLayout
{
    protected OnHeaderViewClickListener mOnHeaderViewClickListener;

    public MenuHeaderBaseView(Context context)
    {
        super(context);
        initView();
    }

    public MenuHeaderBaseView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public MenuHeaderBaseView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MenuHeaderBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Runs inside the superclass constructor, before any subclass field initializers. Fields
     * assigned here keep their values only if their declarations have no initializer.
     */
    protected abstract void initView();

    /**
     * Returns 0 when the pad reports a status bar height, and otherwise minus the forced height.
     * For a forced height of 72, it returns -72, which shortens the header by that much.
     */
    protected int getPaddingHeight(StatusBarPadView statusBarPadView){
        int paddingValue = statusBarPadView.getStatusBarHeight();
        if(paddingValue == 0)
        {
            paddingValue = statusBarPadView.getForceStatusBarHeight() * -1;
        } else {
            paddingValue = 0;
        }
        return paddingValue;
    }

    public void setOnHeaderViewClickListener(OnHeaderViewClickListener onHeaderViewClickListener)
    {
        mOnHeaderViewClickListener = onHeaderViewClickListener;
    }

    public interface OnHeaderViewClickListener
    {
        void onLikesClicked(View v);

        void onProfileClicked(View v);

        void onSignInClicked(View v);
    }
}
