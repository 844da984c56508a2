package ad.core;

/**
 * 广告事件回调接口
 */
public interface AdEventListener {

    void onAdReady(AdEventInfo info);

    void onAdFailed(AdEventInfo info);

    void onAdShown(AdEventInfo info);

    void onAdClosed(AdEventInfo info);
}
