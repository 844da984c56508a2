package ad.core;

import android.content.Context;
import strings.StringDecoder;

/**
 * Abstract base for ads that are requested before they are shown.
 *
 */
public abstract class ActionAd extends AdUnit {

    private static String keyPrefix = StringDecoder.decode(new byte[]{}, "");

    public ActionAd(Context context, String placementId) {
        super(context, placementId);
        setAdType(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    String getPrefsKey() {
        return keyPrefix + this.placementId;
    }

    /**
     * @return true if the ad is loaded and the ad limits are not reached.
     */
    public boolean isReady() {
        return isAdLoaded() && !isLimited();
    }

    public abstract void requestAd();

    abstract public boolean isAdLoaded();

    private AdEventListener callback;

    public AdEventListener getCallback() {
        return this.callback;
    }

    public void setCallback(AdEventListener callback) {
        this.callback = callback;
    }
}
