/*
 * Loads synchronously and show only logs, unlike the real asynchronous, full-screen ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Google 移动广告的替身（stand-in）：插屏广告。加载即成功，展示时只打一行日志。 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        adListener.onAdLoaded();
    }

    public void show() {
        if (loaded) {
            Log.i("InterstitialAd", "展示插屏广告 " + adUnitId);
            loaded = false;
        }
    }
}
