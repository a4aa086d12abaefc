/*
 * Shows the voting web page, which needs a token appended to its address. fetchInfo uses a stored
 * JWT when one exists. Otherwise it asks the server for a token, using the JWT request for a
 * logged-in user and the lambda request otherwise, and either success callback loads the page. A
 * failed token request shows the no-data view instead of a page.
 */
package com.vallaren.miss.universe.missu.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.PersistenceManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;
import com.vallaren.miss.universe.missu.network.OnResponseListener;
import com.vallaren.miss.universe.missu.network.RequestManager;
import com.vallaren.miss.universe.missu.utils.log.Log;

public class VoteFragment extends InteractiveWebViewFragment {

    public static VoteFragment newInstance() {
        return new VoteFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_vote, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().sendScreenAppearsAnalytics(AnalyticsScreenName.VOTE,
                AnalyticsScreenType.CONTENT_VIEW);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(AnalyticsScreenName.VOTE,
                AnalyticsScreenType.CONTENT_VIEW);
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.vote);
    }

    @Override
    protected void fetchInfo() {
        // Shows the progress bar before any token lookup, so it covers the token request as well
        // as the page load.
        onLoadingStarted();
        String jwtToken = PersistenceManager.getInstance().getJwtToken();
        if (TextUtils.isEmpty(jwtToken)) {
            if (!AccountManager.getInstance().isUserLoggedIn()) {
                getLambdaToken();
            } else {
                getJwtToken();
            }
        } else {
            vote(System.getProperty("missu.vote.page.url", "https://vote.pageant.example/") + "?source=android&user-key=" + jwtToken);
        }
    }

    /**
     * Request jwt token from the server based on logged user
     */
    private void getJwtToken() {
        RequestManager.getInstance().getJwtToken(new OnResponseListener<String>() {
            @Override
            public void onRequestSucceed(String jswToken) {
                vote(System.getProperty("missu.vote.page.url", "https://vote.pageant.example/") + "?source=android&user-key=" + jswToken);
            }

            @Override
            public void onRequestFailed(String error) {
                // Hides the progress bar and shows the no-data view, because without a token the
                // page is never requested.
                onLoadedFailure();
                Log.e("Error getting JWT token" + " " + error);
            }
        });
    }

    /**
     * Request jwt token from the server based on lambda token
     */
    private void getLambdaToken() {
        RequestManager.getInstance().getLambdaToken(new OnResponseListener<String>() {
            @Override
            public void onRequestSucceed(String jswToken) {
                Log.d("vote token received");
                // Builds the same address as the stored-token path in fetchInfo, with the received
                // token as user-key.
                vote(System.getProperty("missu.vote.page.url", "https://vote.pageant.example/") + "?source=android&user-key=" + jswToken);
            }

            @Override
            public void onRequestFailed(String error) {
                onLoadedFailure();
                Log.e("Error get lambda" + " " + error);
            }
        });
    }

    private void vote(String urlToLoad) {
        // No extra headers are sent, so the token reaches the page only through the query string;
        // fetchWebSite keeps this full URL to match load errors.
        fetchWebSite(urlToLoad, null);
    }
}
