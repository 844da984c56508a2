package ads.revenue;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;

import app.analytics.revenue.AdRevenueTracker;
import app.attribution.TrackingConfig;
import app.core2.AppUtils;
import app.report.AppContext;
import app.settings.ConfigManager;

// Ad revenue (DorlebexSDK's revenue listener hands each impression's JSON to both trackers): the Firebase revenue event
// (AdRevenueTracker) and the Facebook app event per impression (RevenueTracker). The revenue is read under "". The
// totals, thresholds and tiers after that are kept under hidden keys too, all "", where the settings' text is saved:
// reading them as numbers throws and each tracker's own catch ends the impression there.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RevenueTrackingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AppUtils.class, "prefsCache", null);
        ReflectionHelpers.setStaticField(TrackingConfig.class, "settings", new HashMap<String, String>());
        AppContext.init(app);
        ConfigManager.getInstance().overwriteValue("{\"\":\"1\"}"); // the switches for revenue tracking
    }

    private static int firebaseEvents() {
        return FirebaseAnalytics.getInstance(null).getLoggedEvents().size();
    }

    @Test
    public void impressionLogsTheRevenueEventAndTheAppEvent() {
        AdRevenueTracker.getInstance().init();
        RevenueTracker.getInstance().init();
        int firebase = firebaseEvents();
        int facebook = AppEventsLogger.getLoggedEvents().size();

        String impression = "{\"\":0.06}";
        AdRevenueTracker.getInstance().trackRevenue(impression);
        RevenueTracker.getInstance().reportRevenue(impression);

        assertEquals(firebase + 1, firebaseEvents());
        List<AppEventsLogger.LoggedEvent> app = AppEventsLogger.getLoggedEvents();
        assertEquals(facebook + 1, app.size());
        assertEquals(0.06 * 7.85, app.get(facebook).valueToSum, 1e-6);
    }
}
