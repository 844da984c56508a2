/*
 * Impression task whose result is the event's JSON text. After the background step, it forwards
 * that text and the timestamp to each OMID session whose id is in sessionIds. It then tells the
 * listener, so the next queued task can run.
 */
package ads.task;

import com.iab.omid.library.pubnativenet.adsession.AdSession;

import java.util.HashSet;

import org.json.JSONObject;

import session.OmidSessionManager;

/**
 * Task for handing off an impression event.
 */
public class ImpressionTask extends OmidSessionTask {

    public ImpressionTask(JsonHolder holder, HashSet<String> sessionIds, JSONObject event, long timestamp) {
        super(holder, sessionIds, event, timestamp);
    }

    private void publishImpression(String data){
        OmidSessionManager sessionManager = OmidSessionManager.getInstance();
        if(sessionManager != null) {
            // Sessions whose id is not in the set are skipped; a null session manager means
            // nothing is published, but the listener is still told.
            for (AdSession session: sessionManager.getAdSessions()) {
                if(sessionIds.contains(session.getAdSessionId())){
                    session.getAdSessionStatePublisher().a(data, timestamp);
                }
            }
        }
    }

    protected String buildResult(Object... params) {
        return event.toString();
    }

    @Override
    protected void notifyListener(String data) {
        // 1. publish to omsdk
        publishImpression(data);

        // 2. notify the listener
        super.notifyListener(data);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return buildResult(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyListener((String) result);
    }
}
