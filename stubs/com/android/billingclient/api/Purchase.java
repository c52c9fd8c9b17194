/* Stand-in for Google Play Billing's Purchase: what the store answers for a bought product. */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final List<String> products;
    private final int purchaseState;
    private final boolean acknowledged;
    private final String purchaseToken;
    private final String originalJson;
    private final String signature;

    /**
     * Fields are set one by one, so getOriginalJson need not agree with them; Play Billing's
     * Purchase reads every field from that JSON.
     */
    public Purchase(List<String> products, int purchaseState, boolean acknowledged, String purchaseToken,
                    String originalJson, String signature) {
        this.products = products;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.purchaseToken = purchaseToken;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public List<String> getProducts() {
        return products;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
