package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core2.AppUtils;
import app.report.EventTracker;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import reporting.ErrorReporter;

// App start and sessions: EventTracker.onAppStart starts SessionTracker, whose session start, periods and end are
// reported through app.net.ErrorLogger to the reporting host (here a MockWebServer). EventTracker's own map events
// for them have hidden names ("") and are dropped by its empty-name check.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionTrackerTest {

    private final MockWebServer host = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // answer every post at once: unanswered, OkHttp holds the sixth post until one of five times out
        host.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse();
            }
        });
        host.start();
        ReflectionHelpers.setStaticField(EventTracker.class, "sender", null);
        ReflectionHelpers.setStaticField(SessionTracker.class, "initialized", false);
        ReflectionHelpers.setStaticField(SessionTracker.class, "started", false);
        ReflectionHelpers.setStaticField(AppUtils.class, "prefsCache", null);
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    @Test
    public void sessionStartPeriodsAndEndAreReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ErrorReporter.init(app, host.url("/").toString());
        EventTracker.init(app, "");
        EventTracker.onAppStart(app);

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // a 30 s period passes
        activity.pause().stop(); // the period up to the pause, then the session ends

        List<Integer> counts = new ArrayList<>();
        for (JSONObject body : received(6)) {
            counts.add(body.getInt("count"));
        }
        // start message, period (30 s) and its message, period to the pause (~1 s) and its message, session (~31 s)
        Collections.sort(counts);
        assertEquals(counts.toString(), 6, counts.size());
        assertEquals(Arrays.asList(0, 0, 0), counts.subList(0, 3));
        assertTrue(counts.toString(), counts.get(3) >= 1000 && counts.get(3) < 2000);
        assertEquals(30000, (int) counts.get(4));
        assertTrue(counts.toString(), counts.get(5) >= 31000 && counts.get(5) < 32000);
    }

    private List<JSONObject> received(int n) throws Exception {
        List<JSONObject> bodies = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            RecordedRequest r = host.takeRequest(5, TimeUnit.SECONDS);
            if (r == null) break;
            bodies.add(new JSONObject(r.getBody().readUtf8()));
        }
        return bodies;
    }
}
