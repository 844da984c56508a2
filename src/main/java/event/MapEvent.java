package event;

import java.util.Map;

import org.json.JSONObject;

/** A named event with a map of parameters (the map may be null). */
public class MapEvent extends Event {

    private final String name;
    private final Map<String, Object> params;

    public MapEvent(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        put(json, "name", name);
        if (params != null) {
            put(json, "params", new JSONObject(params));
        }
        return json;
    }
}
