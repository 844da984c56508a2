/*
 * Starts a local EventCollector, writes its URL into the settings as the host and initialises
 * ErrorReporter with it, then sends one error and two events through ErrorLogger. The test waits
 * for two posts, then waits a little longer to confirm that no third post follows, and checks the
 * fields of the counted event. The collector is stopped in the finally block, so it is shut down
 * even when an assertion fails.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import app.report.AppContext;
import app.settings.ConfigManager;
import collector.EventCollector;
import reporting.ErrorReporter;

// Errors and events go through ErrorLogger to ErrorReporter, which posts them to the settings' host: here the
// event collector of stubs/ on this machine. The host's settings key is hidden, "".
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorLoggerTest {

    @Test
    public void errorsAndEventsReachTheSettingsHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventCollector collector = new EventCollector(0, null);
        collector.start();
        try {
            AppContext.init(app);
            ConfigManager.getInstance().overwriteValue("{\"\":\"" + collector.url() + "\"}"); // the game's engine config
            ErrorReporter.init(app, ConfigManager.getInstance().getHost()); // as DorlebexSDK.init

            ErrorLogger.reportError(app, "load failed");
            ErrorLogger.logEventWithCount(app, "boot", Collections.singletonMap("step", "ads"), 3);
            ErrorLogger.logEventInRange(app, "late", null, 500, 100); // out of range: not sent

            List<String> received = waitFor(collector, 2);
            // The extra 300 ms gives a late third post the chance to arrive before the exact count
            // of 2 is checked.
            Thread.sleep(300);
            assertEquals(2, collector.received().size());
            String bodies = received.toString();
            assertTrue(bodies, bodies.contains("load failed"));
            JSONObject boot = null;
            for (String line : received) {
                // Each received line is JSON whose "body" field is itself a JSON string, so it is
                // parsed a second time.
                JSONObject body = new JSONObject(new JSONObject(line).getString("body"));
                if ("boot".equals(body.optString("name"))) boot = body;
            }
            assertEquals(3, boot.getInt("count"));
            assertEquals("ads", boot.getJSONObject("params").getString("step"));
        } finally {
            collector.stop();
        }
    }

    /**
     * Polls every 20 ms, up to 250 times (about 5 s), and stops early once n posts have arrived;
     * it returns whatever has arrived, so a short list surfaces in the caller's assertions.
     */
    private static List<String> waitFor(EventCollector collector, int n) throws InterruptedException {
        for (int i = 0; i < 250 && collector.received().size() < n; i++) {
            Thread.sleep(20);
        }
        return collector.received();
    }
}
