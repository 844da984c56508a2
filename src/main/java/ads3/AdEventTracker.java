/*
 * Sends AppLovin MAX ad events to several reporting back ends. trackAdEvent first normalizes the
 * ad's network name and logs the event through EventTracker.logAd. sendAdEvent then joins the ad
 * type and event into one name for AttributionTracker and ErrorReporter. For one particular event,
 * trackAdEvent also builds a JSON summary of the ad and passes it to
 * AdMediationManager.dispatchEvent. trackAdRevenue separately reports paid revenue to Adjust, but
 * only while AdMediationManager.isUserIdDefault() is true. Every member is static, and the log tag
 * is the only field.
 */
package ads3;

import app.attribution.AttributionTracker;
import ads.mediation.AdMediationManager;
import ads.mediation.AppContext;
import app.report.EventTracker;
import reporting.ErrorReporter;
import strings.StringDecoder;

import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;

import org.json.JSONObject;

public class AdEventTracker {

    /**
     * Log tag used when normalizeNetworkName meets a name it has no mapping for.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    // Maps a mediation network name to the name used for reporting; unknown names are logged and returned as is
    public static String normalizeNetworkName(String name) {
        // Matching runs on the lower-cased copy, so case is ignored, but the fallback returns the
        // caller's original casing. A null name throws NullPointerException here.
        String lowerCaseName = name.toLowerCase();
        // Branches are tested top to bottom and the first match returns. Several branches accept
        // two or three input spellings that all map to one reported name.
        if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else if (lowerCaseName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        } else {
            // An unmapped name is logged as an error with the raw name appended, then returned
            // unchanged so callers still get a usable label.
            Log.e(TAG,
                    StringDecoder.decode(new byte[]{}, "") +
                            name);
            return name;
        }
    }


    /**
     * Overload for callers that hold the ad as Object. The cast throws ClassCastException if ad is
     * not a MaxAd.
     */
    public static void trackAdEvent(String eventVal, String value, Object ad){
        trackAdEvent(eventVal, value, (MaxAd)ad);
    }

    /**
     * The argument order is swapped on the way out: val is passed to sendAdEvent as its type and
     * event as its event. A null ad or a null network name fails on the next line.
     */
    public static void trackAdEvent(String event, String val, MaxAd ad) {
        // The normalized name feeds logAd and sendAdEvent, while the JSON below records the raw
        // ad.getNetworkName().
        String network = normalizeNetworkName(ad.getNetworkName());
        // The ad unit ID is passed twice here; the remaining string arguments are fixed decoded
        // constants.
        EventTracker.logAd(StringDecoder.decode(new byte[]{}, ""),
                val,
                ad.getAdUnitId(),
                StringDecoder.decode(new byte[]{}, ""), event,
                ad.getRevenue(),
                StringDecoder.decode(new byte[]{}, ""),
                ad.getAdUnitId(), network, ad.getNetworkPlacement());

        // sendAdEvent catches its own failures, so the JSON step below still runs if either
        // reporter throws.
        sendAdEvent(val, event, network);
        // Any JSONException or dispatch error is caught and dropped, so a failure here never
        // propagates into the MAX listener callback that called in.
        try {
            // Only the event equal to this constant produces a JSON dispatch; every other event
            // ends after logAd and sendAdEvent.
            if (TextUtils.equals(event,
                    StringDecoder.decode(new byte[]{}, "")) ) {
                JSONObject json = new JSONObject();
                json.put(StringDecoder.decode(new byte[]{}, ""), val);
                // Revenue is written under two different keys, here and again below.
                json.put(StringDecoder.decode(new byte[]{}, ""), ad.getRevenue());
                json.put(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                json.put(StringDecoder.decode(new byte[]{}, ""), ad.getNetworkName());
                json.put(StringDecoder.decode(new byte[]{}, ""),
                        ad.getFormat().getDisplayName());
                json.put(StringDecoder.decode(new byte[]{}, ""),
                        ad.getAdUnitId());
                json.put(StringDecoder.decode(new byte[]{}, ""), ad.getRevenue());
                json.put(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));

                AdMediationManager.dispatchEvent(json.toString());
            }
        }catch (Exception ignored){}

    }

    /**
     * Builds the event name by concatenation: type, then a separator constant, then event.
     */
    private static void sendAdEvent(String type, String event, String network) {
        noOp(event, type);
        String eventName = type+StringDecoder.decode(new byte[]{}, "")+event;

        // Each reporter has its own try block, so an exception from attribution tracking does not
        // stop the ErrorReporter call.
        try {
            AttributionTracker.trackEventByName(eventName);
        }catch (Exception e1){e1.printStackTrace();}

        try {
            ErrorReporter.reportEvent(AppContext.getContext(), eventName, network);
        }catch (Exception e1){e1.printStackTrace();}
    }

    private static void noOp(String event, String type) {
    }

    /**
     * Does nothing unless isUserIdDefault() returns true. Exceptions from building or sending the
     * Adjust record are printed, not rethrown.
     */
    public static void trackAdRevenue(MaxAd ad) {
        if (AdMediationManager.isUserIdDefault()) {
            try {
                // The revenue source and the currency below are fixed decoded constants rather
                // than values taken from the ad.
                AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(StringDecoder.decode(new byte[]{}, ""));
                adjustAdRevenue.setRevenue(ad.getRevenue(),
                        StringDecoder.decode(new byte[]{}, ""));
                adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
                adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
                // Uses getPlacement(), while trackAdEvent's logAd call uses getNetworkPlacement().
                adjustAdRevenue.setAdRevenuePlacement(ad.getPlacement());
                Adjust.trackAdRevenue(adjustAdRevenue);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }


    }
}
