/*
 * Builds a non-cancelable dialog for binding a phone number with a verification code, a resend
 * countdown and a remind checkbox, and reports each action to an OnBindPhoneClickListener. The
 * caller sets the listener on the Builder before create(), because only then are the send-code,
 * confirm and skip actions wired. A send-code tap hands the phone text and the Builder's Handler
 * to the listener. The listener is expected to send message 15509 to that Handler, which starts an
 * HCTimer bound to the send-code view. Dismissing the dialog stops that timer and drops any
 * messages still queued on the Handler.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCTimer;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.u.UserServiceUtils;
import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

public class HCBindPhoneDialog extends Dialog {

    public HCBindPhoneDialog(Context context) {
        super(context);
    }

    public HCBindPhoneDialog(Context context, int theme) {
        super(context, theme);
    }

    public HCBindPhoneDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener){
        super(context, cancelable, cancelListener);
    }

    /**
     * Same order as the identity dialog: hide the system UI, show, then clear FLAG_NOT_FOCUSABLE
     * so the phone and code fields can take focus. Failures are printed and swallowed.
     */
    @Override
    public void show(){
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);

            super.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sendCode receives the Handler that starts the countdown when sent message 15509. confirm
     * gets the phone and code trimmed, after both were found non-empty. jump runs after the dialog
     * is dismissed and reports whether the remind box is ticked.
     */
    public interface OnBindPhoneClickListener {
        void confirm(Dialog dialog,String phone,String code);

        void jump(Dialog dialog, boolean isRemind);

        void sendCode(Dialog dialog, String phone, Handler handler);
    }

    public static class Builder{

        /**
         * Created in create() around the send-code view and null until then, so the Handler must
         * not receive 15509 before the dialog is built.
         */
        private HCTimer timer;
        /**
         * Handler() with no Looper argument binds to the Looper of the thread that constructs the
         * Builder, so the Builder must be built on a thread that has one. handleMessage then runs
         * on that thread and can touch the timer's view.
         */
        private Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    // sent once the verification code request succeeded; starts the resend countdown
                    case 15509:
                        timer.start();
                        break;

                    default:
                        break;
                }
            }
        };
        private Context mContext;
        private OnBindPhoneClickListener mBindPhoneClickListener;
        private TextView mTvSendCode;
        private EditText etPhone;
        private String mTitle;
        private RelativeLayout hc_bind_phone_layout_service;
        private TextView hc_bind_phone_tv_service;
        public Builder(Context context) {
            this.mContext = context;
            mTitle = SOCommonUtil.S(context, "hc_title_bind_phone");
        }

        public HCBindPhoneDialog create() {
            final HCBindPhoneDialog dialog = new HCBindPhoneDialog(mContext, SOCommonUtil.getRes4Sty(mContext,"HcUserDialog"));
            View mLayout = LayoutInflater.from(mContext).inflate(SOCommonUtil.getRes4Lay(mContext, "hc_dialog_bind_phone"),null);

            if (!TextUtils.isEmpty(mTitle)){
                ((TextView) mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_title_name"))).setText(mTitle);
            }

            final CheckBox cbRemind = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_cb_bind_phone_remind"));

            TextView tvRemind = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_phone_remind"));

            hc_bind_phone_layout_service = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_root"));
            hc_bind_phone_tv_service = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_tv"));
            UserServiceUtils.setUserService(mContext,hc_bind_phone_layout_service,hc_bind_phone_tv_service);

            // Tapping the label flips the checkbox, so the text acts as part of the checkbox.
            tvRemind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("", "onClick: " + cbRemind.isChecked());
                    cbRemind.setChecked(!cbRemind.isChecked());
                }
            });

            mTvSendCode = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_sendcode"));
            // The timer is built even without a listener. In that case the Handler is never handed
            // out, so nothing can start the timer.
            timer = new HCTimer(mTvSendCode);
            if (mBindPhoneClickListener != null) {
                etPhone = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_bind_phone"));
                mTvSendCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only checks for emptiness and passes the untrimmed text on, unlike
                        // confirm, which trims.
                        if (TextUtils.isEmpty(etPhone.getText().toString())){
                            SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_hint_phone")));
                            return;
                        }
                        mBindPhoneClickListener.sendCode(dialog,etPhone.getText().toString(),handler);
                    }
                });
                TextView mTvBindPhoneConfirm = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_phone_confirm"));
                final EditText etCode = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_bind_code"));
                PreventDoubleClick.setOnClickListener(mTvBindPhoneConfirm, new PreventDoubleClick.OnPreventDoubleClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Phone is checked before code, so when both are empty only the phone hint
                        // is shown. Neither failed check closes the dialog.
                        if (TextUtils.isEmpty(etPhone.getText().toString())){
                            SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_hint_phone")));
                            return;
                        }

                        if (TextUtils.isEmpty(etCode.getText().toString())){
                            SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_hint_code")));
                            return;
                        }

                        mBindPhoneClickListener.confirm(dialog,etPhone.getText().toString().trim(),etCode.getText().toString().trim());
                    }
                });
                TextView mTvBindPhoneJump = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_phone_jump"));
                PreventDoubleClick.setOnClickListener(mTvBindPhoneJump, new PreventDoubleClick.OnPreventDoubleClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before jump is called, and jump still receives
                        // it along with the checkbox state.
                        dialog.dismiss();
                        mBindPhoneClickListener.jump(dialog,cbRemind.isChecked());
                    }
                });

                RelativeLayout hc_user_service_layout = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_root"));
                TextView hc_user_service_tv = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_tv"));
                UserServiceUtils.setUserService(mContext,hc_user_service_layout,hc_user_service_tv);
            }

            // Stopping the timer and clearing the Handler's queue on dismiss means a late success
            // message cannot start a countdown on a dialog that is gone.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (timer != null) {
                        timer.stop();
                    }
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            });
            // Not cancelable, so the back key cannot close it. It closes through skip or through
            // the listener dismissing the dialog it was given.
            dialog.setCancelable(false);
            dialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(mLayout);

            SystemUiUtils.getInstance().hideSystemUi(dialog);
            return dialog;
        }

        /**
         * Must be called before create(), which reads the listener once; setting it afterwards
         * does not affect a dialog that is already built.
         */
        public Builder setBindPhoneClickListener(OnBindPhoneClickListener onBindPhoneClickListener) {
            mBindPhoneClickListener = onBindPhoneClickListener;
            return this;
        }
    }
}
