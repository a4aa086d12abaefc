/*
 * Shows a banner ad as one row of the feed. Each bind logs the Google Play Services availability
 * code, builds an RFM ad request for a 320 by 50 banner, asks the ad view in the item layout to
 * load it, and attaches a listener. The listener makes the ad view visible when an ad arrives and
 * INVISIBLE when one fails, so the row keeps its space either way. Every other callback only
 * writes a debug log. The feed item passed to onBind is never read, so every advertisement row
 * sends the same request.
 */
package com.vallaren.miss.universe.missu.home.adapters.viewHolders;

import android.content.Context;
import android.view.View;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.home.interfaces.IFeedItem;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.vallaren.miss.universe.missu.views.pagination.PaginatedRecyclerViewHolder;
import com.google.android.gms.common.GoogleApiAvailability;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMAdView;
import com.syrodex.sdk.RFMAdViewListener;

public class AdvertisementViewHolder extends PaginatedRecyclerViewHolder implements IFeedItemViewHolder {
    /**
     * Looked up once in the constructor and reused across binds; the cast throws
     * ClassCastException if the layout puts another view type under this id.
     */
    private final RFMAdView mRubiconAd;

    public AdvertisementViewHolder(View itemView) {
        super(itemView);

        mRubiconAd = (RFMAdView) itemView.findViewById(R.id.rubicon_banner);
    }

    @Override
    public View getView() {
        // Returns the RecyclerView holder's root view, which is the whole advertisement row.
        return itemView;
    }

    @Override
    public void onBind(Context context, IFeedItem feedItem) {
        // Only the integer status code is logged; the result does not decide whether the ad
        // request below is sent.
        Log.d("GooglePlayServices : " + GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context));

        RFMAdRequest rfmAdRequest = new RFMAdRequest();
        // Sets the server endpoint, publisher id and app id that the SDK attaches to the request.
        rfmAdRequest.setRFMParams("http://mrp.rubiconproject.com/", "YOUR_RFM_PUB_ID", "YOUR_RFM_APP_ID");
        // Asks for a banner 320 wide and 50 high.
        rfmAdRequest.setAdDimensionParams(320, 50);

        // A new request object is built and sent on every bind, so a recycled holder asks for a
        // fresh ad each time it is bound.
        mRubiconAd.requestRFMAd(rfmAdRequest);

        mRubiconAd.setRFMAdViewListener(new RFMAdViewListener() {

            @Override
            public void onAdRequested(final String requestedUrl, final boolean adRequestSuccess) {
               Log.d("RFM Ad: Requesting Url:" + requestedUrl);
            }

            @Override
            public void onAdReceived(RFMAdView adView) {
               Log.d("RFM Ad: Received");
                // Needed even though the view may already be visible, because a recycled holder
                // whose earlier request failed was left INVISIBLE.
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailed(RFMAdView adView) {
               Log.d("RFM Ad: Failed");

                // INVISIBLE rather than GONE keeps the ad view's space, so the row height does not
                // change when no ad arrives.
                adView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdStateChangeEvent(RFMAdView adView, RFMAdViewListener.RFMAdViewEvent event) {
               Log.d("RFM onAdStateChangeEvent() called with: " + "adView = [" + adView + "], event = [" + event + "]");
                // Each known event only logs its own name; any event not listed falls to default
                // and does nothing.
                switch (event) {

                    case FULL_SCREEN_AD_WILL_DISPLAY:
                       Log.d("RFM Ad: FULL_SCREEN_AD_WILL_DISPLAY");
                        break;
                    case FULL_SCREEN_AD_DISPLAYED:
                       Log.d("RFM Ad: FULL_SCREEN_AD_DISPLAYED");
                        break;
                    case FULL_SCREEN_AD_WILL_DISMISS:
                       Log.d("RFM Ad: FULL_SCREEN_AD_WILL_DISMISS");
                        break;
                    case FULL_SCREEN_AD_DISMISSED:
                       Log.d("RFM Ad: FULL_SCREEN_AD_DISMISSED");
                        break;
                    case RESIZED_AD_DISPLAYED:
                       Log.d("RFM Ad: RESIZED_AD_DISPLAYED");
                        break;
                    case RESIZED_AD_DISMISSED:
                       Log.d("RFM Ad: RESIZED_AD_DISMISSED");
                        break;
                    case RESIZED_AD_FAILED:
                       Log.d("RFM Ad: RESIZED_AD_FAILED");
                        break;
                    case AD_DISMISSED:
                       Log.d("RFM Ad: AD_DISMISSED");
                        break;
                    case AD_AVAILABLE_FROMCACHE:
                       Log.d("RFM Ad: AD_AVAILABLE_FROMCACHE");
                        break;
                    case AD_NOTAVAILABLE:
                       Log.d("RFM Ad: AD_NOTAVAILABLE");
                        break;

                    default:
                        break;
                }
            }

            // This callback and the two below only log their arguments and change no state.
            @Override
            public void onAdResized(RFMAdView rfmAdView, int width, int height) {
                Log.d("RFM onAdResized() called with: " + "rfmAdView = [" + rfmAdView + "], width = [" + width + "], height = [" + height + "]");
            }

            @Override
            public void didDisplayAd(RFMAdView rfmAdView) {
                Log.d("RFM didDisplayAd() called with: " + "rfmAdView = [" + rfmAdView + "]");
            }

            @Override
            public void didFailedToDisplayAd(RFMAdView rfmAdView, String errorMessage) {
                Log.d("RFM didFailedToDisplayAd() called with: " + "rfmAdView = [" + rfmAdView + "], errorMessage = [" + errorMessage + "]");
            }
        });
    }
}
