/*
 * Search screen for the feed items of one pageant type. getIntent puts the type into the
 * PAGEANT_TYPE extra for the inherited SearchActivity. getSearchableFragment builds a
 * HomePageantFragment from the inherited mPageantTypes with its second argument set to true.
 */
package com.vallaren.miss.universe.missu.home.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vallaren.miss.universe.missu.activities.ICollapsibleToolBar;
import com.vallaren.miss.universe.missu.activities.SearchActivity;
import com.vallaren.miss.universe.missu.activities.interfaces.OnQuerySearchListener;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.home.fragments.HomePageantFragment;

public class SearchFeedItemsActivity extends SearchActivity implements ICollapsibleToolBar
{
    /**
     * Callers start this screen through this intent so the pageant type travels as the
     * PAGEANT_TYPE extra.
     */
    public static Intent getIntent(Activity callingActivity, PageantTypes pageantType)
    {
        Intent intent = new Intent(callingActivity, SearchFeedItemsActivity.class);
        intent.putExtra(PAGEANT_TYPE, pageantType);
        return intent;
    }

    /**
     * Both toolbar callbacks are empty, so requests to change the scroll flags leave the toolbar
     * unchanged on this screen.
     */
    @Override
    public void removeScrollFlags()
    {
    }

    @Override
    public void addScrollFlags()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public OnQuerySearchListener getSearchableFragment()
    {
        return HomePageantFragment.newInstance(mPageantTypes, true);
    }
}
