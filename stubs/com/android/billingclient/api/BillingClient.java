/*
 * Stand-in for Google Play Billing's BillingClient, which no registry here serves. It answers
 * unpaid: the store's catalogue is empty until a caller fills it, a billing flow is cancelled
 * unless a test's own call has set its answer, and every answer arrives on the main looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    /** The stand-in store's products; empty until a caller adds some. */
    public static final List<ProductDetails> catalogue = new ArrayList<>();
    /** The product of the last billing flow launched, for a test to read. */
    public static String launchedProductId;
    private static BillingResult flowResult;
    private static List<Purchase> flowPurchases;

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** A test's own call: what the next billing flows answer, instead of USER_CANCELED. */
    public static void answerBillingFlows(BillingResult result, List<Purchase> purchases) {
        flowResult = result;
        flowPurchases = purchases;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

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

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    public void endConnection() {
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        handler.post(() -> responseListener.onQueryPurchasesResponse(ok(), new ArrayList<>()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList)
            for (ProductDetails details : catalogue)
                if (details.getProductId().equals(product.productId))
                    found.add(details);
        handler.post(() -> responseListener.onProductDetailsResponse(ok(), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        launchedProductId = details == null ? null : details.getProductId();
        BillingResult result = flowResult != null ? flowResult
                : new BillingResult(BillingResponseCode.USER_CANCELED, "");
        List<Purchase> purchases = flowResult != null ? flowPurchases : null;
        handler.post(() -> listener.onPurchasesUpdated(result, purchases));
        return ok();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(ok()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        handler.post(() -> responseListener.onConsumeResponse(ok(), params.purchaseToken));
    }
}
