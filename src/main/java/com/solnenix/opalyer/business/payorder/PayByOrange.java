/*
 * Runs one purchase. PayOrder creates a server order on a worker thread and reports code 20001 to
 * the listener built in pay, which then starts Google Play billing through GaPlay. GaPlay status
 * values are translated into IParameter codes and sent back through that same listener. Code
 * -100001 reaches the caller as success; -10001 (order failed) and 200001 (payment failed) reach
 * it as failure. The context passed to pay must be a UnityMainAcitivity, because the listener
 * casts it to close the progress dialog.
 */
package com.solnenix.opalyer.business.payorder;

import android.content.Context;
import android.util.Log;

import com.solnenix.independent.UnityMainAcitivity;
import com.solnenix.opalyer.business.sdk.GaPlay;
import com.solnenix.opalyer.root.orglog.OLog;
import com.solnenix.player.listener.Callback;
import com.solnenix.player.listener.IParameter;

/**
 * 支付流程：先生成订单，成功后启动 Google Play 支付。
 */

public class PayByOrange {
    /**
     * Kept in a field so that statuses 4 and 5 can hand this same listener back to onApliayBySDK;
     * later statuses then return to the same switch.
     */
    private GaPlay.onFinfishListener finfishListener;
    Callback.OnPayFinishListener onPayFinishListener;
    public PayByOrange() {

    }

    public void pay(final Context context, final int flowerNum, final Callback.OnPayFinishListener finishListener) {
        Log.i("DSDS","Start Pay : "+flowerNum);
        final PayOrder payOrder = new PayOrder();
        // Amount in hundredths, e.g. flowerNum 6 gives 600; startSDKPay divides by 100 again to
        // build the product id.
        final int amount = flowerNum * 100;
        onPayFinishListener = new Callback.OnPayFinishListener() {
                @Override
                public void onSuccess(IParameter parameter) {
                    OLog.i("-------pay---","onSuccess code" +parameter.code);
                    switch (parameter.code) {
                        case 20001:
                            //生成订单成功了，启动支付
                            ((UnityMainAcitivity)context).cancelProgressDialog();
                            String orederString = payOrder.getOrder();

                            Log.i("DSDS","getOrder成功");
                            OLog.i("-------pay---","onSuccess orederString " +orederString);
                            String extString = orederString + "_347721_739209_"+ flowerNum;
                            OLog.i("-------pay---","onSuccess extString " + extString);
                            // Passes this same listener, so the SDK outcome codes (-100001,
                            // 200001) come back into this switch and are forwarded to
                            // finishListener.
                            startSDKPay(orederString, amount, onPayFinishListener);
                            break;

                        case -100001:
                            finishListener.onSuccess(parameter);
                            break;
                        // Codes other than 20001 and -100001 are ignored, and the caller is not
                        // notified.
                        default:
                            break;


                    }
                }

                @Override
                public void onFailed(IParameter parameter) {
                    switch (parameter.code) {
                        // -10001 is the only code that PayOrder.senFail emits.
                        case -10001:
                            //生成订单失败了
                            OLog.i("-------pay---","onFailed onGenerateOrderFail");
                            ((UnityMainAcitivity)context).cancelProgressDialog();
                            finishListener.onFailed(parameter);
                            break;
                        case 200001:
                            //支付失败了
                            OLog.i("-------pay---","onFailed onPayBySDKFail");
                            finishListener.onFailed(parameter);
                            break;

                    }
                }
        };
        payOrder.startPay("" + flowerNum, onPayFinishListener);
    }

    //启动SDKpay
    public void startSDKPay(final String orederString,final int amount,final Callback.OnPayFinishListener payFinishListener){
        OLog.i("----------startSDKPay---","orederString " +  orederString + "amount " +amount);
        finfishListener = new GaPlay.onFinfishListener() {
            @Override
            public void onFinfish(int status) {
                OLog.i("----------startSDKPay---","----onFinfish " +status);
                // Maps GaPlay statuses: 2 means consumed (success), -5 and -3 mean failure, 4 and
                // 5 re-issue the purchase request, 3 only logs, and any other value is reported as
                // a network failure.
                switch (status) {
                    case -5:
                        OLog.i("----------startSDKPay---","finshFailSendServer  购买失败");
                        payFinishListener.onFailed(new IParameter(200001, ""));
                        break;
                    case 4:
                        OLog.i("----------startSDKPay---","finshSuessSendServer  购买失败");
                        // Product id and price come from amount, e.g. amount 600 gives product id
                        // "google_hougong_6" and price "600"; the order string goes with them.
                        GaPlay.getInstance().onApliayBySDK("google_hougong_"+amount/100, "" + amount, orederString, finfishListener);
                        break;
                    case 2:
                        OLog.i("----------startSDKPay---","finshConsumptionSuess " );
                        payFinishListener.onSuccess(new IParameter(-100001, ""));
                        break;
                    case 5:
                        OLog.i("----------startSDKPay---","finshSuessCreadOrder " );
                        GaPlay.getInstance().onApliayBySDK("google_hougong_"+amount/100, "" + amount, orederString, finfishListener);
                        break;
                    case -3:
                        OLog.i("----------startSDKPay---","finshConsumptionFail  购买失败" );
                        payFinishListener.onFailed(new IParameter(200001, "購買失败"));
                        break;
                    case 3:
                        OLog.i("----------startSDKPay---","finshBuyGASSuess " );
                        // Status 3 only logs and waits for a later status from GaPlay.
                        break;
                    default:
                        payFinishListener.onFailed(new IParameter(200001, "网络异常"));
                        break;
                }
            }
        };
        // Starts billing; all results arrive asynchronously through finfishListener.
        GaPlay.getInstance().startPayNew(finfishListener);

    }
}
