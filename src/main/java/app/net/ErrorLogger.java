/*
 * Forwards error reports, log messages and analytics events to ErrorReporter, and times work
 * between markTime and a later getElapsed call under the same key. The timers share one static map
 * guarded by its own lock. Reading a timer removes its mark, so each markTime pairs with exactly
 * one read.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import reporting.ErrorReporter;

import static strings.StringDecoder.decode;

public class ErrorLogger {


    /**
     * Start times in epoch milliseconds, keyed by a caller-chosen name; every read and write
     * synchronizes on this map.
     */
    private static final Map<String, Long> timers = new HashMap<String, Long>();

	public static void reportError(Context context, String message) {
		ErrorReporter.reportError(context, message);
	}

	public static void reportError(Context context, Throwable e) {
		ErrorReporter.reportError(context, e);
	}

	public static void logWithTag(Context context, String tag, String message) {
		ErrorReporter.logWithTag(context, tag, message);
	}

	public static void logMessage(Context context, String message) {
		ErrorReporter.logMessage(context, message);
	}

	public static void logEvent(Context context, String eventName, Map<String, String> params) {
		ErrorReporter.logEvent(context, eventName, params);
	}

	public static void logEventWithCount(Context context, String eventName, Map<String, String> params, int count) {
		ErrorReporter.logEventWithCount(context, eventName, params, count);
	}

	public static void logEventInRange(Context context, String eventName, Map<String, String> params, int count, int limit) {
		// Count must lie strictly between 0 and limit, so limit 100 accepts 1 to 99; anything else
		// goes only to the local log.
		if (count<=0||count>=limit){
			Log.e(decode(new byte[]{}, ""),
					decode(new byte[]{},"")+eventName+decode(new byte[]{},"")+count);
		}else {
			ErrorReporter.logEventWithCount(context, eventName, params, count);
		}
	}

	/** 记录开始时间
	 */
	public static void markTime(Context context, String key) {
		synchronized(timers) {
			timers.put(key, System.currentTimeMillis());
		}
	}
	public static long getElapsed(Context context, String key) {
		// 2147483 seconds is Integer.MAX_VALUE milliseconds (2147483647) divided by 1000, the most
		// whole seconds an int millisecond count holds.
		return getElapsedLimited(context, key, 2147483);
	}
	/** 持续耗时，并记录，限制最大记录时间，单位秒
	 * @return 返回毫秒
	 */
	public static long getElapsedLimited(Context context, String key, int secondsLimit) {

		try {
			synchronized(timers) {
				long now = System.currentTimeMillis();
				Long mark = timers.get(key);
				if (mark != null) {
					// A key with no mark skips this block and returns 0 without logging.
					int elapsed = (int)(now - mark.longValue());
					if (elapsed > 0) {
						// For example, 5500 ms gives 5 seconds and is logged only if secondsLimit
						// exceeds 5; non-positive durations are never logged.
						if (elapsed / 1000 < secondsLimit) {
							logEventWithCount(context, key, null, elapsed);
						}
					}
					// The mark is removed and the duration returned whether or not it was logged.
					timers.remove(key);
					return elapsed;
				}
			}
		} catch(Exception e) {}
		return 0;
	}
}
