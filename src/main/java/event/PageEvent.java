package event;

import org.json.JSONObject;

/** A page/user event: its key and the text the game joined for it. */
public class PageEvent extends Event {

    private final String name;
    private final String params;

    public PageEvent(String name, String params) {
        this.name = name;
        this.params = params;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        put(json, "name", name);
        put(json, "params", params);
        return json;
    }
}
