/*
 * Handles the Google Play side of a purchase: startPayNew opens a new BillingClient and first
 * reports and consumes a purchase still held, onApliayBySDK starts a purchase, and every paid
 * purchase is reported to the pay server before it is consumed, so one the server refuses stays
 * held for the next startPayNew. code, token, ts and uid go with every report.
 */
package com.solnenix.opalyer.business.sdk;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.solnenix.opalyer.business.SplashModel;
import com.solnenix.player.MyApplication;

import java.util.List;

/**
 * Google Play 支付。状态：5 可以购买；4 补报并消耗了未消耗的购买，可以购买；3 付款成功；2 上报并消耗成功；
 * -1 连接失败；-2 未付款；-3 消耗失败；-5 上报失败。
 */
public class GaPlay {
    private static GaPlay instance;
    public String code;
    public String token;
    public String ts;
    public String uid;
    private BillingClient billingClient;
    /**
     * Listener of the latest onApliayBySDK; purchase results go here, not to the listener given to
     * startPayNew.
     */
    private onFinfishListener purchaseListener;

    public interface onFinfishListener {
        void onFinfish(int status);
    }

    public static synchronized GaPlay getInstance() {
        if (instance == null) {
            instance = new GaPlay();
        }
        return instance;
    }

    /**
     * 连接 Google Play；还有已付款未消耗的购买时，先上报支付服务器再消耗
     */
    public void startPayNew(final onFinfishListener l) {
        billingClient = new BillingClient(MyApplication.AppContext, new BillingClient.PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, final Purchase purchase) {
                // Read once so the worker thread keeps this purchase's listener even if a later
                // onApliayBySDK replaces the field.
                final onFinfishListener listener = purchaseListener;
                if (responseCode != BillingClient.OK) {
                    listener.onFinfish(-2);
                    return;
                }
                // A paid purchase reaches the listener twice: 3 now, then 2, -3 or -5 once the
                // report is done.
                listener.onFinfish(3);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sendServerAndConsume(purchase, 2, listener);
                    }
                }).start();
            }
        });
        billingClient.startConnection(new BillingClient.StateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode != BillingClient.OK) {
                    l.onFinfish(-1);
                    return;
                }
                // Only the first held purchase is handled per connection; any others stay held.
                List<Purchase> purchases = billingClient.queryPurchases();
                if (purchases.isEmpty()) {
                    l.onFinfish(5);
                } else {
                    sendServerAndConsume(purchases.get(0), 4, l);
                }
            }
        });
    }

    /**
     * 发起购买，订单号作为 payload
     */
    public void onApliayBySDK(String sku, String amount, String order, onFinfishListener l) {
        purchaseListener = l;
        // The order travels as payload and comes back in developerPayload for the report.
        billingClient.launchBillingFlow((Activity) MyApplication.AppContext, sku, order);
    }

    /**
     * 上报支付服务器，成功后消耗，都成功时给出 done
     */
    private void sendServerAndConsume(Purchase purchase, final int done, final onFinfishListener l) {
        // Price from the sku's last '_' suffix: flower_3 gives 3, times 100 is 300; a non-numeric
        // suffix throws here before any report.
        int amount = Integer.parseInt(purchase.sku.substring(purchase.sku.lastIndexOf('_') + 1)) * 100;
        int status = new SplashModel().sendServerNotry(code, token, "739209", ts, uid,
                purchase.developerPayload, purchase.orderId, amount, purchase.sku);
        if (status != 1) {
            l.onFinfish(-5);
            return;
        }
        billingClient.consumeAsync(purchase.purchaseToken, new BillingClient.ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                l.onFinfish(responseCode == BillingClient.OK ? done : -3);
            }
        });
    }
}
