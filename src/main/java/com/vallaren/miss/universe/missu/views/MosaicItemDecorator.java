/*
 * Gives every item the same margin on all four sides, read from the mosaic padding dimension, so
 * two neighbouring items sit twice that padding apart.
 */
package com.vallaren.miss.universe.missu.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallaren.miss.universe.missu.R;

/**
 * Spaces the mosaic's items by the mosaic padding.
 */
public class MosaicItemDecorator extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int padding = (int) parent.getResources().getDimension(R.dimen.mosaic_padding);
        outRect.set(padding, padding, padding, padding);
    }
}
