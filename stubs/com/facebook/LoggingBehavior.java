// Stand-in for the Facebook SDK's LoggingBehavior (only the behaviour the program turns on).
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
