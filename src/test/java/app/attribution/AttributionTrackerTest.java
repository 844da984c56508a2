package app.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.ads3.ActiveTimeTracker;
import app.core2.AppUtils;
import app.report.AppContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Adjust events by name on the Adjust stand-in. AttributionTracker.init stops on the empty hidden pref key (the stored
// network is read under "", where EventTracker.init has just saved a number), so only its first step, the
// application, is set here.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttributionTrackerTest {

    @Test
    public void gameEventsAreTrackedWithTheirMappedTokens() {
        TrackingConfig.setApplication((Application) RuntimeEnvironment.getApplication());

        // the game's token map (setTrackEveDictionary), then events by name (trackEveByKey) and a purchase
        Map<String, String> tokens = new HashMap<>();
        tokens.put("level_up", "tok1");
        tokens.put("purchase", "tok2");
        AttributionTracker.setGlobalParams(tokens);
        int before = Adjust.getTrackedEvents().size();
        assertTrue(AttributionTracker.logEventByName("level_up"));
        assertTrue(AttributionTracker.trackMappedEventWithOrder("purchase", 4.99, "USD", "GPA.1"));
        assertFalse(AttributionTracker.trackEventByName("unmapped"));

        List<AdjustEvent> events = Adjust.getTrackedEvents();
        assertEquals(before + 2, events.size());
        AdjustEvent level = events.get(before);
        assertEquals("tok1", level.getEventToken());
        assertNull(level.getRevenue());
        AdjustEvent purchase = events.get(before + 1);
        assertEquals("tok2", purchase.getEventToken());
        assertEquals(4.99, purchase.getRevenue(), 1e-9);
        assertEquals("USD", purchase.getCurrency());
        assertEquals("GPA.1", purchase.getOrderId());
    }

    @Test
    public void theFirstLaunchSendsNoReminder() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(AppUtils.class, "prefsCache", null); // a fresh install: no launch time stored
        AppContext.init(app);
        TrackingConfig.setApplication(app);
        AttributionTracker.setGlobalParams(Collections.singletonMap("", "tok3")); // the reminder's name is hidden
        int before = Adjust.getTrackedEvents().size();
        ActiveTimeTracker.getInstance().sendReminder(); // the reminder is due 24 to 48 hours after the first launch
        assertEquals(before, Adjust.getTrackedEvents().size());
    }
}
