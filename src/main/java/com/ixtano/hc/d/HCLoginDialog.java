/*
 * Builds the login dialog through a nested Builder that inflates the layout, fills the account
 * fields from the saved user list and wires the buttons to an OnLoginDialogClickListener. A
 * drop-down ListView backed by UserAdapter shows saved accounts, and the adapter reports deletion,
 * emptying and selection back through MyOnUserChangeListener, which rewrites the username and
 * password fields and collapses the list. The login, phone-register, forget-password and
 * one-key-register buttons get handlers only if a listener was set before create(), so
 * setOnLoginDialogClickListener must be called first. The dialog class itself only changes show(),
 * hiding system UI and clearing the not-focusable flag.
 */
package com.ixtano.hc.d;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.u.UserServiceUtils;
import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HCLoginDialog extends Dialog {

    public static final int BTN_STATE_CONFIRM = 1;
    public static final int BTN_STATE_CANCEL = 2;

    public HCLoginDialog(Context context, int theme) {
        super(context, theme);
    }

    public HCLoginDialog(Context context) {
        super(context);
    }

    public HCLoginDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
            // Clearing FLAG_NOT_FOCUSABLE after super.show() lets the username and password fields
            // receive focus and typing; failures during show are caught and printed rather than
            // thrown.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Holds all view references and state between create() and the click handlers; each create()
     * call inflates a fresh layout and rebinds these fields to it.
     */
    @SuppressLint("NewApi")
    public static class Builder {
        private Context mContext;
        private TextView tvTitle;
        private RelativeLayout hc_layout_service;
        private TextView hc_tv_service;
        private EditText etUsername;
        private EditText etPassword;
        private ImageButton ibShowPwd;
        private TextView tvFindPwd;
        private TextView tvLogin;
        private TextView hc_phone_Register;
        private TextView tvRegister;
        private ImageButton ibUserList;
        private ListView lvUserList;
        private RelativeLayout hc_list_root;
        /**
         * Created in the constructor with an empty list so it exists before create();
         * obtainLastUserInfo later supplies the saved accounts.
         */
        private UserAdapter mAdapter;

        /**
         * True while the password is shown as plain text; it starts false and flips after every
         * eye-button click.
         */
        private boolean isShowPwd_Login = false;
        private boolean isShowPwd_Register = true;
        private String mTitle;
        private int mHcRes_arrow_up;
        private int mHcRes_arrow_down;
        private int mHcRes_eye_close;
        private int mHcRes_eye_open;

        private static final int SELECTED_LOGIN = 801;
        private static final int SELECTED_REGISTER = 802;
        private OnLoginDialogClickListener mLoginDialogClickListener;

        public Builder(Context context) {
            mContext = context;
            // Default title read by resource name; create() applies it only when it is non-empty.
            mTitle = SOCommonUtil.S(context, "hc_title_login");
            mAdapter = new UserAdapter(context, new ArrayList<UserModel>(), new MyOnUserChangeListener());
        }

        /**
         * Must run before anything touches the view fields, because they stay null until this
         * assigns them from the new layout.
         */
        private View initView(){
            View layout = LayoutInflater.from(mContext).inflate(SOCommonUtil.getRes4Lay(mContext,"hc_dialog_login"), null);
            tvTitle = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_title_name"));
            hc_layout_service = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_root"));
            hc_tv_service = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_tv"));
            etUsername = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_login_username"));
            etPassword = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_login_password"));
            ibShowPwd = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_ib_login_showpwd"));
            tvFindPwd = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_find_password"));
            tvLogin = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_now_login"));
            hc_phone_Register = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_phone_register"));
            tvRegister = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_onekey_register"));
            ibUserList = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_ib_login_userlist"));
            lvUserList = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_lv_login_userlist"));
            hc_list_root = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_lv_login_list_root"));
            return layout;
        }

        public HCLoginDialog create() {
            final HCLoginDialog dialog = new HCLoginDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "HcUserDialog"));
            final View layout = initView();

            // The adapter is attached before obtainLastUserInfo(null) so the saved-account refresh
            // it triggers lands in a ListView that is already bound.
            lvUserList.setAdapter(mAdapter);
            obtainLastUserInfo(null);
            if (!TextUtils.isEmpty(mTitle)) {
                tvTitle.setText(mTitle);
            }

            // The icon ids are resolved before the handlers are installed, and the handlers read
            // them only when clicked.
            mHcRes_arrow_up = SOCommonUtil.getRes4Mip(mContext, "hc_login_user_arrow_up");
            mHcRes_arrow_down = SOCommonUtil.getRes4Mip(mContext, "hc_login_user_arrow_down");
            mHcRes_eye_close = SOCommonUtil.getRes4Mip(mContext, "hc_login_user_eye_close");
            mHcRes_eye_open = SOCommonUtil.getRes4Mip(mContext, "hc_login_user_eye_open");

            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A short toast appears only on a tap for which HCUtils.countDeveloperTap
                    // returns true; other taps on the title do nothing.
                    if (HCUtils.countDeveloperTap()) {
                        SOToastUtil.showShort("110");
                    }
                }
            });

            ibUserList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both values are computed from the visibility before the change: a GONE list
                    // becomes visible with the up arrow; VISIBLE or INVISIBLE becomes GONE with
                    // the down arrow.
                    int list_arrow_img = View.GONE == hc_list_root.getVisibility() ? mHcRes_arrow_up : mHcRes_arrow_down;
                    int lv_visibility = View.GONE == hc_list_root.getVisibility() ? View.VISIBLE : View.GONE;
                    ibUserList.setImageResource(list_arrow_img);
                    hc_list_root.setVisibility(lv_visibility);
                }
            });

            ibShowPwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pwd_Img_res;
                    int pwd_type;
                    // If the password is shown, it switches back to the masked variation with the
                    // closed-eye icon; otherwise it switches to the visible variation with the
                    // open-eye icon. The flag flips only after the new type is applied.
                    if (isShowPwd_Login) { //隐藏
                        pwd_Img_res = mHcRes_eye_close;
                        pwd_type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    } else {
                        pwd_Img_res = mHcRes_eye_open;
                        pwd_type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                    }
                    ibShowPwd.setImageResource(pwd_Img_res);
                    etPassword.setInputType(pwd_type);
                    isShowPwd_Login = !isShowPwd_Login;
                    //切换之后光标跳到末尾
                    etPassword.setSelection(etPassword.getText().length());
                }
            });

            UserServiceUtils.setUserService(mContext, hc_layout_service, hc_tv_service);

            // Without a listener these four buttons keep no click handlers, so the listener must
            // be set before create().
            if(mLoginDialogClickListener != null) {
                PreventDoubleClick.setOnClickListener(tvLogin, new PreventDoubleClick.OnPreventDoubleClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The username is trimmed but the password is passed exactly as typed; the
                        // autoLogin argument is always true from this button.
                        mLoginDialogClickListener.login(dialog, etUsername.getText().toString().trim(), etPassword.getText().toString(), true);
                    }
                });

                hc_phone_Register.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The register type is a fixed string, so the listener can tell this path
                        // apart by that value.
                        mLoginDialogClickListener.register("Register_phone");
                    }
                });

                tvFindPwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoginDialogClickListener.forgetPwd();
                    }
                });

                tvRegister.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One-key registration is refused with a toast whenever the adapter holds
                        // at least one saved account; only an empty list reaches the listener.
                        if (mAdapter.getCount() > 0) {
                            SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext,"hc_one_key_hint")));
                            return;
                        }
                        // The EditText views themselves are passed, not their text, so the
                        // listener works directly on these fields.
                        mLoginDialogClickListener.oneKeyRegister(dialog, etUsername, etPassword);
                    }
                });
            }

            // The login dialog cannot be closed with the back key or an outside touch.
            dialog.setCancelable(false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            SystemUiUtils.getInstance().hideSystemUi(dialog);
            return dialog;
        }

        /**
         * With a non-empty username it shows that name, clears the password and leaves the list
         * alone. With null or empty it loads the saved list, fills both fields from the first
         * entry if there is one, and refreshes the adapter even when the list is null or empty.
         * Either way the cursor ends at the end of both fields. The view fields must already
         * exist, so call it only after create().
         */
        public void obtainLastUserInfo(String username) {
            if(!TextUtils.isEmpty(username)) {
                etUsername.setText(username);
                etPassword.setText("");
            }else {
                List<UserModel> userModelList = HCUtils.getUserModelList();

                if (userModelList != null && userModelList.size() > 0) {
                    UserModel userModel = userModelList.get(0);
                    etUsername.setText(userModel.getUsername());
                    etPassword.setText(userModel.getPassword());
                }
                mAdapter.notifyUserDataChanged(userModelList);
            }

            //光标在最后
            etUsername.setSelection(etUsername.getText().toString().length());
            etPassword.setSelection(etPassword.getText().toString().length());
        }

        /**
         * Returns the builder for chaining; it has effect only if called before create().
         */
        public Builder setOnLoginDialogClickListener(OnLoginDialogClickListener onLoginDialogClickListener) {
            this.mLoginDialogClickListener = onLoginDialogClickListener;
            return this;
        }

        /**
         * Receives account-list events from UserAdapter and keeps the login fields in step with
         * them.
         */
        private class MyOnUserChangeListener implements UserAdapter.OnUserChangeListener {
            @Override
            public void deleteUser(String username) {
                //如果删除的孩子是当前查看的账号则设置账号密码为空
                if (!TextUtils.isEmpty(username) && username.equals(etUsername.getText().toString())) {
                    // The match is an exact string comparison, so deleting "abc" while the field
                    // holds "abc " leaves both fields unchanged.
                    etUsername.setText("");
                    etPassword.setText("");
                }
            }

            @Override
            public void hideUserListView() {
                ibUserList.setImageResource(mHcRes_arrow_down);
                hc_list_root.setVisibility(View.GONE);
                etUsername.setText("");
                etPassword.setText("");
            }

            @Override
            public void selectAccount(UserModel user) {
                etUsername.setText(user.getUsername());
                // The stored password for the chosen account is copied into the password field,
                // then the list collapses and the arrow resets.
                etPassword.setText(user.getPassword());
                hc_list_root.setVisibility(View.GONE);
                ibUserList.setImageResource(mHcRes_arrow_down);
            }
        }
    }

    /**
     * Actions the dialog delegates; login and oneKeyRegister receive the dialog so the implementer
     * decides when to close it.
     */
    public interface OnLoginDialogClickListener {
        void login(Dialog dialog, String username, String password, boolean autoLogin);

        void oneKeyRegister(Dialog dialog, EditText etUsername, EditText etPassword);

        void register(String type);

        void forgetPwd();
    }
}
