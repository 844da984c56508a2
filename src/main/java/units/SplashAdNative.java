/*
 * Wraps the app-open manager singleton as a CallbackAd. Asking this unit for an ad does not load
 * one: it shows the manager's app-open ad at once, and readiness is the manager's own.
 */
package units;

import android.content.Context;

import ad.core.CallbackAd;
import ad.core.UnitCallbacks;
import app.ads2.AppOpenAdManager;
import device.info.DeviceUtils;

/**
 * Splash unit served by the MAX app-open ad (app.ads2.AppOpenAdManager).
 */
public class SplashAdNative extends CallbackAd {

    public SplashAdNative(Context context, String network) {
        super(context, network);
        setNetwork(network);
        setShownCount(DeviceUtils.getInt(context, getCacheKey(), 0));
    }

    @Override
    public void requestAd() {
        // The listener goes in before show() so that this show's events reach this unit.
        AppOpenAdManager.getInstance().setListener(UnitCallbacks.of(this));
        AppOpenAdManager.getInstance().show();
    }

    @Override
    public boolean isAdLoaded() {
        return AppOpenAdManager.getInstance().isAdReady();
    }
}
