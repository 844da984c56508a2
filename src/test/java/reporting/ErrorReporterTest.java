package reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.net.ErrorLogger;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

// Errors and events handed to app.net.ErrorLogger reach the reporting host, one JSON post each; with no host, nothing is sent.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorReporterTest {

    @Test
    public void errorsAndEventsArePostedToTheHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        server.start();
        try {
            ErrorReporter.init(app, "");
            ErrorLogger.reportError(app, "not sent");

            ErrorReporter.init(app, server.url("/report").toString());
            ErrorLogger.logEventWithCount(app, "level", Collections.singletonMap("stage", "2"), 3);
            RecordedRequest event = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/report", event.getPath());
            JSONObject body = new JSONObject(event.getBody().readUtf8());
            assertEquals("event", body.getString("type"));
            assertEquals("level", body.getString("name"));
            assertEquals(3, body.getInt("count"));
            assertEquals("2", body.getJSONObject("params").getString("stage"));

            ErrorLogger.reportError(app, new IllegalStateException("broken"));
            JSONObject error = new JSONObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
            assertEquals("error", error.getString("type"));
            assertTrue(error.getString("value").contains("broken"));
            assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
            assertEquals(2, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }
}
