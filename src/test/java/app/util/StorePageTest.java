package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.AppContext;
import com.fenrotor.appgamebox.coalman.DeviceUtils;

// The game's store link (DeviceUtils.openStoreOrUrl) opens the store app's page of the package (AppHelper), and the
// web address only where no store app is there. That address's prefix is hidden (""), so it is the package here.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorePageTest {

    @Test
    public void storePageOrWebAddress() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.setActivity(game);

        DeviceUtils.openStoreOrUrl("com.example.game");
        assertEquals("com.example.game", shadowOf(game).getNextStartedActivity().getDataString());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.game"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store";
        storeApp.activityInfo.name = "store.Details";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(store, storeApp);

        DeviceUtils.openStoreOrUrl("com.example.game");
        assertEquals("market://details?id=com.example.game", shadowOf(game).getNextStartedActivity().getDataString());
    }
}
