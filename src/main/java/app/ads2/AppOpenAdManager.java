/*
 * Loads and shows one AppLovin MAX app-open ad for the whole process through a single eagerly
 * built instance. The host must call init with the Application and setAdUnitId before anything
 * loads. It must also forward activity start, resume and destroy events so that currentActivity
 * tracks the visible screen, which isAdReady requires. onStart and show request ads only once the
 * AppLovin SDK reports itself initialized. The listener attached in loadAd reloads after a hide or
 * a display failure and forwards display, click and close events to an optional AdCallback.
 */
package app.ads2;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

import ads3.AdEventTracker;
import ads.AdCallback;
import strings.StringDecoder;

public class AppOpenAdManager {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    // 应用开启管理器
    // For convenience, we've created this class to load and show app open ads
    private static AppOpenAdManager instance = new AppOpenAdManager();
    private MaxAppOpenAd appOpenAd;
    /**
     * Set true in onAdDisplayed and false in onAdHidden; while it is true, loadIfReady starts no
     * load.
     */
    private static boolean isShowingAd = false;
    private Application application;
    private String adUnitId = "";
    private Activity currentActivity = null;
    private AdCallback listener = null;

    public static AppOpenAdManager getInstance() {
        return instance;
    }

    private AppOpenAdManager() {
    }

    /**
     * Must run first, because loadIfReady, show and loadAd all return early while application is
     * null; returns this for chaining.
     */
    public AppOpenAdManager init(Application application) {
        this.application = application;
        return this;
    }

    // 设置广告单元id
    public AppOpenAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    // 广告id切换
    public AppOpenAdManager changeAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        } else if (TextUtils.equals(adUnitId, this.adUnitId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.adUnitId = adUnitId;
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            appOpenAd = null;
        }
        return this;
    }

    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    /**
     * Clears the reference only when the destroyed activity is the one held, so a newer activity
     * already recorded by onActivityStarted survives.
     */
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public void onStart() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        loadIfReady();
    }

    /**
     * Loads only when the SDK is initialized, no ad is on screen, and there is no ad object or the
     * existing one is not ready.
     */
    private void loadIfReady() {
        if (application != null && AppLovinSdk.getInstance(application).isInitialized()) {
            // 如果不在展示就加载广告
            if (!isShowingAd) {
                if (appOpenAd == null || !appOpenAd.isReady()) {
                    loadAd();
                }
            }
        }
    }

    // 当前广告是否准备完毕
    public boolean isAdReady() {
        // Needs both a loaded ad and a known activity, so it returns false while currentActivity
        // is null even if the ad has finished loading.
        return appOpenAd != null && appOpenAd.isReady() && currentActivity != null;
    }

    // 展示广告，如果不存在就去重新加载
    public void show() {
        if (application != null && AppLovinSdk.getInstance(application).isInitialized()) {
            // While an ad is on screen or none is ready, show requests a load instead of
            // displaying anything.
            if (isShowingAd || !isAdReady()) {
                loadAd();
            } else {
                appOpenAd.showAd();
            }
        }
    }

    // 加载应用开放广告
    public void loadAd() {
        if (application == null) {
            return;
        }
        // An empty id, or one equal to a value decoded by StringDecoder, stops loading here.
        if (TextUtils.isEmpty(adUnitId) || TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }

        // Skips everything when a loaded ad and an activity are both present, so repeated calls do
        // not restart a finished load.
        if (!isAdReady()){ // 已经准备好就不要重复去加载了
            if (!AppLovinSdk.getInstance(application).isInitialized()) {
                return;
            }

            // A new ad object and listener are built only when none exists or the current one is
            // not ready. When the ad is ready but no activity is known, the existing object is
            // kept and loadAd is called on it again below.
            if (appOpenAd == null || !appOpenAd.isReady()) {
                appOpenAd = new MaxAppOpenAd(adUnitId, application);
                appOpenAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(final MaxAd ad) {
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getCode() + StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                    }

                    @Override
                    public void onAdDisplayed(final MaxAd ad) {
                        // Marks the ad as on screen so that onStart does not start a load during
                        // display.
                        isShowingAd = true;
                        AdEventTracker.trackAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
                        if (null != listener) {
                            listener.onAdShow("");
                        }
                    }

                    @Override
                    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getCode() + StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                        loadAd(); // 展示失败，重新加载
                    }

                    @Override
                    public void onAdHidden(final MaxAd ad) {
                        // The flag is cleared before the reload so later onStart calls can load
                        // again; the callback learns of the close only after the reload has been
                        // requested.
                        isShowingAd = false;
                        loadAd(); // 重新加载
                        if (null != listener) {
                            listener.onAdClosed("");
                        }
                    }

                    @Override
                    public void onAdClicked(final MaxAd ad) {
                        AdEventTracker.trackAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
                        if (null != listener) {
                            listener.onAdClicked("");
                        }
                    }
                });
            }

            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adUnitId);
            appOpenAd.loadAd();
        }
    }

    /**
     * Callbacks from this manager always receive an empty placement string.
     */
    public void setListener(AdCallback listener) {
        this.listener = listener;
    }
}
