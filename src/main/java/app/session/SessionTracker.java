/*
 * Tracks the app's usage sessions from activity lifecycle callbacks and screen broadcasts, and
 * reports them to one SessionListener. init() must run first to register the callbacks, and
 * start() then registers the broadcast receiver, opens a session and arms the periodic timer; the
 * lifecycle handlers that count, time or report return early until start() has set started. A
 * resume records a per-activity resume time and may open or renew a session, a pause reports that
 * activity's time plus the period since the last report, and the last stop ends the session. A
 * handler task reports a period every intervalSeconds while the session is active, and each report
 * moves lastReportTime forward. All timestamps come from now(), which fixes the wall-clock time at
 * a base and advances it by elapsed realtime.
 */
package app.session;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import strings.StringDecoder;
import app.report.AppContext;
import app.report.EventTracker;
import app.report.AppHelper;
import app.net.ErrorLogger;

public class SessionTracker {

  private boolean DEBUG = false;

  private final String TAG = StringDecoder.decode(new byte[] {}, "");

  private List<Activity> activityStack = null;
  private Activity currentActivity;

  private Activity currentActivity() {
    if (activityStack != null && activityStack.size() > 0) return activityStack.get(activityStack.size() - 1);

    return null;
  }

  private boolean removeActivity(Activity activity) {
    if (activityStack != null && activityStack.size() > 0) return activityStack.remove(activity);

    return false;
  }

  /**
   * Static, so the one-time guards in init() and start() apply across every SessionTracker
   * instance in the process, while the rest of the state belongs to each instance.
   */
  private static boolean initialized = false;
  private static boolean started = false;
  
  private void releaseResources() {
  }

  private boolean sessionActive = true; // session active
  private boolean newSession = true; // set when a new session id must be generated
  private boolean unusedFlagOne = false;
  private boolean unusedFlagTwo = false;

  private long sessionStartTime = 0L;

  // Base values used by now() to compute the current time.
  private long elapsedBase = SystemClock.elapsedRealtime();
  /**
   * now() adds the realtime elapsed since elapsedBase to wallClockBase, so reported times keep
   * advancing steadily even if the wall clock is changed later.
   */
  private long wallClockBase = System.currentTimeMillis();

  /**
   * Activities started minus activities stopped while tracking is on; reaching zero in
   * onActivityStopped ends the session.
   */
  private int startedCount = 0;

  // Session id
  private String sessionId = StringDecoder.decode(new byte[] {}, "");
  /**
   * Start time of the session that owns sessionId; unlike sessionStartTime it is kept when
   * renewSession runs with newSession false, and it is the session start the listener receives.
   */
  private long sessionBaseTime = 0;
  private final Random random = new Random();

  private ScreenReceiver screenReceiver = null;

  /**
   * Called to init the component and register the activity lifecycle
   * callbacks. Only the first call has an effect.
   */
  public void init(Context context, SessionListener listener) {
    // The flag is static, so a second call only logs an error and the first listener stays in
    // place.
    if (initialized) {
      Log.e(TAG, StringDecoder.decode(new byte[] {}, ""));
      return;
    }

    // reset the base values
    resetTimers();

    Application app = (Application) context.getApplicationContext();

    // Remember if it is a debuggable build
    DEBUG = isDebug(context);

    if (activityStack != null) activityStack.clear();

    activityStack = new LinkedList<Activity>();

    this.listener = listener;

    // The registered callbacks that count, time or report check started first, so they do none of
    // that until start() has also run.
    registerLifecycle(app);

    initialized = true;
  }

  public void start(Context context) {
    if (started) {
      Log.e(TAG,
            StringDecoder.decode(new byte[] {}, ""));
      return;
    }

    // reset the base values
    resetTimers();

    if (screenReceiver == null) {
      screenReceiver = new ScreenReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction(StringDecoder.decode(new byte[] {}, ""));
      filter.addAction(StringDecoder.decode(new byte[] {}, ""));
      filter.addAction(StringDecoder.decode(new byte[] {}, ""));
      context.getApplicationContext().registerReceiver(screenReceiver,
                                                       filter);
    }

    // signal start of session
    startSession();

    // intervalSeconds defaults to 30, giving 30000 ms; each run that finds the session active
    // reports a period and reschedules itself.
    AppContext.getHandler().postDelayed(periodicTask, intervalSeconds * 1000L);

    started = true;
  }
  
  private void registerLifecycle(Application app) {
    app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log(StringDecoder.decode(new byte[] {}, "") + activity.getComponentName().getClassName());
      }

      @Override
      public void onActivityStarted(Activity activity) {
        if (!started) return;
        log(StringDecoder.decode(new byte[] {}, "") + activity.getComponentName().getClassName());
        startedCount++;
      }

      @Override
      public void onActivityResumed(Activity activity) {
          if (!started) return;
  try {
    if (SessionTracker.this.listener != null) {
      SessionTracker.this.listener.onActivityResumed(activity);
    }
    Log.v((StringDecoder.decode(new byte[]{}, "")), (StringDecoder.decode(new byte[]{}, "")));

    // The stored value is the wall-clock time written at the last pause, or by this block, with 0
    // when none was saved; a 0 makes elapsed equal the whole current time, far above the limit.
    long previousTime = AppHelper.loadLong(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), 0L);
    long newTime = System.currentTimeMillis();
    long elapsed = newTime - previousTime;


    Log.v((StringDecoder.decode(new byte[]{}, "")), (StringDecoder.decode(new byte[]{}, "") + elapsed));
    newSession = false;
    // A gap over 30000 ms since the last pause sets newSession, so the next renewSession makes a
    // fresh id; a pause 10 s ago gives 10000, which keeps newSession false and the old id.
    if (elapsed > 30000
    ) {
     
      EventTracker.sendMapEvent(StringDecoder.decode(new byte[]{}, ""), null, true, false);
      AppHelper.saveLong(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
      try {
        ErrorLogger.logMessage(AppContext.getContext(),StringDecoder.decode(new byte[]{}, ""));
        Log.v((StringDecoder.decode(new byte[]{}, "")), (StringDecoder.decode(new byte[]{}, "")));
      } catch (Exception e) {
        e.printStackTrace();
      }
      newSession = true;
    }
  } catch (Exception e) {
    e.printStackTrace();
  }

  // Resume times are keyed by class name, so two instances of the same activity class share one
  // entry and the later resume overwrites the earlier one.
  final String name = activity.getComponentName().getClassName();
  log(StringDecoder.decode(new byte[] {}, "") + name);
  // record resume time
  resumeTimes.put(name, now());
    
  // no active session but an activity was resumed
  if (!sessionActive) startSession();

  // check session timeout
  checkSessionTimeout();

  // A stop for an activity that started before tracking began decrements without a matching
  // increment, which can push the count below zero; this brings it back to zero.
  if (startedCount < 0) {
    startedCount = 0; // force transition to positive value
  }
}

      @Override
      public void onActivityPaused(Activity activity) {
          if (!started) return;
          try {
              if (SessionTracker.this.listener != null) {
                  listener.onActivityPaused(activity);
              }
              Log.v((StringDecoder.decode(new byte[]{}, "")), (StringDecoder.decode(new byte[]{}, "")));
              // This pause time is what the next onActivityResumed compares against its 30000 ms
              // limit; any failure in this block is swallowed.
              AppHelper.saveLong(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
          } catch (Exception e) {
          }
          String name = activity.getComponentName().getClassName();
          log(StringDecoder.decode(new byte[]{}, "") + name);

          // Reports this activity's visible time and then a period, which also restarts the timer.
          finishActivity(name);

          if (listener != null) listener.onTrackingPaused();
      }

      @Override
      public void onActivityStopped(Activity activity) {
        if (!started) return;
        log(StringDecoder.decode(new byte[] {}, "") + activity.getComponentName().getClassName());

        startedCount--;
        // Only an exact zero ends the session, so a count that is already negative skips this.
        if (startedCount == 0) {
          endSession(StringDecoder.decode(new byte[] {}, ""));
        }
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        log(StringDecoder.decode(new byte[] {}, "") + activity.getComponentName().getClassName());
      }
    });
  }
  
  private void unregisterLifecycle(Application app) {
  }

  /** Receives the broadcasts registered in start(). */
  private class ScreenReceiver extends BroadcastReceiver {

    private String action = null;

    @Override
    public void onReceive(Context context, Intent intent) {
      action = intent.getAction();

      if (StringDecoder.decode(new byte[] {}, "").equals(action)) {
        Log.v(StringDecoder.decode(new byte[] {}, ""),
              StringDecoder.decode(new byte[] {}, ""));
      } else if (StringDecoder.decode(new byte[] {}, "").equals(action)) {
        Log.v(StringDecoder.decode(new byte[] {}, ""),
              StringDecoder.decode(new byte[] {}, ""));

        // Flushes a final period if the session is active and then marks it inactive, so the timer
        // stops rescheduling and the next resume calls startSession().
        if (sessionActive) reportPeriod();
        sessionActive = false;
      } else {
        StringDecoder.decode(new byte[] {}, "").equals(action);
      }
    }
  }

  private boolean isDebug(Context context) {
    return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }

  private void log(String text) {
    if (!DEBUG) return;

    Log.v(TAG, text);
  }

  private void resetTimers() {
    elapsedBase = SystemClock.elapsedRealtime();
    wallClockBase = System.currentTimeMillis();
  }

  /** Approximate time since epoc. */
  private long now() {
    // With wallClockBase 1000000 and elapsedBase 500, a realtime of 2500 gives 1000000 + 2000 =
    // 1002000.
    final long elapsed = SystemClock.elapsedRealtime() - elapsedBase;
    return wallClockBase + elapsed;
  }

  private SessionListener listener = null;

  /**
   * The listener is notified before renewSession, so onSessionStarted fires before the new start
   * time and id are set, and the logged value is the previous start time.
   */
  private void startSession() {
    // start a new session
    log(StringDecoder.decode(new byte[] {}, "") + sessionStartTime);

    // call session started listener
    if (listener != null) {
      listener.onSessionStarted();
    }

    renewSession();
  }

  /**
   * Renews the session stats like start time or session id and resets the
   * lastReportTime variable.
   */
  private void renewSession() {
    sessionStartTime = now();

    // generate a new session id (needs random seed for rand to work)
    random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());
    // The id changes only when newSession is true; otherwise sessionId and sessionBaseTime stay
    // and only sessionStartTime and lastReportTime move on. The id is the decimal start time
    // followed by a random 0 to 999 with no padding, so start 5000 and draw 42 give 500042.
    if (newSession) {
      sessionId = "" + sessionStartTime
          + random.nextInt(1000);
      sessionBaseTime = sessionStartTime;
    }

    lastReportTime = sessionStartTime;
    sessionActive = true;
    
    scheduleTimer();
  }

  private void checkSessionTimeout() {
    // With the default 30 s interval the limit is 1000 × 40 = 40000 ms since the last period
    // report; a longer gap forces a new id.
    if ((now() - lastReportTime) > 1000L * (10 + intervalSeconds)) {
      newSession = true;
      // renew session locally
      renewSession();
    }
  }

  private void endSession(String reason) {
    // After the first call sessionActive is false, so repeated calls do nothing until a resume
    // starts a new session.
    if (!sessionActive) return; // not in an active session

    if (!started) return; // tracking not started

    // end session, report etc
    final long now = now();

    if (listener != null) {
      // Duration counts from sessionStartTime, the latest renewal, while the start passed on is
      // sessionBaseTime, from when the id was made.
      final long duration = now - sessionStartTime;
      log(StringDecoder.decode(new byte[] {}, "") + reason + StringDecoder.decode(new byte[] {}, "") + duration);

      // call listener with session information
      listener.onSessionEnded(sessionId, sessionBaseTime, duration);
    }
    sessionActive = false;
  }

  private void finishActivity(String name) {
    try {
      if (!TextUtils.isEmpty(name)) {
        // remove() returns null when no resume was recorded for the name; unboxing that null
        // throws, the catch swallows it, and the activity report is skipped while reportPeriod
        // still runs.
        final long resumedTime = resumeTimes.remove(name);
        final long duration = now() - resumedTime;

        if (listener != null) reportActivity(sessionId, sessionBaseTime, name, resumedTime, duration);
      }
    } catch (Exception e) {
    }

    reportPeriod();
  }

  private void reportActivity(String sessionId,
                              long sessionBaseTime,
                              String activity,
                              long onResumeTimestamp,
                              long duration) {
    // Activity reports are dropped while no session is active, for example after the screen
    // receiver has ended it.
    if (!sessionActive) return;
    // report the activity to the listener
    listener.onActivityReported(sessionId, sessionBaseTime, activity, onResumeTimestamp, duration);
  }

  private long lastReportTime = 0L;
  private long intervalSeconds = 30L;
  /**
   * Insertion-ordered map from activity class name to its resume time from now(); finishActivity
   * removes the entry when that activity pauses.
   */
  private final Map<String, Long> resumeTimes = new LinkedHashMap<String, Long>();

  private final Runnable periodicTask = new Runnable() {
    @Override
    public void run() {
      // Returning here without rescheduling ends the timer chain until renewSession schedules it
      // again.
      if (!sessionActive) return;
      if (!started) return;

      reportPeriod();
    }
  };

  private void reportPeriod() {
    Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
    try {
      long currentTime = now();

      // report the period to the listener
      if (listener != null) {
        // Each period runs from the previous report to now, and lastReportTime then moves to now
        // so periods never overlap; reports at 10000 and 40000 give a 30000 ms period starting at
        // 10000.
        long diff = currentTime - lastReportTime;
        listener.onPeriodReported(sessionId, sessionBaseTime, lastReportTime, diff);
        lastReportTime = currentTime;

        Log.v(TAG, StringDecoder.decode(new byte[] {}, "") + diff);
      }
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode(new byte[] {}, ""));
      e.printStackTrace();
    }
    // The timer is rescheduled even when the listener is null or the report threw, so it keeps
    // running while the session stays active.
    scheduleTimer();
  }

  private void scheduleTimer() {
    // Pending runs are removed before posting, so each call restarts the interval and frequent
    // reports push the next periodic run back instead of adding runs.
    try {
      // remove any existing runnables
      AppContext.getHandler().removeCallbacks(periodicTask);
    } catch (Exception ignored) {
    }

    try {
      AppContext.getHandler().postDelayed(periodicTask, intervalSeconds * 1000L);
    } catch (Exception ignored) {
    }
  }

}
