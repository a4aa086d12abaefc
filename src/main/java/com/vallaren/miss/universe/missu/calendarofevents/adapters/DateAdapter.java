/*
 * Shows a row of month and year entries, one per timestamp in mDatesList, and keeps track of one
 * selected index. setData replaces the list and redraws it. A tap stores the tapped index in
 * mSelectedPosition and reports it through OnDateClickListener, but only when the index changes,
 * then redraws so the highlight moves. setSelected changes the selection without calling the
 * listener, and getCurrentHeaderPosition reads it back.
 */
package com.vallaren.miss.universe.missu.calendarofevents.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.calendarofevents.adapters.viewholders.DateViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DateAdapter extends RecyclerView.Adapter<DateViewHolder> {

    public interface OnDateClickListener {
        void onItemClick(int topPosition);
    }

    private final Context mContext;
    private ArrayList<Long> mDatesList;
    /**
     * Index of the highlighted entry, starting at the first one; nothing here checks it against
     * the list size.
     */
    private int mSelectedPosition = 0;
    private OnDateClickListener mOnDateClickListener;

    public DateAdapter(Context context) {
        mContext = context;
        mDatesList = new ArrayList<>();
    }

    /**
     * Copies the dates into the adapter's own list instead of keeping the caller's list; the
     * selection index stays as it was.
     */
    public void setData(ArrayList<Long> dates) {
        mDatesList.clear();
        mDatesList.addAll(dates);
        notifyDataSetChanged();
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_date_view, parent, false);
        final DateViewHolder dateViewHolder = new DateViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not when the holder is created, because
                // holders are reused for other rows; NO_POSITION means the holder's position is
                // not known right now.
                int selectedPosition = dateViewHolder.getAdapterPosition();
                if (selectedPosition != RecyclerView.NO_POSITION) {
                    // A tap on the entry that is already selected does nothing, so the listener
                    // only hears about real changes.
                    if (mSelectedPosition != selectedPosition) {
                        mSelectedPosition = selectedPosition;
                        if (mOnDateClickListener != null) {
                            mOnDateClickListener.onItemClick(mSelectedPosition);
                        }
                        // Every item is redrawn because both the old and the new selected entries
                        // must change their checked state.
                        notifyDataSetChanged();
                    }
                }
            }
        });
        return dateViewHolder;
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        long item = mDatesList.get(position);
        // Each item is a long, and SimpleDateFormat formats a Number as milliseconds since the
        // epoch, so one value gives both the short month name and the four-digit year.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
        holder.month.setText(monthFormat.format(item));
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        holder.year.setText(yearFormat.format(item));
        // Month, year and underline share one checked state, so the selected entry highlights all
        // three together.
        holder.month.setChecked(position == mSelectedPosition);
        holder.year.setChecked(position == mSelectedPosition);
        holder.underline.setChecked(position == mSelectedPosition);
    }

    @Override
    public int getItemCount() {
        return mDatesList.size();
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        mOnDateClickListener = listener;
    }

    public void setSelected(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    public int getCurrentHeaderPosition() {
        return mSelectedPosition;
    }
}
