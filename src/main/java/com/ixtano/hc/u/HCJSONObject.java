/*
 * A JSONObject that reads strings with a fallback: a missing key or an empty value counts as
 * absent, and a JSONException also returns the default.
 */
package com.ixtano.hc.u;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HCJSONObject extends JSONObject {

	public HCJSONObject(String json) throws JSONException {
		super(json);
	}

	public String getStringDef(String key) {
		return getStringDef(key, "");
	}

	public String getCompareStringDef(String key, String compareKey, String compareValue) {
		return getCompareStringDef(key, compareKey, compareValue, "");
	}

	public String getCompareStringDef(String key, String compareKey, String compareValue, String defaultString) {
		try {
			// Example: {"type":"phone","num":"123"} with key "type", compareKey "num" and
			// compareValue "phone" gives "123", while "mail" gives the default. compareValue must
			// be non-null.
			return (has(key) && compareValue.equals(getString(key)) && has(compareKey) && !TextUtils.isEmpty(getString(compareKey)) ? getString(compareKey) : defaultString);
		} catch (JSONException e) {
			e.printStackTrace();
			return defaultString;
		}
	}

	public String getStringDef(String key, String defaultString) {
		try {
			return has(key) && !TextUtils.isEmpty(getString(key)) ? getString(key) : defaultString;
		} catch (JSONException e) {
			e.printStackTrace();
			return defaultString;
		}
	}

}
