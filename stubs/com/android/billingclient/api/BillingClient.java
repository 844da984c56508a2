// Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api, SKU-based API). Play Billing is
// not rebuilt here and nothing is ever paid: the connection answers OK, product details come back only for the
// SkuDetails a test has given it to know, and every purchase flow answers USER_CANCELED with no purchase.
// All answers go to the listeners on the main looper.
// Test hooks (public, called by code in src/test only, never by the program):
//   BillingClient.setKnownSkuDetails(list)  - the products the stand-in knows (replaces the earlier ones, and
//                                             forgets purchases granted before);
//   BillingClient.grantNextPurchase(p)      - the next purchase flow answers OK with purchase p, which is then owned
//                                             (returned by queryPurchasesAsync for its SKU type until consumed).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
        public static final int CLOSED = 3;

        private ConnectionState() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static final List<SkuDetails> knownSkuDetails = new ArrayList<>();
    // purchase token -> owned purchase, and its SKU type
    private static final Map<String, Purchase> ownedPurchases = new LinkedHashMap<>();
    private static final Map<String, String> ownedTypes = new LinkedHashMap<>();
    private static Purchase nextPurchase;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    // test only: the products the stand-in knows
    public static synchronized void setKnownSkuDetails(List<SkuDetails> details) {
        knownSkuDetails.clear();
        knownSkuDetails.addAll(details);
        ownedPurchases.clear();
        ownedTypes.clear();
        nextPurchase = null;
    }

    // test only: the next purchase flow is paid with this purchase
    public static synchronized void grantNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    public void startConnection(final BillingClientStateListener listener) {
        connectionState = ConnectionState.CONNECTED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        connectionState = ConnectionState.CLOSED;
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!isReady()) {
            post(listener, result(BillingResponseCode.SERVICE_DISCONNECTED), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (SkuDetails details : knownSkuDetails) {
                if (params.getSkusList().contains(details.getSku()) && details.getType().equals(params.getSkuType())) {
                    found.add(details);
                }
            }
        }
        post(listener, result(BillingResponseCode.OK), found);
    }

    private void post(final SkuDetailsResponseListener listener, final BillingResult result, final List<SkuDetails> list) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result, list);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        final Purchase granted;
        synchronized (BillingClient.class) {
            granted = nextPurchase;
            nextPurchase = null;
            if (granted != null) {
                ownedPurchases.put(granted.getPurchaseToken(), granted);
                ownedTypes.put(granted.getPurchaseToken(), params.getSkuDetails().getType());
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (granted == null) {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                } else {
                    List<Purchase> purchases = new ArrayList<>();
                    purchases.add(granted);
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases);
                }
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final int code;
        synchronized (BillingClient.class) {
            Purchase owned = ownedPurchases.get(params.getPurchaseToken());
            if (owned != null) {
                owned.setAcknowledged();
            }
            code = owned != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result(code));
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final int code;
        synchronized (BillingClient.class) {
            ownedTypes.remove(params.getPurchaseToken());
            code = ownedPurchases.remove(params.getPurchaseToken()) != null
                    ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result(code), params.getPurchaseToken());
            }
        });
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        final List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Map.Entry<String, Purchase> entry : ownedPurchases.entrySet()) {
                if (skuType.equals(ownedTypes.get(entry.getKey()))) {
                    found.add(entry.getValue());
                }
            }
        }
        final int code = isReady() ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result(code), found);
            }
        });
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }
}
