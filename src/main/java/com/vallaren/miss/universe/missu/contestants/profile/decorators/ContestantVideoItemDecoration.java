/*
 * Adds vertical spacing around RecyclerView rows: the first row gets its own top gap, and every
 * row gets half the between-items gap below it (and above it, except the first), so two
 * neighbouring rows together make the full gap. Both gaps are converted from dp to whole pixels
 * once, in the constructor.
 */
package com.vallaren.miss.universe.missu.contestants.profile.decorators;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class ContestantVideoItemDecoration extends RecyclerView.ItemDecoration {

    public static final float SPACE_BETWEEN_ITEMS_IN_DP = 10;
    public static final float SPACE_FROM_TOP_FIRST_ELEMENT_IN_DP = 8;
    private final int mSpaceTopBottom;
    private final int mSpaceFromTopFirstElement;

    public ContestantVideoItemDecoration(Context context) {
        // The (int) cast truncates the pixel value, so 10dp at density 1.5 becomes 15px and at
        // density 1.33 becomes 13px.
        mSpaceTopBottom = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        SPACE_BETWEEN_ITEMS_IN_DP, context.getResources().getDisplayMetrics());

        mSpaceFromTopFirstElement = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        SPACE_FROM_TOP_FIRST_ELEMENT_IN_DP, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        // With 20px for the 10dp gap, every row gets 10px on each side, so two adjacent rows are
        // 20px apart; the first row instead starts 8dp (16px) below the top.
        if (position == 0) {
            outRect.top = mSpaceFromTopFirstElement;
            outRect.bottom = mSpaceTopBottom / 2;
        } else {
            outRect.top = mSpaceTopBottom / 2;
            outRect.bottom = mSpaceTopBottom / 2;
        }
    }
}
