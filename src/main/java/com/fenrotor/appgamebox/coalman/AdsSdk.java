/*
 * Reads the Play install referrer through one shared instance, stores it and reports some of its
 * query parameters. init opens an InstallReferrerClient connection. On success the referrer goes
 * to handleReferrer, which reports it, truncates it, saves it and passes it to a pending callback.
 * The static referrerHandled flag and retryCount are shared by every init call. The flag stops the
 * referrer being handled twice, and the count limits how often the code reconnects after a
 * disconnect.
 */
package com.fenrotor.appgamebox.coalman;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.AppContext;
import strings.StringDecoder;
import app.util.ElapsedTimer;
import app.util.SystemUtils;

public class AdsSdk {
    public static String TAG = "";
    private InstallReferrerClient referrerClient;
    private Context appContext;
    private Runnable runnable = null;
    /**
     * Static, so once any connection has handled a non-empty referrer, later init calls and
     * reconnects in the process skip handling it.
     */
    private static boolean referrerHandled = false;

    /**
     * Counts service disconnects across all init calls and is never reset, so the retry limits
     * below apply to the whole process.
     */
    private static int retryCount = 0;
    /**
     * Created when the class loads, so it posts to the Looper of that thread, and delayed retries
     * run there.
     */
    private static final Handler handler = new Handler();

    private static class SingletonHolder {
        private static final AdsSdk INSTANCE = new AdsSdk();
    }

    public static AdsSdk getInstance() {
        return AdsSdk.SingletonHolder.INSTANCE;
    }

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    private AdsSdk() {}

    public void init(final Context context) {

        // A restricted context leaves appContext null and opens no connection, so refreshReferrer
        // will not retry either.
        if (context.isRestricted()) {
            return;
        }
        appContext = context.getApplicationContext();

        // Each call builds a fresh client and overwrites the field, so the callbacks below end
        // whichever client is current.
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        // Connection established.
                        String referrer = null;

                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            long begin = response.getInstallBeginTimestampSeconds();
                            long click = response.getReferrerClickTimestampSeconds();
                            // When both timestamps are zero the referrer is not read at all.
                            if (begin > 0 || click > 0) {
                                referrer = response.getInstallReferrer();
                                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + referrer);
                                // handleReferrer runs before the flag is set; if it throws, the
                                // catch leaves the flag false and a later init may handle the
                                // referrer again.
                                if (!TextUtils.isEmpty(referrer) && !referrerHandled) {
                                    handleReferrer(context.getApplicationContext(), referrer);
                                    referrerHandled = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                    default:
                }

                // Every setup result, failures included, closes the connection; only a disconnect
                // leads to a retry.
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }

                // retry at once first, then every three minutes until the limit is reached
                if ((referrerHandled == false && retryCount < 100)) {
                    // The first 100 disconnects while the referrer is unhandled reconnect at once,
                    // with no delay.
                    retryCount ++;
                    init(context.getApplicationContext());

                } else {

                    // Reached once 100 retries are used or when the referrer is already handled;
                    // the count keeps rising, so counts 101 to 119 each schedule a retry and 120
                    // stops, giving 19 delayed attempts.
                    retryCount ++;
                    if (retryCount >= 120) {
                        if (runnable != null) {

                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                        return;
                    }
                    // One Runnable is reused, so removeCallbacks above can cancel whichever
                    // delayed init is still pending.
                    if (null == runnable) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                init(context.getApplicationContext());
                            }
                        };
                    }
                    handler.postDelayed(runnable, 180 * 1000);
                }

            }
        });
    }

    /** The referrer saved by handleReferrer, "" until one was read. */
    public String getInstallReferrer() {
        return SystemUtils.getString(appContext, AppContext.adwordsReferrerKey, "");
    }

    /** Reads the referrer again when it has not been read yet. */
    public void refreshReferrer() {
        if (!referrerHandled && appContext != null) {
            init(appContext);
        }
    }

    /**
     * The full referrer is reported first; only the saved and delivered copy is cut, so a
     * 1500-character referrer is stored as its first 1024 characters.
     */
    private  void handleReferrer(Context context, String referrer){
        reportReferrerParams(context, referrer);
        if (referrer.length() > 1024) {
            referrer = referrer.substring(0, 1024);
        }
        SystemUtils.saveString(context, StringDecoder.decode(new byte[]{}, ""), referrer);

        // The callback is cleared after delivery, so each registered callback receives a result at
        // most once.
        if (AppContext.callback != null) {
            AppContext.callback.onResult(referrer);
            AppContext.callback = null;
        }
    }

    /**
     * Collects selected query parameters of the referrer and reports them.
     *
     * @param context  context
     * @param referrer install referrer
     */
    private void reportReferrerParams(Context context, String referrer) {

        // A fixed prefix is put in front so the referrer's key=value pairs can be read with
        // getQueryParameter.
        Uri referrerUri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + referrer);

        List<String> keys = Arrays.asList(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        // LinkedHashMap keeps keys in list order for the log and the event; keys with missing or
        // empty values are left out, so the map may be empty and the event is still logged.
        Map<String, String> map = new LinkedHashMap<>();
        for (String k: keys) {
            extractQueryParam(referrerUri, k, map);
        }

        // debug output
        for (Map.Entry<String, String> e: map.entrySet()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + e.getKey() + StringDecoder.decode(new byte[]{}, "") + e.getValue());
        }
        ElapsedTimer.logEvent(context, StringDecoder.decode(new byte[]{}, ""), map);
    }

    private void extractQueryParam(Uri referrerUri, String key, Map<String, String> map) {
        // getQueryParameter returns the decoded first value for the key, or null when the key is
        // absent.
        String v = referrerUri.getQueryParameter(key);
        if (!TextUtils.isEmpty(v)) {
            map.put(key, v);
        }
    }
}
