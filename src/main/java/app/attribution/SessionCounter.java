/*
 * Keeps one process-wide counter of session increments and asks AttributionTracker to track a
 * named event on the first increment.
 */
package app.attribution;

import strings.StringDecoder;

public class SessionCounter {

    /**
     * Created eagerly at class load; getInstance always returns this object.
     */
    private static final SessionCounter INSTANCE = new SessionCounter();
    private long sessionCount = 0;

    private SessionCounter() {
    }

    public static SessionCounter getInstance() {
        return INSTANCE;
    }

    public void incrementSession() {
        sessionCount++;
        if (sessionCount == 1) {
            // Tracks the event only on the first increment
            AttributionTracker.trackEventByName(StringDecoder.decode(new byte[]{}, ""));
        }
    }
}
