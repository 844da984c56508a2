/*
 * Report task that drops an event the duplicate checker matches against the holder's last payload,
 * and otherwise stores it as the new payload. Its JSON text then goes to the matching OMID
 * sessions before the listener is told.
 */
package ads.task;

import android.text.TextUtils;

import com.iab.omid.library.pubnativenet.adsession.AdSession;

import java.util.HashSet;

import org.json.JSONObject;

import session.OmidSessionManager;
import util.DuplicateChecker;

/**
 * Task for handing off a report event.
 */

public class ReportTask extends OmidSessionTask {

    public ReportTask(JsonHolder holder, HashSet<String> sessionIds, JSONObject event, long timestamp) {
        super(holder, sessionIds, event, timestamp);
    }

    private void publishEvent(String data) {
        OmidSessionManager sessionManager = OmidSessionManager.getInstance();
        if(sessionManager != null) {
            for (AdSession session: sessionManager.getAdSessions()){
                if(sessionIds.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().b(data, timestamp);
                }
            }
        }
    }

    protected String buildResult(Object... params) {
        // Tasks run one at a time, so this check and the store below do not interleave with other
        // queued tasks.
        if(DuplicateChecker.isDuplicate(event, holder.getPayload())){
            return null;
        }
        holder.setPayload(event);
        return event.toString();
    }

    @Override
    protected void notifyListener(String data) {

        // A duplicate gives a null result, which skips publishing but still notifies the listener
        // so the queue moves on.
        if(!TextUtils.isEmpty(data)) {
            // 1. publish event to omsdk
            publishEvent(data);
        }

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
