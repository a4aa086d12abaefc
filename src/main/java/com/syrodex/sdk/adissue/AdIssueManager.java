/*
 * Stand-in for the SDK's ad issue (forensics) reporter, an outside service that is not rebuilt. It
 * keeps what the SDK hands it (request, ads, creatives, latencies, events), but no forensics server
 * exists here, so sending a report ends at once as not sent.
 */
package com.syrodex.sdk.adissue;

import android.content.Context;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.RFMAdRequest;

import java.util.ArrayList;
import java.util.List;

public class AdIssueManager {

    public enum REPORT_TYPE {
        RFM_SDK_REQ, CREATIVE_LATENCY, AUTO_REPORTED_EVENT
    }

    private final RFMAdForensicsStatusListener statusListener;
    private final List<String> adIssueData = new ArrayList<>();
    private String forensicServer;

    public AdIssueManager(Context context, RFMAdForensicsStatusListener listener, boolean fullScreen, long broadcastId) {
        statusListener = listener;
    }

    public void collectAdIssueData(RFMAdRequest adRequest, AdResponse adResponse) {
        adIssueData.add("request " + adRequest.getRequestString() + ", creative " + adResponse.getCreativeApi());
    }

    public void collectAdIssueData(REPORT_TYPE type, String msg) {
        adIssueData.add(type + " " + msg);
    }

    public void collectAdIssueData(String type, String msg) {
        adIssueData.add(type + " " + msg);
    }

    public void setForensicServer(String server) {
        forensicServer = server;
    }

    public void clearAdIssueData() {
        adIssueData.clear();
    }

    /**
     * The data of the report to send, or null when nothing was collected.
     */
    public List<String> getAdIssueRequest() {
        return adIssueData.isEmpty() ? null : adIssueData;
    }

    public void sendAdIssueData() {
        statusListener.rfmAdForensicsReportStarted();
        statusListener.rfmAdForensicsReportCompleted(false, "No forensics server " + forensicServer + " to send the report to");
    }
}
