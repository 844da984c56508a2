/*
 * Interstitial unit that shows through SecondaryAppOpenAdManager, which wraps a MAX interstitial.
 */
package adunits;

import android.app.Activity;
import android.content.Context;

import ad.core.OfferAd;
import ad.core.UnitCallbacks;
import app.ads2.SecondaryAppOpenAdManager;

/**
 * Interstitial unit served by the secondary MAX interstitial (app.ads2.SecondaryAppOpenAdManager).
 */
public class OptionalInterstitialAd extends OfferAd {

    public OptionalInterstitialAd(Context context, String network) {
        super(context, network);
        setNetwork(network);
    }

    @Override
    public void display(Activity activity, String placement) {
        // The adapter is set first. That manager's showAd does nothing when no ad is ready, and
        // then this unit's listener gets no event.
        SecondaryAppOpenAdManager.getInstance().setAdListener(UnitCallbacks.of(this)).showAd(activity, placement);
    }

    @Override
    public boolean isAvailable() {
        // The manager ignores the placement when it checks readiness, so every placement gets the
        // same answer.
        return SecondaryAppOpenAdManager.getInstance().isAdReady(getPlacementId());
    }
}
