/*
 * Shows a registration dialog with two modes, username/password account registration and phone
 * registration with a verification code. The Builder inflates the layout, keeps references to its
 * views and switches between the two panels by the register type. The fields are checked locally,
 * and the actual registration and code sending are handed to an OnRegisterDialogClickListener.
 * setRegisterType must be called before create(), because create() passes the stored type straight
 * to chooseRegisterView. Sending a code hands the listener the Builder's Handler, and a message
 * with what 15509 starts the countdown. Dismissing the dialog stops the countdown, drops pending
 * messages and clears the inputs.
 */
package com.ixtano.hc.d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.c.HCRandomAccountCallback;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCTimer;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.u.UserServiceUtils;
import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

public class HCRegisterDialog extends Dialog {

    public HCRegisterDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public HCRegisterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public HCRegisterDialog(Context context) {
        super(context);
    }


    /**
     * Holds the activity, the listener, every view reference and the mode state; view fields are
     * null until create() has called initView().
     */
    @SuppressLint("NewApi")
    public static class Builder {

        private Activity mActivity;
        private OnRegisterDialogClickListener mOnRegisterDialogClickListener;

        private TextView tvTitle;
        private ImageButton imgBack;
        private String mTitle;

        private RelativeLayout hc_layout_service;
        private TextView hc_tv_service;

        private ImageView user_identify_jump;

        private RelativeLayout rootAccountRegister;
        private EditText etAccountUsername;
        private EditText etAccountPassword;
        private TextView tvAccountRegister;
        private ImageButton ibAccountShowPwd;

        private RelativeLayout rootPhoneRegister;
        private EditText etPhoneNo;
        private EditText etPhoneCode;
        private TextView tvPhoneSendCode;
        private EditText etPhoneRegisterPwd;
        private TextView tvPhoneRegister;


        /**
         * Mipmap ids for the password visibility icon, resolved by name in create() before the
         * toggle can be tapped.
         */
        private int mHcRes_eye_close;
        private int mHcRes_eye_open;

        /**
         * Either "Register_phone" or "Register_account"; any other value leaves both panels as
         * inflated and the title unchanged.
         */
        private String registerType;

        /**
         * True means the next tap on the eye button masks the password; each tap flips it.
         */
        private boolean isShowPwd=true;

        public Builder(Activity mActivity) {
            this.mActivity = mActivity;
            this.mTitle = SOCommonUtil.S(mActivity, "hc_register_account");
        }

        private CheckBox mHCCb_register_account_protocol;
        private TextView mHCTv_register_account_jump;
        private CheckBox mHCCb_register_phone_protocol;
        private TextView mHCTv_register_phone_jump;

        /**
         * 注册界面的选择
         * @param type 选择2种注册type
         */
        private void chooseRegisterView(String type){

            // A null type throws here, which is why the type has to be set before create().
            if (type.equals("Register_phone")){
                rootAccountRegister.setVisibility(View.GONE);
                rootPhoneRegister.setVisibility(View.VISIBLE);
                mTitle = SOCommonUtil.S(mActivity, "hc_register_phone");
                tvTitle.setText(mTitle);
            }else if (type.equals("Register_account")){
                rootPhoneRegister.setVisibility(View.GONE);
                rootAccountRegister.setVisibility(View.VISIBLE);
                mTitle = SOCommonUtil.S(mActivity, "hc_register_account");
                tvTitle.setText(mTitle);
                //注册账号和密码的随机生成
                HCNetWorkUtils.getInstance().createRandomAccount(mActivity, new HCRandomAccountCallback() {
                    @Override
                    public void onSuccess(final String newName, final String newPass) {
                        etAccountUsername.setText(newName);
                        etAccountPassword.setText(newPass);
                    }

                    @Override
                    public void onFailed(final String msg) {
                        String[] localAccount = HCNetWorkUtils.getInstance().createRandomAccountFromLocal();
                        etAccountUsername.setText(localAccount[0]);
                        etAccountPassword.setText(localAccount[1]);
                    }
                });
            }
        }

        /**
         * 根据view的id去进行查找，只要设置id就能进行查找
         * @return view
         */
        private View initView() {
            // Inflated with no parent; create() attaches it as the dialog content.
            View view = LayoutInflater.from(mActivity).inflate(SOCommonUtil.getRes4Lay(mActivity, "hc_dialog_register"), null);
            //title
            tvTitle = (TextView) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_tv_login_title_name"));
            imgBack = (ImageButton) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_ib_login_back_img_back"));
            //service
            hc_layout_service = (RelativeLayout) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_user_service_root"));
            hc_tv_service = (TextView) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_user_service_tv"));
            user_identify_jump = (ImageView) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_user_identity_jump"));
            // The identity jump icon is always hidden in this dialog.
            user_identify_jump.setVisibility(View.GONE);
            //account register
            rootAccountRegister = (RelativeLayout) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_layout_login_register_account"));
            etAccountUsername = (EditText) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_et_register_account"));
            etAccountPassword = (EditText) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_et_register_account_password"));
            ibAccountShowPwd = (ImageButton) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_ib_register_showpwd"));
            tvAccountRegister = (TextView) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_tv_register_account_register"));
            //phone register
            rootPhoneRegister = (RelativeLayout) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_layout_login_register_phone"));
            etPhoneNo = (EditText) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_et_register_phone"));
            etPhoneCode = (EditText) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_et_register_code"));
            tvPhoneSendCode = (TextView) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_tv_register_sendcode"));
            etPhoneRegisterPwd = (EditText) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_et_register_phone_password"));
            tvPhoneRegister = (TextView) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_tv_register_phone_register"));

            //添加的协议
            mHCCb_register_account_protocol = (CheckBox) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_cb_register_account_agree_protocol"));
            mHCTv_register_account_jump = (TextView) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_tv_register_account_agree_protocol2"));
            mHCCb_register_phone_protocol = (CheckBox) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_cb_register_phone_agree_protocol"));
            mHCTv_register_phone_jump = (TextView) view.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_tv_register_phone_agree_protocol2"));
            return view;
        }

        /**
         * Makes the field focusable in both modes first, because requestFocus() has no effect on a
         * view that cannot take focus.
         */
        private void requestEditFocus(EditText view) {
            view.setFocusable(true);//设置输入框可聚集
            view.setFocusableInTouchMode(true);//设置触摸聚焦
            view.requestFocus();//请求焦点
        }

        /**
         * 创建dialog的部分
         */
        public HCRegisterDialog create() {
            final HCRegisterDialog dialog = new HCRegisterDialog(mActivity, SOCommonUtil.getRes4Sty(mActivity,"HcUserDialog"));
            View layout = initView();
            // Shows the default account title from the constructor; chooseRegisterView below
            // replaces it with the title of the selected mode.
            if (!TextUtils.isEmpty(mTitle)) {
                tvTitle.setText(mTitle);
            }
            imgBack.setVisibility(View.VISIBLE);

            mHcRes_eye_close = SOCommonUtil.getRes4Mip(mActivity, "hc_login_user_eye_close");
            mHcRes_eye_open = SOCommonUtil.getRes4Mip(mActivity, "hc_login_user_eye_open");

            //选择要显示的注册界面
            chooseRegisterView(registerType);

            // Dismisses first, which runs the dismiss cleanup, then calls haveAccount. This
            // handler is attached even without a listener, so a listener must be set before the
            // back button is tapped.
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mOnRegisterDialogClickListener.haveAccount();
                }
            });

            //dialog消失之后停止计时并清空输入框
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (null != timer) {
                        timer.stop();
                    }
                    if (null != handler) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    etAccountUsername.setText("");
                    etAccountPassword.setText("");
                    etAccountUsername.clearFocus();
                    etAccountPassword.clearFocus();
                    etPhoneNo.setText("");
                    etPhoneRegisterPwd.setText("");
                    etPhoneCode.setText("");
                }
            });

            //点击切换密码的显示和隐藏
            ibAccountShowPwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int src;
                    int inputType;
                    if (isShowPwd) {
                        src = mHcRes_eye_close;
                        inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    } else {
                        src = mHcRes_eye_open;
                        inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                    }
                    ibAccountShowPwd.setImageResource(src);
                    etAccountPassword.setInputType(inputType);
                    isShowPwd = !isShowPwd;
                }
            });


            UserServiceUtils.setUserService(mActivity, hc_layout_service, hc_tv_service);

            // 设置各种可点击的效果
            if (null != mOnRegisterDialogClickListener) {
                // 手机协议
                PreventDoubleClick.setOnClickListener(mHCCb_register_phone_protocol, new PreventDoubleClick.OnPreventDoubleClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Copies the checkbox state into a static flag in HCUtils; this dialog
                        // does not read it back before registering.
                        HCUtils.setIsPhoneProtocol(mHCCb_register_phone_protocol.isChecked());
                    }
                });

                // 手机协议展示
                PreventDoubleClick.setOnClickListener(mHCTv_register_phone_jump, new PreventDoubleClick.OnPreventDoubleClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnRegisterDialogClickListener.showProtocol();
                    }
                });

                // 账号协议
                PreventDoubleClick.setOnClickListener(mHCCb_register_account_protocol, new PreventDoubleClick.OnPreventDoubleClickListener() {
                    @Override
                    public void onClick(View v) {
                        HCUtils.setIsAccountProtocol(mHCCb_register_account_protocol.isChecked());
                    }
                });

                // 账号协议展示
                PreventDoubleClick.setOnClickListener(mHCTv_register_account_jump, new PreventDoubleClick.OnPreventDoubleClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnRegisterDialogClickListener.showProtocol();
                    }
                });

                // 账号注册按钮
                PreventDoubleClick.setOnClickListener(tvAccountRegister, new PreventDoubleClick.OnPreventDoubleClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks run in order, username then password, and the first empty field
                        // shows its hint toast and stops. Only the username is trimmed when sent,
                        // so a username of only spaces passes this check and arrives as an empty
                        // string.
                        if (TextUtils.isEmpty(etAccountUsername.getText().toString())) {
                            SOToastUtil.showShort(mActivity.getString(SOCommonUtil.getRes4Str(mActivity, "hc_hint_username")));
                            return;
                        }
                        if (TextUtils.isEmpty(etAccountPassword.getText().toString())) {
                            SOToastUtil.showShort(mActivity.getString(SOCommonUtil.getRes4Str(mActivity, "hc_hint_password")));
                            return;
                        }
                        mOnRegisterDialogClickListener.registerAccount(dialog, etAccountUsername.getText().toString().trim(), etAccountPassword.getText().toString());
                    }
                });

                // 手机注册
                PreventDoubleClick.setOnClickListener(tvPhoneRegister, new PreventDoubleClick.OnPreventDoubleClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks run in order: phone, then code, then password. Only the phone
                        // number is trimmed when sent.
                        if (TextUtils.isEmpty(etPhoneNo.getText().toString())) {
                            SOToastUtil.showShort(mActivity.getString(SOCommonUtil.getRes4Str(mActivity, "hc_hint_phone")));
                            return;
                        }
                        if (TextUtils.isEmpty(etPhoneCode.getText().toString())) {
                            SOToastUtil.showShort(mActivity.getString(SOCommonUtil.getRes4Str(mActivity, "hc_hint_code")));
                            return;
                        }
                        if (TextUtils.isEmpty(etPhoneRegisterPwd.getText().toString())) {
                            SOToastUtil.showShort(mActivity.getString(SOCommonUtil.getRes4Str(mActivity, "hc_hint_password")));
                            return;
                        }
                        mOnRegisterDialogClickListener.registerPhone(dialog, etPhoneNo.getText().toString().trim(), etPhoneCode.getText().toString(), etPhoneRegisterPwd.getText().toString());
                    }
                });

                //验证码计时器
                timer = new HCTimer(tvPhoneSendCode);
                // Uses a plain click listener rather than PreventDoubleClick, so every tap with a
                // non-empty phone number reaches sendCode.
                tvPhoneSendCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(etPhoneNo.getText().toString())) {
                            SOToastUtil.showShort(mActivity.getString(SOCommonUtil.getRes4Str(mActivity, "hc_hint_phone")));
                            return;
                        }
                        // The listener gets the Builder's handler. The countdown and the focus
                        // move to the code field happen only when the listener sends a message
                        // with what 15509 to it.
                        mOnRegisterDialogClickListener.sendCode(dialog, etPhoneNo.getText().toString().trim(),handler);
                    }
                });
            }

            // Back press and outside touch never close this dialog; only the back button or the
            // listener calling dismiss() can.
            dialog.setCancelable(false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            SystemUiUtils.getInstance().hideSystemUi(dialog);
            return dialog;
        }

        public Builder setOnRegisterDialogClickListener(OnRegisterDialogClickListener listener) {
            this.mOnRegisterDialogClickListener = listener;
            return this;
        }


        private HCTimer timer;

        /**
         * Created when the Builder is constructed, so it uses the looper of that thread, and
         * message handling touches views on that thread.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 15509:
                        // The timer exists only when a listener was set before create(), and
                        // without one no code can be requested.
                        timer.start();
                        requestEditFocus(etPhoneCode);
                        break;
                    default:
                        break;
                }
            }
        };

        /**
         * With isSwitch false only the stored type changes, which is the only valid way to call
         * this before create(). With isSwitch true the panels switch at once, which needs the
         * views from create().
         */
        public void setRegisterType(String type,boolean isSwitch){
            registerType = type;
            if (isSwitch){
                chooseRegisterView(type);
            }
        }
    }

    /**
     * Implemented by the caller. Each action receives the dialog so the caller decides when to
     * dismiss it, and sendCode receives the handler that starts the countdown.
     */
    public interface OnRegisterDialogClickListener {
        void haveAccount();
        void registerAccount(Dialog dialog, String account, String pwd);
        void registerPhone(Dialog dialog, String phone, String code, String pwd);
        void sendCode(Dialog dialog, String phone,Handler handler);
        void showProtocol();
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
            // Cleared after super.show() so the visible dialog can take focus for its input fields
            // and the soft keyboard.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
