/*
 * Turns a name and a string value into a two-key JSON object for the event batch.
 */
package event;

import org.json.JSONObject;

/** A named state value (category and its value). */
public class ValueEvent extends Event {

    private final String name;
    private final String value;

    public ValueEvent(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        put(json, "name", name);
        // A null name or value leaves that key out, because JSONObject.put with null removes the
        // key.
        put(json, "value", value);
        return json;
    }
}
