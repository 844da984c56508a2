/*
 * Runs BillingBridge under Robolectric against a BillingClient whose product details and next
 * granted purchase are set through its static setKnownSkuDetails and grantNextPurchase calls, and
 * records what reaches the game's BillingListener as short strings. Each test starts from start():
 * details for "gem" and "vip" are installed, an activity is built, the bridge is initialised with
 * the recorder and the main looper is idled. Tests then query details, call checkProduct and idle
 * again before asserting, because the callbacks arrive on the main looper. Assertions compare
 * whole event lists, so the order of the callbacks matters as much as their content.
 */
package app.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Billing from the facade the SDK calls (BillingBridge). Every hidden string is "" here, so the SKU type the
 * program asks for is "" and the stand-in's products are given that type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingBridgeTest {

    /**
     * Keeps callbacks in arrival order: a purchase is recorded by its signature only, an update by
     * its response code, and the last updated Purchase is kept so a test can compare it with the
     * one it granted.
     */
    static class Heard implements BillingListener {
        final List<String> events = new ArrayList<>();
        Purchase updated;

        @Override public void onReady() { events.add("ready"); }
        @Override public void onPurchase(String orderData, String signature) { events.add("purchase " + signature); }
        @Override public void onPurchasesRestored(String result) { events.add("restored " + result); }
        @Override public void onError(int error) { events.add("error " + error); }
        @Override public void onPurchaseUpdated(BillingResult billingResult, Purchase purchase, String payload) {
            events.add("updated " + billingResult.getResponseCode());
            updated = purchase;
        }
    }

    /**
     * JUnit builds a new test instance for each test, so every test starts with an empty event
     * list.
     */
    private final Heard heard = new Heard();

    /**
     * Runs every task queued on the main looper, so callbacks posted there have been delivered
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Price $0.99 is 990000 micros (0.99 × 1,000,000); productDetails reads this price, the $1.99
     * original price, the micros and USD back through the bridge.
     */
    private static SkuDetails sku(String id) throws Exception {
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"\",\"price\":\"$0.99\",\"original_price\":\"$1.99\","
                + "\"price_amount_micros\":990000,\"price_currency_code\":\"USD\",\"title\":\"Gems\"}");
    }

    /**
     * paid("gem", state) gives order id "o-gem", token "t-gem" and signature "sig"; the state
     * chooses between a purchased and a pending purchase.
     */
    private static Purchase paid(String id, int state) throws Exception {
        return new Purchase("{\"orderId\":\"o-" + id + "\",\"productId\":\"" + id + "\",\"purchaseToken\":\"t-" + id
                + "\",\"purchaseState\":" + state + "}", "sig");
    }

    @Before
    public void start() throws Exception {
        // Set before init so the client already knows both products when the bridge queries them.
        BillingClient.setKnownSkuDetails(Arrays.asList(sku("gem"), sku("vip")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingBridge.init(activity, heard);
        idle();
    }

    /** Job 1: the details asked for come back; price, price before discount, micros and currency are read from them. */
    @Test
    public void productDetails() {
        BillingBridge.querySkus(new String[]{"gem"}, null);
        idle();

        // Only "ready" has arrived: querying details alone sends the listener nothing.
        assertEquals(Arrays.asList("ready"), heard.events);
        assertTrue(BillingBridge.isReady());
        assertEquals("$0.99", BillingBridge.getSkuPrice("gem"));
        assertEquals("$1.99", BillingBridge.getSkuOriginalPrice("gem"));
        assertEquals(990000L, BillingBridge.getSkuPriceMicros("gem"));
        assertEquals("USD", BillingBridge.getSkuPriceCurrencyCode("gem"));
    }

    /** Job 2: unpaid by default and the game is told; a purchase granted (test only) is acknowledged, owned,
     *  reported, and comes back with the purchase history. */
    @Test
    public void purchaseFlow() throws Exception {
        BillingBridge.querySkus(new String[]{"gem"}, null);
        idle();

        BillingBridge.checkProduct("gem");
        idle();
        // With no purchase granted, checkProduct reports error 1 and then an update with response
        // code 1.
        assertEquals(Arrays.asList("ready", "error 1", "updated 1"), heard.events);
        assertFalse(BillingBridge.isPurchased("gem"));

        Purchase purchase = paid("gem", Purchase.PurchaseState.PURCHASED);
        // The next purchase flow returns this purchase; after checkProduct it is reported as
        // "updated 0" followed by "purchase sig", and it is acknowledged.
        BillingClient.grantNextPurchase(purchase);
        BillingBridge.checkProduct("gem");
        idle();
        assertEquals(Arrays.asList("ready", "error 1", "updated 1", "updated 0", "purchase sig"), heard.events);
        assertTrue(purchase.isAcknowledged());
        assertEquals(purchase, heard.updated);
        assertTrue(BillingBridge.isPurchased("gem"));

        BillingBridge.queryPurchases();
        idle();
        // The purchase query reports the owned purchase again, so the last event is once more
        // "purchase sig".
        assertEquals("purchase sig", heard.events.get(heard.events.size() - 1));
    }

    /** A subscription in the purchased state is reported as restored, with the package name added to its JSON;
     *  a pending purchase is neither granted to the game, owned nor acknowledged. */
    @Test
    public void subscriptionRestoredAndPendingNotGranted() throws Exception {
        // Subscriptions come as the second array; passing null for the first asks for no in-app
        // products.
        BillingBridge.querySkus(null, new String[]{"vip"});
        idle();

        BillingClient.grantNextPurchase(paid("vip", Purchase.PurchaseState.PURCHASED));
        BillingBridge.checkProduct("vip");
        idle();
        // Index 2 follows "ready" and the update; substring(9) removes the 9 characters of
        // "restored " to leave the purchase JSON.
        String restored = heard.events.get(2);
        assertTrue(restored, restored.startsWith("restored "));
        assertEquals("o-vip", new JSONObject(restored.substring(9)).getString("orderId"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), new JSONObject(restored.substring(9)).getString(""));

        Purchase pending = paid("gem", Purchase.PurchaseState.PENDING);
        BillingBridge.querySkus(new String[]{"gem"}, null);
        idle();
        BillingClient.grantNextPurchase(pending);
        // Cleared so that only the events from the pending purchase remain to be compared.
        heard.events.clear();
        BillingBridge.checkProduct("gem");
        idle();
        // Only the update arrives: the pending purchase produces no purchase callback and is not
        // acknowledged.
        assertEquals(Arrays.asList("updated 0"), heard.events);
        assertFalse(pending.isAcknowledged());
        assertFalse(BillingBridge.isPurchased("gem"));
    }
}
