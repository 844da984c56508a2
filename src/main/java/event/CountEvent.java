package event;

import org.json.JSONObject;

/** A named counter: the game's event name and how many times. */
public class CountEvent extends Event {

    private final String name;
    private final int count;

    public CountEvent(String name, int count) {
        this.name = name;
        this.count = count;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        put(json, "name", name);
        put(json, "count", count);
        return json;
    }
}
