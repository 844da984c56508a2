package event;

import org.json.JSONObject;

/** A transaction event: its name and the details as the game's text. */
public class JsonStringEvent extends Event {

    private final String name;
    private final String data;

    public JsonStringEvent(String name, String data) {
        this.name = name;
        this.data = data;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        put(json, "name", name);
        put(json, "data", data);
        return json;
    }
}
