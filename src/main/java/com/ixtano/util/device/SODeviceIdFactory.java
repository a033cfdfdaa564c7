/*
 * Builds a device identifier from telephony IDs, the Android ID and Build fields, with a fallback
 * for each missing source, and combines them into a UUID string. Each lookup catches its own
 * exception, so a denied permission only leaves that value empty.
 */
package com.ixtano.util.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识获取工具
 * 
 */
public class SODeviceIdFactory
{
	public static final String TAG = "DeviceIdFactory";

	@SuppressLint({"NewApi", "MissingPermission"})
	public static String getDeviceId(Context context) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String tmDevice = "", tmSerial = "", androidId = "";
		try {
			tmDevice = tm.getDeviceId();
		}catch (Exception e){

		}
		try {
			tmSerial = tm.getSimSerialNumber();
		}catch (Exception e){

		}
		try {
			androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
		}catch (Exception e){

		}

		// isEmpty also covers a null return from the lookups above.
		if(TextUtils.isEmpty(tmDevice)){
			tmDevice = Build.DEVICE;
		}

		if(TextUtils.isEmpty(tmSerial)){
			tmSerial = Build.SERIAL;
			if(TextUtils.isEmpty(tmSerial) || "unknown".equals(tmSerial)){
				// When Build.SERIAL is empty or "unknown", the model and product name stand in for
				// the serial.
				tmSerial = "serial" + Build.MODEL + Build.PRODUCT;
			}
		}

		String deviceId = "";
		if(!TextUtils.isEmpty(androidId)){
			// Stripping zeros only decides which branch runs below; the UUID still hashes the
			// unstripped androidId.
			deviceId = androidId.replaceAll("0", "");
		}

		if(TextUtils.isEmpty(deviceId)){
			// A random UUID differs on every call, so this result does not repeat across calls.
			deviceId = UUID.randomUUID().toString();
		}else{
			// The high 64 bits come from the androidId hash. In the low 64 bits, the device hash
			// fills the upper half and the serial hash the lower half.
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
			deviceId = deviceUuid.toString();
		}

		return deviceId;
	}
}
