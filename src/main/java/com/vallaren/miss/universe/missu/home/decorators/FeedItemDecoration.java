/*
 * Adds spacing around feed rows based on each row's view type from the home adapter. Two regular
 * tiles sit side by side, so the gap between them is split into halves while the outer edges get
 * the full space. Featured and advertisement rows get no side spacing. Any other view type keeps
 * the zero offsets RecyclerView starts with.
 */
package com.vallaren.miss.universe.missu.home.decorators;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.vallaren.miss.universe.missu.home.adapters.HomePageantRecyclerViewAdapter;

/**
 * Implementation of {@link android.support.v7.widget.RecyclerView.ItemDecoration} used for the home pageant feed.
 *
 * Sets the margin between items on each side and between rows.
 */
public class FeedItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The base spacing in dp, turned into pixels once in the constructor.
     */
    public static final int SPACE_IN_DP = 6;

    private final HomePageantRecyclerViewAdapter mHomePageantRecyclerViewAdapter;
    private final int mSpaceSide;
    private final int mSpaceTopBottom;

    public FeedItemDecoration(Context context,
                              HomePageantRecyclerViewAdapter homePageantRecyclerViewAdapter) {
        // Both fields are computed the same way and the int cast truncates. At a density of 2.0, 6
        // dp gives 12 px. At a density of 1.5 it gives 9 px.
        mSpaceTopBottom = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, SPACE_IN_DP
                , context.getResources().getDisplayMetrics());

        mSpaceSide = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                SPACE_IN_DP, context.getResources().getDisplayMetrics());

        mHomePageantRecyclerViewAdapter = homePageantRecyclerViewAdapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The layout position is used to ask the adapter for this child's view type, so both must
        // describe the same list.
        int position = parent.getChildLayoutPosition(view);

        int type = mHomePageantRecyclerViewAdapter.getItemViewType(position);

        // Featured rows get only half the spacing below, with nothing above or at the sides.
        if(type == HomePageantRecyclerViewAdapter.ViewTypes.FEATURED) {
            outRect.bottom = mSpaceTopBottom / 2;
        } else if(type == HomePageantRecyclerViewAdapter.ViewTypes.REGULAR_LEFT) {
            outRect.top = mSpaceTopBottom / 2;
            outRect.bottom = mSpaceTopBottom / 2;
            outRect.left = mSpaceSide;
            outRect.right = mSpaceSide / 2;
        } else if(type == HomePageantRecyclerViewAdapter.ViewTypes.REGULAR_RIGHT) {
            outRect.top = mSpaceTopBottom / 2;
            outRect.bottom = mSpaceTopBottom / 2;
            outRect.left = mSpaceSide / 2;
            outRect.right = mSpaceSide;
        } else if (type == HomePageantRecyclerViewAdapter.ViewTypes.ADVERTISEMENT) {
            outRect.top = mSpaceTopBottom / 2;
            outRect.bottom = mSpaceTopBottom / 2;
        }
    }
}
