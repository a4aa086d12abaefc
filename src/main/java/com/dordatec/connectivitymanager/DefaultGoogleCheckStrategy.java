/*
 * Tests internet reachability by requesting a fixed URL, which the connectivity.check.url system
 * property can override, and counting only an HTTP 204 reply as success. The request runs
 * synchronously on the calling thread, and the result goes to the listener's success or failure
 * callback after the connection is closed.
 */
package com.dordatec.connectivitymanager;

import com.dordatec.connectivitymanager.interfaces.ConnectivityCheckStrategy;
import com.dordatec.connectivitymanager.interfaces.OnNetworkConnectivityResultListener;
import com.dordatec.connectivitymanager.log.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultGoogleCheckStrategy implements ConnectivityCheckStrategy {
    /**
     * The property is read once, when the class loads, so changing it later has no effect.
     */
    private static final String INTERNET_CONNECTIVITY_URL = System.getProperty("connectivity.check.url", "http://clients3.google.com/generate_204");
    private static final float INTERNET_CONNECTIVITY_PING_TIMEOUT_IN_SECONDS = 9;

    @Override
    public void checkNetworkConnectivity(final OnNetworkConnectivityResultListener listener) {
        HttpURLConnection urlc = null;
        boolean isAccessAvailable = false;

        try {
            final URL url = new URL(INTERNET_CONNECTIVITY_URL);
            urlc = (HttpURLConnection) url.openConnection();
            // A 3xx reply is kept as it is instead of being followed, so it fails the 204 test
            // below.
            urlc.setInstanceFollowRedirects(false);
            // 9 seconds times 1000 gives 9000 ms, used for both the connect and read timeouts.
            urlc.setConnectTimeout((int) (INTERNET_CONNECTIVITY_PING_TIMEOUT_IN_SECONDS * 1000));
            urlc.setReadTimeout((int) (INTERNET_CONNECTIVITY_PING_TIMEOUT_IN_SECONDS * 1000));
            urlc.setUseCaches(false);
            urlc.getInputStream();

            // Any other status fails the check, including 200.
            isAccessAvailable = (urlc.getResponseCode() == 204);

            Log.d("checkInternetAccess() response code: " + urlc.getResponseCode());
        } catch (IOException e) {
            Log.d("checkInternetAccess() error! " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (urlc != null)
                urlc.disconnect();
        }

        if (isAccessAvailable) {
            listener.onNetworkConnectivityCheckSuccess();
        } else {
            listener.onNetworkConnectivityCheckFailed();
        }
    }
}
