/*
 * Keeps one AppLovin MAX rewarded ad loaded through a wrapper held by a singleton and forwards its
 * events to an optional AdCallback. setPlacementId must come before init, which builds the wrapper
 * and its listener for the given activity; changePlacement rebuilds both for a new id. Failed
 * loads and failed displays schedule reloads with exponential backoff on the AppContext handler,
 * and a hidden ad triggers an immediate reload. hasRewardedVideo also reloads when an ad that was
 * displayed more than 45 seconds ago never reported being hidden. The revenue and network name of
 * the last loaded ad are kept for callers.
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

public class RewardedAdManager {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final RewardedAdManager instance = new RewardedAdManager();

    // 激励视频管理器
    private RewardedAdWrapper rewardedAd;
    private double revenue = 0;
    private String networkName = null;
    /**
     * Set by show just before showAd. Every listener callback reports this value, so events that
     * arrive before any show carry its initial value.
     */
    public static String currentPlacement = "";
    private String placementId = "";
    /**
     * Exponent for the backoff delay; scheduleRetry clamps it to 9, and a load, display or hide
     * resets it to 0.
     */
    private int retryAttempt = 0;
    /**
     * Time of the last onAdDisplayed, reset to 0 by onAdHidden, so a non-zero value means a
     * display that has not closed.
     */
    private long lastShownTime = 0L;

    private AdCallback listener = null;

    public static RewardedAdManager getInstance() {
        return instance;
    }

    private RewardedAdManager() {
    }

    public RewardedAdManager init(Activity activity) {
        loadAd(activity);
        return this;
    }

    // 是否有激励视频
    public boolean hasRewardedVideo(String placementId) {
        if (rewardedAd == null)
            return false;
        if (rewardedAd.isReady()) {
            return true;
        } else {
            if (lastShownTime > 0 && (System.currentTimeMillis() - lastShownTime) > 45 * 1000) {
                lastShownTime = 0L;
                rewardedAd.loadAd();
            }
            return false;
        }
    }

    // 显示激励视频
    public void show(Activity activity, String placementId) {
        // Records the placement and shows only when an ad is ready; otherwise nothing is shown,
        // though the check may have started a reload.
        if (hasRewardedVideo(placementId)) {
            currentPlacement = placementId;
            rewardedAd.showAd(activity, placementId);
        }
    }

    // 设置监听器
    public RewardedAdManager setListener(AdCallback listener) {
        this.listener = listener;
        return this;
    }

    // 设置占位符ID
    public RewardedAdManager setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    // 广告切换
    public RewardedAdManager changePlacement(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        } else if (TextUtils.equals(placementId, this.placementId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.placementId = placementId;
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            // Loads at once against the activity from AppContext, replacing the current wrapper
            // and listener.
            loadAd(AppContext.getActivity());
        }
        return this;
    }

    // 加载广告
    private void loadAd(Activity activity) {
        // Any exception while building or loading is printed and swallowed, so a failed call
        // leaves no error for the caller.
        try {
            if (TextUtils.isEmpty(placementId)) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }

            if (TextUtils.equals(placementId, StringDecoder.decode(new byte[]{}, ""))) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }

            if (activity == null || activity.isFinishing()) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }

            rewardedAd = RewardedAdWrapper.create(placementId, activity);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad) {
                    revenue = ad.getRevenue();
                    networkName = ad.getNetworkName();
                    if (null != listener) {
                        listener.onAdLoaded(currentPlacement);
                    }
                    // 重置重试次数
                    resetRetryAttempt();
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                    // Cleared so getRevenue and getNetworkName do not report values from an older
                    // load.
                    revenue = 0;
                    networkName = null;
                    if (null != listener) {
                        listener.onAdLoadFailed(currentPlacement);
                    }
                    // 加载失败重试
                    scheduleRetry();
                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                    lastShownTime = System.currentTimeMillis();
                    if (null != listener) {
                        listener.onAdShow(currentPlacement);
                    }
                    // 重置重试次数
                    resetRetryAttempt();
                }

                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                    Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                    // 重试
                    scheduleRetry();
                }

                @Override
                public void onAdHidden(final MaxAd ad) {
                    lastShownTime = 0L;
                    if (null != listener) {
                        listener.onAdClosed(currentPlacement);
                    }
                    // 重置重试次数
                    resetRetryAttempt();
                    // 重新加载广告
                    if (rewardedAd != null) {
                        rewardedAd.loadAd();
                    }
                }

                @Override
                public void onAdClicked(final MaxAd ad) {
                    if (null != listener) {
                        listener.onAdClicked(currentPlacement);
                    }
                }

                @Override
                public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                    if (null != listener) {
                        listener.onAdRewarded(currentPlacement);
                    }
                }

                @Override
                public void onRewardedVideoStarted(MaxAd maxAd) {
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd maxAd) {
                }
            });
            rewardedAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 重置重试次数
    private void resetRetryAttempt() {
        retryAttempt = 0;
    }

    /**
     * The delay is 2^retryAttempt seconds: attempt 0 waits 1000 ms and attempt 3 waits 8000 ms.
     * The counter is clamped to 9 before use, so the longest wait is 512000 ms. Each call posts
     * the same Runnable, so repeated failures can queue several reloads.
     */
    private void scheduleRetry() {
        if (retryAttempt > 9) {
            retryAttempt = 9;
        }
        //Calculate the delay, 2^n (i.e., 1,2,4,8,16,32s, etc), up to 512s
        long delayMillis = (int) Math.pow(2, retryAttempt) * 1000;

        AppContext.getHandler().postDelayed(retryRunnable, delayMillis);

        retryAttempt++;
    }

    /**
     * Reads rewardedAd when it runs, so a retry fired after changePlacement reloads the newest
     * wrapper.
     */
    private final Runnable retryRunnable = new Runnable() {

        @Override
        public void run() {
            // 重新加载广告
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }
    };

    /**
     * Returns the stored revenue multiplied by 1000: a stored 0.002 is returned as 2.0.
     */
    public double getRevenue() {
        return revenue * 1000;
    }

    public String getNetworkName() {
        return networkName;
    }
}
