/*
 * Singleton that holds one InterstitialAdWrapper for the current ad unit id. initialize or a
 * changed id creates and loads it. Its MAX callbacks go to the single AdCallback set through
 * setAdListener, tagged with the static currentPlacement. A close starts the next load at once. A
 * failed load or display schedules a reload on AppContext's handler, with a delay that doubles up
 * to a cap. A success resets that delay.
 */
package app.ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Date;

import ads.mediation.AppContext;
import ads3.InterstitialAdWrapper;
import ads.AdCallback;
import strings.StringDecoder;

public class SecondaryAppOpenAdManager {
    /**
     * Wall-clock milliseconds, set when an ad is displayed and again when it is hidden. It is only
     * read through getLastShownTime.
     */
    private long lastShownTime = 0;
    private InterstitialAdWrapper appOpenAd;
    private AdCallback listener = null;
    private String adUnitId = "";
    /**
     * Exponent of the retry delay. Loading, displaying or hiding an ad resets it to 0.
     */
    private int retryAttempt = 0;

    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final SecondaryAppOpenAdManager instance = new SecondaryAppOpenAdManager();
    /**
     * Written only by showAd when an ad is ready. Load events before the first show therefore
     * carry an empty placement.
     */
    public static String currentPlacement = "";
    private SecondaryAppOpenAdManager() {
    }
    /**
     * 单例模式
     * @return SecondaryAppOpenAdManager instance
     */
    public static SecondaryAppOpenAdManager getInstance() {
        return instance;
    }

    /**
     * 初始化开屏广告管理器
     * @param activity
     * @return
     */
    public SecondaryAppOpenAdManager initialize(Activity activity) {
        loadAd(activity);
        return this;
    }

    /**
     * 判断APP开屏广告是否准备就绪
     * @param placement
     * @return
     */
    public boolean isAdReady(String placement) {
        // No wrapper exists until loadAd has passed its checks at least once.
        if(this.appOpenAd == null) {
            return false;
        }
        if (this.appOpenAd.isReady()) {
            return true;
        }
        return false;
    }

    /**
     * 显示开屏广告
     * @param placement
     */
    public void showAd(Activity context, String placement) {
        // When nothing is ready the call returns without showing anything and without firing any
        // callback.
        if(isAdReady(placement)) {
            // Stored before the show starts so that the display, click and hide callbacks carry
            // this placement.
            currentPlacement = placement;
            this.appOpenAd.showAdAt(context, placement);
        }
    }

    /**
     * 获取上次广告展示时间
     * @return
     */
    public long getLastShownTime() {
        return lastShownTime;
    }

    /**
     * 更新上次广告展示时间
     */
    public void updateLastShownTime() {
        lastShownTime = new Date().getTime();
    }

    /**
     * 设置开屏广告事件监听
     * @param listener
     * @return
     */
    public SecondaryAppOpenAdManager setAdListener(AdCallback listener) {
        this.listener = listener;
        return this;
    }

    public SecondaryAppOpenAdManager updateAdUnitId(String adId) {
        // An empty id is ignored and the current ad is kept.
        if(TextUtils.isEmpty(adId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }
        // Passing the current id again does not rebuild the wrapper.
        if(TextUtils.equals(adId, this.adUnitId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }
        this.adUnitId = adId;
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The new id is stored even if this load is skipped because there is no live activity. A
        // later call with the same id then returns at the equality check, so only initialize or
        // another id starts a load.
        loadAd(AppContext.getActivity());
        return this;
    }

    /**
     * Stores the id without loading. Call initialize after it to create the ad.
     */
    public SecondaryAppOpenAdManager setAdUnitId(String adId) {
        this.adUnitId = adId;
        return this;
    }
    private void loadAd(final Activity activity) {
        // 验证广告ID是否有效
        if(TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if(TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // 验证宿主Activity
        if(activity == null || activity.isFinishing()){
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // Each pass creates a new wrapper and replaces the reference. isAdReady, showAd, the
        // reload after hide and the retry all use the newest wrapper.
        appOpenAd = new InterstitialAdWrapper(this.adUnitId, activity);
        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded(currentPlacement);
                }
                // 加载成功 重置加载的次数
                resetRetryCount();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // 广告展示时间记录
                if (listener != null) {
                    listener.onAdShow(currentPlacement);
                }
                updateLastShownTime();
                resetRetryCount();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // The next ad is requested as soon as this one closes, so a later showAd can find
                // it ready.
                resetRetryCount();
                if (appOpenAd != null) {
                    // 加载下一个开屏广告
                    appOpenAd.loadAd();
                }
                if (listener != null) {
                    listener.onAdClosed(currentPlacement);
                }
                updateLastShownTime();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClicked(currentPlacement);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // 广告加载失败
                Log.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());

                // 失败后按 1000ms 2000ms 4000ms 8000ms... 延迟重试
                if(listener != null) {
                    // The failure is passed on before the retry is queued.
                    listener.onAdLoadFailed(currentPlacement);
                }
                scheduleRetry();
            }

            // A display failure only schedules a reload. The listener gets no event for it.
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // 广告展示失败
                Log.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());

                // 失败后按 1000ms 2000ms 4000ms 8000ms... 延迟重试
                scheduleRetry();
            }
        });
        appOpenAd.loadAd();
    }

    private void resetRetryCount() {
        retryAttempt = 0;
    }

    private void scheduleRetry() {
        // Caps the exponent so the delay cannot grow past 2^9 seconds.
        if(retryAttempt > 9) {
            retryAttempt = 9;
        }
        // 失败后按 1000ms 2000ms 4000ms 8000ms... 延迟重试，最长 512s
        int delayMillis = (int) Math.pow(2, retryAttempt) * 1000;
        // Delay is 2^attempt × 1000 ms. Attempt 0 waits 1000 ms, 3 waits 8000 ms, and 9 or more
        // waits 512000 ms. After that the counter keeps rising, but the clamp holds every later
        // delay at 512000 ms until a success resets it.
        AppContext.getHandler().postDelayed(retryRunnable, delayMillis);
        retryAttempt++;
    }

    /**
     * Reloads whichever wrapper is current when it runs, not the one that failed.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (appOpenAd != null) {
                appOpenAd.loadAd();
            }
        }
    };
}
