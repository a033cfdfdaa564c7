/*
 * Sends the SDK's account, login, payment-report and event requests to its backend and turns the
 * replies into changes of shared SDK state. Each public method builds a parameter map from
 * HCUtils.getCommonParams plus app_id and, for signed-in calls, the current user's accesstoken,
 * then issues SOHttpConnection.get with an anonymous callback that does the rest. UI-facing calls
 * show a progress dialog and disable the given view before sending, and undo both in onFinished;
 * transport and code errors reach the caller's ONetWorkCallBack with a method-name prefix. After a
 * successful reply, the login, register and bind flows update the HCUtils user model, the accounts
 * kept by Utils, CMSDK.mLoginMap and the device id, then notify handlers and callbacks. Calls that
 * read the accesstoken or the web-order URLs need a prior sign-in and a loaded config model.
 */
package com.ixtano.tsdk.common.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ixtano.hc.m.LoginSuccessModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.ThirdAccountModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.callback.OGuestAccCallback;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.tsdk.common.model.OGuestAccModel;
import com.ixtano.tsdk.common.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.common.model.OQueryDeviceModel;
import com.ixtano.tsdk.common.model.ORepayModel;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.http.SOServertReturnErrorException;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.network.SONetworkUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds no request state of its own. Everything a request needs is either read from HCUtils, Utils
 * and CMSDK when the method runs or captured as final parameters by the anonymous callback. One
 * shared instance can therefore start several requests without them interfering through fields of
 * this class.
 */
public class NetWorkUtils {

    /**
     * Created lazily by getInstance and never reset or replaced, so every caller in the process
     * gets the same object.
     */
    private static NetWorkUtils instance = null;

    public static NetWorkUtils getInstance() {
        // The first null check skips the lock once the instance exists. The second check runs
        // while holding the class lock and stops two threads that both saw null from each building
        // their own instance.
        if (instance == null) {
            synchronized (NetWorkUtils.class) {
                if (instance == null) {
                    instance = new NetWorkUtils();
                }
            }
        }
        return instance;
    }

    //绑定平台
    public void bindPlatform(final Activity activity, final String email, final String paw, final View view, final ONetWorkCallBack netWorkCallBack) {
        // Binds an email and new password to the signed-in account. With no network only the
        // hc_tip_network toast appears and the callback is never called, so a caller waiting on
        // the callback gets no answer in that case.
        if (SONetworkUtil.isNetworkAvailable(activity)) {
            HCUtils.showProgress(activity, false, 0);
            // Disabling the trigger view stops a second tap from sending a duplicate bind while
            // this one is pending. onFinished re-enables it and closes the progress dialog, so
            // these two setup steps and that cleanup must stay paired.
            if (view != null) view.setEnabled(false);
            HashMap<String, String> map = new HashMap<>();
            map.putAll(HCUtils.getCommonParams(activity));
            // HCUtils.getUserModel() must already hold a signed-in user. Its accesstoken is what
            // ties the bind to that account, and with no user model this line throws before any
            // request is sent.
            map.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
            map.put("app_id", HCUtils.getAppID());
            map.put("email", email);
            map.put("new_password", paw);
            SORequestParams param = new SORequestParams("https://api.sdk.example/v1/usercenter/bind_email_v2", map);
            // Results come back only through the anonymous SOCommonCallBack, never as a return
            // value, so all state changes happen inside the callback methods below.
            SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onFinished() {
                    // Undoes exactly what the method set up before sending: the progress dialog
                    // and the disabled view.
                    HCUtils.cancelProgress();
                    if (view != null) view.setEnabled(true);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean isOnCallback) {
                    // Transport failures are forwarded with the method name as a prefix, e.g.
                    // "bindPlatform onHttpError: " followed by the throwable's message. This lets
                    // a callback shared between several requests tell which one failed.
                    if (netWorkCallBack != null)
                        netWorkCallBack.onFailure("bindPlatform onHttpError: " + throwable.getMessage());
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException e) {
                    if (netWorkCallBack != null)
                        netWorkCallBack.onFailure("bindPlatform onCodeError: " + e.getMessage());
                }

                @Override
                public void onSuccess(String s) {
                    try {
                        // The code treats result[0] as a server message and shows it as a toast at
                        // the end of the success path. An empty array skips the whole block, and
                        // then neither onSuccess nor onFailure reaches the caller.
                        String[] result = SOJsonMapper.fromJson(s);
                        if (result.length != 0) {
                            // A guest who binds an email becomes an email account outright. The
                            // kept credentials are replaced, the bind flag and both account types
                            // are set to email, the list is persisted and the guest record is
                            // discarded. Accounts that are not guests keep their type and only
                            // have their bind prompt turned off.
                            if (HCUtils.getUserModel().getAccount_type().equals("guest")) {
                                OPlatformKeepAccModel oPlatformKeepAccModel = new OPlatformKeepAccModel();
                                oPlatformKeepAccModel.setEmail(email);
                                oPlatformKeepAccModel.setPaw(paw);
                                oPlatformKeepAccModel.setKeepPaw(true);
                                // The email and password just bound are stored with keepPaw true,
                                // so the kept platform account holds the full credentials for the
                                // next email sign-in.
                                Utils.getInstance().setPlatformAccount(oPlatformKeepAccModel);
                                HCUtils.getUserModel().setBindThirdAccount(true);
                                HCUtils.getUserModel().setBind_account_type("email");
                                HCUtils.getUserModel().setAccount_type("email");
                                // The user list is saved only after the three setters above, so
                                // the persisted entry already carries the email type and the bind
                                // flag. Moving this call earlier would persist the old guest
                                // state.
                                Utils.getInstance().saveOverseaUserEntityList(activity);
                                Utils.getInstance().setLastTimeLoginAccount("email");
                                // guestDelete only logs its result. The local guest account is
                                // cleared on the next line whether or not the server call
                                // succeeds.
                                guestDelete(activity);
                                Utils.getInstance().setGuestAccount(null);
                                // The third-party account model records type "email" and the
                                // email, with an empty third field; doGuestBindThirdAccount fills
                                // that slot from third_name.
                                HCUtils.setThirdAccountModel(
                                        new ThirdAccountModel("email", email, ""));
                            } else {
                                // Setting need_bind to 0 on the current user's bind_email_config
                                // is the only state change for accounts that are not guests.
                                HCUtils.getUserModel().getBind_email_config().setNeed_bind(0);
                            }
                            // The SDK-wide bind listener is notified before the caller's own
                            // callback, so listeners see the bound state first; the server message
                            // toast comes last.
                            if (HCUtils.getHcBindThirdAccCallback() != null) HCUtils.getHcBindThirdAccCallback().onBind();
                            if (netWorkCallBack != null)
                                netWorkCallBack.onSuccess();
                            SOToastUtil.showShort(result[0]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SOLogUtil.i("HCSDK >>>>", e.toString());
                        String errorMsg;
                        // SOServertReturnErrorException carries a message meant for the user and
                        // is passed on unchanged. Any other exception, such as a bad index or a
                        // null field, is replaced by the localized hc_tip_server_error text.
                        if (e instanceof SOServertReturnErrorException) {
                            errorMsg = e.getMessage();
                        } else {
                            errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                        }
                        if (netWorkCallBack != null) {
                            netWorkCallBack.onFailure(errorMsg);
                        }
                    }
                }
            });
        } else {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
        }

    }

    //修改密码
    public void changePassword(final Activity activity, final String old_paw, final String new_paw, String again_pw, final View view, final ONetWorkCallBack netWorkCallBack) {
        // Changes the password of the signed-in account. Connectivity is checked first, then the
        // two new entries. Each failed check shows its own toast, sends nothing and never calls
        // the callback.
        if (SONetworkUtil.isNetworkAvailable(activity)) {
            // The comparison is exact and case-sensitive: "Secret1" against "secret1" fails and
            // shows o_input_new_paw_no_equals_again. new_paw must not be null, while a null
            // again_pw simply fails the check.
            if (new_paw.equals(again_pw)) {
                HCUtils.showProgress(activity, false, 0);
                if (view != null) view.setEnabled(false);
                HashMap<String, String> map = new HashMap<>();
                map.putAll(HCUtils.getCommonParams(activity));
                map.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
                map.put("app_id", HCUtils.getAppID());
                map.put("old_password", old_paw);
                map.put("new_password", new_paw);
                SORequestParams param = new SORequestParams("https://api.sdk.example/v1/usercenter/modify_password_v2", map);
                SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onFinished() {
                        HCUtils.cancelProgress();
                        if (view != null) view.setEnabled(true);
                    }

                    @Override
                    public void onHttpError(Throwable throwable, boolean isOnCallback) {
                        if (netWorkCallBack != null)
                            netWorkCallBack.onFailure("changePassword onHttpError: " + throwable.getMessage());
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        if (netWorkCallBack != null)
                            netWorkCallBack.onFailure("changePassword onCodeError: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            String[] result = SOJsonMapper.fromJson(s);
                            if (result.length != 0) {
                                try {
                                    // This inner try isolates the update of the kept platform
                                    // account. If that update throws, the error is only logged and
                                    // the password change is still reported as a success below.
                                    OPlatformKeepAccModel oPlatformKeepAccModel = Utils.getInstance().getPlatformAccount();
                                    if (oPlatformKeepAccModel != null) {
                                        // After a change the kept account keeps its email and
                                        // keepPaw stays true, but its stored password is blanked.
                                        // The old password is never offered again, and the new one
                                        // is not stored.
                                        oPlatformKeepAccModel.setKeepPaw(true);
                                        oPlatformKeepAccModel.setPaw("");
                                        Utils.getInstance().setPlatformAccount(oPlatformKeepAccModel);
                                    }
                                } catch (Exception e) {
                                    Log.e("HCSDK >>>>", "set email change paw info exception: " + e.getMessage());
                                }
                                // CHANGE_PAW_SUCCESS is posted to the shared handler from Utils
                                // before the caller's callback runs; both happen only on this
                                // success path.
                                Utils.getHandler().sendEmptyMessage(CMHandler.CHANGE_PAW_SUCCESS);
                                if (netWorkCallBack != null)
                                    netWorkCallBack.onSuccess();
                                SOToastUtil.showShort(result[0]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOLogUtil.i("HCSDK >>>>", e.toString());
                            String errorMsg;
                            if (e instanceof SOServertReturnErrorException) {
                                errorMsg = e.getMessage();
                            } else {
                                errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                            }
                            if (netWorkCallBack != null) {
                                netWorkCallBack.onFailure(errorMsg);
                            }
                        }
                    }
                });
            } else {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_input_new_paw_no_equals_again"));
            }
        } else {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
        }
    }

    //检测重置密码
    public void checkResetPaw(final Activity activity, final String email, final View view, final ONetWorkCallBack netWorkCallBack) {
        // Asks the server about the reset link for an email. No accesstoken is sent, so this works
        // before sign-in. The caller only learns success or failure, and unlike the other email
        // calls result[0] is never shown.
        if (SONetworkUtil.isNetworkAvailable(activity)) {
            HCUtils.showProgress(activity, false, 0);
            if (view != null) view.setEnabled(false);
            HashMap<String, String> map = new HashMap<>();
            map.putAll(HCUtils.getCommonParams(activity));
            map.put("app_id", HCUtils.getAppID());
            map.put("email", email);
            SORequestParams param = new SORequestParams("https://api.sdk.example/v1/usercenter/check_reset_link", map);
            SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onFinished() {
                    HCUtils.cancelProgress();
                    if (view != null) view.setEnabled(true);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean isOnCallback) {
                    if (netWorkCallBack != null)
                        netWorkCallBack.onFailure("checkResetPaw onHttpError: " + throwable.getMessage());
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException e) {
                    if (netWorkCallBack != null)
                        netWorkCallBack.onFailure("checkResetPaw onCodeError: " + e.getMessage());
                }

                @Override
                public void onSuccess(String s) {
                    try {
                        String[] result = SOJsonMapper.fromJson(s);
                        // An empty result array again leaves the caller without any callback; a
                        // non-empty one always means success here.
                        if (result.length != 0) {
                            if (netWorkCallBack != null)
                                netWorkCallBack.onSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SOLogUtil.i("HCSDK >>>>", e.toString());
                        String errorMsg;
                        if (e instanceof SOServertReturnErrorException) {
                            errorMsg = e.getMessage();
                        } else {
                            errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                        }
                        if (netWorkCallBack != null) {
                            netWorkCallBack.onFailure(errorMsg);
                        }
                    }
                }
            });
        } else {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
        }
    }

    //游客绑定第三方账号
    public void doGuestBindThirdAccount(final Activity activity, final HashMap<String, String> thirdLoginMaps, final ONetWorkCallBack netWorkCallBack) {
        // Binds a third-party identity to the current guest account. The caller's map is merged
        // after the common parameters, so its keys override them. accesstoken and app_id are put
        // last, so the caller's map cannot replace those two.
        if (SONetworkUtil.isNetworkAvailable(activity)) {
            // No view is disabled here, so only the progress dialog guards against repeated calls.
            HCUtils.showProgress(activity, false, 0);
            HashMap<String, String> map = new HashMap<>();
            map.putAll(HCUtils.getCommonParams(activity));
            // A null or empty map still lets the request be built. However, the success path reads
            // third_type and other keys from thirdLoginMaps; with a null map that read throws,
            // lands in the catch and reports hc_tip_server_error.
            if (thirdLoginMaps != null && !thirdLoginMaps.isEmpty()) {
                map.putAll(thirdLoginMaps);
            }
            map.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
            map.put("app_id", HCUtils.getAppID());
            SORequestParams param = new SORequestParams("https://api.sdk.example/v1/third/bind", map);
            SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onFinished() {
                    HCUtils.cancelProgress();
                }

                @Override
                public void onHttpError(Throwable throwable, boolean isOnCallback) {
                    if (netWorkCallBack != null)
                        netWorkCallBack.onFailure("doGuestBindThirdAccount onHttpError: " + throwable.getMessage());
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException e) {
                    if (netWorkCallBack != null)
                        netWorkCallBack.onFailure("doGuestBindThirdAccount onCodeError: " + e.getMessage());
                }

                @Override
                public void onSuccess(String s) {
                    try {
                        String[] result = SOJsonMapper.fromJson(s);
                        if (result.length != 0) {
                            // The same third_type value becomes the bind type, the account type
                            // and the last-login account. For example, a map with third_type "abc"
                            // leaves all three as "abc".
                            HCUtils.getUserModel().setBindThirdAccount(true);
                            HCUtils.getUserModel().setBind_account_type(thirdLoginMaps.get("third_type"));
                            HCUtils.getUserModel().setAccount_type(thirdLoginMaps.get("third_type"));
                            Utils.getInstance().saveOverseaUserEntityList(activity);
                            Utils.getInstance().setLastTimeLoginAccount(thirdLoginMaps.get("third_type"));
                            // As in bindPlatform, the server-side guest deletion only logs its
                            // result, and the local guest account is cleared immediately
                            // afterwards.
                            guestDelete(activity);
                            Utils.getInstance().setGuestAccount(null);
                            // Keys missing from the map give null from HashMap.get, so a bind
                            // without third_email or third_name stores null in those slots.
                            HCUtils.setThirdAccountModel(
                                    new ThirdAccountModel(thirdLoginMaps.get("third_type"),
                                            thirdLoginMaps.get("third_email"),
                                            thirdLoginMaps.get("third_name")));
                            // The SDK-wide bind listener runs first, then the caller's callback,
                            // then the toast, matching the order in bindPlatform.
                            if (HCUtils.getHcBindThirdAccCallback() != null) HCUtils.getHcBindThirdAccCallback().onBind();
                            if (netWorkCallBack != null)
                                netWorkCallBack.onSuccess();
                            // The success toast is a local string rather than the server's
                            // result[0].
                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_bind_third_acc_success"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SOLogUtil.i("HCSDK >>>>", e.toString());
                        String errorMsg;
                        if (e instanceof SOServertReturnErrorException) {
                            errorMsg = e.getMessage();
                        } else {
                            errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                        }
                        if (netWorkCallBack != null) {
                            netWorkCallBack.onFailure(errorMsg);
                        }
                    }
                }
            });
        } else {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
        }
    }

    //执行海外注册登录
    public void doOverseaLogin(final Activity activity, final String username, final String password, final View view, final ONetWorkCallBack netWorkCallBack) {
        // Signs in with a username and password and turns the reply into the current guest
        // session. There is no connectivity check here, so the request is always sent and any
        // failure can only come back through the error callbacks.
        if (view != null) view.setEnabled(false);
        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> map = new HashMap<>();
        map.putAll(HCUtils.getCommonParams(activity));
        map.put("app_id", HCUtils.getAppID());
        map.put("username", username);
        map.put("password", password);
        SORequestParams param = new SORequestParams("https://api.sdk.example/v1/user/login", map);
        SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
                if (view != null) view.setEnabled(true);
            }

            @Override
            public void onHttpError(Throwable throwable, boolean isOnCallback) {
                if (netWorkCallBack != null)
                    netWorkCallBack.onFailure("doOverseaLogin onHttpError: " + throwable.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                if (netWorkCallBack != null)
                    netWorkCallBack.onFailure("doOverseaLogin onCodeError: " + e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                try {
                    String[] result = SOJsonMapper.fromJson(s);
                    if (result.length != 0) {
                        // The code treats result[1] as the JSON body of the login reply, which
                        // fastjson maps onto LoginSuccessModel. A reply with only one element
                        // throws here and ends in the catch with hc_tip_server_error.
                        LoginSuccessModel loginSuccessModel = JSON.parseObject(result[1], LoginSuccessModel.class);
                        if (loginSuccessModel != null) {
                            // The login reply is published to HCUtils first. The user entity is
                            // then completed with the credentials typed in, since those are set
                            // locally rather than read from the reply.
                            HCUtils.setLoginSuccessModel(loginSuccessModel);
                            UserModel userModel = loginSuccessModel.getUserentity();
                            if (userModel != null) {
                                userModel.setUsername(username);
                                userModel.setPassword(password);
                                // Accounts from this endpoint are always marked as guests with
                                // type "guest", whatever the reply says. They are stored both as
                                // the current user and as the kept guest account before the user
                                // list is saved.
                                userModel.setGuest(true);
                                userModel.setAccount_type("guest");
                                HCUtils.setUserModel(userModel);
                                Utils.getInstance().setGuestAccount(userModel);
                                Utils.getInstance().saveOverseaUserEntityList(activity);
                                // Registration events go out only when is_newuser is exactly "1";
                                // "0", empty or null skips them. The login events on the next
                                // lines fire on every sign-in that has a user entity.
                                if (!TextUtils.isEmpty(userModel.getIs_newuser()) && "1".equals(userModel.getIs_newuser())) {
                                    AppsFlyerUtils.getInstance().reportAFRegistration(activity);
                                    AnalyticsUtils.getInstance().reportGARegistration(activity);
                                }
                                AppsFlyerUtils.getInstance().reportAFLogin(activity);
                                AnalyticsUtils.getInstance().reportGALogin(activity);
                            }
                            // A device id is taken from the reply only when none is stored yet and
                            // the reply has one. For example, stored "" and reply "d1" stores
                            // "d1", while a stored "d0" is kept even if the reply says "d1".
                            if (TextUtils.isEmpty(HCUtils.getDevice_id(activity)) && !TextUtils.isEmpty(loginSuccessModel.getDevice_id())) {
                                HCUtils.setDevice_id(activity, loginSuccessModel.getDevice_id());
                            }
                            // mLoginMap is cleared before refilling, so no key from an earlier
                            // sign-in, such as third_email from emailLogin, survives into this
                            // session. userModel is used here outside the null check above, so a
                            // reply with no user entity ends in the catch with
                            // hc_tip_server_error.
                            CMSDK.getInstance().mLoginMap.clear();
                            CMSDK.getInstance().mLoginMap.put("third_openid", userModel.getOpenid());
                            CMSDK.getInstance().mLoginMap.put("third_type", userModel.getAccount_type());
                            // third_ext is built by string concatenation: an accesstoken of abc
                            // gives {"accesstoken":"abc"}.
                            CMSDK.getInstance().mLoginMap.put("third_ext", "{\"accesstoken\":\"" + userModel.getAccesstoken() + "\"}");
                            // Only the caller's callback is told of success here; unlike
                            // emailLogin, no LOGIN_SUCCESS message is posted.
                            if (netWorkCallBack != null)
                                netWorkCallBack.onSuccess();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    String errorMsg;
                    if (e instanceof SOServertReturnErrorException) {
                        errorMsg = e.getMessage();
                    } else {
                        errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                    }
                    if (netWorkCallBack != null) {
                        netWorkCallBack.onFailure(errorMsg);
                    }
                }
            }
        });

    }

    //执行海外注册账号
    public void doRegisterOverseaAccount(final Activity activity, final String userName, final String password, final CMHandler mCMHandler, final View view, final ONetWorkCallBack netWorkCallBack) {
        // Registers a username account and handles the reply the same way as doOverseaLogin. It
        // then saves the credentials with guestSave and posts LOGIN_SUCCESS to the handler passed
        // in. Success is reported only through that handler; the callback hears only failures.
        if (SONetworkUtil.isNetworkAvailable(activity)) {
            if (view != null) view.setEnabled(false);
            HCUtils.showProgress(activity, false, 0);

            HashMap<String, String> map = new HashMap<>();
            map.putAll(HCUtils.getCommonParams(activity));
            map.put("app_id", HCUtils.getAppID());
            map.put("username", userName);
            map.put("password", password);

            SORequestParams param = new SORequestParams("https://api.sdk.example/v1/user/register", map);
            SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onFinished() {
                    HCUtils.cancelProgress();
                    if (view != null) view.setEnabled(true);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean isOnCallback) {
                    if (netWorkCallBack != null)
                        netWorkCallBack.onFailure("doRegisterOverseaAccount onHttpError: " + throwable.getMessage());
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException e) {
                    if (netWorkCallBack != null)
                        netWorkCallBack.onFailure("doRegisterOverseaAccount onCodeError: " + e.getMessage());
                }

                @Override
                public void onSuccess(String s) {
                    try {
                        String[] result = SOJsonMapper.fromJson(s);
                        if (result.length != 0) {
                            LoginSuccessModel loginSuccessModel = JSON.parseObject(result[1], LoginSuccessModel.class);
                            if (loginSuccessModel != null) {
                                HCUtils.setLoginSuccessModel(loginSuccessModel);
                                UserModel userModel = loginSuccessModel.getUserentity();
                                if (userModel != null) {
                                    userModel.setUsername(userName);
                                    userModel.setPassword(password);
                                    userModel.setGuest(true);
                                    userModel.setAccount_type("guest");
                                    HCUtils.setUserModel(userModel);
                                    Utils.getInstance().setGuestAccount(userModel);
                                    Utils.getInstance().saveOverseaUserEntityList(activity);
                                    if (!TextUtils.isEmpty(userModel.getIs_newuser()) && "1".equals(userModel.getIs_newuser())) {
                                        AppsFlyerUtils.getInstance().reportAFRegistration(activity);
                                        AnalyticsUtils.getInstance().reportGARegistration(activity);
                                    }
                                    AppsFlyerUtils.getInstance().reportAFLogin(activity);
                                    AnalyticsUtils.getInstance().reportGALogin(activity);
                                }
                                if (TextUtils.isEmpty(HCUtils.getDevice_id(activity)) && !TextUtils.isEmpty(loginSuccessModel.getDevice_id())) {
                                    HCUtils.setDevice_id(activity, loginSuccessModel.getDevice_id());
                                }
                                CMSDK.getInstance().mLoginMap.clear();
                                CMSDK.getInstance().mLoginMap.put("third_openid", userModel.getOpenid());
                                CMSDK.getInstance().mLoginMap.put("third_type", userModel.getAccount_type());
                                CMSDK.getInstance().mLoginMap.put("third_ext", "{\"accesstoken\":\"" + userModel.getAccesstoken() + "\"}");
                                // guestSave runs only after mLoginMap is filled. Its outcome is
                                // only logged, so a failed save leaves the local sign-in in place.
                                guestSave(activity, userName, password);
                                // mCMHandler must not be null. A null handler throws here after
                                // all shared state has already been updated, and the catch then
                                // reports hc_tip_server_error to the callback.
                                mCMHandler.sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SOLogUtil.i("HCSDK >>>>", e.toString());
                        String errorMsg;
                        if (e instanceof SOServertReturnErrorException) {
                            errorMsg = e.getMessage();
                        } else {
                            errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                        }
                        if (netWorkCallBack != null) {
                            netWorkCallBack.onFailure(errorMsg);
                        }
                    }
                }
            });
        } else {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
        }

    }

    //邮箱登录
    public void emailLogin(final Activity activity, final String email, final String paw, final View view, final boolean isKeepPaw, final ONetWorkCallBack netWorkCallBack) {
        // Signs in with an email and password. On success the user becomes an email account, the
        // kept platform account is rewritten according to isKeepPaw, and LOGIN_SUCCESS is posted
        // before the callback is told.
        if (SONetworkUtil.isNetworkAvailable(activity)) {
            HCUtils.showProgress(activity, false, 0);
            if (view != null) view.setEnabled(false);
            HashMap<String, String> map = new HashMap<>();
            map.putAll(HCUtils.getCommonParams(activity));
            map.put("app_id", HCUtils.getAppID());
            map.put("email", email);
            map.put("password", paw);
            SORequestParams param = new SORequestParams("https://api.sdk.example/v1/user/login/email", map);
            SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onFinished() {
                    HCUtils.cancelProgress();
                    if (view != null) view.setEnabled(true);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean isOnCallback) {
                    if (netWorkCallBack != null)
                        netWorkCallBack.onFailure("emailLogin onHttpError: " + throwable.getMessage());
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException e) {
                    if (netWorkCallBack != null)
                        netWorkCallBack.onFailure("emailLogin onCodeError: " + e.getMessage());
                }

                @Override
                public void onSuccess(String s) {
                    // the response carries the access token, so only the event is logged
                    Log.d("HCSDK >>>>", "emailLogin() onSuccess");
                    try {
                        String[] result = SOJsonMapper.fromJson(s);
                        if (result.length != 0) {
                            LoginSuccessModel loginSuccessModel = JSON.parseObject(result[1], LoginSuccessModel.class);
                            if (loginSuccessModel != null) {
                                HCUtils.setLoginSuccessModel(loginSuccessModel);
                                UserModel userModel = loginSuccessModel.getUserentity();
                                if (userModel != null) {
                                    // Email sign-ins store the email in platformEmail rather than
                                    // username and set account type "email". Unlike
                                    // doOverseaLogin, they neither mark the user as a guest nor
                                    // touch the kept guest account.
                                    userModel.setPlatformEmail(email);
                                    userModel.setPassword(paw);
                                    userModel.setAccount_type("email");
                                    HCUtils.setUserModel(userModel);
                                    Utils.getInstance().saveOverseaUserEntityList(activity);
                                    if (!TextUtils.isEmpty(userModel.getIs_newuser()) && "1".equals(userModel.getIs_newuser())) {
                                        AppsFlyerUtils.getInstance().reportAFRegistration(activity);
                                        AnalyticsUtils.getInstance().reportGARegistration(activity);
                                    }
                                    AppsFlyerUtils.getInstance().reportAFLogin(activity);
                                    AnalyticsUtils.getInstance().reportGALogin(activity);
                                }
                                OPlatformKeepAccModel oPlatformKeepAccModel = new OPlatformKeepAccModel();
                                oPlatformKeepAccModel.setEmail(email);
                                oPlatformKeepAccModel.setKeepPaw(isKeepPaw);
                                // The password is kept only when asked. With isKeepPaw false, the
                                // kept account holds the email alone with paw set to "", so a
                                // later sign-in needs the password typed again.
                                if (isKeepPaw) {
                                    oPlatformKeepAccModel.setPaw(paw);
                                } else {
                                    oPlatformKeepAccModel.setPaw("");
                                }
                                Utils.getInstance().setPlatformAccount(oPlatformKeepAccModel);
                                // Same rule as the other sign-in paths: a stored device id is
                                // never replaced by the one in the reply.
                                if (TextUtils.isEmpty(HCUtils.getDevice_id(activity)) && !TextUtils.isEmpty(loginSuccessModel.getDevice_id())) {
                                    HCUtils.setDevice_id(activity, loginSuccessModel.getDevice_id());
                                }
                                CMSDK.getInstance().mLoginMap.clear();
                                CMSDK.getInstance().mLoginMap.put("third_openid", userModel.getOpenid());
                                CMSDK.getInstance().mLoginMap.put("third_type", userModel.getAccount_type());
                                // Only this sign-in path adds third_email to mLoginMap; the other
                                // sign-in flows put just the three remaining keys.
                                CMSDK.getInstance().mLoginMap.put("third_email", email);
                                CMSDK.getInstance().mLoginMap.put("third_ext", "{\"accesstoken\":\"" + userModel.getAccesstoken() + "\"}");
                                // The shared handler gets LOGIN_SUCCESS before the caller's
                                // callback. Both run only when the reply parsed into a non-null
                                // LoginSuccessModel.
                                Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                                if (netWorkCallBack != null)
                                    netWorkCallBack.onSuccess();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SOLogUtil.i("HCSDK >>>>", e.toString());
                        String errorMsg;
                        if (e instanceof SOServertReturnErrorException) {
                            errorMsg = e.getMessage();
                        } else {
                            errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                        }
                        if (netWorkCallBack != null) {
                            netWorkCallBack.onFailure(errorMsg);
                        }
                    }
                }
            });
        } else {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
        }
    }

    //邮箱注册
    public void emailRegister(final Activity activity, final String email, final String paw, final View view, final ONetWorkCallBack netWorkCallBack) {
        // Creates an email account and signs it in, handling the reply like emailLogin with two
        // differences. The password is always kept in the platform account, and mLoginMap gets no
        // third_email entry.
        if (SONetworkUtil.isNetworkAvailable(activity)) {
            HCUtils.showProgress(activity, false, 0);
            if (view != null) view.setEnabled(false);
            HashMap<String, String> map = new HashMap<>();
            map.putAll(HCUtils.getCommonParams(activity));
            map.put("app_id", HCUtils.getAppID());
            map.put("email", email);
            map.put("password", paw);
            SORequestParams param = new SORequestParams("https://api.sdk.example/v1/user/register/email", map);
            SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onFinished() {
                    HCUtils.cancelProgress();
                    if (view != null) view.setEnabled(true);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean isOnCallback) {
                    if (netWorkCallBack != null)
                        netWorkCallBack.onFailure("emailRegister onHttpError: " + throwable.getMessage());
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException e) {
                    if (netWorkCallBack != null)
                        netWorkCallBack.onFailure("emailRegister onCodeError: " + e.getMessage());
                }

                @Override
                public void onSuccess(String s) {
                    try {
                        // the response carries the access token, so only the event is logged
                        Log.d("HCSDK >>>>", "-----emailRegister--onSuccess-------");
                        String[] result = SOJsonMapper.fromJson(s);
                        if (result.length != 0) {
                            LoginSuccessModel loginSuccessModel = JSON.parseObject(result[1], LoginSuccessModel.class);
                            if (loginSuccessModel != null) {
                                HCUtils.setLoginSuccessModel(loginSuccessModel);
                                UserModel userModel = loginSuccessModel.getUserentity();
                                if (userModel != null) {
                                    userModel.setPlatformEmail(email);
                                    userModel.setPassword(paw);
                                    userModel.setAccount_type("email");
                                    HCUtils.setUserModel(userModel);
                                    Utils.getInstance().saveOverseaUserEntityList(activity);
                                    if (!TextUtils.isEmpty(userModel.getIs_newuser()) && "1".equals(userModel.getIs_newuser())) {
                                        AppsFlyerUtils.getInstance().reportAFRegistration(activity);
                                        AnalyticsUtils.getInstance().reportGARegistration(activity);
                                    }
                                    AppsFlyerUtils.getInstance().reportAFLogin(activity);
                                    AnalyticsUtils.getInstance().reportGALogin(activity);
                                }
                                OPlatformKeepAccModel oPlatformKeepAccModel = new OPlatformKeepAccModel();
                                oPlatformKeepAccModel.setEmail(email);
                                oPlatformKeepAccModel.setPaw(paw);
                                // keepPaw is forced to true, so after registration the kept
                                // platform account always holds the new password.
                                oPlatformKeepAccModel.setKeepPaw(true);
                                Utils.getInstance().setPlatformAccount(oPlatformKeepAccModel);
                                if (TextUtils.isEmpty(HCUtils.getDevice_id(activity)) && !TextUtils.isEmpty(loginSuccessModel.getDevice_id())) {
                                    HCUtils.setDevice_id(activity, loginSuccessModel.getDevice_id());
                                }
                                CMSDK.getInstance().mLoginMap.clear();
                                CMSDK.getInstance().mLoginMap.put("third_openid", userModel.getOpenid());
                                CMSDK.getInstance().mLoginMap.put("third_type", userModel.getAccount_type());
                                CMSDK.getInstance().mLoginMap.put("third_ext", "{\"accesstoken\":\"" + userModel.getAccesstoken() + "\"}");
                                Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                                if (netWorkCallBack != null)
                                    netWorkCallBack.onSuccess();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SOLogUtil.i("HCSDK >>>>", e.toString());
                        String errorMsg;
                        if (e instanceof SOServertReturnErrorException) {
                            errorMsg = e.getMessage();
                        } else {
                            errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                        }
                        if (netWorkCallBack != null) {
                            netWorkCallBack.onFailure(errorMsg);
                        }
                    }
                }
            });
        } else {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
        }
    }

    //获取游客账号信息
    public void guestDelete(final Activity activity) {
        // Sends only the common parameters and app_id, with no connectivity check and no callback.
        // Callers cannot learn whether the server acted on it; every outcome is just logged.
        HashMap<String, String> map = new HashMap<>();
        map.putAll(HCUtils.getCommonParams(activity));
        map.put("app_id", HCUtils.getAppID());
        SORequestParams param = new SORequestParams("https://api.sdk.example/v1/user/get_kid_account", map);
        SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onHttpError(Throwable throwable, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "guestDelete onHttpError: " + throwable.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "guestDelete onCodeError: " + e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                Log.d("HCSDK >>>>", "guestDelete onSuccess");
            }
        });
    }

    //获取游客账号信息
    public void guestGet(final Activity activity, final OGuestAccCallback guestAccCallback) {
        // Looks up the guest account tied to the common parameters of this device. Every failure
        // path, whether transport, code error or parse exception, hands null to the callback; a
        // parsed reply hands over the OGuestAccModel.
        HashMap<String, String> map = new HashMap<>();
        map.putAll(HCUtils.getCommonParams(activity));
        map.put("app_id", HCUtils.getAppID());
        SORequestParams param = new SORequestParams("https://api.sdk.example/v1/user/get_kid_account", map);
        SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onHttpError(Throwable throwable, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "guestGet onHttpError: " + throwable.getMessage());
                if (guestAccCallback != null) guestAccCallback.onQuery(null);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "guestGet onCodeError: " + e.getMessage());
                if (guestAccCallback != null) guestAccCallback.onQuery(null);
            }

            @Override
            public void onSuccess(String string) {
                Log.d("HCSDK >>>>", "guestGet onSuccess");
                try {
                    String[] result = SOJsonMapper.fromJson(string);
                    // An empty result array skips both branches below, so in that one case onQuery
                    // is never called at all.
                    if (result.length != 0) {
                        String accountJson = result[1];
                        // A missing result[1] gives null to the callback, the same value the error
                        // paths use, so the callback cannot tell "no guest account" from a failed
                        // request.
                        if (accountJson != null) {
                            OGuestAccModel oGuestAccModel = JSON.parseObject(accountJson, OGuestAccModel.class);
                            if (guestAccCallback != null) guestAccCallback.onQuery(oGuestAccModel);
                        } else {
                            if (guestAccCallback != null) guestAccCallback.onQuery(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    if (guestAccCallback != null) guestAccCallback.onQuery(null);
                }
            }
        });
    }

    //保存游客账号信息
    public void guestSave(final Activity activity, final String userName, final String password) {
        // Sends a guest username and password with the common parameters; doRegisterOverseaAccount
        // calls it after a successful registration. No callback exists, and the outcome is only
        // logged.
        HashMap<String, String> map = new HashMap<>();
        map.putAll(HCUtils.getCommonParams(activity));
        map.put("app_id", HCUtils.getAppID());
        map.put("username", userName);
        map.put("password", password);
        SORequestParams param = new SORequestParams("https://api.sdk.example/v1/user/bind_kid_account", map);
        SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onHttpError(Throwable throwable, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "guestSave onHttpError: " + throwable.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "guestSave onCodeError: " + e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                // The whole response body is written to the debug log.
                Log.d("HCSDK >>>>", "guestSave onSuccess: " + s);
            }
        });
    }

    //查询是否是新设备
    public void queryNewDevice(final Activity activity, final ONetWorkCallBack netWorkCallBack) {
        // Fetches the device query result and stores it in Utils. Transport and code errors carry
        // the prefix "queryRePayConfig". A parse failure passes the raw exception message, which
        // may be null, instead of a localized text.
        HashMap<String, String> map = new HashMap<>();
        map.putAll(HCUtils.getCommonParams(activity));
        map.put("app_id", HCUtils.getAppID());
        SORequestParams param = new SORequestParams("https://api.sdk.example/v1/query/google_ads_id", map);
        SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onHttpError(Throwable throwable, boolean isOnCallback) {
                if (netWorkCallBack != null)
                    netWorkCallBack.onFailure("queryRePayConfig onHttpError: " + throwable.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                if (netWorkCallBack != null)
                    netWorkCallBack.onFailure("queryRePayConfig onCodeError: " + e.getMessage());
            }

            @Override
            public void onSuccess(String string) {
                try {
                    String[] result = SOJsonMapper.fromJson(string);
                    if (result.length != 0) {
                        OQueryDeviceModel oQueryDeviceModel = JSON.parseObject(result[1], OQueryDeviceModel.class);
                        // The model is stored before the callback runs, so onSuccess handlers can
                        // read it from Utils right away.
                        Utils.getInstance().setOQueryDeviceModel(oQueryDeviceModel);
                        if (netWorkCallBack != null)
                            netWorkCallBack.onSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    if (netWorkCallBack != null) {
                        netWorkCallBack.onFailure(e.getMessage());
                    }
                }
            }
        });
    }

    //查询补款配置
    public void queryRePayConfig(final Activity activity, final ONetWorkCallBack netWorkCallBack) {
        // Needs a signed-in user for the accesstoken. The parsed ORepayModel is stored in Utils
        // before onSuccess fires, so the callback can read the new config from there.
        HashMap<String, String> map = new HashMap<>();
        map.putAll(HCUtils.getCommonParams(activity));
        map.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        map.put("app_id", HCUtils.getAppID());
        SORequestParams param = new SORequestParams("https://api.sdk.example/v1/repay/config", map);
        SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onHttpError(Throwable throwable, boolean isOnCallback) {
                if (netWorkCallBack != null)
                    netWorkCallBack.onFailure("queryRePayConfig onHttpError: " + throwable.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                if (netWorkCallBack != null)
                    netWorkCallBack.onFailure("queryRePayConfig onCodeError: " + e.getMessage());
            }

            @Override
            public void onSuccess(String string) {
                try {
                    String[] result = SOJsonMapper.fromJson(string);
                    if (result.length != 0) {
                        ORepayModel repayModel = JSON.parseObject(result[1], ORepayModel.class);
                        Utils.getInstance().setRepayModel(repayModel);
                        if (netWorkCallBack != null)
                            netWorkCallBack.onSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    String errorMsg;
                    if (e instanceof SOServertReturnErrorException) {
                        errorMsg = e.getMessage();
                    } else {
                        errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                    }
                    if (netWorkCallBack != null) {
                        netWorkCallBack.onFailure(errorMsg);
                    }
                }
            }
        });
    }

    //查询服务器支付订单情况，来上报AppsFlyer充值事件
    public void queryWebOrder(final Activity activity) {
        // Checks for a paid web order and reports it. Both the query URL here and the report URL
        // used by reportWebOrder come from the query2report_web_order entry of the config model,
        // which must be loaded before this runs.
        HashMap<String, String> map = new HashMap<>();
        map.putAll(HCUtils.getCommonParams(activity));
        map.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        map.put("app_id", HCUtils.getAppID());
        SORequestParams param = new SORequestParams(HCUtils.getConfigModel().getQuery2report_web_order().getQuery_url(), map);
        SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onHttpError(Throwable throwable, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "queryWebOrder onHttpError: " + throwable.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "queryWebOrder onCodeError: " + e.getMessage());
            }

            @Override
            public void onSuccess(String string) {
                // The reply is read with org.json instead of SOJsonMapper, so only its data object
                // matters. A reply without a data key does nothing, and nothing is reported back,
                // since this method takes no callback.
                if (string != null) {
                    try {
                        JSONObject json = new JSONObject(string);
                        if (json.has("data")) {
                            try {
                                // getJSONObject and getString throw rather than return null. So a
                                // data value that is not an object, e.g. {"data":null}, or any of
                                // the four fields below going missing lands in the inner catch,
                                // which only logs.
                                JSONObject jsdata = json.getJSONObject("data");
                                if (jsdata != null) {
                                    // All four fields are read as strings and copied as given; the
                                    // amount is not parsed or checked here.
                                    PayReportModel reportModel = new PayReportModel();
                                    reportModel.setOutTradeNO(jsdata.getString("out_trade_no"));
                                    reportModel.setProduct_id(jsdata.getString("product_id"));
                                    reportModel.setAppfly_report_amount(jsdata.getString("amount"));
                                    reportModel.setIs_first_trade(jsdata.getString("is_first"));

                                    // The purchase goes to AppsFlyerUtils and AnalyticsUtils
                                    // first, and only then is the order reported back with the
                                    // same out_trade_no. If either report throws, the inner catch
                                    // skips reportWebOrder for that order.
                                    AppsFlyerUtils.getInstance().reportAFPurchase(activity, reportModel);
                                    AnalyticsUtils.getInstance().reportGAPurchase(activity, reportModel);
                                    reportWebOrder(activity, reportModel.getOutTradeNO());
                                }
                            } catch (Exception e) {
                                Log.d("HCSDK >>>>", "queryWebOrder data is null");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("HCSDK >>>>", "queryWebOrder Exception: " + e.getMessage());
                    }
                }
            }
        });
    }

    //上报该订单交易金额和币种
    public void reportLocaleTrade(final Activity activity, String outTradeNO, long price, String currencyCode) {
        // Sends the local price and currency of an order. price is appended as a plain decimal
        // string, e.g. 199000 becomes "199000", and currencyCode is sent as given. A signed-in
        // user is needed for the accesstoken, and the result is only logged.
        HashMap<String, String> map = new HashMap<>();
        map.putAll(HCUtils.getCommonParams(activity));
        map.put("app_id", HCUtils.getAppID());
        map.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        map.put("out_trade_no", outTradeNO);
        map.put("locale_price", price + "");
        map.put("locale_currency_code", currencyCode);
        SORequestParams param = new SORequestParams("https://api.sdk.example/v1/h5pay/trade_locale", map);
        SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onHttpError(Throwable throwable, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportLocaleTrade onHttpError: " + throwable.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "reportLocaleTrade onCodeError: " + e.getMessage());
            }

            @Override
            public void onSuccess(String string) {
                Log.d("HCSDK >>>>", "reportLocaleTrade onSuccess: " + string);
            }
        });
    }

    //上报登录事件 - 开始登录
    public void reportLoginScreenEvent(final Activity activity) {
        // Sent when the login screen is reached. It carries only the common parameters and app_id,
        // so it can run before any sign-in; every outcome is just logged.
        HashMap<String, String> map = new HashMap<>();
        map.putAll(HCUtils.getCommonParams(activity));
        map.put("app_id", HCUtils.getAppID());
        SORequestParams param = new SORequestParams("https://api.sdk.example/v1/device/login/start", map);
        SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onHttpError(Throwable throwable, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportLoginScreenEvent onHttpError: " + throwable.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "reportLoginScreenEvent onCodeError: " + e.getMessage());
            }

            @Override
            public void onSuccess(String json) {
                Log.d("HCSDK >>>>", "reportLoginScreenEvent onSuccess: " + json);
            }
        });
    }

    //上报登录事件 - 选择登录方式
    public void reportLoginStartEvent(final Activity activity, final String type) {
        // Records the login way chosen, sent as login_way. No accesstoken is read, so it can run
        // before sign-in, and a null type goes into the map as null.
        HashMap<String, String> map = new HashMap<>();
        map.putAll(HCUtils.getCommonParams(activity));
        map.put("app_id", HCUtils.getAppID());
        map.put("login_way", type);
        SORequestParams param = new SORequestParams("https://api.sdk.example/v1/device/login/choose", map);
        SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onHttpError(Throwable throwable, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportLoginStartEvent onHttpError: " + throwable.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "reportLoginStartEvent onCodeError: " + e.getMessage());
            }

            @Override
            public void onSuccess(String json) {
                Log.d("HCSDK >>>>", "reportLoginStartEvent onSuccess: " + json);
            }
        });
    }

    //上报登录事件 - 成功登录
    public void reportLoginSuccessEvent(final Activity activity, String type) {
        // Records the login way that succeeded. It has the same request shape as
        // reportLoginStartEvent but goes to its own endpoint, with outcomes only logged.
        HashMap<String, String> map = new HashMap<>();
        map.putAll(HCUtils.getCommonParams(activity));
        map.put("app_id", HCUtils.getAppID());
        map.put("login_way", type);
        SORequestParams param = new SORequestParams("https://api.sdk.example/v1/device/login/success", map);
        SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onHttpError(Throwable throwable, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportLoginSuccessEvent onHttpError: " + throwable.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "reportLoginSuccessEvent onCodeError: " + e.getMessage());
            }

            @Override
            public void onSuccess(String json) {
                Log.d("HCSDK >>>>", "reportLoginSuccessEvent onSuccess: " + json);
            }
        });
    }

    //查询服务器支付订单情况，上报服务器已上报AppsFlyer充值事件
    public void reportWebOrder(final Activity activity, String out_trade_no) {
        // Called by queryWebOrder once the purchase events are sent, with the order number read
        // from that reply. It needs the same signed-in user for the accesstoken and the config
        // model for the report URL.
        HashMap<String, String> map = new HashMap<>();
        map.putAll(HCUtils.getCommonParams(activity));
        map.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        map.put("app_id", HCUtils.getAppID());
        map.put("out_trade_no", out_trade_no);
        SORequestParams param = new SORequestParams(HCUtils.getConfigModel().getQuery2report_web_order().getReport_url(), map);
        SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onHttpError(Throwable throwable, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportWebOrder onHttpError: " + throwable.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "reportWebOrder onCodeError: " + e.getMessage());
            }

            @Override
            public void onSuccess(String string) {
                Log.d("HCSDK >>>>", "reportWebOrder onSuccess: " + string);
            }
        });
    }

    //重置密码
    public void resetPaw(final Activity activity, final String email, final String new_paw, String again_pw, final View view, final ONetWorkCallBack netWorkCallBack) {
        // Sets a new password for an email account without a sign-in. Mismatched entries show
        // o_input_new_paw_no_equals_again and send nothing. On success the kept platform account
        // is replaced by the email with an empty password and keepPaw true.
        if (SONetworkUtil.isNetworkAvailable(activity)) {
            if (new_paw.equals(again_pw)) {
                HCUtils.showProgress(activity, false, 0);
                if (view != null) view.setEnabled(false);
                HashMap<String, String> map = new HashMap<>();
                map.putAll(HCUtils.getCommonParams(activity));
                map.put("app_id", HCUtils.getAppID());
                map.put("email", email);
                map.put("new_password", new_paw);
                SORequestParams param = new SORequestParams("https://api.sdk.example/v1/usercenter/reset_password_byemail", map);
                SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onFinished() {
                        HCUtils.cancelProgress();
                        if (view != null) view.setEnabled(true);
                    }

                    @Override
                    public void onHttpError(Throwable throwable, boolean isOnCallback) {
                        if (netWorkCallBack != null)
                            netWorkCallBack.onFailure("resetPaw onHttpError: " + throwable.getMessage());
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        if (netWorkCallBack != null)
                            netWorkCallBack.onFailure("resetPaw onCodeError: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            String[] result = SOJsonMapper.fromJson(s);
                            if (result.length != 0) {
                                OPlatformKeepAccModel oPlatformKeepAccModel = new OPlatformKeepAccModel();
                                oPlatformKeepAccModel.setEmail(email);
                                oPlatformKeepAccModel.setKeepPaw(true);
                                // The password is blanked even though keepPaw is true, so the new
                                // password is never written to the kept account by this path.
                                oPlatformKeepAccModel.setPaw("");
                                Utils.getInstance().setPlatformAccount(oPlatformKeepAccModel);
                                if (netWorkCallBack != null)
                                    netWorkCallBack.onSuccess();
                                // The server message is shown after the callback runs, as in the
                                // other email flows.
                                SOToastUtil.showShort(result[0]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOLogUtil.i("HCSDK >>>>", e.toString());
                            String errorMsg;
                            if (e instanceof SOServertReturnErrorException) {
                                errorMsg = e.getMessage();
                            } else {
                                errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                            }
                            if (netWorkCallBack != null) {
                                netWorkCallBack.onFailure(errorMsg);
                            }
                        }
                    }
                });
            } else {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_input_new_paw_no_equals_again"));
            }
        } else {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
        }

    }

    //发送激活验证码
    public void sendEmailActivateCode(final Activity activity, final String email, String verify_code, final boolean isCheckPrivacy, final ONetWorkCallBack netWorkCallBack) {
        // Requests an activation message for the email, but only once isCheckPrivacy is true;
        // false shows o_is_check_privacy_null and sends nothing. The request carries only the
        // email, the common parameters and app_id.
        if (SONetworkUtil.isNetworkAvailable(activity)) {
            if (isCheckPrivacy) {
                HCUtils.showProgress(activity, false, 0);
                HashMap<String, String> map = new HashMap<>();
                map.putAll(HCUtils.getCommonParams(activity));
                map.put("app_id", HCUtils.getAppID());
                map.put("email", email);
                SORequestParams param = new SORequestParams("https://api.sdk.example/v1/user/activate/email", map);
                SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onFinished() {
                        HCUtils.cancelProgress();
                    }

                    @Override
                    public void onHttpError(Throwable throwable, boolean isOnCallback) {
                        if (netWorkCallBack != null)
                            netWorkCallBack.onFailure("sendEmailActivateCode onHttpError: " + throwable.getMessage());
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        if (netWorkCallBack != null)
                            netWorkCallBack.onFailure("sendEmailActivateCode onCodeError: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            String[] result = SOJsonMapper.fromJson(s);
                            if (result.length != 0) {
                                if (netWorkCallBack != null)
                                    netWorkCallBack.onSuccess();
                                SOToastUtil.showShort(result[0]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOLogUtil.i("HCSDK >>>>", e.toString());
                            String errorMsg;
                            if (e instanceof SOServertReturnErrorException) {
                                errorMsg = e.getMessage();
                            } else {
                                errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                            }
                            if (netWorkCallBack != null) {
                                netWorkCallBack.onFailure(errorMsg);
                            }
                        }
                    }
                });
            } else {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_is_check_privacy_null"));
            }
        } else {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
        }

    }

    //邮箱绑定平台
    public void sendEmailBindPlatform(final Activity activity, final String email, final String paw, final View view, final ONetWorkCallBack netWorkCallBack) {
        // Sends email and new_password with the accesstoken to start an email bind. Unlike
        // bindPlatform, success changes no local account state: the caller is told and the server
        // message from result[0] is shown.
        if (SONetworkUtil.isNetworkAvailable(activity)) {
            HCUtils.showProgress(activity, false, 0);
            if (view != null) view.setEnabled(false);
            HashMap<String, String> map = new HashMap<>();
            map.putAll(HCUtils.getCommonParams(activity));
            map.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
            map.put("app_id", HCUtils.getAppID());
            map.put("email", email);
            map.put("new_password", paw);
            SORequestParams param = new SORequestParams("https://api.sdk.example/v1/usercenter/send_bind_email", map);
            SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onFinished() {
                    HCUtils.cancelProgress();
                    if (view != null) view.setEnabled(true);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean isOnCallback) {
                    if (netWorkCallBack != null)
                        netWorkCallBack.onFailure("sendEmailBindPlatform onHttpError: " + throwable.getMessage());
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException e) {
                    if (netWorkCallBack != null)
                        netWorkCallBack.onFailure("sendEmailBindPlatform onCodeError: " + e.getMessage());
                }

                @Override
                public void onSuccess(String s) {
                    try {
                        String[] result = SOJsonMapper.fromJson(s);
                        if (result.length != 0) {
                            if (netWorkCallBack != null)
                                netWorkCallBack.onSuccess();
                            SOToastUtil.showShort(result[0]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SOLogUtil.i("HCSDK >>>>", e.toString());
                        String errorMsg;
                        if (e instanceof SOServertReturnErrorException) {
                            errorMsg = e.getMessage();
                        } else {
                            errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                        }
                        if (netWorkCallBack != null) {
                            netWorkCallBack.onFailure(errorMsg);
                        }
                    }
                }
            });
        } else {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
        }
    }

    //发送邮箱重置密码
    public void sendEmailResetPaw(final Activity activity, final String email, final String authResult, String auth, final ONetWorkCallBack netWorkCallBack) {
        // Sends a reset email only after comparing authResult with auth. An empty or null
        // authResult shows o_input_auth_null, and a mismatch shows o_input_auth_no_equals_auth.
        // auth must not be null once authResult is non-empty, since it is lower-cased.
        if (SONetworkUtil.isNetworkAvailable(activity)) {
            if (!TextUtils.isEmpty(authResult)) {
                // The comparison ignores case: "X7kQ" and "x7kq" match, so the request is sent.
                if (authResult.toLowerCase().equals(auth.toLowerCase())) {
                    HCUtils.showProgress(activity, false, 0);
                    HashMap<String, String> map = new HashMap<>();
                    map.putAll(HCUtils.getCommonParams(activity));
                    map.put("app_id", HCUtils.getAppID());
                    map.put("email", email);
                    SORequestParams param = new SORequestParams("https://api.sdk.example/v1/usercenter/send_reset_email", map);
                    SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
                        @Override
                        public void onFinished() {
                            HCUtils.cancelProgress();
                        }

                        @Override
                        public void onHttpError(Throwable throwable, boolean isOnCallback) {
                            if (netWorkCallBack != null)
                                netWorkCallBack.onFailure("sendEmailResetPaw onHttpError: " + throwable.getMessage());
                        }

                        @Override
                        public void onCodeError(SOCallBack.CodeErrorException e) {
                            if (netWorkCallBack != null)
                                netWorkCallBack.onFailure("sendEmailResetPaw onCodeError: " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(String s) {
                            try {
                                String[] result = SOJsonMapper.fromJson(s);
                                if (result.length != 0) {
                                    if (netWorkCallBack != null)
                                        netWorkCallBack.onSuccess();
                                    SOToastUtil.showShort(result[0]);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                SOLogUtil.i("HCSDK >>>>", e.toString());
                                String errorMsg;
                                if (e instanceof SOServertReturnErrorException) {
                                    errorMsg = e.getMessage();
                                } else {
                                    errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                                }
                                if (netWorkCallBack != null) {
                                    netWorkCallBack.onFailure(errorMsg);
                                }
                            }
                        }
                    });
                } else {
                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_input_auth_no_equals_auth"));
                }
            } else {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_input_auth_null"));
            }
        } else {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
        }
    }

    //上报firebase云端通知的token
    public void uploadFirebaseToken(final Activity activity, String token) {
        // Uploads a push token. open_id is added only when a user model exists, so the call also
        // works before sign-in; it then carries just the token, app_id and the common parameters.
        HashMap<String, String> map = new HashMap<>();
        map.putAll(HCUtils.getCommonParams(activity));
        map.put("token", token);
        map.put("app_id", HCUtils.getAppID());
        if (HCUtils.getUserModel() != null) {
            map.put("open_id", HCUtils.getUserModel().getOpenid());
        }
        SORequestParams param = new SORequestParams("https://api.sdk.example/v1/push/token", map);
        SOHttpConnection.get(activity, param, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onHttpError(Throwable throwable, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "uploadFirebaseToken onHttpError: " + throwable.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "uploadFirebaseToken onCodeError: " + e.getMessage());
            }

            @Override
            public void onSuccess(String string) {
                // Every outcome of the upload is only logged; the caller gets no result.
                Log.d("HCSDK >>>>", "uploadFirebaseToken onSuccess: " + string);
            }
        });
    }
}
