/*
 * Decides whether one ad id may be shown again by combining a minimum gap since the last show with
 * a cap on total shows. The count is persisted in preferences under a key made of a shared prefix
 * plus the ad id, so it survives restarts. The last-show time lives only in memory and starts at
 * 0. A limit of zero or less disables that check.
 */
package ads2;

import static strings.StringDecoder.decode;

import android.content.Context;
import android.util.Log;

import device.info.DeviceUtils;

public class FrequencyLimiter {

    private final String TAG = decode(new byte[]{},"");
    private Context context;
    private static String keyPrefix = decode(new byte[]{},"");
    private String adId = "";
    private long intervalSeconds = -1;
    private int maxShows = -1;
    private long lastShownTime = 0;
    private int shownCount = 0;

    public FrequencyLimiter(Context context, String adId) {
        this.context = context;
        this.adId = adId;
        this.shownCount = DeviceUtils.getInt(context,prefKey(),0);
    }

    private String prefKey() {
        return keyPrefix + adId;
    }

    private void saveCount() {
        DeviceUtils.saveInt(context,prefKey(),shownCount);
    }

    // Limited while still inside the interval after the last show, or once the show cap is reached.
    private boolean isLimited() {

        long now = System.currentTimeMillis();

        boolean timeLimited = false;
        boolean countLimited = false;

        // Example: interval 30, last show at 10000 ms. At 35000 ms the gap is 25000, which is at
        // most 30000, so the ad is limited. At 40001 ms the gap is 40001 - 10000 = 30001, which
        // exceeds 30000, so it passes.
        if (intervalSeconds > 0 && ((now - lastShownTime) <= intervalSeconds * 1000)) {
            timeLimited = true;
        }

        if (maxShows > 0 && shownCount >= maxShows) {
            countLimited = true;
        }

        boolean res = timeLimited || countLimited;

        Log.v(TAG,decode(new byte[]{},"")+adId+decode(new byte[]{},"")+res+decode(new byte[]{},"")+(now - lastShownTime)+decode(new byte[]{},"")+intervalSeconds+decode(new byte[]{},"")+shownCount+decode(new byte[]{},"")+maxShows);

        return res;
    }

    public void resetCount() {
        shownCount = 0;
        saveCount();
    }

    public void setIntervalSeconds(int sec) {
        intervalSeconds = sec;
    }

    public void setMaxShows(int count) {
        maxShows = count;
    }

    public boolean canShow() {
        return !isLimited();
    }

    /**
     * The count is saved on every show, while lastShownTime is not stored, so after a restart only
     * the cap still applies.
     */
    public void recordShow() {
        shownCount++;
        lastShownTime = System.currentTimeMillis();
        saveCount();
    }
}
