/*
 * Creates an instance of a named class through its no-argument constructor, turning any failure
 * into null.
 */
package com.ixtano.hc.base;

import com.ixtano.util.log.SOLogUtil;

/**
 * 按类名创建对象，用于加载可选的渠道、广告模块
 */
public class TFactory {

	/**
	 * @param className 完整类名
	 * @return 该类的新实例（无参构造）；类不存在或创建失败时返回 null
	 */
	public static Object newInstance(String className) {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Throwable e) {
			// Catches Throwable, so linkage errors also yield null. The failure is logged only at
			// debug level.
			SOLogUtil.d("HCSDK >>>>", "TFactory newInstance() " + className + " failed: " + e);
			return null;
		}
	}
}
