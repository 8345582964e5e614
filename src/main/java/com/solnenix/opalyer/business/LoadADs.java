/*
 * Requests an interstitial ad on demand and displays it as soon as it finishes loading. One ad
 * object is built in the constructor and reused for every showAD call.
 */
package com.solnenix.opalyer.business;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solnenix.player.MyApplication;

public class LoadADs {
    private InterstitialAd mInterstitialAd;
    public LoadADs(){
      init();
    }
    private void init(){
        // Built with the application-wide context held in MyApplication.AppContext, so every later
        // load goes through this one instance.
        mInterstitialAd = new InterstitialAd(MyApplication.AppContext);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Showing from onAdLoaded means each request made by showAD displays the ad right
                // after loading, with no separate show call.
                mInterstitialAd.show();
            }

            @Override
            public void onAdClosed() {
            }


        });
    }
    public void showAD(){
            ((Activity) MyApplication.AppContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestNewInterstitial();
                }
            });
    }
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
