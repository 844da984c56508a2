/*
 * Singleton that holds one RewardedAdWrapper for the current ad unit id. It forwards the wrapper's
 * load, show, click, close, failure and reward callbacks to one AdCallback, tagged with the static
 * currentPlacement. A close reloads the ad at once. Failed loads and displays schedule a reload
 * with a delay that doubles. If no close follows a display within 45 s, a readiness check triggers
 * one fresh load. Any exception while building the wrapper is printed and the previous wrapper is
 * kept.
 */
package app.ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import ads.mediation.AppContext;
import ads3.RewardedAdWrapper;
import ads.AdCallback;
import strings.StringDecoder;

// Rewarded
public class SecondaryRewardedAdManager {
    /**
     * Only updateAdUnitId reloads when the id changes. setAdUnitId just stores it for the next
     * initialize.
     */
    private String adUnitId = "";
    private int retryAttempt = 0;
    /**
     * Set when an ad is displayed and cleared to 0 when it is hidden. A non-zero value therefore
     * means a display with no close seen yet.
     */
    private long lastShownTime = 0;
    private RewardedAdWrapper rewardedAd;
    private AdCallback listener = null;

    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final SecondaryRewardedAdManager instance = new SecondaryRewardedAdManager();
    /**
     * Set only when a show actually starts. Load callbacks before the first show report an empty
     * placement.
     */
    public static String currentPlacement = "";
    private SecondaryRewardedAdManager() {
    }
    /**
     * 单例模式
     * @return SecondaryRewardedAdManager instance
     */
    public static SecondaryRewardedAdManager getInstance() {
        return instance;
    }

    /**
     * 初始化激励广告管理器
     * @param activity
     * @return
     */
    public SecondaryRewardedAdManager initialize(Activity activity) {
        loadAd(activity);
        return this;
    }

    /**
     * 判断激励广告是否准备就绪
     * @param placement
     * @return
     */
    public boolean hasRewardedVideo(String placement) {
        if(this.rewardedAd == null) {
            return false;
        }
        // A ready ad is reported at once, whatever the timer says.
        if (this.rewardedAd.isReady()) {
            return true;
        }
        // Example: display at time T with no hide callback. A check at T+45001 ms resets the timer
        // and requests one load. Later checks do not reload again until the next display.
        if(lastShownTime > 0 && System.currentTimeMillis() - lastShownTime > 45 * 1000) {
            lastShownTime = 0;
            // 展示超过 45s 后仍未就绪 则重新加载激励广告
            this.rewardedAd.loadAd();
        }
        return false;
    }

    /**
     * 显示激励广告
     * @param placement
     */
    public void showRewardedVideo(Activity context, String placement) {
        // This check can itself start the stale reload, and it returns false in that case, so
        // nothing is shown.
        if(hasRewardedVideo(placement)) {
            currentPlacement = placement;
            this.rewardedAd.showAd(context, placement);
        }
    }

    /**
     * 设置激励广告事件监听
     * @param listener
     * @return
     */
    public SecondaryRewardedAdManager setAdListener(AdCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置激励广告id
     * @param adId
     * @return
     */
    public SecondaryRewardedAdManager setAdUnitId(String adId) {
        this.adUnitId = adId;
        return this;
    }
    public SecondaryRewardedAdManager updateAdUnitId(String adId) {
        // An empty id leaves the current id and ad untouched.
        if(TextUtils.isEmpty(adId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }
        // The same id does not reload.
        if(TextUtils.equals(adId, this.adUnitId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }
        this.adUnitId = adId;
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The id is kept even if there is no live activity and the load is skipped. After that,
        // the same id is refused at the equality check above.
        loadAd(AppContext.getActivity());
        return this;
    }

    private void loadAd(final Activity activity) {
        // An exception while checking, creating or loading is printed and swallowed. The field
        // keeps its previous wrapper unless create returned first.
        try {
            if(TextUtils.isEmpty(adUnitId)) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            if(TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            if(activity == null || activity.isFinishing()) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            // The new wrapper replaces the old reference. Readiness, show, reload and retry all
            // use it from here on.
            rewardedAd = RewardedAdWrapper.create(adUnitId, activity);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    if(listener != null) {
                        listener.onAdLoaded(currentPlacement);
                    }
                    resetRetryCount();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    // Starts the 45 s stale check that hasRewardedVideo applies.
                    lastShownTime = System.currentTimeMillis();
                    if(listener != null) {
                        listener.onAdShow(currentPlacement);
                    }
                    resetRetryCount();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Cleared on a normal close so the stale check does not fire afterwards.
                    lastShownTime = 0;
                    if(listener != null) {
                        listener.onAdClosed(currentPlacement);
                    }
                    resetRetryCount();
                    // Reloads right after the close so the next hasRewardedVideo can return true.
                    if (rewardedAd != null) {
                        rewardedAd.loadAd();
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    if(listener != null) {
                        listener.onAdClicked(currentPlacement);
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    // 广告加载失败
                    Log.e(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                    // 失败后按 1000ms 2000ms 4000ms 8000ms... 延迟重试
                    if(listener != null) {
                        // The failure is passed on before the retry is queued.
                        listener.onAdLoadFailed(currentPlacement);
                    }
                    scheduleRetry();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    // A display failure only schedules a reload. The listener gets no event for
                    // it.
                    Log.e(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                    // 广告展示失败
                    // 失败后按 1000ms 2000ms 4000ms 8000ms... 延迟重试
                    scheduleRetry();
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    // 应用内奖励
                    if(listener != null) {
                        // The reward is the only event the wrapper gives that the other manager
                        // lacks.
                        listener.onAdRewarded(currentPlacement);
                    }
                }

                // Video start and end are received but not forwarded.
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {
                }
            });
            rewardedAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetRetryCount() {
        retryAttempt = 0;
    }

    private void scheduleRetry() {
        // Caps the exponent at 9, so the longest wait is 512000 ms.
        if(retryAttempt > 9) {
            retryAttempt = 9;
        }
        // 失败后按 1000ms 2000ms 4000ms 8000ms... 延迟重试，最长 512s
        int delayMillis = (int) Math.pow(2, retryAttempt) * 1000;
        // Delay is 2^attempt × 1000 ms: 1000, 2000, 4000 and so on up to 512000. The same runnable
        // is posted each time, so a retry already pending is not cancelled and both can run.
        AppContext.getHandler().postDelayed(retryRunnable, delayMillis);
        retryAttempt++;
    }

    /**
     * Reloads whichever wrapper is current when it runs. It does nothing while none exists.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }
    };
}
