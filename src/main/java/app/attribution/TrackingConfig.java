/*
 * Holds static tracking state for the process: the Application used as Context for storage, a key
 * set, and a settings map persisted to SharedPrefs as JSON. setApplication must run first, since
 * SharedPrefs skips writes and returns defaults for a null Context. getSettings reloads the stored
 * map only while the in-memory one is empty.
 */
package app.attribution;

import android.app.Application;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import strings.StringDecoder;
import org.json.JSONObject;

public class TrackingConfig {

    private static Application application;
    private static Set<String> keys = new HashSet<>();
    private static Map<String, String> settings = new HashMap<String, String>();

    public static String stripKey(String key) {
        // Removes every occurrence of a decoded substring from the key.
        return key.replace(StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static void setApplication(Application application) {
        TrackingConfig.application = application;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setSettings(Map<String, String> settings) {
        if (settings == null) {
            return;
        }
        TrackingConfig.settings = settings;
        // Only a non-empty map counts a session, but an empty one is still stored.
        if (!settings.isEmpty()) {
            SessionCounter.getInstance().incrementSession();
        }
        SharedPrefs.putString(getApplication(), StringDecoder.decode(new byte[]{}, ""), new JSONObject(settings).toString());
    }

    public static Map<String, String> getSettings() {
        if (settings.isEmpty()) {
            String str = SharedPrefs.getString(getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
            if (!TextUtils.isEmpty(str)) {
                settings = SharedPrefs.parseStringMap(str);
                if (settings == null) {
                    settings = new HashMap<String, String>();
                }
            }
        }
        return settings;
    }

    public static Set<String> getKeySet() {
        return keys;
    }
}
