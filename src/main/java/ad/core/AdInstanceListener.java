/*
 * Callback contract reporting ready, failed, shown and dismissed events, each carrying a
 * CallbackAd.
 */
package ad.core;

/**
 * 广告回调接口
 */
public interface AdInstanceListener {

    void onAdReady(CallbackAd info);

    void onAdFailed(CallbackAd info);

    void onAdShown(CallbackAd info);

    void onAdDismissed(CallbackAd info);
}
