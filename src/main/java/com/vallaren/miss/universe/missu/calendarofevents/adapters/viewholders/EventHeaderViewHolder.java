/*
 * Finds the month header's title view once, so binding can set the month's text.
 */
package com.vallaren.miss.universe.missu.calendarofevents.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;

/**
 * The header of a month of the calendar.
 */
public class EventHeaderViewHolder extends RecyclerView.ViewHolder {

    public final TextView headerTitle;

    public EventHeaderViewHolder(View itemView) {
        super(itemView);
        // The field is null if the header layout lacks this id.
        headerTitle = (TextView) itemView.findViewById(R.id.header_title);
    }
}
