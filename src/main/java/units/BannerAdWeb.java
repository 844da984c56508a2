package units;

import android.content.Context;

/**
 * The default banner unit of the pool; it is served like BannerAdNative.
 */
public class BannerAdWeb extends BannerAdNative {

    public BannerAdWeb(Context ctx, String network) {
        super(ctx, network);
    }
}
