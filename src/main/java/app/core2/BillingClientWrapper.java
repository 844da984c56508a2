/*
 * Runs one Play Billing connection, started in the constructor, and passes its results to a
 * Listener. querySkus fills skuDetailsMap, and purchase needs that: it starts a flow only for a
 * product whose details are already cached. Before launching, purchase stores the flow fields, and
 * onPurchasesUpdated and logPurchase read them later to tag and log the result. Purchases from a
 * flow and from queryPurchases both pass through handlePurchase, which records purchased ones by
 * sku, acknowledges the unacknowledged and notifies the listener. destroy ends the connection.
 */
package app.core2;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the Play Billing connection, the product details and the owned purchases for BillingManager.
 */
class BillingClientWrapper implements PurchasesUpdatedListener {

    interface Listener {
        void onPurchasesUpdated(Purchase purchase);

        void onLog(String tag, int data);

        void onConnected();

        void onBillingError(int billingResponse);

        /**
         * In this class the last argument is the flow product's type, or an empty string when it
         * is unknown.
         */
        void onPurchaseUpdated(BillingResult billingResult, Purchase purchases, String errorReason);
    }

    private final Activity activity;
    private final Listener listener;
    private final BillingClient billingClient;

    // -1 until the connection is set up, then the setup's response code
    private int connectionState = -1;
    /**
     * Keyed by sku and filled only by querySkus; a later answer for the same sku replaces the
     * earlier details.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Keyed by every sku of a purchase, and only purchases in the purchased state are added; this
     * class never removes an entry.
     */
    private final Map<String, Purchase> purchases = new HashMap<>();

    // the purchase flow in progress
    private String flowSku;
    /**
     * flowProfileId holds purchase's offset argument and flowSubscriptionId its productType
     * argument. Only logPurchase reads them, and nothing clears them after a flow ends.
     */
    private String flowProfileId;
    private String flowSubscriptionId;

    BillingClientWrapper(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        // With this object as the listener, every flow result arrives in onPurchasesUpdated, and
        // enablePendingPurchases lets pending purchases arrive as well.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                connectionState = billingResult.getResponseCode();
                BillingClientWrapper.this.listener.onLog("onBillingSetupFinished", connectionState);
                if (connectionState == BillingClient.BillingResponseCode.OK) {
                    BillingClientWrapper.this.listener.onConnected();
                } else {
                    BillingClientWrapper.this.listener.onBillingError(connectionState);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The connection is not restarted here, so the client stays disconnected until a
                // new wrapper is built.
                connectionState = -1;
            }
        });
    }

    /**
     * This asks the client directly, so it can disagree with connectionState, which only the setup
     * and disconnect callbacks change.
     */
    public boolean isConnected() {
        return billingClient.isReady();
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * Every returned details object is cached, even under a non-OK code, before the caller's
     * listener gets the unchanged answer. So by the time that callback runs, purchase and the
     * price getters work for those ids; a null list caches nothing.
     */
    public void querySkus(final String type, List<String> skuList, final SkuDetailsResponseListener responseListener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(type).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (skuDetailsList != null) {
                    for (SkuDetails details : skuDetailsList) {
                        skuDetailsMap.put(details.getSku(), details);
                    }
                }
                responseListener.onSkuDetailsResponse(billingResult, skuDetailsList);
            }
        });
    }

    /**
     * A non-OK code or a null list is only logged. Otherwise each owned purchase is restored
     * through handlePurchase, without onPurchaseUpdated or logPurchase.
     */
    public void queryPurchases(String type) {
        billingClient.queryPurchasesAsync(type, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
                    listener.onLog("onQueryPurchasesResponse", billingResult.getResponseCode());
                    return;
                }
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            }
        });
    }

    /**
     * Starts the purchase flow of a product whose details were loaded; false when it cannot start.
     */
    public boolean purchase(String productId, String offset, String productType) {
        SkuDetails details = skuDetailsMap.get(productId);
        if (details == null) {
            return false;
        }
        // These fields are set before the launch and stay set even if the launch fails.
        flowSku = productId;
        flowProfileId = offset;
        flowSubscriptionId = productType;
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(details).build();
        // This code only tells whether the flow started; the purchase itself is reported later in
        // onPurchasesUpdated.
        int code = billingClient.launchBillingFlow(activity, params).getResponseCode();
        if (code != BillingClient.BillingResponseCode.OK) {
            listener.onBillingError(code);
            return false;
        }
        return true;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Example: after purchase("gem_pack", …) with cached details of type "inapp", type is
        // "inapp". With no flow started, or no cached details for flowSku, it is "".
        String type = flowSku != null && skuDetailsMap.containsKey(flowSku) ? skuDetailsMap.get(flowSku).getType() : "";
        // A cancelled or failed flow is reported twice: as a billing error code and as an update
        // with a null purchase.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
            listener.onBillingError(billingResult.getResponseCode());
            listener.onPurchaseUpdated(billingResult, null, type);
            return;
        }
        for (Purchase purchase : list) {
            // tracked before it is acknowledged: the tracking skips purchases already acknowledged
            listener.onPurchaseUpdated(billingResult, purchase, type);
            // Pending purchases still reach onPurchaseUpdated, but they are neither logged nor
            // granted.
            if (verifyPurchase(purchase)) {
                logPurchase(purchase);
            }
            handlePurchase(purchase);
        }
    }

    private void handlePurchase(Purchase purchase) {
        // a pending purchase is not granted
        if (verifyPurchase(purchase)) {
            for (String sku : purchase.getSkus()) {
                purchases.put(sku, purchase);
            }
            // The acknowledgement answer is only logged, so a failed acknowledgement still leaves
            // the purchase stored and notified.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        listener.onLog("onAcknowledgePurchaseResponse", billingResult.getResponseCode());
                    }
                });
            }
            // Called for each purchased purchase, including repeats each time queryPurchases runs.
            listener.onPurchasesUpdated(purchase);
        }
    }

    private void logPurchase(Purchase purchase) {
        // Uses the purchase's first sku, or flowSku when it lists none.
        String sku = purchase.getSkus().isEmpty() ? flowSku : purchase.getSkus().get(0);
        long priceMicros = getPriceMicros(sku);
        // The amount divides micros by one million: 1990000 micros gives 1.99. A product with no
        // cached details logs 0 and an empty currency.
        BillingBridge.logPurchase(sku, purchase.getOrderId(), purchase.getPurchaseToken(), flowSubscriptionId,
                priceMicros, getPriceCurrencyCode(sku), priceMicros / 1000000.0, flowProfileId);
    }

    /**
     * Only a purchase in the purchased state counts (the program holds no key to check signatures with).
     */
    public boolean verifyPurchase(Purchase purchase) {
        return purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
    }

    public boolean isPurchased(String productId) {
        Purchase purchase = purchases.get(productId);
        return purchase != null && verifyPurchase(purchase);
    }

    /**
     * Takes a product id, exactly as isPurchased does.
     */
    public boolean hasPurchase(String skuDetails) {
        return isPurchased(skuDetails);
    }

    /** The price shown for the product (the game's product price). */
    public String getPrice(String sku) {
        SkuDetails details = skuDetailsMap.get(sku);
        return details == null ? "" : details.getPrice();
    }

    /** The product's price before any discount. */
    public String getOriginalPrice(String sku) {
        SkuDetails details = skuDetailsMap.get(sku);
        return details == null ? "" : details.getOriginalPrice();
    }

    /**
     * Price in millionths of the currency unit, or 0 when the details were not loaded.
     */
    public long getPriceMicros(String sku) {
        SkuDetails details = skuDetailsMap.get(sku);
        return details == null ? 0 : details.getPriceAmountMicros();
    }

    /** The product's price currency code. */
    public String getPriceCurrencyCode(String sku) {
        SkuDetails details = skuDetailsMap.get(sku);
        return details == null ? "" : details.getPriceCurrencyCode();
    }

    public void destroy() {
        billingClient.endConnection();
    }
}
