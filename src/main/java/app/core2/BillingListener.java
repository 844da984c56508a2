/*
 * Callbacks the billing layer uses to report readiness, purchases, restored subscriptions, errors
 * and raw purchase updates to the host.
 */
package app.core2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

public interface BillingListener {

    void onReady();

    void onPurchase(String orderData, String signature);

    void onPurchasesRestored(String result);

    void onError(int error);

    void onPurchaseUpdated(BillingResult billingResult, Purchase purchases, String payload);
}
