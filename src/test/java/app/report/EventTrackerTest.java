/*
 * Checks the JSON payload that EventTracker queues for each kind of game event by reading the
 * reporter's pending list through reflection, then checks that flushing without a connection
 * leaves the queue unchanged. The second test checks that a stored install time survives init and
 * that map events are also passed to Adjust through AttributionTracker's token map. Before each
 * test the static sender and the AppUtils preference cache are cleared, so init builds a new
 * sender and no state carries over from an earlier test.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.attribution.AttributionTracker;
import app.attribution.TrackingConfig;
import app.core2.AppUtils;
import com.adjust.sdk.Adjust;

// The game's events (DorlebexSDK's logcat*/effectiveFX/logUserInvite calls reach EventTracker) go to the sender
// DorlebexSDK.init picks (its key and the app key are both hidden, "": SafeEventSender over EventReporter).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventTrackerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshTracker() {
        ReflectionHelpers.setStaticField(EventTracker.class, "sender", null);
        ReflectionHelpers.setStaticField(AppUtils.class, "prefsCache", null);
    }

    static EventReporter reporter() {
        Object sender = ReflectionHelpers.getStaticField(EventTracker.class, "sender");
        return ReflectionHelpers.getField(sender, "reporter");
    }

    /**
     * Copies the list while holding its lock, so the reporter's handler cannot change it during
     * the copy.
     */
    static List<ReportEvent> queued(EventReporter reporter) {
        List<ReportEvent> pending = ReflectionHelpers.getField(reporter, "pendingEvents");
        synchronized (pending) {
            return new ArrayList<>(pending);
        }
    }

    /**
     * Runs the tasks queued on the reporter's own handler looper, which is not necessarily the
     * main looper.
     */
    static void idle(EventReporter reporter) {
        Handler handler = ReflectionHelpers.getField(reporter, "handler");
        shadowOf(handler.getLooper()).idle();
    }

    @Test
    public void eachKindOfGameEventIsStoredForTheNextBatch() throws Exception {
        EventTracker.init(app, "");
        EventTracker.logEventWithCount("level_up", 3);
        EventTracker.logEventWithValue("stage", "5-2");
        EventTracker.logMapEvent("shop", Collections.<String, Object>singletonMap("item", "sword"));
        EventTracker.sendJsonEventFlag("quest", new JSONObject().put("id", 7), true);
        EventTracker.logPageEvent("menu", "open");
        EventTracker.logJsonStringEvent("config", "{\"music\":false}");
        EventTracker.logUserInvite("facebook", "code-1");
        EventTracker.logDefaultEvent();
        EventTracker.logTransactionEvent("pay", "{\"sku\":\"gems\"}");
        EventTracker.logEventWithCount("", 1); // a nameless counter is dropped

        EventReporter reporter = reporter();
        List<String> sent = new ArrayList<>();
        for (ReportEvent e : queued(reporter)) {
            sent.add(e.getPayload().getData().toString());
        }
        // Ten calls were made but nine payloads are stored, because the nameless counter is
        // dropped.
        assertEquals(9, sent.size());
        assertEquals("{\"name\":\"level_up\",\"count\":3}", sent.get(0));
        assertEquals("{\"name\":\"stage\",\"value\":\"5-2\"}", sent.get(1));
        assertEquals("{\"name\":\"shop\",\"params\":{\"item\":\"sword\"}}", sent.get(2));
        assertEquals("{\"name\":\"quest\",\"data\":{\"id\":7}}", sent.get(3));
        assertEquals("{\"name\":\"menu\",\"params\":\"open\"}", sent.get(4));
        assertEquals("{\"name\":\"config\",\"data\":{\"music\":false}}", sent.get(5));
        assertEquals("{\"service\":\"facebook\",\"data\":\"code-1\"}", sent.get(6));
        assertEquals("{}", sent.get(7));
        // The transaction data stays an escaped string, whereas the config event's string was
        // parsed into an object.
        assertEquals("{\"name\":\"pay\",\"data\":\"{\\\"sku\\\":\\\"gems\\\"}\"}", sent.get(8));

        // flush: with no connection (the connectivity service is looked up under a hidden name) all stay queued
        EventTracker.flushEvents();
        idle(reporter);
        assertEquals(9, queued(reporter).size());
        // The first event still has sequence id 0 after the flush.
        assertTrue(queued(reporter).get(0).getSequenceId() == 0L);
    }

    @Test
    public void aLaterStartKeepsTheInstallTimeAndMapEventsReachAttribution() {
        // Saved before init; the assertion after init shows that init leaves an existing value at
        // 1000.
        AppHelper.saveLong(app, "", 1000L); // the install time an earlier start stored (its key is hidden)
        EventTracker.init(app, "");
        assertEquals(1000L, AppHelper.loadLong(app, "", 0L));

        TrackingConfig.setApplication(app);
        AttributionTracker.setGlobalParams(Collections.singletonMap("shop", "tok1"));
        int before = Adjust.getTrackedEvents().size();
        EventTracker.logMapEvent("shop", Collections.<String, Object>singletonMap("item", "sword"));
        // The "shop" map event is also tracked by Adjust, with the token mapped to its name.
        assertEquals(before + 1, Adjust.getTrackedEvents().size());
        assertEquals("tok1", Adjust.getTrackedEvents().get(before).getEventToken());
    }
}
