/*
 * Keeps one process-wide list of native ad units built from a JSON array and sends display
 * requests through them in list order. getInstance creates the single manager on first use, and
 * its constructor sets up one shared listener that passes every unit callback on to whichever
 * listener was set last. loadUnits must run before isAdAvailable or showAd have anything to work
 * with. showAd decides whether a reset is pending, and the close callback acts on that flag. The
 * unit list is replaced only when a non-empty array arrives.
 */
package ads4;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ad.core.BiddingAd;
import ad.core.BiddingAdListener;
import ad.core.NativeAd;
import strings.StringDecoder;
import nativead.NativeAdImpl;

public class AdManager {
    private static String adTypeOne = StringDecoder.decode(new byte[]{}, "");
    private static String adTypeTwo = StringDecoder.decode(new byte[]{}, "");
    private static String adTypeThree = StringDecoder.decode(new byte[]{}, "");
    private static String adTypeFour = StringDecoder.decode(new byte[]{}, "");
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    private List<NativeAd> adUnits = null;
    /**
     * Created by the first getInstance call and kept in a static field, so every later call gets
     * the same manager.
     */
    private static AdManager instance = null;
    private BiddingAdListener listener;
    private BiddingAdListener unitListener;
    /**
     * Set by showAd when its pass met units that were unready or exhausted; read by resetLoops
     * each time an ad closes.
     */
    private boolean resetPending = false;

    private AdManager() {
        adUnits = new ArrayList<>();

        // One listener object is shared by all units. getListener is read on every callback, so a
        // listener set after the units were built still receives their events.
        unitListener = new BiddingAdListener() {
            @Override
            public void onBidReady(BiddingAd ad) {
                if (getListener() != null)
                    getListener().onBidReady(ad);
            }

            @Override
            public void onAdShown(BiddingAd ad) {
                if (getListener() != null)
                    getListener().onAdShown(ad);
            }

            @Override
            public void onBidFailed(BiddingAd ad) {
                if (getListener() != null)
                    getListener().onBidFailed(ad);
            }

            @Override
            public void onAdClosed(BiddingAd ad) {
                if (getListener() != null)
                    getListener().onAdClosed(ad);
                // After the close is passed on, loop counts are reset only if the latest showAd
                // call left a reset pending.
                resetLoops();
            }
        };
    }

    public void setListener(BiddingAdListener listener) {
        this.listener = listener;
    }

    public BiddingAdListener getListener() {
        return listener;
    }

    /**
     * Creates the manager on the first call; later calls return the same object.
     */
    public static AdManager getInstance() {
        if (instance == null)
            instance = new AdManager();
        return instance;
    }

    public void loadUnits(JSONArray objects) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        try {
            // A null or empty array leaves the existing units untouched, so the earlier
            // configuration survives.
            if (objects != null && objects.length() > 0) {
                adUnits.clear();
                for (int i = 0; i < objects.length(); i++) {
                    // optJSONObject returns null for an entry that is not an object; the
                    // NullPointerException from opt is then caught by the inner handler, and the
                    // entry keeps its defaults.
                    JSONObject obj = objects.optJSONObject(i);
                    String adType = "";
                    // The value -1 marks a field that is absent or could not be parsed, and it is
                    // passed to the unit's setters unchanged.
                    int adCount = -1;
                    int loopCount = -1;
                    int checkTime = -1;
                    int templateType = -1;
                    String url = null;
                    int clickLimit = -1;

                    try {
                        Object objAdType = obj.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (objAdType != null)
                            adType = objAdType.toString();
                        Object objNumAds = obj.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (objNumAds != null) {
                            String val = objNumAds.toString();
                            try {
                                // Parsing through Double lets values like "3.0" or 3.7 become 3.
                                // The fields below use Integer.parseInt, which rejects "3.0" and
                                // so leaves -1.
                                adCount = (int) Double.parseDouble(val);
                            } catch (Exception ex) {
                            }
                        }
                        Object objLoopCount = obj.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (objLoopCount != null) {
                            String val = objLoopCount.toString();
                            try {
                                loopCount = (int) Double.parseDouble(val);
                            } catch (Exception ex) {
                            }
                        }
                        Object objCheckTime = obj.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (objCheckTime != null) {
                            try {
                                checkTime = Integer.parseInt(objCheckTime.toString());
                            } catch (Exception ex) {
                            }
                        }
                        Object objTemplate = obj.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (objTemplate != null) {
                            try {
                                templateType = Integer.parseInt(objTemplate.toString());
                            } catch (Exception ex) {
                            }
                        }
                        Object objClickUrl = obj.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (objClickUrl != null) {
                            try {
                                url = objClickUrl.toString();
                            } catch (Exception ex) {
                            }
                        }
                        Object objClicksLimit = obj.opt(StringDecoder.decode(new byte[]{10, 90, 2, 86, 110, 11, 7, 75}, ""));
                        if (objClicksLimit != null) {
                            try {
                                clickLimit = Integer.parseInt(objClicksLimit.toString());
                            } catch (Exception ex) {
                            }
                        }

                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") +
                                adType + StringDecoder.decode(new byte[]{}, "") + adCount + StringDecoder.decode(new byte[]{}, "") + loopCount + StringDecoder.decode(new byte[]{}, "") + checkTime + StringDecoder.decode(new byte[]{}, "") + templateType + StringDecoder.decode(new byte[]{}, "") + url + StringDecoder.decode(new byte[]{}, "") + clickLimit);

                    } catch (Exception e) {
                        // fields not read yet keep their defaults
                    }
                    // Only entries whose type equals one of the four static type strings become
                    // units; other entries are skipped without a log.
                    if (isAdType(adType)) {
                        NativeAd ad = new NativeAdImpl(com.dorlebex.sdk.api.structure.AppHolder.getContext(), adType);
                        ad.setShowLimit(adCount);
                        ad.setLoopLimit(loopCount);
                        ad.setCheckTime(checkTime);
                        ad.setTemplateType(templateType);
                        ad.setUrl(url);
                        ad.setClickLimit(clickLimit);
                        // Every unit gets the same forwarding listener, so the external listener
                        // sees events from all units.
                        ad.setListener(unitListener);
                        adUnits.add(ad);
                    }
                }
            }
        } catch (Exception e) {
            // Units added before the failure stay in the list, so a bad array can leave a partial
            // configuration.
            e.printStackTrace();
        }


        //if we preload data !!
        if (shouldPreload() && adUnits != null && adUnits.size() > 0) {
            for (int i = 0; i < adUnits.size(); i++) {
                adUnits.get(i).resetCounters();
            }
        }
    }


    private boolean isAdType(String value) {
        return adTypeTwo.equals(value) || adTypeOne.equals(value) || adTypeThree.equals(value) || adTypeFour.equals(value);
    }

    /**
     * Preloading depends only on whether AppHolder reports the app as debuggable.
     */
    private boolean shouldPreload() {
        return com.dorlebex.sdk.api.structure.AppHolder.isDebuggable();
    }

    /**
     * Checks units in list order and returns true at the first unit that reports a valid bid. An
     * empty list gives false.
     */
    public boolean isAdAvailable(String location) {
        if (adUnits != null && adUnits.size() > 0) {
            boolean available = false;
            for (int i = 0; i < adUnits.size(); i++) {
                available = adUnits.get(i).hasValidBid();
                if (available)
                    return available;
            }
            return available;
        }
        return false;
    }

    /**
     * Shows the first ready unit in list order. Example with three units: the first is limited, so
     * nothing is flagged because it is not last. The second is neither ready nor limited, so a
     * reset is flagged. The third is ready and is shown. The flag then resets all loop counts.
     */
    public void showAd(Activity activity, String zoneId) {
        if (adUnits != null && adUnits.size() > 0) {
            NativeAd nativeAd = null;
            boolean adShown = false;
            int len = adUnits.size();
            boolean needReset = false;
            for (int i = 0; i < len; i++) {
                nativeAd = adUnits.get(i);
                if (nativeAd.isReady()) {
                    // A ready unit that is last and about to reach its limit also flags a reset,
                    // since no later unit could take over.
                    if (nativeAd.isAboutToLimit() && i == len - 1) {
                        needReset = true;
                    }
                    nativeAd.showAd(activity, zoneId);
                    adShown = true;
                    break;
                } else if (nativeAd.isLimited()) {
                    if (i == len - 1)
                        needReset = true;
                } else {
                    // A unit that is neither ready nor limited flags a reset wherever it sits in
                    // the list.
                    needReset = true;
                }
            }
            if (!adShown)
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            // The flag is cleared on every call, so it reflects only the latest pass.
            resetPending = false;
            if (needReset) {
                resetPending = true;
                // Loop counts are reset here at once, and resetLoops repeats the reset on the next
                // close while the flag stays set.
                for (int i = 0; i < adUnits.size(); i++) {
                    adUnits.get(i).resetLoopCount();
                    adUnits.get(i).setResetPending(false);
                }
            }
        }
    }

    /**
     * Called from the shared listener on every ad close, but it only acts when showAd left a reset
     * pending.
     */
    private void resetLoops() {
        if (resetPending && adUnits != null && adUnits.size() > 0) {
            for (int i = 0; i < adUnits.size(); i++) {
                adUnits.get(i).resetLoopCount();
            }
        }
    }
}
