/*
 * The InterstitialAd here calls only onAdLoaded, never onAdClosed.
 */
package com.google.android.gms.ads;

/** Google 移动广告的替身（stand-in）：广告事件的监听。 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
