/*
 * Builds a three-step password-recovery dialog entirely from views created in code and moves
 * through it by showing and hiding layers from network callbacks. The first layer takes an email
 * and an on-screen image code and requests an emailed code. The second layer confirms that step
 * and can resend the code, with a countdown that disables resending. The third takes a new
 * password twice and submits it. All three layers share one centered size and are stacked in the
 * same parent, and their fields are assigned in initView from onCreate, so the listeners and
 * onBackPressed depend on onCreate having run first.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.utils.CountDownTimerUtils;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.common.view.AuthCodeView;
import com.ixtano.tsdk.common.view.EditIconOrClearLayout;
import com.ixtano.tsdk.common.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.toast.SOToastUtil;

/**
 * Description : Forgot password for overseas
 */
public class OForgotPawDialog extends Dialog {

    private Activity mActivity;
    /**
     * Called after dismiss both when the user backs out of the first layer and when the reset
     * succeeds; onCancel takes no arguments, so the caller cannot tell the two cases apart from
     * this call alone.
     */
    private OTitleBackCallback mOTitleBackCallback;
    /**
     * Holds the running resend countdown so that starting a new one can cancel it first; it stays
     * null until a code has been sent.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * First layer; it stays VISIBLE while the second layer is shown above it and is set GONE only
     * when the password layer appears.
     */
    private LinearLayout mLayout;
    private LinearLayout mEmailCodeLayout;
    private LinearLayout mResetPawLayout;
    private LinearLayout mResetPawSuccessLayout;
    private EditIconOrClearLayout mResetPawEdit;
    private EditIconOrClearLayout mResetPawAgainEdit;
    /**
     * Resend link in the second layer; the countdown rewrites its text and enabled state.
     */
    private TextView mSendCodeHint;

    public OForgotPawDialog(Activity activity, OTitleBackCallback cancelCallback) {
        // The dialog theme is looked up by resource name at runtime.
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        mActivity = activity;
        mOTitleBackCallback = cancelCallback;
    }

    /**
     *  View loading initialization
     */
    private View initView() {
        //Root layout
        RelativeLayout containLayout = new RelativeLayout(mActivity);
        //Not focusable
        containLayout.setFocusableInTouchMode(false);
        containLayout.setFocusable(false);
        //Clickable
        containLayout.setClickable(true);
        //The first layer, data entry
        mLayout = new LinearLayout(mActivity);
        mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams mLayoutParams;
        int rootWidth;
        int rootHeight;
        // Portrait takes both sides from the screen width and landscape takes both from the screen
        // height, and an exactly square screen falls to the landscape branch. A 1080x1920 portrait
        // screen gives 864 by 918, and the same device in landscape also gives 864 by 918, so the
        // card keeps its size on rotation.
        if (SODensityUtil.getScreenHeight(mActivity) > SODensityUtil.getScreenWidth(mActivity)) {
            rootWidth = (int) (SODensityUtil.getScreenWidth(mActivity) * 0.8); //竖屏，显示的是宽度的80%
            rootHeight= (int) (SODensityUtil.getScreenWidth(mActivity) * 0.85); //竖屏，显示的是宽度的85%
            mLayoutParams = new RelativeLayout.LayoutParams(rootWidth, rootHeight);
        } else {
            rootHeight = (int) (SODensityUtil.getScreenHeight(mActivity) * 0.85);
            rootWidth= (int) (SODensityUtil.getScreenHeight(mActivity) * 0.8);
            mLayoutParams = new RelativeLayout.LayoutParams(rootWidth, rootHeight);
        }
        // This one params object is reused for all three layers, so they cover exactly the same
        // centered rectangle and overlap.
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        //Title
        TitleView titleView = new TitleView(mActivity)
                .setWidth(rootWidth).setTitle(
                SOCommonUtil.getRes4LocaleStr(mActivity, "o_retrieve_password"))
                .setTitleBackListener(new OTitleBackCallback() {
                    @Override
                    public void onCancel() {
                        // The dialog is dismissed before the caller is notified, so the callback
                        // runs with this dialog already closing.
                        OForgotPawDialog.this.dismiss();
                        mOTitleBackCallback.onCancel();
                    }
                }).build();
        mLayout.addView(titleView);
        //Account number or mailbox
        int width = (int) (rootWidth * 0.85);
        int height = (int) (rootWidth * 0.8 * 0.18);
        // The email is read from this field again at the check step and the reset step, even while
        // its layer is hidden. Whatever text is left here is what those later calls send.
        final EditIconOrClearLayout emailEdit = new EditIconOrClearLayout(mActivity);
        emailEdit.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        emailEdit.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams emailLayoutParams = new LinearLayout.LayoutParams(width, height);
        // The gap above the email field scales with the card height, for example 918 / 10 = 91 px.
        emailLayoutParams.topMargin = rootHeight / 10;
        emailEdit.setLayoutParams(emailLayoutParams);
        emailEdit.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_email_hint"))
                .setIsShowClear(true)
                .setHeight(height)
                .build();
        mLayout.addView(emailEdit);
        //Verification code
        LinearLayout authLayout = new LinearLayout(mActivity);
        authLayout.setOrientation(LinearLayout.HORIZONTAL);
        authLayout.setGravity(Gravity.CENTER_VERTICAL);
        authLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        // Right padding keeps the code image off the rounded edge of the shared field background.
        authLayout.setPadding(0, 0, SODensityUtil.fromPxWidth(mActivity, 20), 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.topMargin = SODensityUtil.fromPxWidth(mActivity, 16);
        authLayout.setLayoutParams(layoutParams);
        final EditIconOrClearLayout authCodeEdit = new EditIconOrClearLayout(mActivity);
        authCodeEdit.setPadding(0, 0, 0, 0);
        // Zero width with weight 2, against the image's weight 1, splits the row's leftover width
        // 2:1 after the divider and its margins are taken out.
        authCodeEdit.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2));
        authCodeEdit.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_auth_hint"))
                .setIsShowClear(false)
                .setHeight(height)
                .setMaxLength(4)//最多输入四个字符
                .build();
        authLayout.addView(authCodeEdit);
        View divider = new View(mActivity);
        divider.setBackgroundColor(Color.parseColor("#D6D6D6"));
        // The divider is one scaled pixel wide and half the row height, vertically centered by the
        // row's gravity.
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(SODensityUtil.fromPxWidth(mActivity, 1), height / 2);
        dividerLayoutParams.setMargins(SODensityUtil.fromPxWidth(mActivity, 10), 0, SODensityUtil.fromPxWidth(mActivity, 10), 0);
        divider.setLayoutParams(dividerLayoutParams);
        authLayout.addView(divider);
        final ImageView authImg = new ImageView(mActivity);
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(0, height / 2, 1);
        authImg.setLayoutParams(imgLayoutParams);
        // The image comes from the shared AuthCodeView singleton, and tapping it asks the same
        // singleton to draw a new one.
        authImg.setImageBitmap(AuthCodeView.getInstance().createBitmap());
        authLayout.addView(authImg);
        authImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authImg.setImageBitmap(AuthCodeView.getInstance().createBitmap());
            }
        });
        mLayout.addView(authLayout);
        //Next step
        TextView nextBut = new TextView(mActivity);
        nextBut.setGravity(Gravity.CENTER);
        nextBut.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        nextBut.setTextColor(Color.parseColor("#FFFFFF"));
        nextBut.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        nextBut.setBackground(Utils.getInstance().setRippleDrawable(mActivity,
                SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but")));
        Utils.getInstance().setScaleLayout(nextBut);
        LinearLayout.LayoutParams nextButLayoutParams = new LinearLayout.LayoutParams(width, height);
        nextButLayoutParams.topMargin = rootHeight / 10;
        nextBut.setLayoutParams(nextButLayoutParams);
        mLayout.addView(nextBut);
        // The request is sent with the email text, the typed image code, and the singleton's code
        // as read at click time, not at the time the image was drawn. Validation is left to
        // NetWorkUtils, and a failure only shows its message as a toast.
        nextBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//下一步
                //Send verification code to email
                NetWorkUtils.getInstance().sendEmailResetPaw(mActivity, emailEdit.getEditText(),
                        authCodeEdit.getEditText(),
                        AuthCodeView.getInstance().getCode(),
                        new ONetWorkCallBack() {
                            @Override
                            public void onFailure(String msg) {
                                SOToastUtil.showShort(msg);
                            }

                            // On success the second layer is made visible while the first stays
                            // VISIBLE beneath it. Because the second layer is added later and is
                            // clickable, it draws on top and takes the touches. The resend
                            // countdown starts at the same moment.
                            @Override
                            public void onSuccess() {
                                //发送成功跳转到邮箱验证码界面
                                if (null != mEmailCodeLayout) {
                                    mEmailCodeLayout.setVisibility(View.VISIBLE);
                                }
                                //Send verification code 60s countdown
                                startSendCodeTime();
                            }
                        });
            }
        });
        //Email verification code layer
        mEmailCodeLayout = new LinearLayout(mActivity);
        // Clickable, so taps on empty parts of this layer are consumed instead of reaching the
        // still-visible first layer underneath.
        mEmailCodeLayout.setClickable(true);
        mEmailCodeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mEmailCodeLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mEmailCodeLayout.setOrientation(LinearLayout.VERTICAL);

        TitleView titleResetPawView = new TitleView(mActivity)
                .setWidth(rootWidth).setTitle(
                SOCommonUtil.getRes4LocaleStr(mActivity, "o_retrieve_password"))
                .setTitleBackListener(new OTitleBackCallback() {
                    @Override
                    public void onCancel() {
                        // Going back from the second layer only hides it, and the first layer
                        // keeps the email and image code already typed.
                        if (null != mLayout) {
                            mLayout.setVisibility(View.VISIBLE);
                        }
                        if (null != mEmailCodeLayout) {
                            mEmailCodeLayout.setVisibility(View.GONE);
                        }
                    }
                }).build();
        mEmailCodeLayout.addView(titleResetPawView);
        //Prompt message
        TextView hintTextView = new TextView(mActivity);
        hintTextView.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_retrieve_paw_hint"));
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 22));
        hintTextView.setTextColor(Color.parseColor("#000000"));
        hintTextView.setGravity(Gravity.CENTER_VERTICAL);
        // Zero height with weight 1 lets the hint absorb the layer's spare vertical space, which
        // pushes the button and the resend link toward the bottom.
        hintTextView.setLayoutParams(new LinearLayout.LayoutParams(width, 0, 1));
        mEmailCodeLayout.addView(hintTextView);
        //Next step
        TextView nextButEmail = new TextView(mActivity);
        nextButEmail.setGravity(Gravity.CENTER);
        nextButEmail.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        nextButEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        nextButEmail.setTextColor(Color.parseColor("#FFFFFF"));
        nextButEmail.setBackground(Utils.getInstance().setRippleDrawable(mActivity,
                SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but")));
        Utils.getInstance().setScaleLayout(nextButEmail);
        // This button shares nextButLayoutParams with the first layer's button, so both get the
        // same size and top margin. Any later change to that object affects both buttons.
        nextButEmail.setLayoutParams(nextButLayoutParams);
        // The clicked view is passed along with the email. On success, both earlier layers are
        // hidden, the password layer is shown, and both password fields are emptied so values from
        // an earlier pass do not reappear.
        nextButEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Verify email success
                NetWorkUtils.getInstance().checkResetPaw(mActivity, emailEdit.getEditText(), v, new ONetWorkCallBack() {
                    @Override
                    public void onFailure(String msg) {
                        SOToastUtil.showShort(msg);
                    }

                    @Override
                    public void onSuccess() {
                        //success,Jump to modify password interface
                        if (null != mLayout) {
                            mLayout.setVisibility(View.GONE);
                        }
                        if (null != mEmailCodeLayout) {
                            mEmailCodeLayout.setVisibility(View.GONE);
                        }
                        if (null != mResetPawLayout) {
                            mResetPawLayout.setVisibility(View.VISIBLE);
                        }
                        // Both password fields are assigned together in initView, so checking one
                        // covers the other.
                        if (null != mResetPawEdit) {//Clear the text content of the input password layer
                            mResetPawEdit.setEditText("");
                            mResetPawAgainEdit.setEditText("");
                        }
                    }
                });
            }
        });
        mEmailCodeLayout.addView(nextButEmail);
        //Send verification code
        mSendCodeHint = new TextView(mActivity);
        mSendCodeHint.setGravity(Gravity.CENTER);
        mSendCodeHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_send_code_hint"));
        mSendCodeHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        mSendCodeHint.setTextColor(Color.parseColor("#878787"));
        mSendCodeHint.setPadding(SODensityUtil.fromPxWidth(mActivity, 20), SODensityUtil.fromPxWidth(mActivity, 20),
                SODensityUtil.fromPxWidth(mActivity, 20), SODensityUtil.fromPxWidth(mActivity, 20));
        LinearLayout.LayoutParams sendCodeHintParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top and bottom margins are both rootHeight / 40, for example 918 / 40 = 22 px.
        sendCodeHintParams.topMargin = sendCodeHintParams.bottomMargin = rootHeight / 40;
        mSendCodeHint.setLayoutParams(sendCodeHintParams);
        mEmailCodeLayout.addView(mSendCodeHint);
        //Send verification code click event
        mSendCodeHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//Send verification code
                // The resend uses the same email and image-code inputs as the first step, but
                // success only restarts the countdown and does not change the visible layer.
                NetWorkUtils.getInstance().sendEmailResetPaw(mActivity, emailEdit.getEditText(),
                        authCodeEdit.getEditText(),
                        AuthCodeView.getInstance().getCode(),
                        new ONetWorkCallBack() {
                            @Override
                            public void onFailure(String msg) {
                                SOToastUtil.showShort(msg);
                            }

                            @Override
                            public void onSuccess() {
                                //Send verification code 60s countdown
                                startSendCodeTime();
                            }
                        });
            }
        });

        // The second and third layers start hidden, so only the first layer shows when the dialog
        // opens.
        mEmailCodeLayout.setVisibility(View.GONE);
        //Reset password layer
        mResetPawLayout = new LinearLayout(mActivity);
        mResetPawLayout.setClickable(true);
        mResetPawLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mResetPawLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mResetPawLayout.setOrientation(LinearLayout.VERTICAL);

        TitleView resetPawView = new TitleView(mActivity)
                .setWidth(rootWidth).setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_reset_paw"))
                .setTitleBackListener(new OTitleBackCallback() {
                    @Override
                    public void onCancel() {
                        // Going back from the password layer returns straight to the first layer
                        // and skips the email-code step.
                        if (null != mLayout) {
                            mLayout.setVisibility(View.VISIBLE);
                        }
                        if (null != mEmailCodeLayout) {
                            mEmailCodeLayout.setVisibility(View.GONE);
                        }
                        if (null != mResetPawLayout) {
                            mResetPawLayout.setVisibility(View.GONE);
                        }
                    }
                }).build();
        mResetPawLayout.addView(resetPawView);
        //Input password
        mResetPawEdit = new EditIconOrClearLayout(mActivity);
        mResetPawEdit.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams resetPawLayoutParams = new LinearLayout.LayoutParams(width, height);
        resetPawLayoutParams.topMargin = rootHeight / 10;
        mResetPawEdit.setLayoutParams(resetPawLayoutParams);
        mResetPawEdit.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_paw_hint"))
                .setIsShowClear(true)
                .setHeight(height)
                .setShowPawMode(true)
                .build();
        mResetPawLayout.addView(mResetPawEdit);
        //Enter password again
        mResetPawAgainEdit = new EditIconOrClearLayout(mActivity);
        mResetPawAgainEdit.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams resetAgainPawLayoutParams = new LinearLayout.LayoutParams(width, height);
        resetAgainPawLayoutParams.topMargin = SODensityUtil.fromPxWidth(mActivity, 14);
        mResetPawAgainEdit.setLayoutParams(resetAgainPawLayoutParams);
        mResetPawAgainEdit.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_again"))
                .setIsShowClear(true)
                .setHeight(height)
                .setShowPawMode(true)
                .build();
        mResetPawLayout.addView(mResetPawAgainEdit);
        //Next step
        TextView nextReset = new TextView(mActivity);
        nextReset.setGravity(Gravity.CENTER);
        nextReset.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        nextReset.setTextColor(Color.parseColor("#FFFFFF"));
        nextReset.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        nextReset.setBackground(Utils.getInstance().setRippleDrawable(mActivity,
                SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but")));
        Utils.getInstance().setScaleLayout(nextReset);
        LinearLayout.LayoutParams nextResetLayoutParams = new LinearLayout.LayoutParams(width, height);
        nextResetLayoutParams.topMargin = rootHeight / 10;
        nextReset.setLayoutParams(nextResetLayoutParams);
        mResetPawLayout.addView(nextReset);
        // The email from the first layer and both password entries are sent; comparing the two
        // entries is left to resetPaw. On success the dialog closes and the same cancel callback
        // fires that backing out would trigger.
        nextReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Modify password interface
                NetWorkUtils.getInstance().resetPaw(mActivity, emailEdit.getEditText(),
                        mResetPawEdit.getEditText(), mResetPawAgainEdit.getEditText(),
                        v, new ONetWorkCallBack() {
                            @Override
                            public void onFailure(String msg) {
                                SOToastUtil.showShort(msg);
                            }

                            @Override
                            public void onSuccess() {
                                //Modify success
                                OForgotPawDialog.this.dismiss();
                                mOTitleBackCallback.onCancel();
                            }
                        });
            }
        });
        mResetPawLayout.setVisibility(View.GONE);

        // The order of these adds sets the drawing order: later children draw above earlier ones.
        // The password layer is therefore topmost, then the email-code layer, then the first
        // layer.
        containLayout.addView(mLayout, mLayoutParams);
        containLayout.addView(mEmailCodeLayout, mLayoutParams);
        containLayout.addView(mResetPawLayout, mLayoutParams);

        return containLayout;
    }

    /**
     * Restarts the resend countdown, cancelling any earlier timer before the field is replaced, so
     * an old timer is not left running alongside the new one.
     */
    private void startSendCodeTime() {
        if (null != mCountDownTimerUtils) {
            mCountDownTimerUtils.cancel();
        }
        // The base text is read once, so each tick appends the seconds to the same string rather
        // than to the previous tick's text.
        final String hint = SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_send_code_hint");
        // Runs for 59999 ms in steps of 1000 ms. The tick shows whole seconds by integer division,
        // so 59999 ms remaining reads "(59)" and 999 ms reads "(0)".
        mCountDownTimerUtils = new CountDownTimerUtils(60 * 1000 - 1, 1000, new CountDownTimerUtils.CallBackListener() {
            @Override
            public void onFinish() {//Finish countdown
                // When the countdown ends, the link is re-enabled and restored to the plain text
                // without a number.
                mSendCodeHint.setEnabled(true);
                mSendCodeHint.setText(hint);
            }

            @Override
            public void onTick(long millisUntilFinished) {//remaining time
                // The link is disabled on every tick so taps during the countdown do nothing until
                // onFinish enables it again.
                mSendCodeHint.setEnabled(false);
                mSendCodeHint.setText(hint + "(" + millisUntilFinished / 1000 + ")");
            }
        });
        mCountDownTimerUtils.start();
    }

    /**
     * Back moves one layer back: from the password layer or the email-code layer it returns to the
     * first layer, and from the first layer it dismisses and calls the callback. The checks go
     * from the top layer down because the first layer stays VISIBLE under the second, so its own
     * visibility cannot identify the current step.
     */
    @Override
    public void onBackPressed() {
        //Back key returns to the previous layer, or closes the dialog from the first layer
        if (mResetPawLayout.getVisibility() == View.VISIBLE) {
            if (null != mLayout) {
                mLayout.setVisibility(View.VISIBLE);
            }
            if (null != mEmailCodeLayout) {
                mEmailCodeLayout.setVisibility(View.GONE);
            }
            if (null != mResetPawLayout) {
                mResetPawLayout.setVisibility(View.GONE);
            }
        } else if (mEmailCodeLayout.getVisibility() != View.VISIBLE) {
            this.dismiss();
            mOTitleBackCallback.onCancel();
        } else {
            if (null != mLayout) {
                mLayout.setVisibility(View.VISIBLE);
            }
            if (null != mEmailCodeLayout) {
                mEmailCodeLayout.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView builds every view and assigns the fields, so it must run before any listener or
        // onBackPressed can use them.
        this.setContentView(initView());
        // Non-cancelable, so outside touches do not close the dialog; the back key goes through
        // the onBackPressed override instead.
        setCancelable(false);
        // The window animation style is looked up by name at runtime.
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    /**
     * Shows the dialog with the system UI hidden
     */
    @Override
    public void show() {
        //dialog is displayed without layout bar
        try {
            // System UI is hidden before super.show so the dialog appears without system bars. An
            // exception from either call is only logged and swallowed, so the dialog may fail to
            // appear without the caller being told.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception ex) {
            Log.d("HCSDK >>>>", "show OForgotPawDialog" + ex.getMessage());
        }
    }

}
