/*
 * Builds, entirely in code, a modal dialog for upgrading the current account by binding it to
 * another sign-in method. Up to four full-size panels are stacked in one RelativeLayout and
 * switched by visibility rather than replaced. The main panel lists bind rows from the configured
 * upgrade sequence, and an optional more panel holds the entries past the first three. The email
 * bind panel sends the email and password through sendEmailBindPlatform; on success the confirm
 * panel appears with a resend link under a roughly one-minute countdown, and its next button calls
 * bindPlatform with the same fields. Guests start on the main panel, while other accounts start on
 * the email bind panel, which covers it.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.callback.OAccUpgradeCallback;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.tsdk.common.utils.CountDownTimerUtils;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.common.view.EditIconOrClearLayout;
import com.ixtano.tsdk.common.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.List;

public class OAccUpgradeDialog extends Dialog {

    private Activity mActivity;
    /**
     * True when the user model's account type is exactly "guest" at construction. It decides the
     * starting panel, whether the email field is prefilled, and whether backing out of the email
     * bind panel closes the dialog or returns to the main panel.
     */
    private boolean isGuest;
    private LinearLayout mLayout;
    /**
     * Panel size in pixels, set by initView from the shorter screen side and reused for every
     * panel, menu row and margin; both are zero until initView runs.
     */
    private int layoutWidth;
    private int layoutHeight;
    private TextView mSendCodeHint;
    /**
     * The only resend countdown: startSendCodeTime cancels any earlier one before replacing it and
     * dismiss cancels it, so one timer at most writes to mSendCodeHint.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    private OAccUpgradeCallback mOAccUpgradeCallback;
    /**
     * When false, a successful bind also posts CMHandler.LOGIN_SUCCESS to the shared handler
     * before the upgrade callback runs.
     */
    private boolean mIsLoginSuccess;
    /**
     * Panels switched by visibility. mMoreLayout stays null unless Utils reports isMoreLogin,
     * which is why each access to it is null-checked.
     */
    private LinearLayout mEmailBindLayout;
    private LinearLayout mEmailConfirmLayout;
    private LinearLayout mMoreLayout;

    /**
     * Set only by the second constructor. It is fired on the exits that are not a successful bind:
     * the close icon, the back key, and the email bind panel's back button for non-guests.
     */
    private OTitleBackCallback mOTitleBackCallback;


    /**
     * Used when the caller wants to hear about a successful bind; mOTitleBackCallback stays null,
     * so closing without binding reports nothing to the caller. getAccount_type() must not return
     * null here, because equals is called on it directly.
     */
    public OAccUpgradeDialog(Activity context, boolean isLoginSuccess, OAccUpgradeCallback oAccUpgradeCallback) {
        super(context, SOCommonUtil.getRes4Sty(context,"OSDKDialog"));
        mActivity = context;
        mIsLoginSuccess = isLoginSuccess;
        mOAccUpgradeCallback = oAccUpgradeCallback;

        if (HCUtils.getUserModel().getAccount_type().equals("guest")) {
            isGuest = true;
        } else {
            isGuest = false;
        }
    }

    /**
     * Used when the caller wants to hear about cancellation; mOAccUpgradeCallback stays null, so a
     * successful bind reports only through the LOGIN_SUCCESS message, and that only when the user
     * was not already logged in.
     */
    public OAccUpgradeDialog(Activity context,boolean isLoginSuccess, OTitleBackCallback oTitleBackCallback) {
        super(context,SOCommonUtil.getRes4Sty(context,"OSDKDialog"));

        mActivity = context;
        mIsLoginSuccess = isLoginSuccess;
        mOTitleBackCallback = oTitleBackCallback;

        if (HCUtils.getUserModel().getAccount_type().equals("guest")) {
            isGuest = true;
        } else {
            isGuest = false;
        }
    }

    /**
     * Builds one menu row of icon plus label, sized from the width and height passed in rather
     * than from its parent, with its ripple background and scaling taken from the shared Utils
     * instance.
     */
    private LinearLayout getMenuLayout(int width, int height, int backgroundRes, int iconRes, int textColor, String title){
        LinearLayout linearLayout = new LinearLayout(mActivity);
        Utils.getInstance().setScaleLayout(linearLayout);

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackground(Utils.getInstance().setRippleDrawable(mActivity, backgroundRes));
        // Example: width 864 gives a row 691 px wide and 110 px tall with a 55 px square icon, and
        // height 918 gives a 45 px top margin.
        int line_width = (int) (width * 0.8);
        int line_height = (int) (line_width * 0.16);
        LinearLayout.LayoutParams line_linearLayoutParams = new LinearLayout.LayoutParams(line_width, line_height);

        line_linearLayoutParams.topMargin = height / 20;
        linearLayout.setLayoutParams(line_linearLayoutParams);

        ImageView imageView = new ImageView(mActivity);
        //大小设定为布局大小的一半
        int img = line_height / 2;
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(img, img);
        imageView.setBackgroundResource(iconRes);
        // With HCUtils.isARLang true, the 10 px gap goes on the icon's left instead of its right;
        // the value is passed through SODensityUtil.fromPxWidth first.
        if (HCUtils.isARLang(mActivity)) {
            imageViewParams.leftMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        } else {
            imageViewParams.rightMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        }

        TextView textView = new TextView(mActivity);
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 22));
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);

        // The icon is added before the label, so it comes first in the row's layout order.
        linearLayout.addView(imageView, imageViewParams);
        linearLayout.addView(textView);

        return linearLayout;
    }

    /**
     * Called once from onCreate. It fills layoutWidth, layoutHeight and all panel fields, so
     * nothing that reads them, onBackPressed included, may run before it.
     */
    private View initView() {
        RelativeLayout rootView = new RelativeLayout(mActivity);

        // The root takes clicks but not focus, so taps on the empty area around the panels are
        // consumed here.
        rootView.setFocusableInTouchMode(false);
        rootView.setFocusable(false);
        rootView.setClickable(true);

        mLayout = new LinearLayout(mActivity);
        mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_login"));
        mLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams mLayoutParams;

        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);

        // 以屏幕较短的一边为基准计算弹窗大小
        if (screenHeight > screenWidth) {
            // Portrait example: a 1080 x 1920 screen gives a panel 864 wide and 918 high.
            layoutWidth = (int) (screenWidth * 0.8);
            layoutHeight = (int) (screenWidth * 0.85);
            mLayoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        } else {
            // Also taken when both sides are equal. A 1920 x 1080 landscape screen gives the same
            // 864 x 918 as the portrait case, so the panel keeps its shape on rotation.
            layoutHeight = (int) (screenHeight * 0.85);
            layoutWidth = (int) (screenHeight * 0.8);
            mLayoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        }
        // This one params object is later passed for every panel, so all panels share size and
        // centring, and editing it would resize them all.
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        //布局的标题，用于显示关闭按钮和提示标题内容
        RelativeLayout topRelativeLayout = new RelativeLayout(mActivity);
        topRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(layoutWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));

        ImageView close_imageView = new ImageView(mActivity);
        close_imageView.setBackgroundResource(SOCommonUtil.getRes4Mip(mActivity,"o_icon_close"));
        RelativeLayout.LayoutParams close_imageViewParams = new RelativeLayout.LayoutParams(SODensityUtil.fromPxWidth(mActivity, 36), SODensityUtil.fromPxWidth(mActivity, 36));
        close_imageViewParams.topMargin = SODensityUtil.fromPxWidth(mActivity, 20);

        if (HCUtils.isARLang(mActivity)) {
            close_imageView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            close_imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            close_imageViewParams.leftMargin = SODensityUtil.fromPxWidth(mActivity, 20);
        } else {
            close_imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            close_imageViewParams.rightMargin = SODensityUtil.fromPxWidth(mActivity, 20);
        }

        close_imageView.setLayoutParams(close_imageViewParams);

        // Closing counts as a cancel: the dialog is dismissed, which also stops any countdown, and
        // only the back callback hears of it, never the upgrade callback.
        close_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
                if (mOTitleBackCallback != null) {
                    mOTitleBackCallback.onCancel();
                }
            }
        });

        topRelativeLayout.addView(close_imageView);

        TextView textView = new TextView(mActivity);
        textView.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"o_acc_upgrade"));
        textView.setTextColor(Color.parseColor("#606060"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title's top margin is a tenth of the panel height, for example 91 px for 918.
        textViewParams.topMargin = layoutHeight / 10;
        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(textViewParams);
        topRelativeLayout.addView(textView);

        mLayout.addView(topRelativeLayout);

        //按升级序列添加主布局的按钮
        runInitSeqUpgrade(mLayout,true);


        // The main panel is added first, so each panel added after it is drawn above it and
        // receives touches before it.
        rootView.addView(mLayout , mLayoutParams);

        //判断是否多功能绑定
        if (Utils.getInstance().isMoreLogin()) {
            //更多绑定
            LinearLayout moreBindLayout = getMenuLayout(layoutWidth, layoutHeight,
                    SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_login_more_but"),
                    SOCommonUtil.getRes4Mip(mActivity,"o_icon_more"),Color.parseColor("#FFFFFF"),
                    SOCommonUtil.getRes4LocaleStr(mActivity,"o_more_bind")
            );

            // Swaps the main panel for the more panel; the email panels are left untouched.
            moreBindLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mMoreLayout != null) {
                        mMoreLayout.setVisibility(View.VISIBLE);
                    }

                    if (mLayout != null) {
                        mLayout.setVisibility(View.GONE);
                    }

                }
            });

            // Appended after runInitSeqUpgrade's rows, so it is the last row of the main panel. It
            // appears whenever isMoreLogin is true, even if no enabled entry lies past the third,
            // in which case the more panel holds only its title.
            mLayout.addView(moreBindLayout);

            /**
             * 更多bind
             */
            mMoreLayout = new LinearLayout(mActivity);
            // Starts hidden. The more button is its only way in; its title back button returns to
            // the main panel, while the back key closes the whole dialog.
            mMoreLayout.setVisibility(View.GONE);
            mMoreLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            mMoreLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_white_login"));
            mMoreLayout.setOrientation(LinearLayout.VERTICAL);

            TitleView moreTitleView = new TitleView(mActivity);
            mMoreLayout.addView(moreTitleView.setWidth(layoutWidth)
                    .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity,"o_acc_upgrade"))
                    .setTitleBackListener(new OTitleBackCallback() {
                        @Override
                        public void onCancel() {
                            if (mMoreLayout != null) {
                                mMoreLayout.setVisibility(View.GONE);
                            }

                            if (mLayout != null) {
                                mLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }).build());

            // With isDefault false, runInitSeqUpgrade adds only the enabled entries past the
            // third, which are the ones the main panel left out.
            runInitSeqUpgrade(mMoreLayout,false);


            rootView.addView(mMoreLayout, mLayoutParams);
        }

        /**
         *  email绑定 email bind  second layout
         */
        mEmailBindLayout = new LinearLayout(mActivity);
        mEmailBindLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Clickable so touches on it are consumed instead of reaching the main panel beneath,
        // which stays visible under it for non-guests.
        mEmailBindLayout.setClickable(true);

        mEmailBindLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_white_login"));
        mEmailBindLayout.setOrientation(LinearLayout.VERTICAL);

        TitleView titleView = new TitleView(mActivity);
        mEmailBindLayout.addView(titleView.setWidth(layoutWidth)
                .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity,"o_email_bind"))
                .setTitleBackListener(new OTitleBackCallback() {
                    @Override
                    public void onCancel() {

                        // A non-guest opened the dialog on this panel, so going back closes it. A
                        // guest arrived from a menu row and returns to the main panel, even if
                        // that row was on the more panel.
                        if (!isGuest) {
                            dismiss();
                            if (mOTitleBackCallback != null) {
                                mOTitleBackCallback.onCancel();
                            }
                        } else {
                            if (mLayout != null) {
                                mLayout.setVisibility(View.VISIBLE);
                            }

                            if (mEmailBindLayout != null) {
                                mEmailBindLayout.setVisibility(View.GONE);
                            }
                        }

                    }
                }).build());

        // Example: layoutWidth 864 gives fields 734 px wide and rows 124 px tall. That is 0.18 of
        // the 691 px menu row width, so input rows are a little taller than the 110 px menu rows.
        int emailLayoutWidth = (int) (layoutWidth * 0.85);
        int emailRowHeight = (int) (layoutWidth * 0.8 * 0.18);

        EditIconOrClearLayout emailLayout = new EditIconOrClearLayout(mActivity);
        emailLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_platform_edit_bg"));

        LinearLayout.LayoutParams emailLayout_layoutParams = new LinearLayout.LayoutParams(emailLayoutWidth, emailRowHeight);
        // Vertical spacing is a fraction of the panel height: with 918 there are 65 px above the
        // email field, 45 px above the password field and 131 px above the bind button.
        emailLayout_layoutParams.topMargin = layoutHeight / 14;
        emailLayout.setLayoutParams(emailLayout_layoutParams);
        emailLayout.setIcon(SOCommonUtil.getRes4Mip(mActivity,"o_icon_email"))
                .setHint(SOCommonUtil.getRes4LocaleStr(mActivity,"o_input_email_hint"))
                .setIsShowClear(true)
                .setHeight(emailRowHeight)
                .build();
        mEmailBindLayout.addView(emailLayout);

        // Only non-guests get the configured default email prefilled, and only when a bind email
        // config exists; guests start with an empty field.
        if (!isGuest) {
            if (HCUtils.getUserModel().getBind_email_config() != null) {
                emailLayout.setEditText(HCUtils.getUserModel().getBind_email_config().getDefault_email());
            }
        }

        // Both fields are read through getEditText when a button is clicked, so the confirm
        // panel's buttons use whatever they hold then, even while this panel is hidden.
        EditIconOrClearLayout pawLayout = new EditIconOrClearLayout(mActivity);
        pawLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_platform_edit_bg"));

        LinearLayout.LayoutParams pawLayout_LayoutParams = new LinearLayout.LayoutParams(emailLayoutWidth, emailRowHeight);
        pawLayout_LayoutParams.topMargin = layoutHeight / 20;
        pawLayout.setLayoutParams(pawLayout_LayoutParams);
        pawLayout.setIcon(SOCommonUtil.getRes4Mip(mActivity,"o_icon_paw"))
                .setHint(SOCommonUtil.getRes4LocaleStr(mActivity,"o_input_paw_hint"))
                .setIsShowClear(true)
                .setShowPawMode(true)
                .setHeight(emailRowHeight)
                .build();
        mEmailBindLayout.addView(pawLayout);

        TextView bind_textView = new TextView(mActivity);
        bind_textView.setGravity(Gravity.CENTER);
        bind_textView.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"o_bind"));
        bind_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        bind_textView.setTextColor(Color.parseColor("#FFFFFF"));
        int bind_int = SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_but");
        bind_textView.setBackground(Utils.getInstance().setRippleDrawable(mActivity, bind_int));
        Utils.getInstance().setScaleLayout(bind_textView);
        // This params object is also given to the confirm panel's next button, so changing it
        // moves both buttons.
        LinearLayout.LayoutParams bindButtonParams = new LinearLayout.LayoutParams(emailLayoutWidth, emailRowHeight);
        bindButtonParams.topMargin = layoutHeight / 7;
        bind_textView.setLayoutParams(bindButtonParams);

        bind_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success, this panel and the main one hide, the confirm panel shows and the
                // resend countdown starts. On failure, the message is only shown as a short toast
                // and the panel stays as it is.
                NetWorkUtils.getInstance().sendEmailBindPlatform(mActivity, emailLayout.getEditText(), pawLayout.getEditText(), view, new ONetWorkCallBack() {
                    @Override
                    public void onFailure(String msg) {
                        SOToastUtil.showShort(msg);
                    }

                    @Override
                    public void onSuccess() {
                        if (mLayout != null) {
                            mLayout.setVisibility(View.GONE);
                        }

                        if (mEmailBindLayout != null) {
                            mEmailBindLayout.setVisibility(View.GONE);
                        }

                        if (mEmailConfirmLayout != null) {
                            mEmailConfirmLayout.setVisibility(View.VISIBLE);
                        }

                        startSendCodeTime();
                    }
                });
            }
        });

        mEmailBindLayout.addView(bind_textView);

        // Guests start on the main panel. Everyone else sees this panel at once, laid over the
        // main panel.
        if (isGuest) {
            mEmailBindLayout.setVisibility(View.GONE);
        } else {
            mEmailBindLayout.setVisibility(View.VISIBLE);
        }

        /**
         *  email确认  email confirm second layout
         */
        mEmailConfirmLayout = new LinearLayout(mActivity);
        // Clickable for the same reason as the bind panel, since it is drawn above all the other
        // panels.
        mEmailConfirmLayout.setClickable(true);
        mEmailConfirmLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mEmailConfirmLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_white_login"));
        mEmailConfirmLayout.setOrientation(LinearLayout.VERTICAL);

        TitleView titleViewConfirm = new TitleView(mActivity);
        mEmailConfirmLayout.addView(titleViewConfirm.setWidth(layoutWidth)
                .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity,"o_bind_confirm_email"))
                .setTitleBackListener(new OTitleBackCallback() {
                    @Override
                    public void onCancel() {
                        // Going back restores the bind panel with its fields intact. The running
                        // countdown is not cancelled, so the resend link may still be disabled on
                        // return.
                        if (mLayout != null) {
                            mLayout.setVisibility(View.GONE);
                        }

                        if (mEmailBindLayout != null) {
                            mEmailBindLayout.setVisibility(View.VISIBLE);
                        }

                        if (mEmailConfirmLayout != null) {
                            mEmailConfirmLayout.setVisibility(View.GONE);
                        }
                    }
                }).build());

        TextView textViewConfirm = new TextView(mActivity);
        textViewConfirm.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"o_bind_confirm_email_hint"));
        textViewConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 22));
        textViewConfirm.setTextColor(Color.parseColor("#000000"));
        textViewConfirm.setGravity(Gravity.CENTER_VERTICAL);
        // Zero height with weight 1 lets the hint text take all spare height, which pushes the
        // next button and the resend link to the bottom of the panel.
        LinearLayout.LayoutParams textViewConfirmParams = new LinearLayout.LayoutParams(emailLayoutWidth, 0);
        textViewConfirmParams.weight = 1;
        textViewConfirm.setLayoutParams(textViewConfirmParams);
        mEmailConfirmLayout.addView(textViewConfirm);

        TextView confirm_textView = new TextView(mActivity);
        confirm_textView.setGravity(Gravity.CENTER);
        confirm_textView.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"o_next"));
        confirm_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        confirm_textView.setTextColor(Color.parseColor("#FFFFFF"));
        confirm_textView.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_but"));

        confirm_textView.setLayoutParams(bindButtonParams);
        confirm_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Completes the bind with the same email and password. On success, LOGIN_SUCCESS
                // is posted first when the user was not already logged in, then the upgrade
                // callback runs, then dismiss stops the countdown and closes; the back callback is
                // not called.
                NetWorkUtils.getInstance().bindPlatform(mActivity, emailLayout.getEditText(), pawLayout.getEditText(), view, new ONetWorkCallBack() {
                    @Override
                    public void onFailure(String msg) {
                        SOToastUtil.showShort(msg);
                    }

                    @Override
                    public void onSuccess() {
                        if (!mIsLoginSuccess) {
                            Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                        }
                        if (mOAccUpgradeCallback != null) {
                            mOAccUpgradeCallback.onSuccess();
                        }
                        dismiss();
                    }
                });
            }
        });

        mEmailConfirmLayout.addView(confirm_textView);

        // Resend link. startSendCodeTime disables it and appends the seconds left, and its finish
        // handler restores the plain text and enables it again.
        mSendCodeHint = new TextView(mActivity);
        mSendCodeHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"o_confirm_send_code_hint"));
        mSendCodeHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        mSendCodeHint.setTextColor(Color.parseColor("#878787"));
        int padding = SODensityUtil.fromPxWidth(mActivity, 20);
        mSendCodeHint.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams mSendCodeHintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mSendCodeHintParams.bottomMargin = layoutHeight / 40;
        mSendCodeHintParams.topMargin = layoutHeight / 40;
        mSendCodeHint.setLayoutParams(mSendCodeHintParams);
        mEmailConfirmLayout.addView(mSendCodeHint);

        mSendCodeHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same request as the bind button, but on success only the countdown restarts and
                // the panel stays as it is.
                NetWorkUtils.getInstance().sendEmailBindPlatform(mActivity, emailLayout.getEditText(), pawLayout.getEditText(), view, new ONetWorkCallBack() {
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

        // Hidden until a send succeeds.
        mEmailConfirmLayout.setVisibility(View.GONE);

        // Added last, so the confirm panel lies above the bind panel, which lies above the main
        // and more panels.
        rootView.addView(mEmailBindLayout, mLayoutParams);
        rootView.addView(mEmailConfirmLayout, mLayoutParams);

        return rootView;
    }

    /**
     * Appends one menu row to the given layout for each enabled, recognised entry of the upgrade
     * sequence, in list order. seqFlag counts the enabled entries. The default pass stops after
     * three, and the other pass adds only those counted past three. Example: entries A to E, all
     * enabled and each matching a case, put A, B and C on the main panel and D and E on the more
     * panel; with B disabled, the main panel gets A, C and D and the more panel gets E.
     */
    private void runInitSeqUpgrade(LinearLayout layoutTemp, boolean isDefault) {

        List<String> upgradeSequence = Utils.getInstance().getUpgradeSequence();
        int        seqFlag      = 0;

        for (int i = 0; i < upgradeSequence.size(); i++) {

            // Checked before the next entry is read, so the default pass returns as soon as three
            // enabled entries have been counted.
            if (isDefault && seqFlag >= 3) {
                return;
            }

            String seq_str = upgradeSequence.get(i);

            // Disabled entries are skipped without counting, so they do not use up one of the
            // three main-panel slots.
            if (Utils.getInstance().getLoginWaySwitch(seq_str)) {
                seqFlag++;

                // An enabled entry with no matching case still counts, so the main panel can end
                // up with fewer than three rows.
                if (isDefault || seqFlag > 3) {
                    switch (seq_str) {
                        // Each of the four social cases only builds a row and, after
                        // HCUtils.clickSleep with 2000 ms, posts its CMHandler constant to
                        // Utils.getHandler(). The dialog stays open and nothing here waits for a
                        // result, so whatever handles the message owns the rest of that flow.
                        case "google":
                            View googleBindLayout = getMenuLayout(layoutWidth, layoutHeight,
                                    SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_login_google_but"),
                                    SOCommonUtil.getRes4Mip(mActivity,"o_icon_google"),Color.parseColor("#000000"),
                                    SOCommonUtil.getRes4LocaleStr(mActivity,"o_google_upgrade")
                            );

                            googleBindLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    HCUtils.clickSleep(view,2000L);
                                    Utils.getHandler().sendEmptyMessage(CMHandler.BIND_GOOGLE_ACC);
                                }
                            });

                            layoutTemp.addView(googleBindLayout);

                            break;
                        case "facebook":
                            View facebookBindLayout = getMenuLayout(layoutWidth, layoutHeight,
                                    SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_login_facebook_but"),
                                    SOCommonUtil.getRes4Mip(mActivity,"o_icon_facebook"),Color.parseColor("#FFFFFF"),
                                    SOCommonUtil.getRes4LocaleStr(mActivity,"o_facebook_upgrade")
                            );

                            facebookBindLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    HCUtils.clickSleep(view,2000L);
                                    Utils.getHandler().sendEmptyMessage(CMHandler.BIND_FACEBOOK_ACC);
                                }
                            });

                            layoutTemp.addView(facebookBindLayout);
                            break;
                        case "line":
                            View lineBindLayout = getMenuLayout(layoutWidth, layoutHeight,
                                    SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_login_line_but"),
                                    SOCommonUtil.getRes4Mip(mActivity,"o_icon_line"),Color.parseColor("#FFFFFF"),
                                    SOCommonUtil.getRes4LocaleStr(mActivity,"o_line_upgrade")
                            );

                            lineBindLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    HCUtils.clickSleep(view,2000L);
                                    Utils.getHandler().sendEmptyMessage(CMHandler.BIND_LINE_ACC);
                                }
                            });

                            layoutTemp.addView(lineBindLayout);

                            break;
                        case "huawei":
                            View huaweiBindLayout = getMenuLayout(layoutWidth, layoutHeight,
                                    SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_login_huawei_but"),
                                    SOCommonUtil.getRes4Mip(mActivity,"o_icon_huawei"),Color.parseColor("#000000"),
                                    SOCommonUtil.getRes4LocaleStr(mActivity,"o_huawei_upgrade")
                            );

                            huaweiBindLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    HCUtils.clickSleep(view,2000L);
                                    Utils.getHandler().sendEmptyMessage(CMHandler.BIND_OHW_ACC);
                                }
                            });

                            layoutTemp.addView(huaweiBindLayout);
                            break;
                        case "email":
                            /**
                             * email绑定
                             */
                            View emailBindLayout = getMenuLayout(layoutWidth, layoutHeight,
                                    SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_login_platform_but"),
                                    SOCommonUtil.getRes4Mip(mActivity,"o_icon_platform"),Color.parseColor("#FFFFFF"),
                                    SOCommonUtil.getRes4LocaleStr(mActivity,"o_platform_upgrade")
                            );

                            // Opens the email bind panel inside this dialog. The more panel is
                            // hidden as well because this row may sit on it.
                            emailBindLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mLayout != null) {
                                        mLayout.setVisibility(View.GONE);
                                    }

                                    if (mMoreLayout != null) {
                                        mMoreLayout.setVisibility(View.GONE);
                                    }

                                    if (mEmailBindLayout != null) {
                                        mEmailBindLayout.setVisibility(View.VISIBLE);
                                    }

                                }
                            });

                            layoutTemp.addView(emailBindLayout);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

    }


    /**
     * Starts a fresh countdown of 59999 ms that ticks every 1000 ms, after cancelling any running
     * one, so two timers never write to the link. Each tick shows whole seconds by integer
     * division: 59999 ms shows (59) and 1500 ms shows (1).
     */
    private void startSendCodeTime() {

        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }

        // Read once, so each tick appends to the plain hint rather than to the text of the
        // previous tick.
        String hint = SOCommonUtil.getRes4LocaleStr(mActivity,"o_confirm_send_code_hint");
        mCountDownTimerUtils = new CountDownTimerUtils(59999L, 1000L, new CountDownTimerUtils.CallBackListener() {
            @Override
            public void onFinish() {
                mSendCodeHint.setEnabled(true);
                mSendCodeHint.setText(hint);
            }

            @Override
            public void onTick(long millSeconds) {
                // A disabled view delivers no clicks, so a resend cannot be requested until
                // onFinish enables the link again.
                mSendCodeHint.setEnabled(false);
                mSendCodeHint.setText(hint + "(" + millSeconds / 1000 + ")");
            }
        });
        mCountDownTimerUtils.start();
    }

    /**
     * Mirrors the title back buttons, checking the topmost panel first. From the confirm panel it
     * returns to the bind panel. From the bind panel it closes the dialog for non-guests or
     * returns guests to the main panel. From the main or more panel it closes the dialog and fires
     * the back callback. It reads both email panels without null checks, so it relies on initView
     * having run.
     */
    @Override
    public void onBackPressed() {

        if (mEmailConfirmLayout.getVisibility() == View.VISIBLE) {
            if (mLayout != null) {
                mLayout.setVisibility(View.GONE);
            }

            if (mMoreLayout != null) {
                mMoreLayout.setVisibility(View.GONE);
            }

            if (mEmailBindLayout != null) {
                mEmailBindLayout.setVisibility(View.VISIBLE);
            }

            if (mEmailConfirmLayout != null) {
                mEmailConfirmLayout.setVisibility(View.GONE);
            }
        } else if (mEmailBindLayout.getVisibility() == View.VISIBLE) {
            if (!isGuest) {
                dismiss();
                if (mOTitleBackCallback != null) {
                    mOTitleBackCallback.onCancel();
                }
            } else {
                if (mLayout != null) {
                    mLayout.setVisibility(View.VISIBLE);
                }

                if (mEmailBindLayout != null) {
                    mEmailBindLayout.setVisibility(View.GONE);
                }
            }


        } else {
            dismiss();
            if (mOTitleBackCallback != null) {
                mOTitleBackCallback.onCancel();
            }
        }
    }


    /**
     * Builds the view here, so it happens when the dialog is first created rather than at
     * construction. setCancelable(false) stops outside taps from closing it, and back presses are
     * handled only by the override above, which does not call super.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = initView();
        setContentView(rootView);
        setCancelable(false);
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity,"OSDK_dialog_animation"));
    }

    /**
     * System UI is hidden before showing. Any exception from either call is logged with its
     * message and swallowed, so a failed show leaves the dialog unshown instead of crashing the
     * caller.
     */
    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OAccUpgradeDialog" + e.getMessage());
        }
    }

    /**
     * Each of this dialog's own exits ends here: the close icon, back handling and a successful
     * bind.
     */
    @Override
    public void dismiss() {
        // The resend countdown ends with the dialog, so it no longer holds or updates it.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        super.dismiss();
    }
}
