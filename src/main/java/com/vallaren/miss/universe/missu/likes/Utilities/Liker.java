package com.vallaren.miss.universe.missu.likes.Utilities;

import com.vallaren.miss.universe.missu.likes.interfaces.Likable;
import com.vallaren.miss.universe.missu.likes.managers.LikesManager;
import com.vallaren.miss.universe.missu.network.OnResponseListener;
import com.vallaren.miss.universe.missu.utils.log.Log;

/**
 * Likes or unlikes an item: at once in the local likes list, and on the server (LikesManager
 * sends only the last state of quick repeated taps).
 */
public class Liker {

    private final Likable mLikable;

    public Liker(Likable likable) {
        mLikable = likable;
    }

    public void like(boolean like) {
        LikesManager.getInstance().setLikeAtLocalData(mLikable, like);
        LikesManager.getInstance().setLikeAtServer(mLikable, like, new OnResponseListener<String>() {
            @Override
            public void onRequestSucceed(String action) {
                Log.d(action + " of " + mLikable.getMediaItemType() + " " + mLikable.getId() + " saved");
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                Log.e("Like of " + mLikable.getMediaItemType() + " " + mLikable.getId() + " failed: " + errorMessage);
            }
        });
    }
}
