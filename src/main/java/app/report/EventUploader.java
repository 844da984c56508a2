/*
 * Queues reported events in memory and uploads them in batches on a dedicated background thread.
 * Events arrive through onEvent, and flush posts message 1 to the worker Handler, whose
 * processPending drains the pending list under flushLock and passes the batch to
 * uploadBatchByToken. Separately, flushTask runs on the app's main handler every 60 seconds and
 * re-arms itself. Uploads wait until fetchSequence has obtained a starting sequence number. Each
 * unnumbered event then takes the next number, and failed or server-rejected events go back to the
 * head of the queue with their numbers cleared.
 */
package app.report;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import strings.StringDecoder;
import app.net.ErrorLogger;
import app.net.HttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import event.Event;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Acts as a lifecycle listener, so app state changes (pause, stop, destroy, visibility) decide
 * when queued events are flushed or the timer is re-armed.
 */
public class EventUploader implements LifecycleCallback {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * FIFO of events awaiting upload. It is always locked on the list itself, because callers add
     * to it while the worker drains it and response handling reinserts into it.
     */
    private final List<ReportEvent> pending = new LinkedList<>();
    private final Map<String, List<ReportEvent>> pendingByKey = new HashMap<>();
    /**
     * Serializes the drain-and-upload step so two batches are never built at once.
     */
    private final Object flushLock = new Object();
    /**
     * flush only posts a message to the worker thread, so this periodic task does no network work
     * on the main handler. Calling scheduleFlush afterwards makes it repeat every 60 seconds.
     */
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flush();
            scheduleFlush();
        }
    };

    private final Context mContext;
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Toggled by onVisibilityChanged. While false, processPending returns before draining, so
     * events stay queued rather than being dropped.
     */
    private boolean enabled = true;
    /**
     * Counts events since the last count-triggered flush and forces a flush at ten.
     */
    private int pendingCount = 0;
    /**
     * Set only after a successful sequence fetch. Until then processPending requests the sequence
     * instead of uploading.
     */
    private boolean sequenceReady = false;
    /**
     * Prevents a second sequence request while one is in flight. It is cleared on both failure and
     * response.
     */
    private boolean fetching = false;

    private boolean mIsDebug = false;


    long sequenceOffset = 0;
    int retryCount = 0;

    /**
     * Seeded with the clock in milliseconds and bumped for each upload attempt in
     * uploadBatchByToken.
     */
    private long requestId = System.currentTimeMillis();
    /**
     * Highest sequence number known locally. It only grows, through updateSequence.
     */
    private long sequence = 0;

    /**
     * The constructor fetches the sequence when the last report time is zero or more and a token
     * exists. processPending, however, requires a report time strictly above zero before it
     * uploads.
     */
    EventUploader() {
        mContext = AppContext.getContext();
        mIsDebug = AppInfo.isDebug(mContext);
        // The worker Handler must exist before anything reaches flush, because postMessage uses it
        // directly.
        initWorker();
        scheduleFlush();
        long reportTime = AccountInfo.getLastReportTime();
        String token = AccountInfo.getAccessToken();
        if (reportTime >= 0 && !TextUtils.isEmpty(token)) {
            fetchSequence();
        }
    }

    @Override
    public void onEvent(String eventType, Event event, boolean immediate) {
        // Example: nine ordinary events only queue up. The tenth, or any event marked immediate,
        // resets the counter to 0 and flushes everything pending at once.
        pendingCount++;
        synchronized (pending) {
            pending.add(new ReportEvent(eventType, event));
        }
        Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventType);
        if (pendingCount >= 10 || immediate) {
            pendingCount = 0;
            flush();
        }
    }

    public void postMessage(int msg) {
        // Removing the message first coalesces requests. If three flushes arrive before the worker
        // runs, a single message 1 remains, and one processPending call drains the whole queue.
        handler.removeMessages(msg);
        handler.sendEmptyMessage(msg);
    }

    public void flush() {
        postMessage(1);
    }

    private void scheduleFlush() {
        try {
            // Removing the callback before posting keeps at most one flushTask waiting, so
            // repeated calls push the next run back rather than stacking runs. Exceptions are
            // swallowed so a failure here never reaches the caller.
            AppContext.getHandler().removeCallbacks(flushTask);
        } catch (Exception ignored) {}
        try {
            AppContext.getHandler().postDelayed(flushTask, 60000);
        } catch (Exception ignored) {}
    }

    private void cancelScheduledFlush() {
        try {
            AppContext.getHandler().removeCallbacks(flushTask);
        } catch (Exception ignored) {}
    }

    private void initWorker() {
        handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));
        handlerThread.start();
        // The handler runs on handlerThread, so processPending and its blocking HTTP post stay off
        // the threads that report events.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    processPending();
                }
            }
        };
    }

    private void processPending() {
        // All three conditions must hold: network, a non-empty token and a report time above zero.
        // Otherwise nothing is drained and events wait for a later flush.
        if (DeviceInfo.isNetworkConnected(mContext) && !TextUtils.isEmpty(AccountInfo.getAccessToken()) && AccountInfo.getLastReportTime() > 0) {
            if (!sequenceReady) {
                // On success, fetchSequence calls flush itself, which re-posts message 1 and
                // resumes this path.
                fetchSequence();
                return;
            }
            synchronized (this.flushLock) {
                if (!this.enabled) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    return;
                }

                List<ReportEvent> queuedEvents;
                // Everything is moved out while holding the list lock, so the batch is a snapshot.
                // Events added during the upload wait for the next flush.
                synchronized (pending) {
                    if (pending.size() == 0) {
                        return;
                    }
                    queuedEvents = new LinkedList<>();
                    Iterator<ReportEvent> iterator = pending.iterator();
                    while (iterator.hasNext()) {
                        queuedEvents.add(iterator.next());
                        iterator.remove();
                    }
                }

                if (!queuedEvents.isEmpty()) {
                    // The copy keeps the batch's order for requeueing if the upload fails.
                    List<ReportEvent> backup = new LinkedList<>(queuedEvents);
                    if (!uploadBatchByToken(queuedEvents)) {
                        // Failed batch goes back to the head of the queue with fresh sequence ids
                        for (ReportEvent e : backup) {
                            e.setSequenceId(0L);
                            e.setRetryCount(0);
                        }
                        synchronized (pending) {
                            // Inserting at index 0 keeps the failed, older events ahead of
                            // anything queued during the attempt.
                            pending.addAll(0, backup);
                        }
                        queuedEvents.clear();
                    }
                }
            }
        } else {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Builds one JSON request for the whole batch and posts it synchronously. It returns true only
     * when the response parses and its top-level code is 0. A JSON error, a null response or a
     * nonzero code returns false, which makes processPending requeue the batch.
     */
    private boolean uploadBatchByToken(List<ReportEvent> events) {
        long lastReportTime = AccountInfo.getLastReportTime();
        String versionName = AppInfo.getVersionName(AppContext.getContext());
        int versionCode = AppInfo.getVersionCode(AppContext.getContext());
        int currentTime = AppHelper.getCurrentTimeSeconds();
        JSONArray dataArray = new JSONArray();
        JSONObject postBody = new JSONObject();

        try {
            Iterator<ReportEvent> iterator = events.iterator();

            // Example: with sequence at 41, three unnumbered events receive 42, 43 and 44, while
            // an event already holding 40 keeps it. sequenceId ends as the last event's number, 44
            // in this order, and is sent in the body.
            long currentSequence = getSequence();
            long sequenceId = currentSequence;
            while (iterator.hasNext()) {
                ReportEvent event = iterator.next();
                // Counts upload attempts. handleUploadResponse requeues a rejected event only when
                // this count is exactly 1.
                event.setRetryCount(event.getRetryCount() + 1);
                if (event.getSequenceId() == 0) {
                    currentSequence++;
                    updateSequence(currentSequence);
                    event.setSequenceId(currentSequence);
                }
                sequenceId = event.getSequenceId();
                JSONObject eventJson = new JSONObject();
                eventJson.put(StringDecoder.decode(new byte[]{}, ""), event.getSequenceId());
                eventJson.put(StringDecoder.decode(new byte[]{}, ""), event.getSessionId());
                eventJson.put(StringDecoder.decode(new byte[]{}, ""), event.getEventType());
                eventJson.put(StringDecoder.decode(new byte[]{}, ""), event.getPayload().toJson());
                dataArray.put(eventJson);
            }

            postBody.put(StringDecoder.decode(new byte[]{}, ""), lastReportTime);
            postBody.put(StringDecoder.decode(new byte[]{}, ""), AccountInfo.getAccessToken());
            postBody.put(StringDecoder.decode(new byte[]{}, ""), sequenceId);
            postBody.put(StringDecoder.decode(new byte[]{}, ""), currentTime);
            postBody.put(StringDecoder.decode(new byte[]{}, ""), versionName);
            postBody.put(StringDecoder.decode(new byte[]{}, ""), versionCode);
            postBody.put(StringDecoder.decode(new byte[]{}, ""), dataArray.toString());

            // Request id keeps increasing and never falls behind the clock
            requestId++;
            long currentTimeMs = System.currentTimeMillis();
            // Example: if requestId becomes 1001 after the increment but the clock reads 5000, it
            // jumps to 5000. If it is already 6001, it stays at 6001.
            if (requestId < currentTimeMs) {
                requestId = currentTimeMs;
            }
            postBody.put(StringDecoder.decode(new byte[]{}, ""), requestId);
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + sequenceId + StringDecoder.decode(new byte[]{}, "") + requestId);

            String requestBody = postBody.toString();
            if (Logger.getEnabled()) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + requestBody);
            }


            // Passing empty params yields the configured base URL joined with this request's fixed
            // path.
            String signedUrl = buildSignedUrl("");

            // This blocks the worker thread until the server answers. A null result is reported
            // through ErrorLogger and treated as failure.
            String responseBody = HttpClient.postForm(signedUrl, requestBody);
            if (Logger.getEnabled()) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + responseBody);
            }
            if (responseBody != null) {
                try {
                    JSONObject resp = new JSONObject(responseBody);
                    long errCode = resp.getLong(StringDecoder.decode(new byte[]{}, ""));
                    if (errCode == 0) {
                        JSONObject rspBody = resp.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                        // Success is returned even if handling the body fails, because
                        // handleUploadResponse catches its own exceptions.
                        handleUploadResponse(rspBody, events);
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                try {
                    ErrorLogger.reportError(AppContext.getContext(), StringDecoder.decode(new byte[]{}, "") + signedUrl);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Walks the per-item results in the response body. Items with code -1 are matched to batch
     * events by sequence id. Matches on their first attempt are reset and put back at the head of
     * the queue, and matches already retried are not requeued.
     */
    private void handleUploadResponse(JSONObject responseBody, List<ReportEvent> events) {
        try {
            long errCode = responseBody.getLong(StringDecoder.decode(new byte[]{}, ""));
            responseBody.getString(StringDecoder.decode(new byte[]{}, ""));
            JSONArray dataArray = responseBody.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
            List<ReportEvent> retryEvents = new LinkedList<>();
            if (dataArray != null && dataArray.length() > 0 && events != null && events.size() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject item = dataArray.getJSONObject(i);
                    long sequenceId = item.getLong(StringDecoder.decode(new byte[]{}, ""));
                    int itemErrCode = item.getInt(StringDecoder.decode(new byte[]{}, ""));
                    if (itemErrCode == -1) {
                        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + sequenceId);
                        for (ReportEvent event : events) {
                            if (event.getSequenceId() == sequenceId) {
                                Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + sequenceId + StringDecoder.decode(new byte[]{}, "") + event.getRetryCount());
                                if (event.getRetryCount() == 1) {
                                    // A zero id makes the next upload assign a fresh number
                                    // instead of resending the rejected one.
                                    event.setSequenceId(0L);
                                    event.setRetryCount(0);
                                    retryEvents.add(event);
                                }
                            }
                        }
                    }
                }
            }
            updateSequence(errCode);
            if (!retryEvents.isEmpty()) {
                synchronized (pending) {
                    pending.addAll(0, retryEvents);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes events whose nonzero sequence id is at most expiredSequenceId, while unnumbered
     * events with id 0 are kept. Example with 50: ids 0, 48, 50 and 52 leave 0 and 52.
     */
    private void removeExpired(List<ReportEvent> events, int expiredSequenceId) {
        Iterator<ReportEvent> iterator = events.iterator();

        while (true) {
            ReportEvent event;
            do {
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    event = iterator.next();
                } while (event.getSequenceId() == 0);
            } while (expiredSequenceId < event.getSequenceId());
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + event.getSequenceId());
            iterator.remove();
        }
    }

    /**
     * Applies removeExpired to each list and drops map entries left empty. A null map is a no-op.
     */
    private void removeExpiredEntries(Map<Long, List<ReportEvent>> items, int expiredSequenceId) {
        if (items == null) return;
        Iterator<Map.Entry<Long, List<ReportEvent>>> iterator = items.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, List<ReportEvent>> entry = iterator.next();
            List<ReportEvent> events = entry.getValue();
            removeExpired(events, expiredSequenceId);
            if (events.isEmpty()) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onCreate() {
        // Starting fresh resets retryCount and immediately tries to send anything already queued.
        retryCount = 0;
        flush();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        // Pausing flushes so queued events are sent while the worker is still alive.
        flush();
    }

    @Override
    public void onStop() {
        // Stopping only re-arms the 60-second timer, which postpones the next periodic flush.
        scheduleFlush();
    }

    @Override
    public void onDestroy() {
        flush();
    }

    /**
     * Reads the base URL from config and keeps its scheme, host and path. It trims one trailing
     * slash from the path, for example "/v1/" becomes "/v1", then appends the path argument and
     * the merged query. Any exception leaves the result as an empty string.
     */
    private String buildUrl(String path, String params) {
        String result = "";
        try {
            String baseUrl = AppHelper.getConfigString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
            if (Logger.getEnabled()) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + baseUrl);
            }
            Uri uri = Uri.parse(baseUrl);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String basePath = uri.getPath();
            String query = uri.getQuery();
            // Params are appended to an existing query with a separator, or they become the query
            // when there is none.
            if (!TextUtils.isEmpty(params)) {
                if (!TextUtils.isEmpty(query) && !TextUtils.equals(query, StringDecoder.decode(new byte[]{},""))) {
                    query = query + StringDecoder.decode(new byte[]{},"") + params;
                } else {
                    query = params;
                }
            }
            if (Logger.getEnabled()) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + scheme + StringDecoder.decode(new byte[]{}, "") + host + StringDecoder.decode(new byte[]{}, "") + basePath + StringDecoder.decode(new byte[]{}, "") + query);
            }
            String path2 = basePath;
            if (!TextUtils.isEmpty(path2) && path2.length() > 0 && path2.charAt(path2.length() - 1) == '/') {
                path2 = path2.substring(0, path2.length() - 1);
            }
            String queryPart = TextUtils.isEmpty(query) ? "" : StringDecoder.decode(new byte[]{},"") + query;
            result = scheme + StringDecoder.decode(new byte[]{},"") + host + path2 + path + queryPart;
            if (Logger.getEnabled()) {
                Log.v(TAG,  StringDecoder.decode(new byte[]{},"") + path +  StringDecoder.decode(new byte[]{},"") + result);
            }
        } catch (Exception ignored) {}
        return result;
    }

    private String buildQueryUrl(String params) {
        return buildUrl(StringDecoder.decode(new byte[]{},""), params);
    }

    private String buildSignedUrl(String params) {
        return buildUrl(StringDecoder.decode(new byte[]{},""), params);
    }

    /**
     * Requests the starting sequence asynchronously. The request is skipped when a sequence is
     * already known, a request is in flight, or there is no network. A failure leaves
     * sequenceReady false, so the next processPending tries again.
     */
    private void fetchSequence() {
        if (sequenceReady || fetching) return;
        if (!DeviceInfo.isNetworkConnected(mContext)) return;
        try {
            String url = buildQueryUrl( StringDecoder.decode(new byte[]{},"")+AccountInfo.getLastReportTime()+ StringDecoder.decode(new byte[]{},"")+AccountInfo.getAccessToken()+ StringDecoder.decode(new byte[]{},"")+System.currentTimeMillis());
            // The flag is set before the async call so that a concurrent processPending cannot
            // start a duplicate request.
            fetching = true;
            HttpClient.getAsync(url, new Callback() {
              @Override
              public void onFailure(Call call, IOException e) {
                fetching = false;
              }

              @Override
              public void onResponse(Call call, Response response) throws IOException {
                fetching = false;
                try {
                  String json = response.body().string();
                  if (json != null) {
                    JSONObject obj = new JSONObject(json);
                    long code = obj.getLong(StringDecoder.decode(new byte[]{},""));
                    if (code == 0) {
                      JSONObject body = obj.getJSONObject(StringDecoder.decode(new byte[]{},""));
                      long seq = body.getLong(StringDecoder.decode(new byte[]{},""));
                      // The sequence is stored before sequenceReady is set, so the flush triggered
                      // next numbers events after the server's value.
                      updateSequence(seq);
                      sequenceReady = true;
                      flush();
                      Log.v(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},"") + seq);
                    } else {
                      try {
                        ErrorLogger.reportError(AppContext.getContext(), StringDecoder.decode(new byte[]{},"")+code);
                      } catch (Exception ex) {
                        ex.printStackTrace();
                      }
                    }
                  } else {
                    try {
                      ErrorLogger.reportError(AppContext.getContext(), StringDecoder.decode(new byte[]{},"")+url);
                    } catch (Exception ex) {
                      ex.printStackTrace();
                    }
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                  fetching = false;
                }
              }
            });
        } catch (Exception e) {
            e.printStackTrace();
            fetching = false;
        }
    }

    /**
     * Only raises the sequence. For example, at 44 an update to 40 is ignored and logged, so
     * numbers are never reused.
     */
    private void updateSequence(long seq) {
        if (this.sequence < seq) {
            this.sequence = seq;
        } else {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    private long getSequence() {
        return sequence;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Hiding stops uploads without discarding events. Showing again flushes the queue at once.
        enabled = visible;
        if (enabled) {
            flush();
        }
    }
}
