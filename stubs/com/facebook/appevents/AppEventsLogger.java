// Stand-in for the Facebook SDK's AppEventsLogger: not the real service, nothing is sent anywhere. The loggers of a
// process share one list of the events logged (name, value to sum, params) so they can be observed.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {

    private static final List<LoggedEvent> loggedEvents = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        synchronized (loggedEvents) {
            loggedEvents.add(new LoggedEvent(eventName, valueToSum, parameters));
        }
    }

    // stand-in only: the events logged so far
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (loggedEvents) {
            return new ArrayList<>(loggedEvents);
        }
    }

    public static final class LoggedEvent {
        public final String name;
        public final double valueToSum;
        public final Bundle params;

        LoggedEvent(String name, double valueToSum, Bundle params) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.params = params;
        }
    }
}
