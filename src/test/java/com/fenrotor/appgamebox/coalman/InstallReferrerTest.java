package com.fenrotor.appgamebox.coalman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.AppContext;
import okhttp3.mockwebserver.MockWebServer;
import reporting.ErrorReporter;

// The install referrer (AdsSdk, which App.onCreate and DorlebexSDK.init both start), reported through ErrorLogger. The Install Referrer stand-in
// has no Play Store behind it and answers no referrer; here a shadow gives it one, as the store would. Under the hidden-string
// stand-in neither caller gets to AdsSdk.init (both stop at the main-process check: App.java:39, DorlebexSDK.java:101), so the
// test makes their two calls itself.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InstallReferrerTest.StoreReferrer.class,
        instrumentedPackages = "com.android.installreferrer")
public class InstallReferrerTest {

    static final String REFERRER = "utm_source=store&utm_medium=cpc";

    @Implements(InstallReferrerClient.class)
    public static class StoreReferrer {
        @Implementation
        protected ReferrerDetails getInstallReferrer() throws Exception {
            Constructor<ReferrerDetails> c = ReferrerDetails.class.getDeclaredConstructor(String.class, long.class, long.class);
            c.setAccessible(true);
            return c.newInstance(REFERRER, 100L, 200L);
        }
    }

    @Test
    public void referrerIsReadOnceSavedReportedAndHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer host = new MockWebServer();
        host.start();
        ErrorReporter.init(app, host.url("/").toString());
        final List<String> handedOn = new ArrayList<>();
        AppContext.setCallback(handedOn::add);

        AdsSdk.getInstance().init(app); // App.onCreate
        AdsSdk.getInstance().init(app); // DorlebexSDK.init
        shadowOf(Looper.getMainLooper()).idle();
        AdsSdk.getInstance().refreshReferrer(); // after login: already read, nothing more
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(REFERRER, AdsSdk.getInstance().getInstallReferrer());
        assertEquals(1, handedOn.size());
        assertEquals(REFERRER, handedOn.get(0));
        assertNotNull(host.takeRequest(5, TimeUnit.SECONDS)); // reported to the reporting host once
        assertNull(host.takeRequest(500, TimeUnit.MILLISECONDS));
        host.shutdown();
    }
}
