/*
 * Acts as one process-wide facade over the ad, billing, attribution, event-reporting and
 * network-throttling subsystems, exposing them as chainable methods on a single eagerly created
 * instance. Setup runs in two phases: init(Application) configures the subsystems once in the main
 * process and registers lifecycle observers, then init(Activity, ViewGroup) shows the banner and
 * wires the ad, icon, GSpace, offer-wall and billing callbacks from AdsManager and BillingBridge
 * to listener fields held here. Those listener fields are the shared state; each forwarding
 * callback reads its field when an event arrives and drops the event if it is null, so setters may
 * run before or after wiring. Most other methods pass straight through to one subsystem, several
 * of them gated by AdConfig.isSelteRaEnabled().
 */
package com.dorlebex.sdk.api.structure;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.lifecycle.ProcessLifecycleOwner;

import ads.AdsManager;
import app.attribution.AttributionTracker;
import app.core2.AppState;
import app.core2.BillingBridge;
import app.core2.BillingConfig;
import app.core2.BillingListener;
import bridge.BridgeListener;
import gspace.GSpaceListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.dorlebex.sdk.api.structure.platforms.IOnFeedViewEventListener;
import com.dorlebex.sdk.api.structure.platforms.DorlebexPlayerListener;
import com.unity3d.sdk.core.netopt.netopt.NetOptCtrl;
import app.settings.ConfigManager;
import device.info.DeviceUtils;
import reporting.ErrorReporter;
import app.ads2.AdEventListener;
import app.text.AdConfig;
import com.fenrotor.appgamebox.coalman.AdsSdk;
import ads.AdCallback;
import app.analytics.revenue.AdRevenueTracker;
import ads.mediation.AdMediationManager;
import app.seltera.SelteRaManager;
import app.seltera.NetStateListener;
import dorlebex.ads.offerwall.OfferWallListener;
import app.report.AccountInfo;
import app.report.EventTracker;
import app.report.Logger;
import app.ads3.RetentionTracker;
import ads.revenue.RevenueTracker;
import app.attribution.SessionCounter;
import strings.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no constructor logic; all setup happens in the init overloads, and the isInit flag guards
 * only the Application-level one.
 */
public class DorlebexSDK {

    /**
     * Log tag used by every Log call here; it is computed once per instance at construction, and
     * since only one instance exists, once per process.
     */
    private final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Becomes true only at the end of a main-process init(Application); an early return from a
     * secondary process leaves it false, so a later call there repeats the process check.
     */
    private boolean isInit = false;
    /**
     * Cached result of isDebug, read by setSelteRaConfig and setEngineConfig to decide whether to
     * log raw arguments; stays false until init(Application) runs in the main process.
     */
    private boolean mIsDebug = false;


    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final DorlebexSDK instance = new DorlebexSDK();

    public static DorlebexSDK getInstance() {
        return instance;
    }

    /**
     * Private so the only instance is the one from getInstance.
     */
    private DorlebexSDK() {


    }

    /**
     * Enable/disable verbose SDK logging.
     */
    public void setVerboseLogging(boolean enabled) {
        Logger.setEnabled(enabled);
    }

    /**
     * Reads FLAG_DEBUGGABLE from the manifest-derived ApplicationInfo, so it reflects the build's
     * debuggable setting, not whether a debugger is attached; e.g. flags with bit 0x2 set gives
     * true.
     */
    public boolean isDebug(Context ctx) {
        ApplicationInfo appInfo = ctx.getApplicationInfo();
        return (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public DorlebexSDK init(Application application) {
        // Convenience entry point: logs, then delegates to the two-argument overload with a
        // decoded value as cdk.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        return init(application, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Runs the full setup once, in the main process only; ConfigManager is initialised before the
     * trackers because they read region, app id and host from it. Returns this for chaining, and a
     * repeat call after success returns at once without registering lifecycle callbacks again.
     */
    @Deprecated
    public DorlebexSDK init(Application application, String cdk) {

        // Stops a second call from adding the lifecycle callbacks and observer again.
        if (isInit) {
            return this;
        }

        // Done before the process check, so AppUtils holds the Application even in secondary
        // processes where the rest of setup is skipped.
        AppUtils.setApplication(application);

        // Secondary processes of the app return here with isInit still false.
        if (!DeviceUtils.isMainProcess(application)) {
            return this;
        }
        mIsDebug = isDebug(application);
        AppUtils.init(application);

        // Must come before the steps below, which read app id, host and settings from
        // ConfigManager.
        ConfigManager.getInstance().init();

        // Logged right after ConfigManager.init, so region, app id, host and settings shown are
        // the freshly loaded values.
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + ConfigManager.getInstance().getRegion());
        Logger.v(TAG, ConfigManager.getInstance().getAppId() + StringDecoder.decode(new byte[]{}, "") + ConfigManager.getInstance().getHost() + StringDecoder.decode(new byte[]{}, "") + ConfigManager.getInstance().getSettings().toString());

        //安装来源收集初始化
        AdsSdk.getInstance().init(application);

        //上报收集初始化
        EventTracker.init(application, cdk);

        // Error reporting receives the same configured host that was just logged.
        ErrorReporter.init(application, ConfigManager.getInstance().getHost());

        AttributionTracker.init(application, ConfigManager.getInstance().getAppId());

        AdsManager.getInstance().init(application);

        // Throttling and its listener are installed only when AdConfig enables them; otherwise
        // selteRaListener is never called.
        if (AdConfig.isSelteRaEnabled()) {
            //启动节流
            SelteRaManager.getInstance().init(application);
            // Turns each throttle-state change into one of two decoded strings passed to
            // selteRaListener.onAdLoaded.
            SelteRaManager.getInstance().addListener(new NetStateListener() {
                @Override
                public void onStateChanged(boolean isThrottled) {
                    // The field is read at each change, so a listener set after init still
                    // receives later changes; with none set the change is dropped.
                    if (DorlebexSDK.this.selteRaListener != null) {
                        String arg;
                        if (isThrottled) {
                            arg = StringDecoder.decode(new byte[]{}, "");
                        } else {
                            arg = StringDecoder.decode(new byte[]{}, "");
                        }
                        DorlebexSDK.this.selteRaListener.onAdLoaded(arg);
                    }
                }
            });
        }

        // Both revenue trackers are initialised here, before init(Activity, ViewGroup) attaches
        // the onRevenue handler that calls them.
        AdRevenueTracker.getInstance().init();

        RevenueTracker.getInstance().init();

        //生命周期监听
        application.registerActivityLifecycleCallbacks(new LifecycleListener());
        // Registered last, just before isInit is set; because repeat calls return at the isInit
        // check, the Activity callbacks and process observer are added once per process.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());

        isInit = true;
        return this;
    }

    /**
     * Second setup phase, taking the launching Activity and the container for the banner. It has
     * no isInit guard, so each call logs an app start, shows the banner and registers the
     * callbacks again; the try blocks are independent, so a failure in one step does not stop the
     * later ones.
     */
    public DorlebexSDK init(Activity activity, final ViewGroup container) {

        // Records the Activity in AppUtils before the app-start event is logged.
        AppUtils.setActivity(activity);

        //一次启动
        EventTracker.onAppStart(activity);

        try {
            // Double-brace initialisation builds an anonymous HashMap subclass holding two decoded
            // key/value pairs for the event logged next.
            HashMap<String, Object> map = new HashMap<String, Object>() {
                {
                    put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }
            };

            EventTracker.logMapEvent(StringDecoder.decode(new byte[]{}, ""), map);
        } catch (Exception e) {
            // A failure here only skips this event; banner and callback setup still run.
            e.printStackTrace();
        }

        try {
            // Shares a try with setEventListener, so if showBannerAd throws, the revenue handler
            // below is not attached by this call.
            AdsManager.getInstance().showBannerAd(activity, container);
            // Each revenue payload from mediation is passed as the same raw string to both revenue
            // trackers.
            AdMediationManager.setEventListener(new AdEventListener() {
                @Override
                public void onRevenue(String content) {
                    //广告中台上报中联
                    AdRevenueTracker.getInstance().trackRevenue(content);

                    RevenueTracker.getInstance().reportRevenue(content);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each ad format gets its own AdCallback that forwards to the matching listener field; the
        // field is read per event, so a null field drops that event and a later setter takes
        // effect on the next one.
        try {

            //注册全部的回调的
            AdsManager.getInstance().setRewardedCallback(new AdCallback() {
                @Override
                public void onAdLoaded(String data) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdLoaded(data);
                    }
                }

                @Override
                public void onAdLoadFailed(String data) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdLoadFailed(data);
                    }
                }

                @Override
                public void onAdShow(String data) {

                    // A rewarded show also calls RetentionTracker.trackLaunch before the app
                    // listener is told, and this happens even when no listener is set.
                    RetentionTracker.getInstance().trackLaunch();

                    if (videoAdListener != null) {
                        videoAdListener.onAdShow(data);
                    }
                }

                @Override
                public void onAdClicked(String data) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdClicked(data);
                    }
                }

                @Override
                public void onAdRewarded(String data) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdRewarded(data);
                    }
                }

                @Override
                public void onAdClosed(String data) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdClosed(data);
                    }
                }
            });

            // Interstitial events map one to one onto the same-named methods of
            // interstitialAdListener.
            AdsManager.getInstance().setInterstitialCallback(new AdCallback() {
                @Override
                public void onAdLoaded(String data) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdLoaded(data);
                    }
                }

                @Override
                public void onAdLoadFailed(String data) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdLoadFailed(data);
                    }
                }

                @Override
                public void onAdShow(String data) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdShow(data);
                    }
                }

                @Override
                public void onAdClicked(String data) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdClicked(data);
                    }

                }

                @Override
                public void onAdRewarded(String data) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdRewarded(data);
                    }

                }

                @Override
                public void onAdClosed(String data) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdClosed(data);
                    }

                }
            });

            // Banner events map one to one onto the same-named methods of bannerAdListener.
            AdsManager.getInstance().setBannerCallback(new AdCallback() {
                @Override
                public void onAdLoaded(String data) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdLoaded(data);
                    }
                }

                @Override
                public void onAdLoadFailed(String data) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdLoadFailed(data);
                    }
                }

                @Override
                public void onAdShow(String data) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdShow(data);
                    }
                }

                @Override
                public void onAdClicked(String data) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdClicked(data);
                    }
                }

                @Override
                public void onAdRewarded(String data) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdRewarded(data);
                    }

                }

                @Override
                public void onAdClosed(String data) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdClosed(data);
                    }

                }
            });

            // The icon bridge has a different callback shape: onImpression goes to onAdShow,
            // onClick to onAdClicked, onClosed to onAdRewarded and onReward to onAdLoaded, so the
            // app listener sees these events under those method names.
            AdsManager.getInstance().setBridgeListener(new BridgeListener() {
                @Override
                public void onImpression(String s) {
                    if (iconAdListener != null) {
                        iconAdListener.onAdShow(s);
                    }
                }

                @Override
                public void onClick(String s) {
                    if (iconAdListener != null) {
                        iconAdListener.onAdClicked(s);
                    }
                }

                @Override
                public void onClosed(String s) {
                    if (iconAdListener != null) {
                        iconAdListener.onAdRewarded(s);
                    }

                }

                @Override
                public void onReward(String s) {
                    if (iconAdListener != null) {
                        iconAdListener.onAdLoaded(s);
                    }

                }
            });

            // GSpace results carry only a code, delivered through onAdRewarded of
            // gSpaceAdListener.
            AdsManager.getInstance().setGSpaceListener(new GSpaceListener() {
                @Override
                public void onResult(String code) {
                    if (gSpaceAdListener != null) {
                        gSpaceAdListener.onAdRewarded(code);
                    }
                }
            });

            // Offer completion arrives as onAdRewarded and failure as onAdLoadFailed, each with
            // the placement.
            AdsManager.getInstance().setOfferWallListener(new OfferWallListener() {
                @Override
                public void onOfferCompleted(String placement) {
                    if (offerWallCallBackListener != null) {
                        offerWallCallBackListener.onAdRewarded(placement);
                    }
                }

                @Override
                public void onOfferFailed(String placement) {
                    if (offerWallCallBackListener != null) {
                        offerWallCallBackListener.onAdLoadFailed(placement);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Billing is bound to this Activity; BillingListener events are renamed to
        // IOnFeedViewEventListener methods, and successful purchase updates also drive the two
        // tracking helpers below, independent of billingListener.
        try {
            //google支付初始化， 回调监听
            BillingBridge.init(activity, new BillingListener() {
                @Override
                public void onPurchase(String productId, String data) {
                    if (billingListener != null) {
                        billingListener.iapBiliBuy(productId, data);
                    }
                }

                @Override
                public void onPurchasesRestored(String data) {
                    if (billingListener != null) {
                        billingListener.subsBiliBuy(data);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (billingListener != null) {
                        billingListener.biliBuyResult(errorCode);
                    }
                }

                @Override
                public void onReady() {
                    if (billingListener != null) {
                        billingListener.requestBiliBuyInfoFinish();
                    }
                }

                // Only response code 0, OK in the billing library, is handled; other codes are
                // ignored, and an OK result with a null purchase is dropped.
                @Override
                public void onPurchaseUpdated(BillingResult result, Purchase purchase, String sku) {
                    //支付成功
                    if (result.getResponseCode() == 0) {
                        if (purchase == null) {
                            return;
                        }

                        try {
                            // The first SKU is taken as the priced item; with an empty list
                            // skuItem stays empty and both tracking helpers return early.
                            ArrayList<String> skuList = purchase.getSkus();
                            String skuItem = "";
                            if (skuList.size() > 0) {
                                skuItem = skuList.get(0);
                            }
                            ///adjust上报
                            if (!TextUtils.isEmpty(purchase.getOrderId())) {
                                trackAdjustEvent(purchase, sku, skuItem);
                            }

                            ///fb上报
                            if (!AdConfig.isFacebookDisabled()) {
                                trackFacebookEvent(purchase, sku, skuItem);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public String mediationSdk(){
        // Returns whatever identifier AdMediationManager reports for the active mediation SDK.
        return AdMediationManager.mediationSdk();
    }

    public DorlebexSDK useSelteRa(boolean isNativeUse) {
        // Turns EventTracker collection on or off from the flag and returns this for chaining;
        // throttling state is not changed here.
        EventTracker.setCollectionEnabled(isNativeUse);
        return this;
    }

    /**
     * Listener fields read by the callbacks wired in both init overloads; each starts null, which
     * drops that kind of event, and a new assignment applies from the next event dispatched.
     */
    private DorlebexPlayerListener bannerAdListener = null;
    private DorlebexPlayerListener interstitialAdListener = null;
    private DorlebexPlayerListener videoAdListener = null;
    private DorlebexPlayerListener iconAdListener = null;
    private DorlebexPlayerListener gSpaceAdListener = null;
    /**
     * Billing events use a different listener type from the ad listeners.
     */
    private IOnFeedViewEventListener billingListener = null;
    private DorlebexPlayerListener offerWallCallBackListener = null;
    private DorlebexPlayerListener selteRaListener = null;

    /**
     * 设置banner广告监听
     *
     * @param bannerAdListener
     * @return
     */
    public DorlebexSDK setBannerAdListener(final DorlebexPlayerListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
        return this;
    }


    /**
     * 设置插屏广告监听
     *
     * @param interstitialAdListener
     * @return
     */
    public DorlebexSDK setInterstitialAdListener(final DorlebexPlayerListener interstitialAdListener) {
        this.interstitialAdListener = interstitialAdListener;
        return this;
    }


    /**
     * 设置激励广告监听
     *
     * @param videoAdListener
     * @return
     */
    public DorlebexSDK setVideoAdListener(final DorlebexPlayerListener videoAdListener) {
        this.videoAdListener = videoAdListener;
        return this;
    }

    /**
     * 设置支付监听
     *
     * @param listener
     * @return
     */
    public DorlebexSDK setBillingListener(IOnFeedViewEventListener listener) {
        this.billingListener = listener;
        return this;
    }

    /**
     * 视频广告是否可用
     *
     * @param placement
     * @return
     */
    public boolean preVideoAd(String placement) {
        // Availability check only; it neither loads nor shows an ad.
        return AdsManager.getInstance().hasRewardedVideo(placement);
    }

    /**
     * 视频广告轮询拉取
     */
    public void logVideoRewardAd(String placement) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdsManager.getInstance().reportRewardedRequest(placement);
    }

    /**
     * 视频广告立即拉起
     *
     * @return
     */
    public boolean touchVideoRewardAd(String placement) {
        // The show request is reported before availability is checked, so it is counted even when
        // no ad is ready and false is returned.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        //调用广告中台，传递进去code
        AdsManager.getInstance().reportRewardedShow(placement);

        if (AdsManager.getInstance().hasRewardedVideo(placement)) {
            // The show is posted to AppUtils' handler and runs later, so true means an ad was
            // available and a show was queued, not that it was displayed.
            AppUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AdsManager.getInstance().showVideoAd(placement);
                }
            });
            return true;
        }

        return false;
    }

    /**
     * 视频广告主动拉取
     */
    public void openVideoAd(String placement) {
        // Unlike touchVideoRewardAd, this neither checks availability nor reports the show request
        // first.
        AdsManager.getInstance().showRewardedVideo(placement);
    }

    /**
     * 插屏广告缓存
     *
     * @return
     */
    public boolean existloadChapingAd(String placement) {
        // Reports readiness only; loading is left to AdsManager.
        return AdsManager.getInstance().isInterstitialReady(placement);
    }

    /**
     * 插屏广告主动拉取
     */
    public void playInterstitialAd(String placement) {
        AdsManager.getInstance().showInterstitialAd(placement);
    }

    /**
     * 开启Banner
     *
     * @param gravity
     */
    public void openBannerAd(int gravity) {
        AdsManager.getInstance().showBanner(gravity);
    }

    /**
     * 关闭Banner
     */
    public void closeBannerAd() {
        AdsManager.getInstance().destroyBanners();
    }

    public boolean isBillingTestPackName(Context context) {
        return BillingConfig.isBillingTestPackName(context);
    }


    /**
     * by name 格式
     *
     * @param eveName
     */
    public void trackEveByKey(String eveName) {
        AttributionTracker.logEventByName(eveName);
    }

    /**
     * EveName为adjust设置的上报字段名
     *
     * @param eveNameMap
     */
    public void adjustSetTrackEventTokenMap(Map<String, String> eveNameMap) {
        // Global params are set even when the map is empty; only a non-empty map increments the
        // session counter.
        AttributionTracker.setGlobalParams(eveNameMap);

        if (!eveNameMap.isEmpty()) {
            SessionCounter.getInstance().incrementSession();
        }
    }

    /**
     * 累计收集日志
     *
     * @param eventName
     * @param count
     */
    public void logcatEveUser(String eventName, int count) {
        EventTracker.logEventWithCount(eventName, count);
    }

    /**
     * 状态缓存
     *
     * @param eventName
     * @param value
     */
    public void logcatStatusUser(String eventName, String value) {
        EventTracker.logEventWithValue(eventName, value);
    }

    /**
     * 拼接用户数据
     *
     * @param eventName
     * @param value
     */
    public void logcatNormal(String eventName, String value) {
        EventTracker.logPageEvent(eventName, value);

    }

    /**
     * 拼接用户数据
     *
     * @param eveName
     * @param eveBusniessJson
     * @param isMustSucc
     */
    public void logcatNormal(String eveName, JSONObject eveBusniessJson, boolean isMustSucc) {
        // The JSON object and the must-succeed flag are passed unchanged to EventTracker.
        EventTracker.sendJsonEventFlag(eveName, eveBusniessJson, isMustSucc);
    }

    /**
     * 自动补充
     *
     * @param eveName
     * @param jsonValueStr
     */
    public void logcatNormalStr(String eveName, String jsonValueStr) {
        EventTracker.logJsonStringEvent(eveName, jsonValueStr);
    }

    /**
     * 用户邀请
     *
     * @param facility
     * @param txt
     */
    public void logUserInvite(String facility, String txt) {
        EventTracker.logUserInvite(facility, txt);
    }

    /**
     * 上报默认数据
     */
    public void effectiveFX() {
        EventTracker.logDefaultEvent();
    }


    /**
     * 执行onStart调用
     *
     * @param activity
     */
    public void onStart(Activity activity) {
        // Lifecycle forwarding to NetOptCtrl happens only when AdConfig enables throttling;
        // otherwise onStart does nothing.
        if (AdConfig.isSelteRaEnabled()) {
            NetOptCtrl.getInstance().onActivityStarted(activity);
        }
    }

    /**
     * 执行onResume调用
     *
     * @param activity
     */
    public void onResume(Activity activity) {

        // Forwards to error reporting, billing, attribution and mediation in that order, then to
        // NetOptCtrl when throttling is enabled.
        ErrorReporter.onResume(activity);

        //谷歌上报
        BillingBridge.onResume(activity);

        AttributionTracker.onResume();

        //中台onResume
        AdMediationManager.onResume(activity);

        if (AdConfig.isSelteRaEnabled()) {
            NetOptCtrl.getInstance().onActivityResumed(activity);
        }
    }

    /**
     * 执行onPause调用
     *
     * @param activity
     */
    public void onPause(Activity activity) {

        // Has no billing or NetOptCtrl step, unlike onResume.
        ErrorReporter.onPause(activity);

        AttributionTracker.onPause();

        //中台onPause
        AdMediationManager.onPause(activity);
    }

    /**
     * 执行onDestroy调用
     *
     * @param activity
     */
    public void onDestroy(Activity activity) {

        //谷歌上报
        BillingBridge.onDestroy(activity);

        // Billing teardown above runs unconditionally; the NetOptCtrl call is gated like the other
        // lifecycle hooks.
        if (AdConfig.isSelteRaEnabled()) {
            NetOptCtrl.getInstance().onActivityDestroyed(activity);
        }
    }


    /**
     * onActivityResult执行调用
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (AdConfig.isSelteRaEnabled()) {
            // Activity results reach NetOptCtrl only with throttling enabled; nothing else here
            // consumes them.
            NetOptCtrl.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * 打开中台调试器
     *
     * @param activity
     */
    public void showMediationDebugger(Activity activity) {
        AdMediationManager.showMediationDebugger(activity);
    }

    /**
     * 登录成功之后的执行语句
     *
     * @param userId
     */
    public void loginSucc(String userId) {
        // Only the user id goes to billing; the URL overloads below configure event reporting
        // instead.
        BillingBridge.setUserId(userId);
    }

    /**
     * 登录成功之后的执行语句
     *
     * @param baseUrl
     * @param pathUrl
     */
    public void loginSucc(String baseUrl, String pathUrl) {
        // Points EventTracker at the given server, then asks AdsSdk to refresh the install
        // referrer.
        EventTracker.setServerUrl(baseUrl, pathUrl);
        AdsSdk.getInstance().refreshReferrer();
    }

    /**
     * 登录成功之后的执行语句
     *
     * @param userId
     * @param baseUrl
     * @param pathUrl
     */
    public void loginSucc(long userId, String baseUrl, String pathUrl) {
        // Same as the two-URL form, but also hands the numeric user id to EventTracker.
        EventTracker.setCustomServer(userId, baseUrl, pathUrl);
        AdsSdk.getInstance().refreshReferrer();
    }

    /**
     * 拉取购买记录
     */
    public void requestBiliPurchaseHis() {
        BillingBridge.queryPurchases();
    }

    /**
     * 拉取订单信息
     *
     * @param iapInfo
     * @param subsInfo
     */
    public void requestBiliProductInfos(String[] iapInfo, String[] subsInfo) {
        BillingBridge.querySkus(iapInfo, subsInfo);
    }

    public boolean isSuccBili() {
        // Reports BillingBridge readiness; the product and price queries below depend on it.
        return BillingBridge.isReady();
    }

    /**
     * 启动订单流程
     *
     * @param skus
     */
    public void startBiliFlow(String skus) {
        BillingBridge.checkProduct(skus);
    }

    /**
     * 启动订阅流程
     *
     * @param skus
     * @param token
     * @param vendor_sku
     */
    public void startBiliFlow(String skus, String token, String vendor_sku) {
        BillingBridge.checkPurchase(skus, token, vendor_sku);
    }

    /**
     * 拉取订单信息
     *
     * @param sku
     * @return
     */
    public String getBiliProductPrice(String sku) {
        return BillingBridge.getSkuPrice(sku);
    }

    /**
     * 拉取订单折扣之前的总价
     *
     * @param sku
     * @return
     */
    public String getBiliProductBeforePrice(String sku) {
        return BillingBridge.getSkuOriginalPrice(sku);
    }

    /**
     * 获取支付渠道支付总值，不包含优惠
     *
     * @param sku
     * @return
     */
    public double getBillingPriceAmount(String sku) {
        // Converts micro-units to currency units by dividing by one million as a double, avoiding
        // integer truncation; e.g. 1990000 micros gives 1.99.
        long value = BillingBridge.getSkuPriceMicros(sku);
        return value / 1000000.0;
    }

    /**
     * 获取支付渠道支付总值，不包含优惠
     *
     * @param sku
     * @return
     */
    public long getBillingPriceAmountMicros(String sku) {
        // Raw micro-units, for callers that want exact integer arithmetic.
        return BillingBridge.getSkuPriceMicros(sku);
    }

    /**
     * 获取支付渠道支付币种
     *
     * @param sku
     * @return
     */
    public String getBillingPriceCurrencyCode(String sku) {
        return BillingBridge.getSkuPriceCurrencyCode(sku);
    }

    public void logAd(String placement, String ad_platform, String ad_source, String ad_format_type, String ad_unit_id, double revenue, String currency, String network_placement, String happen_time, String adUnitId) {

        // Every argument is passed through unchanged, including both unit id parameters.
        EventTracker.logAd(placement, ad_platform, ad_source, ad_format_type, ad_unit_id, revenue, currency, network_placement, happen_time, adUnitId);

    }

    /**
     * icon广告拉取展现
     */
    public void smallStepShowIconAd(String placement, int x, int y, int w, int h, boolean speak) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Position and size are passed through unchanged; the speak flag goes to AdsManager as
        // given.
        AdsManager.getInstance().showAdFlyIcon(placement, x, y, w, h, speak);
    }

    /**
     * icon广告关闭
     *
     * @param placement 广告位标志
     */
    public void smallStepHideIconAd(String placement) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdsManager.getInstance().hideAdFlyIcon(placement);
    }

    /**
     * okspin icon广告预加载
     *
     * @param placement 广告位标志
     */
    public void preOkSpinIcon(String placement) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * okspin icon广告是否就绪
     *
     * @param placement 广告位标志
     * @return
     */
    public boolean okSpinIsIconReady(String placement) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    /**
     * 展现okspin icon广告 (广告中台，参数无效，可不填)
     */
    public void showOkSpinIcon(String placement, int x, int y, int w, int h) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * 关闭okspin icon广告 (广告中台，参数无效，可不填)
     *
     * @param placement 广告位标志
     */
    public void hideOkSpinIcon(String placement) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * okspin 互动广告是否就绪
     *
     * @param placement 广告位标志
     * @return
     */
    public boolean okSpinIsInteractiveReady(String placement) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    /**
     * 跳转okspin互动广告 (广告中台，参数无效，可不填)
     *
     * @param placement 广告位标志
     */
    public void gotoOkSpinInteractive(String placement) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * 广告拉取策略配置
     *
     * @param _conf
     */
    public void setAdsVideoConf(String _conf) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdsManager.getInstance().setVideoConfig(_conf);
    }

    /**
     * chaping广告拉取策略配置
     *
     * @param _conf chaping策略
     */
    public void setChapingAdsConfig(String _conf) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdsManager.getInstance().setInterstitialConfig(_conf);
    }

    /**
     * icon广告拉取策略配置
     *
     * @param _conf icon策略
     */
    public void setIconAdsConf(String _conf) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdsManager.getInstance().setIconConfig(_conf);
    }

    /**
     * 展现大广告
     *
     * @param placement 广告位标志
     */
    public void showFatAds(String placement, int x, int y, int w, int h) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Same placement and geometry pass-through as the icon show, routed to the flat-ads path.
        AdsManager.getInstance().showFlatAdsIcon(placement, x, y, w, h);
    }

    public void hideFatAds(String placement) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdsManager.getInstance().hideFlatAdsIcon(placement);
    }

    /**
     * 获取当前用户安装来源
     *
     * @return
     */
    public String getInstallReferrer() {
        // Returns the referrer held by AdsSdk, which loginSucc can refresh.
        return AdsSdk.getInstance().getInstallReferrer();
    }

    /**
     * Definition：广告引擎策略配置
     * Example：NetOptCtrl.getInstance().setSelteRaConfig(dataType, jsonString);
     * Params: dataType 类型, jsonString:jsonStirng
     *
     * @param dataType
     * @param jsonString
     */
    public void setSelteRaConfig(String dataType, String jsonString) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The raw dataType is logged only in debuggable builds; the config is forwarded only when
        // throttling is enabled, otherwise it is dropped.
        if (mIsDebug){
            Log.v(TAG,""+dataType);
        }
        if (AdConfig.isSelteRaEnabled()) {
            NetOptCtrl.getInstance().setSelteRaConfig(dataType, jsonString);
        }
    }

    /**
     * Definition：配置策略
     * Params: jsonString:jsonStirng
     *
     * @param jsonString
     */
    public void setEngineConfig(String jsonString) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (mIsDebug){
            Log.v(TAG,""+jsonString);
        }

        // TextUtils.isEmpty treats null and length zero alike, so both go through overwriteValue
        // with an empty value, while any other string is saved as given.
        if (TextUtils.isEmpty(jsonString)){
            ConfigManager.getInstance().overwriteValue("");
        }else {
            ConfigManager.getInstance().saveValue(jsonString);
        }
    }

    /**
     * 错误上报
     *
     * @param msg
     */
    public void reportError(String msg) {
        // The three reportError overloads forward to the matching ErrorReporter method with their
        // arguments unchanged.
        ErrorReporter.reportError(msg);
    }


    public void reportError(Context context, String msg) {
        ErrorReporter.reportError(context, msg);
    }

    public void reportError(Context context, Throwable throwable) {
        ErrorReporter.reportError(context, throwable);
    }

    /**
     * 更新ltv24h
     *
     * @param ltv24hJson
     */
    public void onRefreshLtv24HJson(String ltv24hJson) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The JSON string is passed to AdRevenueTracker as given, without parsing here.
        AdRevenueTracker.getInstance().updateConfig(ltv24hJson);
    }

    public void nbAdsConf(String _conf) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdsManager.getInstance().setNbAdsConfig(_conf);
    }


    public DorlebexSDK setIconAdListener(final DorlebexPlayerListener iconAdListener) {
        this.iconAdListener = iconAdListener;
        return this;
    }

    public DorlebexSDK setGSpaceListener(final DorlebexPlayerListener gSpaceAdListener) {
        this.gSpaceAdListener = gSpaceAdListener;
        return this;
    }

    public DorlebexSDK setOfferWallListener(final DorlebexPlayerListener offerWallCallBackListener) {
        this.offerWallCallBackListener = offerWallCallBackListener;
        return this;
    }

    public DorlebexSDK setSelteRaListener(final DorlebexPlayerListener listener) {
        this.selteRaListener = listener;
        return this;
    }

    public void showNewbyearAd(Activity activity, String placement, int x, int y, int w, int h) {
        // The sponsor ad is placed on the given Activity at x, y with size w by h, all passed to
        // AdsManager unchanged.
        AdsManager.getInstance().showSponsorAd(activity, placement, x, y, w, h);
    }

    public void hideNewbyearAd(String placement) {
        AdsManager.getInstance().hideSponsorAd(placement);
    }

    public void showInteractiveBynewbyear(String placement) {
        AdsManager.getInstance().showInteractiveAd(placement);
    }

    public void hideInteractiveBynewbyear(String placement) {
        AdsManager.getInstance().hideInteractiveAd(placement);
    }

    /**
     * 获取RDType补充
     *
     * @return
     */
    public String getRdType() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The value is logged after retrieval and returned unchanged.
        String rdType = AttributionTracker.getRdType();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + rdType);
        return rdType;
    }


    /**
     * GSpace订单，仅记录日志
     *
     * @param jsonStr
     */
    public void useGSpaceOrder(String jsonStr) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + jsonStr);
    }

    /**
     * 支持openOfferWall
     *
     * @param placement
     * @param saveEveInfo
     */
    public void openOfferWall(String placement, boolean saveEveInfo) {
        // The save flag is passed to AdsManager unchanged; results arrive through the offer-wall
        // listener wired in init(Activity, ViewGroup).
        AdsManager.getInstance().openOfferWall(placement, saveEveInfo);
    }


    /**
     * DorlebexSDK ID
     *
     * @return
     */
    public String getUID() {
        // Converts AccountInfo's last report time to text by string concatenation; it is not read
        // from any stored identifier.
        return "" + AccountInfo.getLastReportTime();
    }

    /**
     * DorlebexSDK 成功使用
     *
     * @return 当前是否节流
     */
    public boolean selteRaSuccUsed() {
        // Starts false, so with throttling disabled NetOptCtrl is not queried and false is logged
        // and returned.
        boolean isSuccess = false;

        if (AdConfig.isSelteRaEnabled()) {
            isSuccess = NetOptCtrl.getInstance().isSuccessUsed();
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + isSuccess);

        return isSuccess;
    }

    /**
     * DorlebexSDK 网络优化开关
     *
     * @param mode 开关模式
     */
    public void selteRaToggle(int mode) {
        // The mode is logged even when throttling is disabled, in which case it is not applied.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + mode);

        if (AdConfig.isSelteRaEnabled()) {
            NetOptCtrl.getInstance().selteRaCtrl(mode);
        }
    }

    /**
     * Icon自动切换的广告能力
     *
     * @param placement
     */
    public void mediationLoadIconAd(String placement) {
        AdsManager.getInstance().mediationLoadIconAd(placement);
    }

    /**
     * Icon自动切换的广告能力
     *
     * @param placement
     * @param x
     * @param y
     * @param w
     * @param h
     */
    public void mediationShowIconAd(String placement, int x, int y, int w, int h) {
        AdsManager.getInstance().mediationShowIconAd(placement, x, y, w, h);
    }

    /**
     * Icon自动切换的广告能力
     *
     * @param placement
     */
    public void mediationHideIconAd(String placement) {
        AdsManager.getInstance().mediationHideIconAd(placement);
    }


    public void testOnRevenue(double revenue) {
        // Builds a two-field JSON event holding a decoded value and the revenue and dispatches it
        // through AdMediationManager; any exception from building or dispatching is caught.
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""));
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""),revenue);
            AdMediationManager.dispatchEvent(jsonObject.toString());
        }catch (Exception e){

        }
    }

    public void setAdsIconMediationConfig(String _conf) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdsManager.getInstance().setAdsIconMediationConfig(_conf);
    }

    public void setAdsStrategyConfig(String _conf) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdsManager.getInstance().setAdsStrategyConfig(_conf);

    }

    /**
     * 获取设备状态
     * 机器、读盘
     */
    public String facility() {
        // Collects a device snapshot into a JSON string: timezone offset and id, OS release and
        // API level, manufacturer, locale, model, network type, root flag, screen size, a build
        // property, SIM state and, when present, VPN and proxy markers and the createSettings
        // object. An exception stops the filling, but whatever was put so far is still returned.
        String sVpn="";
        if (DeviceUtils.hasVpnInterface()){
            sVpn = StringDecoder.decode(new byte[]{}, "");
        }

        String sProxy ="";

        if (DeviceUtils.isProxy()){
            sProxy = StringDecoder.decode(new byte[]{}, "");
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // getRawOffset is in milliseconds and ignores daylight saving; integer division by
            // 3600000 truncates toward zero, so 19800000 (UTC+5:30) gives 5 and -12600000 gives
            // -3.
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), TimeZone.getDefault().getRawOffset() / 3600000);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), TimeZone.getDefault().getID());
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), Build.VERSION.RELEASE);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), Build.VERSION.SDK_INT);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), DeviceUtils.normalizeSpaces(Build.MANUFACTURER));
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), DeviceUtils.getLocaleString(AppUtils.getContext()));
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), DeviceUtils.normalizeSpaces(Build.MODEL));
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), DeviceUtils.getNetworkType(AppUtils.getContext()));
            // VPN and proxy markers share one array that is added only when at least one is set,
            // so the key is absent rather than empty when neither is detected.
            JSONArray jsonArray = new JSONArray();
            if (!TextUtils.isEmpty(sVpn)){
                jsonArray.put(sVpn);
            }
            if (!TextUtils.isEmpty(sProxy)){
                jsonArray.put(sProxy);
            }

            if (jsonArray.length()>0){
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), jsonArray);
            }
            // Root state is stored as 1 or 0 rather than as a boolean.
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), DeviceUtils.isRooted()?1:0);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), DeviceUtils.getScreenSize(AppUtils.getContext()));
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), DeviceUtils.getBuildProperty());

            // createSettings is called twice, once for the null check and once for the value, so
            // its DeviceUtils checks run twice; a null result means none were on, and the key is
            // omitted.
            if (createSettings()!=null){
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), (createSettings()));
            }
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), DeviceUtils.getSimState());
        }catch (Exception e){
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Runs six DeviceUtils global-setting checks and stores 1 under a decoded key for each one
     * that is true; false checks add nothing. Returns null instead of an empty object, which
     * facility uses to omit the field.
     */
    private JSONObject createSettings() {
          JSONObject jsonObject = new JSONObject();
        try {
            if (DeviceUtils.isGlobalSettingOn1()){
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""),1);
            }

            if (DeviceUtils.isGlobalSettingOn2()){
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""),1);
            }

            if (DeviceUtils.isGlobalSettingOn3()){
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""),1);
            }
            if (DeviceUtils.isGlobalSettingOn6()){
               jsonObject.put(StringDecoder.decode(new byte[]{}, ""),1);
            }
            if (DeviceUtils.isGlobalSettingOn4()){
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""),1);
            }
            if (DeviceUtils.isGlobalSettingOn5()){
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), 1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Returning null for no matches lets the caller tell 'nothing set' apart from a populated
        // object.
        if (jsonObject.length() == 0){
            return null;
        }else{
            return jsonObject;
        }
    }

    /**
     * Sends the SKU price and currency to RevenueTracker.logCustomEvent together with a
     * one-element JSON array holding the order id and the number 1; a JSON failure leaves content
     * empty but the event is still sent.
     */
    private void trackFacebookEvent(Purchase data, String gp, String skuItem) {
        if (data == null) {
            return;
        }

        if (TextUtils.isEmpty(skuItem)) {
            return;
        }

        // When gp equals a decoded value, acknowledged purchases are not reported; for any other
        // gp the acknowledgement state is not checked.
        if (StringDecoder.decode(new byte[]{}, "").equals(gp)) {
            if (data.isAcknowledged()) {
                return;
            }
        }

        // Guards direct calls where skuItem is set but the purchase itself lists no SKUs.
        if (data.getSkus().isEmpty()) {
            return;
        }

        // The price is looked up from BillingBridge by skuItem, not read from the Purchase; e.g.
        // 4990000 micros becomes 4.99.
        long value = BillingBridge.getSkuPriceMicros(skuItem);

        double skuPrice = value / 1000000.0;

        String currencyCode = BillingBridge.getSkuPriceCurrencyCode(skuItem);

        String orderId = data.getOrderId();

        String content = "";
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), orderId);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), 1);
            jsonArray.put(jsonObject);
            content = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //FB上报
        RevenueTracker.getInstance().logCustomEvent(skuPrice, currencyCode, content);
    }

    /**
     * Picks one of two decoded event names by gp, converts the SKU price from micros, reports to
     * AttributionTracker with the order id, then logs a companion event through ErrorReporter;
     * each report has its own try so the second runs even if the first throws.
     */
    private void trackAdjustEvent(Purchase data, String gp, String skuItem) {
        if (data == null) {
            return;
        }

        if (TextUtils.isEmpty(skuItem)) {
            return;
        }

        //过滤空订单
        if (data.getSkus().isEmpty()) {
            return;
        }

        // Default event name; it is replaced when gp equals a decoded value, and since
        // TextUtils.equals accepts null, a null gp keeps the default.
        String eventName = StringDecoder.decode(new byte[]{}, "");

        if (TextUtils.equals(gp, StringDecoder.decode(new byte[]{}, ""))) {
            eventName = StringDecoder.decode(new byte[]{}, "");
        }

        long value = BillingBridge.getSkuPriceMicros(skuItem);

        double skuPrice = value / 1000000.0;

        String currencyCode = BillingBridge.getSkuPriceCurrencyCode(skuItem);

        String orderId = data.getOrderId();

        try {
            AttributionTracker.trackMappedEventWithOrder(eventName, skuPrice, currencyCode, orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            // Uses AppState.currentActivity's application context; if that Activity is null the
            // exception is caught and printed. The message joins the formatted price, currency and
            // micros with decoded separators.
            ErrorReporter.logEvent(AppState.currentActivity.getApplicationContext(), eventName, BillingBridge.getSkuPrice(skuItem)+StringDecoder.decode(new byte[]{}, "")+currencyCode+StringDecoder.decode(new byte[]{}, "")+BillingBridge.getSkuPriceMicros(skuItem));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
