/*
 * A card view showing a title, a like icon and a like count. The title and icon can be set from
 * XML attributes, and the count is set from code.
 */
package com.vallaren.miss.universe.missu.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;

public class LikeItemView extends FrameLayout
{
    private TextView mTitle;
    private TextView mLikeCount;
    private ImageView mLikeIcon;

    public LikeItemView(Context context)
    {
        this(context, null);
    }

    public LikeItemView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain into this one with null attributes and style 0, so initView
     * and the attribute reading run once for every form.
     */
    public LikeItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Inflating first gives mTitle and mLikeIcon their values before the attributes are
        // applied to them.
        initView();

        // read attributes
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LikeItemView,
            defStyleAttr, 0);

        // retrieve title
        String title = attributes.getString(R.styleable.LikeItemView_likeItemTitle);

        // retrieve like icon
        Drawable likeIcon = attributes.getDrawable(R.styleable.LikeItemView_likeItemTitleIcon);
        // A missing icon or an empty title keeps whatever the inflated layout already shows.
        if (likeIcon != null)
        {
            mLikeIcon.setImageDrawable(likeIcon);
        }

        if (!TextUtils.isEmpty(title))
        {
            mTitle.setText(title);
        }
        // The TypedArray must be recycled once it has been read, and it is not used after this.
        attributes.recycle();
    }

    private void initView()
    {
        View v = inflate(getContext(), R.layout.view_like_card, LikeItemView.this);
        mTitle = (TextView) v.findViewById(R.id.event_title);
        mLikeCount = (TextView) v.findViewById(R.id.like_count);
        mLikeIcon = (ImageView) v.findViewById(R.id.like_icon);
    }

    public void setLikeCount(int likeCount)
    {
        // Shown unformatted, so 1500 appears as 1500 and not in a shortened form.
        mLikeCount.setText(String.valueOf(likeCount));
    }
}
