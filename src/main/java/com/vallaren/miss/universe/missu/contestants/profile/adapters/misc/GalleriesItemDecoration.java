/*
 * Adds space around each photo gallery item. It asks the photos adapter for the item's view type,
 * then gives the full gap on one side and half the gap on the other.
 */
package com.vallaren.miss.universe.missu.contestants.profile.adapters.misc;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.vallaren.miss.universe.missu.contestants.profile.adapters.ContestantPhotosRecyclerViewAdapter;

public class GalleriesItemDecoration extends RecyclerView.ItemDecoration {

    public static final int SPACE_IN_DP = 6;

    private final int mSpaceTopBottom;
    private final int mSpaceSide;
    private final ContestantPhotosRecyclerViewAdapter mAdapter;

    public GalleriesItemDecoration(Context context, ContestantPhotosRecyclerViewAdapter contestantPhotosRecyclerViewAdapter) {
        // The 6 dp gap is converted to pixels once, so at a density of 2 it becomes 12 pixels.
        mSpaceTopBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                SPACE_IN_DP, context.getResources()
                        .getDisplayMetrics());

        mSpaceSide = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                SPACE_IN_DP, context.getResources()
                        .getDisplayMetrics());

        mAdapter = contestantPhotosRecyclerViewAdapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        // The adapter's view type depends only on position parity, so the offsets alternate item
        // by item.
        int viewType = mAdapter.getItemViewType(position);

        // With a 12-pixel gap, a REGULAR_LEFT item gets 6 pixels above, below and on the left, and
        // 12 on the right; REGULAR_RIGHT mirrors this with 12 on the left and 6 on the right.
        if (viewType == ContestantPhotosRecyclerViewAdapter.ViewTypes.REGULAR_LEFT) {
            outRect.top = mSpaceTopBottom / 2;
            outRect.bottom = mSpaceTopBottom / 2;
            outRect.left = mSpaceSide / 2;
            outRect.right = mSpaceSide;
        } else if (viewType == ContestantPhotosRecyclerViewAdapter.ViewTypes.REGULAR_RIGHT) {
            outRect.top = mSpaceTopBottom / 2;
            outRect.bottom = mSpaceTopBottom / 2;
            outRect.left = mSpaceSide;
            outRect.right = mSpaceSide / 2;
        }
    }
}
