/*
 * Interstitial unit that shows through InterstitialAdManager and reports availability for its
 * placement id.
 */
package adunits;

import android.app.Activity;
import android.content.Context;

import ad.core.OfferAd;
import ad.core.UnitCallbacks;
import app.ads2.InterstitialAdManager;

/**
 * Interstitial unit served by the primary MAX interstitial (app.ads2.InterstitialAdManager).
 */
public class DefaultInterstitialAd extends OfferAd {

    public DefaultInterstitialAd(Context context, String network) {
        super(context, network);
        setNetwork(network);
    }

    @Override
    public void display(Activity activity, String placement) {
        // The unit's adapter is set on the manager before showAd, so the events of this show go to
        // this unit's listener.
        InterstitialAdManager.getInstance().setAdListener(UnitCallbacks.of(this)).showAd(activity, placement);
    }

    @Override
    public boolean isAvailable() {
        // Availability is asked of the manager by this unit's placement id.
        return InterstitialAdManager.getInstance().isAdReady(getPlacementId());
    }
}
