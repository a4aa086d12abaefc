/*
 * Base class for the content rows of the feed. It looks up an icon image view by an id that each
 * subclass passes to the constructor and exposes the row's root view. It also offers
 * changeFeedTypeIcon, which subclasses call at the end of onBind to pick the icon drawable from
 * the item's media type.
 */
package com.vallaren.miss.universe.missu.home.adapters.viewHolders;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ImageView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;
import com.vallaren.miss.universe.missu.views.pagination.PaginatedRecyclerViewHolder;

/**
 * Contains functions that all {@link IFeedItemViewHolder} should inherit.
 */
public abstract class BaseFeedViewHolder extends PaginatedRecyclerViewHolder implements IFeedItemViewHolder{

    /**
     * Found through the id given to the constructor, so each subclass layout decides which view is
     * the icon.
     */
    private final ImageView mFeedTypeIcon;

    public BaseFeedViewHolder(View itemView, @IdRes int feedIconImageViewId) {
        super(itemView);

        mFeedTypeIcon = (ImageView) itemView.findViewById(feedIconImageViewId);
    }

    @Override
    public View getView() {
        return itemView;
    }

    /**
     * Each of NEWS, VIDEOS and PHOTOS maps to one drawable. Any other media type, including null,
     * leaves the icon unchanged, so a recycled holder would keep the previous item's icon.
     */
    protected void changeFeedTypeIcon(BaseFeedModel feedModel){
        if (feedModel.getMediaItemType() == MediaItemType.NEWS){
            mFeedTypeIcon.setImageResource(R.drawable.ic_feed_news);
        }
        else if (feedModel.getMediaItemType() == MediaItemType.VIDEOS){
            mFeedTypeIcon.setImageResource(R.drawable.ic_feed_video);
        }
        else if (feedModel.getMediaItemType() == MediaItemType.PHOTOS){
            mFeedTypeIcon.setImageResource(R.drawable.photo_icon);
        }
    }
}
