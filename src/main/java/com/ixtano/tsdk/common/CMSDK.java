/*
 * Singleton entry point that the host activity calls from its lifecycle callbacks. initHandler
 * stores the callback handler in Utils, and onActivityResult passes results straight to
 * MediaApiManager. onCreate and onNewIntent read the "type" and "open_id" extras and hand them to
 * setLocalMessage. That method turns them into a message key, adds it to the list persisted as
 * JSON under "osdk_cloud_message" and to OFloatMenuManager's in-memory list, then redraws the
 * float menu's red dot if the menu view exists.
 */
package com.ixtano.tsdk.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.mediaapi.MediaApiManager;

import java.util.HashMap;
import java.util.List;

public class CMSDK {
    private static CMSDK mInstance;

    /**
     * Public static map shared by every caller; nothing in this class reads or writes it.
     */
    public static HashMap<String, String> mLoginMap = new HashMap<>();

    public static CMSDK getInstance() {
        if (mInstance == null) {
            synchronized (CMSDK.class) {
                if (mInstance == null) {
                    mInstance = new CMSDK();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置CM回调handler
     * @param handler
     */
    public void initHandler(CMHandler handler) {
        Utils.setHandler(handler);
    }



    /**
     * 系统回调，转发给MediaApiManager
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SOLogUtil.d("HCSDK >>>>", "CMSDK onActivityResult()");
        MediaApiManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 系统回调 读取intent中的消息类型
     * @param act
     * @param intent
     */
    public void onCreate(Activity act, Intent intent) {
        SOLogUtil.d("HCSDK >>>>", "CMSDK onCreate()");
        if (intent != null) {
            // When the activity was started without these extras, both values are null and
            // setLocalMessage does nothing.
            String type = intent.getStringExtra("type");
            String id = intent.getStringExtra("open_id");
            setLocalMessage(type, id);
        }
    }

    /**
     * 系统回调 读取intent中的消息类型
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        SOLogUtil.d("HCSDK >>>>", "CMSDK onNewIntent()");
        if (intent != null) {
            String type = intent.getStringExtra("type");
            String id = intent.getStringExtra("open_id");
            setLocalMessage(type, id);
        }
    }

    /**
     * 按消息分类保存本地消息并刷新浮标红点
     * @param type
     * @param openID
     */
    public void setLocalMessage(String type, String openID) {
        SOLogUtil.d("HCSDK >>>>", "setLocalMessage type: " + type + " ; openID: " + openID);
        try {
            // Both the type and the open id must be non-empty; otherwise nothing is stored and no
            // red dot changes.
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(openID)) {

                String keyStr = "";
                // An unrecognised type leaves keyStr empty, so the key becomes the bare open id.
                switch (type) {
                    case "1":
                        // 客服消息
                        keyStr = "service";
                        break;

                    case "2":
                        // 修改密码消息
                        keyStr = "change_paw";
                        break;

                    case "3":
                        // 升级账号消息
                        keyStr = "upgrade_acc";
                        break;
                }

                // Example: type "2" with open id "abc" gives the key "abcchange_paw", so each
                // account keeps a separate entry per message category.
                String key = openID + keyStr;
                List<String> list = Utils.getInstance().getOFloatMessageTypeList();
                // Duplicates are skipped, so repeated messages of the same category for the same
                // account keep one entry.
                if (!list.contains(key)) {
                    list.add(key);
                }

                // The whole list is serialized and written back on every call, even when the key
                // was already present.
                SPUtil.getInstance().put("osdk_cloud_message", JSON.toJSONString(list));

                // The in-memory list used by the float menu is updated separately, so the red dot
                // reflects the new key without reloading from storage.
                if (!OFloatMenuManager.getInstance().getMessageTypeList().contains(key)) {
                    OFloatMenuManager.getInstance().getMessageTypeList().add(key);
                }

                // If the float menu view has not been created yet, only the two lists are updated
                // here.
                if (OFloatMenuManager.getInstance().getMenuView() != null) {
                    OFloatMenuManager.getInstance().getMenuView().refreshRedDot();
                }
            }
        } catch (Exception e) {
            // Any failure in the steps above is logged and swallowed, so the lifecycle callbacks
            // never throw from here.
            Log.d("HCSDK >>>>", "setLocalMessage Exception: " + e.getMessage());
        }
    }

}
