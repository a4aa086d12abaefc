/*
 * Finds an event row's views once. Any field whose id is missing from the inflated layout is null.
 */
package com.vallaren.miss.universe.missu.calendarofevents.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;

/**
 * A row of the calendar: an event (the no-events and padding rows have none of these views).
 */
public class EventViewHolder extends RecyclerView.ViewHolder {

    public final ImageView eventImage;
    public final TextView eventTitle;
    public final TextView eventDate;
    public final TextView eventTime;
    public final TextView eventType;
    /**
     * Marks an event that is happening now. This can be compared with EventData.isHappeningNow.
     */
    public final View happeningNowIdentification;

    public EventViewHolder(View itemView) {
        super(itemView);
        eventImage = (ImageView) itemView.findViewById(R.id.event_image);
        eventTitle = (TextView) itemView.findViewById(R.id.event_title);
        eventDate = (TextView) itemView.findViewById(R.id.event_date);
        eventTime = (TextView) itemView.findViewById(R.id.event_time);
        eventType = (TextView) itemView.findViewById(R.id.event_type);
        happeningNowIdentification = itemView.findViewById(R.id.happening_now_identification);
    }
}
