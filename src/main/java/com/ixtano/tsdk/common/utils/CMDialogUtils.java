/*
 * Holds the SDK's dialogs in static fields so that any caller can show, reuse or dismiss them
 * through one instance. The guest hint and user center show methods reuse the stored dialog when
 * the same activity asks again and build a new one otherwise. dismissAllDialog closes every dialog
 * field in one pass. The guest hint dialog chains random account creation into account
 * registration. The outer account upgrade dialog keeps its callback in a static field so that a
 * later dismiss call can report success.
 */
package com.ixtano.tsdk.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ixtano.hc.c.HCRandomAccountCallback;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.tsdk.common.callback.OAccUpgradeCallback;
import com.ixtano.tsdk.common.callback.ODialogCallBack;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.dialog.OAccUpgradeDialog;
import com.ixtano.tsdk.common.dialog.OBindHintDialog;
import com.ixtano.tsdk.common.dialog.OChangePawDialog;
import com.ixtano.tsdk.common.dialog.OForgotPawDialog;
import com.ixtano.tsdk.common.dialog.OGuestHintDialog;
import com.ixtano.tsdk.common.dialog.OLoginDialog;
import com.ixtano.tsdk.common.dialog.OPlatformLoginDialog;
import com.ixtano.tsdk.common.dialog.OReplenishPayDialog;
import com.ixtano.tsdk.common.dialog.OUserCenterDialog;
import com.ixtano.tsdk.common.dialog.OXiPuLoginDialog;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.toast.SOToastUtil;

public class CMDialogUtils {

    private static CMDialogUtils mInstance;
    /**
     * These fields are public, so other classes can set them. This class assigns only the guest
     * hint, user center and two upgrade dialogs, and dismissAllDialog covers each of the twelve.
     */
    public static OLoginDialog mOLoginDialog;
    public static OPlatformLoginDialog mOPlatformLoginDialog;
    public static OGuestHintDialog mGuestHintDialog;
    public static OXiPuLoginDialog mOXiPuLoginDialog;
    public static OChangePawDialog mOChangePawDialog;
    public static OForgotPawDialog mOForgotPawDialog;
    public static HCDialog mHcDialog;
    public static OUserCenterDialog mOUserCenterDialog;
    public static OAccUpgradeDialog mOAccUpgradeDialog;
    public static OAccUpgradeDialog mOutAccUpgradeDialog;
    public static OReplenishPayDialog mOReplenishPayDialog;
    public static OBindHintDialog mOBindHintDialog;
    /**
     * Callback of the most recent outer upgrade dialog. It is never cleared, so it stays set after
     * that dialog is gone.
     */
    private static OAccUpgradeCallback mOAccUpgradeCallback;

    public static CMDialogUtils getInstance(){
        if(mInstance == null ){
            synchronized (CMDialogUtils.class){
                if(mInstance == null ){
                    mInstance = new CMDialogUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Dismisses only when the dialog is not null. The field keeps its reference afterwards, which
     * lets the guest hint and user center show methods reuse a dismissed dialog.
     */
    private void dismissDialog(Dialog dialog){
        if (dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Dismisses each of the twelve dialog fields without clearing any of them.
     */
    public void dismissAllDialog() {
        dismissDialog(mOLoginDialog);
        dismissDialog(mGuestHintDialog);
        dismissDialog(mOXiPuLoginDialog);
        dismissDialog(mHcDialog);
        dismissDialog(mOForgotPawDialog);
        dismissDialog(mOChangePawDialog);
        dismissDialog(mOUserCenterDialog);
        dismissDialog(mOAccUpgradeDialog);
        dismissDialog(mOReplenishPayDialog);
        dismissDialog(mOBindHintDialog);
        dismissDialog(mOPlatformLoginDialog);
        dismissDialog(mOutAccUpgradeDialog);
    }

    public void showGuestHintDialog(final Activity activity, final CMHandler handler){
        // Built again when another activity asks, so the dialog, the registration and the handler
        // are that activity's. Later calls from the same activity only refresh and show it.
        if (CMDialogUtils.mGuestHintDialog == null || CMDialogUtils.mGuestHintDialog.getOwnerActivity() != activity){
            CMDialogUtils.mGuestHintDialog = new OGuestHintDialog(activity, new ODialogCallBack() {
                @Override
                public void onConfirm(final View view) {
                    // Confirming first requests a random user name and password, then registers
                    // that account using the original activity, the handler and the clicked view.
                    // A failure in either step only shows a toast, and a successful registration
                    // adds nothing here.
                    HCNetWorkUtils.getInstance().createRandomAccount(activity, new HCRandomAccountCallback() {
                        @Override
                        public void onSuccess(String userName, String password) {
                            NetWorkUtils.getInstance().doRegisterOverseaAccount(activity, userName, password, handler, view, new ONetWorkCallBack() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailure(String failMsg) {
                                    SOToastUtil.showShort(failMsg);
                                }
                            });
                        }

                        @Override
                        public void onFailed(String msg) {
                            SOToastUtil.showShort(msg);
                            SOLogUtil.d("HCSDK >>>>", "OSDK 匿名帐号生成失败: " + msg);
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
            CMDialogUtils.mGuestHintDialog.setOwnerActivity(activity);
        }else {
            mGuestHintDialog.refreshView();
        }
        mGuestHintDialog.show();
    }

    public void showUserCenterDialog(final Activity activity){
        // Same reuse rule: another activity gets a user center dialog of its own.
        if (CMDialogUtils.mOUserCenterDialog == null || CMDialogUtils.mOUserCenterDialog.getOwnerActivity() != activity){
            CMDialogUtils.mOUserCenterDialog = new OUserCenterDialog(activity);
            CMDialogUtils.mOUserCenterDialog.setOwnerActivity(activity);
        }else {
            mOUserCenterDialog.refreshView();
        }
        CMDialogUtils.mOUserCenterDialog.show();
    }

    public void showAccUpgradeDialog(Activity activity, boolean isAutoUpgrade, OTitleBackCallback callback){
        // A new dialog replaces the field on every call; one that is still showing is dismissed
        // first, so no dialog is left on screen out of the dismiss methods' reach.
        dismissAccUpgradeDialog();
        mOAccUpgradeDialog = new OAccUpgradeDialog(activity, isAutoUpgrade, callback);
        mOAccUpgradeDialog.show();
    }

    /**
     * Only dismisses; the field and the callback given to that dialog stay set.
     */
    public void dismissAccUpgradeDialog(){
        if (mOAccUpgradeDialog != null){
            mOAccUpgradeDialog.dismiss();
        }
    }

    public void showOutAccUpgradeDialog(Activity activity, boolean isAutoUpgrade, OAccUpgradeCallback callback){
        // Stored statically so dismissOutAccUpgradeDialog can report success later. An earlier
        // dialog still showing is dismissed first, with no success.
        dismissOutAccUpgradeDialog(false);
        CMDialogUtils.mOAccUpgradeCallback = callback;
        mOutAccUpgradeDialog = new OAccUpgradeDialog(activity, isAutoUpgrade, mOAccUpgradeCallback);
        mOutAccUpgradeDialog.show();
    }

    /**
     * Success is reported before the dialog is dismissed, and only when isSuccess is true. Because
     * the callback stays stored, each later call with true invokes it again, even after the dialog
     * has been dismissed.
     */
    public void dismissOutAccUpgradeDialog(boolean isSuccess){
        if (mOAccUpgradeCallback != null && isSuccess){
            mOAccUpgradeCallback.onSuccess();
        }
        if (mOutAccUpgradeDialog != null){
            mOutAccUpgradeDialog.dismiss();
        }
    }
}
