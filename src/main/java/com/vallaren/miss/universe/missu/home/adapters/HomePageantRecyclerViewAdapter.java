/*
 * Supplies the rows of a paginated feed list from mFeedItems, whose indexes are the positions the
 * pagination base class passes in. getPaginatedItemViewType picks a row kind from the position and
 * two constructor flags. onCreatePaginatedViewHolder inflates the matching layout and wires a
 * click handler, and onBindPaginatedViewHolder hands the item to the holder. appendItems and
 * clearItems change the list and send the matching RecyclerView notifications.
 */
package com.vallaren.miss.universe.missu.home.adapters;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.home.adapters.viewHolders.AdvertisementViewHolder;
import com.vallaren.miss.universe.missu.home.adapters.viewHolders.FeaturedItemViewHolder;
import com.vallaren.miss.universe.missu.home.adapters.viewHolders.IFeedItemViewHolder;
import com.vallaren.miss.universe.missu.home.adapters.viewHolders.RegularFeedItemViewHolder;
import com.vallaren.miss.universe.missu.home.interfaces.IFeedItem;
import com.vallaren.miss.universe.missu.home.managers.AdvertisementHelper;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsRevenueEventName;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.vallaren.miss.universe.missu.views.pagination.PaginatedRecyclerViewAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class HomePageantRecyclerViewAdapter extends PaginatedRecyclerViewAdapter
{
    /**
     * Source-only retention: these ints are checked by lint at compile time and exist at runtime
     * only as plain constants.
     */
    @IntDef({
            ViewTypes.FEATURED,
            ViewTypes.REGULAR_LEFT,
            ViewTypes.REGULAR_RIGHT,
            ViewTypes.ADVERTISEMENT
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewTypes
    {
        int FEATURED = 0;
        int REGULAR_LEFT = 1;
        int REGULAR_RIGHT = 2;
        int ADVERTISEMENT = 3;
    }

    protected ArrayList<IFeedItem> mFeedItems = new ArrayList<>();
    private Context mContext;
    /**
     * When true, this flag takes precedence over mIsSearchable in getPaginatedItemViewType.
     */
    private final boolean mSupportAds;
    private final boolean mIsSearchable;

    public HomePageantRecyclerViewAdapter(Context context, boolean supportAds, boolean isSearchable)
    {
        mContext = context;
        mSupportAds = supportAds;
        mIsSearchable = isSearchable;
    }

    @Override
    public int getPaginatedItemCount()
    {
        return mFeedItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreatePaginatedViewHolder(ViewGroup parent, int viewType)
    {
        Log.d("onCreatePaginatedViewHolder() called with: " + "viewType = [" + viewType + "]");

        final RecyclerView.ViewHolder viewHolder;

        if (viewType == ViewTypes.FEATURED)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_featured, parent, false);
            final FeaturedItemViewHolder featuredItemViewHolder = new FeaturedItemViewHolder(view);
            viewHolder = featuredItemViewHolder;

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Clicks are ignored while no listener is set; the field is read at click
                    // time, so a listener set later reaches existing holders too.
                    if (mOnFeedItemClickListener != null)
                    {

                        // Read at click time rather than captured at creation, so the index
                        // follows inserts and removals; NO_POSITION, when the holder is detached
                        // or awaiting layout, is skipped to avoid get(-1).
                        int adapterPosition = featuredItemViewHolder.getAdapterPosition();

                        if (adapterPosition != RecyclerView.NO_POSITION)
                        {
                            AnalyticsManager.getInstance().sendMixPanelRevenueEvent(AnalyticsRevenueEventName.TAP_CONTENT_ITEM);
                            mOnFeedItemClickListener.OnFeedItemClicked(mFeedItems.get(adapterPosition));
                        }
                    }
                }
            });
        }
        else if (viewType == ViewTypes.ADVERTISEMENT)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_advertisement, parent, false);
            final AdvertisementViewHolder advertisementViewHolder = new AdvertisementViewHolder(view);

            viewHolder = advertisementViewHolder;

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Log.d("AdvertisementViewHolder : onClick");

                    if (mOnFeedItemClickListener != null)
                    {

                        int adapterPosition = advertisementViewHolder.getAdapterPosition();

                        if (adapterPosition != RecyclerView.NO_POSITION)
                        {
                            // Advertisement taps go to the listener without the TAP_CONTENT_ITEM
                            // revenue event the other two row kinds send.
                            mOnFeedItemClickListener.OnFeedItemClicked(mFeedItems.get(adapterPosition));
                        }
                    }
                }
            });
        }
        else
        {
            // Both REGULAR_LEFT and REGULAR_RIGHT land here and share one layout; left and right
            // differ only in the view type number.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_regular, parent, false);
            final RegularFeedItemViewHolder regularFeedItemViewHolder = new RegularFeedItemViewHolder(view);
            viewHolder = regularFeedItemViewHolder;

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (mOnFeedItemClickListener != null)
                    {

                        int adapterPosition = regularFeedItemViewHolder.getAdapterPosition();

                        if (adapterPosition != RecyclerView.NO_POSITION)
                        {
                            AnalyticsManager.getInstance().sendMixPanelRevenueEvent(AnalyticsRevenueEventName.TAP_CONTENT_ITEM);
                            mOnFeedItemClickListener.OnFeedItemClicked(mFeedItems.get(adapterPosition));
                        }
                    }
                }
            });
        }

        return viewHolder;
    }

    @Override
    public void onBindPaginatedViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // The cast relies on each holder made in onCreatePaginatedViewHolder implementing
        // IFeedItemViewHolder.
        Log.d("onBindPaginatedViewHolder() position: " + position + " item type: " + mFeedItems.get(position).getMediaItemType());
        ((IFeedItemViewHolder) viewHolder).onBind(mContext, mFeedItems.get(position));
    }

    @Override
    public int getPaginatedItemViewType(int position)
    {
        // Starts at 0, which equals FEATURED.
        int defaultViewType = 0;
        if (mSupportAds)
        {
            // an advertisement follows the featured item and then repeats every 61 positions
            if (position == 0)
            {
                defaultViewType = ViewTypes.FEATURED;
            }
            else if (position % AdvertisementHelper.AD_INDEX_AFTER_REGULAR_ITEMS == 1)
            {
                // With the modulus written as N, positions 1, N+1, 2N+1 and so on give a remainder
                // of 1 and become advertisements.
                defaultViewType = ViewTypes.ADVERTISEMENT;
            }
            else if ((position % AdvertisementHelper.AD_INDEX_AFTER_REGULAR_ITEMS) % 2 == 0)
            {
                // The remaining positions alternate by the parity of position mod N, e.g. 2 is
                // left and 3 is right, and position N, with remainder 0, is left.
                defaultViewType = ViewTypes.REGULAR_LEFT;
            }
            else
            {
                defaultViewType = ViewTypes.REGULAR_RIGHT;
            }
        }
        else if (mIsSearchable)
        {
            // Searchable lists have no featured slot, so position 0 is left, 1 right, 2 left.
            if (position % 2 == 0)
            {
                defaultViewType = ViewTypes.REGULAR_LEFT;
            }
            else
            {
                defaultViewType = ViewTypes.REGULAR_RIGHT;
            }
        }
        else
        {
            // Without ads or search, slot 0 is featured and the pairs shift by one: position 1 is
            // left, 2 right, 3 left.
            if (position == 0)
            {
                defaultViewType = ViewTypes.FEATURED;
            }
            else if (position % 2 == 1)
            {
                defaultViewType = ViewTypes.REGULAR_LEFT;
            }
            else
            {
                defaultViewType = ViewTypes.REGULAR_RIGHT;
            }
        }

        return defaultViewType;
    }

    /**
     * A null list is ignored; only the new range is announced, e.g. 10 existing plus 5 new gives
     * an insert at 10 with count 5, so bound rows keep their state.
     */
    public void appendItems(ArrayList<IFeedItem> items)
    {
        if (items != null)
        {
            int previousSize = mFeedItems.size();
            mFeedItems.addAll(items);
            notifyItemRangeInserted(previousSize, items.size());
        }
    }

    /**
     * Behaves like appendItems for a BaseFeedModel list; addAll into the IFeedItem list compiles
     * because BaseFeedModel is assignable to IFeedItem.
     */
    public void appendItemsWithoutAds(ArrayList<BaseFeedModel> items)
    {
        if (items != null)
        {
            int previousSize = mFeedItems.size();
            mFeedItems.addAll(items);
            notifyItemRangeInserted(previousSize, items.size());
        }
    }

    /**
     * A full data-set change is sent because every row is gone at once.
     */
    public void clearItems()
    {
        mFeedItems.clear();
        notifyDataSetChanged();
    }

    private OnFeedItemClickListener mOnFeedItemClickListener;

    public void setOnItemClickedListener(OnFeedItemClickListener onFeedItemClickListener)
    {
        mOnFeedItemClickListener = onFeedItemClickListener;
    }

    /**
     * Notifies the listener of a feed item click
     */
    public interface OnFeedItemClickListener
    {
        void OnFeedItemClicked(IFeedItem feedItem);
    }
}
