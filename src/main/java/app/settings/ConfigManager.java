package app.settings;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.report.AppContext;
import app.util.SystemUtils;
import strings.StringDecoder;

// The settings: the engine config the game hands on (DorlebexSDK.setEngineConfig), kept in the prefs, so that
// the next start reads it before the game runs.
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();
    private final String savedKey = StringDecoder.decode(new byte[]{}, "");
    private final Map<String, String> settings = new HashMap<>();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public void init() {
        settings.clear();
        settings.putAll(parse(SystemUtils.getString(getContext(), savedKey, "")));
    }

    public Map<String, String> getSettings() {
        return settings;
    }

    public String getAppId() {
        return settings.get(StringDecoder.decode(new byte[]{}, ""));
    }

    public String getHost() {
        return settings.get(StringDecoder.decode(new byte[]{}, ""));
    }

    public String getRegion() {
        return settings.get(StringDecoder.decode(new byte[]{}, ""));
    }

    // the game's values are added to the saved ones
    public void saveValue(String json) {
        settings.putAll(parse(json));
        store();
    }

    // the game's values take the place of the saved ones ("" clears them)
    public void overwriteValue(String json) {
        settings.clear();
        settings.putAll(parse(json));
        store();
    }

    private void store() {
        SystemUtils.saveString(getContext(), savedKey, new JSONObject(settings).toString());
    }

    private Context getContext() {
        return AppContext.getContext();
    }

    private static Map<String, String> parse(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // nothing saved yet, or not a JSON object: no values
        }
        return map;
    }
}
