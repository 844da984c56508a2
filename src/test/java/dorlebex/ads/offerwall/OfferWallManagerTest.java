package dorlebex.ads.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ad.ui.EmptyHiddenTexts;
import app.offerwall.OfferWallClient;
import app.settings.ConfigManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfferWallManagerTest {

    @Test
    public void wallShowsTheSettingsPageAndReportsCompletionAndFailure() {
        final List<String> events = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.core.AppContext.setActivity(activity);
        app.report.AppContext.init(RuntimeEnvironment.getApplication());
        // the game's engine config: the pub id and sig key under their hidden keys (""), and the wall's page
        ConfigManager.getInstance().saveValue("{\"\":\"pub7\",\"" + OfferWallClient.PAGE_SETTING
                + "\":\"https://offers.example.test/wall\"}");

        OfferWallManager.getInstance().setListener(new OfferWallListener() {
            @Override
            public void onOfferCompleted(String userId) {
                events.add("completed " + userId);
            }

            @Override
            public void onOfferFailed(String error) {
                events.add("failed " + error);
            }
        });
        OfferWallManager.getInstance().init((Application) RuntimeEnvironment.getApplication(),
                ConfigManager.getInstance().getSettings());

        // the hidden placement is ""
        OfferWallManager.getInstance().openOfferWall("", true);
        Dialog wall = ShadowDialog.getLatestDialog();
        assertTrue(wall.isShowing());
        assertFalse(wall.getWindow().isFloating());
        WebView web = EmptyHiddenTexts.find(wall.getWindow().getDecorView(), WebView.class);
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("offers.example.test", page.getHost());
        assertEquals("pub7", page.getQueryParameter("pub_id"));

        shadowOf(web).getWebViewClient().onPageFinished(web, page.toString());
        OfferWallManager.getInstance().removeOfferWall("");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wall.isShowing());
        assertEquals(Arrays.asList("completed " + page.getQueryParameter("user_id")), events);

        OfferWallManager.getInstance().openOfferWall("", false);
        wall = ShadowDialog.getLatestDialog();
        assertTrue(wall.getWindow().isFloating());
        web = EmptyHiddenTexts.find(wall.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().onReceivedError(web, mainFrameRequest(), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "host lookup";
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wall.isShowing());
        assertEquals("failed host lookup", events.get(1));
        assertEquals(2, events.size());
    }

    private static WebResourceRequest mainFrameRequest() {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://offers.example.test/wall"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
