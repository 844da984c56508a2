/*
 * Process-wide singleton that turns a JSON ad response into AdHolder entries keyed by ad id, and
 * routes show, hide and close requests to them. A second map holds the AdContainer web views
 * created for one ad type. AdHolder borrows and removes entries from that map directly. Impression
 * and click events are logged through EventTracker, and holder events are sent as JSON strings to
 * an optional BridgeListener. parseResponse must run first, because every other entry point looks
 * up the id and quietly returns when it is unknown.
 */
package ads2;

import static strings.StringDecoder.decode;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.ads.AnalyticsHolder;
import app.report.EventTracker;
import bridge.BridgeListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();
    private Map<String, AdHolder> adHolders = new HashMap<>();
    private Map<String, AdContainer> adViews = new HashMap<>();

    private BridgeListener listener;

    private AdManager() {}

    /**
     * Returns the live map, not a copy, so AdHolder's removals change this manager's state.
     */
    public Map<String, AdContainer> getAdViews() {
        return adViews;
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    private AdHolder findHolder(String id) {

        if (adHolders.containsKey(id)) {
            return adHolders.get(id);
        }


        return null;
    }

    /**
     * Invalid JSON is caught and printed. A missing content object or array ends parsing with no
     * changes. Elements that are not objects, or that have an empty id, are skipped. Holders
     * already known for an id are updated in place, keeping their views and limiter while their
     * info fields are overwritten.
     */
    public void parseResponse(String json) {

        if (AnalyticsHolder.isDebug(AnalyticsHolder.getContext())) {
            Log.v(decode(new byte[]{},""),json);
        }

        try {
            JSONObject rootObj = new JSONObject(json);
            JSONObject contentObj = rootObj.optJSONObject(decode(new byte[]{},""));

            if (contentObj == null) {
                return;
            }

            JSONArray adsArr = contentObj.optJSONArray(decode(new byte[]{},""));

            if (adsArr == null) {
                return;
            }

            for (int i = 0; i < adsArr.length(); i++) {
                JSONObject obj = adsArr.optJSONObject(i);

                if (obj == null) {
                    continue;
                }

                String id = obj.optString(decode(new byte[]{},""));

                if (TextUtils.isEmpty(id)) {
                    continue;
                }

                AdHolder holder = findHolder(id);

                if (holder == null) {
                    holder = new AdHolder();
                    adHolders.put(id,holder);
                }

                String title = obj.optString(decode(new byte[]{},""),"");
                String imageUrl = obj.optString(decode(new byte[]{},""),"");
                String type = obj.optString(decode(new byte[]{},""));
                String format = obj.optString(decode(new byte[]{},""),decode(new byte[]{},""));
                String url = obj.optString(decode(new byte[]{},""),"");

                // For one format, and only when url is non-empty, each occurrence of a decoded
                // marker in url is replaced with EventTracker's stored id.
                if (TextUtils.equals(format,decode(new byte[]{},"")) && !TextUtils.isEmpty(url)) {
                    url = url.replace(decode(new byte[]{},""), EventTracker.getStoredId());
                }

                String packageName = obj.optString(decode(new byte[]{},""),"");
                // Missing numeric fields become -1. FrequencyLimiter only applies limits above
                // zero, so -1 means no limit.
                long countdownSeconds = obj.optLong(decode(new byte[]{},""),-1);
                long intervalSeconds = obj.optLong(decode(new byte[]{},""),-1);
                int maxShows = obj.optInt(decode(new byte[]{},""),-1);

                if (holder.info == null) {
                    holder.info = new AdInfo();
                }
                holder.info.id = id;
                holder.info.title = title;
                holder.info.imageUrl = imageUrl;
                holder.info.type = type;
                holder.info.format = format;
                holder.info.url = url;
                holder.info.packageName = packageName;
                holder.info.countdownSeconds = countdownSeconds;
                holder.info.intervalSeconds = intervalSeconds;
                holder.info.maxShows = maxShows;

                // The limiter is created once per id, so its in-memory last-show time survives
                // later responses. Its count is loaded from preferences.
                if (holder.limiter == null) {
                    holder.limiter = new FrequencyLimiter(AnalyticsHolder.getContext(),id);
                }

                // When the flag is set, every ad in this response has its persisted count cleared.
                if (AnalyticsHolder.shouldResetCount()) {
                    holder.limiter.resetCount();
                }
                holder.limiter.setMaxShows(holder.info.maxShows);
                // The long is narrowed to int, so an interval beyond int range wraps before it
                // reaches the limiter.
                holder.limiter.setIntervalSeconds((int)holder.info.intervalSeconds);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds containers only for the one matching type, and at most one per id. Later calls keep
     * the first container and the Activity it was built with.
     */
    private void createAdView(Activity activity,String id) {

        AdHolder holder = findHolder(id);

        if (holder == null) {
            return;
        }

        if (!TextUtils.equals(holder.info.type, decode(new byte[]{},""))) {
            return;
        }

        if (adViews.containsKey(holder.info.id)) {
            return;
        }

        AdContainer view = new AdContainer(activity,holder.info);

        adViews.put(holder.info.id,view);

    }

    /**
     * Stops when the id is unknown or the limiter blocks it by interval or cap. Otherwise the
     * holder draws the button, then the container is prepared ahead of any click.
     */
    public void showAd(Activity activity,String id,int width,int height,int x,int y) {

        AdHolder holder = findHolder(id);

        if (holder == null) {
            return;
        }

        if (holder.limiter == null || !holder.limiter.canShow()) {
            return;
        }

        holder.display(activity,width,height,x,y);

        createAdView(activity,id);
    }


    /**
     * holder.removeViews already recycles the holder's container and drops it from the map.
     * removeAdView then recycles any entry still stored under this id.
     */
    public void closeAd(String id) {
        AdHolder holder = findHolder(id);

        if (holder == null) {
            return;
        }

        holder.removeViews();

        removeAdView(id);
    }

    private void removeAdView(String id) {
        AdHolder holder = findHolder(id);

        if (holder == null) {
            return;
        }

        if (!TextUtils.equals(holder.info.type, decode(new byte[]{},""))) {
            return;
        }

        AdContainer view = adViews.remove(holder.info.id);
        // A null adView means the container was already recycled, so recycle is not called again.
        if (view != null && view.getAdView() != null) {
            view.recycle();
        }
    }

    public void hideAd(String id) {

        AdHolder holder = findHolder(id);

        if (holder == null) {
            return;
        }

        holder.hideContainer();
    }

    public void showAdView(String id) {

        AdHolder holder = findHolder(id);

        if (holder == null) {
            return;
        }

        holder.showContainer();
    }

    public void setListener(BridgeListener l) {
        listener = l;
    }

    /**
     * Returns when the holder or its info is missing. Otherwise it logs through EventTracker with
     * the ad id, then sends the listener a JSON string built from the info.
     */
    public void reportImpression(AdHolder holder) {

        if (holder == null || holder.info == null) {
            return;
        }

        logAd(decode(new byte[]{},""),decode(new byte[]{},""),
                holder.info.id, decode(new byte[]{},""), decode(new byte[]{},""), 0.0,"", "",
                decode(new byte[]{},""), holder.info.id);

        if (listener != null) {
            listener.onImpression(buildEventJson(holder.info,decode(new byte[]{},"")));
        }

    }

    public void reportClick(AdHolder holder) {
        if (holder == null || holder.info == null) {
            return;
        }

        logAd(decode(new byte[]{},""),decode(new byte[]{},""),
                holder.info.id, decode(new byte[]{},""), decode(new byte[]{},""), 0.0,"", "",
                decode(new byte[]{},""), holder.info.id);

        if (listener != null) {
            listener.onClick(buildEventJson(holder.info,decode(new byte[]{},"")));
        }
    }

    public void reportPageShown(AdHolder holder) {
        if (listener != null && holder != null && holder.info != null) {
            listener.onReward(buildEventJson(holder.info,decode(new byte[]{},"")));
        }
    }

    public void reportReward(AdHolder holder) {
        if (listener != null && holder != null && holder.info != null) {
            listener.onClosed(buildEventJson(holder.info,decode(new byte[]{},"")));
        }
    }

    /**
     * Returns a fixed decoded fallback string when info is null or building fails. putOpt skips
     * null values, so a null id or type is left out of the object.
     */
    private String buildEventJson(AdInfo info,String event) {
        if (info == null) {
            return decode(new byte[]{},"");
        }
        try {
            JSONObject jo = new JSONObject();
            jo.putOpt(decode(new byte[]{},""), info.id);
            jo.putOpt(decode(new byte[]{},""), decode(new byte[]{},""));
            jo.putOpt(decode(new byte[]{},""), info.type);
            jo.putOpt(decode(new byte[]{},""), event);
            return jo.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return decode(new byte[]{},"");
    }

    /**
     * Passes all arguments unchanged to EventTracker.logAd.
     */
    private void logAd(String provider,String adId,String format,String adType,String adNetwork,double revenue,String extra1,String extra2,String extra3,String extra4) {
        EventTracker.logAd(provider, adId, format, adType, adNetwork, revenue, extra1, extra2, extra3, extra4);
    }
}
