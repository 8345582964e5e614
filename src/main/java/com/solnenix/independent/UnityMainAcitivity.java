/*
 * Lets the game buy flowers: pay shows a progress dialog on the UI thread, passes the purchase to
 * PayByOrange and shows the result as a long Toast. onCreate stores this Activity in
 * MyApplication.AppContext for GaPlay and DeviceUtils, so pay needs onCreate to have run first.
 */
package com.solnenix.independent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.solnenix.opalyer.business.payorder.PayByOrange;
import com.solnenix.player.MyApplication;
import com.solnenix.player.listener.Callback;
import com.solnenix.player.listener.IParameter;

/**
 * 游戏运行的 Activity，游戏从这里调用支付
 */
public class UnityMainAcitivity extends Activity {
    /**
     * Set by each pay; neither pay callback dismisses it, so it stays open until
     * cancelProgressDialog runs.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GaPlay casts this context to Activity to launch billing, so an Activity, not the
        // application, must be stored here.
        MyApplication.AppContext = this;
    }

    /**
     * 游戏调用：购买 flowerNum 朵花
     */
    public void pay(final int flowerNum) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = ProgressDialog.show(UnityMainAcitivity.this, null, "正在生成订单…");
                new PayByOrange().pay(UnityMainAcitivity.this, flowerNum, new Callback.OnPayFinishListener() {
                    @Override
                    public void onSuccess(IParameter parameter) {
                        showResult("购买成功：" + flowerNum + " 朵花");
                    }

                    @Override
                    public void onFailed(IParameter parameter) {
                        // With code 200001 and message 网络异常 this reads 购买失败：200001 网络异常.
                        showResult("购买失败：" + parameter.code + " " + parameter.msg);
                    }
                });
            }
        });
    }

    private void showResult(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UnityMainAcitivity.this, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void cancelProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null when no pay has run yet; dismissing an already dismissed dialog does
                // nothing.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
