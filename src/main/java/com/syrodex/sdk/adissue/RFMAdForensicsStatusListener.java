/*
 * Hears an ad issue (forensics) report being sent and its outcome.
 */
package com.syrodex.sdk.adissue;

public interface RFMAdForensicsStatusListener {

    void rfmAdForensicsReportStarted();

    void rfmAdForensicsReportCompleted(boolean success, String desc);
}
