package units;

import android.content.Context;

/**
 * The default banner unit of the pool; it is served like BannerAdNative.
 */
public class ConfigStore extends BannerAdNative {

    public ConfigStore(Context ctx, String network) {
        super(ctx, network);
    }
}
