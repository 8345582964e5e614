/*
 * Accepts an order or a purchase report only with a code and token it issued itself, counts each
 * order id once under its ext value, and answers any refused or malformed request with status 0,
 * so a report with an unissued token stays unpaid.
 */
package payserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付服务器的替身（stand-in），不是真正的游戏服务器：跑在 OkHttp 的 MockWebServer 上，状态只在内存里。
 * 配置、code、token 和 ts、生成订单（body 用与客户端相同的占位密钥解密）、购买上报、已付订单数；
 * 其他请求回 status 0。每个请求打印一行和它的回答。
 */
public class PayServer extends Dispatcher {
    private static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";
    public final MockWebServer web = new MockWebServer();
    private final Set<String> codes = new HashSet<>();
    private final Set<String> tokens = new HashSet<>();
    private final Set<String> orders = new HashSet<>();
    private final Set<String> paidOrders = new HashSet<>();
    private final Map<String, Integer> paidCount = new HashMap<>();
    private int next;

    /** 在 port 上启动（0 为任意端口），返回配置地址 */
    public String start(int port) throws Exception {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        web.setDispatcher(this);
        web.start(port);
        return web.url("/config").toString();
    }

    /** uid 已付的订单数 */
    public synchronized int paid(String uid) {
        return paidCount.getOrDefault(uid, 0);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        Map<String, String> p = new HashMap<>();
        String answer;
        try {
            readParams(url, p);
            if ("POST".equals(request.getMethod())) {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ENCRYPT_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
                byte[] form = cipher.doFinal(Base64.getDecoder().decode(request.getBody().readUtf8()));
                readParams(HttpUrl.get("http://localhost/?" + new String(form, StandardCharsets.UTF_8)), p);
            }
            answer = answer(url.encodedPath().substring(1), p).toString();
        } catch (Exception e) {
            answer = "{\"status\":0}";
        }
        System.out.println("[pay server] " + request.getMethod() + " " + url.encodedPath() + " " + p + " -> " + answer);
        return new MockResponse().setBody(answer);
    }

    private static void readParams(HttpUrl url, Map<String, String> p) {
        for (String name : url.queryParameterNames()) {
            p.put(name, url.queryParameter(name));
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws Exception {
        JSONObject data = new JSONObject();
        boolean issued = codes.contains(p.get("code")) && tokens.contains(p.get("token"));
        switch (path) {
            case "config":
                for (String key : new String[]{"create_order", "get_code", "get_token_and_ts",
                        "android_huantv_callback", "get_goods_report", "android_google_callback"}) {
                    data.put(key, web.url("/" + key).toString());
                }
                return data;
            case "get_code":
                String code = "code" + ++next;
                codes.add(code);
                return ok(data.put("code", code));
            case "get_token_and_ts":
                String token = "token" + ++next;
                tokens.add(token);
                return ok(data.put("token", token).put("ts", "" + System.currentTimeMillis() / 1000));
            case "create_order":
                if (issued) {
                    int num = Integer.parseInt(p.get("goods_num"));
                    String order = "order" + ++next;
                    orders.add(order);
                    return ok(data.put("order", order).put("price", "" + num * 100).put("goods_name", num + "朵花"));
                }
                break;
            case "android_google_callback":
                String paid = p.get("cg_order_id");
                if (issued && orders.contains(paid) && paidOrders.add(paid)) {
                    paidCount.merge(p.get("ext"), 1, Integer::sum);
                    return ok(data);
                }
                break;
            case "get_goods_report":
                return ok(new JSONArray().put("" + paid(p.get("uid"))));
        }
        return new JSONObject().put("status", 0);
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("status", 1).put("data", data);
    }
}
