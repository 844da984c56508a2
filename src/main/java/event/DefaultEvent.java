package event;

import org.json.JSONObject;

/** The default event: it carries no fields, only its type. */
public class DefaultEvent extends Event {

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }
}
