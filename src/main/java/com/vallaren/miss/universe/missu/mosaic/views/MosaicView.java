/*
 * Shows mosaic images in a two-column, vertically scrolling staggered grid inflated from a layout,
 * and forwards item clicks to an optional listener. Every constructor inflates the layout through
 * init. onFinishInflate then finds the RecyclerView and attaches the decorator, layout manager and
 * adapter. setData needs the adapter from that step. scrollToTop uses the stored layout manager to
 * decide whether to jump before animating back to the first item.
 */
package com.vallaren.miss.universe.missu.mosaic.views;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.adapters.MosaicAdapter;
import com.vallaren.miss.universe.missu.entities.MosaicImageData;
import com.vallaren.miss.universe.missu.views.MosaicItemDecorator;

import java.util.ArrayList;

public class MosaicView extends FrameLayout {

    /**
     * Receives the adapter position of the tapped item.
     */
    public interface OnItemClickListener{
        void onItemClicked(int position);
    }

    private OnItemClickListener mOnItemClickListener;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    /**
     * Item position above which scrollToTop first jumps instantly to this position, so only the
     * last stretch of the way back to the top is animated.
     */
    protected static final int ANIMATION_START_POSITION = 20;

    public MosaicView(@NonNull Context context) {
        super(context);
        init();
    }

    public MosaicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MosaicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MosaicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private RecyclerView mMosaicRecyclerView;
    private MosaicAdapter mMosaicAdapter;

    /**
     * Runs from every constructor, so the inflated children already exist when onFinishInflate
     * looks up the RecyclerView.
     */
    private void init(){
        inflate(getContext(), R.layout.view_mosaic, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mMosaicRecyclerView = findViewById(R.id.mosaic_recycler_view);
        mMosaicRecyclerView.addItemDecoration(new MosaicItemDecorator());
        // Two spans, vertical orientation; kept in a field because scrollToTop asks it for the
        // first visible positions.
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        mMosaicRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        // The cast requires the view's context to be an Activity; any other Context type throws
        // ClassCastException here.
        mMosaicAdapter = new MosaicAdapter((Activity)getContext());
        // The listener field is read at click time, so setOnItemClickListener works whether it is
        // called before or after inflation.
        mMosaicAdapter.onItemClickListener(new MosaicAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClicked(position);
                }
            }
        });
        mMosaicRecyclerView.setAdapter(mMosaicAdapter);

    }

    /**
     * Depends on onFinishInflate having created mMosaicAdapter; calling it earlier throws
     * NullPointerException.
     */
    public void setData(ArrayList<MosaicImageData> data) {
        mMosaicAdapter.setData(data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public void scrollToTop() {
        if(mMosaicRecyclerView != null){
            // findFirstVisibleItemPositions writes one entry per span, so with two spans only the
            // first two slots are filled; only the first span's position is read.
            int [] positions = new int[10];
            mStaggeredGridLayoutManager.findFirstVisibleItemPositions(positions);

            // Jump close to the top first so the smooth scroll stays short
            if(positions[0] > ANIMATION_START_POSITION){
                // Example: with the first visible item at 150, the list jumps to 20 and then
                // animates from 20 to 0; at 15 there is no jump.
                mMosaicRecyclerView.scrollToPosition(ANIMATION_START_POSITION);
            }

            // The smooth scroll runs in both cases, so the call always ends with an animation to
            // position 0.
            mMosaicRecyclerView.smoothScrollToPosition(0);
        }
    }
}
