package util;

import java.util.Iterator;

import org.json.JSONObject;

public class DuplicateChecker {

    // true when the event holds the same keys and values as the one handed on before it
    public static boolean isDuplicate(JSONObject event, JSONObject last) {
        if (event == null || last == null || event.length() != last.length()) {
            return false;
        }
        Iterator<String> keys = event.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object a = event.opt(key);
            Object b = last.opt(key);
            if (a instanceof JSONObject && b instanceof JSONObject) {
                if (!isDuplicate((JSONObject) a, (JSONObject) b)) {
                    return false;
                }
            } else if (!last.has(key) || !String.valueOf(a).equals(String.valueOf(b))) {
                return false;
            }
        }
        return true;
    }
}
