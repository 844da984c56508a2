/*
 * Static wrappers that the program calls for stored floats and device facts. Most of them delegate
 * to other classes. The rest read Android system state through the app-wide context from
 * app.report.AppContext. The six settings checks share one helper that reads a Settings.Global
 * integer and treats any non-zero value as on. The url and store openers start an activity from
 * the caller's activity.
 */
package device.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.report.DeviceInfo;
import app.util.AppHelper;
import app.util.SystemUtils;

// Prefs and device facts. The int, long and boolean prefs, dpToPx, isProxy, normalizeSpaces and getNetworkType
// come from app.util.SystemUtils (app.core2.AppUtils), whose prefs file the float prefs share.
public class DeviceUtils extends SystemUtils {

    public static float getFloat(Context context, String key, float defaultValue) {
        return getFloat5(context, key, defaultValue);
    }

    public static void saveFloat(Context context, String key, float value) {
        putFloat4(context, key, value);
    }

    /**
     * Delegates to the same-named class in the coalman package, not to the superclass.
     */
    public static boolean isMainProcess(Context context) {
        return com.fenrotor.appgamebox.coalman.DeviceUtils.isMainProcess(context);
    }

    public static boolean hasVpnInterface() {
        return isVpnActive();
    }

    public static boolean isRooted() {
        return DeviceInfo.isDeviceRooted();
    }

    public static String getScreenSize(Context context) {
        return DeviceInfo.getScreenSize(context);
    }

    public static String getLocaleString(Context context) {
        // The configuration's primary locale as language_COUNTRY text, e.g. en_US.
        return context.getResources().getConfiguration().locale.toString();
    }

    public static String getBuildProperty() {
        // The build fingerprint string of the device's system image.
        return Build.FINGERPRINT;
    }

    public static int getSimState() {
        // A missing telephony service reports SIM_STATE_UNKNOWN instead of failing.
        TelephonyManager tm = (TelephonyManager) app.report.AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState();
    }

    // Device settings reported with the facts: adb, developer options, automatic time and time zone, airplane mode,
    // stay awake while charging.
    public static boolean isGlobalSettingOn1() {
        return isGlobalSettingOn(Settings.Global.ADB_ENABLED);
    }

    public static boolean isGlobalSettingOn2() {
        return isGlobalSettingOn(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED);
    }

    public static boolean isGlobalSettingOn3() {
        return isGlobalSettingOn(Settings.Global.AUTO_TIME);
    }

    public static boolean isGlobalSettingOn4() {
        return isGlobalSettingOn(Settings.Global.AUTO_TIME_ZONE);
    }

    public static boolean isGlobalSettingOn5() {
        return isGlobalSettingOn(Settings.Global.AIRPLANE_MODE_ON);
    }

    public static boolean isGlobalSettingOn6() {
        return isGlobalSettingOn(Settings.Global.STAY_ON_WHILE_PLUGGED_IN);
    }

    private static boolean isGlobalSettingOn(String name) {
        // A setting that is absent reads as the default 0, so it counts as off;
        // STAY_ON_WHILE_PLUGGED_IN holds a mask of charger types, so any set bit reports true.
        return Settings.Global.getInt(app.report.AppContext.getContext().getContentResolver(), name, 0) != 0;
    }

    public static void openUrl(Activity activity, String url) {
        // Any failure to start the view intent, such as no app handling the url, is printed and
        // swallowed.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The store's page of the package, or the url where no store app is there.
    public static void openMarket(Activity activity, String packageName, String url) {
        // A null intent falls back to the url; a null or empty url then does nothing.
        Intent intent = AppHelper.createDetailsIntent(activity, packageName, false);
        if (intent != null) {
            activity.startActivity(intent);
        } else if (url != null && url.length() > 0) {
            openUrl(activity, url);
        }
    }
}
