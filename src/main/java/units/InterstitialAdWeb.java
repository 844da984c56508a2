package units;

import android.app.Activity;
import android.content.Context;

import ad.core.FullscreenAd;
import app.ads3.AdsManager;

/**
 * Interstitial unit served by the program's lower waterfall (app.ads3.AdsManager: offer units, then MAX);
 * its events come back through WaterfallEvents.
 */
public class InterstitialAdWeb extends FullscreenAd {

    public InterstitialAdWeb(Context context, String network) {
        super(context, network);
        setNetwork(network);
    }

    @Override
    public boolean hasAd(String placement_name) {
        return AdsManager.getInstance().hasInterstitialAd(placement_name);
    }

    @Override
    public boolean showAd(Activity activity, String placement_name) {
        WaterfallEvents.interstitial = this;
        AdsManager.getInstance().showInterstitial(activity, placement_name);
        return true;
    }
}
