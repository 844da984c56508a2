/*
 * Connects a Unity game to the Dorlebex SDK and its ad manager for ads, billing, analytics and
 * login, plus a web overlay, through one process-wide instance. init(Application) must run first:
 * it registers the SelteRa listener, starts the SDK, stores the context and logs a startup event.
 * initAdListeners then wires each ad and billing callback to a Unity message and builds the
 * default login listener. Shared state covers the context, the start time, the reward flag and the
 * last loaded ad id. Most public methods pass their arguments straight to DorlebexSDK,
 * DorlebexAdManager, FacebookLoginManager or UnityWebManager and return their result unchanged.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.dorlebex.sdk.api.structure.DorlebexSDK;
import com.dorlebex.sdk.api.structure.platforms.IOnFeedViewEventListener;
import com.dorlebex.sdk.api.structure.platforms.DorlebexPlayerListener;
import com.fenrotor.appgamebox.coalman.DeviceUtils;
import com.fenrotor.appgamebox.coalman.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import app.social.FacebookLoginManager;
import app.social.LoginListener;
import app.util.Logger;
import strings.StringDecoder;
import overlay.UnityWebManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * Bridge between the Unity player and the Dorlebex SDK.
 */
public class DorlebexBridge {

    /**
     * Not final because the static block assigns it; the block sets it before the instance is
     * built, so it holds its value before any logging can happen.
     */
    private static String TAG = "";
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance,
     * so every caller shares the state below.
     */
    private static final DorlebexBridge INSTANCE;

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
        INSTANCE = new DorlebexBridge();
    }

    /**
     * Null until init stores the Application. isDebug dereferences it, so UnitySendMessage and the
     * billing callback that reads the package name both need init to have run first.
     */
    private Context context;
    /**
     * Set when the instance is built and set again in init; reportLoadDuration measures elapsed
     * time from whichever value was written last.
     */
    private long startTimeMillis = System.currentTimeMillis();
    /**
     * Holds the last ad id from the SelteRa listener's load callback so notifyCachedAd can send it
     * again later.
     */
    private final AdState adState = new AdState();
    /**
     * Gates only the private UnitySendMessage. Listeners that call
     * UnityPlayerActivity.UnitySendMessage directly are not held back by it.
     */
    private boolean unityReady = false;
    /**
     * Cleared when a rewarded video is shown and set by its reward callback; the close callback
     * reads it to decide whether to send the reward message.
     */
    private boolean rewardGranted = false;

    private DorlebexBridge() {}

    public static DorlebexBridge getInstance() {
        return INSTANCE;
    }

    /**
     * Masks the application flags with FLAG_DEBUGGABLE. Any non-zero result means a debuggable
     * build, so verbose SDK logging and the Log.v trace follow the build type.
     */
    public static boolean isDebug(Context ctx) {
        return (ctx.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private Context getContext() {
        return context;
    }

    // Forwards a message to the Unity player once Unity has signalled it is ready
    private void UnitySendMessage(String method, String content) {
        // Logging happens before the readiness check, so debuggable builds trace every message,
        // including ones that are then dropped.
        if (isDebug(getContext())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + method + " " + content);
        }
        // Messages sent before markUnityReady are discarded rather than queued, so Unity never
        // receives them.
        if (!unityReady) return;
        // Any exception thrown by the Unity call is swallowed, so a failing send cannot propagate
        // back into the SDK callback that triggered it.
        try {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), method, content);
        } catch (Exception ignored) {}
    }

    /**
     * Only the load callback acts. It records the ad id and then forwards it directly to the
     * activity, with no readiness check. Every other event is ignored.
     */
    public void registerSelteRaListener() {
        DorlebexSDK.getInstance().setSelteRaListener(new DorlebexPlayerListener() {
            @Override public void onAdLoaded(String adId) {
                // The id is stored before sending, so adState keeps it even if the send does
                // nothing.
                adState.loadedAdId = adId;
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adId);
            }
            @Override public void onAdShow(String adId) {}
            @Override public void onAdClicked(String adId) {}
            @Override public void onAdLoadFailed(String adId) {}
            @Override public void onAdRewarded(String adId) {}
            @Override public void onAdClosed(String adId) {}
        });
    }

    /**
     * Registers the listener before starting the SDK, so the SDK already has it when init runs. It
     * then resets the clock, sets logging and stores the context.
     */
    public void init(Application app) {
        registerSelteRaListener();
        // Restarts the load timer here, so reportLoadDuration measures from SDK startup rather
        // than from class loading.
        startTimeMillis = System.currentTimeMillis();
        DorlebexSDK.getInstance().setVerboseLogging(isDebug(app));
        DorlebexSDK.getInstance().init(app);
        this.context = app;
        // Passes -1 as the duration, so reportLoadTime leaves the duration field out and logs only
        // the event name and, on a first launch, the first-launch flag.
        reportLoadTime(StringDecoder.decode(new byte[]{}, ""), -1L, DeviceUtils.isFirstLaunch().booleanValue());
    }

    // Registers all ad and billing listeners, then initialises the ad manager
    public void initAdListeners(Activity activity, ViewGroup rootView) {
        // Rewarded video listener
        DorlebexAdManager.getInstance().setVideoListener(new DorlebexPlayerListener() {
            @Override public void onAdLoaded(String adId) {}
            // Click and show are forwarded through the gated private sender, so they are dropped
            // until Unity is ready.
            @Override public void onAdClicked(String adId) {
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adId);
            }
            @Override public void onAdLoadFailed(String adId) {}
            // The only place the flag becomes true. A close without a prior reward callback sends
            // no reward message.
            @Override public void onAdRewarded(String adId) { rewardGranted = true; }
            @Override public void onAdShow(String adId) {
                // Cleared on each show, so a reward earned in an earlier video cannot carry over
                // to this one.
                rewardGranted = false;
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adId);
            }
            @Override public void onAdClosed(String adId) {
                // The reward message, if any, is sent before the close message. Unity therefore
                // sees the reward first, and the close message is sent either way.
                if (rewardGranted) UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adId);
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adId);
            }
        });

        // Interstitial ad listener
        DorlebexAdManager.getInstance().setInterstitialListener(new DorlebexPlayerListener() {
            @Override public void onAdLoaded(String adId) {}
            @Override public void onAdClicked(String adId) {}
            @Override public void onAdLoadFailed(String adId) {}
            @Override public void onAdRewarded(String adId) {}
            // Sends a fixed payload from StringDecoder rather than the ad id. It goes to the
            // activity directly, bypassing the readiness gate.
            @Override public void onAdClosed(String adId) {
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
            }
            @Override public void onAdShow(String adId) {}
        });

        // Banner ad listener
        DorlebexAdManager.getInstance().setBannerListener(new DorlebexPlayerListener() {
            // Every banner callback is empty. The listener is registered, but no banner event
            // reaches Unity.
            @Override public void onAdLoaded(String adId) {}
            @Override public void onAdClicked(String adId) {}
            @Override public void onAdLoadFailed(String adId) {}
            @Override public void onAdRewarded(String adId) {}
            @Override public void onAdClosed(String adId) {}
            @Override public void onAdShow(String adId) {}
        });

        // Billing listener
        DorlebexSDK.getInstance().setBillingListener(new IOnFeedViewEventListener() {
            @Override public void requestBiliBuyInfoFinish() {}
            // The int is turned into text by concatenation, so a result of 0 reaches Unity as "0".
            @Override public void biliBuyResult(int result) {
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), "" + result);
            }
            @Override public void subsBiliBuy(String orderId) {
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), orderId);
            }
            @Override public void iapBiliBuy(String productId, String purchaseToken) {
                // Collects the product id, the purchase token and the package name into one JSON
                // object and sends it as a string. If building it fails, the stack trace is
                // printed and nothing is sent.
                JSONObject data = new JSONObject();
                try {
                    data.put(StringDecoder.decode(new byte[]{}, ""), productId);
                    data.put(StringDecoder.decode(new byte[]{}, ""), purchaseToken);
                    data.put(StringDecoder.decode(new byte[]{}, ""), context.getPackageName());
                    UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), data.toString());
                } catch (Exception e) { e.printStackTrace(); }
            }
        });

        // Icon ad listener
        DorlebexSDK.getInstance().setIconAdListener(new DorlebexPlayerListener() {
            // Load, click, show and reward events go straight to the activity with the ad id.
            // Close and load failure are ignored.
            @Override public void onAdLoaded(String adId) {
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adId);
            }
            @Override public void onAdClicked(String adId) {
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adId);
            }
            @Override public void onAdClosed(String adId) {}
            @Override public void onAdShow(String adId) {
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adId);
            }
            @Override public void onAdLoadFailed(String adId) {}
            @Override public void onAdRewarded(String adId) {
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adId);
            }
        });

        // Only the reward event is forwarded, carrying the ad id. The other callbacks do nothing.
        DorlebexSDK.getInstance().setGSpaceListener(new DorlebexPlayerListener() {
            @Override public void onAdLoaded(String adId) {}
            @Override public void onAdClicked(String adId) {}
            @Override public void onAdLoadFailed(String adId) {}
            @Override public void onAdRewarded(String adId) {
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adId);
            }
            @Override public void onAdShow(String adId) {}
            @Override public void onAdClosed(String adId) {}
        });

        // Load failure and reward are forwarded with the ad id. Everything else is ignored.
        DorlebexSDK.getInstance().setOfferWallListener(new DorlebexPlayerListener() {
            @Override public void onAdLoaded(String adId) {}
            @Override public void onAdClicked(String adId) {}
            @Override public void onAdLoadFailed(String adId) {
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adId);
            }
            @Override public void onAdRewarded(String adId) {
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adId);
            }
            @Override public void onAdShow(String adId) {}
            @Override public void onAdClosed(String adId) {}
        });

        // Initialise the ad manager
        DorlebexAdManager.getInstance().init(activity, rootView);

        // Default login listener
        createDefaultLoginListener();
    }

    /**
     * From this point on, messages through the private sender reach Unity. Earlier messages are
     * not replayed.
     */
    public void markUnityReady() {
        unityReady = true;
    }

    public boolean hasRewardedVideo(String placement) {
        return DorlebexAdManager.getInstance().hasRewardedVideo(placement);
    }

    public void logRewardVideoAd(String placement) {
        DorlebexSDK.getInstance().logVideoRewardAd(placement);
    }

    /**
     * Returns whatever boolean the SDK reports for this placement; nothing is cached here.
     */
    public boolean touchRewardVideoAd(String placement) {
        return DorlebexSDK.getInstance().touchVideoRewardAd(placement);
    }

    public void showRewardedVideo(String placement) {
        // Clearing the flag before showing ensures that a close arriving before any show or reward
        // callback sends no reward message.
        rewardGranted = false;
        DorlebexAdManager.getInstance().showRewardedVideo(placement);
    }

    public boolean isInterstitialReady(String placement) {
        return DorlebexAdManager.getInstance().hasInterstitialAd(placement);
    }

    public void showInterstitialAd(String placement) {
        DorlebexAdManager.getInstance().showInterstitialAd(placement);
    }

    public void showDefaultBanner() {
        // Passes the fixed value 1 to the ad manager; callers cannot choose a different banner
        // argument.
        DorlebexAdManager.getInstance().showBannerAd(1);
    }

    public void hideBanner() {
        DorlebexAdManager.getInstance().hideBannerAd();
    }

    public void onStart(Activity activity) {
        DorlebexSDK.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        DorlebexSDK.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        DorlebexSDK.getInstance().onPause(activity);
    }

    public void onDestroy(Activity activity) {
        DorlebexSDK.getInstance().onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The SDK and the Facebook login manager both receive the same request code, result code
        // and intent data, in that order.
        DorlebexSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        FacebookLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public boolean isBillingTestPackName(Context ctx) {
        return DorlebexSDK.getInstance().isBillingTestPackName(ctx);
    }

    public void trackEventByKey(String eventName) {
        // The event name goes straight to the SDK; no validation or mapping happens here.
        DorlebexSDK.getInstance().trackEveByKey(eventName);
    }

    public void setTrackEventTokens(Map<String, String> tokens) {
        // The map is handed to the SDK as given.
        DorlebexSDK.getInstance().adjustSetTrackEventTokenMap(tokens);
    }

    public void logUserEvent(String eventName, int count) {
        // The count is passed unchanged with the event name.
        DorlebexSDK.getInstance().logcatEveUser(eventName, count);
    }

    public void logUserStatus(String eventName, String value) {
        DorlebexSDK.getInstance().logcatStatusUser(eventName, value);
    }

    public void logNormal(String key, String value) {
        DorlebexSDK.getInstance().logcatNormal(key, value);
    }

    public void logNormalStr(String key, String value) {
        DorlebexSDK.getInstance().logcatNormalStr(key, value);
    }

    public void logUserInvite(String userId, String inviteCode) {
        DorlebexSDK.getInstance().logUserInvite(userId, inviteCode);
    }

    // Durations are only reported when they fall within two minutes
    private void reportLoadTime(String eventName, long duration, boolean isFirst) {
        // Builds the event object. The name is always present, while duration and the first-launch
        // flag are added only when their conditions hold. Any JSON error is printed and the event
        // is not logged.
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(new byte[]{}, ""), eventName);
            // Only durations strictly between 0 and 120000 ms are kept. For example, 45000 is
            // logged, while -1, 0 and 130000 leave the field out.
            if (duration > 0 && duration < 120000) {
                data.put(StringDecoder.decode(new byte[]{}, ""), duration);
            }
            if (isFirst) {
                // The flag is added only when true; on later launches the key is absent rather
                // than false.
                data.put(StringDecoder.decode(new byte[]{}, ""), true);
            }
            // Routes through logEvent, which wraps this object under the type key.
            DorlebexBridge.logEvent(StringDecoder.decode(new byte[]{}, ""), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps params inside a payload next to the type. A null params gives a payload holding only
     * the type. The payload goes to the SDK's three-argument logcatNormal with false as the last
     * argument. Failures are printed, not thrown.
     */
    public static void logEvent(String type, JSONObject params) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(new byte[]{}, ""), type);
            if (params != null) {
                payload.put(StringDecoder.decode(new byte[]{}, ""), params);
            }
            DorlebexSDK.getInstance().logcatNormal(StringDecoder.decode(new byte[]{}, ""), payload, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enableEffectiveFx() {
        DorlebexSDK.getInstance().effectiveFX();
    }

    // Builds the listener used when no login listener is supplied
    private void createDefaultLoginListener() {
        // Turns each login outcome into a Unity message through the gated sender. onUserInfo sends
        // a true flag with the type and user id, and onError sends a false flag with the type and
        // an empty third field.
        LoginListener listener = new LoginListener() {
            @Override
            public void onProfile(JSONObject profile) {
                Logger.v(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + profile.toString());
                DorlebexBridge.this.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), profile.toString());
            }

            @Override
            public void onUserInfo(String type, String userId) {
                JSONObject result = new JSONObject();
                try {
                    // Field order in the JSON is success flag, type, then user id; onError below
                    // fills the same three keys.
                    result.put(StringDecoder.decode(new byte[]{}, ""), true);
                    result.put(StringDecoder.decode(new byte[]{}, ""), type);
                    result.put(StringDecoder.decode(new byte[]{}, ""), userId);
                    String json = result.toString();
                    Logger.v(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, "") + json);
                    DorlebexBridge.this.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), json);
                } catch (Exception ignored) {}
            }

            @Override
            public void onError(String type, String message) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode(new byte[]{}, ""), false);
                    result.put(StringDecoder.decode(new byte[]{}, ""), type);
                    // The error message argument is not included; this field is always the empty
                    // string.
                    result.put(StringDecoder.decode(new byte[]{}, ""), "");
                    String json = result.toString();
                    Logger.v(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, "") + json);
                    DorlebexBridge.this.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), json);
                } catch (Exception ignored) {}
            }
        };
        // The field is set only when initAdListeners finishes. Until then it is null, and
        // login(null) passes null on to the login manager.
        defaultLoginListener = listener;
    }

    private LoginListener defaultLoginListener;

    public void login(LoginListener listener) {
        // A caller-supplied listener replaces the default entirely; the default is used only when
        // the argument is null.
        LoginListener target = (listener != null) ? listener : defaultLoginListener;
        FacebookLoginManager.getInstance().login(target);
    }

    public boolean isLoggedIn() {
        return FacebookLoginManager.getInstance().isLoggedIn();
    }

    public void fetchProfile() {
        FacebookLoginManager.getInstance().fetchProfile();
    }

    public void notifyLoginSuccess(String uuid) {
        DorlebexSDK.getInstance().loginSucc(uuid);
    }

    public void notifyLoginSuccessWithUser(String uuid, String displayName) {
        // This overload and the next forward to the SDK's loginSucc variants with the same
        // arguments in the same order.
        DorlebexSDK.getInstance().loginSucc(uuid, displayName);
    }

    public void notifyLoginSuccessWithId(long id, String uuid, String displayName) {
        DorlebexSDK.getInstance().loginSucc(id, uuid, displayName);
    }

    public void requestBiliPurchaseHistory() {
        DorlebexSDK.getInstance().requestBiliPurchaseHis();
    }

    /**
     * The two arrays are passed to the SDK as given; this method does not check their lengths
     * against each other.
     */
    public void requestBiliProductInfos(String[] productIds, String[] serverIds) {
        DorlebexSDK.getInstance().requestBiliProductInfos(productIds, serverIds);
    }

    public boolean isBiliLoginSuccess() {
        return DorlebexSDK.getInstance().isSuccBili();
    }

    public void startBiliFlow(String data) {
        DorlebexSDK.getInstance().startBiliFlow(data);
    }

    public void startBiliFlowWithParams(String productId, String userId, String money) {
        // The three strings go to the three-argument startBiliFlow overload unchanged.
        DorlebexSDK.getInstance().startBiliFlow(productId, userId, money);
    }

    public String getBiliProductPrice(String productId) {
        return DorlebexSDK.getInstance().getBiliProductPrice(productId);
    }

    public String getBiliProductBeforePrice(String productId) {
        return DorlebexSDK.getInstance().getBiliProductBeforePrice(productId);
    }

    public double getBillingPriceAmount(String productId) {
        // Returns the SDK's numeric amount as a double, alongside the currency code from the next
        // method.
        return DorlebexSDK.getInstance().getBillingPriceAmount(productId);
    }

    public String getBillingPriceCurrencyCode(String productId) {
        return DorlebexSDK.getInstance().getBillingPriceCurrencyCode(productId);
    }

    public void showSmallStepIconAd(String position, int x, int y, int width, int height, boolean isEdgeToEdge) {
        // Position, geometry and the edge-to-edge flag are forwarded in the same order they are
        // received.
        DorlebexSDK.getInstance().smallStepShowIconAd(position, x, y, width, height, isEdgeToEdge);
    }

    public void hideSmallStepIconAd(String position) {
        DorlebexSDK.getInstance().smallStepHideIconAd(position);
    }

    public void preloadOkSpinIcon(String iconPath) {
        DorlebexSDK.getInstance().preOkSpinIcon(iconPath);
    }

    public boolean okSpinIsIconReady(String iconPath) {
        return DorlebexSDK.getInstance().okSpinIsIconReady(iconPath);
    }

    public void showOkSpinIcon(String iconPath, int x, int y, int width, int height) {
        // Coordinates and size are passed through unchanged.
        DorlebexSDK.getInstance().showOkSpinIcon(iconPath, x, y, width, height);
    }

    public void hideOkSpinIcon(String iconPath) {
        DorlebexSDK.getInstance().hideOkSpinIcon(iconPath);
    }

    public boolean okSpinIsInteractiveReady(String data) {
        return DorlebexSDK.getInstance().okSpinIsInteractiveReady(data);
    }

    public void gotoOkSpinInteractive(String data) {
        DorlebexSDK.getInstance().gotoOkSpinInteractive(data);
    }

    public void setAdsVideoConfig(String data) {
        DorlebexSDK.getInstance().setAdsVideoConf(data);
    }

    public void setIconAdsConfig(String data) {
        DorlebexSDK.getInstance().setIconAdsConf(data);
    }

    public void setChapingAdsConfig(String data) {
        DorlebexSDK.getInstance().setChapingAdsConfig(data);
    }

    public void showFatAds(String data, int x, int y, int w, int h) {
        // Position and size go through unchanged along with the data string.
        DorlebexSDK.getInstance().showFatAds(data, x, y, w, h);
    }

    public void hideFatAds(String data) {
        DorlebexSDK.getInstance().hideFatAds(data);
    }

    public void setSelteRaConfig(String key, String value) {
        DorlebexSDK.getInstance().setSelteRaConfig(key, value);
    }

    public void refreshLtv24HJson(String data) {
        DorlebexSDK.getInstance().onRefreshLtv24HJson(data);
    }

    public void reportError(Context ctx, String error) {
        DorlebexSDK.getInstance().reportError(ctx, error);
    }

    public void reportLoadDuration(String name) {
        // Elapsed time since startTimeMillis. For example, with init at 10000 ms and this call at
        // 25000 ms, 15000 is reported. Values of 120000 or more are dropped from the event by
        // reportLoadTime.
        long duration = System.currentTimeMillis() - startTimeMillis;
        reportLoadTime(StringDecoder.decode(new byte[]{}, ""), duration, DeviceUtils.isFirstLaunch().booleanValue());
    }

    public void setEngineConfig(String data) {
        DorlebexSDK.getInstance().setEngineConfig(data);
    }

    public void setNbAdsConfig(String data) {
        DorlebexSDK.getInstance().nbAdsConf(data);
    }

    public void showNewbyearAd(Activity activity, String data, int x, int y, int w, int h) {
        // The activity is passed through along with the data and geometry.
        DorlebexSDK.getInstance().showNewbyearAd(activity, data, x, y, w, h);
    }

    public void hideNewbyearAd(String data) {
        DorlebexSDK.getInstance().hideNewbyearAd(data);
    }

    public void showInteractiveNewbyear(String data) {
        DorlebexSDK.getInstance().showInteractiveBynewbyear(data);
    }

    public void hideInteractiveNewbyear(String data) {
        DorlebexSDK.getInstance().hideInteractiveBynewbyear(data);
    }

    public String getRdType() {
        return DorlebexSDK.getInstance().getRdType();
    }

    public void addHotRect(int id, int width, int height, int x, int y) {
        // Arguments are forwarded in the same order they arrive.
        UnityWebManager.getInstance().addHotRect(id, width, height, x, y);
    }

    public boolean isSelteRaSuccessUsed() {
        return DorlebexSDK.getInstance().selteRaSuccUsed();
    }

    public void mediationLoadIconAd(String data) {
        DorlebexSDK.getInstance().mediationLoadIconAd(data);
    }

    public void mediationShowIconAd(String data, int x, int y, int w, int h) {
        DorlebexSDK.getInstance().mediationShowIconAd(data, x, y, w, h);
    }

    public void mediationHideIconAd(String data) {
        DorlebexSDK.getInstance().mediationHideIconAd(data);
    }

    public void useGSpaceOrder(String orderId) {
        DorlebexSDK.getInstance().useGSpaceOrder(orderId);
    }

    public void setOverlayPadding(int left, int top, int right, int bottom) {
        // Reorders the arguments from left, top, right, bottom to top, bottom, left, right. For
        // example, (1, 2, 3, 4) becomes setPadding(2, 4, 1, 3).
        UnityWebManager.getInstance().setPadding(top, bottom, left, right);
    }

    public void openWebView(int id, String url) {
        UnityWebManager.getInstance().openWebView(id, url);
    }

    public void loadWebUrl(int id, String url, boolean flag) {
        // The boolean goes to loadUrlFor unchanged.
        UnityWebManager.getInstance().loadUrlFor(id, url, flag);
    }

    public void setOverlayVisibility(int visibility) {
        // The int is forwarded as is; no mapping to view constants happens here.
        UnityWebManager.getInstance().setVisibility(visibility);
    }

    public void evaluateJs(String js) {
        UnityWebManager.getInstance().evaluateJs(js);
    }

    public void setOverlayClickable(boolean enabled) {
        // The flag is passed to setTouchEnabled unchanged.
        UnityWebManager.getInstance().setTouchEnabled(enabled);
    }

    public void toggleSelteRa(int mode) {
        DorlebexSDK.getInstance().selteRaToggle(mode);
    }

    // Re-sends the last ad id reported by the net-opt listener
    private void notifyCachedAd() {
        // Sends only when an id has been stored; before the first load callback nothing is sent.
        // It goes to the activity directly, ignoring the readiness flag.
        if (adState.loadedAdId != null) {
            UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adState.loadedAdId);
        }
    }

    public void setAdsIconMediationConfig(String data) {
        DorlebexSDK.getInstance().setAdsIconMediationConfig(data);
    }

    public void openOfferWall(String data, boolean flag) {
        // The data string and flag are forwarded unchanged.
        DorlebexSDK.getInstance().openOfferWall(data, flag);
    }

    public String facility() {
        return DorlebexSDK.getInstance().facility();
    }

    public void setAdsStrategyConfig(String data) {
        DorlebexSDK.getInstance().setAdsStrategyConfig(data);
    }

    /**
     * A plain holder whose package-private field is written by the SelteRa load callback and read
     * by notifyCachedAd.
     */
    public static class AdState {
        /**
         * Null until the first load, then overwritten by each later load, so only the most recent
         * id is kept.
         */
        String loadedAdId = null;
    }
}
