/*
 * Adds vertical spacing to the items of a grid RecyclerView. Every item gets half the item gap
 * above it. Items in the final row get a larger bottom space, and all other items get half the gap
 * below, so two neighbouring rows are a full gap apart. Both spacings are converted from dp to
 * pixels once, in the constructor, using the display density.
 */
package com.vallaren.miss.universe.missu.contestants.decorators;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class ContestantItemDecorator extends RecyclerView.ItemDecoration {

    public static final int SPACE_BETWEEN_ITEMS_IN_DP = 20;
    public static final int SPACE_LAST_LINE_IN_DP = 60;
    /**
     * Must equal the grid's span count; otherwise the wrong items are treated as the last row.
     */
    public static final int NUMBERS_OF_ITEMS_IN_LINE = 3;

    private final int mSpaceBetweenItems;
    private final int mSpaceLastLine;

    public ContestantItemDecorator(Context context) {
        // applyDimension scales dp by the screen density. At density 2.0, 20 dp gives 40 px and 60
        // dp gives 120 px; the cast truncates any fraction.
        this.mSpaceBetweenItems = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                SPACE_BETWEEN_ITEMS_IN_DP,
                context.getResources().getDisplayMetrics()
        );

        this.mSpaceLastLine = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                SPACE_LAST_LINE_IN_DP,
                context.getResources().getDisplayMetrics()
        );
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildLayoutPosition(view);
        int numberOfItems = state.getItemCount();


        //We want to calculate the total number of items in the last line of the grid
        //RV to add the padding to the bottom for the last line
        outRect.top = mSpaceBetweenItems / 2;

        int numberOfItemsAtLastLine = getNumberOfItemsAtLastLine(numberOfItems);

        // With 10 items, 10 % 3 = 1, so only position 9 gets mSpaceLastLine. With 9 items the
        // remainder 0 counts as 3, so positions 6 to 8 get it.
        if (itemPosition >= numberOfItems - numberOfItemsAtLastLine) {
            outRect.bottom = mSpaceLastLine;
        } else {
            // Integer halving drops one pixel when the gap is odd, e.g. 41 px gives 20 above and
            // 20 below.
            outRect.bottom = mSpaceBetweenItems / 2;
        }

    }

    /**
     * Counts the items in the final, possibly partial row. A remainder of 0 means the last row is
     * full.
     */
    private int getNumberOfItemsAtLastLine(int numberOfItems) {
        int numberOfItemsAtLastLine = numberOfItems % NUMBERS_OF_ITEMS_IN_LINE;
        if (numberOfItemsAtLastLine == 0) {
            numberOfItemsAtLastLine = NUMBERS_OF_ITEMS_IN_LINE;
        }
        return numberOfItemsAtLastLine;
    }

}
