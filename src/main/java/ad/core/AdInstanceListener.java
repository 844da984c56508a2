package ad.core;

/**
 * 广告回调接口
 */
public interface AdInstanceListener {

    void onAdReady(AdShowInfo info);

    void onAdFailed(AdShowInfo info);

    void onAdShown(AdShowInfo info);

    void onAdDismissed(AdShowInfo info);
}
