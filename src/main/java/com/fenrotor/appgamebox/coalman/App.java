package com.fenrotor.appgamebox.coalman;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import ads.DorlebexBridge;
import strings.StringDecoder;
import androidx.multidex.MultiDexApplication;
import app.util.AnalyticsEvents;
import app.util.ElapsedTimer;
import app.util.Logger;
import app.util.SystemUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;

/**
 * Application entry point. Only in the main process does it install a crash filter, the flavor
 * lifecycle hooks, the advertising-ID fetch and the two SDKs, in that order. A background thread
 * reads the advertising ID, stores it under a decoded key and then sets the static isfetchedIDFA
 * flag, which AppActivity polls before it leaves the launch screen. Activity resume and pause
 * events go to the flavor listener; the other callbacks do nothing.
 */
public class App extends MultiDexApplication implements Application.ActivityLifecycleCallbacks{

    /**
     * Set at the start of onCreate, so it is null until the Application has been created; the ID
     * thread reads it when logging its result.
     */
    public static App instance;
    private static Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
    public static String UID = "";
    public static String INVITE_CODE = "";
    /**
     * Set to true by the ID thread once the lookup ends, whether it succeeded or threw, and never
     * reset.
     */
    public static boolean isfetchedIDFA = false;
    private AppLifecycleListener mLifeCycleListenerFlavor = new DefaultAppLifecycleListener();

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        // Runs before the main-process check, so every process of the app gets logging, even those
        // that skip the rest.
        Logger.init(StringDecoder.decode(new byte[]{}, ""), DeviceUtils.isTestBuild());
        // Skip initialization outside the main process
        if(!(DeviceUtils.isMainProcess(this))) return;
        // Installed before the SDKs start, so uncaught exceptions from their threads already pass
        // through the filter.
        fixGMSException();
        mLifeCycleListenerFlavor.onAppInit(this);
        registerActivityLifecycleCallbacks(this);
        SystemUtils.unlockHiddenApis();
        fetchIDFA();
        AdsSdk.getInstance().init(this);
        DorlebexBridge.getInstance().init(this);
    }


    /**
     * Any exception while installing the handler is swallowed, so app start continues.
     */
    private void fixGMSException() {
        try {
            handleGMSException();
        } catch (Exception e) {

        }
    }
    private void handleGMSException() {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The wrapper drops an exception only when isGMSException matches; every other one goes to
        // the handler that was installed before.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (!isGMSException(t, e)) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        });
    }

    /**
     * Matches only on a thread whose id is not 1, when the top stack frame's text contains one
     * decoded string and the message contains another; a null throwable, an empty stack or a null
     * message never matches.
     */
    private boolean isGMSException(Thread t, Throwable e) {
        return e != null
                && t.getId() != 1
                && e.getStackTrace() != null
                && e.getStackTrace().length > 0
                && e.getStackTrace()[0].toString().contains(StringDecoder.decode(new byte[]{}, "")) && e.getMessage() != null && e.getMessage().contains(StringDecoder.decode(new byte[]{}, ""));
    }
    private void fetchIDFA(){
        // A separate thread is used because getAdvertisingIdInfo blocks and may not be called on
        // the main thread.
        new Thread() {
            @Override
            public void run() {
                String id = "";
                boolean result = false;
                try {
                    com.google.android.gms.ads.identifier.AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(App.this);
                    id = info.getId();
                    // An empty id is not saved and counts as a failure.
                    if(!TextUtils.isEmpty(id)) {
                        SystemUtils.saveString(App.this,StringDecoder.decode(new byte[]{}, ""),id);
                        result = true;
                    } else {
                        result = false;
                    }
                    Log.d(StringDecoder.decode(new byte[]{}, ""), id);
                } catch (Exception e) { }
                isfetchedIDFA = true;
                // result+"" logs the outcome as the text "true" or "false".
                ElapsedTimer.logEventValue(App.instance, AnalyticsEvents.lastEventName,result+"");
            }
        }.start();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        mLifeCycleListenerFlavor.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mLifeCycleListenerFlavor.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
