/*
 * Builds its layout in code. initView makes a card sized from the shorter side of the screen,
 * holding a title, two EditIconOrClearLayout fields and a login button, and onCreate installs it
 * as the content. The login button's listener reads both fields at click time and checks them
 * before calling back. refreshView rebuilds everything from scratch. show applies the immersive
 * flags to this window first, and logs and swallows any failure.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.callback.OLoginUserCallBack;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.common.view.EditIconOrClearLayout;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.toast.SOToastUtil;

/**
 * User name and password login used when no third-party SDK is switched on. The login button
 * hands both fields to onLogin; the dialog stays open until a successful login dismisses every
 * dialog. The back key does not close it.
 */
public class OXiPuLoginDialog extends Dialog {

    private Activity mActivity;
    private OLoginUserCallBack mOLoginUserCallBack;

    /*界面参数*/
    private RelativeLayout mRootLayout;

    public OXiPuLoginDialog(Activity activity, OLoginUserCallBack loginUserCallBack) {
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        // The activity is kept because initView builds views and resolves localized strings with
        // it on every rebuild.
        this.mActivity = activity;
        this.mOLoginUserCallBack = loginUserCallBack;
    }

    /*初始化*/
    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        // The root is clickable, so taps on the area around the card are consumed by the root.
        mRootLayout.setClickable(true);

        LinearLayout contentLayout = new LinearLayout(mActivity);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        //按屏幕较短的一边计算弹窗大小
        int shortSide = Math.min(SODensityUtil.getScreenWidth(mActivity), SODensityUtil.getScreenHeight(mActivity));
        // Example: on a 1080 x 2340 screen the short side is 1080, which gives a card 864 by 918.
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams((int) (shortSide * 0.8), (int) (shortSide * 0.85));
        parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        int pWidth = parentParams.width;
        int pHeight = parentParams.height;
        int itemW = (int) (pWidth * 0.85);
        // Fields here are a little taller than the guest hint's buttons: 864 * 0.8 * 0.18 = 124.4,
        // which is truncated to 124, with itemW 734.
        int gameEdtH = (int) (pWidth * 0.8 * 0.18);

        TextView title = new TextView(mActivity);
        title.setGravity(Gravity.CENTER);
        title.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_title_login"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        title.setTextColor(Color.parseColor("#000000"));
        // The title row is a fifth of the card width, which is 172 px in the example.
        contentLayout.addView(title, new LinearLayout.LayoutParams(itemW, pWidth / 5));

        //用户名
        final EditIconOrClearLayout userNameEdit = new EditIconOrClearLayout(mActivity);
        userNameEdit.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams userNameNP = new LinearLayout.LayoutParams(itemW, gameEdtH);
        // In the example, the gap above the name field is 918 / 14 = 65 px.
        userNameNP.topMargin = pHeight / 14;
        // The params are set on the view itself, so the plain addView below keeps them.
        userNameEdit.setLayoutParams(userNameNP);
        // The setters chain, and build() closes the chain once the hint, clear button and height
        // have been set.
        userNameEdit.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_hint_username"))
                .setIsShowClear(true)
                .setHeight(gameEdtH)
                .build();
        contentLayout.addView(userNameEdit);

        //密码
        final EditIconOrClearLayout pawEdit = new EditIconOrClearLayout(mActivity);
        pawEdit.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams pawNP = new LinearLayout.LayoutParams(itemW, gameEdtH);
        // In the example, the gap above the password field is 918 / 18 = 51 px.
        pawNP.topMargin = pHeight / 18;
        pawEdit.setLayoutParams(pawNP);
        // This field differs from the name field only by setShowPawMode(true).
        pawEdit.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_paw_hint"))
                .setIsShowClear(true)
                .setHeight(gameEdtH)
                .setShowPawMode(true)
                .build();
        contentLayout.addView(pawEdit);

        //登录
        TextView loginBtn = new TextView(mActivity);
        loginBtn.setGravity(Gravity.CENTER);
        loginBtn.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_new_login"));
        loginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        loginBtn.setTextColor(Color.parseColor("#FFFFFF"));
        loginBtn.setBackground(Utils.getInstance().setRippleDrawable(mActivity,
                SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but")));
        Utils.getInstance().setScaleLayout(loginBtn);
        LinearLayout.LayoutParams loginNP = new LinearLayout.LayoutParams(itemW, gameEdtH);
        // In the example, the gap above the button is 918 / 10 = 91 px, the largest gap in the
        // card.
        loginNP.topMargin = pHeight / 10;
        contentLayout.addView(loginBtn, loginNP);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields are refused here with their hint, the rest goes to the callback.
                if (TextUtils.isEmpty(userNameEdit.getEditText())) {
                    // The name is checked first, so when both fields are empty only the name hint
                    // is shown.
                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_hint_username"));
                } else if (TextUtils.isEmpty(pawEdit.getEditText())) {
                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_paw_hint"));
                } else {
                    // The values are passed exactly as read. Whitespace-only input is not empty to
                    // TextUtils.isEmpty, so it reaches the callback, and a null callback would
                    // throw here.
                    mOLoginUserCallBack.onLogin(userNameEdit.getEditText(), pawEdit.getEditText());
                }
            }
        });

        mRootLayout.addView(contentLayout, parentParams);
        return mRootLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class does not override onBackPressed. The default handler cancels only cancelable
        // dialogs, so the back key leaves this one open.
        setContentView(initView());
        // 登录前不可关闭
        setCancelable(false);
        // The window animation is set in onCreate, after the content view is installed.
        this.getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    /**
     * Rebuilds the content, which clears both fields. Only usable after onCreate.
     */
    public void refreshView() {
        // initView creates a new root with sizes recomputed from the current screen, so a rebuild
        // after rotation resizes the card.
        mRootLayout.removeAllViews();
        setContentView(initView());
    }

    @Override
    public void show() {
        try {
            // The flags go on this dialog's own window before super.show. Any exception is logged
            // and swallowed instead of reaching the caller.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OXiPuLoginDialog" + e.getMessage());
        }
    }
}
