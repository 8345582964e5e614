/*
 * Chained setters configure one request and getResultSynBeString sends it, blocking until the
 * whole body is read as a String; choose the mode with createGet or createPostEncrypt before
 * sending.
 */
package com.solnenix.opalyer.network.orgokhttp.webfac;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 基于 OkHttp 的同步请求：GET 的参数都在 url 上；加密 POST 的 express 参数在 url 上，其余参数 AES 加密后放在 body 里。
 */
public class DefaultHttp {
    /**
     * PayServer decrypts with the same key and cipher settings, so change both together; the UTF-8
     * bytes must be 16, 24 or 32 long or cipher.init throws.
     */
    private static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Starts false, so without a create call the request is a plain GET.
     */
    private boolean encrypt;
    private String url;
    private Map<String, String> params;
    private Map<String, String> express;

    public DefaultHttp createGet() {
        encrypt = false;
        return this;
    }

    public DefaultHttp createPostEncrypt() {
        encrypt = true;
        return this;
    }

    public DefaultHttp url(String url) {
        this.url = url;
        return this;
    }

    public DefaultHttp setParam(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public DefaultHttp setExpress(Map<String, String> express) {
        this.express = express;
        return this;
    }

    public String getResultSynBeString() throws Exception {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        addAll(urlBuilder, express);
        Request.Builder request = new Request.Builder();
        if (encrypt) {
            // Throwaway localhost url used only to form-encode params, e.g. goods_num=3 and uid=a
            // b become goods_num=3&uid=a%20b; params must be non-empty, since encodedQuery() is
            // null without parameters.
            HttpUrl.Builder form = new HttpUrl.Builder().scheme("http").host("localhost");
            addAll(form, params);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ENCRYPT_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] body = cipher.doFinal(form.build().encodedQuery().getBytes(StandardCharsets.UTF_8));
            request.post(RequestBody.create(MediaType.get("text/plain"), Base64.getEncoder().encodeToString(body)));
        } else {
            addAll(urlBuilder, params);
        }
        // The HTTP status is not checked, so an error reply's body is returned like any other;
        // network failures throw.
        try (Response response = client.newCall(request.url(urlBuilder.build()).build()).execute()) {
            return response.body().string();
        }
    }

    private static void addAll(HttpUrl.Builder builder, Map<String, String> values) {
        if (values != null) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
    }
}
