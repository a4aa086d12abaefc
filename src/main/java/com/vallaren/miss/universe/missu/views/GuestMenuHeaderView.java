/*
 * Builds the navigation header shown to guests. It inflates the guest layout, sizes the header
 * from the base class padding rule plus the header_view_height dimension, and forwards sign-in
 * taps to the listener held by MenuHeaderBaseView. initView runs from the base constructors, so it
 * uses only local variables and inherited members.
 */
package com.vallaren.miss.universe.missu.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;

public class GuestMenuHeaderView extends MenuHeaderBaseView
{
    public GuestMenuHeaderView(Context context)
    {
        super(context);
    }

    public GuestMenuHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GuestMenuHeaderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GuestMenuHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initView()
    {
        View view = inflate(getContext(), R.layout.nav_header_main_guest, this);

        StatusBarPadView statusBarPadView = (StatusBarPadView) view.findViewById(R.id.status_bar_pad);
        // For example, a padding of -72 px with a 200 px dimension gives a 128 px header, while a
        // padding of 0 keeps the dimension unchanged.
        int paddingValue = getPaddingHeight(statusBarPadView);

        int viewHeight = (int)(paddingValue + getResources().getDimension(R.dimen.header_view_height));
        view.findViewById(R.id.header_layout).setLayoutParams(new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, viewHeight));

        LinearLayout guestLayout = (LinearLayout) view.findViewById(R.id.guest_layout);
        TextView signInButton = (TextView) view.findViewById(R.id.sign_in);


        signInButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The listener is set after construction, so a tap before then is ignored.
                if(mOnHeaderViewClickListener != null)
                {
                    mOnHeaderViewClickListener.onSignInClicked(view);
                }
            }
        });

        // The whole view fills the width and wraps its height, so it takes the fixed header height
        // set above.
        setLayoutParams(new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
