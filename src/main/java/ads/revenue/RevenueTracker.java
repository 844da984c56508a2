/*
 * Turns ad revenue JSON strings into Facebook app events and keeps running revenue sums in device
 * storage. reportRevenue parses a value and passes positive amounts to accumulateRevenue.
 * accumulateRevenue logs each amount at once and adds it to a total and to three tier sums, chosen
 * by the hours since the first recorded revenue. After the 24, 48 and 72 hour marks, each tier's
 * sum is sent once as its own event, guarded by a stored flag. Storage keys and event fields come
 * from decoded strings, many of them held in static fields.
 */
package ads.revenue;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import app.ads.AnalyticsHolder;
import app.text.AdConfig;
import strings.StringDecoder;
import device.info.DeviceUtils;

import com.facebook.LoggingBehavior;
import com.facebook.FacebookSdk;
import com.dorlebex.sdk.api.structure.AppHolder;

import org.json.JSONObject;

public class RevenueTracker {

    /**
     * Created on the first getInstance call, which uses no locking.
     */
    private static RevenueTracker instance = null;
	private final String TAG = StringDecoder.decode(new byte[]{}, "");

	/**
	 * Set by init from the app's debuggable flag; if init is never called it stays false, which
	 * only silences the verbose log in accumulateRevenue.
	 */
	private boolean debugEnabled = false;

	// Revenue Tracking
	private static String tier1Reported = "";
	private static String tier2Reported = "";
	private static String tier3Reported = "";
	private static String firstSeenTime = "";

	// Cumulative Revenues by Tier
	private static String revenueTier1 = "";
	private static String revenueTier2 = "";
	private static String revenueTier3 = "";


	// Total Revenue
	public static String totalRevenue ="";


	static {
		// Each key is decoded once when the class loads. The Reported keys hold booleans,
		// firstSeenTime holds a long, and the revenue keys hold floats.
		tier1Reported= StringDecoder.decode(new byte[]{}, "");
		tier2Reported= StringDecoder.decode(new byte[]{}, "");
		tier3Reported= StringDecoder.decode(new byte[]{}, "");
		firstSeenTime= StringDecoder.decode(new byte[]{}, "");
		revenueTier1= StringDecoder.decode(new byte[]{}, "");
		revenueTier2= StringDecoder.decode(new byte[]{}, "");
		revenueTier3= StringDecoder.decode(new byte[]{}, "");
		totalRevenue= StringDecoder.decode(new byte[]{}, "");
	}

	public static RevenueTracker getInstance()
	{
		if(instance == null)
		{
			instance = new RevenueTracker();
		}
		return instance;
	}


	private RevenueTracker() {}

	public void init() {
		// print log messages only when debug mode is on
		ApplicationInfo info=AppHolder.getContext().getApplicationInfo();
		// This is a bitwise test of FLAG_DEBUGGABLE; when it is set, the Facebook SDK also logs
		// app events.
		debugEnabled=(0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		if(debugEnabled) {
			Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
			FacebookSdk.setIsDebugEnabled(true);
			FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		}
	}


	public void reportRevenue(String rev) {

		try {

			// Returns with nothing stored or sent when the ad config is off or no event logger
			// exists.
			if(!AdConfig.isEnabled())
				return;

			if(AnalyticsHolder.getEventLogger() == null)
			{
				Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
				return;
			}

			// Malformed JSON or a missing field throws here; the catch below swallows it, so the
			// call does nothing.
			double micros = new JSONObject(rev).getDouble(StringDecoder.decode(new byte[]{}, ""));

			Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + micros);
			// Zero and negative amounts are dropped, and the double is narrowed to float for all
			// later sums.
			if(micros > 0)
			{
				accumulateRevenue((float)micros);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void accumulateRevenue(float rev) {

		if(debugEnabled)
			Log.v(TAG, StringDecoder.decode(new byte[]{}, "")+rev);
		// Every positive amount is sent as its own event first, before any tier bookkeeping.
		sendRevenueEvent(StringDecoder.decode(new byte[]{}, ""), rev);

		int contentAdsTillNow = DeviceUtils.getInt(AnalyticsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), 0);
		// The total grows only while the stored counter read here is 8 or less; this class never
		// changes that counter.
		if(contentAdsTillNow <= 8)
		{
			float tillNow = DeviceUtils.getFloat(AppHolder.getContext(), totalRevenue, 0);
			DeviceUtils.saveFloat(AppHolder.getContext(), totalRevenue, tillNow+rev);
		}

		// Windows by hours since the first revenue: under 24 feeds all three tiers, 24 to 47 feeds
		// tiers 2 and 3, and 48 to 71 feeds tier 3 only. Example: at hour 30, an amount of 0.5
		// raises tiers 2 and 3 by 0.5, and tier 1 is sent if it has not been sent yet. Each
		// else-if calls hoursSinceFirstSeen again.
		if(hoursSinceFirstSeen() < 24)
		{
			float earlierRevTier1 = DeviceUtils.getFloat(AppHolder.getContext(), revenueTier1, 0);
			DeviceUtils.saveFloat(AppHolder.getContext(), revenueTier1, earlierRevTier1+rev);

			float earlierRevTier2 = DeviceUtils.getFloat(AppHolder.getContext(), revenueTier2, 0);
			DeviceUtils.saveFloat(AppHolder.getContext(), revenueTier2, earlierRevTier2+rev);

			float earlierRevTier3 = DeviceUtils.getFloat(AppHolder.getContext(), revenueTier3, 0);
			DeviceUtils.saveFloat(AppHolder.getContext(), revenueTier3, earlierRevTier3+rev);
		} else if(hoursSinceFirstSeen() < 48)
		{
			float earlierRevTier2 = DeviceUtils.getFloat(AppHolder.getContext(), revenueTier2, 0);
			DeviceUtils.saveFloat(AppHolder.getContext(), revenueTier2, earlierRevTier2+rev);

			float earlierRevTier3 = DeviceUtils.getFloat(AppHolder.getContext(), revenueTier3, 0);
			DeviceUtils.saveFloat(AppHolder.getContext(), revenueTier3, earlierRevTier3+rev);

			// The flag is saved before the event is sent, so even if logging throws, tier 1 is
			// never sent twice.
			if(!DeviceUtils.getBoolean(AppHolder.getContext(), tier1Reported, false))
			{
				float cumulativeTier1 = DeviceUtils.getFloat(AppHolder.getContext(), revenueTier1, 0);
				DeviceUtils.saveBoolean(AppHolder.getContext(), tier1Reported, true);
				sendRevenueEvent(StringDecoder.decode(new byte[]{}, ""), cumulativeTier1);
			}
		}
		else if(hoursSinceFirstSeen() < 72)
		{
			float earlierRevTier3 = DeviceUtils.getFloat(AppHolder.getContext(), revenueTier3, 0);
			DeviceUtils.saveFloat(AppHolder.getContext(), revenueTier3, earlierRevTier3+rev);

			if(!DeviceUtils.getBoolean(AppHolder.getContext(), tier1Reported, false))
			{
				float cumulativeTier1 = DeviceUtils.getFloat(AppHolder.getContext(), revenueTier1, 0);
				DeviceUtils.saveBoolean(AppHolder.getContext(), tier1Reported, true);
				sendRevenueEvent(StringDecoder.decode(new byte[]{}, ""), cumulativeTier1);
			}

			// Tier 2 is sent from hour 48 on, with the sum gathered during the first 48 hours.
			if(!DeviceUtils.getBoolean(AppHolder.getContext(), tier2Reported, false))
			{
				float cumulativeTier2 = DeviceUtils.getFloat(AppHolder.getContext(), revenueTier2, 0);
				DeviceUtils.saveBoolean(AppHolder.getContext(), tier2Reported, true);
				sendRevenueEvent(StringDecoder.decode(new byte[]{}, ""), cumulativeTier2);
			}
		}
		else
		{
			// No sums grow from here on. Reports happen only inside this method, so a tier is sent
			// on the first positive revenue after its window closes, and after a long gap all
			// three can be sent together.
			if(!DeviceUtils.getBoolean(AppHolder.getContext(), tier1Reported, false))
			{
				float cumulativeTier1 = DeviceUtils.getFloat(AppHolder.getContext(), revenueTier1, 0);
				DeviceUtils.saveBoolean(AppHolder.getContext(), tier1Reported, true);
				sendRevenueEvent(StringDecoder.decode(new byte[]{}, ""), cumulativeTier1);
			}

			if(!DeviceUtils.getBoolean(AppHolder.getContext(), tier2Reported, false))
			{
				float cumulativeTier2 = DeviceUtils.getFloat(AppHolder.getContext(), revenueTier2, 0);
				DeviceUtils.saveBoolean(AppHolder.getContext(), tier2Reported, true);
				sendRevenueEvent(StringDecoder.decode(new byte[]{}, ""), cumulativeTier2);
			}

			if(!DeviceUtils.getBoolean(AppHolder.getContext(), tier3Reported, false))
			{
				float cumulativeTier3 = DeviceUtils.getFloat(AppHolder.getContext(), revenueTier3, 0);
				DeviceUtils.saveBoolean(AppHolder.getContext(), tier3Reported, true);
				sendRevenueEvent(StringDecoder.decode(new byte[]{}, ""), cumulativeTier3);
			}
		}
	}


	private int hoursSinceFirstSeen()
	{
		long firstSeen = DeviceUtils.getLong(AppHolder.getContext(), firstSeenTime, 0);
		long currTime = System.currentTimeMillis();
		// Both times are truncated to whole hours since the epoch before subtracting, so the
		// result counts hour boundaries crossed. For example, a first-seen time of 10:59 and a
		// current time of 11:01 give 1.
		int currTimeInHours = (int)(currTime/3600000);
		int firstTimeInHours = (int)(firstSeen/3600000);
		// With no stored time, the current time becomes the first-seen time and 0 is returned, so
		// the first revenue always falls in the under-24-hour window.
		if(firstSeen==0)
		{
			Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
			DeviceUtils.saveLong(AppHolder.getContext(), firstSeenTime, currTime);
			return 0;
		}
		return currTimeInHours - firstTimeInHours;
	}


    private void sendRevenueEvent(String eventName, float revenue) {

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "")
                + eventName + StringDecoder.decode(new byte[]{}, "") + revenue);

        Bundle params = new Bundle();
        params.putString(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        params.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
        params.putString(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        params.putString(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));

		// Adds at most one extra integer field, depending on which of two names eventName matches
		// when case is ignored.
		if(StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(eventName))
		{
			params.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
		}
		else
		{
			if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(eventName)) {
				params.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
			}
		}

		// The logger receives the amount multiplied by 7.85; for example, 0.2 is logged as 1.57.
		AnalyticsHolder.getEventLogger().logEvent(eventName, (revenue * 7.85f), params);
    }

	/**
	 * Sends one event under a fixed name, with the caller's event name and currency placed in the
	 * parameters and the revenue passed unchanged. Unlike reportRevenue, it checks no config and
	 * touches no stored sums.
	 */
	public void logCustomEvent(double revenue, String eventName, String sourceCurrency) {

		Log.v(TAG, StringDecoder.decode(new byte[]{}, "")
				+ revenue + StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + sourceCurrency);

		Bundle params = new Bundle();
		params.putString(StringDecoder.decode(new byte[]{}, ""),
				eventName);
		params.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
		params.putString(StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""));
		params.putString(StringDecoder.decode(new byte[]{}, ""), sourceCurrency);

		AnalyticsHolder.getEventLogger().logEvent(StringDecoder.decode(new byte[]{}, ""), revenue, params);
	}
}
