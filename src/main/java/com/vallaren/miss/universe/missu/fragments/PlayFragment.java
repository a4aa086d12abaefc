/*
 * Shows a web page for the games menu entry, loaded for one user profile. newInstance stores the
 * profile id in the arguments, onCreateView reads it back, and the base class then calls fetchInfo
 * from onViewCreated, so the id is set before the request builds its headers. The page address
 * comes from a system property with a built-in default, and the base class keeps that address to
 * match later success and error callbacks.
 */
package com.vallaren.miss.universe.missu.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;

import java.util.HashMap;
import java.util.Map;

public class PlayFragment extends InteractiveWebViewFragment {

    private static final boolean PLAY_IS_ACTIVE = true;

    public static final String ARGS_USER_PROFILE_ID = "profileId";

    public static final String HEADER_PROFILE_ID = "ProfileID";
    public static final String HEADER_CACHE_CONTROL = "Cache-Control";
    public static final String HEADER_VALUE_NO_CACHE = "no-cache";

    private String mUserId;

    /**
     * Create the fragment through this method, since onCreateView reads the profile id from the
     * arguments set here.
     */
    public static PlayFragment newInstance(String userId) {
        PlayFragment playFragment = new PlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_USER_PROFILE_ID, userId);
        playFragment.setArguments(bundle);
        return playFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_play, container, false);
        // Runs before onViewCreated, so the id is ready when fetchInfo builds the request headers.
        mUserId = getArguments().getString(ARGS_USER_PROFILE_ID);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().sendScreenAppearsAnalytics(AnalyticsScreenName.PLAY,
                AnalyticsScreenType.CONTENT_VIEW);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(AnalyticsScreenName.PLAY,
                AnalyticsScreenType.CONTENT_VIEW);
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.menu_item_games);
    }

    @Override
    protected void fetchInfo() {
        if (PLAY_IS_ACTIVE) {
            onPlayIsActive(System.getProperty("missu.games.url", "https://fun.pageant.example"));
        }
    }

    private void onPlayIsActive(String urlToLoad) {
        Map<String, String> headersMap = new HashMap<>();
        // ProfileID carries the user id, and Cache-Control set to no-cache asks for a fresh copy
        // of the page on each load.
        headersMap.put(HEADER_PROFILE_ID, mUserId);
        headersMap.put(HEADER_CACHE_CONTROL, HEADER_VALUE_NO_CACHE);
        fetchWebSite(urlToLoad, headersMap);
        // fetchWebSite records the URL before loading it, so the base class can match callbacks
        // against it; this call then hides the no-data view and shows the progress bar again.
        onLoadingStarted();
    }

}
