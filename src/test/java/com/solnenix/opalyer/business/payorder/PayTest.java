/*
 * Runs purchases end to end against a fresh PayServer per test, steering the billing stub with
 * setPaying and checking Toast text and paid counts.
 */
package com.solnenix.opalyer.business.payorder;

import static com.solnenix.independent.PayExample.awaitToast;
import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.solnenix.independent.UnityMainAcitivity;
import com.solnenix.opalyer.business.SplashModel;
import com.solnenix.opalyer.business.sdk.GaPlay;
import com.solnenix.opalyer.rbrs.utils.OrgConfigPath;
import com.solnenix.player.listener.Callback;
import com.solnenix.player.listener.IParameter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final PayServer server = new PayServer();
    private UnityMainAcitivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks any free port, so each test's server has its own address.
        OrgConfigPath.orgBaseUrl = server.start(0);
        // Paths from an earlier test still name that test's stopped server.
        OrgConfigPath.pathGenerate = null;
        // The flag is static in the stub, so it is reset to a non-paying user.
        BillingClient.setPaying(false);
        activity = Robolectric.buildActivity(UnityMainAcitivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.web.shutdown();
    }

    @Test
    public void unpaidFailsAfterOrderCreated() throws Exception {
        activity.pay(3);
        assertEquals("购买失败：200001 网络异常", awaitToast(1));
        assertEquals(0, server.paid(GaPlay.getInstance().uid));
    }

    @Test
    public void paidSucceedsAndServerCountsIt() throws Exception {
        BillingClient.setPaying(true);
        activity.pay(3);
        assertEquals("购买成功：3 朵花", awaitToast(1));

        new PayOrder().queryOrderFront();
        RecordedRequest last = null;
        // The count is read once before draining, so takeRequest never blocks; last ends as the
        // final request, from queryOrderFront.
        for (int i = server.web.getRequestCount(); i > 0; i--) {
            last = server.web.takeRequest();
        }
        assertEquals("/get_goods_report", last.getRequestUrl().encodedPath());
        assertEquals(1, server.paid(last.getRequestUrl().queryParameter("uid")));
    }

    @Test
    public void unreachableServerFailsOrder() throws Exception {
        server.web.shutdown();
        activity.pay(3);
        // The failure message is empty, which leaves the trailing space after the code.
        assertEquals("购买失败：-10001 ", awaitToast(1));
    }

    @Test
    public void refusedReportIsSentAgainAtNextPay() throws Exception {
        BillingClient.setPaying(true);
        SplashModel model = new SplashModel();
        model.getCfgInfo();
        GaPlay gaPlay = GaPlay.getInstance();
        new PayOrder();
        gaPlay.code = model.getCode(gaPlay.uid, "739209");
        String[] tokenAndTs = model.getUserATs("739209");
        // A token the server never issued makes it refuse the purchase report, so the paid
        // purchase stays held in billing.
        gaPlay.token = "token-not-issued";
        gaPlay.ts = tokenAndTs[1];
        String order = model.getGenerateOrder(gaPlay.code, tokenAndTs[0], "739209", tokenAndTs[1], "2")[0];
        final LinkedBlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
        new PayByOrange().startSDKPay(order, 200, new Callback.OnPayFinishListener() {
            @Override
            public void onSuccess(IParameter parameter) {
                codes.add(parameter.code);
            }

            @Override
            public void onFailed(IParameter parameter) {
                codes.add(parameter.code);
            }
        });
        // poll gives null after 10 s, and unboxing null fails the test with a
        // NullPointerException.
        assertEquals(200001, (int) codes.poll(10, TimeUnit.SECONDS));
        assertEquals(0, server.paid(gaPlay.uid));

        activity.pay(3);
        assertEquals("购买成功：3 朵花", awaitToast(1));
        // The next pay first reports the held purchase again, then pays its own, so two are
        // counted.
        assertEquals(2, server.paid(gaPlay.uid));
    }
}
