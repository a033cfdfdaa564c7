/*
 * Keeps a map from Google order number to a JSON string of consume info in shared preferences
 * under one key, plus two small helpers. Add and remove each read the whole map, change it and
 * write all of it back, and these methods synchronize on the singleton so such rounds do not
 * interleave within one process. A missing context means reads return an empty map and writes do
 * nothing.
 */
package com.ixtano.tsdk.osdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixtano.hc.u.SharedPreferencesUtil;
import com.ixtano.util.common.SOCommonUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OSDKUtils {
    private static OSDKUtils mInstance;

    public static OSDKUtils getInstance() {
        if (mInstance == null) {
            synchronized (OSDKUtils.class) {
                if (mInstance == null) {
                    mInstance = new OSDKUtils();
                }
            }
        }
        return mInstance;
    }

    private synchronized void saveGoogleOrderInfo(Context context, HashMap<String, String> orderInfoList) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferences sp = SharedPreferencesUtil.getInstance(context);
        // Stored without pretty formatting; apply writes to disk asynchronously, while the
        // preferences object already returns the new value.
        sp.edit().putString("google_order_info", JSON.toJSONString(orderInfoList, false)).apply();
    }

    /**
     * Keyed by order number, so a repeated order number replaces its earlier entry. Without a
     * usable context nothing is stored.
     */
    public synchronized void addGoogleOrderInfo(Context context, String orderNo, HashMap<String, String> consumeInfo) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        HashMap<String, String> orderInfoList = getGoogleOrderInfoList(context);
        // The consume info is stored as a nested JSON string, matching the String-to-String type
        // the reader parses back.
        orderInfoList.put(orderNo, JSON.toJSONString(consumeInfo));
        saveGoogleOrderInfo(context, orderInfoList);
    }


    public synchronized HashMap<String, String> getGoogleOrderInfoList(Context context) {
        HashMap<String, String> orderInfoList = new HashMap<>();
        if (!SOCommonUtil.hasContext(context)) {
            return orderInfoList;
        }
        SharedPreferences sp = SharedPreferencesUtil.getInstance(context);

        String infoStr = sp.getString("google_order_info", "");
        if (TextUtils.isEmpty(infoStr)) {
            return orderInfoList;
        }
        try {
            // Stored text that fails to parse is dropped and an empty map is returned, so the next
            // add would overwrite it with just the new entry.
            orderInfoList.putAll(JSON.parseObject(infoStr, new TypeReference<HashMap<String, String>>() {
            }));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return orderInfoList;
        }
    }

    /**
     * 检验当前是否为pc端系统
     *
     * @return true PC端 false android端
     */
    public boolean isPC(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
    }

    /**
     * 对商品ID的价格进行匹配
     */
    public String matchProductIDPrice(String productID) {
        // Takes the digits at the very end of the id: "coins_499" gives "499", while "gold99x" and
        // "pack" give an empty string.
        Pattern p = Pattern.compile("\\d+$");
        Matcher m = p.matcher(productID);
        if (m.find()) {
            return m.group();
        }
        return "";
    }

    /**
     * 移除指定的google订单消耗数据
     */
    public synchronized void removeGoogleOrderInfo(Context context, String orderNo) {
        // Writes back only when the order number was present, so an unknown one costs no write.
        HashMap<String, String> orderInfoList = getGoogleOrderInfoList(context);
        if (orderInfoList.containsKey(orderNo)) {
            orderInfoList.remove(orderNo);
            saveGoogleOrderInfo(context, orderInfoList);
        }
    }


}
