/*
 * Handles Firebase Cloud Messaging callbacks. A data message that carries both the type and
 * open_id keys is passed to CMSDK.setLocalMessage. Each refreshed token is uploaded through
 * NetWorkUtils, using the activity that HCUtils.getActivity() returns.
 */
package com.ixtano.tsdk.common.service;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.util.log.SOLogUtil;

/**
 * Firebase Cloud Messaging
 */
public class HCFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        try {
            Log.d("HCSDK >>>>", "onMessageReceived()");
            // Both keys must be present. A message that lacks either one is only logged, so
            // setLocalMessage never gets half a pair.
            if (message.getData() != null && message.getData().containsKey("type") && message.getData().containsKey("open_id")) {
                String content_type = message.getData().get("type");
                String open_id = message.getData().get("open_id");
                CMSDK.getInstance().setLocalMessage(content_type, open_id);
            } else {
                SOLogUtil.d("HCSDK >>>>", "message data is null || no containKey [type,open_id]");
            }
        } catch (Exception e) {
            // Any failure in reading or forwarding the data is logged and swallowed, so the
            // callback still returns normally.
            Log.d("HCSDK >>>>", "onMessageReceived Exception: " + e.getMessage());

        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // The full token is written to the debug log before it is uploaded.
        Log.d("HCSDK >>>>", "Refreshed token: " + token);

        /**
         * Firebase访问令牌变更后上传到服务器
         */
        NetWorkUtils.getInstance().uploadFirebaseToken(HCUtils.getActivity(), token);
    }

}
