/*
 * Small helpers of the SDK: ids for its broadcasts, the hardware acceleration switch its views
 * follow, and the decoding of URLs handed over by ad servers.
 */
package com.syrodex.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicLong;

public class RFMUtils {

    private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());
    private static boolean hwAccelerationAllowed = false;

    /**
     * A new id, different from every other one handed out in this process.
     */
    public static long createID() {
        return lastId.incrementAndGet();
    }

    public static void setHwAccelerationAllowed(boolean allowed) {
        hwAccelerationAllowed = allowed;
    }

    public static boolean isHwAccelerationAllowed() {
        return hwAccelerationAllowed;
    }

    /**
     * Decodes a URL-encoded URL, e.g. "http%3A%2F%2Fa.b%2Fc" gives "http://a.b/c".
     */
    public static String decodeUrl(String url) throws UnsupportedEncodingException {
        return URLDecoder.decode(url, "UTF-8");
    }
}
