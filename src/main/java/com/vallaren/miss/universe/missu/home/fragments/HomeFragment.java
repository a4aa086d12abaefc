/*
 * Hosts a home screen of four pageant tabs in a ViewPager, each tab a HomePageantFragment built
 * for one PageantTypes value, and sends screen appear and disappear analytics as tabs change and
 * as the fragment resumes or pauses. The host context must implement IToolbarContainer: onAttach
 * casts it and onResume sets the title through it. onViewCreated builds the adapter and the tab
 * layout, which onPause reads later. The tab listener records the selected position, which
 * onResume maps back to a pageant type.
 */
package com.vallaren.miss.universe.missu.home.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.TabLayoutHandler;
import com.vallaren.miss.universe.missu.activities.interfaces.IToolbarContainer;
import com.vallaren.miss.universe.missu.adapters.TabsViewPagerAdapter;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.fragments.NetworkConnectivityAwareFragment;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;

import io.fabric.sdk.android.InitializationException;

public class HomeFragment extends NetworkConnectivityAwareFragment {

    /**
     * Passed to setOffscreenPageLimit. With four tabs, a limit of 3 keeps every other page alive
     * from any selected tab, so swiping never destroys a tab fragment.
     */
    public static final int NUMBER_OF_ALIVE_NEIGHBOUR_TABS = 3;

    private IToolbarContainer mToolbarContainer;
    private TabsViewPagerAdapter mTabsViewPagerAdapter;

    private TabLayout mTabLayout;

    /**
     * Written by the tab listener; it starts at 0, the ALL tab, so the first onResume reports ALL.
     */
    private int mSelectedTabPosition = 0;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast ties this fragment to hosts that implement IToolbarContainer, so a host that
        // doesn't fails here at attach time.
        try {
            mToolbarContainer = (IToolbarContainer) context;
        } catch (Exception e) {
            throw new InitializationException("context is not a type of ");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so a detached fragment keeps no reference to its old host; onResume checks for
        // null before using it.
        mToolbarContainer = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Lets this fragment take part in the host's options menu callbacks.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_home, container, false);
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
            mToolbarContainer.changeTitle(getString(R.string.home_screen_title));
        }

        // The cases follow the order in which initTabsAndViewPager adds tabs; for example,
        // position 2 is the third tab added, MISS_USA. Any other position leaves the type null,
        // and it is still passed to the analytics call.
        PageantTypes pageantTypes = null;
        switch (mSelectedTabPosition) {
            case 0:
                pageantTypes = PageantTypes.ALL;
                break;
            case 1:
                pageantTypes = PageantTypes.MISS_UNIVERSE;
                break;
            case 2:
                pageantTypes = PageantTypes.MISS_USA;
                break;
            case 3:
                pageantTypes = PageantTypes.MISS_TEEN_USA;
                break;
        }

        AnalyticsManager.getInstance().sendScreenAppearsAnalytics(AnalyticsScreenName.HOME,
               pageantTypes);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Takes the selected position from mTabLayout, so this needs onViewCreated to have run.
        // The null check skips the disappear event when the tab fragment reports no type.
        HomePageantFragment homePageantFragment = (HomePageantFragment) mTabsViewPagerAdapter
                .getItem(mTabLayout.getSelectedTabPosition());
        PageantTypes pageantTypes = homePageantFragment.getPageantTypes();

        if(pageantTypes != null) {
            AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(AnalyticsScreenName
                    .HOME, pageantTypes);
        }
    }

    private void initTabsAndViewPager(View view) {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.home_view_pager);
        viewPager.setOffscreenPageLimit(NUMBER_OF_ALIVE_NEIGHBOUR_TABS);
        mTabsViewPagerAdapter = new TabsViewPagerAdapter(getChildFragmentManager());
        // The order of these four calls fixes tab positions 0 to 3, which the switch in onResume
        // and the listener's getItem lookups depend on.
        mTabsViewPagerAdapter.addFragment(HomePageantFragment.newInstance(PageantTypes.ALL),
                getString(R.string.home_screen_tab_all));
        mTabsViewPagerAdapter.addFragment(HomePageantFragment.newInstance(PageantTypes
                .MISS_UNIVERSE), getString(R.string.tab_miss_universe));
        mTabsViewPagerAdapter.addFragment(HomePageantFragment.newInstance(PageantTypes
                .MISS_USA), getString(R.string.tab_miss_usa));
        mTabsViewPagerAdapter.addFragment(HomePageantFragment.newInstance(PageantTypes
                .MISS_TEEN_USA), getString(R.string.tab_miss_teen_usa));

        viewPager.setAdapter(mTabsViewPagerAdapter);
        mTabLayout = (TabLayout) view.findViewById(R.id.home_tab_layout);
        // On a tab change, the old tab sends a disappear event and the new tab sends an appear
        // event. mSelectedTabPosition is kept in step so that a later onResume reports the tab
        // that is showing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mSelectedTabPosition = tab.getPosition();

                HomePageantFragment homePageantFragment = (HomePageantFragment)
                        mTabsViewPagerAdapter.getItem(tab.getPosition());
                PageantTypes pageantTypes = homePageantFragment.getPageantTypes();

                if(pageantTypes != null) {
                    AnalyticsManager.getInstance().sendScreenAppearsAnalytics(AnalyticsScreenName
                            .HOME, pageantTypes);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                HomePageantFragment homePageantFragment = (HomePageantFragment)
                        mTabsViewPagerAdapter.getItem(tab.getPosition());
                PageantTypes pageantTypes = homePageantFragment.getPageantTypes();

                if(pageantTypes != null) {
                    AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(AnalyticsScreenName
                            .HOME, pageantTypes);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab scrolls its list back to the top. The fragment is
                // looked up through getFragments here, not through getItem.
                HomePageantFragment homePageantFragment = (HomePageantFragment)
                        mTabsViewPagerAdapter.getFragments().get(tab.getPosition());
                homePageantFragment.scrollToPosition(HomePageantFragment.POSITION.UP);
            }
        });
        mTabLayout.setupWithViewPager(viewPager);

        // Runs after setupWithViewPager has created the tabs from the adapter's titles, so each
        // tab exists to receive the font from the app's assets at size 14.
        TabLayoutHandler tabLayoutHandler = new TabLayoutHandler(mTabLayout,
                getResources().getDisplayMetrics(),
                getActivity().getAssets());
        String fontName = "fonts/Trade Gothic LT Com Bold Condensed No. 20.ttf";
        int fontSize = 14;
        tabLayoutHandler.setTabFonts(fontName , fontSize);
    }
}
