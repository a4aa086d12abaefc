/*
 * Finds the month selector item's views once. They are checkable views, so the selected month can
 * be drawn in its checked state.
 */
package com.vallaren.miss.universe.missu.calendarofevents.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.views.CheckableImageView;
import com.vallaren.miss.universe.missu.views.CheckableTextView;

/**
 * A month of the calendar's month selector; checked when selected.
 */
public class DateViewHolder extends RecyclerView.ViewHolder {

    public final CheckableTextView month;
    public final CheckableTextView year;
    /**
     * The underline is checkable too, so it can follow the month's checked state.
     */
    public final CheckableImageView underline;

    public DateViewHolder(View itemView) {
        super(itemView);
        month = (CheckableTextView) itemView.findViewById(R.id.month);
        year = (CheckableTextView) itemView.findViewById(R.id.year);
        underline = (CheckableImageView) itemView.findViewById(R.id.underline);
    }
}
