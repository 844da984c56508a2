package app.report;

import event.Event;

/**
 * The sender EventTracker uses in its alternate mode: it hands each event to
 * EventReporter, which queues, batches and posts them from its own thread.
 */
class SafeEventSender implements LifecycleCallback {

    private final EventReporter reporter = new EventReporter();

    SafeEventSender() {
        reporter.init();
    }

    @Override
    public void onCreate() {
        reporter.scheduleSend(ReportConstants.DEFAULT_PRIORITY);
    }

    @Override
    public void onPause() {
        reporter.scheduleSend(ReportConstants.DEFAULT_PRIORITY);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        reporter.close();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            reporter.scheduleSend(ReportConstants.DEFAULT_PRIORITY);
        }
    }

    @Override
    public void onEvent(String eventType, Event payload, boolean immediate) {
        reporter.enqueue(eventType, payload);
    }
}
