/*
 * Scans live-stream feed entries for the first featured live item that has a YouTube URL and
 * returns the video id cut from that URL, or null when none qualifies.
 */
package com.vallaren.miss.universe.missu.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vallaren.miss.universe.missu.network.response.LiveStreamResponse;

import java.util.ArrayList;

public class LiveStreamResponseHandler {

    private static final String ABBREVIATED_YOUTUBE_NAME = "youtu.be";
    private static final String YOUTUBE_WEB_NAME = "youtube";
    private static final String NUM_OF_LIVE_FEED = "1";
    private static final String YOUTUBE_FULL_WEB_ADDRESS_DIVIDER = "=";
    private static final String YOUTUBE_ABBRIVIATED_ADDRES_DIVDER = "/";
    public static final String FEATURE_LIVE = "feature_live";

    /**
     * An empty list gives null; for the winning entry extractLiveVideoId runs twice, once to test
     * and once to fetch.
     */
    public static String getLiveVideoId(ArrayList<LiveStreamResponse> liveStreamResponse) {
        String liveVideoId = null;

        for (LiveStreamResponse liveStream : liveStreamResponse) {
            if (extractLiveVideoId(liveStream) != null) {
                liveVideoId = extractLiveVideoId(liveStream);
                break;
            }
        }

        return liveVideoId;
    }


    @Nullable
    private static String extractLiveVideoId(LiveStreamResponse liveStream) {
            String liveVideoId = null;

            // Needs type "feature_live", live feed "1" and a non-empty target URL; anything else
            // gives null.
            if (liveStream.getType().equals(FEATURE_LIVE) && liveStream.getLiveFeed().equals(NUM_OF_LIVE_FEED)
                    && !TextUtils.isEmpty(liveStream.getTargetUrl())) {

                String targetUrl;
                String dividerString;

                if (liveStream.getTargetUrl().contains(YOUTUBE_WEB_NAME)) {
                    targetUrl = liveStream.getTargetUrl();
                    dividerString = YOUTUBE_FULL_WEB_ADDRESS_DIVIDER;
                } else if (liveStream.getTargetUrl().contains(ABBREVIATED_YOUTUBE_NAME)) {
                    targetUrl = liveStream.getTargetUrl();
                    dividerString = YOUTUBE_ABBRIVIATED_ADDRES_DIVDER;
                } else {
                    return liveVideoId;
                }
                // When the divider is absent, lastIndexOf returns -1 and +1 makes 0, so the whole
                // URL is returned.
                liveVideoId = targetUrl.substring(targetUrl.lastIndexOf(dividerString) + 1);
            }

            return liveVideoId;
    }
}
