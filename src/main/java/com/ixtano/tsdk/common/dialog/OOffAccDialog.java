/*
 * Shows a dialog with a rounded web view that loads the account-deletion page named by the
 * config's off_url, with common params, app id and access token added as a query string. Events
 * from the page come back through one callback. Pay goes to HC. Logout and close dismiss the
 * dialog. Account deletion clears the saved last-login account, removes a guest user's local
 * record, then dismisses and logs out. initView builds the view from onCreate and again from
 * refreshView, so refreshView needs onCreate to have run first.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixtano.hc.c.HCWebCallBack;
import com.ixtano.hc.base.HC;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.v.RoundWebView;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.http.SORequestParams;

import java.util.HashMap;

/**
 * 账户注销
 */
public class OOffAccDialog extends Dialog {

    /**
     * Used to build views, read request params and start file-chooser activities for a result, so
     * it must stay a live Activity while the dialog is open.
     */
    private Activity mActivity;
    private RelativeLayout mRootLayout;
    /**
     * A new instance is made on every initView call, so getWebView returns the one currently
     * shown.
     */
    private RoundWebView mBaseWebView;

    public OOffAccDialog(Activity context) {
        // The dialog style is looked up by its name at runtime.
        super(context, SOCommonUtil.getRes4Sty(context, "OSDKDialog"));
        this.mActivity = context;
    }

    /**
     * 创建布局
     */
    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setFocusableInTouchMode(false);
        mRootLayout.setFocusable(false);
        mRootLayout.setClickable(true);
        // Taps that no child consumes reach this clickable root and close the dialog, so touching
        // the dimmed area outside the page dismisses it.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        LinearLayout contentLayout = new LinearLayout(mActivity);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        int systemHeight = SODensityUtil.getScreenHeight(mActivity);
        int systemWidth = SODensityUtil.getScreenWidth(mActivity);

        RelativeLayout.LayoutParams contentLayoutParams;

        // The box is taller than wide in portrait and wider than tall in landscape: 1080x1920
        // gives 972x1344, and 1920x1080 gives 1536x972.
        if (systemHeight > systemWidth) {
            contentLayoutParams = new RelativeLayout.LayoutParams(
                    (int) (systemWidth * 0.9), (int) (systemHeight * 0.7));
        } else {
            contentLayoutParams = new RelativeLayout.LayoutParams(
                    (int) (systemWidth * 0.8), (int) (systemHeight * 0.9));
        }
        contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        mBaseWebView = new RoundWebView(mActivity);

        RelativeLayout.LayoutParams webLayoutParams;

        webLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mBaseWebView.addWebEventListener(new HCWebCallBack() {
            @Override
            public void onGooglePay(RoleModel roleModel, HashMap<String, String> dataMap) {
                HC.getInstance().pay(mActivity, roleModel, dataMap);
            }

            @Override
            public void onLogout() {
                dismiss();
                HC.getInstance().logout();
            }

            @Override
            public void onOffAccount() {
                // The last-login account is cleared for every user, guest or not, before the
                // guest-only cleanup runs.
                Utils.getInstance().setLastTimeLoginAccount("");
                try {
                    UserModel userModel = HCUtils.getUserModel();
                    if (userModel != null) {
                        // Only guests get local cleanup: the guest account is unset, the user is
                        // taken out of the user list, the list is saved, and then guestDelete is
                        // called.
                        if (userModel.isGuest()) {
                            Utils.getInstance().setGuestAccount(null);
                            HCUtils.getUserModelList().remove(userModel);
                            Utils.getInstance().saveDevOverseaAccount(mActivity);
                            NetWorkUtils.getInstance().guestDelete(mActivity);
                        }
                    }
                } catch (Exception e) {
                }
                // Dismissal and logout run even when the cleanup above throws, because the catch
                // swallows the exception.
                dismiss();
                HC.getInstance().logout();
            }

            @Override
            public void onClose() {
                dismiss();
            }

            @Override
            public void onOpenFileChooser(Intent intent, int requestCode) {
                mActivity.startActivityForResult(intent, requestCode);
            }
        });

        // The URL stays empty if the config lookup throws, and the query string is still appended
        // below.
        String off_url = "";
        try {
            off_url = HCUtils.getConfigModel().getOff_url();
        } catch (Exception e) {
        }


        HashMap<String, String> tempMap = HCUtils.getCommonParams(mActivity);
        tempMap.put("app_id", HCUtils.getAppID());
        tempMap.put("accesstoken", HCUtils.getAccesstoken());
        SORequestParams requestParams = new SORequestParams(off_url, tempMap);

        off_url = off_url + (off_url.contains("?") ? "&" : "?") + requestParams.getParamsStr();

        mBaseWebView.initDefaultUrl(off_url);
        mBaseWebView.loadUrl(off_url);


        contentLayout.addView(mBaseWebView, webLayoutParams);

        mRootLayout.addView(contentLayout, contentLayoutParams);
        return mRootLayout;
    }

    public WebView getWebView() {
        return mBaseWebView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built here rather than in the constructor, so it is created once the dialog
        // itself is created.
        setContentView(initView());
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(this.mActivity, "OSDK_dialog_animation"));
    }

    /**
     * Back is ignored, so the dialog closes only by a backdrop tap or an event from the page.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Call this only after onCreate, because mRootLayout is set in initView. It rebuilds the whole
     * view and reloads the URL with fresh params. The earlier web view is destroyed once it is
     * taken off.
     */
    public void refreshView() {
        // The old views are detached before the old web view is destroyed and a new one is built.
        mRootLayout.removeAllViews();
        mBaseWebView.destroy();
        this.setContentView(initView());
    }

    @Override
    public void show() {
        try {
            // The system UI is hidden before showing. If either step throws, the error is only
            // logged and the dialog may stay hidden.
            SystemUiUtils.getInstance().hideSystemUi(OOffAccDialog.this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OOffAccDialog: " + e.getMessage());
        }
    }
}
