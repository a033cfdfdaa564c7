/*
 * Shows an email account flow in one dialog made of three panels stacked in the same centered slot
 * of a RelativeLayout: sign-in, registration, and a confirm step for the emailed activation code.
 * Only one panel is visible at a time. Title back buttons, the register and next buttons, network
 * callbacks and onBackPressed move between panels by toggling visibility. Form fields are passed
 * as EditText views to NetWorkUtils, whose callbacks either toast the failure message or else
 * dismiss the dialog, swap panels or start the resend countdown. The views are built in onCreate
 * through initView, so the panel fields stay null until then, and refreshView rebuilds them from
 * scratch.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.callback.OPlatformCallback;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.common.utils.CountDownTimerUtils;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.common.view.EditIconOrClearLayout;
import com.ixtano.tsdk.common.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.toast.SOToastUtil;

/**
 * mOPlatformCallback hears only onCancel and onForgotPaw from this class; a successful sign-in or
 * registration just dismisses the dialog.
 */
public class OPlatformLoginDialog extends Dialog {

    /**
     * Sign-in panel. It is visible when the dialog opens, and it is the one shown after
     * refreshView because the new register and confirm panels start as GONE.
     */
    private LinearLayout mPlatformLoginLayout;
    /**
     * Container for all three panels; refreshView clears it before rebuilding.
     */
    private RelativeLayout mRootLayout;
    private Activity mActivity;
    private OPlatformCallback mOPlatformCallback;
    /**
     * Registration and activation-code panels; they share mRootLayout's centered slot with
     * mPlatformLoginLayout and are switched by visibility.
     */
    private LinearLayout mPlatformRegisterLayout, mPlatformConfirmLayout;

    private EditIconOrClearLayout mEmailLayout, mPawLayout;
    /**
     * Keep-password toggle, stored as the view's selected state and passed to emailLogin.
     */
    private ImageView mCheckBox;
    /**
     * Resend-code text on the confirm panel; startSendCodeTime disables it and appends a seconds
     * counter while a countdown runs.
     */
    private TextView mSendCodeHint;
    /**
     * At most one countdown at a time: startSendCodeTime cancels any earlier one, and dismiss
     * cancels the current one.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    public OPlatformLoginDialog(@NonNull Activity activity, OPlatformCallback oPlatformCallback) {
        // The theme is looked up by resource name through SOCommonUtil rather than by an R
        // constant.
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        this.mActivity = activity;
        this.mOPlatformCallback = oPlatformCallback;
    }

    /**
     * Builds the whole view tree and reassigns every view field, so a second call from refreshView
     * replaces the earlier views instead of reusing them.
     */
    private View initView() {

        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setFocusableInTouchMode(false);
        mRootLayout.setFocusable(false);
        mRootLayout.setClickable(true);

        mPlatformLoginLayout = new LinearLayout(mActivity);
        mPlatformLoginLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mPlatformLoginLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mPlatformLoginLayout.setOrientation(LinearLayout.VERTICAL);
        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);
        int height;
        int width;
        // Both branches size from the shorter screen side, so the dialog is the same in either
        // orientation; for example, 1080x2400 or 2400x1080 both give height 918 and width 864. A
        // square screen takes the else branch, which yields the same numbers.
        if (screenHeight > screenWidth) {
            //竖屏 以屏幕宽为准
            height = (int) (screenWidth * 0.85);
            width = (int) (screenWidth * 0.8);
        } else {
            //以当前屏幕高为准
            height = (int) (screenHeight * 0.85);
            width = (int) (screenHeight * 0.8);
        }
        // One params object places all three panels, so they overlap exactly in the centre.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(width, height);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPlatformLoginLayout.addView(new TitleView(mActivity)
                .setWidth(width)
                .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_platform_login"))
                .setTitleBackListener(new OTitleBackCallback() {
            @Override
            public void onCancel() {
                // Closing from the sign-in title ends the flow: the dialog is dismissed first,
                // then the host is told through onCancel, the same as pressing back on this panel.
                dismiss();
                mOPlatformCallback.onCancel();
            }
        }).build());

        //添加登录输入框
        mEmailLayout = new EditIconOrClearLayout(mActivity);
        mEmailLayout.setGravity(Gravity.CENTER_VERTICAL);
        mEmailLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        // Field size derives from the panel width. With width 864 the field is 734 px wide and 124
        // px tall (864 × 0.8 × 0.18 = 124.4, truncated). The top margin height / 14 is 65 px for
        // height 918.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width * 0.85), (int) ((width * 0.8 * 0.18)));
        layoutParams.topMargin = height / 14;
        mEmailLayout.setLayoutParams(layoutParams);
        mEmailLayout.setIcon(SOCommonUtil.getRes4Mip(mActivity, "o_icon_email"))
                .setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_email_hint"))
                .setIsShowClear(true)
                .setHeight((int) (width * 0.8 * 0.18))
                .build();

        mPlatformLoginLayout.addView(mEmailLayout);
        //添加输入密码框
        mPawLayout = new EditIconOrClearLayout(mActivity);
        mPawLayout.setGravity(Gravity.CENTER_VERTICAL);
        mPawLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams pawLayoutParam = new LinearLayout.LayoutParams((int) (width * 0.85), (int) ((width * 0.8 * 0.18)));
        // Smaller gap than above the email field: 918 / 18 = 51 px.
        pawLayoutParam.topMargin = height / 18;
        mPawLayout.setLayoutParams(pawLayoutParam);
        mPawLayout.setIcon(SOCommonUtil.getRes4Mip(mActivity, "o_icon_paw"))
                .setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_paw_hint"))
                .setIsShowClear(true)
                .setHeight((int) (width * 0.8 * 0.18))
                .setShowPawMode(true)
                .build();
        mPlatformLoginLayout.addView(mPawLayout);
        // Row holding the keep-password check, its label and the forgot-password link, as wide as
        // the fields.
        LinearLayout rLayout = new LinearLayout(mActivity);
        rLayout.setOrientation(LinearLayout.HORIZONTAL);
        rLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams keepPawParam = new LinearLayout.LayoutParams((int) (width * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT);
        rLayout.setLayoutParams(keepPawParam);

        mCheckBox = new ImageView(mActivity);
        // Defaults to checked; resetPlatformEdit later in initView overrides this from the saved
        // account when one exists.
        mCheckBox.setSelected(true);
        mCheckBox.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_forgot_check_selector"));

        LinearLayout.LayoutParams pawCheckParam = new LinearLayout.LayoutParams(SODensityUtil.dip2px(mActivity, 15), SODensityUtil.dip2px(mActivity, 15));
        pawCheckParam.leftMargin = SODensityUtil.dip2px(mActivity, 4);
        mCheckBox.setLayoutParams(pawCheckParam);
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBox.setSelected(!mCheckBox.isSelected());
            }
        });
        rLayout.addView(mCheckBox);

        TextView keepPawText = new TextView(mActivity);
        keepPawText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_keep_paw"));
        keepPawText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        keepPawText.setTextColor(Color.parseColor("#ACACAC"));
        keepPawText.setSingleLine();
        keepPawText.setLines(1);
        // Zero width with weight 2 on both the label and the link splits the space left after the
        // check box equally between them.
        LinearLayout.LayoutParams keepPawParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        keepPawParams.leftMargin = SODensityUtil.dip2px(mActivity, 4);
        keepPawParams.weight = 2;
        keepPawText.setLayoutParams(keepPawParams);
        // The label toggles the same check box, which gives a larger tap area.
        keepPawText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBox.setSelected(!mCheckBox.isSelected());
            }
        });
        rLayout.addView(keepPawText);

        TextView forgotPawText = new TextView(mActivity);
        forgotPawText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_forgot_paw"));
        forgotPawText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        forgotPawText.setTextColor(Color.parseColor("#ACACAC"));
        forgotPawText.setGravity(Gravity.RIGHT);
        int tapPadding = SODensityUtil.dip2px(mActivity, 15);
        // Padding on three sides enlarges the touch area, while zero right padding keeps the text
        // flush with the row's end.
        forgotPawText.setPadding(tapPadding, tapPadding, 0, tapPadding);
        LinearLayout.LayoutParams forgotPawParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        forgotPawParams.weight = 2;
        forgotPawText.setLayoutParams(forgotPawParams);
        rLayout.addView(forgotPawText);
        forgotPawText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses and hands the reset flow to the host through onForgotPaw.
                dismiss();
                mOPlatformCallback.onForgotPaw();
            }
        });
        mPlatformLoginLayout.addView(rLayout);

        // Button row for register and sign-in; each button has weight 1, so they share the row
        // equally after the margin.
        LinearLayout iLayout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams((int) (width * 0.85), (int) ((width * 0.8 * 0.18)));
        // 918 / 24 = 38 px; the resend hint reuses this value below as its top and bottom margin.
        layoutParam.topMargin = height / 24;
        iLayout.setLayoutParams(layoutParam);

        TextView registerText = new TextView(mActivity);
        registerText.setGravity(Gravity.CENTER);
        registerText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_register"));
        registerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        registerText.setTextColor(Color.parseColor("#97A0A8"));
        int editBgId = SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg");
        registerText.setBackground(Utils.getInstance().setRippleDrawable(mActivity, editBgId));
        LinearLayout.LayoutParams registerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        registerParams.weight = 1;
        iLayout.addView(registerText, registerParams);
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the registration panel by visibility only, so text typed into the
                // hidden sign-in fields stays in place.
                if (mPlatformRegisterLayout != null)
                    mPlatformRegisterLayout.setVisibility(View.VISIBLE);
                if (mPlatformLoginLayout != null)
                    mPlatformLoginLayout.setVisibility(View.GONE);
            }
        });

        TextView newLoginText = new TextView(mActivity);
        newLoginText.setGravity(Gravity.CENTER);
        newLoginText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_new_login"));
        newLoginText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        newLoginText.setTextColor(Color.parseColor("#FFFFFF"));
        int bgId = SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but");
        newLoginText.setBackground(Utils.getInstance().setRippleDrawable(mActivity, bgId));
        LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        // When HCUtils.isARLang is true the 8% gap goes on the button's right side, otherwise on
        // its left; width 864 gives 69 px.
        if (HCUtils.isARLang(mActivity)) {
            loginParams.rightMargin = (int) (width * 0.08);
        } else {
            loginParams.leftMargin = (int) (width * 0.08);
        }
        loginParams.weight = 1;
        iLayout.addView(newLoginText, loginParams);
        mPlatformLoginLayout.addView(iLayout);
        newLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the EditText views themselves, the clicked view and the keep-password
                // flag, so reading and checking the input is left to NetWorkUtils. On failure its
                // message is shown as a toast; on success the dialog only dismisses, with no call
                // to mOPlatformCallback from here.
                NetWorkUtils.getInstance().emailLogin(mActivity, mEmailLayout.getEditText(), mPawLayout.getEditText(), v, mCheckBox.isSelected(), new ONetWorkCallBack() {
                    @Override
                    public void onFailure(String msg) {
                        SOToastUtil.showShort(msg);
                    }

                    @Override
                    public void onSuccess() {
                        dismiss();
                    }
                });
            }
        });
        // Runs after the sign-in fields and check box exist but before the other panels are built,
        // so the saved email, password and keep flag fill the new fields.
        resetPlatformEdit();

        //注册界面
        mPlatformRegisterLayout = new LinearLayout(mActivity);
        mPlatformRegisterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mPlatformRegisterLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mPlatformRegisterLayout.setOrientation(LinearLayout.VERTICAL);
        mPlatformRegisterLayout.addView(new TitleView(mActivity)
                .setWidth(width)
                .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_platform_register"))
                .setTitleBackListener(new OTitleBackCallback() {
            // Back from registration returns to sign-in instead of closing the dialog.
            @Override
            public void onCancel() {
                if (mPlatformRegisterLayout != null)
                    mPlatformRegisterLayout.setVisibility(View.GONE);
                if (mPlatformLoginLayout != null)
                    mPlatformLoginLayout.setVisibility(View.VISIBLE);
            }
        }).build());

        //添加登录输入框
        final EditIconOrClearLayout registerEmailLayout = new EditIconOrClearLayout(mActivity);
        registerEmailLayout.setGravity(Gravity.CENTER_VERTICAL);
        registerEmailLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams registerEmailParams = new LinearLayout.LayoutParams((int) (width * 0.85), (int) ((width * 0.8 * 0.18)));
        registerEmailParams.topMargin = height / 14;
        registerEmailLayout.setLayoutParams(layoutParams);
        // No icon is set on this field, unlike the sign-in email field.
        registerEmailLayout.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_email_hint"))
                .setIsShowClear(true)
                .setHeight((int) (width * 0.8 * 0.18))
                .build();

        mPlatformRegisterLayout.addView(registerEmailLayout);
        //添加输入密码框
        final EditIconOrClearLayout registerPawLayout = new EditIconOrClearLayout(mActivity);
        registerPawLayout.setGravity(Gravity.CENTER_VERTICAL);
        registerPawLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams registerPawParams = new LinearLayout.LayoutParams((int) (width * 0.85), (int) ((width * 0.8 * 0.18)));
        registerPawParams.topMargin = height / 18;
        registerPawLayout.setLayoutParams(pawLayoutParam);
        registerPawLayout.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_set_paw_hint"))
                .setIsShowClear(true)
                .setHeight((int) (width * 0.8 * 0.18))
                .build();
        mPlatformRegisterLayout.addView(registerPawLayout);

        LinearLayout registerRuleLayout = new LinearLayout(mActivity);
        registerRuleLayout.setGravity(Gravity.CENTER_VERTICAL);
        registerRuleLayout.setOrientation(LinearLayout.HORIZONTAL);
        registerRuleLayout.setLayoutParams(keepPawParam);

        // Agreement check. It starts selected, and its state goes to sendEmailActivateCode from
        // both the next button and the resend hint.
        ImageView pawCheck = new ImageView(mActivity);
        pawCheck.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_forgot_check_selector"));
        pawCheck.setLayoutParams(pawCheckParam);
        pawCheck.setSelected(true);
        registerRuleLayout.addView(pawCheck);
        pawCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the clicked view's state; v is pawCheck itself.
                pawCheck.setSelected(!v.isSelected());
            }
        });

        TextView registerRuleCheck = new TextView(mActivity);
        registerRuleCheck.setGravity(Gravity.CENTER_VERTICAL);
        registerRuleCheck.setSingleLine();
        registerRuleCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 16));
        registerRuleCheck.setTextColor(Color.parseColor("#858585"));
        registerRuleCheck.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_rule_hint"));
        registerRuleCheck.setPadding(SODensityUtil.dip2px(mActivity, 4), SODensityUtil.dip2px(mActivity, 15), 0, SODensityUtil.dip2px(mActivity, 15));
        registerRuleCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint label toggles the agreement check, as the keep-password label does for
                // its box.
                pawCheck.setSelected(!pawCheck.isSelected());
            }
        });
        registerRuleLayout.addView(registerRuleCheck);


        TextView registerRule = new TextView(mActivity);
        registerRule.setGravity(Gravity.CENTER_VERTICAL);
        registerRule.setSingleLine();
        registerRule.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 16));
        registerRule.setTextColor(Color.parseColor("#5286FD"));
        registerRule.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_rule_click_hint"));
        registerRule.setPadding(SODensityUtil.dip2px(mActivity, 4), SODensityUtil.dip2px(mActivity, 15), 0, SODensityUtil.dip2px(mActivity, 15));
        registerRuleLayout.addView(registerRule);
        registerRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement address from HCUtils.getConfigModel in whichever app handles
                // ACTION_VIEW. Any exception, such as ActivityNotFoundException when no app can
                // handle it, is logged and the dialog stays as it is.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(HCUtils.getConfigModel().getAgreement()));
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    Log.e("HCSDK >>>>", "Exception :" + e.getMessage());
                }
            }
        });
        mPlatformRegisterLayout.addView(registerRuleLayout);
        TextView nextPageText = new TextView(mActivity);
        nextPageText.setGravity(Gravity.CENTER);
        nextPageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        nextPageText.setTextColor(Color.parseColor("#FFFFFF"));
        nextPageText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        int nextId = SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but");
        nextPageText.setBackground(Utils.getInstance().setRippleDrawable(mActivity, nextId));
        Utils.getInstance().setScaleLayout(nextPageText);
        LinearLayout.LayoutParams nextPageParams = new LinearLayout.LayoutParams((int) (width * 0.85), (int) ((width * 0.8 * 0.18)));
        nextPageText.setLayoutParams(nextPageParams);
        mPlatformRegisterLayout.addView(nextPageText);
        nextPageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests an activation code for the entered email and password along with the
                // agreement state. On success the other two panels hide, the confirm panel shows,
                // and the resend countdown starts so that a second request cannot be made right
                // away.
                NetWorkUtils.getInstance().sendEmailActivateCode(mActivity, registerEmailLayout.getEditText(), registerPawLayout.getEditText(), pawCheck.isSelected(), new ONetWorkCallBack() {
                    @Override
                    public void onFailure(String msg) {
                        SOToastUtil.showShort(msg);
                    }

                    @Override
                    public void onSuccess() {
                        if (mPlatformRegisterLayout != null)
                            mPlatformRegisterLayout.setVisibility(View.GONE);
                        if (mPlatformLoginLayout != null)
                            mPlatformLoginLayout.setVisibility(View.GONE);
                        if (mPlatformConfirmLayout != null)
                            mPlatformConfirmLayout.setVisibility(View.VISIBLE);
                        startSendCodeTime();
                    }
                });
            }
        });
        // Hidden until the register button is pressed.
        mPlatformRegisterLayout.setVisibility(View.GONE);

        //注册确认界面
        mPlatformConfirmLayout = new LinearLayout(mActivity);
        mPlatformConfirmLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mPlatformConfirmLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mPlatformConfirmLayout.setOrientation(LinearLayout.VERTICAL);
        mPlatformConfirmLayout.addView(new TitleView(mActivity)
                .setWidth(width)
                .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_platform_register"))
                .setTitleBackListener(new OTitleBackCallback() {
            // Back from confirm returns to the registration panel, whose fields still hold the
            // entered email and password.
            @Override
            public void onCancel() {
                if (mPlatformRegisterLayout != null)
                    mPlatformRegisterLayout.setVisibility(View.VISIBLE);
                if (mPlatformLoginLayout != null)
                    mPlatformLoginLayout.setVisibility(View.GONE);
                if (mPlatformConfirmLayout != null)
                    mPlatformConfirmLayout.setVisibility(View.GONE);
            }
        }).build());

        TextView confirmHint = new TextView(mActivity);
        confirmHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_register_hint"));
        confirmHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 22));
        confirmHint.setTextColor(Color.parseColor("#000000"));
        confirmHint.setGravity(Gravity.CENTER_VERTICAL);
        // Zero height with weight 1 lets the hint take all the vertical space not used by the
        // title, the button and the resend text.
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams((int) (width * 0.85), 0);
        hintParams.weight = 1;
        confirmHint.setLayoutParams(hintParams);
        mPlatformConfirmLayout.addView(confirmHint);

        TextView nextConfirmPage = new TextView(mActivity);
        nextConfirmPage.setGravity(Gravity.CENTER);
        nextConfirmPage.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        nextConfirmPage.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        nextConfirmPage.setTextColor(Color.parseColor("#FFFFFF"));
        int confirm = SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but");
        nextConfirmPage.setBackground(Utils.getInstance().setRippleDrawable(mActivity, confirm));
        Utils.getInstance().setScaleLayout(nextConfirmPage);
        // Reuses the registration next button's params, so both buttons have the same size.
        nextConfirmPage.setLayoutParams(nextPageParams);
        nextConfirmPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completes registration by reading the registration fields again at click time,
                // so edits made after going back to the registration panel are used. Success
                // dismisses; failure shows a toast.
                NetWorkUtils.getInstance().emailRegister(mActivity, registerEmailLayout.getEditText(), registerPawLayout.getEditText(), v, new ONetWorkCallBack() {
                    @Override
                    public void onFailure(String msg) {
                        SOToastUtil.showShort(msg);
                    }

                    @Override
                    public void onSuccess() {
                        dismiss();
                    }
                });
            }
        });
        mPlatformConfirmLayout.addView(nextConfirmPage);

        mSendCodeHint = new TextView(mActivity);
        mSendCodeHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_send_code_hint"));
        mSendCodeHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        mSendCodeHint.setTextColor(Color.parseColor("#878787"));
        int codePadding = SODensityUtil.fromPxWidth(mActivity, 20);
        mSendCodeHint.setPadding(codePadding, codePadding, codePadding, codePadding);
        LinearLayout.LayoutParams hintCodeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top and bottom margins equal the sign-in button row's gap, height / 24.
        hintCodeParams.topMargin = hintCodeParams.bottomMargin = layoutParam.topMargin;
        mSendCodeHint.setLayoutParams(hintCodeParams);
        mPlatformConfirmLayout.addView(mSendCodeHint);
        mSendCodeHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the code again with the current registration input. The countdown
                // restarts only on success, so a failed request leaves the link enabled.
                NetWorkUtils.getInstance().sendEmailActivateCode(mActivity, registerEmailLayout.getEditText(), registerPawLayout.getEditText(), pawCheck.isSelected(), new ONetWorkCallBack() {
                    @Override
                    public void onFailure(String msg) {
                        SOToastUtil.showShort(msg);
                    }

                    @Override
                    public void onSuccess() {
                        startSendCodeTime();
                    }
                });
            }
        });
        // Hidden until an activation-code request succeeds.
        mPlatformConfirmLayout.setVisibility(View.GONE);

        // Panels added later draw above earlier ones, but the visibility switches above keep
        // exactly one visible.
        mRootLayout.addView(mPlatformLoginLayout, relativeLayoutParams);
        mRootLayout.addView(mPlatformRegisterLayout, relativeLayoutParams);
        mRootLayout.addView(mPlatformConfirmLayout, relativeLayoutParams);
        return mRootLayout;
    }

    /**
     * Starts the one-minute resend countdown on mSendCodeHint; it is called after each successful
     * code request.
     */
    private void startSendCodeTime() {
        // Cancelling the previous timer keeps two countdowns from writing to the hint at once.
        if (mCountDownTimerUtils != null)
            mCountDownTimerUtils.cancel();
        // The base text is read once, so each tick rebuilds the label from it rather than
        // appending to the previous count.
        String hint = SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_send_code_hint");
        // Runs 59999 ms in 1000 ms steps. millisUntilFinished / 1000 is integer division, so 59999
        // shows (59) and 999 shows (0).
        mCountDownTimerUtils = new CountDownTimerUtils(59999L, 1000L, new CountDownTimerUtils.CallBackListener() {
            @Override
            public void onFinish() {
                // Re-enabling at the end lets the hint take clicks again, since a disabled view
                // does not deliver clicks.
                mSendCodeHint.setEnabled(true);
                mSendCodeHint.setText(hint);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                mSendCodeHint.setEnabled(false);
                mSendCodeHint.setText(hint + "(" + millisUntilFinished / 1000 + ")");
            }
        });
        mCountDownTimerUtils.start();
    }

    @Override
    public void onBackPressed() {
        // Mirrors the title back buttons: confirm goes to registration, registration goes to
        // sign-in, and sign-in dismisses and reports onCancel. It reads the panels without null
        // checks, so it relies on onCreate having built them.
        if (mPlatformConfirmLayout.getVisibility() == View.VISIBLE) {
            if (mPlatformRegisterLayout != null)
                mPlatformRegisterLayout.setVisibility(View.VISIBLE);
            if (mPlatformLoginLayout != null)
                mPlatformLoginLayout.setVisibility(View.GONE);
            if (mPlatformConfirmLayout != null)
                mPlatformConfirmLayout.setVisibility(View.GONE);
        } else if (mPlatformRegisterLayout.getVisibility() == View.VISIBLE) {
            if (mPlatformRegisterLayout != null)
                mPlatformRegisterLayout.setVisibility(View.GONE);
            if (mPlatformLoginLayout != null)
                mPlatformLoginLayout.setVisibility(View.VISIBLE);
        } else {
            dismiss();
            mOPlatformCallback.onCancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Touches outside do not close the dialog; closing goes through onBackPressed, the title
        // back buttons, the forgot-password link and the network success callbacks.
        setCancelable(false);
        Window window = getWindow();
        // Enter and exit animations come from a style looked up by name.
        window.setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    public void refreshView() {
        // Rebuilds every panel and returns to the sign-in panel. Text typed into the fields is
        // lost except for what resetPlatformEdit restores from the saved account. It needs
        // onCreate to have run, since mRootLayout is assigned there.
        mRootLayout.removeAllViews();
        setContentView(initView());
    }

    public void resetPlatformEdit() {
        // Fills the sign-in fields from the account saved in Utils, if any. The email is set only
        // when non-empty, while the password and keep flag are copied from the model as they are;
        // if the views do not exist yet, the null checks make the call do nothing.
        OPlatformKeepAccModel model = Utils.getInstance().getPlatformAccount();
        if (model != null) {
            if (!TextUtils.isEmpty(model.getEmail()) && mEmailLayout != null)
                mEmailLayout.setEditText(model.getEmail());
            if (mCheckBox != null)
                mCheckBox.setSelected(model.isKeepPaw());
            if (mPawLayout != null)
                mPawLayout.setEditText(model.getPaw());
        }
    }

    @Override
    public void show() {
        try {
            // System UI is hidden before showing. Any exception from either call is logged instead
            // of thrown, so the caller sees no failure.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OPlatformLoginDialog" + e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        // The resend countdown ends with the dialog, so it no longer holds or updates it.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        super.dismiss();
    }
}
