/*
 * Collects device and app facts for reports: identifiers, manufacturer and model, network type and
 * connectivity, screen size, a root check and a digest of the app's signing certificate. Most
 * methods catch failures and return a fallback value instead of throwing. Methods without a
 * Context parameter read it from AppContext, so AppContext.init must have run before they are
 * called.
 */
package app.report;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import strings.StringDecoder;

/**
 * Device Info
 *
 **/
public class DeviceInfo {
    /**
     * Reads a Settings.Secure value. An empty result is replaced by a fixed default, and an
     * exception returns the initial value of id.
     */
    public static String getAndroidId(Context context) {
        String id=StringDecoder.decode(new byte[]{}, "");
        try {
            id = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            return TextUtils.isEmpty(id) ? StringDecoder.decode(new byte[]{}, "") : id;
        } catch (Exception ignored) {}
        return id;
    }

    public static String getManufacturer() {
        return AppHelper.normalizeWhitespace(android.os.Build.MANUFACTURER);
    }

    public static String getModel() {
        return AppHelper.normalizeWhitespace(android.os.Build.MODEL);
    }
    /**
     * Delegates to AppHelper.getActiveNetworkName for the given context.
     */
    public static String getDeviceId(Context context) {
        return AppHelper.getActiveNetworkName(context);
    }
    /**
     * Returns a ConnectivityManager type constant for the active network, or -1 when the service
     * or the active network is missing.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if(cm == null){
            return -1;
        }
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (netinfo == null){
            return -1;
        }
        return netinfo.getType();
    }

    /**
     * Applies three checks in order and stops at the first hit: the build tags contain a marker,
     * any of ten file paths exists, or running a command prints at least one line. If the command
     * cannot be started, execCommandLines returns null and this method returns false.
     */
    public static boolean isDeviceRooted() {
        String tags = android.os.Build.TAGS;
        if (tags != null && tags.contains(StringDecoder.decode(new byte[]{}, "")))
            return true;
        String[] paths = {
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        };
        try {
            for (String path : paths) {
                if ((new File(path)).exists())
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<String> execResult = execCommandLines(new String[]{StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")});
        return execResult != null && execResult.size() > 0;
    }

    /**
     * Starts the command and collects its standard output line by line until end of stream. It
     * returns null only when exec itself fails; a read error keeps the lines read so far. The
     * process is destroyed in finally whether or not reading succeeded.
     */
    private static ArrayList<String> execCommandLines(String[] commands) {
        Process process = null;
        ArrayList out=new ArrayList<String>();
        try {
            process = Runtime.getRuntime().exec(commands);
        } catch (Exception localException) {
            return null;
        }
        BufferedWriter writer=new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader reader=new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            while (true) {
                String tmp=reader.readLine();
                if (tmp==null){
                    break;
                }
                out.add(tmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            process.destroy();
        }
        return out;
    }

    /**
     * The active network must exist and be available before the wider scan runs. On Lollipop and
     * later, the method looks for any non-VPN network in CONNECTED state. For example, when only a
     * VPN is connected, the result is false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (connMgr == null) {
            return false;
        }
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        if (netInfo == null) {
            return false;
        }
        if (!netInfo.isAvailable()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (Network network : connMgr.getAllNetworks()) {
                netInfo = connMgr.getNetworkInfo(network);
                if (netInfo != null && netInfo.getType() != ConnectivityManager.TYPE_VPN) {
                    NetworkInfo.State state = netInfo.getState();
                    if (state.equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            }
        } else {
            // Older API levels scan getAllNetworkInfo instead, and any connected entry is enough.
            NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();
            if (networkInfos == null) {
                return false;
            }
            for (NetworkInfo networkInfo : networkInfos) {
                if (networkInfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses getRealMetrics, which includes system decorations such as the navigation bar. Width and
     * height are joined by a separator string, so a 1080 by 2400 display becomes 1080, the
     * separator, then 2400.
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""))).getDefaultDisplay().getRealMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        return w+StringDecoder.decode(new byte[]{}, "")+h;
    }

    /**
     * Same logic as getAndroidId but takes the Context from AppContext. If that Context is null,
     * the resulting exception is caught and the initial id is returned.
     */
    public static String getAppAndroidId() {
        String id=StringDecoder.decode(new byte[]{}, "");
        try {
            id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            return TextUtils.isEmpty(id) ? StringDecoder.decode(new byte[]{}, "") : id;
        } catch (Exception ignored) {}
        return id;
    }

    /**
     * Debug builds return an empty string. Otherwise the method digests the DER encoding of the
     * first signing certificate and Base64-encodes the digest without line wraps.
     */
    public static String getAppSignatureHash() {
        if(AppInfo.isDebug(AppContext.getContext())) return "";
        try {
            Context context = AppContext.getContext();
            if (context == null) return "";
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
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
                // If the digest algorithm is unavailable, hexString stays null and null is
                // returned instead of the empty string.
                MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
                byte[] publicKey = md.digest(c.getEncoded());
                hexString = Base64.encodeToString(publicKey,Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }
            return hexString;
        } catch (Exception e){}
        return "";
    }
}
