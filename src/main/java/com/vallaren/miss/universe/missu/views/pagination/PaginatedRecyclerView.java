/*
 * Drives endless scrolling: a scroll listener installed by every constructor compares the number
 * of items past the visible window against a threshold and asks the
 * PaginatedRecyclerViewEventsListener for the next page. The adapter must be a
 * PaginatedRecyclerViewAdapter, because the listener reads its item count without the footer row.
 * State kept across scroll events (the page number, the item total at the last request and a
 * loading flag) holds back further requests until the item count grows. resetPagination clears
 * that state when the list starts over.
 */
package com.vallaren.miss.universe.missu.views.pagination;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import io.fabric.sdk.android.InitializationException;

public class PaginatedRecyclerView extends RecyclerView {

    public static final int DEFAULT_PAGE_SIZE = 20;

    public static final int DEFAULT_LOAD_MORE_THRESHOLD = 10;

    private int mPageSize = DEFAULT_PAGE_SIZE;

    private int mLoadMoreThreshold = DEFAULT_LOAD_MORE_THRESHOLD;

    /**
     * Item count when the last page was requested; loading ends only once the count rises above
     * it.
     */
    private int mPreviousTotal = 0;

    /**
     * Page number last reported to the listener; it starts at 1, so the first request asks for
     * page 2.
     */
    private int mCurrentPage = 1;

    private boolean mIsLoading;

    private PaginatedRecyclerViewEventsListener mPaginatedRecyclerViewEventsListener;

    public PaginatedRecyclerView(Context context) {
        super(context);
        initRecyclerView();
    }

    public PaginatedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView();
    }

    public PaginatedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRecyclerView();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Null is let through so the adapter can be cleared; any other adapter type throws before
        // it is attached.
        if (adapter != null && adapter instanceof PaginatedRecyclerViewAdapter == false) {
            throw new InitializationException("Adapter most be PaginatedRecyclerViewAdapter");
        }
        super.setAdapter(adapter);
    }

    private void initRecyclerView() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                final Adapter adapter = getAdapter();
                if (adapter == null) {
                    return;
                }
                PaginatedRecyclerViewAdapter paginatedRecyclerViewAdapter = (PaginatedRecyclerViewAdapter) adapter;
                // the items alone: the footer row that a load adds is no new page
                int totalItemCount = paginatedRecyclerViewAdapter.getPaginatedItemCount();
                int visibleItemCount = recyclerView.getChildCount();
                // NO_POSITION (-1) when no child overlaps the visible area.
                final int firstVisibleItem = findFirstVisibleItemPosition();

                // While a request is pending, new items are the only sign that it finished; a
                // later scroll that sees more items than mPreviousTotal clears the flag.
                if (mIsLoading) {
                    if (totalItemCount > mPreviousTotal) {
                        mIsLoading = false;
                        mPreviousTotal = totalItemCount;
                    }
                }

                // Triggers when the items beyond the visible window number no more than the
                // threshold; with 40 items, 8 visible, the first visible at 22 and a threshold of
                // 10, 40 - 8 = 32 <= 22 + 10, so page 2 is requested.
                if (!mIsLoading && totalItemCount - visibleItemCount <= firstVisibleItem + mLoadMoreThreshold) {
                    mCurrentPage = mCurrentPage + 1;
                    mPreviousTotal = totalItemCount;
                    if (mPaginatedRecyclerViewEventsListener != null) {
                        mPaginatedRecyclerViewEventsListener.onLoadMore(mCurrentPage);
                    }

                    // Set after the callback, so even items added synchronously by the listener
                    // leave the flag on until the next scroll sees the larger count.
                    mIsLoading = true;
                }
            }
        });
    }

    public int findFirstVisibleItemPosition() {
        // Scans the children from first to last and accepts the first one that is even partly on
        // screen.
        final View child = findOneVisibleChild(0, getLayoutManager().getChildCount(), false, true);
        return child == null ? RecyclerView.NO_POSITION : getChildAdapterPosition(child);
    }

    /**
     * Walks children from fromIndex toward toIndex, one step in either direction, along the layout
     * manager's scroll axis; a child counts as visible when it overlaps the padded range. With
     * completelyVisible it returns the first child fully inside, else the first partial one if
     * acceptPartiallyVisible is set, else null. A layout manager must be set.
     */
    View findOneVisibleChild(int fromIndex, int toIndex, boolean completelyVisible, boolean acceptPartiallyVisible) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();

        OrientationHelper helper;
        if (layoutManager.canScrollVertically()) {
            helper = OrientationHelper.createVerticalHelper(layoutManager);
        } else {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }

        final int start = helper.getStartAfterPadding();
        final int end = helper.getEndAfterPadding();
        final int next = toIndex > fromIndex ? 1 : -1;
        View partiallyVisible = null;
        for (int i = fromIndex; i != toIndex; i += next) {
            final View child = layoutManager.getChildAt(i);
            final int childStart = helper.getDecoratedStart(child);
            final int childEnd = helper.getDecoratedEnd(child);
            if (childStart < end && childEnd > start) {
                if (completelyVisible) {
                    if (childStart >= start && childEnd <= end) {
                        return child;
                    } else if (acceptPartiallyVisible && partiallyVisible == null) {
                        partiallyVisible = child;
                    }
                } else {
                    return child;
                }
            }
        }
        return partiallyVisible;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    /**
     * Number of items left after the visible window at or below which the next page is requested;
     * the default is 10.
     */
    public void setLoadMoreThreshold(int numberOfItemsBeforeEnd) {
        mLoadMoreThreshold = numberOfItemsBeforeEnd;
    }

    /**
     * Call when the list is reloaded from the start; the next trigger then reports page 2 again,
     * and any pending load is forgotten.
     */
    public void resetPagination() {
        mPreviousTotal = 0;
        mCurrentPage = 1;
        mIsLoading = false;
    }

    public void setPaginatedRecyclerViewEventsListener(PaginatedRecyclerViewEventsListener paginatedRecyclerViewEventsListener) {
        this.mPaginatedRecyclerViewEventsListener = paginatedRecyclerViewEventsListener;
    }

    public interface PaginatedRecyclerViewEventsListener {
        public void onLoadMore(int currentPage);
    }
}
