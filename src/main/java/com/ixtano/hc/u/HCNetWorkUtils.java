/*
 * Sends the SDK's account, payment, upgrade and configuration requests to one fixed HTTP host and
 * writes the replies into shared state held in HCUtils. Most request methods follow the same
 * steps: check the network, show a progress indicator, build a parameter map (usually the common
 * params plus app_id), send a GET through SOHttpConnection, then split the reply with
 * SOJsonMapper.fromJson and read the JSON in its second slot. Results go back through Handler
 * message codes, HCRandomAccountCallback, dialogs or toasts, and onFinished hides the progress.
 * Login and both register methods store the user model, menu, announcement and identity flags in
 * HCUtils. networkObtainConfig builds the ConfigModel that makePayOrder, showAgreementContent and
 * createRandomAccountFromLocal read later, so it has to finish before they run.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ixtano.comon.admob.m.AdMobModel;
import com.ixtano.hc.a.BPActivity;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.c.HCRandomAccountCallback;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.AudienceNetworkModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.IronSourceModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.QuitModel;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.m.WebOrderModel;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.http.SOServertReturnErrorException;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.network.SONetworkUtil;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HCNetWorkUtils {

    /**
     * Lazily created shared instance. Only getInstance writes it. All request methods except
     * makePayOrder are instance methods reached through it.
     */
    private static HCNetWorkUtils instance;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops a thread that was waiting on the lock from building a second instance after
     * another thread has already stored one.
     */
    public static HCNetWorkUtils getInstance() {
        if (instance == null) {
            synchronized (HCNetWorkUtils.class) {
                if (instance == null) {
                    instance = new HCNetWorkUtils();
                }
            }
        }

        return instance;
    }

    /**
     * Static, and works on HCUtils.getActivity() instead of a parameter, so that activity has to
     * be set before calling. paramsMap is sent as given, without the common params or app_id that
     * the other methods add, so the caller supplies every field. When the reply carries
     * out_trade_no, BPActivity opens with the configured pay URL, the order number and the same
     * map.
     */
    public static void makePayOrder(final HashMap<String, String> paramsMap) {
        // The progress shown here is hidden only in onFinished, which is why every early return in
        // onSuccess still leaves the screen usable.
        HCUtils.showProgress(HCUtils.getActivity(), false, 0);
        String url = "https://api.sdkhost.example/v1/h5pay/make_order";
        SORequestParams requestParams = new
                SORequestParams(url, paramsMap);
        SOHttpConnection.get(HCUtils.getActivity(), requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                // Request-level failures only show a toast here. No pay page is opened and no pay
                // callback is fired.
                SOToastUtil.showShort("makePayOrder onCodeError: " + e.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }

            @Override
            public void onHttpError(Throwable e, boolean isOnCallback) {
                SOToastUtil.showShort("makePayOrder onHttpError: " + e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                try {
                    String[] requestModel = SOJsonMapper.fromJson(result);
                    // Short-circuit evaluation keeps this safe when the array is empty, because
                    // the index is read only after the length test passes. A body that is empty or
                    // holds the literal text "null" also ends the flow with no page opened.
                    if (requestModel.length == 0 || TextUtils.isEmpty(requestModel[1]) || "null".equals(requestModel[1])) {
                        return;
                    }
                    HCJSONObject jsobj = new HCJSONObject(requestModel[1]);

                    // If the reply has no order number, nothing happens beyond the progress being
                    // hidden. The caller gets no signal.
                    if (jsobj.has("out_trade_no")) {
                        String out_trade_no = jsobj.getString("out_trade_no");
                        Intent intent = new Intent(HCUtils.getActivity(), BPActivity.class);
                        // pay_url comes from the ConfigModel that networkObtainConfig stored, so
                        // the pay page depends on the config request having finished first.
                        intent.putExtra("url", HCUtils.getConfigModel().getPay_url());
                        intent.putExtra("out_trade_no", out_trade_no);
                        // HashMap is Serializable, so the whole parameter map goes to BPActivity
                        // as one extra and can be read back there.
                        intent.putExtra("paramsMap", paramsMap);
                        HCUtils.getActivity().startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>", e.toString());
                    // Every method in this class splits errors this way: a server-reported
                    // SOServertReturnErrorException shows its own message, and any other exception
                    // shows the generic hc_tip_server_error string.
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(HCUtils.getActivity(), "hc_tip_server_error"));
                    }

                }
            }
        });

    }

    /**
     * 请求网络随机账号，结果通过回调返回
     *
     * @param activity
     * @param randomAccountCallback
     */
    public void createRandomAccount(final Activity activity, final HCRandomAccountCallback randomAccountCallback) {
        // Unlike the Handler overload of the same name, this version does no network check and
        // stores nothing in HCUtils. Credentials and errors go only to randomAccountCallback.
        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        String url = "https://api.sdkhost.example/v1/user/anonymous_account";
        SORequestParams requestParams = new SORequestParams(url, paramsMap);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String[] request = SOJsonMapper.fromJson(result);
                    // Uses a plain org.json JSONObject instead of HCJSONObject. Any parse failure
                    // falls into the catch below and reaches onFailed.
                    JSONObject jsobj = new JSONObject(request[1]);
                    // If either key is missing, neither onSuccess nor onFailed is called. The
                    // caller only sees the progress disappear.
                    if (jsobj.has("username") && jsobj.has("password")) {

                        String username = jsobj.get("username").toString();
                        String password = jsobj.get("password").toString();

                        // The values come from toString(), so the empty-string replacement only
                        // normalises an empty value to "". A key that is present always yields a
                        // non-null string.
                        if (TextUtils.isEmpty(username)) {
                            username = "";
                        }
                        if (TextUtils.isEmpty(password)) {
                            password = "";
                        }
                        randomAccountCallback.onSuccess(username, password);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HCSDK >>>>", "随机账号json解析异常: ");
                    // Server-side errors pass their own message to the callback, and everything
                    // else is reported with the localized generic error text.
                    String message = e instanceof SOServertReturnErrorException ? e.getMessage()
                            : SOCommonUtil.S(activity, "hc_tip_server_error");
                    randomAccountCallback.onFailed(message);
                }
            }

            @Override
            public void onHttpError(Throwable e, boolean isOnCallback) {
                // HTTP and code errors are passed on with the method name as a prefix, so the
                // callback can tell which request failed.
                randomAccountCallback.onFailed("createRandomAccount onHttpError: " + e.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                randomAccountCallback.onFailed("createRandomAccount onCodeError: " + e.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 弹窗：提示随机账号已保存至相册，确认后使用该账号登录
     *
     * @param activity
     * @param handler
     * @param dialog
     */
    private void createSavedAccountDialog(final Activity activity, final Handler handler, final Dialog dialog) {
        // Called only from the Handler overload of createRandomAccount, after the server has
        // supplied an account. It reads that account back from HCUtils, where that request's
        // onSuccess stored it.
        Log.d("HCSDK >>>>", "使用网络请求账号登录 ");
        try {
            // Saving the credentials image is best effort. A failure is logged and the
            // confirmation dialog is still shown.
            PicUtils.getInstance().screenCapture(activity, HCUtils.getRandomAccount(), HCUtils.getRandomPassword());
        } catch (Exception e) {
            Log.e("HCSDK >>>>", "保存网络请求的随机账号发生错误" + e.getMessage());
            e.printStackTrace();
        }

        HCDialog.Builder builder = new HCDialog.Builder(activity);
        // Not cancelable, so the confirm button is the only way out, and pressing it always starts
        // the login.
        builder.setTitle("注册成功").setMessage("账号密码已保存至个人相册，请注意保管").setCancel(SOCommonUtil.S(activity, "hc_confirm")).setCancelable(false);
        builder.setNegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Logs in with isRememberPassword true, so the generated password is kept with the
                // stored user. The login request starts before either dialog is dismissed.
                getInstance().doLogin(activity, HCUtils.getRandomAccount(), HCUtils.getRandomPassword(), handler, true);

                dialogInterface.dismiss();
                // The outer dialog may be null or already closed. It is dismissed only when it is
                // still showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }


    /**
     * 使用本地生成的随机账号注册
     *
     * @return
     */
    public String[] createRandomAccountFromLocal() {
        // An empty prefix from the server config falls back to HCConfigInfo.RANDNAMEPREFIX.
        // Because TextUtils.isEmpty also accepts null, a missing prefix takes the same fallback.
        String prefix = HCUtils.getConfigModel().getRandname_prefix();
        prefix = TextUtils.isEmpty(prefix) ? HCConfigInfo.RANDNAMEPREFIX : prefix;
        // The caller treats element 0 as the username and element 1 as the password, as
        // createRandomAccount fills the two fields from those indexes.
        String[] accountArray = SOStringUtil.creatRandomAccount(prefix);

        // Logs only the username and never the password.
        Log.d("HCSDK >>>>", "本地生成随机账号 " + accountArray[0]);
        return accountArray;
    }


    /**
     * 登陆
     *
     * @param activity
     * @param username
     * @param password
     * @param isRememberPassword 是否保存密码，影响下次读取登录内容是否带有密码
     */
    public void doLogin(final Activity activity, final String username, final String password,
                        final Handler handler, final boolean isRememberPassword) {

        // The three checks run in order and each returns before any progress is shown, so none of
        // them needs cancelProgress. For example, a blank username with no network shows only the
        // network toast.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }

        if (TextUtils.isEmpty(username)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_hint_username"));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_hint_password"));
            return;
        }

        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        String url = "https://api.sdkhost.example/v1/user/login";
        SORequestParams requestParams = new SORequestParams(url, paramsMap);
        // The anonymous callback keeps the parsed UserModel in its own field, so each login
        // request has its own copy.
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            UserModel userModel;

            @Override
            public void onSuccess(String result) {
                try {

                    String[] requestModel = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>", requestModel.toString());
                    // An empty result array ends the flow with no handler message. The user only
                    // sees the progress disappear.
                    if (requestModel.length == 0) {
                        return;
                    }

                    HCJSONObject jsobj = new HCJSONObject(requestModel[1]);

                    String userentity = jsobj.getStringDef("userentity");
                    // When parsing yields no model, the user model in HCUtils is left as it was,
                    // but the other fields below are still applied.
                    userModel = JSON.parseObject(userentity, UserModel.class);
                    if (userModel != null) {
                        userModel.setUsername(username);
                        // The typed password is stored only when isRememberPassword is true.
                        // Otherwise an empty string is stored, so a later read of the saved user
                        // has no password.
                        userModel.setPassword(isRememberPassword ? password : "");
                        // The model is set in HCUtils before saveUserEntityList runs.
                        HCUtils.setUserModel(userModel);
                        HCUtils.saveUserEntityList(activity);
                    }

                    // 浮球菜单
                    if (jsobj.has("center")) {
                        // The menu is replaced only by a non-empty list. An empty or missing
                        // "center" keeps whatever menu was already set.
                        String ball_menu = jsobj.getStringDef("center");
                        List<BallMenuModel> menuModelList = JSON.parseArray(ball_menu, BallMenuModel.class);
                        if (menuModelList != null && menuModelList.size() > 0) {
                            HCUtils.setMenuModelList(menuModelList);
                        }
                    }

                    if (jsobj.has("notification")) {
                        String notification = jsobj.getStringDef("notification");
                        // Unlike the menu, the announcement is stored even when parsing returns
                        // null, so a null value can overwrite an earlier announcement.
                        AnnouncementModel announcementModel = JSON.parseObject(notification, AnnouncementModel.class);
                        HCUtils.setAnnouncementModel(announcementModel);
                    }
                    // Each identity or bind flag is written only when its key is present. A
                    // missing key keeps the value left by an earlier login or registration.
                    if (jsobj.has("need_identity")) {
                        HCUtils.setNeedIdentity(jsobj.getStringDef("need_identity"));
                    }
                    if (jsobj.has("force_identity")) {
                        HCUtils.setForceIdentity(jsobj.getStringDef("force_identity"));
                    }
                    if (jsobj.has("needbind")) {
                        HCUtils.setNeedBind(jsobj.getStringDef("needbind"));
                    }
                    if (jsobj.has("identity_status")) {
                        HCUtils.setIdentityStatus(jsobj.getStringDef("identity_status"));
                    }
                    // The server's device id is used only when none is stored yet. An existing id
                    // is never replaced.
                    if (TextUtils.isEmpty(HCUtils.getDevice_id(activity)) && jsobj.has("device_id")) {
                        HCUtils.setDevice_id(activity, jsobj.getStringDef("device_id"));
                    }

                    // 15507 is sent only after every step above has finished without an exception.
                    // Any exception goes to the catch, which toasts and sends nothing.
                    handler.sendEmptyMessage(15507);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }

                }
            }

            @Override
            public void onHttpError(Throwable e, boolean isOnCallback) {
                SOToastUtil.showShort("doLogin onHttpError: " + e.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("doLogin onCodeError: " + e.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 手机绑定
     */
    public void bindPhone(final Activity activity, final String phone, final String verifyCode, final Handler handler, final Dialog dialog) {
        // Only the network is checked here. phone and verifyCode are trimmed below, so null
        // arguments are not handled.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }

        HCUtils.showProgress(activity, false, 0);
        // This request carries no common params. It uses platform and the access token, so an
        // earlier login must have stored a token in HCUtils.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("platform", HCUtils.getPlatform());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());

        paramsMap.put("phone", phone.trim());
        paramsMap.put("verify_code", verifyCode.trim());

        String url = "https://api.sdkhost.example/v1/user/bind_phone";
        SORequestParams requestParams = new SORequestParams(url, paramsMap);

        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String[] requestModel = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>", requestModel.toString());
                    if (requestModel.length == 0) {
                        return;
                    }

                    // The local user model gets the phone exactly as passed in, while the request
                    // sent the trimmed value. The code assumes a user model exists.
                    HCUtils.getUserModel().setPhone(phone);

                    // The bind dialog closes before 15550 is sent, so the handler acts on a screen
                    // with the dialog already gone.
                    dialog.dismiss();
                    handler.sendEmptyMessage(15550);
                    return;

                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e, boolean isOnCallback) {
                SOToastUtil.showShort("bindPhone onHttpError: " + e.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("bindPhone onCodeError: " + e.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * Same request shape as bindPhone, sending the real name and identity number untrimmed. On
     * success it changes no local state and sends the same 15550 code.
     */
    public void bindIdentity(final Activity activity, String certName, String certNumber, final Handler handler, final Dialog dialog) {
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }

        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("platform", HCUtils.getPlatform());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());

        paramsMap.put("real_name", certName);
        paramsMap.put("identity_no", certNumber);

        String url = "https://api.sdkhost.example/v1/user/identity";
        SORequestParams requestParams = new SORequestParams(url, paramsMap);

        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] requestModel = SOJsonMapper.fromJson(result);
                    if (requestModel.length == 0) {
                        return;
                    }

                    // Success means only that the split reply was non-empty. The reply content is
                    // not read.
                    dialog.dismiss();
                    handler.sendEmptyMessage(15550);
                    return;
                } catch (Exception e) {
                    SOLogUtil.i("HCSDK >>>>", e.toString());

                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e, boolean isOnCallback) {
                SOToastUtil.showShort("bindIdentity onHttpError: " + e.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("bindIdentity onCodeError: " + e.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });

    }

    /**
     * 手机号码注册
     */
    public void doRegisterPhone(final Activity activity, final String phone, final String verifyCode,
                                final String password, final Handler handler, final Dialog dialog) {
        // Registration is refused with a toast unless the phone protocol has been agreed, and this
        // check comes after the network check.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }

        if (!HCUtils.getIsPhoneProtocol()) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_agree_protocol"));
            return;
        }

        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Sends the common params as well as app_id, phone, code and password. The code is not
        // trimmed here, unlike in bindPhone.
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("verify_code", verifyCode);
        paramsMap.put("phone", phone);
        paramsMap.put("password", password);

        String url = "https://api.sdkhost.example/v1/user/phone_register";
        SORequestParams requestParams = new SORequestParams(url, paramsMap);

        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            UserModel userModel;

            @Override
            public void onSuccess(String result) {
                try {
                    String[] requestModel = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>", requestModel.toString());
                    if (requestModel.length == 0) {
                        return;
                    }

                    HCJSONObject jsobj = new HCJSONObject(requestModel[1]);
                    String userentity = jsobj.getStringDef("userentity");
                    userModel = JSON.parseObject(userentity, UserModel.class);

                    if (userModel != null) {
                        // The phone number becomes the stored username, and the password is always
                        // kept, unlike doLogin where keeping it depends on a flag.
                        userModel.setUsername(phone);
                        userModel.setPassword(password);
                        HCUtils.setUserModel(userModel);
                        HCUtils.saveUserEntityList(activity);
                    }
                    // 浮球菜单
                    if (jsobj.has("center")) {
                        String ball_menu = jsobj.getStringDef("center");
                        List<BallMenuModel> menuModelList = JSON.parseArray(ball_menu, BallMenuModel.class);
                        // Same menu rule as login: an empty list leaves the existing menu in
                        // place.
                        if (menuModelList != null && !menuModelList.isEmpty()) {
                            HCUtils.setMenuModelList(menuModelList);
                        }
                    }

                    if (jsobj.has("notification")) {
                        String notification = jsobj.getStringDef("notification");
                        AnnouncementModel announcementModel = JSON.parseObject(notification, AnnouncementModel.class);

                        HCUtils.setAnnouncementModel(announcementModel);
                    }
                    // These flags follow the same present-only update rule as in doLogin, so the
                    // user state after registering matches the state after logging in.
                    if (jsobj.has("need_identity")) {
                        HCUtils.setNeedIdentity(jsobj.getStringDef("need_identity"));
                    }
                    if (jsobj.has("force_identity")) {
                        HCUtils.setForceIdentity(jsobj.getStringDef("force_identity"));
                    }
                    if (jsobj.has("needbind")) {
                        HCUtils.setNeedBind(jsobj.getStringDef("needbind"));
                    }
                    if (jsobj.has("identity_status")) {
                        HCUtils.setIdentityStatus(jsobj.getStringDef("identity_status"));
                    }

                    if (TextUtils.isEmpty(HCUtils.getDevice_id(activity)) && jsobj.has("device_id")) {
                        HCUtils.setDevice_id(activity, jsobj.getStringDef("device_id"));
                    }

                    // Saves an image of the phone and password. A failure is printed and the
                    // success dialog still appears.
                    try {
                        PicUtils.getInstance().screenCapture(activity, phone, password);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The user session is already stored at this point, but 15507 is sent only
                    // when the user confirms this dialog.
                    HCDialog.Builder builder = new HCDialog.Builder(activity);
                    builder.setTitle("注册成功").setMessage("账号密码已保存至个人相册，请注意保管").setCancel(SOCommonUtil.S(activity, "hc_confirm")).setCancelable(false);
                    builder.setNegativeButton(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            handler.sendEmptyMessage(15507);
                            dialogInterface.dismiss();
                            // As in createSavedAccountDialog, the outer dialog is closed only when
                            // it is non-null and still showing.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>", e.toString());
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e, boolean isOnCallback) {
                SOToastUtil.showShort("doRegisterPhone onHttpError: " + e.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("doRegisterPhone onCodeError: " + e.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 账号注册
     *
     * @param activity
     * @param username
     * @param password
     * @param handler
     * @param dialog
     */
    public void doRegisterAccount(final Activity activity, final String username, final String password,
                                  final Handler handler, final Dialog dialog) {
        // Mirrors doRegisterPhone but checks the account protocol flag and registers by username.
        // createRandomAccount also calls it with a locally generated account.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }

        if (!HCUtils.getIsAccountProtocol()) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_agree_protocol"));
            return;
        }

        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("username", username);
        paramsMap.put("password", password);

        String url = "https://api.sdkhost.example/v1/user/register";
        SORequestParams requestParams = new SORequestParams(url, paramsMap);

        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            UserModel userModel;

            @Override
            public void onSuccess(String result) {
                try {
                    String[] requestModel = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>", requestModel.toString());
                    if (requestModel.length == 0) {
                        return;
                    }

                    HCJSONObject jsobj = new HCJSONObject(requestModel[1]);

                    // The same userentity handling as doRegisterPhone, except that the typed
                    // username is kept instead of a phone number.
                    String userentity = jsobj.getStringDef("userentity");
                    userModel = JSON.parseObject(userentity, UserModel.class);

                    if (userModel != null) {
                        userModel.setUsername(username);
                        userModel.setPassword(password);
                        HCUtils.setUserModel(userModel);
                        HCUtils.saveUserEntityList(activity);
                    }
                    // 浮球菜单
                    if (jsobj.has("center")) {
                        String ball_menu = jsobj.getStringDef("center");
                        List<BallMenuModel> menuModelList = JSON.parseArray(ball_menu, BallMenuModel.class);

                        if (menuModelList != null && !menuModelList.isEmpty()) {
                            HCUtils.setMenuModelList(menuModelList);
                        }
                    }

                    if (jsobj.has("notification")) {
                        String notification = jsobj.getStringDef("notification");
                        AnnouncementModel announcementModel = JSON.parseObject(notification, AnnouncementModel.class);

                        HCUtils.setAnnouncementModel(announcementModel);
                    }
                    if (jsobj.has("need_identity")) {
                        HCUtils.setNeedIdentity(jsobj.getStringDef("need_identity"));
                    }
                    if (jsobj.has("force_identity")) {
                        HCUtils.setForceIdentity(jsobj.getStringDef("force_identity"));
                    }
                    if (jsobj.has("needbind")) {
                        HCUtils.setNeedBind(jsobj.getStringDef("needbind"));
                    }
                    if (jsobj.has("identity_status")) {
                        HCUtils.setIdentityStatus(jsobj.getStringDef("identity_status"));
                    }

                    if (TextUtils.isEmpty(HCUtils.getDevice_id(activity)) && jsobj.has("device_id")) {
                        HCUtils.setDevice_id(activity, jsobj.getStringDef("device_id"));
                    }

                    // Image saving is best effort here as well. The empty catch drops any failure
                    // without logging it.
                    try {
                        PicUtils.getInstance().screenCapture(activity, username, password);
                    } catch (Exception e) {

                    }

                    HCDialog.Builder builder = new HCDialog.Builder(activity);
                    builder.setTitle("注册成功").setMessage("账号密码已保存至个人相册，请注意保管").setCancel(SOCommonUtil.S(activity, "hc_confirm")).setCancelable(false);
                    builder.setNegativeButton(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            handler.sendEmptyMessage(15507);
                            dialogInterface.dismiss();
                            // The outer dialog is dismissed with no null check, so callers of this
                            // method are expected to pass a non-null dialog.
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e, boolean isOnCallback) {
                SOToastUtil.showShort("doRegisterAccount onHttpError: " + e.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("doRegisterAccount onCodeError: " + e.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    //发送验证码
    public void sendCode(final Activity activity, String phone, final Handler handler) {
        // The progress call passes true as its second argument, unlike the other methods. The
        // request sends no common params, only app_id, platform and the phone.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }

        HCUtils.showProgress(activity, true, 0);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("platform", HCUtils.getPlatform());
        paramsMap.put("phone", phone);
        String url = "https://api.sdkhost.example/v1/user/send_verifycode";
        SORequestParams requestParams = new SORequestParams(url, paramsMap);

        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] requestModel = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>", requestModel.toString());
                    if (requestModel.length == 0) {
                        return;
                    }

                    // The first element of the split reply is shown as the toast text on success.
                    SOToastUtil.showShort(requestModel[0]);
                    // Success sends 15509 and every failure path sends 15510, so the handler hears
                    // one of them. The one exception is an empty result array, which sends
                    // neither.
                    handler.sendEmptyMessage(15509);
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>", e.toString());
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                    handler.sendEmptyMessage(15510);
                }
            }

            @Override
            public void onHttpError(final Throwable e, final boolean isOnCallback) {
                SOToastUtil.showShort("sendCode onHttpError: " + e.getMessage());
                handler.sendEmptyMessage(15510);
            }

            @Override
            public void onCodeError(final SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("sendCode onCodeError: " + e.getMessage());
                handler.sendEmptyMessage(15510);
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 忘记密码设置新密码
     *
     * @param activity
     * @param phone
     * @param verifyCode
     * @param newPwd
     */
    public void forgetForSetNewPwd(final Dialog forgetDialog, final Activity activity, final String phone, final String verifyCode,
                                   final String newPwd, final Handler handler) {
        // Sends the common params, app_id, the code, the trimmed phone and the new password. On
        // success the user gets a confirmation dialog that leads back to login with the phone
        // filled in.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }

        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());

        paramsMap.put("verify_code", verifyCode);
        paramsMap.put("phone", phone.trim());
        paramsMap.put("newpwd", newPwd);

        String url = "https://api.sdkhost.example/v1/user/forgot_modifypwd";
        SORequestParams requestParams = (new SORequestParams(url, paramsMap));

        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The split result is not used. Any exception from this call still goes to the
                    // catch below and is shown as a toast.
                    SOJsonMapper.fromJson(result);
                    JSONObject jsonObject = new JSONObject(result);
                    SOLogUtil.i("HCSDK >>>>", jsonObject.toString());
                    // The raw body is parsed again to read errcode. Any non-zero value returns
                    // silently, with only the progress hidden.
                    if (jsonObject.getInt("errcode") != 0) {
                        return;
                    }

                    try {
                        // Saves an image of the phone and new password. Failure is printed and the
                        // flow goes on.
                        PicUtils.getInstance().screenCapture(activity, phone, newPwd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    HCDialog.Builder builder = new HCDialog.Builder(activity);
                    builder.setTitle("修改密码成功").setMessage("账号密码已保存至个人相册，请注意保管").setCancel(SOCommonUtil.S(activity, "hc_confirm")).setCancelable(false);
                    builder.setNegativeButton(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On confirm, the forget-password dialog is closed first, then a login
                            // dialog prefilled with the phone is shown, and this confirmation is
                            // dismissed last.
                            if (forgetDialog != null && forgetDialog.isShowing()) {
                                forgetDialog.dismiss();
                            }

                            HCDialogUtils.getInstance().createLoginDialog(activity, handler, phone).show();

                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>", e.toString());
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(final Throwable e, final boolean isOnCallback) {
                SOToastUtil.showShort("forgetForSetNewPwd onHttpError: " + e.getMessage());
            }

            @Override
            public void onCodeError(final SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("forgetForSetNewPwd onCodeError: " + e.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 查看协议
     */
    public void showAgreementContent(final Activity activity) {
        // The request URL is not fixed. It comes from the config's protocol_content, which
        // networkObtainConfig fills from the "agreement" field.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }

        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        String url = HCUtils.getConfigModel().getProtocol_content();
        SORequestParams requestParams = new SORequestParams(url, paramsMap);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // The raw response body goes straight to the protocol dialog, without
                    // SOJsonMapper splitting.
                    HCDialogUtils.getInstance().createProtocolDialog(activity, result).show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e, boolean isOnCallback) {
                SOToastUtil.showShort("showAgreementContent onHttpError: " + e.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("showAgreementContent onCodeError: " + e.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 升级接口
     */
    public void upgrade(final Activity mActivity, final Handler upgradeHandler) {
        // No network check and no progress indicator. Results come back only as handler codes:
        // 4001 with an UpgradeModel in obj, 4003 when there is no download URL, and 4002 for every
        // error path.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(HCUtils.getCommonParams(mActivity));
        paramsMap.put("app_id", HCUtils.getAppID());

        String url = "https://api.sdkhost.example/v1/app/upgrade";
        SORequestParams requestParams = new SORequestParams(
                url, paramsMap
        );
        SOHttpConnection.get(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOLogUtil.d("HCSDK >>>>", "onCodeError() " + e.getMessage());
                upgradeHandler.sendEmptyMessage(4002);
            }

            // Left empty because this method never shows a progress indicator.
            @Override
            public void onFinished() {

            }

            @Override
            public void onHttpError(Throwable e, boolean isOnCallback) {
                SOLogUtil.d("HCSDK >>>>", "onHttpError() " + e.getMessage());
                upgradeHandler.sendEmptyMessage(4002);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    String[] request = SOJsonMapper.fromJson(result);
                    // An empty result array sends no message at all, so the handler must not rely
                    // on always receiving one of the three codes.
                    if (request.length != 0) {
                        HCJSONObject jsobj = new HCJSONObject(request[1]);
                        String title = jsobj.getStringDef("title");
                        String description = jsobj.getStringDef("description");
                        String downloadUrl = jsobj.getStringDef("downloadUrl");

                        UpgradeModel upgradeModel = new UpgradeModel(
                                title, description, downloadUrl
                        );
                        // Only the download URL decides the outcome. A reply with a title and
                        // description but an empty URL sends 4003.
                        if (!TextUtils.isEmpty(upgradeModel.getDownloadUrl())) {
                            Message message = new Message();
                            message.obj = upgradeModel;
                            message.what = 4001;
                            upgradeHandler.sendMessage(message);
                        } else {
                            upgradeHandler.sendEmptyMessage(4003);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>", e.toString());
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_server_error"));
                    }
                    // Parse or server errors show a toast and also send 4002, so the handler sees
                    // the same code as for HTTP failures.
                    upgradeHandler.sendEmptyMessage(4002);
                }
            }
        });
    }

    /**
     * 一键注册：优先使用网络请求的随机账号，否则使用本地生成的随机账号注册
     */
    public void createRandomAccount(final Activity activity, final Handler handler, final Dialog dialog
            , final EditText etUser, final EditText etPwd) {
        // Fills in the given fields and starts a registration or login. It prefers a server-issued
        // account and falls back to one generated locally. If users are already stored, it only
        // shows a hint.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }

        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        String url = "https://api.sdkhost.example/v1/user/anonymous_account";
        SORequestParams requestParams = new SORequestParams(url, paramsMap);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // The reply is written into HCUtils, not returned. onFinished reads it back
                    // from there.
                    String[] request = SOJsonMapper.fromJson(result);
                    JSONObject jsobj = new JSONObject(request[1]);
                    // A successful reply that lacks either key leaves the random account values
                    // HCUtils already held.
                    if (jsobj.has("username") && jsobj.has("password")) {
                        String username = jsobj.get("username").toString();
                        String password = jsobj.get("password").toString();

                        if (TextUtils.isEmpty(username)) {
                            username = "";
                        }
                        if (TextUtils.isEmpty(password)) {
                            password = "";
                        }
                        HCUtils.setRandomAccount(username);
                        HCUtils.setRandomPassword(password);

                    }
                } catch (Exception e) {
                    // Clearing both values on any failure makes onFinished take the
                    // local-generation path.
                    HCUtils.setRandomAccount(null);
                    HCUtils.setRandomPassword(null);
                    Log.e("HCSDK >>>>", "随机账号json解析异常: ");
                }
            }

            @Override
            public void onHttpError(Throwable e, boolean isOnCallback) {
                // HTTP and code errors also clear the values, so a failed request never leaves an
                // earlier server account to be reused.
                HCUtils.setRandomAccount(null);
                HCUtils.setRandomPassword(null);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                HCUtils.setRandomAccount(null);
                HCUtils.setRandomPassword(null);
            }

            // 多账号读取网络随机账号
            @Override
            public void onFinished() {
                // The decision is made here, relying on the values left in HCUtils by whichever of
                // the callbacks above has run.
                HCUtils.cancelProgress();

                // The one-key flow runs only when no stored users exist. Otherwise a hint is shown
                // and both fields are cleared.
                if (HCUtils.getUserModelList().size() == 0) {
                    // Both values must be non-empty to use the server account. For example, an
                    // account with an empty password falls back to local generation.
                    if (TextUtils.isEmpty(HCUtils.getRandomPassword()) ||
                            TextUtils.isEmpty(HCUtils.getRandomAccount())) {
                        String[] accountArray = createRandomAccountFromLocal();
                        etUser.setText(accountArray[0]);
                        etPwd.setText(accountArray[1]);

                        // The local account is registered directly, and doRegisterAccount runs its
                        // own network and protocol checks.
                        getInstance().doRegisterAccount(activity, accountArray[0], accountArray[1], handler, dialog);
                        return;
                    } else {
                        etUser.setText(HCUtils.getRandomAccount());
                        etPwd.setText(HCUtils.getRandomPassword());

                        // A server-issued account is not registered here. The saved-account dialog
                        // logs in with it once the user confirms.
                        createSavedAccountDialog(activity, handler, dialog);
                    }
                } else {
                    SOToastUtil.showShort(activity.getString(SOCommonUtil.getRes4Str(activity, "hc_one_key_hint")));
                    etUser.setText("");
                    etPwd.setText("");
                }

            }
        });
    }

    /**
     * 订单异常时 查询订单结果，重新发送支付成功到三方
     */
    public void queryPayOrder(final String outTradeNO, final boolean isCallBack) {
        // Uses HCUtils.getActivity() and shows no progress. isCallBack decides whether the outer
        // HCCallback hears the result, while the inside callback is always told about a paid
        // order.
        Log.d("HCSDK >>>>", "queryPayOrder()");
        String url = "https://api.sdkhost.example/v1/h5pay/query_order";

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Only the order number is sent, with no common params or app_id.
        paramsMap.put("out_trade_no", outTradeNO);

        SORequestParams requestParams = new SORequestParams(url, paramsMap);
        SOHttpConnection.get(HCUtils.getActivity(), requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {

                try {
                    String[] request = SOJsonMapper.fromJson(result);
                    JSONObject jsobj = new JSONObject(request[1]);
                    if (jsobj.has("status")) {
                        // A status of 2 or more counts as paid. For example, status 2 reports
                        // success, while status 0 or 1 reports failure when isCallBack is true.
                        if (jsobj.getInt("status") >= 2) {
                            // The whole reply object is mapped to PayReportModel, then the queried
                            // order number is set on it.
                            PayReportModel payReportModel = JSON.parseObject(jsobj.toString(), PayReportModel.class);
                            payReportModel.setOutTradeNO(outTradeNO);
                            HCUtils.getHCInsideCallback().paySuccess(payReportModel);
                            if (isCallBack) {
                                HCUtils.getHCCallback().paySuccess();
                            }
                            // The order number is removed from the stored list only for a paid
                            // status. Unpaid or failed queries leave it stored.
                            HCUtils.removeSendPaySuccessOrderNo(HCUtils.getActivity(), outTradeNO);
                        } else {
                            // 订单一直未支付，考虑要不要回调给CP支付失败
                            if (isCallBack) {
                                HCUtils.getHCCallback().payFailure(SOCommonUtil.getRes4LocaleStr(HCUtils.getActivity(), "hc_pay_failure"));
                            }
                        }
                    } else {
                        // A reply with no status is treated like an unpaid order.
                        if (isCallBack) {
                            HCUtils.getHCCallback().payFailure(SOCommonUtil.getRes4LocaleStr(HCUtils.getActivity(), "hc_pay_failure"));
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, including a failed split or parse, is also reported as a
                    // pay failure when isCallBack is true.
                    if (isCallBack) {
                        HCUtils.getHCCallback().payFailure(SOCommonUtil.getRes4LocaleStr(HCUtils.getActivity(), "hc_pay_failure"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e, boolean isOnCallback) {
                Log.d("HCSDK >>>>", "queryPayOrder onHttpError:" + e.getMessage());
                if (isCallBack) {
                    HCUtils.getHCCallback().payFailure(SOCommonUtil.getRes4LocaleStr(HCUtils.getActivity(), "hc_pay_failure"));
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.d("HCSDK >>>>", "queryPayOrder onCodeError:" + e.getMessage());
                if (isCallBack) {
                    HCUtils.getHCCallback().payFailure(SOCommonUtil.getRes4LocaleStr(HCUtils.getActivity(), "hc_pay_failure"));
                }
            }

            @Override
            public void onFinished() {
                Log.d("HCSDK >>>>", "queryPayOrder onFinished");
            }

        });
    }

    /**
     * 获取配置
     *
     * @param activity
     * @param initHandler
     */
    public void networkObtainConfig(final Activity activity, final Handler initHandler) {
        // Without a network this returns before any request, and 4005 is not sent, so initHandler
        // hears nothing.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        String url = "https://api.sdkhost.example/v1/app/config";

        SORequestParams requestParams = new SORequestParams(url, paramsMap);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Hides a progress indicator this method never shows itself. It runs before
                // parsing, so even a failed parse dismisses it.
                HCUtils.cancelProgress();

                try {
                    String[] request = SOJsonMapper.fromJson(result);
                    // An empty result leaves the earlier ConfigModel in HCUtils unchanged.
                    if (request.length == 0) {
                        return;
                    }

                    HCJSONObject jsobj = new HCJSONObject(request[1]);
                    ConfigModel configModel = new ConfigModel();
                    configModel.setPassword_url(jsobj.getStringDef("password_url"));
                    configModel.setAgreement_url(jsobj.getStringDef("agreement_url"));
                    configModel.setAgreement(jsobj.getStringDef("agreement"));
                    configModel.setPay_url(jsobj.getStringDef("pay_url"));
                    configModel.setUse_randname(jsobj.getStringDef("use_randname"));
                    configModel.setRandname_prefix(jsobj.getStringDef("randname_prefix"));
                    configModel.setBroadcast(jsobj.getStringDef("broadcast"));
                    configModel.setHeartbeat_url(jsobj.getStringDef("heartbeat_url"));
                    // status_interval and show_off_url are read as ints inside the outer try. If
                    // either read throws, the whole config is dropped and HCUtils keeps the old
                    // one.
                    configModel.setStatusInterval(jsobj.getInt("status_interval"));
                    configModel.setService_url(jsobj.getStringDef("service_url"));

                    configModel.setSuggest_url(jsobj.getCompareStringDef("show_suggest", "suggest_url", "1"));

                    configModel.setHelp_url(jsobj.getCompareStringDef("show_help", "help_url", "1"));

                    configModel.setSwitchThird(jsobj.getStringDef("switch_third"));

                    // protocol_content is filled from the same "agreement" field as setAgreement,
                    // and showAgreementContent uses it as the request URL.
                    configModel.setProtocol_content(jsobj.getStringDef("agreement"));

                    configModel.setBefore_service_url(jsobj.getStringDef("before_service_url"));

                    configModel.setBefore_service_web_url(jsobj.getStringDef("before_service_web_url"));

                    configModel.setOff_url(jsobj.getStringDef("off_url"));
                    configModel.setShow_off_url(jsobj.getInt("show_off_url"));

                    // Only "0" changes anything, and only from true to false. Any other value,
                    // such as "1", leaves isUseThirdSDK as it was, so this step never turns it on.
                    if (!TextUtils.isEmpty(configModel.getSwitchThird())) {
                        if ("0".equals(configModel.getSwitchThird()) && HCUtils.isUseThirdSDK) {
                            HCUtils.isUseThirdSDK = false;
                        }
                    }
                    String quit_config = jsobj.getStringDef("quit_config");
                    // An empty quit_config sets the quit model to null, so an earlier quit model
                    // does not carry over.
                    if (!TextUtils.isEmpty(quit_config)) {
                        HCJSONObject quitObj = new HCJSONObject(quit_config);
                        QuitModel quitModel = new QuitModel(
                                quitObj.getStringDef("image"), quitObj.getStringDef("url")
                        );
                        configModel.setQuitModel(quitModel);
                    } else {
                        configModel.setQuitModel(null);
                    }

                    if (jsobj.has("login_way")) {
                        // login_way has its own try, so a bad value is only logged and the rest of
                        // the config still applies.
                        try {
                            JSONObject loginWay = jsobj.getJSONObject("login_way");
                            configModel.setLogin_way(loginWay);

                        } catch (Exception e) {
                            Log.d("HCSDK >>>>", "loginWay Exception: " + e.getMessage());
                        }
                    }

                    if (jsobj.has("third_config")) {
                        try {
                            JSONObject thirdConfig = jsobj.getJSONObject("third_config");//含有第三方平台内容
                            if (thirdConfig != null) {

                                // The third-party entries share one try. A failure in adMob skips
                                // audiencenetwork, ironSource and the rest, while values already
                                // set on the model stay.
                                if (thirdConfig.has("adMob")) {
                                    AdMobModel adMobModel = JSON.parseObject(thirdConfig.getString("adMob"), AdMobModel.class);
                                    Log.d("HCSDK >>>>", "adMobModel: " + adMobModel.toString());
                                    configModel.setAdMob(adMobModel);
                                }

                                if (thirdConfig.has("audiencenetwork")) {
                                    AudienceNetworkModel audienceNetworkModel = JSON.parseObject(
                                            thirdConfig.getString("audiencenetwork"), AudienceNetworkModel.class
                                    );
                                    Log.d("HCSDK >>>>", "audienceNetworkModel: " + audienceNetworkModel.toString());
                                    configModel.setAudienceNetworkModel(audienceNetworkModel);
                                }

                                if (thirdConfig.has("ironSource")) {
                                    IronSourceModel ironSourceModel = JSON.parseObject(thirdConfig.getString("ironSource"), IronSourceModel.class);
                                    Log.d("HCSDK >>>>", "ironSource: " + ironSourceModel.toString());
                                    configModel.setIronSourceModel(ironSourceModel);
                                }
                                if (thirdConfig.has("third_login_sort")) {
                                    List<String> loginway = JSON.parseArray(thirdConfig.getString("third_login_sort"), String.class);
                                    configModel.setLoginWaySeq(loginway);
                                }
                                if (thirdConfig.has("auto_guest_login")) {
                                    // Only the value 1 turns auto guest login on. Any other
                                    // integer, such as 0 or 2, stores false.
                                    int auto_guest_login = thirdConfig.getInt("auto_guest_login");

                                    HCUtils.setIsAutoGuestLogin(auto_guest_login == 1);
                                }
                            }
                        } catch (Exception e) {
                            Log.d("HCSDK >>>>", "third_config Exception: " + e.getMessage());
                        }
                    }
                    if (jsobj.has("query2report_web_order")) {
                        try {
                            JSONObject query2report_web_order = jsobj.getJSONObject("query2report_web_order");
                            if (query2report_web_order != null) {
                                // All three keys are required. If any is missing, the log line
                                // fires and the web-order model stays unset.
                                String query_url = query2report_web_order.getString("query_url");
                                String report_url = query2report_web_order.getString("report_url");
                                long query_interval = query2report_web_order.getLong("query_interval");

                                WebOrderModel webOrderModel = new WebOrderModel();
                                webOrderModel.setQuery_url(query_url);
                                webOrderModel.setReport_url(report_url);
                                webOrderModel.setQuery_interval(query_interval);

                                configModel.setQuery2report_web_order(webOrderModel);
                            }
                        } catch (Exception e) {
                            Log.d("HCSDK >>>>", "no query_web_order");
                        }
                    }

                    // The model is published only after every field above is set, so a config that
                    // failed partway never reaches HCUtils.
                    HCUtils.setConfigModel(configModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("HCSDK >>>>", "networkObtainConfig Exception: " + e.toString());
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                }
            }

            // HTTP and code errors are only logged, and no toast is shown during configuration.
            @Override
            public void onHttpError(Throwable e, boolean isOnCallback) {
                Log.d("HCSDK >>>>", "networkObtainConfig onHttpError: " + e.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.d("HCSDK >>>>", "networkObtainConfig onCodeError: " + e.getMessage());
            }

            @Override
            public void onFinished() {
                // 4005 is sent after success and failure alike, so initialization goes on with
                // whatever config HCUtils already holds.
                if (initHandler != null) {
                    initHandler.sendEmptyMessage(4005);
                }
            }
        });
    }
}
