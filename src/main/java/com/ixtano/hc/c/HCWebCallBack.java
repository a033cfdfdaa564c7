/*
 * Each method answers one action raised from a web page. onOpenFileChooser passes the Intent and
 * request code that the host is to start the chooser with.
 */
package com.ixtano.hc.c;

import android.content.Intent;

import com.ixtano.hc.m.RoleModel;

import java.util.HashMap;

/**
 * 网页中 kwsdk:// 协议触发的事件
 */
public interface HCWebCallBack {

   void onGooglePay(RoleModel roleModel, HashMap<String, String> dataMap);

   void onLogout();

   void onOffAccount();

   void onClose();

   void onOpenFileChooser(Intent intent, int requestCode);
}
