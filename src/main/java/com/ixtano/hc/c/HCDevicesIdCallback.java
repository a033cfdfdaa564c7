package com.ixtano.hc.c;

/**
 * Callback that receives the device id as a string.
 */
public interface HCDevicesIdCallback {

   /**
    * 得到设备id
    *
    * @param deviceId
    */
   void onDeviceId(String deviceId);
}
