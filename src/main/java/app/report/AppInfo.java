/*
 * Reads the app's own version name and code from the package manager. If the lookup throws,
 * getPackageInfo returns null, and the getters fall back to an empty name or 0.
 */
package app.report;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.core2.AppUtils;

// isDebug(Context) comes from app.core2.AppUtils.
public class AppInfo extends AppUtils {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask for no extra package data.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
