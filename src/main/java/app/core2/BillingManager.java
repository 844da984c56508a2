/*
 * Singleton that owns the BillingClientWrapper and tracks two flags per product type: synced,
 * cleared while a SKU-details query is pending and set again on success, and loaded, set once a
 * query has succeeded. querySkus records the requested ids and starts one query per given type.
 * Each response updates the flags and, whenever both types are synced, calls onReady on
 * AppState.stateListener. Purchase updates are routed by their first SKU: a verified subscription
 * goes to onPurchasesRestored with the package name added to its JSON, and a known in-app SKU goes
 * to onPurchase.
 */
package app.core2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import app.report.EventTracker;

import strings.StringDecoder;

class BillingManager implements BillingClientWrapper.Listener {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    private BillingClientWrapper billingClient;

    /**
     * Synced flags start true, so a type that is never queried does not hold back readiness.
     */
    private boolean inAppSynced = true;
    private boolean subsSynced = true;
    /**
     * Loaded flags become true only after a successful SKU-details response and are never cleared
     * here.
     */
    private boolean inAppLoaded = false;
    private boolean subsLoaded = false;

    /**
     * Ids from every querySkus call accumulate in these sets. onPurchasesUpdated uses them to
     * decide how a purchase is reported.
     */
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subsSkus = new ArraySet<>();

    private BillingManager() {
    }

    public String getPrice(String productId) {
        return billingClient.getPrice(productId);
    }

    /**
     * Ready needs a connected client plus either both types synced or both loaded. For example, if
     * a repeated in-app query fails, inAppSynced stays false, but inAppLoaded is still true from
     * an earlier success, so with subs loaded the result stays true. Before any querySkus call, a
     * connected client alone counts as ready.
     */
    public boolean isReady() {
        boolean isConnected = billingClient != null && billingClient.isConnected();
        boolean isSynced = inAppSynced && subsSynced;
        boolean isLoaded = inAppLoaded && subsLoaded;
        boolean isReady = billingClient != null && isConnected && (isSynced || isLoaded);

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + isReady +
                StringDecoder.decode(new byte[]{}, "") + isConnected +
                StringDecoder.decode(new byte[]{}, "") + inAppSynced +
                StringDecoder.decode(new byte[]{}, "") + subsSynced +
                StringDecoder.decode(new byte[]{}, "") + inAppLoaded +
                StringDecoder.decode(new byte[]{}, "") + subsLoaded);
        return isReady;
    }

    public long getPriceMicros(String skuDetails) {
        return billingClient.getPriceMicros(skuDetails);
    }

    public String getOriginalPrice(String productId) {
        return billingClient.getOriginalPrice(productId);
    }

    public String getPriceCurrencyCode(String productId) {
        return billingClient.getPriceCurrencyCode(productId);
    }

    /**
     * The holder class is initialized by the JVM on first use, which gives lazy, thread-safe
     * creation.
     */
    public static BillingManager getInstance() {
        return BillingManagerInstance.INSTANCE;
    }

    /**
     * Creates a new wrapper with this manager as its listener; a second call replaces the stored
     * reference.
     */
    public void init(Activity activity) {
        billingClient = new BillingClientWrapper(activity, this);
    }

    public boolean hasPurchase(String skuDetails) {
        boolean isRestored = billingClient.hasPurchase(skuDetails);
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + isRestored);
        return isRestored;
    }

    public boolean purchase(String productId, String offset, String productType) {
        boolean purchaseWithOffset = billingClient.purchase(productId, offset, productType);
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + purchaseWithOffset);
        return purchaseWithOffset;
    }

    /**
     * Queries run only while the wrapper reports connection state 0, as two calls with different
     * type arguments.
     */
    public void queryPurchases() {
        if (billingClient != null) {
            if (billingClient.getConnectionState() == 0) {

                billingClient.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
                billingClient.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
            }
        }

    }

    /**
     * Null or empty lists are skipped, so only the given types start a query and clear their
     * synced flag. Ids go into the sets before the query starts.
     */
    public void querySkus(String[] inAppSkuList, String[] subsSkuList) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        if (inAppSkuList != null && inAppSkuList.length > 0) {
            inAppSkus.addAll(Arrays.asList(inAppSkuList));
            queryPurchasesByType(StringDecoder.decode(new byte[]{}, ""), inAppSkuList);
        }

        if (subsSkuList != null && subsSkuList.length > 0) {
            subsSkus.addAll(Arrays.asList(subsSkuList));
            queryPurchasesByType(StringDecoder.decode(new byte[]{}, ""), subsSkuList);
        }
    }

    /**
     * Unlike queryPurchases, this accepts any connection state above -1. The compared string
     * selects the in-app flag; any other type clears the subscription flag.
     */
    private void queryPurchasesByType(final String type, String[] skus) {

        if (billingClient != null && billingClient.getConnectionState() > -1) {

            List<String> skuList = new ArrayList<>(Arrays.asList(skus));

            if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), type))
            {
                inAppSynced = false;
            }
            else
            {
                subsSynced = false;
            }

            billingClient.querySkus(type, skuList, new SkuDetailsResponseListener() {

                @Override
                public void onSkuDetailsResponse(BillingResult billingResult,
                                     List<SkuDetails> skuDetailsList) {

                    // A null result is handled like success. Only a non-zero response code counts
                    // as failure, and it leaves that type's synced flag false.
                    if (billingResult != null && billingResult.getResponseCode() != 0) {
                        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + type + StringDecoder.decode(new byte[]{}, "")
                                + billingResult.getResponseCode() + StringDecoder.decode(new byte[]{}, "") + billingResult.getDebugMessage());
                    } else {
                        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + type);
                        if (skuDetailsList != null) {
                            Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + skuDetailsList.size());
                        }

                        // The compared string picks the in-app flags; any other type sets the
                        // subscription flags.
                        if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                            inAppSynced = true;
                            inAppLoaded = true;
                        } else {
                            subsSynced = true;
                            subsLoaded = true;
                        }
                    }

                    // This check runs after every response, so onReady can fire more than once
                    // across repeated queries. If only in-app ids were passed, subsSynced is still
                    // true, so the first successful in-app response triggers it.
                    if (inAppSynced && subsSynced) {
                        AppState.stateListener.onReady();
                    }
                }
            });
        }

    }

    @Override
    public void onPurchasesUpdated(Purchase purchase) {
        // Only the first SKU decides how the purchase is routed.
        ArrayList<String> skuList = purchase.getSkus();

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + skuList);

        if (skuList.isEmpty()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        String sku = skuList.get(0);
        Logger.d(TAG, StringDecoder.decode(new byte[]{}, "") + purchase.toString());

        if (!TextUtils.isEmpty(sku)) {
            // A subscription SKU must also pass verifyPurchase, while an in-app SKU is reported
            // without that check. A SKU in neither set produces no callback.
            if (billingClient.verifyPurchase(purchase) && subsSkus.contains(sku)) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                EventTracker.logEventCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
                // If the JSON cannot be parsed or extended, the listener receives an empty string.
                String purchases = "";
                try {
                    JSONObject result = new JSONObject(purchase.getOriginalJson());
                    result.put(StringDecoder.decode(new byte[]{}, ""), AppState.currentActivity.getPackageName());

                    purchases = result.toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                AppState.stateListener.onPurchasesRestored(purchases);
            } else if (inAppSkus.contains(sku)) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                EventTracker.logEventCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
                AppState.stateListener.onPurchase(purchase.getOriginalJson(), purchase.getSignature());
            }

        } else {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    @Override
    public void onLog(String tag, int data) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + tag + StringDecoder.decode(new byte[]{}, "") + data);
    }

    /**
     * Nothing happens here; the listener learns of readiness only from the SKU-details responses.
     */
    @Override
    public void onConnected() {

    }

    @Override
    public void onBillingError(int billingResponse) {
        AppState.stateListener.onError(billingResponse);
    }

    @Override
    public void onPurchaseUpdated(BillingResult billingResult, Purchase purchases, String errorReason) {
        AppState.stateListener.onPurchaseUpdated(billingResult,purchases, errorReason);
    }

    public void onResume(Activity activity) {

    }

    /**
     * Destroys the client and clears the reference, so the null checks in isReady, isPurchased and
     * the query methods take effect.
     */
    public void onDestroy(Activity activity) {
        if (billingClient != null) {
            billingClient.destroy();
            billingClient = null;
        }
    }

    private static final class BillingManagerInstance {
        static final BillingManager INSTANCE = new BillingManager();
    }

    public boolean isPurchased(String productId) {
        return billingClient != null && billingClient.isPurchased(productId);
    }
}
