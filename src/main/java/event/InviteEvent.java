package event;

import org.json.JSONObject;

/** A user invitation: the service used and the invitation's data. */
public class InviteEvent extends Event {

    private final String service;
    private final String data;

    public InviteEvent(String service, String data) {
        this.service = service;
        this.data = data;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        put(json, "service", service);
        put(json, "data", data);
        return json;
    }
}
