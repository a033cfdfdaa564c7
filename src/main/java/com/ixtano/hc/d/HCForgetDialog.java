/*
 * Shows a modal password-reset form that collects a phone number, a verification code and a new
 * password, and hands the actual work to the listener given to the constructor. The send-code
 * button checks the phone number and then passes it, together with this dialog's Handler, to
 * onSendCode. A message with what 15509 on that Handler starts the countdown timer on the
 * send-code button and moves focus to the code field. Confirm repeats the phone checks, requires a
 * non-empty code and password, and passes the dialog itself so the listener decides when to close
 * it. Dismissing stops the timer, drops pending messages and empties all three fields, so a
 * reopened dialog starts blank.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtano.hc.u.HCTimer;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.u.UserServiceUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

public class HCForgetDialog extends Dialog {
    private ImageButton hc_imgBack;
    private TextView hc_title;
    private RelativeLayout hc_layout_service;
    private TextView hc_tv_service;
    private Context mContext;
    private EditText hc_forget_phone;
    private EditText hc_forget_code;
    private TextView hc_forget_send_code;
    private EditText hc_forget_pwd;
    private TextView hc_confirm;
    /**
     * Created in initView and bound to the send-code TextView. It is started only from the handler
     * and stopped on dismiss, so it is null until onCreate has run.
     */
    private HCTimer timer;
    private ImageView hc_identify_jump;
    private onForgetPwdDialogListener mOnForgetPwdDialogListener;

    /**
     * Any message with another what value is ignored. Because timer is assigned in initView, a
     * 15509 message must arrive after onCreate or timer.start() hits a null field.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // sent once the verification code request succeeded
            if (msg.what == 15509) {
                timer.start();
                requestEditFocus(hc_forget_code);
            }
        }
    };

    /**
     * Callback contract through which the dialog delegates navigation, code sending and the reset
     * itself; the dialog performs no network work of its own.
     */
    public interface onForgetPwdDialogListener {
        void onLoginDialog();
        void onSendCode(String phone, Handler handler);
        void onConfirm(Dialog dialog, String phone, String code, String newPwd);
    }

    public HCForgetDialog(@NonNull Context context, onForgetPwdDialogListener onForgetPwdDialogListener) {
        // The theme is looked up by resource name at runtime, so a missing "HcUserDialog" style
        // fails here, before any view exists.
        super(context, SOCommonUtil.getRes4Sty(context,"HcUserDialog"));
        this.mContext = context;
        this.mOnForgetPwdDialogListener = onForgetPwdDialogListener;
    }

    private View initLayout() {
        // Every view is found by resource name rather than by R constants; each of these ids must
        // exist in the inflated layout or the later setters and listeners fail on null.
        View view = LayoutInflater.from(mContext).inflate(SOCommonUtil.getRes4Lay(mContext,"hc_dialog_forget_pwd"), null);
        hc_imgBack = view.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_ib_login_back_img_back"));
        hc_title = view.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_title_name"));
        hc_layout_service = view.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_root"));
        hc_tv_service = view.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_tv"));
        hc_forget_phone = view.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_forget_phone"));
        hc_forget_code = view.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_forget_code"));
        hc_forget_send_code = view.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_forget_send_code"));
        hc_forget_pwd = view.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_forget_password"));
        hc_confirm = view.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_forget_confirm"));
        hc_identify_jump = view.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_identity_jump"));
        // Hidden in code, so the icon stays gone whatever the layout XML declares.
        hc_identify_jump.setVisibility(View.GONE);
        return view;
    }

    private void initListener() {
        hc_imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener, which stops the timer and clears the
                // fields, before the listener brings up the login dialog.
                dismiss();
                mOnForgetPwdDialogListener.onLoginDialog();
            }
        });

        hc_forget_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(hc_forget_phone.getText().toString())) {
                    SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_hint_phone")));
                    return;
                }
                // length() counts characters, not digits, so exactly 11 characters are required: a
                // 10-character entry shows the invalid toast, while 11 characters of any kind
                // pass.
                if (hc_forget_phone.length() != 11) {
                    SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_tip_phone_invalid")));
                    return;
                }
                // The Handler is handed over so the listener can report back; nothing here starts
                // the timer until that message arrives.
                mOnForgetPwdDialogListener.onSendCode(hc_forget_phone.getText().toString(), handler);
            }
        });

        hc_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(hc_forget_phone.getText().toString())) {
                    SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_hint_phone")));
                    return;
                }
                if (hc_forget_phone.length() != 11) {
                    SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_tip_phone_invalid")));
                    return;
                }
                // Only emptiness is checked for the code and new password; any non-empty value
                // reaches onConfirm unchanged.
                if (hc_forget_code.length() <= 0) {
                    SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_hint_code")));
                    return;
                }
                if (hc_forget_pwd.length() <= 0) {
                    SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_hint_password")));
                    return;
                }
                // The dialog is not dismissed here; closing it on success is left to the listener,
                // which receives this instance.
                mOnForgetPwdDialogListener.onConfirm(HCForgetDialog.this, hc_forget_phone.getText().toString(), hc_forget_code.getText().toString(), hc_forget_pwd.getText().toString());
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (timer != null) {
                    timer.stop();
                }
                if (handler != null) {
                    // A null token removes every pending message and callback, so a late 15509
                    // cannot restart the timer on a dismissed dialog.
                    handler.removeCallbacksAndMessages(null);
                }
                hc_forget_phone.setText("");
                hc_forget_code.setText("");
                hc_forget_pwd.setText("");
            }
        });
    }

    private void initView() {
        // Back key and outside touches do not close the form; only the back button or the listener
        // can dismiss it.
        setCancelable(false);
        hc_imgBack.setVisibility(View.VISIBLE);
        hc_title.setText(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_forget_password")));
        timer = new HCTimer(hc_forget_send_code);
        UserServiceUtils.setUserService(mContext, hc_layout_service, hc_tv_service);
        SystemUiUtils.getInstance().hideSystemUi(this);
    }

    private void requestEditFocus(EditText edit) {
        // requestFocus does nothing on a view that is not focusable, so both focusable flags are
        // set before asking for focus.
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initLayout assigns the view fields that initView and initListener then
        // use.
        setContentView(initLayout());
        initView();
        initListener();
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
            // Clearing FLAG_NOT_FOCUSABLE after the window is shown lets the edit fields take
            // focus and keyboard input; any exception during show is caught and printed instead of
            // crashing the caller.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
