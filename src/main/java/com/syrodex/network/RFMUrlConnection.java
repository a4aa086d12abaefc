/*
 * The SDK's HTTP connection: sends one request with the SDK's user agent and hands back the body
 * of a successful (2xx) answer as a stream, or null for any other status.
 */
package com.syrodex.network;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class RFMUrlConnection {

    private static final int TIMEOUT_MILLIS = 15000;
    private final String userAgent;
    private HttpURLConnection connection;

    public RFMUrlConnection(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * @param postParams form fields of a POST; a GET sends none
     * @param headers    extra request headers, or null
     */
    public InputStream getResponseAsStream(String url, RFMNetworkConnector.HTTPMETHOD method,
                                           List<Pair> postParams, Map<String, String> headers) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method.name());
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return getResponseCode() / 100 == 2 ? connection.getInputStream() : null;
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    /**
     * The answer's declared length in bytes, or -1 when it declares none.
     */
    public int getContentLength() {
        return connection == null ? -1 : connection.getContentLength();
    }

    public void close() {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
