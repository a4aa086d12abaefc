/*
 * Shows three pageant contestant lists as tabs over a ViewPager, tints the tab indicator between
 * page colors, and sends screen appear and disappear analytics as tabs and the fragment change
 * visibility. onCreate reads an optional pageant type from the arguments, and onViewCreated calls
 * initTabsAndViewPager, which builds the adapter and its three ContestantsPageantFragment pages,
 * wires the TabLayout and opens the requested page. mSelectedTabPosition is written by the tab
 * listener and read by onResume and onPause to decide which pageant the analytics name. The host
 * activity must implement both IToolbarContainer and ICollapsibleToolBar; onAttach stores both
 * references and onDetach clears them.
 */
package com.vallaren.miss.universe.missu.contestants.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.ICollapsibleToolBar;
import com.vallaren.miss.universe.missu.activities.TabLayoutHandler;
import com.vallaren.miss.universe.missu.activities.interfaces.IToolbarContainer;
import com.vallaren.miss.universe.missu.adapters.TabsViewPagerAdapter;
import com.vallaren.miss.universe.missu.contestants.managers.ContestantsManager;
import com.vallaren.miss.universe.missu.contestants.managers.IContestantFilterModel;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.fragments.NetworkConnectivityAwareFragment;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.utils.ColorInterpulationUtil;
import com.vallaren.miss.universe.missu.utils.log.Log;

import io.fabric.sdk.android.InitializationException;

public class ContestantsFragment extends NetworkConnectivityAwareFragment {

    /**
     * Passed to setOffscreenPageLimit; with only three pages, no page is ever more than two away
     * from the visible one, so all three page fragments stay alive while swiping.
     */
    private static final int NUMBER_OF_ALIVE_NEIGHBOUR_TABS = 3;
    /**
     * Bundle key that newInstance(PageantTypes) writes and onCreate reads.
     */
    private static final String SELECTED_TAB_TYPE = "SelectedTabPosition";
    private IToolbarContainer mToolbarContainer;
    private ICollapsibleToolBar mCollapsibleToolBar;
    private TabsViewPagerAdapter mTabsViewPagerAdapter;
    private TabLayout mTabLayout;
    /**
     * Page the indicator color blend starts from; reset when a scroll settles at offset 0 or when
     * the scroll direction is found to change.
     */
    private int mCurrentPosition;
    /**
     * Index of the tab last reported by onTabSelected; it starts at 0, so until a selection
     * arrives, onResume and onPause treat the first tab as current.
     */
    private int mSelectedTabPosition;
    /**
     * Offset from the previous scroll callback; its difference from the new offset gives the
     * scroll direction.
     */
    float mLastViewPagerOffset;
    boolean mViewPagerMovingToPositiveDirection = true;
    /**
     * Stays null when the no-argument factory is used, and the pager then keeps its default first
     * page.
     */
    private PageantTypes mSelectedTabType;

    public static ContestantsFragment newInstance() {
        return new ContestantsFragment();
    }

    /**
     * The type goes into the arguments Bundle, so it is still there when the framework re-creates
     * the fragment.
     */
    public static ContestantsFragment newInstance(PageantTypes pageantTypes) {
        ContestantsFragment contestantsFragment = new ContestantsFragment();

        Bundle args = new Bundle();
        args.putSerializable(SELECTED_TAB_TYPE, pageantTypes);

        contestantsFragment.setArguments(args);
        return contestantsFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both casts sit in one try, so a host that implements only one of the two interfaces also
        // makes attach fail with InitializationException.
        try {
            mToolbarContainer = (IToolbarContainer) context;
            mCollapsibleToolBar = (ICollapsibleToolBar) context;
        } catch (Exception e) {
            throw new InitializationException("context is not a type of ");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the activity references after detach is why onResume checks them for null
        // before use.
        mToolbarContainer = null;
        mCollapsibleToolBar = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null for the no-argument factory, so both checks are needed before the
        // cast.
        if (getArguments() != null && getArguments().containsKey(SELECTED_TAB_TYPE)) {
            mSelectedTabType = (PageantTypes) getArguments().getSerializable(SELECTED_TAB_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_contestants, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initTabsAndViewPager(view);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mToolbarContainer != null) {
            mToolbarContainer.changeTitle(getString(R.string.contestants_screen_title));
        }

        if (mCollapsibleToolBar != null) {
            mCollapsibleToolBar.removeScrollFlags();
        }

        // Index-to-type mapping follows the order in which initTabsAndViewPager adds the pages;
        // any other index leaves pageantType null, and it is passed on as null.
        PageantTypes pageantType = null;

        switch (mSelectedTabPosition) {
            case 0:
                pageantType = PageantTypes.MISS_UNIVERSE;
                break;
            case 1:
                pageantType = PageantTypes.MISS_USA;
                break;
            case 2:
                pageantType = PageantTypes.MISS_TEEN_USA;
                break;
        }

        IContestantFilterModel contestantFilterModel = ContestantsManager.getInstance().getContestantFilterModel(pageantType);
        // A year of 0 is sent when the manager returns no filter model for the type.
        AnalyticsManager.getInstance().sendScreenAppearsAnalytics(AnalyticsScreenName.ALL_CONTESTANTS, pageantType, contestantFilterModel != null ? contestantFilterModel.getSelectedYear() : 0);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The type is read from the page fragment itself, so mTabsViewPagerAdapter must already
        // have been built by onViewCreated.
        PageantTypes pageantType =
                ((ContestantsPageantFragment) mTabsViewPagerAdapter.getItem(mSelectedTabPosition)).getPageantType();

        if (pageantType != null) {
            IContestantFilterModel contestantFilterModel = ContestantsManager.getInstance().getContestantFilterModel(pageantType);
            AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(AnalyticsScreenName.ALL_CONTESTANTS, pageantType, contestantFilterModel != null ? contestantFilterModel.getSelectedYear() : 0);
        }
    }

    private void initTabsAndViewPager(View view) {
        ViewPager contestantsViewPager = (ViewPager) view.findViewById(R.id.contestants_view_pager);
        contestantsViewPager.setOffscreenPageLimit(NUMBER_OF_ALIVE_NEIGHBOUR_TABS);

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        mTabsViewPagerAdapter = new TabsViewPagerAdapter(getChildFragmentManager());

        // Miss Universe gets orange and both USA pageants share pink; these are the colors
        // changeTabColorState blends.
        int orangeColor = ContextCompat.getColor(getContext(), R.color.orange_dba342);
        int pinkColor = ContextCompat.getColor(getContext(), R.color.pink_ff448b);

        // The order of addFragment calls fixes tab indexes 0, 1 and 2, which the switches in
        // onResume and at the end of this method rely on.
        mTabsViewPagerAdapter.addFragment(ContestantsPageantFragment.newInstance(PageantTypes.MISS_UNIVERSE, orangeColor,
                AnalyticsEventName.MISS_UNIVERSE), getString(R.string.tab_miss_universe));
        mTabsViewPagerAdapter.addFragment(ContestantsPageantFragment.newInstance(PageantTypes.MISS_USA, pinkColor,
                AnalyticsEventName.MISS_USA), getString(R.string.tab_miss_usa));
        mTabsViewPagerAdapter.addFragment(ContestantsPageantFragment.newInstance(PageantTypes.MISS_TEEN_USA, pinkColor,
                AnalyticsEventName.MISS_TEEN_USA), getString(R.string.tab_miss_teen_usa));

        contestantsViewPager.setAdapter(mTabsViewPagerAdapter);

        mTabLayout = (TabLayout) view.findViewById(R.id.contestants_tab_layout);

        // Only onPageScrolled does anything, and it just logs the pixel offset.
        contestantsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("onPageScrolled() positionOffsetPixels: " + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Switching tabs fires onTabUnselected for the old tab and onTabSelected for the new one,
        // so each change sends one disappear event and one appear event.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Stored so that onResume and onPause report the same tab the user last picked.
                mSelectedTabPosition = tab.getPosition();

                PageantTypes pageantType =
                        ((ContestantsPageantFragment) mTabsViewPagerAdapter.getItem(tab.getPosition())).getPageantType();

                if (pageantType != null) {
                    IContestantFilterModel contestantFilterModel = ContestantsManager.getInstance().getContestantFilterModel(pageantType);
                    AnalyticsManager.getInstance().sendScreenAppearsAnalytics(AnalyticsScreenName.ALL_CONTESTANTS, pageantType, contestantFilterModel != null ? contestantFilterModel.getSelectedYear() : 0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                PageantTypes pageantType = ((ContestantsPageantFragment) mTabsViewPagerAdapter.getItem(tab.getPosition()))
                        .getPageantType();

                if (pageantType != null) {
                    IContestantFilterModel contestantFilterModel = ContestantsManager.getInstance().getContestantFilterModel(pageantType);
                    AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(AnalyticsScreenName.ALL_CONTESTANTS, pageantType, contestantFilterModel != null ? contestantFilterModel.getSelectedYear() : 0);
                }
            }

            // Tapping the already active tab scrolls that page's list back to the top.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                ((ContestantsPageantFragment) (mTabsViewPagerAdapter.getFragments().get(tab.getPosition()))).scrollToPosition(BaseContestantPageantFragment.POSITION.UP);
            }
        });

        // Tab titles come from the titles passed to addFragment.
        mTabLayout.setupWithViewPager(contestantsViewPager);

        TabLayoutHandler tabLayoutHandler = new TabLayoutHandler(mTabLayout, getResources().getDisplayMetrics(),
                getActivity().getAssets());

        tabLayoutHandler.setTabFonts("fonts/Trade Gothic LT Com Bold Condensed No. 20.ttf", 14);

        // The page is switched after setupWithViewPager, so the tab strip follows the change.
        if (mSelectedTabType != null) {

            switch (mSelectedTabType) {

                case MISS_UNIVERSE:
                    contestantsViewPager.setCurrentItem(0);
                    break;
                case MISS_USA:
                    contestantsViewPager.setCurrentItem(1);
                    break;
                case MISS_TEEN_USA:
                    contestantsViewPager.setCurrentItem(2);
                    break;
            }
        }
    }

    /**
     * Picks the target page from the scroll direction: when the offset grows, offsetDiff is
     * negative and the target is position + 1, capped at the last page; otherwise it is position.
     * Example: at page 0 with the offset going from 0.2 to 0.3, offsetDiff is -0.1, so the target
     * is min(1, 2) = 1 and the indicator color is blended from page 0 toward page 1 with fraction
     * 0.3.
     */
    private void updateCurrentAndNextViewPagerState(int position, float positionOffset) {

        // An offset of exactly 0 means the pager has come to rest on position.
        if (positionOffset == 0.0f) { //scrolling is done, move to a new position

            mCurrentPosition = position;
        }

        float offsetDiff = mLastViewPagerOffset - positionOffset;

        if (offsetDiff > 0 && mViewPagerMovingToPositiveDirection ||
                offsetDiff < 0 && mViewPagerMovingToPositiveDirection) { //changed direction of scrolling

            mViewPagerMovingToPositiveDirection = offsetDiff > 0;
            mCurrentPosition = position;
        }


        if (offsetDiff > 0) { //move left
            changeTabColorState(mCurrentPosition, Math.max(position, 0), positionOffset);
        } else { //move right
            changeTabColorState(mCurrentPosition, Math.min(position + 1, mTabsViewPagerAdapter.getCount() - 1),
                    positionOffset);
        }

        // Kept for the next call, which measures the direction against it.
        mLastViewPagerOffset = positionOffset;
    }

    /**
     * The ViewPager offset always runs from the left page toward the right page, so when the
     * target lies to the left, 1 - offset is used. Example: moving from page 2 to page 1 with
     * position 1 and offset 0.8 gives current 2, next 1 and fraction 0.2, so the result stays
     * close to page 2's color.
     */
    private void changeTabColorState(int currentPosition, int nextPosition,
                                     float positionOffset) {

        ContestantsPageantFragment currentContestantsPageantFragment
                = ((ContestantsPageantFragment) mTabsViewPagerAdapter.getFragments().get(currentPosition));
        ContestantsPageantFragment nextContestantsPageantFragment
                = ((ContestantsPageantFragment) mTabsViewPagerAdapter.getFragments().get(nextPosition));

        int currentTabColor = currentContestantsPageantFragment.getTabColor();
        int nextColor = nextContestantsPageantFragment.getTabColor();

        int interpolatedColor;

        if (currentPosition <= nextPosition) {
            interpolatedColor = ColorInterpulationUtil.interpolateRGB(currentTabColor,
                    nextColor, positionOffset);
        } else {
            interpolatedColor = ColorInterpulationUtil.interpolateRGB(currentTabColor,
                    nextColor, 1 - positionOffset);
        }

        mTabLayout.setSelectedTabIndicatorColor(interpolatedColor);
    }
}
