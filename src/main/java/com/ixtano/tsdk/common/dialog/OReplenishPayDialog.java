/*
 * Shows a dialog with a transparent, rounded web view that loads the repay model's open_url, with
 * common params, app id and access token appended as a query string. Page events come back through
 * one callback. Pay goes to HC. Logout dismisses and logs out. Account deletion is ignored, and
 * close runs the repay hand-off noted in onClose. The dialog cannot be cancelled: back does
 * nothing and the backdrop has no listener, so only the page can close it. initView runs from
 * onCreate and again from refreshView.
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
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.v.RoundWebView;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.http.SORequestParams;

import java.util.HashMap;

public class OReplenishPayDialog extends Dialog {
    /**
     * Used to build views, read params and start file-chooser activities for a result.
     */
    private Activity mActivity;
    private RelativeLayout mRootLayout;
    /**
     * A new instance is made on each initView call.
     */
    private RoundWebView mBaseWebView;

    public OReplenishPayDialog(Activity context) {
        super(context, SOCommonUtil.getRes4Sty(context, "OSDKDialog"));
        this.mActivity = context;
    }

    private View initView() {
        this.mRootLayout = new RelativeLayout(this.mActivity);
        this.mRootLayout.setFocusableInTouchMode(false);
        this.mRootLayout.setFocusable(false);
        // The root is clickable but has no listener, so taps outside the content are consumed
        // without closing the dialog.
        this.mRootLayout.setClickable(true);

        LinearLayout contentLayout = new LinearLayout(this.mActivity);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        int systemHeight = SODensityUtil.getScreenHeight(this.mActivity);
        int systemWidth = SODensityUtil.getScreenWidth(this.mActivity);

        RelativeLayout.LayoutParams contentLayoutParams;

        // Both branches size from the shorter screen side, so the box is the same in either
        // orientation: 1080x1920 or 1920x1080 both give 864x918.
        if (systemHeight > systemWidth) {
            contentLayoutParams = new RelativeLayout.LayoutParams(
                    (int) (systemWidth * 0.8), (int) (systemWidth * 0.85));
        } else {
            contentLayoutParams = new RelativeLayout.LayoutParams(
                    (int) (systemHeight * 0.8), (int) (systemHeight * 0.85));
        }
        contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mBaseWebView = new RoundWebView(this.mActivity);
        // Color 0 is fully transparent, so any area the page does not paint shows what lies behind
        // it.
        mBaseWebView.setBackgroundColor(0);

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

            // Account-deletion events from this page have no effect.
            @Override
            public void onOffAccount() {

            }

            @Override
            public void onClose() {
                // The dialog is dismissed first. Then the repay model's is_open flag is set to 0
                // and CMHandler.LOGIN_SUCCESS is posted to the shared handler.
                dismiss();
                Utils.getInstance().getRepayModel().setIs_open(0);
                Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
            }

            @Override
            public void onOpenFileChooser(Intent intent, int requestCode) {
                mActivity.startActivityForResult(intent, requestCode);
            }
        });
        // The repay model is used here without a null check, so one must exist before the view is
        // built.
        String open_url = Utils.getInstance().getRepayModel().getOpen_url();

        HashMap<String, String> tempMap = HCUtils.getCommonParams(mActivity);
        tempMap.put("app_id", HCUtils.getAppID());
        tempMap.put("accesstoken", HCUtils.getAccesstoken());
        SORequestParams requestParams = new SORequestParams(open_url, tempMap);

        open_url = open_url + (open_url.contains("?") ? "&" : "?") + requestParams.getParamsStr();

        // The default URL is recorded before the page starts loading.
        mBaseWebView.initDefaultUrl(open_url);
        mBaseWebView.loadUrl(open_url);

        contentLayout.addView(mBaseWebView, webLayoutParams);
        this.mRootLayout.addView(contentLayout, contentLayoutParams);

        return this.mRootLayout;
    }

    public WebView getWebView() {
        return this.mBaseWebView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Together with the empty onBackPressed, this blocks every dismissal from outside the
        // page.
        setCancelable(false);
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(this.mActivity, "OSDK_dialog_animation"));
    }

    /**
     * Call this only after onCreate, because mRootLayout is set in initView. The URL is rebuilt
     * with a fresh access token. The earlier web view is destroyed once it is taken off.
     */
    public void refreshView() {
        this.mRootLayout.removeAllViews();
        // The old web view is destroyed only after it has been removed from the root.
        this.mBaseWebView.destroy();
        this.setContentView(initView());
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void show() {
        try {
            // The system UI is hidden before showing. If this fails, the error is logged and the
            // dialog is not shown.
            SystemUiUtils.getInstance().hideSystemUi(OReplenishPayDialog.this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OReplenishPayDialog" + e.getMessage());
        }
    }
}
