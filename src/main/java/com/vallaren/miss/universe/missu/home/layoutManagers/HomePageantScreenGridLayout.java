/*
 * Two-column grid for the home feed whose span lookup asks the given adapter for each position's
 * view type: regular left and right items fill one column, and everything else spans the full row.
 */
package com.vallaren.miss.universe.missu.home.layoutManagers;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.vallaren.miss.universe.missu.home.adapters.HomePageantRecyclerViewAdapter;
import com.vallaren.miss.universe.missu.views.pagination.PaginatedRecyclerViewAdapter;

public class HomePageantScreenGridLayout extends GridLayoutManager{

    private static final int NUMBER_OF_SPANS_AT_FOOTER_ITEM = 2;
    private static final int NUMBER_OF_SPANS_AT_REGULAR_ITEM = 1;
    private static final int NUMBER_OF_SPANS_AT_FEATURED_ITEM = 2;
    private static final int SPAN_COUNT = 2;

    public HomePageantScreenGridLayout(Context context, final PaginatedRecyclerViewAdapter paginatedRecyclerViewAdapter) {
        super(context, SPAN_COUNT);

        this.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter passed in must return HomePageantRecyclerViewAdapter.ViewTypes
                // values, since spans are chosen only by view type.
                int viewType = paginatedRecyclerViewAdapter.getItemViewType(position);

                if (viewType == HomePageantRecyclerViewAdapter.ViewTypes.FEATURED ||
                    viewType == HomePageantRecyclerViewAdapter.ViewTypes.ADVERTISEMENT) {
                    // Featured rows and ads use the footer width of 2, so each one takes the whole
                    // row.
                    return NUMBER_OF_SPANS_AT_FOOTER_ITEM;
                }else if (viewType == HomePageantRecyclerViewAdapter.ViewTypes.REGULAR_LEFT ||
                          viewType == HomePageantRecyclerViewAdapter.ViewTypes.REGULAR_RIGHT) {
                    return NUMBER_OF_SPANS_AT_REGULAR_ITEM;
                }

                // Any other view type also takes both spans.
                return NUMBER_OF_SPANS_AT_FOOTER_ITEM;
            }
        });
    }
}
