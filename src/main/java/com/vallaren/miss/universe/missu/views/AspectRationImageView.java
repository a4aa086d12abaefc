package com.vallaren.miss.universe.missu.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Feed and profile card image that loads its URL; its size (and so its aspect ratio) comes from the layout.
 */
public class AspectRationImageView extends UrlLoadableImageView {

    public AspectRationImageView(Context context) {
        super(context);
    }

    public AspectRationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
