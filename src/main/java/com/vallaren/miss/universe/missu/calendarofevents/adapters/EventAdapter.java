/*
 * Flattens a list of month groups into one scrolling list of event rows and answers the
 * sticky-header queries of StickyHeaderAdapter. A month with events takes one row per event, and a
 * month with none takes a single placeholder row; one padding row follows the last data row.
 * getItemData and getItemDataHeader map a flat position back to its event and its month, and most
 * other methods build on them. The padding row's height comes from mRecyclerViewHeight, so
 * setRecyclerHeight must be called before that row is bound, or the row gets height 0.
 */
package com.vallaren.miss.universe.missu.calendarofevents.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.calendarofevents.CalendarOfEventsFragment;
import com.vallaren.miss.universe.missu.calendarofevents.adapters.viewholders.EventHeaderViewHolder;
import com.vallaren.miss.universe.missu.calendarofevents.adapters.viewholders.EventViewHolder;
import com.vallaren.miss.universe.missu.calendarofevents.entities.EventData;
import com.vallaren.miss.universe.missu.entities.ImageData;
import com.vallaren.miss.universe.missu.factories.cloudinary.CloudinaryUrlGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class EventAdapter extends RecyclerView.Adapter<EventViewHolder> implements StickyHeaderAdapter<EventHeaderViewHolder> {
    public interface OnEventItemClickListener {
        void onEventClick(EventData eventData);
    }

    private final Context mContext;
    /**
     * One entry per month in display order, each giving a month header value and its list of
     * events.
     */
    private ArrayList<CalendarOfEventsFragment.MonthEvents> mEventsList;
    private OnEventItemClickListener mOnEventItemClickListener;
    /**
     * Height of the hosting list in pixels; used only to size the padding row.
     */
    private int mRecyclerViewHeight;

    /**
     * Row types: a real event, the trailing padding row, and the placeholder for a month with no
     * events.
     */
    private static final int EVENT_ITEM = 0;
    private static final int EVENT_PADDING_ITEM = 1;
    private static final int NO_EVENTS_ITEM = 2;

    // Padding View=size, um bei der scroll zum letzten header noch etwas Platz zu bekommen,
    // um die StickyHeader anzuzeigen.
    public static final int PADDING_VIEW_SIZE = 1;

    public EventAdapter(Context context) {
        mContext = context;
        mEventsList = new ArrayList<>();
    }

    public void setData(ArrayList<CalendarOfEventsFragment.MonthEvents> data) {
        mEventsList.clear();
        mEventsList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The padding row always sits at index getDataSize(), right after the last data row.
        if (position == getDataSize()) {
            return EVENT_PADDING_ITEM;
        }
        // getItemData returns null only for a month with no events, so null marks the placeholder
        // row.
        return getItemData(position) == null ? NO_EVENTS_ITEM : EVENT_ITEM;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EventViewHolder eventViewHolder;
        if (viewType == EVENT_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_event_view, parent, false);
            eventViewHolder = new EventViewHolder(view);
            final EventViewHolder finalEventViewHolder = eventViewHolder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = finalEventViewHolder.getAdapterPosition();
                    // The position is read at tap time because holders are reused; rows without a
                    // known position are ignored.
                    if (mOnEventItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                        mOnEventItemClickListener.onEventClick(getItemData(adapterPosition));
                    }
                }
            });
        } else if (viewType == NO_EVENTS_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_no_event_view, parent, false);
            eventViewHolder = new EventViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_event_padding_view, parent, false);
            eventViewHolder = new EventViewHolder(view);
        }
        return eventViewHolder;
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        // Placeholder rows bind nothing and keep their inflated layout; padding rows only get a
        // height.
        if (getItemViewType(position) == EVENT_ITEM) {
            EventData item = getItemData(position);

            // The start date is shown twice: as month, day and year, and as 12-hour time with an
            // AM/PM marker.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");

            holder.eventTitle.setText(item.getTitle());

            holder.eventDate.setText(dateFormat.format(item.getStartDate()));

            holder.eventTime.setText(timeFormat.format(item.getStartDate()));

            if (item.isHappeningNow()) {
                holder.eventType.setText(R.string.happening_now);
                // Both branches set the drawable and its padding because holders are recycled;
                // without the reset in the else branch, a reused row would keep the flame icon.
                holder.eventType.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,
                        R.drawable.ic_flame),
                        null, null, null);
                holder.eventType.setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen.happening_now_drawable_padding));

                holder.happeningNowIdentification.setVisibility(View.VISIBLE);
            } else {
                holder.eventType.setText(item.getType());
                holder.eventType.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.eventType.setCompoundDrawablePadding(0);

                holder.happeningNowIdentification.setVisibility(View.GONE);
            }

            // The URL comes from the event's image URL. Glide center-crops the image, rounds only
            // its left corners and fades it in.
            String imageUrl = CloudinaryUrlGenerator.getInstance().getEventImageUrl(new ImageData(item.getImageUrl()));
            Glide.with(mContext)
                    .load(imageUrl)
                    .bitmapTransform(new CenterCrop(mContext),
                            new RoundedCornersTransformation(mContext,
                                    (int) mContext.getResources().getDimension(R.dimen.rounded_corners),
                                    0, RoundedCornersTransformation.CornerType.LEFT))
                    .animate(R.anim.image_fade_in)
                    .into(holder.eventImage);
        } else if (getItemViewType(position) == EVENT_PADDING_ITEM) {
            int height = calcPaddingHeight();
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            holder.itemView.setLayoutParams(params);
        }
    }

    /**
     * Adds empty space below the last month so its header can still scroll to the top. Example:
     * header 48, event 100, shadow 4, three events in the last month and a list height of 600 give
     * 48 + 300 - 4 = 344 and a padding of 256. The list is never empty here, because the padding
     * row only exists when there is data.
     */
    private int calcPaddingHeight() {
        int numOfItemOfLastHeader = mEventsList.get(mEventsList.size() - 1).getEvents().size();

        int itemHeight = (int) (numOfItemOfLastHeader == 0 ? mContext.getResources().getDimension(R.dimen.no_events_height)
                : mContext.getResources().getDimension(R.dimen.event_height));
        // An empty month still takes one placeholder row of no_events_height.
        if (numOfItemOfLastHeader == 0) {
            numOfItemOfLastHeader = 1;
        }
        int assembledViewHeight = (int) (mContext.getResources().getDimension(R.dimen.header_height) +
                (numOfItemOfLastHeader * itemHeight) -
                mContext.getResources().getDimension(R.dimen.event_shadow_height));

        // If the last section is taller than the list, no padding is added.
        return assembledViewHeight > mRecyclerViewHeight ? 0 : mRecyclerViewHeight - assembledViewHeight;
    }

    @Override
    public int getItemCount() {
        int dataSize = getDataSize();
        // With no data there are no rows at all, not even the padding row.
        return dataSize == 0 ? 0 : dataSize + PADDING_VIEW_SIZE;
    }

    @Override
    public long getHeaderId(int position) {
        // The padding row has no month of its own, so it takes the header of the last data row and
        // stays in the last section.
        return getDataSize() == position ? getItemDataHeader(position - PADDING_VIEW_SIZE)
                : getItemDataHeader(position);
    }

    @Override
    public EventHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_event_header_view, parent, false);
        return new EventHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(EventHeaderViewHolder viewHolder, int position) {
        Long item = getItemDataHeader(position);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy");
        // Shows the full month name and year in upper case for the month at that position.
        viewHolder.headerTitle.setText(monthFormat.format(item).toUpperCase());
    }

    @Override
    public int getHeaderPositionFromHeaders(int lastItemPosition) {
        int numOfHeaders = 1;
        for (int i = 0; i < lastItemPosition; i++) {
            if (getItemDataHeader(i) != getItemDataHeader(i + 1)) {
                numOfHeaders++;
            }
        }
        return numOfHeaders - 1;
    }

    @Override
    public int getItemPosition(int headerNumber) {
        if (headerNumber != 0) {
            int itemPosition = 0;
            int numOfDifferentHeaders = 0;
            for (; itemPosition < getDataSize() - 1; itemPosition++) {
                if (getItemDataHeader(itemPosition) != getItemDataHeader(itemPosition + 1)) {
                    numOfDifferentHeaders++;
                }
                if (numOfDifferentHeaders == headerNumber) {
                    break;
                }
            }
            headerNumber = itemPosition + 1;
        }
        return headerNumber;
    }

    public void setRecyclerHeight(int height) {
        mRecyclerViewHeight = height;
    }

    /**
     * True when the next data row belongs to another month. With the 2, 0, 3 example, rows 1 and 2
     * return true and the last row, 5, returns false.
     */
    public boolean isPositionIsLastInSection(int childLayoutPosition) {
        return childLayoutPosition != getDataSize() - 1
                && childLayoutPosition + 1 < getDataSize()
                && getItemDataHeader(childLayoutPosition) != getItemDataHeader(childLayoutPosition + 1);
    }

    public int getDataSize() {
        // Empty months count as one placeholder row, so 2, 0 and 3 events give 6.
        int size = 0;
        for (CalendarOfEventsFragment.MonthEvents monthEvents : mEventsList) {
            int monthItemsSize = monthEvents.getEvents().size();
            size += monthItemsSize == 0 ? 1 : monthItemsSize;
        }

        return size;
    }

    private EventData getItemData(int position) {
        int itemPosition = position;
        // Subtracts each month's row count until the remainder falls inside a month. Example with
        // 2, 0, 3 and position 4: 4-2=2, then 2-1=1, and 1 lies inside the third month, so its
        // event at index 1 is returned. A remainder of 0 stops at once on that month's first row.
        int i = 0;
        while (itemPosition != 0) {
            int monthItemsSize = mEventsList.get(i).getEvents().size();
            monthItemsSize = monthItemsSize == 0 ? monthItemsSize + 1 : monthItemsSize;
            if (itemPosition < monthItemsSize) {
                break;
            }
            itemPosition -= monthItemsSize;
            i++;
        }

        ArrayList<EventData> events = mEventsList.get(i).getEvents();
        // The placeholder row of an empty month has no event, so null is returned.
        return events == null || events.size() == 0 ? null : events.get(itemPosition);
    }

    private long getItemDataHeader(int position) {
        int itemPosition = position;
        // Same walk as getItemData, but it returns the month's header value; the position must be
        // below getDataSize().
        int i = 0;
        while (itemPosition != 0) {
            int monthItemsSize = mEventsList.get(i).getEvents().size();
            monthItemsSize = monthItemsSize == 0 ? monthItemsSize + 1 : monthItemsSize;
            if (itemPosition < monthItemsSize) {
                break;
            }
            itemPosition -= monthItemsSize;
            i++;
        }

        return mEventsList.get(i).getMonthHeader();
    }

    public void setOnEventItemClickListener(OnEventItemClickListener listener) {
        mOnEventItemClickListener = listener;
    }

}
