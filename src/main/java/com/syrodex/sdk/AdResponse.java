/*
 * One ad of the ad server's answer, and the parser of that answer. The answer is a JSON object
 * {"ads":[ad, ...]} whose ads are tried in order (the waterfall); each ad's keys are named like the
 * getters: rspValid, status ("ok"/"error"), creativeApi ("MRAID", "vast2", "native", "mp"),
 * creativeCode (HTML, a VAST tag, or the native creative as an object or string), trackingURL,
 * failTrackingURL, responseTimeout and adTimeout (ms), cacheExpiry, forensicsServer, forensics,
 * forensicsAutoRedirectBlocked, reward and mediationPartnerInfo {adapterClassname}.
 */
package com.syrodex.sdk;

import com.syrodex.util.RFMLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdResponse {

    private String rspValid;
    private String status;
    private String creativeApi;
    private Object creativeCode;
    private String trackingURL;
    private String failTrackingURL;
    private String adWidth;
    private String adHeight;
    private long responseTimeout;
    private long adTimeout;
    private long cacheExpiry;
    private String forensicsServer;
    private boolean forensics;
    private boolean forensicsAutoRedirectBlocked;
    private String reward;
    private MediationPartnerInfo mediationPartnerInfo;
    private RFMNativeAdResponse nativeAdResponse;

    public static class MediationPartnerInfo {
        private final String adapterClassname;

        MediationPartnerInfo(String adapterClassname) {
            this.adapterClassname = adapterClassname;
        }

        public String getAdapterClassname() {
            return adapterClassname;
        }
    }

    /**
     * The ads of an answer in their order; an answer that is not such a JSON object gives none.
     */
    static List<AdResponse> parseList(String answer) {
        List<AdResponse> ads = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(answer).getJSONArray("ads");
            for (int i = 0; i < array.length(); i++) {
                ads.add(parse(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            RFMLog.e("AdResponse", "adRequestStatus", "Invalid ad server answer, " + e.getMessage());
            ads.clear();
        }
        return ads;
    }

    private static AdResponse parse(JSONObject json) {
        AdResponse ad = new AdResponse();
        ad.rspValid = json.optString("rspValid", null);
        ad.status = json.optString("status", null);
        ad.creativeApi = json.optString("creativeApi", null);
        ad.creativeCode = json.opt("creativeCode");
        // A native creative sent as an object is read here; one sent as a string is read by its mediator.
        if (ad.creativeCode instanceof JSONObject) {
            ad.nativeAdResponse = RFMNativeAdResponse.fromJSON(ad.creativeCode.toString());
        }
        ad.trackingURL = json.optString("trackingURL", null);
        ad.failTrackingURL = json.optString("failTrackingURL", null);
        ad.responseTimeout = json.optLong("responseTimeout", 30000);
        ad.adTimeout = json.optLong("adTimeout", 10000);
        ad.cacheExpiry = json.optLong("cacheExpiry", 0);
        ad.forensicsServer = json.optString("forensicsServer", null);
        ad.forensics = json.optBoolean("forensics", false);
        ad.forensicsAutoRedirectBlocked = json.optBoolean("forensicsAutoRedirectBlocked", false);
        ad.reward = json.optString("reward", null);
        JSONObject partner = json.optJSONObject("mediationPartnerInfo");
        if (partner != null) {
            ad.mediationPartnerInfo = new MediationPartnerInfo(partner.optString("adapterClassname", null));
        }
        return ad;
    }

    public String getRspValid() {
        return rspValid;
    }

    public String getStatus() {
        return status;
    }

    public String getCreativeApi() {
        return creativeApi;
    }

    public Object getCreativeCode() {
        return creativeCode;
    }

    public String getTrackingURL() {
        return trackingURL;
    }

    public String getFailTrackingURL() {
        return failTrackingURL;
    }

    /**
     * The size the ad is shown at, as a whole number of dp.
     */
    public void setAdWidth(String adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdHeight(String adHeight) {
        this.adHeight = adHeight;
    }

    public long getResponseTimeout() {
        return responseTimeout;
    }

    public long getAdTimeout() {
        return adTimeout;
    }

    public long getCacheExpiry() {
        return cacheExpiry;
    }

    public String getForensicsServer() {
        return forensicsServer;
    }

    public boolean getForensics() {
        return forensics;
    }

    public boolean getForensicsAutoRedirectBlocked() {
        return forensicsAutoRedirectBlocked;
    }

    public String getReward() {
        return reward;
    }

    public MediationPartnerInfo getMediationPartnerInfo() {
        return mediationPartnerInfo;
    }

    public RFMNativeAdResponse getNativeAdResponse() {
        return nativeAdResponse;
    }
}
