/*
 * AsyncTask base for queued payload jobs. execute runs the background work on a given pool, and
 * onPostExecute passes the string result to notifyListener, which reports completion to the
 * listener that drives the queue.
 */
package ads.task;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class SessionTask extends AsyncTask {

    private TaskListener listener;
    protected final JsonHolder holder;

    public SessionTask(JsonHolder holder){
        this.holder = holder;
    }

    public void setListener(TaskListener listener){
        this.listener = listener;
    }

    protected void notifyListener(String s) {
        // Without a listener, the task just ends and nothing further starts.
        if(listener != null){
            listener.onTaskFinished(this);
        }
    }

    public interface TaskListener {
        void onTaskFinished(SessionTask task);
    }

    public interface JsonHolder {
        JSONObject getPayload();
        void setPayload(JSONObject payload);
    }

    public void execute(ThreadPoolExecutor executor){
        executeOnExecutor(executor);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyListener((String) result);
    }
}
