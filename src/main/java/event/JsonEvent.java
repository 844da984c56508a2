/*
 * Wraps a name and a JSON object into an event whose data nests that object under the data key.
 */
package event;

import org.json.JSONObject;

/** A named event carrying a JSON object. */
public class JsonEvent extends Event {

    private final String name;
    private final JSONObject data;

    public JsonEvent(String name, JSONObject data) {
        this.name = name;
        this.data = data;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        put(json, "name", name);
        // The object is nested as it is; a null data leaves the key out.
        put(json, "data", data);
        return json;
    }
}
