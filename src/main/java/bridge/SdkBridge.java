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

    public void sendEvent(String params) {

        if (Build.VERSION.SDK_INT < 21) return; // Below API 21 is unsupported.
        AdManager.getInstance().parseResponse(params);
    }

    public void hideBanner(String configId) {

        AdManager.getInstance().closeAd(configId);
    }

    public void showBanner(Activity activity, String formatId,
                           int x, int y, int width, int height) {

        AdManager.getInstance().showAd(activity, formatId, x, y, width, height);
    }

    public void loadInterstitial(String formatId) {

        AdManager.getInstance().showAdView(formatId);
    }

    public void showInterstitial(String version) {

        AdManager.getInstance().hideAd(version);
    }

    public void setListener(BridgeListener listener) {

        AdManager.getInstance().setListener(listener);
    }
}
