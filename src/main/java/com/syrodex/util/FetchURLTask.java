/*
 * Fires one URL (a tracking pixel or beacon) with a GET on a background thread; the answer's body
 * is read and dropped. The optional handler hears the HTTP status code or the error.
 */
package com.syrodex.util;

import com.syrodex.network.RFMNetworkConnector;
import com.syrodex.network.RFMUrlConnection;

import java.io.InputStream;

public class FetchURLTask implements Runnable {

    private final String url;
    private final String userAgent;
    private final TaskResponseHandler responseHandler;

    public FetchURLTask(String url, String userAgent, TaskResponseHandler responseHandler) {
        this.url = url;
        this.userAgent = userAgent;
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        RFMUrlConnection connection = new RFMUrlConnection(userAgent);
        try {
            InputStream body = connection.getResponseAsStream(url, RFMNetworkConnector.HTTPMETHOD.GET, null, null);
            if (body != null) {
                while (body.read() != -1) {
                    // the body of a tracking URL carries nothing for the SDK
                }
            }
            if (responseHandler != null) {
                responseHandler.onTaskCompleted(url, connection.getResponseCode(), null);
            }
        } catch (Exception e) {
            RFMLog.e("FetchURLTask", "adTracking", "Failed to fire " + url + ", " + e.getMessage());
            if (responseHandler != null) {
                responseHandler.onTaskCompleted(url, null, e.getMessage());
            }
        } finally {
            connection.close();
        }
    }
}
