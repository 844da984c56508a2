package app.session;

import android.app.Activity;

/** Receives the session and activity events of SessionTracker. */
public interface SessionListener {

  public void onActivityResumed(Activity activity);
  public void onActivityPaused(Activity activity);

  public void onSessionStarted();

  public void onTrackingPaused();

  /**
   * Called to report session activity data such as start timestamp and
   * duration of an activity that was paused.
   */
  public void onActivityReported(String sessionId,
                                 long sessionStartTimestamp,
                                 String activity, 
                                 long activityStartTimestamp,
                                 long activityDuration);

  /**
   * Called to report periodical session data (session hasn't terminated yet).
   */
  public void onPeriodReported(String sessionId, 
                               long sessionStartTimestamp,
                               long periodStartTimestamp,
                               long periodDuration);
  
  /**
   * Called to report final session data.
   */
  public void onSessionEnded(String sessionId, 
          long sessionStartTimestamp,
          long sessionDuration);
}
