/*
 * Parses the server's JSON envelope and throws SOServertReturnErrorException with msg when errcode
 * is not "0"; otherwise it returns msg, the data text and errcode in that order.
 */
package com.ixtano.util.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回：{"errcode":0,"msg":"...","data":{...}} → {msg, data, errcode}
 */
public class SOJsonMapper {

    public static String[] fromJson(String json) throws JSONException, SOServertReturnErrorException {
        JSONObject object = new JSONObject(json);
        // A missing errcode counts as success, and optString turns a numeric 0 into "0" as well.
        String errcode = object.optString("errcode", "0");
        String msg = object.optString("msg");
        if (!"0".equals(errcode)) {
            throw new SOServertReturnErrorException(msg);
        }
        // A missing data key gives the text "null", not a Java null.
        return new String[]{msg, object.optString("data", "null"), errcode};
    }
}
