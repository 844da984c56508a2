package app.report;

/**
 * Callbacks for lifecycle stages and visibility changes, plus an event hook that takes a boolean
 * immediate flag.
 */
public interface LifecycleCallback {

    void onCreate();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void onVisibilityChanged(boolean visible);

    void onEvent(String eventType, event.Event payload, boolean immediate);

}
