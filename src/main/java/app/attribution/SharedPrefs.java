/*
 * Wraps one private SharedPreferences file with typed put and get helpers that do nothing, or
 * return the caller's default, when the Context is null. A second group puts values into a
 * JSONObject, printing and swallowing any exception. parseStringMap turns a JSON object string
 * into a flat String-to-String map, the form TrackingConfig uses to store and reload its settings.
 */
package app.attribution;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import strings.StringDecoder;
import org.json.JSONObject;

@SuppressLint("ApplySharedPref")
public class SharedPrefs {

    /**
     * Cached after the first open; later calls ignore the Context they pass, so the file name
     * comes from the first caller's package name.
     */
    private static SharedPreferences preferences;

    /**
     * Synchronized so only one thread performs the first open and assigns the cache.
     */
    private static synchronized SharedPreferences getSharedPreferences(Context context) {
        if (preferences == null) {
            // The file name is the package name followed by a decoded suffix; MODE_PRIVATE limits
            // access to this app.
            preferences = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static void putInt(Context c, String key, int value) {
        if (c == null) {
            return;
        }
        // commit blocks the calling thread until the write finishes; a failed write is not
        // reported to the caller.
        getSharedPreferences(c).edit().putInt(key, value).commit();
    }

    public static void putFloat(Context c, String key, float value) {
        if (c == null) {
            return;
        }
        getSharedPreferences(c).edit().putFloat(key, value).commit();
    }

    public static void putLong(Context c, String key, long value) {
        if (c == null) {
            return;
        }
        getSharedPreferences(c).edit().putLong(key, value).commit();
    }

    public static void putString(Context c, String key, String value) {
        if (c == null) {
            return;
        }
        getSharedPreferences(c).edit().putString(key, value).commit();
    }

    public static void putBoolean(Context c, String key, boolean value) {
        if (c == null) {
            return;
        }
        getSharedPreferences(c).edit().putBoolean(key, value).commit();
    }

    /**
     * Each getter returns the given default both for a null Context and for an absent key.
     */
    public static int getInt(Context c, String key, int value) {
        if (c == null) {
            return value;
        }
        return getSharedPreferences(c).getInt(key, value);
    }

    public static float getFloat(Context c, String key, float value) {
        if (c == null) {
            return value;
        }
        return getSharedPreferences(c).getFloat(key, value);
    }

    public static long getLong(Context c, String key, long value) {
        if (c == null) {
            return value;
        }
        return getSharedPreferences(c).getLong(key, value);
    }

    public static String getString(Context c, String key, String value) {
        if (c == null) {
            return value;
        }
        return getSharedPreferences(c).getString(key, value);
    }

    public static Boolean getBoolean(Context c, String key, Boolean value) {
        if (c == null) {
            return value;
        }
        return getSharedPreferences(c).getBoolean(key, value);
    }

    /**
     * True when the app was built debuggable, read from the FLAG_DEBUGGABLE bit of its
     * ApplicationInfo flags.
     */
    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void putJsonValue(JSONObject jsonObject, String key, Object value) {
        try {
            // A NaN Double is dropped quietly, so the key stays absent or keeps its old value.
            if (value instanceof Double) {
                if (((Double) value).isNaN()) {
                    return;
                }
            }
            jsonObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putJsonString(JSONObject jsonObject, String key, String value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putJsonBoolean(JSONObject jsonObject, String key, boolean value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putJsonLong(JSONObject jsonObject, String key, long value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putJsonInt(JSONObject jsonObject, String key, int value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A NaN or infinite value makes put throw, which is printed here, unlike putJsonValue which
     * skips NaN without output.
     */
    public static void putJsonDouble(JSONObject jsonObject, String key, double value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * String转成Map
     */
    public static Map<String, String> parseStringMap(String userValue) {
        // Null or empty input gives null rather than an empty map.
        if (TextUtils.isEmpty(userValue)) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(userValue);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Empty keys are skipped, so {"":"x"} yields an empty map.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // getString turns non-string values into text, so {"a":1,"b":true} yields a="1"
                // and b="true".
                String value = json.has(key) ? json.getString(key) : "";
                map.put(key, value);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
