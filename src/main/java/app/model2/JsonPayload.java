/*
 * Serializes the two public fields into a JSON object string under decoded key names.
 */
package app.model2;

import strings.StringDecoder;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPayload {
    public String label;
    public String detail;

    public String toJson() {

        JSONObject jsonObject = new JSONObject();
        // A JSONException is ignored, so whatever was already put is still returned.
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), label);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), detail);
        } catch (JSONException e) {
        }

        return jsonObject.toString();
    }
}
