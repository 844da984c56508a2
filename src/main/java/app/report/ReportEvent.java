package app.report;

/**
 * One queued report event. A sequenceId of 0 marks it as unnumbered until EventReporter assigns an
 * id during batch building.
 */
class ReportEvent {
    private long sequenceId = 0;
    private int retryCount = 0;
    // Report Session
    private int sessionId = AppHelper.getCurrentTimeSeconds();
    private String eventType;
    // event payload
    private event.Event payload;

    ReportEvent(String eventType, event.Event payload) {
        this.eventType = eventType;
        this.payload = payload;
    }

     long getSequenceId() {
        return sequenceId;
    }

     void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    int getSessionId() {
        return sessionId;
    }

    String getEventType() {
        return eventType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    event.Event getPayload() {
        return payload;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
