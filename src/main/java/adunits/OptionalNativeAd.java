package adunits;

import android.content.Context;

/**
 * Unit of the splash ("native") slot for the secondary network; it is served by the same MAX app-open ad.
 */
public class OptionalNativeAd extends DefaultNativeAd {

    public OptionalNativeAd(Context context, String network) {
        super(context, network);
    }
}
