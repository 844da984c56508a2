package units;

import android.content.Context;

import ad.core.CallbackAd;
import app.ads3.AdsManager;

/**
 * Splash unit served by the program's lower waterfall (app.ads3.AdsManager: the native slot);
 * its events come back through WaterfallEvents.
 */
public class SplashAdWeb extends CallbackAd {

    public SplashAdWeb(Context context, String network) {
        super(context, network);
        setNetwork(network);
    }

    @Override
    public void requestAd() {
        WaterfallEvents.splash = this;
        AdsManager.getInstance().showIfAvailable();
    }

    @Override
    public boolean isAdLoaded() {
        return AdsManager.getInstance().isAvailable();
    }
}
