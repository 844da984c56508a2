/*
 * Every getter looks up one key in ConfigManager's map at call time, so results follow the latest
 * saved or overwritten settings. isOn and value share that lookup, and a missing key reads as an
 * empty string, which counts as off. isMiscMediationEnabled reads the same switch as
 * isMiscSdkEnabled.
 */
package app.text;

import android.text.TextUtils;

import app.settings.ConfigManager;
import strings.StringDecoder;

// The switches and values of the ads and trackers, read from the settings (ConfigManager): a switch is on when its
// value is "1" or "true".
public class AdConfig {

    public static boolean isEnabled() {
        return isOn(StringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isSelteRaEnabled() {
        return isOn(StringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isMiscSdkEnabled() {
        return isOn(StringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isMiscMediationEnabled() {
        return isMiscSdkEnabled();
    }

    public static boolean isExtendedModeEnabled() {
        return isOn(StringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isExtraEnabled() {
        return isOn(StringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isNativeEnabled() {
        return isOn(StringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isSecondaryNetworkEnabled() {
        return isOn(StringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isUserIdEnabled() {
        return isOn(StringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isTrackingEnabled() {
        return isOn(StringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isFacebookDisabled() {
        return isOn(StringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isGoldSourceEnabled() {
        return isOn(StringDecoder.decode(new byte[]{}, ""));
    }

    public static String getGoldSourceConfig() {
        return value(StringDecoder.decode(new byte[]{}, ""));
    }

    public static String getSelteRaParam() {
        return value(StringDecoder.decode(new byte[]{}, ""));
    }

    public static String getEventPrefix() {
        return value(StringDecoder.decode(new byte[]{}, ""));
    }

    private static boolean isOn(String key) {
        String value = value(key);
        // parseBoolean ignores case, so "TRUE" is on, while "0", "yes" and "2" are off.
        return TextUtils.equals(value, "1") || Boolean.parseBoolean(value);
    }

    /**
     * Never returns null, so callers can compare or pass the result on without a null check.
     */
    private static String value(String key) {
        String value = ConfigManager.getInstance().getSettings().get(key);
        return value == null ? "" : value;
    }
}
