/*
 * Queues report events and uploads them in batches on a background HandlerThread. enqueue adds an
 * event under the list's lock and schedules a flush. The flush runs only when the device is online
 * and a uid is present; it snapshots and clears the queue, then buildBatchJson numbers the events
 * from a persisted sequence counter, fetching a start value from the server when the counter is
 * zero. When building or posting a batch fails, its events go back to the front of the queue. init
 * must be called before enqueue or scheduleSend, because handler is null until then.
 */
package app.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

class EventReporter {

    private static String TAG= StringDecoder.decode(new byte[]{}, "");

    /**
     * Captured when the object is constructed, so AppContext.init has to run before this class is
     * instantiated.
     */
    private Context mContext = AppContext.getContext();

    /**
     * Shared between callers of enqueue and the handler thread; every access synchronizes on this
     * list.
     */
    private final List<ReportEvent> pendingEvents=new LinkedList<>();

    private HandlerThread handlerThread;
    private Handler handler;

    public void init() {
        handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));
        handlerThread.start();
        // Only messages whose what equals DEFAULT_PRIORITY (1) trigger a flush; other message
        // codes are ignored.
        handler=new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what== ReportConstants.DEFAULT_PRIORITY){
                    flushPending();
                }
            }
        };
    }

    void close(){
        if(handler!=null){
            handler.removeCallbacksAndMessages(handler);
        }
        if(handlerThread!=null){
            handlerThread.quit();
        }
    }

    void enqueue(String eventType, event.Event payload) {
        synchronized (pendingEvents) {
            pendingEvents.add(new ReportEvent(eventType, payload));
        }
        Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        scheduleSend(ReportConstants.DEFAULT_PRIORITY);
    }

    /**
     * Removing any pending message with the same code before sending means bursts of enqueue calls
     * collapse into fewer flushes. For example, three quick enqueues can lead to a single flush
     * that sends all three events.
     */
    void scheduleSend(int priority) {
        handler.removeMessages(priority);
        handler.sendEmptyMessage(priority);
    }

    private void flushPending() {
        // When the device is offline or the uid is empty, events stay queued until a later
        // scheduleSend.
        if (!DeviceInfo.isNetworkConnected(mContext)||TextUtils.isEmpty(AccountInfo.getUid())) {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        LinkedList<ReportEvent> batch;
        synchronized (pendingEvents) {
            if (pendingEvents.size() == 0) {
                return;
            }
            // Copies the queue and clears it while holding the lock, then sends outside the lock
            // so enqueue is never blocked by network calls.
            batch = new LinkedList<>(pendingEvents);
            pendingEvents.clear();
        }
        sendBatch(batch);
    }

    private void sendBatch(List<ReportEvent> list) {
        // Records which events lack a sequence id before buildBatchJson assigns one, so an errCode
        // of -1 can re-queue exactly those events.
        List<ReportEvent> refresh = new LinkedList<>();
        for (ReportEvent event : list) {
            if (event.getSequenceId() == 0L) {
                refresh.add(event);
            }
        }
        JSONObject json = buildBatchJson(list);
        if (json == null) {
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            synchronized (pendingEvents) {
                // Adding at index 0 keeps failed events ahead of events queued since the snapshot,
                // and they keep any ids already assigned.
                pendingEvents.addAll(0, list);
            }
            return;
        }
        String jsonStr = json.toString();
        Logger.v(TAG, StringDecoder.decode(new byte[]{}, "")+jsonStr);
        String resp = AppHelper.httpPost(getUploadUrl(StringDecoder.decode(new byte[]{}, "")), jsonStr);
        if (resp == null) {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, "")+jsonStr);
            synchronized (pendingEvents) {
                pendingEvents.addAll(0, list);
            }
        } else {
            try {
                JSONObject respJson = new JSONObject(resp);
                int errCode = respJson.getInt(StringDecoder.decode(new byte[]{}, ""));
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, "")+resp);

                // A nonzero code other than -1 is only logged, so that batch is not re-queued.
                if (errCode != 0) {
                    Log.e(TAG, StringDecoder.decode(new byte[]{}, "")+resp);
                }

                // On -1 the stored counter is reset to 0 and only the events that were unnumbered
                // before this send are cleared and re-queued. Events that already had ids are not
                // re-queued.
                if (errCode == -1) {
                    saveLastSequence(0);
                    for (ReportEvent event : refresh) {
                        event.setSequenceId(0L);
                    }
                    synchronized (pendingEvents) {
                        pendingEvents.addAll(0, refresh);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                synchronized (pendingEvents) {
                    pendingEvents.addAll(0, list);
                }
            }
        }
    }

    /**
     * Builds the upload body; it returns null when fetching a start sequence fails or JSON
     * building throws. The top-level sequence field holds the counter plus one. For example, with
     * a stored value of 41, three unnumbered events get 42, 43 and 44, and 44 is saved.
     */
    private JSONObject buildBatchJson(List<ReportEvent> events) {
        String user = AccountInfo.getUid();
        int timestamp = AppHelper.getCurrentTimeSeconds();
        JSONArray evs = new JSONArray();
        JSONObject batch = new JSONObject();

        try {
            long sequenceId = loadLastSequence();
            if (sequenceId == 0L) {
                JSONObject refreshJson = new JSONObject();
                refreshJson.put(StringDecoder.decode(new byte[]{}, ""), user);
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                // When the stored counter is 0, a separate request carrying the uid asks the
                // server for a starting value.
                String resp = AppHelper.httpPost(getUploadUrl(StringDecoder.decode(new byte[]{}, "")), refreshJson.toString());
                if (resp == null) {
                    Logger.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                    return null;
                }

                JSONObject respJson = new JSONObject(resp);
                int errCode = respJson.optInt(StringDecoder.decode(new byte[]{}, ""));

                if (errCode != 0) {
                    Logger.e(TAG, StringDecoder.decode(new byte[]{}, "") + errCode);
                    return null;
                }
                sequenceId = respJson.optLong(StringDecoder.decode(new byte[]{}, ""));
            }

            batch.put(StringDecoder.decode(new byte[]{}, ""), sequenceId + 1);
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, "")+(sequenceId + 1)+StringDecoder.decode(new byte[]{}, "")+events.size());
            for (ReportEvent event : events) {
                if (event.getSequenceId() == 0L) {
                    event.setSequenceId(++sequenceId);
                }
                JSONObject eventJson = new JSONObject();
                eventJson.put(StringDecoder.decode(new byte[]{}, ""), event.getSequenceId());
                eventJson.put(StringDecoder.decode(new byte[]{}, ""), event.getSessionId());
                eventJson.put(StringDecoder.decode(new byte[]{}, ""), event.getEventType());
                eventJson.put(StringDecoder.decode(new byte[]{}, ""), event.getPayload().getData());
                evs.put(eventJson);
            }
            // The counter is saved before the upload, so ids assigned here are not handed out
            // again even when the upload fails.
            saveLastSequence(sequenceId);
            batch.put(StringDecoder.decode(new byte[]{}, ""), timestamp);
            batch.put(StringDecoder.decode(new byte[]{}, ""), user);
            batch.put(StringDecoder.decode(new byte[]{}, ""), evs);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return batch;
    }

    private long loadLastSequence() {
        return AppHelper.loadLong(mContext, StringDecoder.decode(new byte[]{}, ""), 0L);
    }

    private void saveLastSequence(long sequenceId) {
        AppHelper.saveLong(mContext, StringDecoder.decode(new byte[]{}, ""), sequenceId);
    }

    /**
     * The base URL comes from storage and the path is appended as is; a missing base leaves just
     * the path.
     */
    private String getUploadUrl(String path) {
        return AppHelper.loadString(mContext, StringDecoder.decode(new byte[]{}, ""), "") + path;
    }
}
