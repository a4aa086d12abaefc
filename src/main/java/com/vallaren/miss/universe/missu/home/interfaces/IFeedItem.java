/*
 * Feed entries are Likable items that report a MediaItemType, which the ad injection code checks.
 */
package com.vallaren.miss.universe.missu.home.interfaces;

import com.vallaren.miss.universe.missu.home.model.MediaItemType;
import com.vallaren.miss.universe.missu.likes.interfaces.Likable;

public interface IFeedItem extends Likable {
    @Override
    MediaItemType getMediaItemType();
}
