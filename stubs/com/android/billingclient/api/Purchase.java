/*
 * Plain public fields, where the real Purchase exposes getters like getPurchaseToken().
 */
package com.android.billingclient.api;

/** 结算替身里的一笔购买（见 BillingClient）。 */
public class Purchase {
    public final String orderId;
    public final String purchaseToken;
    public final String sku;
    public final String developerPayload;

    Purchase(String orderId, String purchaseToken, String sku, String developerPayload) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.sku = sku;
        this.developerPayload = developerPayload;
    }
}
