/*
 * Lazily creates one ISDK with double-checked locking and hands the same object to every caller.
 * createSDK maps the configured type to a class name, and only TYPE_OSDK is known. It then fetches
 * that class's existing singleton through its static getInstance by reflection.
 */
package com.ixtano.hc.base;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.log.SOLogUtil;

/**
 * 游戏调用SDK的入口：按配置的SDK类型（meta-data hc_sdk_type）交出对应渠道SDK的单例
 */
public class HC {

	private static ISDK mSDK;

	/**
	 * @return 当前SDK类型的 ISDK，与渠道SDK自身 getInstance() 返回的是同一个对象；类型未知时为 null
	 */
	public static ISDK getInstance() {
		if (mSDK == null) {
			synchronized (HC.class) {
				if (mSDK == null) {
					// A null result is never kept, so while the type is unknown or creation fails,
					// every call repeats the lookup and returns null again.
					mSDK = createSDK(HCUtils.getSDKType());
				}
			}
		}
		return mSDK;
	}

	private static ISDK createSDK(int sdkType) {
		String className = null;
		if (sdkType == HCConfigInfo.TYPE_OSDK) {
			className = HCConfigInfo.OSDK;
		}
		if (className == null) {
			SOLogUtil.e("HCSDK >>>>", "HC unknown sdk type: " + sdkType);
			return null;
		}
		try {
			// 渠道SDK是静态单例，取它的 getInstance()，不另建新对象
			return (ISDK) Class.forName(className).getMethod("getInstance").invoke(null);
		} catch (Exception e) {
			// Any reflection failure is logged and answered with null: a missing class or method,
			// an exception thrown by getInstance, or a result that is not an ISDK.
			SOLogUtil.e("HCSDK >>>>", "HC create " + className + " Exception: " + e.getMessage());
			return null;
		}
	}
}
