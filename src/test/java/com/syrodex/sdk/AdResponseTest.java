/*
 * Checks AdResponse.parseList on JSON answers from the ad server. A list of two ads keeps its
 * order and every field, including a nested mediation partner and a native creative given as a
 * JSON object. An answer that is not JSON, or that holds a non-object entry, gives an empty list.
 */
package com.syrodex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdResponseTest {

    @Test
    public void readsTheAdsOfTheAnswerInOrder() {
        List<AdResponse> ads = AdResponse.parseList("{\"ads\":["
                + "{\"status\":\"ok\",\"creativeApi\":\"vast2\",\"creativeCode\":\"http://ads/vast.xml\",\"reward\":\"5 coins\","
                + "\"adTimeout\":2000,\"forensics\":true,\"mediationPartnerInfo\":{\"adapterClassname\":\"Adapter\"}},"
                + "{\"rspValid\":\"false\",\"creativeApi\":\"native\","
                + "\"creativeCode\":{\"native\":{\"assets\":[{\"title\":{\"text\":\"Title\"}}]}}}]}");

        assertEquals(2, ads.size());
        AdResponse video = ads.get(0);
        assertEquals("ok", video.getStatus());
        assertEquals("http://ads/vast.xml", video.getCreativeCode());
        assertEquals("5 coins", video.getReward());
        // adTimeout arrives as a JSON number and is read back as the same number.
        assertEquals(2000, video.getAdTimeout());
        assertTrue(video.getForensics());
        assertEquals("Adapter", video.getMediationPartnerInfo().getAdapterClassname());

        AdResponse nativeAd = ads.get(1);
        assertEquals("false", nativeAd.getRspValid());
        assertEquals("Title", nativeAd.getNativeAdResponse().getTitle().getTitle());
        // The native creative code turns back into JSON text that RFMNativeAdResponse.fromJSON
        // parses to the same title.
        assertEquals("Title", RFMNativeAdResponse.fromJSON(nativeAd.getCreativeCode().toString()).getTitle().getTitle());
    }

    @Test
    public void anAnswerThatIsNoListOfAdsHoldsNoAds() {
        assertTrue(AdResponse.parseList("<html>Bad gateway</html>").isEmpty());
        // One bad entry empties the whole list rather than dropping just that entry.
        assertTrue(AdResponse.parseList("{\"ads\":[{\"status\":\"ok\"}, 3]}").isEmpty());
    }
}
