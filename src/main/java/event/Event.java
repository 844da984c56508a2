package event;

import org.json.JSONObject;

/**
 * One event recorded by EventTracker. The uploaders (EventUploader, EventReporter)
 * put its JSON into the batch they send.
 */
public abstract class Event {

    public abstract JSONObject toJson();

    public JSONObject getData() {
        return toJson();
    }

    static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
