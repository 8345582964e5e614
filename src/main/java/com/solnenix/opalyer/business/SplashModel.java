/*
 * Makes blocking HTTP calls for the payment flow: fetching endpoint configuration, an
 * authorization code, a token and timestamp pair, creating an order, querying order history and
 * reporting a purchase result. getCfgInfo fills the static OrgConfigPath endpoint fields that the
 * other methods read, so it must succeed before they can reach their URLs. Each signed request
 * joins key=value pairs in a fixed order, appends a key suffix and hashes the result with
 * LSign.getFileMD5. Each method catches exceptions and prints them, so callers see null, empty
 * values or a failure status instead of an exception. PayOrder calls these methods from a worker
 * thread.
 */
package com.solnenix.opalyer.business;

import android.text.TextUtils;

import com.solnenix.opalyer.network.data.DParamValue;
import com.solnenix.opalyer.network.data.UrlParam;
import com.solnenix.opalyer.network.orgokhttp.webfac.DefaultHttp;
import com.solnenix.opalyer.rbrs.utils.DeviceUtils;
import com.solnenix.opalyer.rbrs.utils.OrgConfigPath;
import com.solnenix.opalyer.rbrs.utils.TimeUtils;
import com.solnenix.opalyer.root.orglog.OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import main.box.logical.LSign;

import org.json.JSONObject;

public class SplashModel {
    private String TAG = SplashModel.class.getSimpleName();
    public SplashModel() {

    }

    /**
     * 拿取配置
     */
    public String  getCfgInfo(){
        // Stays null unless the request and every key lookup succeed; callers test it with
        // TextUtils.isEmpty, so "OK" means success.
        String result = null;
        HashMap<String, String> params = new HashMap<>();
        String resultJson = null;
        try {
            resultJson = new DefaultHttp().createGet()//
                    .url(OrgConfigPath.orgBaseUrl).setParam(params)//
                    .getResultSynBeString();
            // A null or malformed body makes the JSONObject constructor throw, and a missing key
            // makes getString throw; fields assigned before the failing key keep their new values.
            JSONObject jo = new JSONObject(resultJson);
            OrgConfigPath.pathGenerate = jo.getString("create_order");
            OrgConfigPath.pathGetCode = jo.getString("get_code");
            OrgConfigPath.pathGetUserATs  = jo.getString("get_token_and_ts");
            OrgConfigPath.pathNotify = jo.getString("android_huantv_callback");
            OrgConfigPath.pathQueryOrder = jo.getString("get_goods_report");
            OLog.d("-------SplashModel----getCfgInfo", "pathNotify  " + OrgConfigPath.pathNotify);
            OrgConfigPath.PayCallback = jo.getString("android_google_callback");
                result = "OK";
        } catch (Exception e) {
            e.printStackTrace();

        }

        return result;
    }
    /**
     * 获取code
     */
    public String getCode( String uid,String channel_id){
        String code = null;
        String plat_name = "google_play";
        // Integer division gives whole seconds, e.g. 1700000000999 / 1000 = 1700000000; the same
        // ts goes into both the params and the signed string.
        long ts = TimeUtils.getCurTimeMills() / 1000;
        List<DParamValue> paramValueList = new ArrayList<>();
        paramValueList.add(new DParamValue("alone", "android"));
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("time", ts + "");
        params.put("channel_id", channel_id);
        params.put("game_id", "347721");
        StringBuffer sb = new StringBuffer();
        // The signed string lists channel_id, game_id, time and uid with the same values put in
        // params; source, plat_name and paltform are added afterwards and are not part of the
        // signature.
        sb.append("channel_id="+channel_id+"&game_id=347721&time="+ts+"&uid="+uid);
        sb.append("YOUR_SIGN_KEY");
        String sign = LSign.getFileMD5(sb.toString());
        params.put("source",plat_name);
        params.put("plat_name",plat_name);
        params.put("paltform", "2");
        try {
            // post 请求方式
            params.put("sign", sign);
            // The express list carries the single pair alone=android alongside the regular params.
            String resultJson = new DefaultHttp().createPostEncrypt().url(OrgConfigPath.pathGetCode)
                    .setExpress(UrlParam.getHashValues(paramValueList)).setParam(params).getResultSynBeString();
                    OLog.i("------SplashModel--getCode---" , " getCode " + resultJson);

            JSONObject jo = new JSONObject(resultJson);
            // getInt throws when status is absent, which is caught, so code stays null both on a
            // non-1 status and on any parse error.
            if (jo.getInt("status") == 1) {
                JSONObject data = jo.getJSONObject("data");
                code = data.getString("code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 获取userATS
     */
    public String[] getUserATs(String channel_id){
        String token = null;
        String ts = null;
        long newTs = TimeUtils.getCurTimeMills() / 1000;
        // This list stays empty, so no extra express pairs are sent with this GET.
        List<DParamValue> paramValueList = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_id", channel_id);
        params.put("game_id", "347721");
        params.put("time", newTs + "");
        StringBuffer sb = new StringBuffer();
        // Signs channel_id, game_id and time in that order, matching the three entries in params.
        sb.append("channel_id="+channel_id+"&game_id=347721&time="+newTs);
        sb.append("YOUR_SIGN_KEY");
        String sign = LSign.getFileMD5(sb.toString());
        params.put("sign", sign);
        try {
            String resultJson = new DefaultHttp().createGet().url(OrgConfigPath.pathGetUserATs).setExpress(UrlParam.getHashValues(paramValueList)).setParam(params).getResultSynBeString();
         OLog.i("------SplashModel--getUserATs---" , " getUserATs");
            JSONObject jo = new JSONObject(resultJson);
            if (jo.getInt("status") == 1) {
                JSONObject data = jo.getJSONObject("data");
                token = data.getString("token");
                ts = data.getString("ts");
                return new String[]{token, ts};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 生成订单
     */
    public String[] getGenerateOrder(String code, String token,String channel_id,String ts,String goods_num){
        List<DParamValue> paramValueList = new ArrayList<>();
        paramValueList.add(new DParamValue("alone", "android"));
        HashMap<String, String> params = new HashMap<>();
        params.put("ts", ts);
        params.put("token", token);
        params.put("code", code);
        params.put("game_id", "347721");
        params.put("goods_id", "9999");
        params.put("goods_num",goods_num);
        params.put("channel_id",channel_id);
        params.put("channel_type", "2");
        StringBuffer sb = new StringBuffer();

        // Keys are appended in alphabetical order with the same values as params; ip_addr is added
        // after signing and is not covered by the sign.
        sb.append("channel_id="+channel_id);
        sb.append("&channel_type=2");
        sb.append("&code="+code);
        sb.append("&game_id=347721");
        sb.append("&goods_id=9999");
        sb.append("&goods_num="+goods_num);
        sb.append("&token="+token);
        // Unlike the other methods, the key suffix here is joined with an '&' separator.
        sb.append("&ts="+ts+"&YOUR_ORDER_SIGN_KEY");
        String sign = LSign.getFileMD5(sb.toString());

        // The ip_addr parameter carries the value from DeviceUtils.getdeviceId().
        params.put("ip_addr",DeviceUtils.getdeviceId());
        params.put("sign",sign);
        // Always returns this three-element array of order, price and goods_name; the entries stay
        // null when the status isn't 1 or any step throws.
        String[] s = new String[3];
        try {
            // post 请求方式

            String resultJson = new DefaultHttp().createPostEncrypt().url(OrgConfigPath.pathGenerate).setExpress(UrlParam.getHashValues(paramValueList)).setParam(params).getResultSynBeString();
            JSONObject jo = new JSONObject(resultJson);

            OLog.i("--------SplashModel--getGenerateOrder---" ,"----getGenerateOrder " +  jo);
            if (jo.getInt("status") == 1) {
                JSONObject data = jo.getJSONObject("data");
                s[0] = data.getString("order");
                s[1] = data.getString("price");
                s[2] = data.getString("goods_name");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
    /**
     * 查询历史订单
     */
    public String quertOrder(String uid,String channel_id){
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("plat_id", channel_id);
        params.put("goods_id", "1");
        params.put("gindex", "347721");

        List<DParamValue> paramValueList = new ArrayList<>();
        paramValueList.add(new DParamValue("uid", uid));
        paramValueList.add(new DParamValue("plat_id", channel_id));
        paramValueList.add(new DParamValue("goods_id", "1"));
        paramValueList.add(new DParamValue("gindex", "347721"));
        StringBuffer sb = new StringBuffer();
        // Signs uid, plat_id, goods_id and gindex in the same order as the express list, with the
        // same values as params.
        sb.append("uid="+uid+"&plat_id="+channel_id+"&goods_id=1&gindex=347721");
        sb.append("YOUR_SIGN_KEY");
        String sign = LSign.getFileMD5(sb.toString());
        try {
            // get 请求方式
            params.put("sign", sign);
            String resultJson = new DefaultHttp().createGet().url(OrgConfigPath.pathQueryOrder).setExpress(UrlParam.getHashValues(paramValueList)).setParam(params).getResultSynBeString();
            JSONObject jo = new JSONObject(resultJson);
            if (jo.getInt("status") == 1) {
                String dd = jo.getJSONArray("data").getString(0);
                if(!TextUtils.isEmpty(dd)){
                  Integer.valueOf(dd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 向服务器上报购买结果，成功返回1，失败返回2
     */
    public int sendServerNotry( String code, String token,String channel_id, String ts,String uid,String cgOreder,String googleOrder,int jiage,String googID){
        // Starts at 2 (failure) and becomes 1 only when the response status is 1, so network or
        // parse errors report 2.
        int status = 2;
        StringBuffer sb = new StringBuffer();
        sb.append("token="+token+"&ts="+ts+"&gindex=347721");
        sb.append("&cg_order_id="+cgOreder+"&trade_no="+googleOrder+"&ext="+uid);
        // coin_num uses integer division, e.g. jiage 1250 gives coin_num 12; the same value goes
        // into params on the next lines.
        sb.append("&plat_id="+channel_id+"&coin_num="+(jiage/100)+"&code="+code);

        sb.append("YOUR_SIGN_KEY");
        String sign = LSign.getFileMD5(sb.toString());
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("ts",ts);
        params.put("gindex", "347721");
        params.put("cg_order_id", cgOreder);
        params.put("trade_no",googleOrder);
        params.put("ext",uid);
        params.put("plat_id", channel_id);
        params.put("coin_num", ""+jiage/100);
        params.put("code", code);
        params.put("sign", sign);

        // goods_id, channel_type and total_fee are added after the sign is computed, so they are
        // sent but not signed.
        params.put("goods_id", "9999");
        params.put("channel_type", "2");

        params.put("total_fee",""+jiage);
        try {
        // PayCallback comes from the android_google_callback key read by getCfgInfo.
        String resultJson = new DefaultHttp().createGet().url(OrgConfigPath.PayCallback).setParam(params).getResultSynBeString();
            JSONObject jo = new JSONObject(resultJson);
            if (jo.getInt("status") == 1) {
                status = 1;
                OLog.d("DSDS","购买上报成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status != 1) {
            OLog.d("DSDS","购买上报失败");
        }
        return status;
    }
}
