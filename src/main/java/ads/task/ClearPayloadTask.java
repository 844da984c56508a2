/*
 * Background task that sets the holder's payload to null, so the next report task's duplicate
 * check sees a null payload.
 */
package ads.task;

/**
 * Clears the holder's payload.
 */
public class ClearPayloadTask extends SessionTask {

    public ClearPayloadTask(JsonHolder holder) {
        super(holder);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return buildResult(params);
    }

    protected String buildResult(Object... params) {
        holder.setPayload(null);
        return null;
    }
}
