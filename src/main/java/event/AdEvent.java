/*
 * Holds an ad impression's fields as given and turns them into a flat JSON object for the event
 * batch. Six extra slots are stored in order, and the ten-argument constructor fills the last two
 * with null.
 */
package event;

import org.json.JSONObject;

/** An ad impression with its revenue, as EventTracker.logAd / logAdWithExtras record it. */
public class AdEvent extends Event {

    private final String provider;
    private final String adId;
    private final String format;
    private final String adType;
    private final String adNetwork;
    private final double revenue;
    private final String[] extras;

    public AdEvent(String provider, String adId, String format, String adType, String adNetwork, double revenue,
                   String extra1, String extra2, String extra3, String extra4) {
        this(provider, adId, format, adType, adNetwork, revenue, extra1, extra2, extra3, extra4, null, null);
    }

    public AdEvent(String provider, String adId, String format, String adType, String adNetwork, double revenue,
                   String extra1, String extra2, String extra3, String extra4, String extra5, String extra6) {
        this.provider = provider;
        this.adId = adId;
        this.format = format;
        this.adType = adType;
        this.adNetwork = adNetwork;
        this.revenue = revenue;
        // Nulls are kept in the array so that each extra keeps its position, and with it its key
        // number.
        this.extras = new String[]{extra1, extra2, extra3, extra4, extra5, extra6};
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        put(json, "provider", provider);
        put(json, "adId", adId);
        put(json, "format", format);
        put(json, "adType", adType);
        put(json, "adNetwork", adNetwork);
        // revenue goes in as a JSON number; a NaN or infinite value makes JSONObject.put throw,
        // and Event.put then prints the error and leaves the key out.
        put(json, "revenue", revenue);
        // Only non-null extras are written, each named by its position; e.g. with extra2 null and
        // extra3 set, the JSON has extra1 and extra3 but no extra2.
        for (int i = 0; i < extras.length; i++) {
            if (extras[i] != null) {
                put(json, "extra" + (i + 1), extras[i]);
            }
        }
        return json;
    }
}
