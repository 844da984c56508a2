/*
 * Builds a JSON body for each error or event and posts it asynchronously with one shared OkHttp
 * client. Nothing is sent until init stores a non-empty host. Every public method funnels into
 * send with its type, name, value, params and count. Responses are closed unread and failures are
 * only logged, so callers never learn the outcome. Page timing pairs onResume with onPause through
 * one static timestamp.
 */
package reporting;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

// Sends the program's errors and events, one JSON POST each, to the host of the settings (ConfigManager.getHost).
// app.net.ErrorLogger is its facade. Body: {"type": "error"|"event", "name", "value", "count", "params": {...}}.
public class ErrorReporter {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every send, so connections and threads are pooled.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static String host;
    private static long resumeTime;

    /**
     * Stores the target url; sends made before this call do nothing.
     */
    public static void init(Application application, String host) {
        ErrorReporter.host = host;
    }

    public static void reportError(String message) {
        send("error", null, message, null, 0);
    }

    public static void reportError(Context context, String message) {
        send("error", null, message, null, 0);
    }

    public static void reportError(Context context, Throwable throwable) {
        // The full stack trace text is sent as the value.
        send("error", null, Log.getStackTraceString(throwable), null, 0);
    }

    public static void logMessage(Context context, String eventName) {
        send("event", eventName, null, null, 0);
    }

    public static void logEvent(Context context, String eventName, String value) {
        send("event", eventName, value, null, 0);
    }

    public static void logWithTag(Context context, String eventName, String value) {
        send("event", eventName, value, null, 0);
    }

    public static void reportEvent(Context context, String eventName, String value) {
        send("event", eventName, value, null, 0);
    }

    public static void logEvent(Context context, String eventName, Map<String, String> params) {
        send("event", eventName, null, params, 0);
    }

    /**
     * count is the only field that sets this apart from the params overload.
     */
    public static void logEventWithCount(Context context, String eventName, Map<String, String> params, int count) {
        send("event", eventName, null, params, count);
    }

    public static void onResume(Activity activity) {
        // Only one timestamp is kept; a second onResume before onPause overwrites it.
        resumeTime = System.currentTimeMillis();
    }

    // the seconds spent on the page
    public static void onPause(Activity activity) {
        if (resumeTime > 0) {
            // E.g. a resume at 10000 ms and a pause at 73500 ms send count 63 under the activity's
            // simple class name; resetting to 0 stops a second onPause from sending again.
            send("event", activity.getClass().getSimpleName(), null, null, (int) ((System.currentTimeMillis() - resumeTime) / 1000));
            resumeTime = 0;
        }
    }

    private static void send(String type, String name, String value, Map<String, String> params, int count) {
        // With no host, or an empty one, the event is dropped without notice.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("type", type);
            // A null name or value leaves its key out, while count is always written and is 0 when
            // not given.
            body.put("name", name);
            body.put("value", value);
            body.put("count", count);
            if (params != null) {
                body.put("params", new JSONObject(params));
            }
            // host is used as the full POST url; an invalid url makes the builder throw, and the
            // catch below handles it.
            Request request = new Request.Builder().url(host).post(RequestBody.create(body.toString(), JSON)).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.w("ErrorReporter", e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The body is never read; closing it releases the connection.
                    response.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
