package ads.task;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Base of the tasks that hand an event to the ad sessions named by their ids.
 */
public abstract class OmidSessionTask extends SessionTask {

    protected final HashSet<String> sessionIds;
    protected final JSONObject event;
    protected final long timestamp;

    public OmidSessionTask(JsonHolder holder, HashSet<String> sessionIds, JSONObject event, long timestamp) {
        super(holder);
        this.sessionIds = sessionIds;
        this.event = event;
        this.timestamp = timestamp;
    }
}
