/*
 * Singleton that fronts the ad SDK for banner, interstitial and rewarded-video ads. `init` hands
 * the activity and banner container to the SDK and then registers one forwarding listener per ad
 * kind. Each forwarder does its own bookkeeping first and then relays the event to the app
 * listener stored in a field, if one is set. Show and click events are passed to `reportEvent`,
 * and video shows also advance a counter. The `has`, `show` and `hide` methods pass their
 * arguments straight to the SDK.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.dorlebex.sdk.api.structure.DorlebexSDK;
import com.dorlebex.sdk.api.structure.platforms.DorlebexPlayerListener;
import com.fenrotor.appgamebox.coalman.App;

import app.util.SystemUtils;
import strings.StringDecoder;

public class DorlebexAdManager {

    private static final String TAG = StringDecoder.decode(new byte[]{},"");
    /**
     * Created eagerly during class initialization, so every `getInstance` call returns this one
     * object.
     */
    private static final DorlebexAdManager instance=new DorlebexAdManager();
    private DorlebexAdManager() {
    }
    public static DorlebexAdManager getInstance() {
        return instance;
    }

    /**
     * The forwarders read these fields when each event arrives, not at registration. A setter call
     * therefore affects the next event whether it comes before or after `init`. While a field is
     * null, events of that kind stop after the internal bookkeeping.
     */
    private DorlebexPlayerListener bannerAdListener = null;
    private DorlebexPlayerListener interstitialAdListener = null;
    private DorlebexPlayerListener videoAdListener = null;
    private String rewardTag = "";
    /**
     * Counts video `onAdShow` events since the last `recordDailyAdShown`, which resets it to 0.
     */
    private int videoShowCount = 0;
    private int dailyAdCount = 0;

    // Returns true (and stores the current time) when the stored timestamp falls on an earlier day.
    private boolean isNewDay() {
        // A missing stored value reads as 0L, which is day 0. The first call on any later date
        // therefore returns true and stores the current time.
        long lastPushTime = SystemUtils.getLong(App.instance, StringDecoder.decode(new byte[]{},""), 0L);
        long curPushTime = System.currentTimeMillis();

        // Integer division by 86,400,000 ms gives whole days since the epoch in UTC, not local
        // time. For example, 172,799,999 ms gives day 1 and 172,800,000 ms gives day 2.
        int lastDay = (int) (lastPushTime / (1000 * 60 * 60 * 24));
        int curDay = (int) (curPushTime / (1000 * 60 * 60 * 24));
        if (curDay != lastDay) {
            // Saving here means the check also has a side effect. A second call on the same day
            // finds a matching day and returns false.
            SystemUtils.saveLong(App.instance, StringDecoder.decode(new byte[]{},""), curPushTime);
            return true;
        }
        return false;
    }

    private boolean underDailyLimit() {
        // Allows counts 0 through 4. Once five ads have been recorded, this returns false.
        return dailyAdCount < 5;
    }

    private void incrementVideoShowCount() {
        videoShowCount++;
    }

    /**
     * Clears the per-session video counter, raises the daily count by one and persists the new
     * value.
     */
    private void recordDailyAdShown() {
        videoShowCount = 0;
        dailyAdCount++;
        SystemUtils.saveInt(App.instance, StringDecoder.decode(new byte[]{},""), dailyAdCount);
    }

    /**
     * The SDK must receive the activity and banner container before the forwarders are registered
     * on it.
     */
    public void init(Activity act, ViewGroup banner) {
        DorlebexSDK.getInstance().init(act, banner);

        setupVideoAdListener(act);
        setupInterstitialAdListener(act);
        setupBannerAdListener(act, banner);
    }

    /**
     * The tag is passed to the SDK unchanged. The boolean comes directly from the SDK's readiness
     * check.
     */
    public boolean hasRewardedVideo(String tag) {
        return DorlebexSDK.getInstance().preVideoAd(tag);
    }

    public void showRewardedVideo(String tag) {
        DorlebexSDK.getInstance().openVideoAd(tag);
    }

    public boolean hasInterstitialAd(String tag) {
        return DorlebexSDK.getInstance().existloadChapingAd(tag);
    }

    public void showInterstitialAd(String tag) {
        DorlebexSDK.getInstance().playInterstitialAd(tag);
    }

    /**
     * `pos` goes to the SDK as is; no range check is done here.
     */
    public void showBannerAd(int pos) {
        DorlebexSDK.getInstance().openBannerAd(pos);
    }

    public void hideBannerAd() {
        DorlebexSDK.getInstance().closeBannerAd();
    }

    public void setBannerListener(DorlebexPlayerListener listener) {
        bannerAdListener = listener;
    }

    public void setInterstitialListener(DorlebexPlayerListener listener) {
        interstitialAdListener = listener;
    }

    public void setVideoListener(DorlebexPlayerListener listener) {
        videoAdListener = listener;
    }

    /**
     * Registers the video forwarder. Of the three forwarders, only this one tracks show counts.
     */
    private void setupVideoAdListener(Activity act) {
        DorlebexSDK.getInstance().setVideoAdListener(new DorlebexPlayerListener() {
            @Override
            public void onAdLoaded(String s) {
               if (videoAdListener != null){
                   videoAdListener.onAdLoaded(s);
               }
            }

            @Override
            public void onAdLoadFailed(String s) {
               if (videoAdListener != null){
                   videoAdListener.onAdLoadFailed(s);
               }
            }

            @Override
            public void onAdShow(String s) {
                // The counter and report run before the null check, so shows are counted even when
                // no app listener is set.
                incrementVideoShowCount();
                reportEvent(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
                if (videoAdListener != null){
                    videoAdListener.onAdShow(s);
                }
            }

            @Override
            public void onAdClicked(String s) {
                reportEvent(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
                if (videoAdListener != null){
                    videoAdListener.onAdClicked(s);
                }
            }

            @Override
            public void onAdRewarded(String s) {
                if (videoAdListener != null){
                    videoAdListener.onAdRewarded(s);
                }
            }

            @Override
            public void onAdClosed(String s) {
                if (videoAdListener != null){
                    videoAdListener.onAdClosed(s);
                }
            }
        });
    }

    /**
     * Interstitial forwarder. It reports shows and clicks like the others but keeps no count.
     */
    private void setupInterstitialAdListener(Activity act) {
        DorlebexSDK.getInstance().setInterstitialAdListener(new DorlebexPlayerListener() {
            @Override
            public void onAdLoaded(String s) {
                if (interstitialAdListener != null){
                    interstitialAdListener.onAdLoaded(s);
                }
            }

            @Override
            public void onAdLoadFailed(String s) {
                if (interstitialAdListener != null){
                    interstitialAdListener.onAdLoadFailed(s);
                }
            }

            @Override
            public void onAdShow(String s) {
                reportEvent(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
                if (interstitialAdListener != null){
                    interstitialAdListener.onAdShow(s);
                }
            }

            @Override
            public void onAdClicked(String s) {
                reportEvent(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
                if (interstitialAdListener != null){
                    interstitialAdListener.onAdClicked(s);
                }
            }

            @Override
            public void onAdRewarded(String s) {
                if (interstitialAdListener != null){
                    interstitialAdListener.onAdRewarded(s);
                }
            }

            @Override
            public void onAdClosed(String s) {
                if (interstitialAdListener != null){
                    interstitialAdListener.onAdClosed(s);
                }
            }
        });
    }

    /**
     * Banner forwarder. It has the same structure as the interstitial one, with every event
     * relayed to `bannerAdListener`.
     */
    private void setupBannerAdListener(Activity act, ViewGroup banner) {
        DorlebexSDK.getInstance().setBannerAdListener(new DorlebexPlayerListener() {
            @Override
            public void onAdLoaded(String s) {
                if (bannerAdListener != null){
                    bannerAdListener.onAdLoaded(s);
                }
            }

            @Override
            public void onAdLoadFailed(String s) {
                if (bannerAdListener != null){
                    bannerAdListener.onAdLoadFailed(s);
                }
            }

            @Override
            public void onAdShow(String s) {
                reportEvent(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
                if (bannerAdListener != null){
                    bannerAdListener.onAdShow(s);
                }
            }

            @Override
            public void onAdClicked(String s) {
                reportEvent(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
                if (bannerAdListener != null){
                    bannerAdListener.onAdClicked(s);
                }

            }

            // Reward events are forwarded for banners too, because the shared listener type
            // includes this callback.
            @Override
            public void onAdRewarded(String s) {
                if (bannerAdListener != null){
                    bannerAdListener.onAdRewarded(s);
                }
            }

            @Override
            public void onAdClosed(String s) {
                if (bannerAdListener != null){
                    bannerAdListener.onAdClosed(s);
                }
            }
        });
    }

    /**
     * Receives a category, action and label from the show and click callbacks of all three ad
     * kinds.
     */
    private void reportEvent(String eventCategory, String eventAction, String eventLabel) {
    }
}
