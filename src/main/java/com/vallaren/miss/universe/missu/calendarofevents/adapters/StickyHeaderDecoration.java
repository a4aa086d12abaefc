/*
 * Draws each section's header above the first row of that section, in space that getItemOffsets
 * reserves. It also keeps the header of the topmost row pinned at the top of the list. Headers
 * come from the adapter through getHeader, are bound and laid out once per header id, and are
 * cached. Sections are runs of rows next to each other that share a header id.
 */
package com.vallaren.miss.universe.missu.calendarofevents.adapters;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the section headers of a {@link StickyHeaderAdapter}'s list: each above the first row of its section, and the
 * header of the top row pinned at the top until the next section's header pushes it up.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter<RecyclerView.ViewHolder> mAdapter;
    /**
     * Headers are cached by header id. Each one is created, bound and laid out only the first time
     * its id is seen.
     */
    private final Map<Long, RecyclerView.ViewHolder> mHeaders = new HashMap<>();

    @SuppressWarnings("unchecked")
    public StickyHeaderDecoration(StickyHeaderAdapter<? extends RecyclerView.ViewHolder> adapter) {
        mAdapter = (StickyHeaderAdapter<RecyclerView.ViewHolder>) adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the first row of a section gets top space, equal to its header's height. Other rows
        // get none.
        outRect.set(0, position != RecyclerView.NO_POSITION && isFirstInSection(position)
                ? getHeader(parent, position).itemView.getHeight() : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        View nextSectionChild = null;
        // Goes from the bottom child up, so that by the time child 0 is reached, nextSectionChild
        // holds the nearest section start below it.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Child 0 is never skipped, even when it is in the middle of a section, because it
            // carries the pinned header.
            if (position == RecyclerView.NO_POSITION || (i > 0 && !isFirstInSection(position))) {
                continue;
            }
            View header = getHeader(parent, position).itemView;
            int top = child.getTop() - header.getHeight();
            if (i == 0) {
                // The pinned header sits at the top (0) or lower, so it never drifts above the
                // list.
                top = Math.max(0, top);
                if (nextSectionChild != null) {
                    // The next section's header is drawn at its row's top minus h, so the pinned
                    // header's bottom may not pass that point. For example, with h = 40 and the
                    // next row's top at 100, the pinned header's top is at most 20.
                    top = Math.min(top, nextSectionChild.getTop() - 2 * header.getHeight());
                }
            } else {
                nextSectionChild = child;
            }
            canvas.save();
            canvas.translate(0, top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * @return the header of the row's section, bound and laid out to the list's width
     */
    public RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long headerId = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder header = mHeaders.get(headerId);
        if (header == null) {
            header = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(header, position);
            View view = header.itemView;
            // Uses the layout's fixed height if it has one. Otherwise the header measures itself
            // with no height limit.
            int heightSpec = view.getLayoutParams() != null && view.getLayoutParams().height > 0
                    ? View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY), heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            mHeaders.put(headerId, header);
        }
        return header;
    }

    private boolean isFirstInSection(int position) {
        // A row starts a section when it is row 0 or its header id differs from the row above.
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }
}
