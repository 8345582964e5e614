/*
 * Connects at once and answers purchases and consumes synchronously on the caller's thread,
 * keeping purchases in one static list; the real library connects asynchronously and reports
 * purchases only after its own purchase screen.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play 结算服务的替身（stand-in），不是真正的结算库：只有 GaPlay 调用的连接、已持有的购买、发起购买、消耗。
 * 已付款未消耗的购买留在“Google Play”里（内存中），直到被消耗。
 * 默认用户不付款；只有测试自己调用 setPaying(true) 才付款。
 */
public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_NOT_OWNED = 8;

    private static final List<Purchase> held = new ArrayList<>();
    private static boolean paying;
    private static int nextId;
    private final PurchasesUpdatedListener listener;

    public interface StateListener {
        void onBillingSetupFinished(int responseCode);
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, Purchase purchase);
    }

    public interface ConsumeResponseListener {
        void onConsumeResponse(int responseCode, String purchaseToken);
    }

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** 只给测试用：用户是否付款 */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public void startConnection(StateListener stateListener) {
        stateListener.onBillingSetupFinished(OK);
    }

    public List<Purchase> queryPurchases() {
        synchronized (held) {
            return new ArrayList<>(held);
        }
    }

    public void launchBillingFlow(Activity activity, String sku, String payload) {
        if (!paying) {
            listener.onPurchasesUpdated(USER_CANCELED, null);
            return;
        }
        Purchase purchase;
        synchronized (held) {
            nextId++;
            purchase = new Purchase("GPA." + nextId, "purchase-token-" + nextId, sku, payload);
            held.add(purchase);
        }
        listener.onPurchasesUpdated(OK, purchase);
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        boolean owned;
        synchronized (held) {
            owned = held.removeIf(p -> p.purchaseToken.equals(purchaseToken));
        }
        consumeListener.onConsumeResponse(owned ? OK : ITEM_NOT_OWNED, purchaseToken);
    }
}
