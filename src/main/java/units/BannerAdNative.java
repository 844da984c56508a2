package units;

import android.app.Activity;
import android.content.Context;

import ad.core.ShowableAd;
import app.ads3.AdsManager;

/**
 * Banner unit served by the MAX banner through app.ads3.AdsManager; its events come back through WaterfallEvents.
 */
public class BannerAdNative extends ShowableAd {

    public BannerAdNative(Context ctx, String network) {
        super(ctx, network);
        setNetwork(network);
    }

    /** Takes the banner down; the MAX banner loads again for the next show. */
    @Override
    public void load() {
        AdsManager.getInstance().hideBanner();
    }

    @Override
    public void show(Activity act, int scene) {
        WaterfallEvents.banner = this;
        AdsManager.getInstance().showBanner(act, scene);
    }
}
