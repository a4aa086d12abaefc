/*
 * Opens a search screen whose searchable fragment is chosen by the extras that getIntent packs.
 * One fragment lists all of a pageant's contestants, the other lists only the liked ones. The
 * pageant type and the analytics event name are passed on to whichever fragment is made.
 */
package com.vallaren.miss.universe.missu.contestants.activities;

import android.app.Activity;
import android.content.Intent;

import com.vallaren.miss.universe.missu.activities.ICollapsibleToolBar;
import com.vallaren.miss.universe.missu.activities.SearchActivity;
import com.vallaren.miss.universe.missu.activities.interfaces.OnQuerySearchListener;
import com.vallaren.miss.universe.missu.contestants.fragments.ContestantsPageantFragment;
import com.vallaren.miss.universe.missu.contestants.fragments.LikedContestantsPageantFragment;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;

/**
 * Searches the contestants of a pageant, or the liked ones.
 */
public class SearchContestantsActivity extends SearchActivity implements ICollapsibleToolBar {

    /**
     * Intent extra keys. Only getIntent writes them and getSearchableFragment reads them.
     */
    private static final String IS_LIKED_CONTESTANTS = "IS_LIKED_CONTESTANTS";
    private static final String EXTRA_EVENT_NAME_FOR_ANALYTICS = "EXTRA_EVENT_NAME_FOR_ANALYTICS";

    public static Intent getIntent(Activity callingActivity, PageantTypes pageantType, boolean isLikedContestants,
                                   AnalyticsEventName eventName) {
        Intent intent = new Intent(callingActivity, SearchContestantsActivity.class);
        // PAGEANT_TYPE is a key inherited from SearchActivity.
        intent.putExtra(PAGEANT_TYPE, pageantType);
        intent.putExtra(IS_LIKED_CONTESTANTS, isLikedContestants);
        intent.putExtra(EXTRA_EVENT_NAME_FOR_ANALYTICS, eventName);
        return intent;
    }

    @Override
    public OnQuerySearchListener getSearchableFragment() {
        // Null if the intent was not built by getIntent.
        AnalyticsEventName eventName = (AnalyticsEventName) getIntent().getSerializableExtra(EXTRA_EVENT_NAME_FOR_ANALYTICS);
        // A missing liked flag counts as false, which shows all contestants.
        return getIntent().getBooleanExtra(IS_LIKED_CONTESTANTS, false)
                ? LikedContestantsPageantFragment.newInstance(mPageantTypes, true, eventName)
                : ContestantsPageantFragment.newInstance(mPageantTypes, true, eventName);
    }

    /**
     * Empty, so this screen's toolbar ignores requests to change its scroll flags.
     */
    @Override
    public void removeScrollFlags() {
    }

    @Override
    public void addScrollFlags() {
    }
}
