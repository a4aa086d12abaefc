/*
 * Builds the drawer menu view: it inflates its layout, fills a RecyclerView with a fixed list of
 * menu items and forwards item clicks to an OnMenuItemClickListener. The item list depends on
 * account state: vote and games get different flags for guests, and the log-out row appears only
 * when a user is logged in. Positions in that list are what the click callback and isCheckableItem
 * use. The adapter exists only after onFinishInflate, so the public selection and query methods
 * need inflation to have finished.
 */
package com.vallaren.miss.universe.missu.menuNavigation;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.menuNavigation.adapters.MenuNavigationAdapter;
import com.vallaren.miss.universe.missu.menuNavigation.model.MenuItemData;
import com.vallaren.miss.universe.missu.menuNavigation.model.MenuItemTypes;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.vallaren.miss.universe.missu.views.MenuHeaderBaseView;

import java.util.ArrayList;

public class MenuNavigationView extends LinearLayout {

    /**
     * Null until onFinishInflate runs initializeViews. The delegating methods below dereference it
     * without a check.
     */
    private MenuNavigationAdapter mMenuNavigationAdapter;
    /**
     * Backing list shared with the adapter. An item's index here is the position reported by click
     * callbacks and used by isCheckableItem.
     */
    private ArrayList<MenuItemData> mMenuItemData;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Kept so that a listener set before inflation is handed to the adapter once initializeViews
     * creates it.
     */
    private MenuHeaderBaseView.OnHeaderViewClickListener mOnHeaderViewClickListener;

    public MenuNavigationView(Context context) {
        super(context);
        createView(context);
    }

    public MenuNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public MenuNavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MenuNavigationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        createView(context);
    }

    /**
     * Inflates the menu layout with this view as the parent, which adds the RecyclerView as a
     * child. The RecyclerView is looked up later in initializeViews.
     */
    private void createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_menu_navigation, this);
    }

    /**
     * Setup waits until inflation has finished, when the RecyclerView child exists for
     * findViewById.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initializeViews();
    }

    /**
     * Creates a new list and a new adapter on every call. The header listener is copied from the
     * field at this moment, which may still be null.
     */
    private void initializeViews() {

        RecyclerView menuItemsRecyclerView = (RecyclerView) findViewById(R.id.menuItemsRecyclerView);

        mMenuItemData = new ArrayList<>();

        createMenuData();

        mMenuNavigationAdapter = new MenuNavigationAdapter(getContext(), mMenuItemData);
        mMenuNavigationAdapter.setOnHeaderViewClickListener(mOnHeaderViewClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        menuItemsRecyclerView.setLayoutManager(layoutManager);
        menuItemsRecyclerView.setAdapter(mMenuNavigationAdapter);

        // Clicks are dropped while no menu listener is set. The position and type are passed
        // through unchanged.
        mMenuNavigationAdapter.setOnItemClickListener(new MenuNavigationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int selectedMenuItem, int selectedMenuType) {
                if (mOnMenuItemClickListener != null) {
                    mOnMenuItemClickListener.onMenuItemClick(selectedMenuItem, selectedMenuType);
                }
            }
        });
    }

    /**
     * Item order sets the positions: HEADER at 0, HOME at 1 and the DIVIDER rows in between. A
     * logged-in user gets 17 rows, including the log-out row at 16, and any other user gets 16.
     * Inserting or reordering rows shifts every later position, including the default position the
     * handler relies on.
     */
    private void createMenuData() {

        boolean isInGuestMode = AccountManager.getInstance().isGuestUser();

        Log.d("createMenuData isInGuestMode: " + isInGuestMode);

        Resources resources = getResources();

        // Header and divider rows use an empty title, icon 0 and all three flags false.
        mMenuItemData.add(new MenuItemData(MenuItemTypes.HEADER, "", 0, false, false, false));
        mMenuItemData.add(new MenuItemData(MenuItemTypes.HOME, resources.getString(R.string.menu_item_home), R.drawable.ic_menu_home_selector, false, true, true));

        mMenuItemData.add(new MenuItemData(MenuItemTypes.DIVIDER, "", 0, false, false, false));
        mMenuItemData.add(new MenuItemData(MenuItemTypes.MISS_UNIVERSE, resources.getString(R.string.menu_item_miss_universe_bio), R.drawable.ic_menu_miss_universe_selector, true, false, false));
        mMenuItemData.add(new MenuItemData(MenuItemTypes.MISS_USA, resources.getString(R.string.menu_item_miss_usa_bio), R.drawable.ic_menu_miss_usa_selector, true, false, false));
        mMenuItemData.add(new MenuItemData(MenuItemTypes.MISS_TEEN_USA, resources.getString(R.string.menu_item_miss_teen_usa_bio), R.drawable.ic_menu_miss_teen_usa_selector, true, false, false));
        mMenuItemData.add(new MenuItemData(MenuItemTypes.CONTESTANTS, resources.getString(R.string.menu_item_contestants), R.drawable.ic_menu_contestants_selector, false, true, false));

        mMenuItemData.add(new MenuItemData(MenuItemTypes.DIVIDER, "", 0, false, false, false));
        mMenuItemData.add(new MenuItemData(MenuItemTypes.LIVE_STREAM, resources.getString(R.string.menu_item_live_stream), R.drawable.ic_menu_live_stream_selector, true, false, false));

        //Guest mode
        mMenuItemData.add(new MenuItemData(MenuItemTypes.VOTE, resources.getString(R.string.menu_item_vote), R.drawable.ic_menu_vote_selector, isInGuestMode, !isInGuestMode, false));

        //Yourmojis
        mMenuItemData.add(new MenuItemData(MenuItemTypes.YOURMOJI, resources.getString(R.string.menu_item_emoji_stickers), R.drawable.ic_star, true, false, false));

        //Guest mode
        mMenuItemData.add(new MenuItemData(MenuItemTypes.FUN, resources.getString(R.string.menu_item_games), R.drawable.ic_menu_games_selector, isInGuestMode, !isInGuestMode, false));
        mMenuItemData.add(new MenuItemData(MenuItemTypes.DIVIDER, "", 0, false, false, false));
        mMenuItemData.add(new MenuItemData(MenuItemTypes.CALENDAR_OF_EVENTS, resources.getString(R.string.menu_item_calendar_of_events), R.drawable.ic_menu_calendar_of_events_selector, false, true, false));
        mMenuItemData.add(new MenuItemData(MenuItemTypes.ABOUT, resources.getString(R.string.menu_item_about), R.drawable.ic_menu_about_selector, true, false, false));
        mMenuItemData.add(new MenuItemData(MenuItemTypes.DIVIDER, "", 0, false, false, false));

        // Not limited to guests: the log-out row appears only when a user is logged in.
        if (AccountManager.getInstance().isUserLoggedIn()) {
            mMenuItemData.add(new MenuItemData(MenuItemTypes.SIGN_IN_LOG_OUT, resources.getString(R.string.menu_item_log_out), 0, false, false, false));
        }
    }

    /**
     * Rebuilds the list and replaces the adapter entirely, so the current selection held by the
     * old adapter is lost.
     */
    public void refreshMenu() {
        initializeViews();
    }


    /**
     * Rebuilds the items within the existing adapter. The clear comes first because createMenuData
     * only appends, and skipping it would duplicate every row.
     */
    public void updateMenu() {
        mMenuItemData.clear();
        createMenuData();
        mMenuNavigationAdapter.updateMenu(mMenuItemData);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Also pushes the listener to the adapter when it already exists, so the listener works
     * whether it is set before or after inflation.
     */
    public void setOnHeaderViewClickListener(MenuHeaderBaseView.OnHeaderViewClickListener onHeaderViewClickListener) {
        mOnHeaderViewClickListener = onHeaderViewClickListener;

        if (mMenuNavigationAdapter != null) {
            mMenuNavigationAdapter.setOnHeaderViewClickListener(mOnHeaderViewClickListener);
        }
    }

    public void goToPreviousSelectedMenuItem() {
        mMenuNavigationAdapter.goToPreviousSelectedMenuItem();
    }

    public int getItemClickType(int position) {
        return mMenuNavigationAdapter.getItemClickType(position);
    }

    public int getItemType(int position) {
        return mMenuNavigationAdapter.getItemType(position);
    }

    public void setSelectedItem(int position) {
        mMenuNavigationAdapter.selectItem(position);
    }

    public void setSelectedItemDeepLink(int selectedMenuItemType) {
        mMenuNavigationAdapter.selectedItemDeepLink(selectedMenuItemType);
    }

    public void setSelectedItemByTypeWithoutCallback(int selectedMenuItemType) {
         mMenuNavigationAdapter.selectItemByTypeWithoutCallback(selectedMenuItemType);
    }

    /**
     * Looks up the item by list position. A position outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public boolean isCheckableItem(int selectedMenuItem) {
        return mMenuItemData.get(selectedMenuItem).isCheckable();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int selectedMenuItem, int selectedMenuType);
    }
}
