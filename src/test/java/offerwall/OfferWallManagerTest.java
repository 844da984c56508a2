package offerwall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.fyber.requesters.OfferWallRequester;
import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.TJPlacement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfferWallManagerTest {

    @Test
    public void gameScreenOpensEachNetworksOfferWall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OfferWallManager walls = new OfferWallManager(activity);
        walls.initialize();

        walls.showFyber();
        assertEquals(OfferWallRequester.ACTION_OFFER_WALL, shadowOf(activity).getNextStartedActivity().getAction());
        walls.showIronsource();
        assertEquals(IronSource.ACTION_OFFER_WALL, shadowOf(activity).getNextStartedActivity().getAction());
        walls.showTapjoy();
        assertEquals(TJPlacement.ACTION_OFFER_WALL,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
