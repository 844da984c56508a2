/*
 * Keeps one JSON payload and turns impression, report and clear requests into session tasks handed
 * to a serial executor. Each task gets this publisher as its holder, so the executor's queue
 * orders the tasks' payload reads and writes.
 */
package ads.events;

import androidx.annotation.VisibleForTesting;

import ads.task.ClearPayloadTask;
import ads.task.ImpressionTask;
import ads.task.ReportTask;
import ads.task.SerialTaskExecutor;
import ads.task.SessionTask;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Holds the last published payload and queues session tasks for serial execution.
 */

public class EventPublisher implements SessionTask.JsonHolder {

    private final SerialTaskExecutor taskQueue;
    private JSONObject payload;

    public EventPublisher(SerialTaskExecutor taskQueue) {
        this.taskQueue = taskQueue;
    }

    @Override
    @VisibleForTesting
    public JSONObject getPayload() {
        return payload;
    }

    @Override
    @VisibleForTesting
    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public void queueImpression(JSONObject event, final HashSet<String> sessionIds, long timestamp) {
        // Submitting only queues the task; it runs after every earlier submitted task has reported
        // that it finished.
        taskQueue.submit(new ImpressionTask(this, sessionIds, event,  timestamp));
    }

    public void queueClear(){
        taskQueue.submit(new ClearPayloadTask(this));
    }

    public void queueReport(JSONObject event, final HashSet<String> sessionIds, long timestamp) {
        taskQueue.submit(new ReportTask(this, sessionIds, event, timestamp));
    }
}
