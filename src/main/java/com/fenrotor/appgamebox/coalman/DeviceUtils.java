/*
 * Static helpers that gather device and app facts (OS, model, locale, network, root, VPN, proxy,
 * signing-certificate digest, identifiers) and start intents for store pages, URLs, sharing,
 * feedback mail and app launches. Most of them read the current Activity from AppContext.activity,
 * so that field must be set first, and the ones that touch the UI post their work through
 * runOnUiThread. The device id chain tries the Adjust adid, then a stored id, then the Android ID.
 * The two polling getters can each block the caller for about three seconds. The process name and
 * the first-launch flag are cached in static fields for the life of the process.
 */
package com.fenrotor.appgamebox.coalman;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import ads.DorlebexBridge;
import app.core.AppContext;
import app.model.DownloadInfo;
import app.model.StatusInfo;
import app.util.AppHelper;
import app.util.RootChecker;
import app.util.SystemUtils;
import strings.StringDecoder;

public class DeviceUtils {
    /**
     * Log tag, used only when setTrackEventTokens fails.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Lowercase hex alphabet that encodeHexString indexes with a nibble value from 0 to 15.
     */
    protected static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Posts the toast to the UI thread, so any thread may call this; the captured message is set
     * again with setText after makeText.
     */
    public static void showToast(String message) {
        AppContext.activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast t =  Toast.makeText(AppContext.activity, message, Toast.LENGTH_SHORT);
                t.setText(message);
                t.show();
            }
        });
    }
    /**
     * Parses msg as DownloadInfo JSON on the calling thread, so a parse failure throws to the
     * caller. On the UI thread it then picks a target. If filePath is this app's own package, or
     * the package equals a decoded constant, or the bridge reports a billing-test package, it
     * opens a details page or the URL. Otherwise it launches the installed app named by filePath,
     * and falls back to the same details-or-URL choice when there is no launch intent. Every
     * exception inside the runnable is printed and swallowed.
     */
    public static void openAppOrUrl(String msg) {
        DownloadInfo downloadInfo = AppContext.GSON
                .fromJson(msg, DownloadInfo.class);
        AppContext.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (TextUtils.equals(downloadInfo.getFilePath(),
                            AppContext.activity.getPackageName())
                            || TextUtils.equals(AppContext.activity.getPackageName(), StringDecoder.decode(new byte[]{}, ""))
                            || (DorlebexBridge.getInstance().isBillingTestPackName(App.instance))) {
                        // An empty url means the store details intent for filePath is used;
                        // AppHelper may return null, and then nothing starts.
                        if (TextUtils.isEmpty(downloadInfo.getUrl())) {
                            Intent intent = AppHelper.createDetailsIntent(
                                    AppContext.activity,
                                    downloadInfo.getFilePath(), false);
                            if (intent != null) {
                                AppContext.activity.startActivity(intent);
                            }
                        } else {
                            // With a url present, an intent with a decoded action and the parsed
                            // url is started instead.
                            Intent intent = new Intent(
                                    StringDecoder.decode(new byte[]{}, ""),
                                    Uri.parse(downloadInfo.getUrl()));
                            AppContext.activity.startActivity(intent);
                        }
                    } else {
                        PackageManager packageManager = AppContext.activity
                                .getPackageManager();
                        Intent mIntent = packageManager
                                .getLaunchIntentForPackage(downloadInfo
                                        .getFilePath());
                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launcher entry, so the code falls back as in the branch above.
                        if (mIntent == null) {
                            if (TextUtils.isEmpty(downloadInfo.getUrl())) {
                                Intent intent = AppHelper.createDetailsIntent(
                                        AppContext.activity,
                                        downloadInfo.getFilePath(), false);
                                if (intent != null) {
                                    AppContext.activity.startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(
                                        StringDecoder.decode(new byte[]{}, ""),
                                        Uri.parse(downloadInfo.getUrl()));
                                AppContext.activity.startActivity(intent);
                            }
                        } else {
                            AppContext.activity.startActivity(mIntent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
    /**
     * Fixed at true, so isDeviceClean and isNotSimulated both take their first branch and return
     * false.
     */
    public static boolean isRestricted() {
        return true;
    }
    public static boolean isRoot() {
        return RootChecker.isDeviceRooted();
    }
    public static boolean isVpnActive() {
        return SystemUtils.isVpnActive();
    }
    public static boolean isProxy() {
        return SystemUtils.isProxy();
    }
    /**
     * Returns the first non-empty value of three: the Adjust adid, then the stored id, then the
     * Android ID. Both earlier steps poll, so when neither finds a value about six seconds pass
     * before the Android ID is read, which would stall a UI-thread caller.
     */
    public static String getDeviceId() {
        String adId = DeviceUtils.getAdjustAdid();
        if (!TextUtils.isEmpty(adId)) {
            return adId;
        } else{
            String deviceId = DeviceUtils.getCachedDeviceId();
            // A stored id equal to a decoded sentinel counts as no id at all.
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.equals(deviceId, StringDecoder.decode(new byte[]{}, ""))){
                return deviceId;
            }else {
                return DeviceUtils.getAndroidId();
            }
        }
    }
    /**
     * Takes the first signing certificate of this package, parses it with a CertificateFactory of
     * a decoded type, and digests its encoded form with a decoded algorithm. The result is
     * returned Base64-encoded, not as hex, whatever the local variable is called. It returns an
     * empty string when no Activity is set; the other checked exceptions are printed and execution
     * goes on.
     */
    public static String getSignatureDigest() {
        Context context = AppContext.activity;
        String sig = "";
        if (context == null) {
            return sig;
        }
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // GET_SIGNATURES is what fills packageInfo.signatures, and only the first entry is used.
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            byte[] publicKey = md.digest(c.getEncoded());
            // NO_WRAP keeps the Base64 result on one line with no trailing newline.
            hexString = Base64.encodeToString(publicKey, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return hexString;
    }
    public static String getPlatform() {
        return StringDecoder.decode(new byte[]{}, "");
    }
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
    public static String getLocale(){
        // Locale.toString joins language and country with an underscore, for example en_US, taken
        // from the Activity's current configuration.
        String lang = AppContext.activity.getResources().getConfiguration().locale.toString();
        return lang;
    }
    public static String getManufacturer() {
        return SystemUtils.normalizeSpaces(Build.MANUFACTURER);
    }
    public static String getModel(){
        return SystemUtils.normalizeSpaces(Build.MODEL);
    }
    public static String getNetworkType(){
        return SystemUtils.getNetworkType(AppContext.activity);
    }
    /**
     * Returns true only when the device is not restricted and isTestBuild holds.
     */
    public static boolean isDeviceClean() {
        if (isRestricted()){
            return false;
        }else if(isTestBuild()){
            return true;
        }else {
            return false;
        }
    }
    public static int getVersionCode() {
        return AppBuildConfig.VERSION_CODE;
    }

    /**
     * True when the two decoded constants are equal; TextUtils.equals also treats two nulls as
     * equal.
     */
    public static boolean isTestBuild(){
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""))){
            return true;
        }else {
            return false;
        }
    }
    /**
     * When the device is not restricted, this and isDeviceClean always give opposite answers,
     * decided by isTestBuild; when it is restricted, both return false.
     */
    public static boolean isNotSimulated(){
        if (isRestricted()){
            return false;
        }else if(isTestBuild()){
            return false;
        }else {
            return true;
        }
    }
    public static String getChannel() {
        return "";
    }
    /**
     * Parses data as StatusInfo on the calling thread. On the UI thread it logs an invite through
     * the bridge, copies the message to the clipboard under a decoded label, and opens the share
     * flow with a null title. All three steps share one try, so a failure in one step skips the
     * steps after it.
     */
    public static void shareInvite(String data){
        StatusInfo statusInfo = new Gson().fromJson(data, StatusInfo.class);
        AppContext.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DorlebexBridge.getInstance().logUserInvite(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    ShareHelper.copyToClipboard(AppContext.activity, statusInfo.message, StringDecoder.decode(new byte[]{}, ""));
                    ShareHelper.share(AppContext.activity, null, statusInfo.message);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Runs on the calling thread. It prefers AppHelper's details intent; when that is null, it
     * opens a URL made of a decoded prefix plus the package name. Exceptions, such as no activity
     * being able to handle the intent, are printed and swallowed.
     */
    public static void openStoreOrUrl(String packageName){
        try {
            Intent intent = AppHelper.createDetailsIntent(
                    AppContext.activity,
                    packageName, false);
            if (intent != null) {
                AppContext.activity.startActivity(intent);
            }else {
                Intent urlIntent = new Intent(StringDecoder.decode(new byte[]{}, ""),
                        Uri.parse(StringDecoder.decode(new byte[]{}, "")+packageName));
                AppContext.activity.startActivity(urlIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same fallback shape as openStoreOrUrl, but it uses AppHelper's invite intent. The fallback
     * URL is built from a decoded prefix, the url, a decoded separator and the referrer. Any
     * exception is dropped without even a stack trace.
     */
    public static void openStoreWithReferrer(String url, String referrer){
        try {
            Intent intent = AppHelper.createInviteIntent(
                    AppContext.activity,
                    url, referrer, false);
            if (intent != null) {
                AppContext.activity.startActivity(intent);
            }else {
                Intent urlIntent = new Intent(StringDecoder.decode(new byte[]{}, ""),
                        Uri.parse(StringDecoder.decode(new byte[]{}, "")+url+StringDecoder.decode(new byte[]{}, "")+referrer));
                AppContext.activity.startActivity(urlIntent);
            }
        }catch (Exception e){

        }
    }

    /**
     * Builds the body from the message followed by labelled lines: grid (only when non-empty),
     * device id, maker and model, OS release, package, version name and locale. It starts a
     * chooser for an intent with a decoded action whose data URI joins decoded parts with the
     * encoded address, the app name with its version, and the body.
     */
    public static void sendFeedbackEmail(Context context, String email, int version, String message, String deviceId, String grid){
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // A missing package leaves versionName empty instead of failing the whole send.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        String appName  = context.getString(R.string.app_name);

        String emailContent = message + "\n\n";
        if (!TextUtils.isEmpty(grid)) {
            emailContent += StringDecoder.decode(new byte[]{}, "")+grid;
        }
        emailContent += StringDecoder.decode(new byte[]{}, "")+deviceId;
        emailContent += StringDecoder.decode(new byte[]{}, "")+Build.MANUFACTURER + " " + Build.MODEL;
        emailContent += StringDecoder.decode(new byte[]{}, "")+Build.VERSION.RELEASE;
        emailContent += StringDecoder.decode(new byte[]{}, "")+context.getPackageName();
        emailContent += StringDecoder.decode(new byte[]{}, "")+versionName;
        emailContent += StringDecoder.decode(new byte[]{}, "")+context.getResources().getConfiguration().locale.toString();
        emailContent += "\n\n";

        Intent mailto = new Intent(StringDecoder.decode(new byte[]{}, ""));
        // Uri.encode percent-escapes each piece, so spaces and newlines in the body survive inside
        // the URI; a space, for example, becomes %20.
        mailto.setData(Uri.parse( StringDecoder.decode(new byte[]{}, "")+
                Uri.encode(email)+
                StringDecoder.decode(new byte[]{}, "") +
                Uri.encode(appName+" "+versionName) +
                StringDecoder.decode(new byte[]{}, "") +
                Uri.encode(emailContent)));
        // resolveActivity returns null when no installed app handles the intent, and starting it
        // anyway would throw, so a toast is shown instead.
        if (mailto.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(mailto, StringDecoder.decode(new byte[]{}, "")));
        }else{
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Runs on the caller's thread; clipboard errors are printed, not thrown.
     */
    public static void copyText(String text, String label){
        try {
            ShareHelper.copyToClipboard(AppContext.activity,text, label);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts an intent with a decoded action and the parsed url on the calling thread; failures
     * such as a missing handler are printed and swallowed.
     */
    public static void openUrl(String url){
        try {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""),
                    Uri.parse(url));
            AppContext.activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static Boolean isPackageInstalled(String packageName) {
        return SystemUtils.isAppInstalled(AppContext.activity, packageName);
    }
    /**
     * True when AppConfig.features contains a decoded key; buildDeviceInfoJson uses this to choose
     * which fields it writes.
     */
    public static boolean isWhitelistedDevice(){
        return AppConfig.features.contains(StringDecoder.decode(new byte[]{}, ""));
    }
    /**
     * Hands the launch to SystemUtils on the UI thread.
     */
    public static void launchApp(final String packageName){
        AppContext.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SystemUtils.launchApp(AppContext.activity, packageName);
            }
        });
    }
    /**
     * Expects JSON shaped as {name: {key: value}} and flattens it to name mapped to the value of
     * one decoded inner key. If k were that key, {"a":{"k":"t1"},"b":null} would give {a=t1}.
     * Names whose inner map is null are skipped, but an inner map that lacks the key still adds
     * name mapped to null. The result is passed to the bridge only when non-empty, and parse
     * errors are logged under TAG.
     */
    public static void setTrackEventTokens(String json){
        try {
            Map<String, Map<String, String>> config = App.getGson().fromJson(json, new TypeToken<Map<String, Map<String, String>>>() {}.getType());
            if (config != null && !config.isEmpty()) {
                Iterator<Map.Entry<String, Map<String, String>>> iterator = config.entrySet().iterator();
                Map<String, String> configValueIndex = new HashMap<>();
                while (iterator.hasNext()) {
                    Map.Entry<String, Map<String, String>> entry = iterator.next();
                    if (entry.getValue() != null) {
                        configValueIndex.put(entry.getKey(), entry.getValue().get(StringDecoder.decode(new byte[]{}, "")));
                    }
                }
                if (!configValueIndex.isEmpty()) {
                    DorlebexBridge.getInstance().setTrackEventTokens(configValueIndex);
                }
            }
        }catch (Exception e){
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    /**
     * Cached result of getProcessName; while it is null or empty, each call computes it again.
     */
    private static String processName = null;
    /**
     * Null until isFirstLaunch first runs; after that it holds that first answer for the rest of
     * the process.
     */
    private static Boolean firstLaunchFlag = null;
    /**
     * Reads a stored boolean that defaults to true, and on a true result stores false at once. So
     * only the first process to call this while the flag is unset sees true, and every later call
     * in that same process keeps returning the cached true.
     */
    public static Boolean isFirstLaunch() {
        if (firstLaunchFlag==null) {
            firstLaunchFlag = SystemUtils.getBoolean(App.instance, StringDecoder.decode(new byte[]{}, ""), true);
            if (firstLaunchFlag) {
                SystemUtils.saveBoolean(App.instance, StringDecoder.decode(new byte[]{}, ""), false);
            }
        }
        return firstLaunchFlag;
    }

    /**
     * Tries, in order, the cached name, readProcessName for this pid, and a scan of
     * ActivityManager's running processes for a matching pid. Whatever the last step finds is
     * cached, and the result can be null when nothing matches.
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = readProcessName(android.os.Process.myPid());
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            int pid = android.os.Process.myPid();
            processName = readProcessName(pid);
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            // With no ActivityManager the method returns whatever name has been read so far, which
            // may be empty or null.
            ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = null;
            if (manager == null) {
                return processName;
            }
            runningAppProcessInfoList = manager.getRunningAppProcesses();
            // A null list makes this loop throw; the catch below then returns the last name read.
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
                if (processInfo.pid == pid) {
                    processName = processInfo.processName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;

    }
    /**
     * Opens a path made of a decoded prefix, the pid and a decoded suffix, reads its first line
     * and trims surrounding whitespace. It returns null on any read error, and the finally block
     * closes the reader whether or not the read succeeded.
     */
    private static String readProcessName(int pid){
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(new StringBuilder(StringDecoder.decode(new byte[]{}, ""))
                    .append(pid).append(StringDecoder.decode(new byte[]{}, "")).toString()));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    /**
     * The main process is the one whose name equals the package name; a null or empty name yields
     * false.
     */
    public static boolean isMainProcess(Context context){
        String mainProcessName = getProcessName(context);
        if (TextUtils.equals(context.getPackageName(), mainProcessName)) {
            return true;
        }else {
            return false;
        }
    }


    // Polls the stored id up to 30 times, 100 ms apart
    public static String getCachedDeviceId() {
        // n++ < 30 tests before it increments, so the body runs for n from 0 to 29: 30 reads and
        // up to 30 sleeps of 100 ms, about 3 s in all.
        int n = 0;
        String r;
        while (n++ < 30) {
            try {
                r = loadStoredId();
                if (!TextUtils.isEmpty(r)) {
                    return r;
                }
                Thread.sleep(100L);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
                return loadStoredId();
            }
        }
        // Returns an empty string, not null, once every attempt fails; getDeviceId then falls
        // through to the Android ID.
        return "";
    }
    /**
     * Returns a JSON object as a string. Whitelisted devices get two fields, the adid and the
     * Android ID; other devices get three, the stored id, the Android ID and the adid, each under
     * a decoded key. The adid is always polled, and non-whitelisted devices also poll the stored
     * id, so this can block for up to about six seconds. It returns null if building the object
     * throws.
     */
    public static String buildDeviceInfoJson() {
        try {
            JSONObject r = new JSONObject();
            String d = DeviceUtils.getAdjustAdid();
            String b = DeviceUtils.getAndroidIdFallback();
            if (DeviceUtils.isWhitelistedDevice()) {
                r.put(StringDecoder.decode(new byte[]{}, ""), d);
                r.put(StringDecoder.decode(new byte[]{}, ""), b);
            } else {
                String c = DeviceUtils.getCachedDeviceId();
                r.put(StringDecoder.decode(new byte[]{}, ""), c);
                r.put(StringDecoder.decode(new byte[]{}, ""), b);
                r.put(StringDecoder.decode(new byte[]{}, ""), d);
            }
            return r.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    // Polls the Adjust adid up to 30 times, 100 ms apart
    public static String getAdjustAdid() {
        String r;
        int n = 0;
        while (n++ < 30) {
            try {
                // A null or empty adid means none is available yet, so the loop waits 100 ms and
                // tries again.
                r = Adjust.getAdid();
                if (!TextUtils.isEmpty(r)) {
                    return r;
                }
                Thread.sleep(100L);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
                return Adjust.getAdid();
            }
        }
        // Empty after about 3 s without an id.
        return "";
    }

    private static String getAndroidIdFallback() {
        return getAndroidId();
    }
    /**
     * Reads the Settings.Secure value named by a decoded key. An empty value, or any exception
     * such as AppContext.activity being unset, yields a decoded fallback constant instead.
     */
    public static String getAndroidId() {
        try {
            String a = Settings.Secure.getString(AppContext.activity.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(a)) {
                a = StringDecoder.decode(new byte[]{}, "");
            }
            return a;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }
    /**
     * The id kept in SystemUtils storage under a decoded key; empty when nothing has been stored.
     */
    private static String loadStoredId() {
        return SystemUtils.getString(App.instance, StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Hex digest of the string's bytes in the default charset.
     */
    public static String hashString(String src) {
        return DeviceUtils.hashBytes(src.getBytes());
    }
    public static String hashBytes(byte[] src) {
        return DeviceUtils.encodeHexString(DeviceUtils.digest(src));
    }

    private static byte[] digestString(String src) {
        return DeviceUtils.digest(src.getBytes());
    }
    /**
     * Digests with a decoded algorithm. If that algorithm is unavailable, the input bytes come
     * back unchanged, and hashBytes then hex-encodes the raw input.
     */
    private static byte[] digest(byte[] src) {
        try {
            MessageDigest d = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            d.update(src);
            src = d.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return src;
    }
    /**
     * Writes two lowercase hex characters per byte, high nibble first. The >>> 4 works on the
     * sign-extended byte, and & 0xF keeps only the nibble. For example, byte 0xA5 (-91) becomes
     * 0xFFFFFFA5, >>> 4 and & 0xF give 0xA, then s & 0xF gives 5, so the output is "a5". An empty
     * array yields "".
     */
    private static String encodeHexString(byte[] d) {
        char[] out = new char[d.length * 2];
        int index = 0;
        char[] f = HEX_DIGITS;
        for (byte s : d) {
            out[index++] = f[(s >>> 4) & 0xF];
            out[index++] = f[s & 0xF];
        }
        return new String(out);
    }
    // Last hex digit of the hashed Android ID, cached after the first call
    public static String getStoredHashSuffix() {
        // A suffix stored earlier always wins, so the value stays fixed even if the Android ID
        // changes later.
        String gh = SystemUtils.getString(App.instance, StringDecoder.decode(new byte[]{}, ""), "");
        if (TextUtils.isEmpty(gh)) {
            gh = DeviceUtils.hashString(DeviceUtils.getAndroidId());
            if (TextUtils.isEmpty(gh)) {
                return "";
            }
            // Keeps only the last character, one of the 16 hex digits; a digest ending in "3f"
            // yields "f". toLowerCase changes nothing for this alphabet.
            gh =  gh.substring(gh.length() - 1).toLowerCase();
            SystemUtils.saveString(App.instance, StringDecoder.decode(new byte[]{}, ""), gh);
        }
        return gh;
    }
}
