/*
 * A native-ad request that adds nothing to RFMAdRequest.
 */
package com.syrodex.sdk;

public class RFMNativeAdRequest extends RFMAdRequest {

	public RFMNativeAdRequest(String rfmServerName, String pubId, String appId) {
		super(rfmServerName, pubId, appId);
	}

}
