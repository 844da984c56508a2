package ad.core;

import android.app.Activity;
import android.content.Context;
import strings.StringDecoder;

/**
 * Abstract base for offer ad units.
 */
public abstract class OfferAd extends AdUnit {

    private static String keyPrefix = StringDecoder.decode(new byte[]{}, "");

    /**
     * Creates a new offer ad.
     *
     * @param context    Android context for limit persistence
     * @param placementId internal placement ID
     */
    public OfferAd(Context context, String placementId) {
        super(context, placementId);
        setAdType(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    String getPrefsKey() {
        return keyPrefix + placementId;
    }

    // ============================================
    // CALLBACK
    // ============================================

    private AdLoadCallback callback;

    public void setCallback(AdLoadCallback callback) {
        this.callback = callback;
    }

    public AdLoadCallback getCallback() {
        return callback;
    }

    // ============================================
    // LIFECYCLE
    // ============================================

    /**
     * Displays the ad.
     *
     * @param activity Activity context
     * @param placement placement string passed to the implementation
     */
    public abstract void display(Activity activity, String placement);

    /**
     * Whether the ad is available.
     *
     * @return true if the ad is available
     */
    public abstract boolean isAvailable();

    /**
     * @return true if the ad is available and the ad limits are not reached.
     */
    public boolean isReady() {
        return isAvailable() && !isLimited();
    }
}
