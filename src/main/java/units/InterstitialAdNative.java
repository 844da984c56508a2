/*
 * Wraps the secondary interstitial manager, a shared singleton, as a FullscreenAd. Readiness is
 * asked per placement, and a show is attempted only when the manager reports that placement ready.
 */
package units;

import android.app.Activity;
import android.content.Context;

import ad.core.FullscreenAd;
import ad.core.UnitCallbacks;
import app.ads2.SecondaryAppOpenAdManager;
import device.info.DeviceUtils;

/**
 * Interstitial unit served by the secondary MAX interstitial (app.ads2.SecondaryAppOpenAdManager), which AdStrategyManager loads.
 */
public class InterstitialAdNative extends FullscreenAd {

    public InterstitialAdNative(Context context, String network) {
        super(context, network);
        setNetwork(network);
        // Restores the shown count stored under this unit's cache key. It starts at 0 when nothing
        // has been stored yet.
        setShownCount(DeviceUtils.getInt(context, getCacheKey(), 0));
    }

    @Override
    public boolean hasAd(String placement_name) {
        return SecondaryAppOpenAdManager.getInstance().isAdReady(placement_name);
    }

    @Override
    public boolean showAd(Activity activity, String placement_name) {
        if (!hasAd(placement_name)) {
            return false;
        }
        // The listener is set just before showing, so the events of this show come back to this
        // unit through UnitCallbacks. True only means the show was handed to the manager; whether
        // it displayed arrives later as a callback.
        SecondaryAppOpenAdManager.getInstance().setAdListener(UnitCallbacks.of(this)).showAd(activity, placement_name);
        return true;
    }
}
