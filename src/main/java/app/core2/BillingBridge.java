/*
 * Static facade over the BillingManager singleton. init stores the listener and activity in
 * AppState, creates the billing client and logs a start event. The query, price and purchase calls
 * then forward to the manager. Readiness and purchase outcomes come back through the
 * BillingListener held in AppState, while isReady, isPurchased and the price getters return values
 * directly. init must run before the other calls, because checkPurchase posts to
 * AppState.currentActivity and the getters use the client that init creates.
 */
package app.core2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import org.json.JSONObject;

import app.report.EventTracker;

import strings.StringDecoder;

public class BillingBridge {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public static void init(Activity activity, BillingListener stateListener) {
        // Debug logging follows the activity's debug state, so it is set before anything else
        // logs.
        Logger.setDebug(AppUtils.isDebug(activity));

        // Both AppState fields are set before the manager is initialized. The manager reads
        // AppState.stateListener in its callbacks and AppState.currentActivity when a subscription
        // purchase is reported.
        AppState.stateListener = stateListener;
        AppState.currentActivity = activity;
        BillingManager.getInstance().init(activity);

        // Double-brace initialization: an anonymous ArrayMap subclass puts its two entries in its
        // instance initializer.
        ArrayMap<String, Object> countEventData = new ArrayMap<String, Object>() {
            {
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }
        };
        EventTracker.logMapEvent(StringDecoder.decode(new byte[]{}, ""), countEventData);
    }

    public static boolean isReady() {
        return BillingManager.getInstance().isReady();
    }

    public static boolean isPurchased(String productId) {
        boolean isPurchased = BillingManager.getInstance().isPurchased(productId);
        // Logs the product id together with the result at verbose level; the result is returned
        // unchanged.
        Log.v(TAG, productId + StringDecoder.decode(new byte[]{}, "") + isPurchased);
        return isPurchased;
    }

    public static void queryPurchases() {
        BillingManager.getInstance().queryPurchases();
    }

    public static void onResume(Activity activity) {

        BillingManager.getInstance().onResume(activity);
    }

    /**
     * After this the manager holds no client, so isReady and isPurchased return false until init
     * runs again.
     */
    public static void onDestroy(Activity activity) {

        BillingManager.getInstance().onDestroy(activity);
    }

    public static void querySkus(String[] inAppSkuList, String[] subsSkuList) {
        BillingManager.getInstance().querySkus(inAppSkuList, subsSkuList);
    }

    /**
     * Starts a purchase with empty profile and subscription arguments.
     */
    public static void checkProduct(String skuDetails) {
        checkPurchase(skuDetails, "", "");
    }

    /**
     * The purchase runs on the UI thread of the activity stored by init. The arguments are copied
     * into final locals so the anonymous Runnable can capture them, and they reach the manager's
     * purchase in the same order.
     */
    public static void checkPurchase(String productId, String profileId, final String subscriptionId) {
        final String sku = productId;
        final String packageData = profileId;
        AppState.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingManager.getInstance().purchase(sku, packageData, subscriptionId);
            }
        });
    }

    /**
     * Only stores the id in AppState.statusText; nothing in this class reads it back.
     */
    public static void setUserId(String uuid) {
        AppState.statusText = uuid;
    }


    public static String getSkuPrice(String productId) {
        return BillingManager.getInstance().getPrice(productId);
    }


    public static String getSkuOriginalPrice(String productId) {
        return BillingManager.getInstance().getOriginalPrice(productId);
    }

    public static String getSkuPriceCurrencyCode(String productId) {
        return BillingManager.getInstance().getPriceCurrencyCode(productId);
    }

    public static long getSkuPriceMicros(String productId) {
        return BillingManager.getInstance().getPriceMicros(productId);
    }


    /**
     * params always holds the product id and BillingConfig.stringConstantP. Each optional value is
     * added only when present, so a null or empty string or a non-positive number leaves its key
     * out. For example, priceMicros 0 with price 1.99 adds a price key but no micros key. The
     * outer object wraps params with one fixed entry. Any JSON error is printed and the event is
     * not sent.
     */
    public static void logPurchase(String productId, String orderId, String purchaseToken, String subscriptionId,
                                   long priceMicros, String currency, double price, String mediaExtra) {
        try {
            JSONObject eventData = new JSONObject();
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(new byte[]{}, ""), productId);
            if (!TextUtils.isEmpty(orderId)) {
                params.put(StringDecoder.decode(new byte[]{}, ""), orderId);
            }
            if (!TextUtils.isEmpty(purchaseToken)) {
                params.put(StringDecoder.decode(new byte[]{}, ""), purchaseToken);
            }

            if (!TextUtils.isEmpty(subscriptionId)) {
                params.put(StringDecoder.decode(new byte[]{}, ""), subscriptionId);
            }

            if (priceMicros > 0)
                params.put(StringDecoder.decode(new byte[]{}, ""), priceMicros);
            if (!TextUtils.isEmpty(currency))
                params.put(StringDecoder.decode(new byte[]{}, ""), currency);

            params.put(StringDecoder.decode(new byte[]{}, ""), BillingConfig.stringConstantP);

            if (price > 0)
                params.put(StringDecoder.decode(new byte[]{}, ""), price);
            if (!TextUtils.isEmpty(mediaExtra))
                params.put(StringDecoder.decode(new byte[]{}, ""), mediaExtra);

            eventData.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            eventData.put(StringDecoder.decode(new byte[]{}, ""), params);
            EventTracker.sendJsonEvent(StringDecoder.decode(new byte[]{}, ""), eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
