/*
 * Collects key/value pairs into a HashMap; a repeated key keeps its last value and list order is
 * lost.
 */
package com.solnenix.opalyer.network.data;

import java.util.HashMap;
import java.util.List;

public class UrlParam {
    /**
     * 参数列表转成 url 上的参数
     */
    public static HashMap<String, String> getHashValues(List<DParamValue> values) {
        HashMap<String, String> map = new HashMap<>();
        for (DParamValue v : values) {
            map.put(v.key, v.value);
        }
        return map;
    }
}
