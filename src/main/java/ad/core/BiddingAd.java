/*
 * Base for ads that are shown after a bid. Subclasses report whether they hold a valid bid and
 * display themselves, while this class sets the ad type, builds a preferences key and holds the
 * listener.
 */
package ad.core;

import android.app.Activity;
import android.content.Context;

import strings.StringDecoder;

public abstract class BiddingAd extends AdUnit {

    // 构造函数
    public BiddingAd(Context ctx, String pid) {
        super(ctx, pid);
        setAdType(StringDecoder.decode(new byte[]{},""));
    }

    // 键前缀
    private static String keyPrefix = StringDecoder.decode(new byte[]{},"");

    @Override
    String getPrefsKey() {
        // The key is the shared static prefix followed by placementId, so each placement gets its
        // own entry.
        return keyPrefix + placementId;
    }

    private BiddingAdListener listener; // 竞价广告监听器

    public void setListener(BiddingAdListener listener) {
        this.listener = listener;
    }

    public BiddingAdListener getListener() {
        return listener;
    }

    /**
     * Returns the same listener as getListener; it stays null until setListener is called.
     */
    public BiddingAdListener getAdListener() {
        return listener;
    }

    /**
     * 抽象方法：判断当前是否有有效的广告竞价。
     * 实现类必须提供具体的逻辑来决定是否有有效的竞价。
     *
     * @return true 表示有有效的竞价，false 表示没有。
     */
    public abstract boolean hasValidBid();

    /**
     * 判断广告是否准备好展示。
     * 需要有有效的竞价且未受限。
     *
     * @return true 表示广告准备好，false 表示没有。
     */
    public boolean isReady() {
        // hasValidBid runs first; when it returns false, isLimited and its logging are skipped.
        return hasValidBid() && !isLimited();
    }

    /**
     * 抽象方法，用于显示广告。
     * 实现类需要具体实现该方法来处理广告展示逻辑。
     *
     * @param act   Activity类型，广告展示所在的Activity
     * @param scene String类型，广告展示的场景
     */
    public abstract void showAd(Activity act, String scene);
}
