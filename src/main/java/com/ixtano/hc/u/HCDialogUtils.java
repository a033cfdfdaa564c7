/*
 * Creates the login, register, forgot-password, phone-binding, identity-binding, protocol,
 * anti-addiction and exit dialogs from one lazily made singleton. Each dialog's listener is wired
 * to HCNetWorkUtils calls or to Handler messages. The dialogs hand off to one another through
 * getInstance(): login opens register or forgot-password, and those open login again. Most
 * builders store their activity in the shared mActivity field, and most callbacks read that field
 * at click time, so they act on the most recently passed activity. The skip actions post 15550,
 * and the anti-addiction quit posts 4008.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.widget.EditText;

import com.ixtano.hc.c.HCDialogCallback;
import com.ixtano.hc.d.HCBindIdentityDialog;
import com.ixtano.hc.d.HCBindPhoneDialog;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCForgetDialog;
import com.ixtano.hc.d.HCLoginDialog;
import com.ixtano.hc.d.HCProtocolDialog;
import com.ixtano.hc.d.HCRegisterDialog;
import com.ixtano.util.common.SOCommonUtil;

/**
 * This class keeps one instance of each account dialog for the activity it was built on (its owner
 * activity). A request with the same activity reuses it, and its builder keeps the handler it was
 * first given; a request with another activity builds it anew on that activity.
 */
public class HCDialogUtils{

    private static HCDialogUtils instance;
    private Activity mActivity;

    /**
     * Created under a class lock with a double check, so every caller shares the same instance and
     * the same cached dialogs.
     */
    public static HCDialogUtils getInstance() {
        if (instance == null) {
            synchronized (HCDialogUtils.class) {
                if (instance == null) {
                    instance = new HCDialogUtils();
                }
            }
        }
        return instance;
    }

    private HCLoginDialog hcLoginDialog;
    /**
     * Kept so that createLoginDialog can refresh a reused dialog. It is set in the same call that
     * sets hcLoginDialog, so it is non-null whenever the reuse branch runs.
     */
    private HCLoginDialog.Builder hcLoginBuilder;
    private HCRegisterDialog hcRegisterDialog;
    /**
     * Kept so that createRegisterDialog can switch the register type of a reused dialog.
     */
    private HCRegisterDialog.Builder hcRegisterBuilder;
    private HCForgetDialog hcForgetDialog;
    private HCBindPhoneDialog hcBindPhoneDialog;
    private HCBindIdentityDialog hcBindIdentityDialog;
    private HCProtocolDialog protocolDialog;
    private HCDialog mExitDialog;
    //防沉迷弹窗
    private HCDialog antiAddictionDialog;

    private HCDialog.Builder createAntiAddictionBuilder(Activity activity, String message, final int isQuit, final Handler handler) {
        this.mActivity = activity;
        HCDialog.Builder builder = new HCDialog.Builder(activity);
        builder.setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_dialog_tip"))
                .setMessage(message)
                .setCancel(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_confirm"))
                .setCancelable(false);

        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // With isQuit 0 the button only dismisses. Any other value, such as 1, leaves the
                // dialog showing and posts 4008 to the handler.
                if (isQuit == 0) {
                    dialog.dismiss();
                } else {
                    handler.sendEmptyMessage(4008);
                }

            }
        });
        return builder;
    }

    private HCBindIdentityDialog.Builder createBindIdentityDialogBuilder(final Activity activity, final Handler loginHandler) {
        mActivity = activity;
        HCBindIdentityDialog.Builder builder = new HCBindIdentityDialog.Builder(activity);
        builder.setOnBindIdentityClickListener(new HCBindIdentityDialog.OnBindIdentityClickListener() {
            @Override
            public void confirm(Dialog dialog, String name, String identityCard) {
                // The dialog itself is passed to bindIdentity together with the handler captured
                // when this builder was made.
                HCNetWorkUtils.getInstance().bindIdentity(mActivity, name, identityCard, loginHandler, dialog);
            }

            @Override
            public void backToLogin() {
                // Uses the captured activity rather than mActivity and passes a null last account.
                getInstance().createLoginDialog(activity, loginHandler, null).show();
            }

            @Override
            public void jump() {
                // Skipping identity binding posts 15550, the same message the phone-binding skip
                // posts.
                loginHandler.sendEmptyMessage(15550);
            }
        });
        return builder;
    }

    private HCBindPhoneDialog.Builder createBindPhoneDialogBuilder(final Activity activity, final Handler loginHandler) {
        mActivity = activity;
        HCBindPhoneDialog.Builder builder = new HCBindPhoneDialog.Builder(activity);
        builder.setBindPhoneClickListener(new HCBindPhoneDialog.OnBindPhoneClickListener() {
            @Override
            public void confirm(Dialog dialog, String phone, String code) {
                HCNetWorkUtils.getInstance().bindPhone(mActivity, phone, code, loginHandler, dialog);

            }

            @Override
            public void jump(Dialog dialog, boolean isRemind) {
                // With isRemind set, the current username is passed to setNotRemindBindPhone
                // before 15550 is posted. Without it only the message is sent.
                if (isRemind) {
                    HCUtils.setNotRemindBindPhone(mActivity, HCUtils.getUserModel().getUsername());
                }
                loginHandler.sendEmptyMessage(15550);
            }

            @Override
            public void sendCode(Dialog dialog, String phone, Handler handler) {
                // The Handler supplied by the dialog, not loginHandler, receives the send-code
                // result.
                HCNetWorkUtils.getInstance().sendCode(mActivity, phone, handler);
            }

        });
        return builder;
    }

    /**
     * 创建登录弹窗
     */
    private HCLoginDialog.Builder createLoginDialogBuilder(final Activity activity, final Handler loginHandler) {
        mActivity = activity;
        // A new builder replaces hcLoginBuilder, so the field always belongs to the latest login
        // dialog that was built.
        hcLoginBuilder = new HCLoginDialog.Builder(activity);
        hcLoginBuilder.setOnLoginDialogClickListener(new HCLoginDialog.OnLoginDialogClickListener() {
            @Override
            public void login(Dialog dialog, String account, String password, boolean isAutoLogin) {
                // The dialog argument is not forwarded. The account, password and auto-login flag
                // go to doLogin, and its result goes to loginHandler.
                HCNetWorkUtils.getInstance().doLogin(mActivity, account, password, loginHandler, isAutoLogin);

            }

            @Override
            public void forgetPwd() {
                if (!mActivity.isFinishing()) {
                    getInstance().createForgetPwdDialog(mActivity, loginHandler).show();
                }
            }

            @Override
            public void oneKeyRegister(Dialog dialog, EditText etUsername, EditText etPassword) {
                // Unlike register below, this uses the captured activity with the fixed
                // "Register_account" type, skips the isFinishing check and ignores both text
                // fields.
                createRegisterDialog(activity, "Register_account", loginHandler).show();
            }

            @Override
            public void register(String registerType) {
                // Nothing is opened once the activity is finishing, since a dialog cannot be shown
                // on an activity that is going away.
                if (!mActivity.isFinishing()) {
                    getInstance().createRegisterDialog(mActivity, registerType, loginHandler).show();
                }
            }

        });
        return hcLoginBuilder;
    }

    private HCProtocolDialog.DiaLogBuilder createProtocolBuilder(Activity activity, String content) {
        HCProtocolDialog.DiaLogBuilder builder = new HCProtocolDialog.DiaLogBuilder(activity);
        builder.setMessage(content);
        builder.setCancelable(false);
        return builder;
    }

    private synchronized HCRegisterDialog.Builder createRegisterDialogBuilder(final Activity activity, String registerType, final Handler handler) {
        mActivity = activity;
        hcRegisterBuilder = new HCRegisterDialog.Builder(activity);
        // Creation passes false here, while reuse in createRegisterDialog passes true.
        hcRegisterBuilder.setRegisterType(registerType, false);
        hcRegisterBuilder.setOnRegisterDialogClickListener(new HCRegisterDialog.OnRegisterDialogClickListener() {
            @Override
            public void registerAccount(Dialog dialog, String username, String pwd) {
                // registerAccount uses the captured activity, while the other callbacks read
                // mActivity.
                HCNetWorkUtils.getInstance().doRegisterAccount(activity, username, pwd, handler, dialog);
            }

            @Override
            public void registerPhone(Dialog dialog, String phone, String code, String pwd) {
                HCNetWorkUtils.getInstance().doRegisterPhone(mActivity, phone, code, pwd, handler, dialog);
            }

            @Override
            public void haveAccount() {
                if (!mActivity.isFinishing()) {
                    // A reused login dialog receives null through obtainLastUserInfo on this path.
                    getInstance().createLoginDialog(mActivity, handler, null).show();
                }
            }

            @Override
            public void sendCode(Dialog dialog, String phone, Handler handler) {
                // This handler parameter shadows the outer one, so the code result goes to the
                // dialog's own Handler.
                HCNetWorkUtils.getInstance().sendCode(mActivity, phone, handler);
            }

            @Override
            public void showProtocol() {
                HCNetWorkUtils.getInstance().showAgreementContent(mActivity);
            }

        });
        return hcRegisterBuilder;
    }

    /**
     * Each alert gets its own dialog with its message and isQuit; the previous one is dismissed.
     */
    public synchronized HCDialog createAntiAddictionDialog(Activity activity, String message, int isQuit, Handler handler) {
        dismissDialog(antiAddictionDialog);
        // No owner activity is set on this dialog, unlike the cached ones.
        antiAddictionDialog = createAntiAddictionBuilder(activity, message, isQuit, handler).create();
        return antiAddictionDialog;
    }

    /**
     * 绑定身份信息弹窗
     */
    public synchronized HCBindIdentityDialog createBindIdentityDialog(Activity activity, Handler handler) {
        // Built anew each time: the skip control follows the current login's force_identity.
        dismissDialog(hcBindIdentityDialog);
        hcBindIdentityDialog = createBindIdentityDialogBuilder(activity, handler).create();
        return hcBindIdentityDialog;
    }

    /**
     * 绑定手机号弹窗
     */
    public synchronized HCBindPhoneDialog createBindPhoneDialog(Activity activity, Handler handler) {
        if (hcBindPhoneDialog == null || hcBindPhoneDialog.getOwnerActivity() != activity) {
            hcBindPhoneDialog = createBindPhoneDialogBuilder(activity, handler).create();
            hcBindPhoneDialog.setOwnerActivity(activity);
        }
        return hcBindPhoneDialog;
    }

    /**
     * 创建忘记密码弹窗
     */
    public synchronized HCForgetDialog createForgetPwdDialog(Activity activity, final Handler loginHandler) {
        // Set on every call, even when the cached dialog is reused, so the listener's mActivity
        // reads follow the latest caller.
        mActivity = activity;
        // The listener captures loginHandler from the first call on this activity only.
        if (hcForgetDialog == null || hcForgetDialog.getOwnerActivity() != activity) {
            // Built directly, with no stored builder, so a reused dialog is returned exactly as it
            // is.
            hcForgetDialog = new HCForgetDialog(activity, new HCForgetDialog.onForgetPwdDialogListener() {
                @Override
                public void onConfirm(Dialog dialog, String phone, String code, String pwd) {
                    HCNetWorkUtils.getInstance().forgetForSetNewPwd(dialog, mActivity, phone, code, pwd, loginHandler);

                }

                @Override
                public void onLoginDialog() {
                    if (!mActivity.isFinishing()) {
                        getInstance().createLoginDialog(mActivity, loginHandler, null).show();
                    }
                }

                @Override
                public void onSendCode(String phone, Handler handler) {
                    HCNetWorkUtils.getInstance().sendCode(mActivity, phone, handler);
                }
            });
            hcForgetDialog.setOwnerActivity(activity);
        }
        return hcForgetDialog;
    }

    /**
     * 创建 登录弹窗
     */
    public synchronized HCLoginDialog createLoginDialog(Activity activity, Handler loginHandler, String lastAccount) {
        // On the first call for an activity, lastAccount is not used. It is only passed to
        // obtainLastUserInfo when the dialog is reused.
        if (hcLoginDialog == null || hcLoginDialog.getOwnerActivity() != activity) {
            hcLoginDialog = createLoginDialogBuilder(activity, loginHandler).create();
            hcLoginDialog.setOwnerActivity(activity);
        } else {
            hcLoginBuilder.obtainLastUserInfo(lastAccount);
        }
        return hcLoginDialog;
    }

    public synchronized HCProtocolDialog createProtocolDialog(Activity activity, String content) {
        // content is used only when the dialog is built. A later call on the same activity shows
        // the earlier content.
        if (protocolDialog == null || protocolDialog.getOwnerActivity() != activity) {
            protocolDialog = createProtocolBuilder(activity, content).create();
            protocolDialog.setOwnerActivity(activity);
        }
        return protocolDialog;
    }

    /**
     * @param registerType 注册账号类型
     */
    public synchronized HCRegisterDialog createRegisterDialog(Activity activity, String registerType, Handler handler) {
        if (hcRegisterDialog == null || hcRegisterDialog.getOwnerActivity() != activity) {
            hcRegisterDialog = createRegisterDialogBuilder(activity, registerType, handler).create();
            hcRegisterDialog.setOwnerActivity(activity);
        } else {
            // Reuse keeps the dialog and switches its register type through the stored builder,
            // passing true.
            hcRegisterBuilder.setRegisterType(registerType, true);
        }
        return hcRegisterDialog;
    }

    /**
     * This only dismisses the dialogs. The references are kept, so the create methods keep
     * returning these same instances for the same activity.
     */
    public void releaseDialog() {
        // Dismisses each cached account dialog and the exit dialog. antiAddictionDialog is not
        // among them.
        dismissDialog(hcLoginDialog);
        dismissDialog(hcRegisterDialog);
        dismissDialog(hcForgetDialog);
        dismissDialog(hcBindPhoneDialog);
        dismissDialog(hcBindIdentityDialog);
        dismissDialog(protocolDialog);
        dismissDialog(mExitDialog);
    }

    /**
     * Accepts null, so dialogs that were never created are skipped.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog is built once for each activity. The callback from the first call on it stays
     * wired to it, and callbacks passed later are ignored.
     */
    public void showExitDialog(Activity activity, final HCDialogCallback dialogCallback) {
        if (mExitDialog == null || mExitDialog.getOwnerActivity() != activity) {
            HCDialog.Builder builder = new HCDialog.Builder(activity);
            builder
                    .setTitle(SOCommonUtil.getRes4LocaleStr(activity, "hc_prompt"))
                    .setMessage(SOCommonUtil.getRes4LocaleStr(activity, "hc_is_exit"))
                    .setMessageGravity(Gravity.CENTER)
                    .setConfirm(SOCommonUtil.getRes4LocaleStr(activity, "hc_confirm"))
                    .setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_cancel"));
            builder.setPositiveButton(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is dismissed first and then handed to the callback; cancel
                    // follows the same order.
                    dialog.dismiss();
                    dialogCallback.onConfirm(dialog);
                }
            });
            builder.setNegativeButton(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dialogCallback.onCancel(dialog);
                }
            });
            mExitDialog = builder.create();
            mExitDialog.setOwnerActivity(activity);
        }
        // Shown on every call, whether the dialog was reused or just built.
        mExitDialog.show();
    }
}
