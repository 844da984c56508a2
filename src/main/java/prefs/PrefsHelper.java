package prefs;

import android.content.Context;

import app.util.SystemUtils;

// getInt(Context, String, int) comes from app.util.SystemUtils.
public class PrefsHelper extends SystemUtils {

    public static void putInt(Context context, String key, int value) {
        saveInt(context, key, value);
    }
}
