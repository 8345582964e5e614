/*
 * Checks that LoadADs.showAD ends with the stubbed interstitial logging its show line.
 */
package com.solnenix.opalyer.business;

import static org.junit.Assert.assertEquals;

import com.solnenix.independent.UnityMainAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoadADsTest {
    @Test
    public void showADLoadsAndShowsTheAd() {
        // setup runs onCreate so MyApplication.AppContext is set before LoadADs runs.
        Robolectric.buildActivity(UnityMainAcitivity.class).setup();
        new LoadADs().showAD();
        // get(0) throws if nothing was logged under that tag.
        assertEquals("展示插屏广告 ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
    }
}
