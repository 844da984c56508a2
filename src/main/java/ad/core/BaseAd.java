/*
 * Tracks how often an ad placement has been shown and decides whether it may be shown again.
 * recordImpression raises the in-memory impression counter and sets the first-show timestamp. For
 * one placement, matched against a decoded constant, it also counts shows and saves that count to
 * device storage under getCacheKey(). isLimited combines an impression cap, a time window since
 * the first show and a maximum show count, and isAlmostLimited reports the state one show before
 * either count cap. resetCounters or clearCounters restart the impression count and the time
 * window but leave the saved show count untouched.
 */
package ad.core;

import android.content.Context;
import android.util.Log;

import strings.StringDecoder;
import device.info.DeviceUtils;

public abstract class BaseAd {

    protected final String TAG = StringDecoder.decode(new byte[]{},"");
    /**
     * A value of zero or less, including the default -1, turns the impression cap off, because
     * isLimited only applies it when it is positive.
     */
    protected int impressionCap = -1;
    /**
     * Follows the same rule as impressionCap: the time window only applies when this is greater
     * than zero.
     */
    protected int timeCapSeconds = -1;
    /**
     * Counts impressions since construction or the last reset; unlike shownCount, this class never
     * writes it to storage.
     */
    protected int impressionCount = 0;
    /**
     * Milliseconds since the epoch of the first impression after a reset; zero means nothing has
     * been shown yet, which isTimeLimited treats as not limited.
     */
    protected long firstShowTime = 0;
    /**
     * Several methods compare this with a decoded constant; only the matching placement counts,
     * saves and checks shownCount against maxShows.
     */
    protected String placement = "";
    protected String adType = "";
    private String extraInfo = "";
    private String network = "";
    protected String subType = "";
    /**
     * Used only to save shownCount to device storage in recordImpression.
     */
    private Context context; // 上下文
    private int shownCount = 0; // 已展示次数
    /**
     * A value of -1 disables the show-count checks in isShowLimitReached and isAlmostLimited.
     */
    private int maxShows = -1; // 最大展示次数限制
    private boolean enabled = false;

    /**
     * 构造函数
     *
     * @param ctx 应用上下文
     * @param pid 广告位ID
     */
    public BaseAd(Context ctx, String pid) {
        this.context = ctx;
        this.placement = pid;
    }

    /**
     * 获取最大展示次数
     *
     * @return 最大展示次数
     */
    public int getMaxShows() {
        return maxShows;
    }

    /**
     * 设置已展示次数
     *
     * @param cnt 展示次数
     */
    public void setShownCount(int cnt) {
        // Replaces the in-memory count directly and does not write to device storage; only
        // recordImpression does that.
        shownCount = cnt;
    }

    /**
     * 获取已展示次数
     *
     * @return 已展示次数
     */
    public int getShownCount() {
        return shownCount;
    }

    /**
     * 获取广告位ID
     *
     * @return 广告位ID
     */
    public String getPlacement() {
        return placement;
    }

    /**
     * 设置广告位ID
     *
     * @param placement 广告位ID
     */
    public void setPlacement(String placement) {
        this.placement = placement;
    }

    /**
     * 设置最大展示次数
     *
     * @param maxShows 最大展示次数
     */
    public void setMaxShows(int maxShows) {
        this.maxShows = maxShows;
    }

    /**
     * 获取广告子类型
     *
     * @return 广告子类型
     */
    public String getSubType() {
        return subType;
    }

    /**
     * 设置广告子类型
     *
     * @param s 子类型
     */
    public void setSubType(String s) {
        this.subType = s;
    }

    /**
     * 获取广告网络名称
     *
     * @return 网络名称
     */
    public String getNetwork() {
        return network;
    }

    /**
     * 设置广告网络名称
     *
     * @param n 网络名称
     */
    public void setNetwork(String n) {
        network = n;
    }

    /**
     * 获取额外信息
     *
     * @return 额外信息
     */
    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * 设置额外信息
     *
     * @param extraInfo 额外信息
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * 设置展示次数限制
     *
     * @param cap 展示次数限制
     */
    public void setImpressionCap(int cap) {
        this.impressionCap = cap;
    }

    /**
     * 设置时间间隔限制（秒）
     *
     * @param secs 时间间隔（秒）
     */
    public void setTimeCapSeconds(int secs) {
        this.timeCapSeconds = secs;
    }

    /**
     * 设置广告类型
     *
     * @param type 广告类型
     */
    public void setAdType(String type) {
        this.adType = type;
    }

    /**
     * 重置计数器
     */
    public void resetCounters() {
        // Leaves shownCount and maxShows alone, so the show limit still holds after a reset.
        this.impressionCount = 0;
        this.firstShowTime = 0;
    }

    /**
     * 清除计数器（与resetCounters功能相同）
     */
    public void clearCounters() {
        this.impressionCount = 0;
        this.firstShowTime = 0;
    }

    /**
     * 记录一次展示
     */
    public void recordImpression() {
        // No cap is checked here; each call counts one impression, and isLimited does the
        // checking.
        impressionCount++;

        // Only the first impression after a reset starts the time window, so later impressions do
        // not move it.
        if (firstShowTime == 0) {
            firstShowTime = System.currentTimeMillis();
        }

        String s = StringDecoder.decode(new byte[]{},"");
        // For the matching placement, the show count is raised and saved at once under the key
        // built from adType.
        if (s.equals(placement)) {
            shownCount++;
            DeviceUtils.saveInt(context, getCacheKey(), shownCount);
        }
    }

    /**
     * 检查广告是否因频次、时间或展示次数限制而不可用
     *
     * @return true 表示广告受限，不应展示；false 表示可以展示
     */
    public boolean isLimited() {
        // 检查展示频次限制
        boolean impressionLimited = false;
        // Example: a cap of 3 with 3 impressions recorded gives true; a cap of -1 or 0 skips the
        // check.
        if (impressionCap > 0) {
            impressionLimited = impressionCount >= impressionCap;
        }

        // 检查时间间隔限制
        boolean timeLimited = false;
        if (timeCapSeconds > 0) {
            timeLimited = isTimeLimited();
        }

        // 检查广告单元展示次数限制
        boolean showLimited = isShowLimitReached();

        String s = StringDecoder.decode(new byte[]{},"");
        // 满足任一限制即视为受限
        boolean limited = (impressionLimited || timeLimited || showLimited);
        String s1 = StringDecoder.decode(new byte[]{},"");
        
        // Both branches log the same decision; only the matching placement adds shownCount and
        // maxShows to the message.
        if (s.equals(placement)) {
            Log.v(TAG, s1+adType+StringDecoder.decode(new byte[]{},"")+placement
                    +StringDecoder.decode(new byte[]{},"")+limited+StringDecoder.decode(new byte[]{},"")+timeLimited
                    +StringDecoder.decode(new byte[]{},"")+impressionCount+StringDecoder.decode(new byte[]{},"")
                    +impressionCap+StringDecoder.decode(new byte[]{},"")+shownCount+StringDecoder.decode(new byte[]{},"")
                    +maxShows);
        } else {
            Log.v(TAG, s1
                    +adType+StringDecoder.decode(new byte[]{},"")+placement
                    +StringDecoder.decode(new byte[]{},"")+limited+StringDecoder.decode(new byte[]{},"")+timeLimited
                    +StringDecoder.decode(new byte[]{},"")+impressionCount
                    +StringDecoder.decode(new byte[]{},"")+impressionCap);
        }

        // Any single limit is enough to block the ad.
        return (impressionLimited || timeLimited || showLimited);
    }

    /**
     * 检查广告单元展示次数是否达到限制
     *
     * @return true 表示已达到限制；false 表示未达到
     */
    public boolean isShowLimitReached() {
        String s = StringDecoder.decode(new byte[]{},"");
        if (s.equals(placement)) {
            // Example: maxShows 3 with shownCount 3 gives true; maxShows -1 never limits, whatever
            // the count.
            if (shownCount >= maxShows && maxShows != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查广告是否接近限制（剩余一次展示机会）
     *
     * @return true 表示接近限制；false 表示未接近
     */
    public boolean isAlmostLimited() {
        boolean impressionAlmostLimit = false;
        if (impressionCap > 0) {
            // Example: a cap of 5 with 4 impressions gives true, one show before isLimited would;
            // a cap of 1 is almost limited from the start.
            impressionAlmostLimit = impressionCount >= impressionCap - 1;
        }

        // Example: maxShows 2 with shownCount 1 gives true for the matching placement; other
        // placements never set this flag.
        boolean showAlmostLimit = StringDecoder.decode(new byte[]{},"").equals(placement) && maxShows != -1 && shownCount >= maxShows - 1;
        boolean almostLimited = impressionAlmostLimit || showAlmostLimit;

        String s = StringDecoder.decode(new byte[]{},"");
        if (s.equals(placement)) {
            Log.v(TAG, placement+StringDecoder.decode(new byte[]{},"")+almostLimited+StringDecoder.decode(new byte[]{},"")+impressionCount
                    +StringDecoder.decode(new byte[]{},"")+impressionCap+StringDecoder.decode(new byte[]{},"")+shownCount
                    +StringDecoder.decode(new byte[]{},"")+maxShows);
        } else {
            Log.v(TAG, placement+StringDecoder.decode(new byte[]{},"")+almostLimited+StringDecoder.decode(new byte[]{},"")
                    +impressionCount+StringDecoder.decode(new byte[]{},"")+impressionCap);
        }

        return impressionAlmostLimit || showAlmostLimit;
    }

    /**
     * 检查是否因时间间隔限制而不可用
     *
     * @return true 表示受限；false 表示不受限
     */
    protected boolean isTimeLimited() {
        // No impression since the last reset means no window has started.
        if (firstShowTime == 0) {
            return false;
        }

        // Integer division truncates to whole seconds. Example: timeCapSeconds 60 and a first show
        // 60.9 s ago give elapsed 60, which is not limited; at 61 s it becomes limited.
        long elapsed = (System.currentTimeMillis() - firstShowTime) / 1000;
        return elapsed > timeCapSeconds;
    }

    /**
     * 生成缓存键
     *
     * @return 缓存键字符串
     */
    public String getCacheKey() {
        // The key changes with adType, so calling setAdType after counts were saved sends later
        // saves to a different key.
        return StringDecoder.decode(new byte[]{},"") + adType;
    }
}
