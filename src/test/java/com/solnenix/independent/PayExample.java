/*
 * Runs one whole purchase under Robolectric against a local PayServer, printing its log, then
 * queries paid orders and shows an ad.
 */
package com.solnenix.independent;

import android.provider.Settings;

import com.solnenix.opalyer.business.LoadADs;
import com.solnenix.opalyer.business.payorder.PayOrder;
import com.solnenix.opalyer.rbrs.utils.OrgConfigPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.HttpUrl;
import payserver.PayServer;

/**
 * 启动示例：替宿主和游戏做它们的那一份。mvn -B test -Dtest=PayExample -Dflowers=3
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        PayServer server = new PayServer();
        // The server takes the port of the fixed config address, 8086, so the code finds it
        // unchanged; a busy port makes start fail.
        server.start(HttpUrl.get(OrgConfigPath.orgBaseUrl).port());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3c9a01d2e4b687");
        // setup runs onCreate, which stores the Activity in MyApplication.AppContext.
        UnityMainAcitivity activity = Robolectric.buildActivity(UnityMainAcitivity.class).setup().get();
        // The flowers system property, default 1, sets the amount; a non-number throws.
        activity.pay(Integer.parseInt(System.getProperty("flowers", "1")));
        System.out.println("支付结果：" + awaitToast(1));
        new PayOrder().queryOrderFront();
        new LoadADs().showAD();
        server.web.shutdown();
    }

    /**
     * 等第 count 个 Toast（最多 10 秒），返回它的文字
     */
    public static String awaitToast(int count) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s; idling the main looper runs the posted Toast code,
        // and a timeout still returns the latest Toast text.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
