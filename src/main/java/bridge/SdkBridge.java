/*
 * Singleton facade that forwards config, banner, ad-view and listener calls one-to-one to the
 * AdManager singleton. Ad configuration is dropped below API 21, so on those devices AdManager
 * never receives it.
 */
package bridge;

import android.app.Activity;
import android.os.Build;

import ads2.AdManager;

public class SdkBridge {

    private static final SdkBridge INSTANCE = new SdkBridge();

    public static SdkBridge getInstance() {
        return INSTANCE;
    }
    
    private SdkBridge() {

    }

    public void setNbAdsConfig(String config) {

        if (Build.VERSION.SDK_INT < 21) return; // Below API 21 is unsupported.
        AdManager.getInstance().parseResponse(config);
    }

    /**
     * Closing is keyed by a config id, while showing is keyed by a format id.
     */
    public void hideBanner(String configId) {

        AdManager.getInstance().closeAd(configId);
    }

    public void showBanner(Activity activity, String formatId,
                           int x, int y, int width, int height) {

        AdManager.getInstance().showAd(activity, formatId, x, y, width, height);
    }

    public void showAdView(String formatId) {

        AdManager.getInstance().showAdView(formatId);
    }

    public void hideAdView(String formatId) {

        AdManager.getInstance().hideAd(formatId);
    }

    public void setListener(BridgeListener listener) {

        AdManager.getInstance().setListener(listener);
    }
}
