/*
 * Stand-in for third-party mediation ("mp" ads): partner SDKs and their adapters are outside
 * services that are not part of this build, so loading reports that the partner's adapter is not
 * available, and the waterfall goes on with the next ad.
 */
package com.syrodex.sdk.ui.mediator;

import com.syrodex.sdk.AdResponse;

public class RFMCustomMediator extends RFMBaseMediator {

    @Override
    public void loadAd(AdResponse adResponse) {
        String adapter = adResponse.getMediationPartnerInfo() != null
                ? adResponse.getMediationPartnerInfo().getAdapterClassname() : null;
        if (mediatorListener != null) {
            mediatorListener.OnMediatorDidFailToLoadAd("Mediation adapter not available: " + adapter, false);
        }
    }

    @Override
    public void loadAdWithParams(String serverParameter) {
    }

    @Override
    public void resetMediatorAdView() {
    }

    @Override
    public boolean displayCreative() {
        return false;
    }
}
