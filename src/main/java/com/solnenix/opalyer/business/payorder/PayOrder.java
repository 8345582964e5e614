/*
 * Creates a server order in stages on a worker thread. It loads the configuration if the endpoints
 * are unset, then gets a code, then a token and timestamp, then the order. Code, token and ts are
 * cached on this instance and copied into the GaPlay singleton. The result goes to the listener
 * stored by startPay: onSuccess with code 20001 when an order string was returned, otherwise
 * onFailed with -10001. startPay must set the listener before onGenerate runs, since both
 * reporting paths dereference it.
 */
package com.solnenix.opalyer.business.payorder;

import android.text.TextUtils;
import android.util.Log;

import com.solnenix.opalyer.business.SplashModel;
import com.solnenix.opalyer.business.sdk.GaPlay;
import com.solnenix.opalyer.rbrs.utils.DeviceUtils;
import com.solnenix.opalyer.rbrs.utils.OrgConfigPath;
import com.solnenix.opalyer.root.orglog.OLog;
import com.solnenix.player.MyApplication;
import com.solnenix.player.listener.Callback;
import com.solnenix.player.listener.IParameter;

import main.box.logical.LSign;

/**
 * 只管生成订单，对外界给出订单成功或者失败的消息
 */

public class PayOrder {
    private String order;
    private String price;
    private String goods_name;

    private final int generateFail = 401;
    /**
     * Read from MyApplication.ssoid when the instance is created.
     */
    private String uid = MyApplication.ssoid;
    SplashModel splashModel;
    private String orderIdMer;
    private Callback.OnPayFinishListener onPayFinishListener;
    private String token;
    private String code;
    private String ts;
    public PayOrder() {
        // Falls back from ssoid to the MAC address and then to "123456"; the chosen value is then
        // replaced by its MD5 digest, which is what GaPlay and the requests receive.
        if(TextUtils.isEmpty(uid)){
            uid = DeviceUtils.getMac();
            if(TextUtils.isEmpty(uid)){
                uid = "123456";
            }
        }
        uid = LSign.getFileMD5(uid);
        GaPlay.getInstance().uid = uid;
        splashModel = new SplashModel();
    }
    /**
     * 开始支付，取得支付结果
     */
    public void startPay(String goods_num, Callback.OnPayFinishListener onPayFinishListener) {
        this.onPayFinishListener = onPayFinishListener;
        onGenerate(goods_num);
    }
    /**
     *  订单生成，需要网络操作
     */
    public void onGenerate(final String goods_num) {
        // Cleared first so getOrder doesn't return a previous order while this run is in progress
        // or after it fails.
        order = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fetches the configuration only when the order endpoint is unset; getCfgInfo
                // returns "OK" or null.
                if(TextUtils.isEmpty(OrgConfigPath.pathGenerate)) {
                    if(TextUtils.isEmpty(splashModel.getCfgInfo())) {
                        senFail(generateFail);
                        return;
                    }
                }
                // The code is cached on this instance, so a repeated onGenerate skips the request;
                // PayByOrange creates a new PayOrder for each pay call.
                if(TextUtils.isEmpty(code)) {
                    code = splashModel.getCode(uid,"739209");
                    if (TextUtils.isEmpty(code)) {
                        OLog.d("-------DSDS  onGenerate ", "失败了啊code" );
                        senFail(generateFail);
                        return;
                    }
                    GaPlay.getInstance().code = code;
                }
                Log.i("----------DSDS onGenerate" ,"code成功 code : "+code);

                // A new token and ts are requested if either one is missing; both are replaced
                // together.
                if(TextUtils.isEmpty(token)||TextUtils.isEmpty(ts)) {
                    String[] strings = splashModel.getUserATs("739209");
                    if (strings == null) {
                        OLog.d("----------DSDS onGenerate", "失败了啊userATs" );
                        senFail(generateFail);
                        return;
                    } else {
                        token = strings[0];
                        ts = strings[1];
                        GaPlay.getInstance().token = token;
                        GaPlay.getInstance().ts = ts;
                    }
                }
                Log.i("-------DSDS  onGenerate", "userATS成功");

                String[] result = splashModel.getGenerateOrder(code, token,"739209",ts,goods_num);
                if (result == null) {
                    OLog.d("DSDS", "result");
                    senFail(generateFail);
                    return;
                } else {
                    // Entries may be null when the server status wasn't 1; onPayBySDK catches that
                    // through its empty-order check.
                    order = result[0];
                    price = result[1];
                    goods_name = result[2];
                    onPayBySDK();
                }
            }
        }).start();
    }

    public String getOrder() {
        return order;
    }

    /**
     * Always reports code -10001, which PayByOrange treats as an order-creation failure.
     */
    public void senFail(int status) {
        onPayFinishListener.onFailed(new IParameter(-10001, ""));
    }

    public String getOrderIdMer() {

        return orderIdMer;
    }

    /**
     * 通过Google Play支付。
     */
    public void onPayBySDK() {
        // An empty or null order, such as from a failed getGenerateOrder, is reported as a failure
        // instead of starting payment.
        if (TextUtils.isEmpty(order)) {
            senFail(generateFail);
        } else {
            OLog.i("----------onPayBySDK---","order  ");
            onPayFinishListener.onSuccess(new IParameter(20001, ""));
        }
    }

    /**
     * Runs the history query on a new thread; queryOrderFront runs the same query on the caller's
     * thread and blocks it.
     */
    public void queryOrder() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                splashModel.quertOrder(uid, "739209");
            }
        }).start();
    }
    /**
     * 在当前线程查询历史订单
     */
    public  void queryOrderFront(){
        splashModel.quertOrder(uid, "739209");
    }
}
