/*
 * Base for ads that load and show themselves, where readiness depends only on the time window
 * inherited from BaseAd. It narrows isLimited so that impression caps and show-count limits no
 * longer block the ad, and it holds an AdCallback for subclasses.
 */
package ad.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import ads.AdCallback;
import strings.StringDecoder;

/**
 * 可展示广告抽象基类
 */
public abstract class ShowableAd extends BaseAd {

    private AdCallback callback;

    public ShowableAd(Context ctx, String id) {
        super(ctx, id);
        // Sets adType before any show, which fixes the key BaseAd uses to save show counts.
        setAdType(StringDecoder.decode(new byte[]{},""));
    }

    public AdCallback getCallback() {
        return callback;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    /**
     * 检查广告是否因时间限制而不可用
     *
     * @return true 表示广告受限，不应展示；false 表示可以展示
     */
    @Override
    public boolean isLimited() {
        // 检查时间间隔限制
        boolean timeLimited = false;
        // With timeCapSeconds at zero or below this stays false, so isReady returns true.
        if (timeCapSeconds > 0) {
            timeLimited = isTimeLimited();
        }
        Log.v(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},"")+adType+StringDecoder.decode(new byte[]{},"")+placement+StringDecoder.decode(new byte[]{},"")+timeLimited+StringDecoder.decode(new byte[]{},"")+timeLimited);

        // 时间限制被触发则广告不可用
        return  timeLimited;
    }

    /**
     * 检查广告是否未受限、可以展示
     *
     * @return true 表示可以展示；false 表示不可用
     */
    public boolean isReady() {
        return !isLimited();
    }

    // 子类需要实现的核心方法

    /**
     * 加载广告内容，子类必须实现
     */
    public abstract void load();

    /**
     * 展示广告内容，子类必须实现
     *
     * @param act   当前 Activity 引用
     * @param scene 触发广告的场景标识
     */
    public abstract void show(Activity act, int scene);
}
