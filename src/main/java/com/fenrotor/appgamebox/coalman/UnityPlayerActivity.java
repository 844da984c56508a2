/*
 * Hosts a UnityPlayer as the game screen and exposes many public acrobox_ methods through which
 * outside callers reach native services. onCreate sets up shared state in a fixed order: it
 * registers the activity with AppContext, installs the network callback, builds the player
 * (wrapped in a FrameLayout when AppConfig.useWebOverlay is set), shows a launch overlay, then
 * sets the static directorInitSuccess flag and hands the player to DorlebexBridge. Lifecycle,
 * memory, focus, configuration and input callbacks are forwarded to the player, and lifecycle
 * changes are also announced to the game through unityOnLifecycle. Most acrobox_ methods delegate
 * to the DorlebexBridge singleton, DeviceUtils, ElapsedTimer or SystemUtils; view, ad and billing
 * work is moved onto the UI thread with runOnUiThread, while getters answer on the caller's
 * thread.
 */
package com.fenrotor.appgamebox.coalman;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

import strings.StringDecoder;
import ads.DorlebexBridge;
import app.callback.ResultCallback;
import app.core.AppContext;
import app.model.StringArrayBundle;
import app.util.AnalyticsEvents;
import app.util.AppHelper;
import app.util.ElapsedTimer;
import app.util.SystemUtils;
import app.util.VibrationUtils;
import crypto.TinkCipher;
import offerwall.OfferWallManager;
import overlay.UnityWebManager;

import java.util.Locale;
import java.util.Map;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Log tag used by this activity's Log calls; it is decoded once per instance, when the field
     * is initialised.
     */
    private String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Static gate for the static UnitySendMessage helper. It is set in onCreate and in
     * acrobox_initSecene, and nothing here resets it, so it stays true for the life of the process
     * once any instance has been created.
     */
    public static boolean directorInitSuccess = false;

    /**
     * Created in onCreate and used by nearly every callback below, so all of them assume onCreate
     * has finished.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Created lazily by acrobox_giveUID. Until that has run, the acrobox_show* offer-wall methods
     * find it null and do nothing.
     */
    private OfferWallManager mOfferWall;

    /**
     * Created in initNetWork. onDestroy unregisters it only when it is non-null.
     */
    public DorlebexNetworkReceiver networkChangedReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, which is why it comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        super.onCreate(savedInstanceState);

        // The command-line extra goes through the overridable updateUnityCommandLineArguments hook
        // and is written back to the intent before the UnityPlayer is constructed. The default
        // hook returns its argument unchanged.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, "")));
        getIntent().putExtra(StringDecoder.decode(new byte[]{}, ""), cmdLine);

        trackLauncherPage();
        // Registers this activity with AppContext early, before later steps in onCreate that may
        // look the activity up there.
        AppContext.setActivity(this);
        receiverPushMessage(getIntent());

        initNetWork();

        // The activity passes itself twice: once as the context and once as the
        // IUnityPlayerLifecycleEvents listener that receives onUnityPlayerUnloaded and
        // onUnityPlayerQuitted.
        mUnityPlayer = new UnityPlayer(this, this);

        // With the web overlay on, UnityWebManager attaches the player to a plain FrameLayout that
        // becomes the content view, so web content can share the screen. Otherwise the player
        // itself is the content view.
        if (AppConfig.useWebOverlay) {
            FrameLayout layout = new FrameLayout(this);
            UnityWebManager.getInstance().attach(layout, mUnityPlayer);
            setContentView(layout);
        } else {
            setContentView(mUnityPlayer);
        }
        mUnityPlayer.requestFocus();

        // Restores the user id saved earlier under a SystemUtils key, falling back to an empty
        // string on first run.
        App.UID = SystemUtils.getString(this, StringDecoder.decode(new byte[]{}, ""), "");

        // Shows the launch overlay and schedules a fallback dismiss 10000 ms later on the player's
        // handler. acrobox_splashPageToHide can dismiss it sooner, and the delayed dismiss still
        // runs afterwards.
        LaunchOverlay.getInstance().show(this, mUnityPlayer);
        mUnityPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                LaunchOverlay.getInstance().dismiss();
            }
        }, 10000);

        statisticsOsArch();
        // Raised only after the player exists and its content view is set, so the static
        // UnitySendMessage helper cannot send into a player that has not been built yet.
        directorInitSuccess = true;

        SystemUtils.saveInt(App.instance, StringDecoder.decode(new byte[]{}, ""), 0);

        // Ad listeners are bound to this activity and player before markUnityReady tells the
        // bridge the player can take messages.
        DorlebexBridge.getInstance().initAdListeners(this, mUnityPlayer);
        DorlebexBridge.getInstance().markUnityReady();
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // When the Unity player unloads, the task is sent to the background instead of the
        // activity being finished, so the activity instance stays alive.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    /**
     * Hook for subclasses to rewrite the Unity command-line string. This version returns its input
     * as is, including null.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
    // ===================== onNewIntent =====================

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is called first so that any later getIntent returns the new intent. The player
        // then receives it and any push-message id is logged. An exception in these steps is
        // swallowed.
        try {
            setIntent(intent);
            mUnityPlayer.newIntent(intent);
            receiverPushMessage(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The game is told about the shutdown before the player is destroyed, since after
            // destroy no message can reach it. Cleanup of the receiver and bridge comes after
            // super.onDestroy; any exception stops the remaining steps and is only printed.
            unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
            mUnityPlayer.destroy();
            super.onDestroy();
            if (networkChangedReceiver != null) unregisterReceiver(networkChangedReceiver);
            DorlebexBridge.getInstance().onDestroy(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ===================== onStop =====================
    @Override
    protected void onStop() {
        super.onStop();

        // When resizable (multi-window) windows are allowed, Unity is paused in onStop rather than
        // onPause. Otherwise this method returns early and onPause does the pause, so exactly one
        // of the two ever pauses the player.
        if (!MultiWindowSupport.getAllowResizableWindow(this))
            return;

        mUnityPlayer.pause();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    protected void onStart() {
        super.onStart();
        DorlebexBridge.getInstance().onStart(this);
        // Mirror of onStop: the player resumes here only in resizable-window mode, and onResume
        // handles the other mode.
        if (!MultiWindowSupport.getAllowResizableWindow(this))
            return;
        mUnityPlayer.resume();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The pause message is sent to the game in both window modes, but the player itself is
        // paused only when resizable windows are off.
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        DorlebexBridge.getInstance().onPause(this);

        if (MultiWindowSupport.getAllowResizableWindow(this))
            return;

        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DorlebexBridge.getInstance().onResume(this);
        // In resizable-window mode this returns before resume tracking and the share check, so
        // trackResume and the ShareHelper callback only run when resizable windows are off.
        if (MultiWindowSupport.getAllowResizableWindow(this))
            return;
        mUnityPlayer.resume();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        trackResume();
        // When a share has finished, the game receives the ready flag as a string, and
        // ShareHelper.recycle clears it so that the next resume does not report the same share
        // again.
        if (ShareHelper.isShareReady()) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), String.valueOf(ShareHelper.isShareReady()));
            ShareHelper.recycle();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Of all trim levels, only TRIM_MEMORY_RUNNING_CRITICAL is passed to the player as a
        // low-memory signal; onLowMemory forwards every time.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE key events go straight to the player. All other key events take the
        // normal dispatch path, which reaches onKeyDown and onKeyUp below, and those also inject
        // into the player.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The bridge sees the activity result before the framework's default handling.
        DorlebexBridge.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records one analytics value describing the device's CPU architecture and model. The label
     * starts as a default, becomes a 64-bit label when Build.SUPPORTED_64_BIT_ABIS is non-empty on
     * Lollipop or later, and switches to a third label if that check throws. Build.MODEL is
     * appended when it is non-empty.
     */
    private void statisticsOsArch() {
        String osArch = StringDecoder.decode(new byte[]{}, "");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                osArch = StringDecoder.decode(new byte[]{}, "");
            }
        } catch (Exception ex) {
            osArch = StringDecoder.decode(new byte[]{}, "");
        }

        if (!TextUtils.isEmpty(Build.MODEL)) {
            osArch += "" + Build.MODEL;
        }
        ElapsedTimer.logEventValue(this, StringDecoder.decode(new byte[]{}, ""), osArch);
    }

    /**
     * Logs the push-message id carried by the intent, if there is one. Called from both onCreate
     * and onNewIntent, so the launch intent and every later intent are checked.
     */
    private void receiverPushMessage(Intent intent) {
        String msgId = intent.getStringExtra(StringDecoder.decode(new byte[]{}, ""));
        if (msgId != null) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + msgId);
        }
    }

    // ===================== network =====================

    private void initNetWork() {
        // Creates the network receiver and installs a callback on AppContext. Whatever string that
        // callback receives is forwarded unchanged to a fixed game object and method through
        // UnitySendMessage.
        networkChangedReceiver = new DorlebexNetworkReceiver(this);
        AppContext.setCallback(new ResultCallback() {
            @Override
            public void onResult(String activity) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), activity);
            }
        });
    }

    /**
     * Logs a launch event and starts a timer that acrobox_splashPageToHide later stops. On the
     * first launch a second event and timer pair is also recorded.
     */
    public void trackLauncherPage() {
        ElapsedTimer.logEvent(this, StringDecoder.decode(new byte[]{}, ""));
        ElapsedTimer.startTimer(this, StringDecoder.decode(new byte[]{}, ""));
        if (DeviceUtils.isFirstLaunch()) {
            ElapsedTimer.logEvent(this, StringDecoder.decode(new byte[]{}, ""));
            ElapsedTimer.startTimer(this, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Logs whatever event names AnalyticsEvents holds at the moment of the resume, with the value
     * event logged only on the first launch.
     */
    public void trackResume() {
        ElapsedTimer.logEvent(this, AnalyticsEvents.pendingEventName);
        if (DeviceUtils.isFirstLaunch()) {
            ElapsedTimer.logEvent(this, AnalyticsEvents.pendingEventValue);
        }
    }

    /**
     * Every lifecycle notice goes to the same decoded game object and method; only the message
     * argument differs between callers.
     */
    public void unityOnLifecycle(String message) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), message);
    }

    public boolean acrobox_isNetSuccess() {
        return AppHelper.isNetworkAvailable(this);
    }

    public int acrobox_ver_value() {
        return DeviceUtils.getVersionCode();
    }

    /**
     * Builds the product name from a decoded base and appends a decoded suffix when the bridge
     * reports a billing-test package name.
     */
    public String acrobox_product() {
        String product = StringDecoder.decode(new byte[]{}, "");
        if (DorlebexBridge.getInstance().isBillingTestPackName(this)) {
            product += StringDecoder.decode(new byte[]{}, "");
        }
        return product;
    }

    public boolean acrobox_debug() {
        return DeviceUtils.isDeviceClean();
    }

    public String acrobox_lang() {
        return DeviceUtils.getLocale();
    }

    public String acrobox_version() {
        // Logs the platform string and then returns it; DeviceUtils.getPlatform is called twice,
        // once for each use.
        Log.e(TAG, DeviceUtils.getPlatform());
        return DeviceUtils.getPlatform();
    }

    public String acrobox_dev_fac() {
        return DeviceUtils.getManufacturer();
    }

    public String acrobox_channel() {
        return DeviceUtils.getChannel();
    }

    public int acrobox_sdk_int() {
        return DeviceUtils.getSdkInt();
    }

    public String acrobox_dev_model() {
        return DeviceUtils.getModel();
    }

    public String acrobox_network() {
        return DeviceUtils.getNetworkType();
    }

    public boolean acrobox_isRoot() {
        return DeviceUtils.isRoot();
    }

    public String acrobox_os_ver() {
        return DeviceUtils.getOsVersion();
    }

    public boolean acrobox_isProxy() {
        return DeviceUtils.isProxy();
    }

    public boolean acrobox_isVPN() {
        return DeviceUtils.isVpnActive();
    }

    public String acrobox_aid() {
        return DeviceUtils.getDeviceId();
    }

    public String acrobox_hash() {
        // The signature digest is returned only when DeviceUtils.isRestricted is true; in every
        // other case the result is an empty string.
        if (DeviceUtils.isRestricted()) return DeviceUtils.getSignatureDigest();
        return "";
    }

    public String acrobox_getCountry() {
        // Country code of the JVM default locale, which can be an empty string when the locale has
        // no country.
        return Locale.getDefault().getCountry();
    }

    // ===================== facebook / misc =====================

    public boolean acrobox_isFrbLogin() {
        return DorlebexBridge.getInstance().isLoggedIn();
    }

    public void acrobox_fbLogin() {
        DorlebexBridge.getInstance().login(null);
    }

    public void acrobox_frbLogout() {
    }

    public void acrobox_gleLogin() {
    }

    public void acrobox_initSecene() {
        directorInitSuccess = true;
    }

    /**
     * Asks the bridge to fetch the profile, then returns at once without waiting for it. The
     * returned value is a stored string (empty if absent) when isRestricted is true, or a decoded
     * constant otherwise.
     */
    public String acrobox_wonFbToken() {
        DorlebexBridge.getInstance().fetchProfile();
        if (DeviceUtils.isRestricted()) {
            return SystemUtils.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
        } else {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    public String acrobox_getAdWords() {
        return SystemUtils.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void acrobox_clearAdWords() {
        // Overwrites the stored ad-words value with an empty string, so acrobox_getAdWords then
        // returns "" as well.
        SystemUtils.saveString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void acrobox_sendfeed(final String email) {
        // The configured feedback address is used unless the caller passes a non-empty email. The
        // send runs on the UI thread because it starts Android UI from the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String src = AppConfig.feedbackEmail;
                if (!TextUtils.isEmpty(email))
                    src = email;
                DeviceUtils.sendFeedbackEmail(UnityPlayerActivity.this, src, R.string.feedback_subject, getString(R.string.feedback_text), App.INVITE_CODE, "");
            }
        });
    }

    /**
     * Same as the one-argument form, except that a non-empty contact string becomes the extra
     * message passed last to sendFeedbackEmail; it defaults to "".
     */
    public void acrobox_sendfeed(final String email, final String contact) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String sub = AppConfig.feedbackEmail;
                if (!TextUtils.isEmpty(email))
                    sub = email;
                String msg = "";
                if (!TextUtils.isEmpty(contact))
                    msg = contact;
                DeviceUtils.sendFeedbackEmail(UnityPlayerActivity.this, sub, R.string.feedback_subject, getString(R.string.feedback_text), App.INVITE_CODE, msg);
            }
        });
    }

    // ===================== network opt =====================

    public void acrobox_setNetOptionConf(String jsonVip) {
    }

    /**
     * Both strings are captured by the UI-thread runnable and passed to the bridge in the same
     * order.
     */
    public void acrobox_setNetOptionConf(String config, String jsonVip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().setSelteRaConfig(config, jsonVip);
            }
        });
    }

    // ===================== Facebook analytics =====================

    public void acrobox_logAd(String adType, String placement, String action, String errorMsg, String errorCode, double value) {
    }

    public void acrobox_onFBEvent(String key) {
    }

    public void acrobox_onFBEvent(String key, double value) {
    }

    public void acrobox_onFBEvent(String key, double value, String event) {
    }

    public void acrobox_onFBEvent(String key, String value) {
    }

    /**
     * Logs the ad kind, then shows the interstitial on the UI thread; the method returns before
     * the ad appears.
     */
    public void acrobox_playInterstitialAd(String adKind) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + adKind);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().showInterstitialAd(adKind);
            }
        });
    }

    public void acrobox_setPlayerLevel(int level) {
    }

    // ===================== general utilities =====================

    public void acrobox_ctrlC(String key, String value) {
        DeviceUtils.copyText(key, value);
    }

    public void acrobox_fengxiang(String url) {
        DeviceUtils.shareInvite(url);
    }

    public void acrobox_infoFrame(String message) {
        DeviceUtils.showToast(message);
    }

    public void acrobox_onProfileSignIn(String inviteCode) {
        // Stored in a static field, which is later passed to sendFeedbackEmail as the invite code.
        App.INVITE_CODE = inviteCode;
    }

    public void acrobox_firetLevel(String key) {
    }

    public void acrobox_finishLevel(String key) {
    }

    public void acrobox_failLevel(String key) {
    }

    public void acrobox_onEvent(String key) {
        ElapsedTimer.logEvent(this, key);
    }

    public void acrobox_onEventParam(String key, String value) {
        ElapsedTimer.logEventValue(this, key, value);
    }

    public void acrobox_onEvent(String key, Map<String, String> params) {
        ElapsedTimer.logEvent(this, key, params);
    }

    public void acrobox_onEventValue(String key, int value) {
        // Logs the event with no parameter map and the integer value as its count.
        ElapsedTimer.logEventWithCount(this, key, null, value);
    }

    // ===================== navigation / market =====================

    public void acrobox_gotoAppGP() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the store page for this app's own package. acrobox_rateStar below makes
                // the identical call.
                DeviceUtils.openStoreOrUrl(getPackageName());
            }
        });
    }

    public void acrobox_gotoUpdateApp(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.openAppOrUrl(url);
            }
        });
    }

    public void acrobox_rateStar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.openStoreOrUrl(getPackageName());
            }
        });
    }

    public void acrobox_gotoMarket(final String market, final String target) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.openStoreWithReferrer(market, target);
            }
        });
    }

    // ===================== ads configuration =====================

    public void acrobox_setAdConfig(String json) {
        // Only logs the configuration; nothing is stored or passed on.
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + json);
    }

    public void acrobox_setAdsVideoConf(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().setAdsVideoConfig(json);
            }
        });
    }

    public void acrobox_setAdLimitConfig(String json) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + json);
    }

    public void acrobox_setIconAdsConf(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().setIconAdsConfig(json);
            }
        });
    }

    public void acrobox_setIntstitlAdInterval(int interval) {
        // The interval is only logged, not applied anywhere here.
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + interval);
    }

    // ===================== interstitial ads =====================

    public boolean acrobox_existInterstitialAd(String placement) {
        // Answers on the caller's thread straight from the bridge, with no UI-thread hop.
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
        return DorlebexBridge.getInstance().isInterstitialReady(placement);
    }

    public void acrobox_setChapingAdsConfig(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().setChapingAdsConfig(json);
            }
        });
    }

    public void acrobox_showFatAds(String placementId, int width, int height, int x, int y) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().showFatAds(placementId, width, height, x, y);
            }
        });
    }

    public void acrobox_hideFatAds(String placementId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().hideFatAds(placementId);
            }
        });
    }

    /**
     * Runs the bridge's rewarded-video query on the UI thread and discards its boolean result, so
     * this only triggers whatever work the query does.
     */
    public void acrobox_preVideoAd(final String adUnitId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().hasRewardedVideo(adUnitId);
            }
        });
    }

    // ===================== rewarded video ads =====================

    public boolean acrobox_loadVideoFinish(String adUnitId) {
        // Same bridge query as acrobox_preVideoAd, but synchronous, and the answer is returned to
        // the caller.
        return DorlebexBridge.getInstance().hasRewardedVideo(adUnitId);
    }

    public void acrobox_logVideoRewardAd(String adUnitId) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + adUnitId);
        DorlebexBridge.getInstance().logRewardVideoAd(adUnitId);
    }

    public boolean acrobox_touchVideoRewardAd(String adUnitId) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + adUnitId);
        // Returns the bridge's boolean directly on the caller's thread.
        return DorlebexBridge.getInstance().touchRewardVideoAd(adUnitId);
    }

    public void acrobox_openVideoAd(String adUnitId) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + adUnitId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().showRewardedVideo(adUnitId);
            }
        });
    }

    /**
     * All of this runs in one UI-thread task: the static UID is updated, the bridge is notified,
     * the id is persisted, and the offer wall is created and initialised the first time only.
     * Later calls update the UID but reuse the existing OfferWallManager.
     */
    public void acrobox_giveUID(final String uid) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + uid);
        runOnUiThread(() -> {
            App.UID = uid;
            DorlebexBridge.getInstance().notifyLoginSuccess(uid);
            SystemUtils.saveString(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""), uid);
            if (mOfferWall == null) {
                mOfferWall = new OfferWallManager(UnityPlayerActivity.this);
                mOfferWall.initialize();
            }
        });
    }

    // ===================== offer wall =====================

    public void acrobox_showFyber() {
        // A no-op until acrobox_giveUID has created the offer wall; the same holds for
        // acrobox_showIronsource and acrobox_showTayjor.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfferWall != null) {
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mOfferWall.showFyber();
                }
            }
        });
    }

    public void acrobox_showIronsource() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfferWall != null) {
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mOfferWall.showIronsource();
                }
            }
        });
    }

    public void acrobox_showTayjor() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfferWall != null) {
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mOfferWall.showTapjoy();
                }
            }
        });
    }

    // ===================== banner ads =====================

    public void acrobox_openBannerAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().showDefaultBanner();
            }
        });
    }

    public void acrobox_closeBannerAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().hideBanner();
            }
        });
    }

    // ===================== splash / in-app purchase =====================

    public void acrobox_splashPageToHide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stops the launch timer and dismisses the overlay together; the 10-second
                // fallback scheduled in onCreate becomes a redundant dismiss.
                ElapsedTimer.stopTimer(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""));
                LaunchOverlay.getInstance().dismiss();
            }
        });
    }

    public void acrobox_queryPurchaseHistory() {
        // Same bridge call as acrobox_requestBiliPurchaseHis further down.
        runOnUiThread(() -> DorlebexBridge.getInstance().requestBiliPurchaseHistory());
    }

    public void acrobox_checkPhone(String json) {
    }

    public void acrobox_clickInAppBtn(String json) {
    }

    public void acrobox_clickSubscribeBtn(String json) {
    }

    // ===================== native device UI =====================

    public void acrobox_enterGPbyPg(final String pkg) {
        runOnUiThread(() -> DeviceUtils.openStoreOrUrl(pkg));
    }

    public void acrobox_gotoWeb(final String url) {
        runOnUiThread(() -> DeviceUtils.openUrl(url));
    }

    public boolean acrobox_appExist(String packageName) {
        return DeviceUtils.isPackageInstalled(packageName);
    }

    public void acrobox_openApk(final String packageName) {
        runOnUiThread(() -> DeviceUtils.launchApp(packageName));
    }

    // ===================== vibration =====================

    public void acrobox_openvibrate(long duration, int intensity) {
        // Each call starts a new thread for the vibration rather than using the UI thread, while
        // acrobox_closevibrate cancels on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VibrationUtils.vibrate(UnityPlayerActivity.this, duration, intensity);
            }
        }).start();
    }

    public void acrobox_closevibrate() {
        runOnUiThread(() -> VibrationUtils.cancelVibration(this));
    }

    // ===================== encryption =====================

    public String acrobox_encryptedString(final String label, String plainText, final String key) {
        // Encryption runs only on Android M or newer; older versions and any failure both return
        // "". A non-empty key is appended to the plaintext behind a decoded separator S, so for
        // plainText "abc" and key "k1" the sealed text is "abc" + S + "k1". TinkCipher encrypts it
        // with null associated data. On failure the label is logged and reported through the
        // bridge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                TinkCipher tinkCipher = TinkCipher.getInstance(App.instance);
                if (!TextUtils.isEmpty(key)) {
                    plainText += StringDecoder.decode(new byte[]{}, "") + key;
                }
                return tinkCipher.encrypt(plainText, null);
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + label);
                DorlebexBridge.getInstance().reportError(App.instance, StringDecoder.decode(new byte[]{}, "") + label
                        + StringDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
            }
        }
        return "";
    }

    public String acrobox_decryptedString(final String label, String cipher, final String key) {
        String str = "";
        // An empty or null cipher returns "" without touching TinkCipher.
        if (TextUtils.isEmpty(cipher)) {
            return str;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                TinkCipher tinkCipher = TinkCipher.getInstance(App.instance);
                str = tinkCipher.decrypt(cipher, null);
                // Reverses acrobox_encryptedString. With a non-empty key, the decrypted text must
                // end with S + key: "abc" + S + "k1" ends with it, lastIndexOf finds it right
                // after "abc", and the substring gives "abc". A decrypted text without that suffix
                // yields "". If decrypt throws, str keeps its initial "" and the error is reported
                // with the label.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(str)) {
                    String k = StringDecoder.decode(new byte[]{}, "") + key;
                    if (str.endsWith(k)) {
                        int last = str.lastIndexOf(k);
                        str = str.substring(0, last);
                    } else {
                        str = "";
                    }
                }
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + label);
                DorlebexBridge.getInstance().reportError(App.instance, StringDecoder.decode(new byte[]{}, "") + label
                        + StringDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
            }
        }
        return str;
    }

    public String acrobox_idfa() {
        return DeviceUtils.getCachedDeviceId();
    }

    public String acrobox_cfc() {
        return DeviceUtils.getStoredHashSuffix();
    }

    public void acrobox_setTrackEveDictionary(String json) {
        DeviceUtils.setTrackEventTokens(json);
    }

    public void acrobox_trackEveByKey(String key) {
        DorlebexBridge.getInstance().trackEventByKey(key);
    }

    public String acrobox_gotAppStr() {
        try {
            PackageManager pm = this.getPackageManager();
            // Reads the label resource id from this package's own application info. If the label
            // is not a resource, the lookup throws, the exception is caught, and "" is returned.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            int id = pi.applicationInfo.labelRes;
            return getResources().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // ===================== login =====================

    public void acrobox_loginSucc(final String userId, final String token) {
        DorlebexBridge.getInstance().notifyLoginSuccessWithUser(userId, token);
    }

    public void acrobox_loginSucc(final long userId, final String name, final String avatar) {
        DorlebexBridge.getInstance().notifyLoginSuccessWithId(userId, name, avatar);
    }

    // ===================== event logging =====================

    public void acrobox_logcatEveUser(final String event, final int count) {
        DorlebexBridge.getInstance().logUserEvent(event, count);
    }

    public void acrobox_logcatStatusUser(final String eventType, final String eventValue) {
        DorlebexBridge.getInstance().logUserStatus(eventType, eventValue);
    }

    public void acrobox_logcatNormal(final String eventType, final String eventValue) {
        DorlebexBridge.getInstance().logNormal(eventType, eventValue);
    }

    public void acrobox_logcatNormalStr(final String eventType, final String eventValue) {
        DorlebexBridge.getInstance().logNormalStr(eventType, eventValue);
    }

    // ===================== device info =====================

    public String acrobox_ides() {
        return DeviceUtils.buildDeviceInfoJson();
    }

    public int acrobox_ver_code() {
        return DeviceUtils.getVersionCode();
    }

    public String acrobox_imsi() {
        return "";
    }

    public void acrobox_effectiveFX() {
        DorlebexBridge.getInstance().enableEffectiveFx();
    }

    /**
     * Reports an error at most once in a row. The hash of versionCode followed by the error text
     * is compared with the last stored hash, and only on a mismatch is the error reported and the
     * new hash saved. Because only one hash is kept, alternating errors A, B, A are each reported,
     * and a new version code reports the same text again.
     */
    public void acrobox_appearError(final String errorStr) {
        Log.v(StringDecoder.decode(new byte[]{}, ""), errorStr);
        String versionedError = acrobox_ver_code() + errorStr;
        int hashVal = versionedError.hashCode();
        int lastHash = SystemUtils.getInt(App.instance, StringDecoder.decode(new byte[]{}, ""), 0);
        if (hashVal != lastHash) {
            DorlebexBridge.getInstance().reportError(App.instance, errorStr);
            SystemUtils.saveInt(App.instance, StringDecoder.decode(new byte[]{}, ""), hashVal);
        }
    }

    /**
     * Result codes: 3 when restricted and whitelisted, 0 when restricted but not whitelisted, 1
     * for a test build that is not restricted, and 2 otherwise. isTestBuild is consulted only when
     * isRestricted is false.
     */
    public int acrobox_testPattern() {
        int complation = 0;
        if (DeviceUtils.isRestricted()) {
            if (DeviceUtils.isWhitelistedDevice()) {
                complation = 3;
            }
        } else if (DeviceUtils.isTestBuild()) {
            complation = 1;
        } else {
            complation = 2;
        }
        return complation;
    }

    // ===================== billing =====================

    public void acrobox_requestBiliProductInfos(final String json) {
        runOnUiThread(() -> {
            // The JSON is parsed with the app's shared Gson into a StringArrayBundle, and its
            // values and names arrays go to the bridge in that order. Parsing happens on the UI
            // thread inside the posted task.
            StringArrayBundle bundle = App.getGson().fromJson(json, StringArrayBundle.class);
            DorlebexBridge.getInstance().requestBiliProductInfos(bundle.values, bundle.names);
        });
    }

    public void acrobox_requestBiliPurchaseHis() {
        runOnUiThread(() -> {
            DorlebexBridge.getInstance().requestBiliPurchaseHistory();
        });
    }

    public boolean acrobox_isSuccBili() {
        return DorlebexBridge.getInstance().isBiliLoginSuccess();
    }

    public void acrobox_startBiliFlow(String productId) {
        runOnUiThread(() -> DorlebexBridge.getInstance().startBiliFlow(productId));
    }

    public String acrobox_getBiliProductPrice(String productId) {
        return DorlebexBridge.getInstance().getBiliProductPrice(productId);
    }

    public String acrobox_getBiliProductBeforePrice(String productId) {
        return DorlebexBridge.getInstance().getBiliProductBeforePrice(productId);
    }

    public double acrobox_getBillingPriceAmount(String productId) {
        return DorlebexBridge.getInstance().getBillingPriceAmount(productId);
    }

    public String acrobox_getBillingPriceCurrencyCode(String productId) {
        return DorlebexBridge.getInstance().getBillingPriceCurrencyCode(productId);
    }

    public void acrobox_useGSpaceOrder(String orderId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().useGSpaceOrder(orderId);
            }
        });
    }

    public void acrobox_smallStepShowIconAd(String adUnitId, int width, int height, int x, int y, boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().showSmallStepIconAd(adUnitId, width, height, x, y, enabled);
            }
        });
    }

    public void acrobox_smallStepHideIconAd(String placement) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().hideSmallStepIconAd(placement);
            }
        });
    }

    public void acrobox_preOkSpinIcon(String adType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().preloadOkSpinIcon(adType);
            }
        });
    }

    public boolean acrobox_okSpinIsIconReady(String adType) {
        return DorlebexBridge.getInstance().okSpinIsIconReady(adType);
    }

    public void acrobox_showOkSpinIcon(String adType, int width, int height, int x, int y) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().showOkSpinIcon(adType, width, height, x, y);
            }
        });
    }

    public void acrobox_hideOkSpinIcon(String adType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().hideOkSpinIcon(adType);
            }
        });
    }

    public boolean acrobox_okSpinIsInteractiveReady(String adType) {
        return DorlebexBridge.getInstance().okSpinIsInteractiveReady(adType);
    }

    public void acrobox_gotoOkSpinInteractive(String channelId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().gotoOkSpinInteractive(channelId);
            }
        });
    }

    public void acrobox_launchBillingFlowCustom(String productId, String option, String extra) {
        runOnUiThread(() -> DorlebexBridge.getInstance().startBiliFlowWithParams(productId, option, extra));
    }

    public void acrobox_nbAdsConf(String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().setNbAdsConfig(json);
            }
        });
    }

    public void acrobox_showNewbyearAd(String placement, int width, int height, int x, int y) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().showNewbyearAd(UnityPlayerActivity.this, placement, width, height, x, y);
            }
        });
    }

    public void acrobox_hideNewbyearAd(String placement) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().hideNewbyearAd(placement);
            }
        });
    }

    public void acrobox_showInteractiveBynewbyear(String placement) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().showInteractiveNewbyear(placement);
            }
        });
    }

    public void acrobox_hideInteractiveBynewbyear(String placement) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().hideInteractiveNewbyear(placement);
            }
        });
    }

    public void acrobox_webActivate(int top, int left, int right, int bottom) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The arguments arrive as top, left, right, bottom but are passed to
                // setOverlayPadding as left, top, right, bottom, so the order must be kept when
                // either side changes.
                DorlebexBridge.getInstance().setOverlayPadding(left, top, right, bottom);
            }
        });
    }

    public void acrobox_webUrlRequest(int mode, String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().openWebView(mode, url);
            }
        });
    }

    public void acrobox_webUrlRefresh(int mode, String url, boolean refresh) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().loadWebUrl(mode, url, refresh);
            }
        });
    }

    public void acrobox_webInjectVisible(int visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().setOverlayVisibility(visible);
            }
        });
    }

    public void acrobox_webInjectEve(boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().setOverlayClickable(visible);
            }
        });
    }

    public String acrobox_getRdType() {
        return DorlebexBridge.getInstance().getRdType();
    }

    public void acrobox_webBoardEve(int boardId, int width, int height, int x, int y) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().addHotRect(boardId, width, height, x, y);
            }
        });
    }

    public void acrobox_onRefreshLtv24HJson(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().refreshLtv24HJson(json);
            }
        });
    }

    public void acrobox_setEngineConfig(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().setEngineConfig(json);
            }
        });
    }

    public void acrobox_beginGame(final String jsonDir) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().reportLoadDuration(jsonDir);
            }
        });
    }

    public boolean acrobox_selteRaSuccUsed() {
        return DorlebexBridge.getInstance().isSelteRaSuccessUsed();
    }

    public void acrobox_mediationLoadIconAd(String placementId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().mediationLoadIconAd(placementId);
            }
        });
    }

    public void acrobox_mediationShowIconAd(String placementId, int top, int left, int right, int bottom) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike acrobox_webActivate, the four edges pass through in the order they are
                // received.
                DorlebexBridge.getInstance().mediationShowIconAd(placementId, top, left, right, bottom);
            }
        });
    }

    public void acrobox_mediationHideIconAd(String placementId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().mediationHideIconAd(placementId);
            }
        });
    }

    public void acrobox_selteRaToggle(final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().toggleSelteRa(state);
            }
        });
    }

    /**
     * Static sender that drops messages until directorInitSuccess is true, so calls made before
     * onCreate finishes are silently ignored. The target object is decoded here; the caller
     * supplies the method name and its argument, and exceptions are only printed.
     */
    public static void UnitySendMessage(String game, String str) {
        try {
            if (directorInitSuccess) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), game, str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void acrobox_setAdsIconMediationConfig(final String jsonVip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().setAdsIconMediationConfig(jsonVip);
            }
        });
    }

    // ===================== notch / safe area =====================

    public int acrobox_altitudeNotch() {
        return NotchHelper.getNotchHeight(this);
    }

    public boolean acrobox_aboveSystem12() {
        // True on Android 12 (API 31, S) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return true;
        } else {
            return false;
        }
    }

    // ===================== offer wall =====================

    public void acrobox_openOfferWall(String beforeId, boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().openOfferWall(beforeId, enabled);
            }
        });
    }

    // ===================== JS injection =====================

    public void acrobox_injectJSCodeToWeb(String js) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().evaluateJs(js);
            }
        });
    }

    public String acrobox_facility() {
        return DorlebexBridge.getInstance().facility();
    }

    public void acrobox_setAdsStrategyConfig(final String config) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlebexBridge.getInstance().setAdsStrategyConfig(config);
            }
        });
    }

    // ===================== step counter =====================

    public int acrobox_stepToday() {
        return StepCounter.getInstance().getStepCount();
    }

    /**
     * Holds one decoded permission name; acrobox_startStep checks its first entry.
     */
    private static final String[] ACTIVITY_RECOGNITION_PERMISSION = {
            StringDecoder.decode(new byte[]{}, "")
    };

    /**
     * On Android Q and later, the step counter starts only once the permission is held; otherwise
     * the permission is requested with code 321, and onRequestPermissionsResult finishes the
     * start. Earlier versions start the counter directly, with no runtime check.
     */
    public void acrobox_startStep() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && ACTIVITY_RECOGNITION_PERMISSION != null
                && ACTIVITY_RECOGNITION_PERMISSION.length > 0) {
            if (ContextCompat.checkSelfPermission(this, ACTIVITY_RECOGNITION_PERMISSION[0])
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, ACTIVITY_RECOGNITION_PERMISSION, 321);
            } else {
                StepCounter.getInstance().start(this, getApplication());
            }
        } else {
            StepCounter.getInstance().start(this, getApplication());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for code 321 on Q or later are handled here. A denial shows a dialog that
        // cannot be dismissed, and its positive button opens a settings screen for this package
        // with request code 123. Any other result, including an empty grantResults array, falls
        // through to the else branch and starts the counter.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (grantResults != null
                    && grantResults.length > 0
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(this)
                        .setTitle(StringDecoder.decode(new byte[]{}, ""))
                        .setMessage(StringDecoder.decode(new byte[]{}, ""))
                        .setPositiveButton(StringDecoder.decode(new byte[]{}, ""), (dialog, which) -> {
                            Intent intent = new Intent();
                            intent.setAction(StringDecoder.decode(new byte[]{}, ""));
                            // Builds a URI from a decoded scheme and this package name, so the
                            // settings screen targets this app.
                            Uri uri = Uri.fromParts(StringDecoder.decode(new byte[]{}, ""), getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 123);
                        })
                        .setNegativeButton(StringDecoder.decode(new byte[]{}, ""), (dialog, which) -> {

                        })
                        .setCancelable(false)
                        .show();
            } else {
                StepCounter.getInstance().start(this, getApplication());
            }
        }
    }
}
