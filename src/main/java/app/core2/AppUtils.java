package app.core2;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import strings.StringDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

@SuppressLint("ApplySharedPref")
public class AppUtils {
    /**
     * Created lazily by getSharedPreferences and then shared by every get/put helper in this
     * class.
     */
    private static SharedPreferences prefsCache;

    /**
     * A null context makes the write a no-op instead of throwing. commit() blocks until the value
     * is written; the other put helpers follow the same pattern.
     */
    public static void putInt4(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * Synchronized on the class so that two threads calling on first use cannot each create an
     * instance. The file name is the package name plus a decoded suffix, opened in private mode.
     */
    private static synchronized SharedPreferences getSharedPreferences(Context context) {
        if (prefsCache == null) {
            prefsCache = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return prefsCache;
    }

    public static void putLong4(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putLong(key, value).commit();
    }

    public static void putFloat4(Context context, String key, float value) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putFloat(key, value).commit();
    }

    public static void putString4(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void putBoolean4(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * A null context returns defaultValue unchanged. As with all SharedPreferences getters, a key
     * stored under a different type throws ClassCastException instead of returning the default.
     */
    public static float getFloat5(Context context, String key, float defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getSharedPreferences(context).getFloat(key, defaultValue);
    }

    public static int getInt5(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getSharedPreferences(context).getInt(key, defaultValue);
    }

    public static String getString5(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    public static long getLong5(Context context, String key, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getSharedPreferences(context).getLong(key, defaultValue);
    }


    /**
     * For example, 10 dp at density 2.75 gives 27.5, which Math.round turns into 28. Unlike the
     * preference helpers, this method has no null check, so a null context throws.
     */
    public static int dpToPx(Context context, int dp) {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) Math.round(dp * scale);
    }

    /**
     * When context is non-null, defaultValue must also be non-null, because it is unboxed for
     * getBoolean.
     */
    public static Boolean getBoolean5(Context context, String key, Boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * Replaces every match of a decoded regular expression with a single space, then trims both
     * ends. Null or empty input gives an empty string, never null.
     */
    public static String collapseSpaces(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s.replaceAll(StringDecoder.decode(new byte[]{}, ""), " ").trim();
    }

    /**
     * 获取当前网络的描述（WiFi、移动网络或其他）
     *
     * @param context 上下文，用于获取系统服务
     * @return context 或 ConnectivityManager 为空时返回空字符串；移动网络时优先返回网络附加信息
     */
    public static String getNetworkName(Context context) {
        if (context == null) {
            return "";
        }
        // The service name is decoded at runtime. If the service is missing, the method returns an
        // empty string, while the other outcomes below return decoded labels.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (connectivityManager == null)
            return "";
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            // Wi-Fi and other network types, as well as having no active network, return decoded
            // labels. Only the mobile branch can return text from the network itself.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return StringDecoder.decode(new byte[]{}, "");
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String extraInfo = networkInfo.getExtraInfo();
                if (extraInfo != null) {
                    extraInfo = collapseSpaces(extraInfo);
                }
                return TextUtils.isEmpty(extraInfo) ? StringDecoder.decode(new byte[]{}, "") : extraInfo;
            }
            return StringDecoder.decode(new byte[]{}, "");
        }
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Reads four JVM system properties whose names are decoded at runtime and returns true if any
     * one of them is set. The value is not inspected, so even an empty value counts as set.
     */
    public static boolean isProxy() {
        Properties props = System.getProperties();
        String firstProperty = props.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String secondProperty = props.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String thirdProperty = props.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String fourthProperty = props.getProperty(StringDecoder.decode(new byte[]{}, ""));

        return firstProperty != null || secondProperty != null || thirdProperty != null || fourthProperty != null;
    }


    // 检查是否存在名称符合指定规则的网络接口
    public static boolean hasMatchingNetworkInterface() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface nif = interfaces.nextElement();
                String name = nif.getName();
                if (name == null) {
                    name = "";
                }
                // Returns on the first interface whose name contains either of two decoded
                // substrings or equals a third. A null name was mapped to empty above so that
                // these calls cannot throw.
                if (name.contains(StringDecoder.decode(new byte[]{}, "")) || name.equals(StringDecoder.decode(new byte[]{}, "")) || name.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    return true;
                }
            }
        } catch (SocketException e) {
            // A SocketException is logged and reported as no match, just like an empty
            // enumeration.
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }
        return false;
    }

    // 通过反射获取单例实例，并将其一个布尔字段设为 true
    public static void enableFlagViaReflection() {
        try {
            // Only looks up a one-String constructor and marks it accessible. A failure here is
            // printed and does not stop the second block.
            Class.forName(StringDecoder.decode(new byte[]{}, ""))
                    .getDeclaredConstructor(String.class).setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The instance comes from a declared method invoked with a null receiver, so that
            // method must be static. A declared boolean field on the returned instance is then set
            // to true. A missing class, method or field is caught and printed.
            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Method getInstanceMethod = targetClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
            getInstanceMethod.setAccessible(true);
            Object instance = getInstanceMethod.invoke(null);
            Field flagField = targetClass.getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            flagField.setAccessible(true);
            flagField.setBoolean(instance, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 启动指定包名的应用
     */
    public static void launchApp(Context context, String packageName) {
        try {
            // getLaunchIntentForPackage returns null when the package has no launcher entry or
            // cannot be seen, which leads to a short toast instead of a start.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                // 特定包名需指定启动组件
                if (packageName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    launchIntent.setComponent(new ComponentName(
                            StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, "")
                    ));
                }
                context.startActivity(launchIntent);
            } else {
                Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检查应用是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Uses the launch intent as the test, so an installed package without a launcher activity
        // reports false. Any exception also reports false.
        try {
            return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getMetaDataString(Context context, String key) {
        try {
            // An absent key returns null, but any failure returns an empty string. That includes a
            // null metaData bundle, whose NullPointerException is caught here.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getUnixTime() {
        // Seconds since the epoch, cast to int. The cast stays positive only while the count is at
        // most Integer.MAX_VALUE (2147483647).
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static String requestWithBody(String url, String param) {
        try {
            URL url1 = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
            // The request method name is decoded. Reads and connects each time out after 5000 ms.
            // param is written in the platform default charset, and a null param throws
            // NullPointerException, which this catch does not handle.
            connection.setRequestMethod(StringDecoder.decode(new byte[]{}, ""));
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStream os = connection.getOutputStream();
            os.write(param.getBytes());
            os.flush();
            // getResponseCode sends the request and waits for the status. Only exactly 200 reads
            // the body, and lines are joined without separators, so "a\nb" comes back as "ab".
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                return response.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String urlEncode(String url) {
        // Null or empty input returns an empty string before any encoding is tried.
        if (url == null || url.equals("")) {
            return "";
        }
        try {
            // The text is rebuilt from its default-charset bytes using a decoded charset name,
            // then URL-encoded with a decoded encoding name. An unsupported name, or any other
            // exception, yields an empty string.
            return URLEncoder.encode(new String(url.getBytes(), StringDecoder.decode(new byte[]{}, "")), StringDecoder.decode(new byte[]{}, ""));
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Unlike requestWithBody, this sends no body and sets only a 5000 ms connect timeout, leaving
     * the read timeout at its default. It also catches every Exception, not just IOException.
     */
    public static String fetchResponse(String url) {
        try {
            URL requestUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod(StringDecoder.decode(new byte[]{}, ""));
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream ins = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
                StringBuilder sb = new StringBuilder();
                String str;
                while ((str = reader.readLine()) != null) {
                    sb.append(str);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回是否在给定的百分比范围内
     */
    public static boolean isWithinProbability(double percent) {
        if (percent >= 100) {
            return true;
        }
        if (percent <= 0) {
            return false;
        }
        // The floored draw is an integer from 0 to 99. So percent 30 is true for draws 0 to 29 (30
        // of 100), and 30.5 is true for draws 0 to 30 (31 of 100). NaN fails all three comparisons
        // and returns false.
        return percent > Math.floor(Math.random() * 100);
    }

    public static boolean isDebug(Context context) {
        // Reflects the installed application's FLAG_DEBUGGABLE bit and is independent of Logger's
        // DEBUG switch. A null context throws.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
