package adunits;

import android.content.Context;

import ad.core.ActionAd;
import ad.core.UnitCallbacks;
import app.ads2.AppOpenAdManager;

/**
 * Unit of the splash ("native") slot, served by the MAX app-open ad (app.ads2.AppOpenAdManager).
 */
public class DefaultNativeAd extends ActionAd {

    public DefaultNativeAd(Context context, String network) {
        super(context, network);
        setNetwork(network);
    }

    @Override
    public void requestAd() {
        AppOpenAdManager.getInstance().setListener(UnitCallbacks.of(this));
        AppOpenAdManager.getInstance().show();
    }

    @Override
    public boolean isAdLoaded() {
        return AppOpenAdManager.getInstance().isAdReady();
    }
}
