/*
 * Stand-in for the touch gesture that starts an ad issue report: the report service is not rebuilt
 * (see AdIssueManager), so the gesture holds nothing; handlers only keep the one they are given.
 */
package com.syrodex.sdk.ui.mediator;

public class RFMAdForensicsTouchGesture {
}
