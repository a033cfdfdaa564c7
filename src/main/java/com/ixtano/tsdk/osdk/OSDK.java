/*
 * Adds overseas login, Google Play billing, ads, sharing and event reports on top of BSDK as a
 * lazily created singleton. login() decides whether guest login is the default. checkConfigData()
 * then reads a stored guest account once and waits for the config. When the config arrives,
 * nextOnCreate() sets up the login providers, and showLoginDialog() picks guest login, automatic
 * re-login or a login dialog. Each login posts CMHandler.LOGIN_SUCCESS; mOSDKHandler then checks
 * repay, guest upgrade and email binding before sendBSDKLoginSuccess() hands control back to the
 * base class. Static flags carry state between these steps, and init() registers mOSDKHandler and
 * the login-success hook.
 */
package com.ixtano.tsdk.osdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.ixtano.comon.admob.c.BannerAdCallback;
import com.ixtano.comon.admob.c.InterstitialAdCallback;
import com.ixtano.comon.admob.c.RewardedAdCallback;
import com.ixtano.comon.admob.m.AdMobBannerModel;
import com.ixtano.comon.ironsource.c.IronSourceAvailableCallback;
import com.ixtano.comon.ironsource.c.IronSourceBannerCallback;
import com.ixtano.comon.ironsource.c.IronSourceCallback;
import com.ixtano.comon.ironsource.c.IronSourceInsideCallback;
import com.ixtano.comon.ironsource.c.IronSourceInterstitialCallback;
import com.ixtano.comon.ironsource.m.IronSourceBannerModel;
import com.ixtano.hc.c.HCAccUpgradeCallback;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCFBRewardedAdCallback;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.c.HCOSkuDetailsCallBack;
import com.ixtano.hc.c.HCRandomAccountCallback;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.base.BSDK;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.OSkuDetails;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.m.ThirdAccountModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCDialogUtils;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.u.ThreadManager;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.callback.OAccUpgradeCallback;
import com.ixtano.tsdk.common.callback.OBindCallBack;
import com.ixtano.tsdk.common.callback.OGuestAccCallback;
import com.ixtano.tsdk.common.callback.OHandlerCallback;
import com.ixtano.tsdk.common.callback.OLoginCallBack;
import com.ixtano.tsdk.common.callback.OLoginUserCallBack;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.callback.OPlatformCallback;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.dialog.OBindHintDialog;
import com.ixtano.tsdk.common.dialog.ODevelopDialog;
import com.ixtano.tsdk.common.dialog.OForgotPawDialog;
import com.ixtano.tsdk.common.dialog.OLoginDialog;
import com.ixtano.tsdk.common.dialog.OPlatformLoginDialog;
import com.ixtano.tsdk.common.dialog.OReplenishPayDialog;
import com.ixtano.tsdk.common.dialog.OXiPuLoginDialog;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.tsdk.common.invoke.admob.AdMobPkgConfig;
import com.ixtano.tsdk.common.invoke.ironsource.IronSourcePkgConfig;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.manager.ShareResManager;
import com.ixtano.tsdk.common.model.OGuestAccModel;
import com.ixtano.tsdk.common.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.common.model.ORepayModel;
import com.ixtano.tsdk.common.utils.AnalyticsUtils;
import com.ixtano.tsdk.common.utils.AppsFlyerUtils;
import com.ixtano.tsdk.common.utils.CMDialogUtils;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.osdk.manager.FacebookManager;
import com.ixtano.tsdk.osdk.manager.GoogleManager;
import com.ixtano.tsdk.osdk.manager.LineManager;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.date.DateUtils;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class OSDK extends BSDK {

    /**
     * Singleton created on first getInstance(); onCreate() calls getInstance() so it exists before
     * the base class starts.
     */
    private static OSDK instance;
    /**
     * Set on every loginCheck(); when true, showLoginDialog() goes straight to guestLogin()
     * instead of trying the last account or showing a dialog.
     */
    private static boolean mIsDefaultGuestLogin = true;
    /**
     * Set by loginCheck() and cleared by showLoginDialog(), so a config that arrives later through
     * nextOnCreate() or checkConfigData2() opens the login flow only for a login that is still
     * pending.
     */
    private static boolean isShowLoginDialog = false;
    /**
     * Product ID and type saved by pay() and read later by useThirdSDKPay() when the order number
     * is known; both persist across calls until pay() overwrites them.
     */
    private static String mProduct_id;
    private static String mProduct_Type;
    /**
     * Only one SKU callback is held; a second querySkuListDetails() before the first answer
     * replaces it, so both answers reach the newer callback.
     */
    private static HCOSkuDetailsCallBack oSkuDetailsCallBack;
    /**
     * When false, the next showOLoginDialog() keeps the reused dialog's current view instead of
     * refreshing it, then sets this back to true, so the skip lasts for one showing only.
     */
    public static boolean isResetLoginView = true;
    /**
     * Set by logout() and cleared on login success; while true, checkThirdLogin() shows the login
     * dialog instead of signing the last account back in.
     */
    public static boolean isSignOut = false;

    /**
     * Shared with every IronSource show call below, so ad completions and impressions from
     * rewarded, interstitial and banner ads all feed the same reports and day counter.
     */
    private static IronSourceInsideCallback mIronSourceInsideCallback = new IronSourceInsideCallback() {
        @Override
        public void onAdComplete() {
            AppsFlyerUtils.getInstance().reportAFAdComplete(mActivity);
            AnalyticsUtils.getInstance().reportGAAdComplete(mActivity);
            // The per-day counter key is the app ID plus today's day string; activate() writes 0
            // to it only on first activation. Every other day, get() returns the default -1 and
            // nothing is counted.
            int ActivateCutDayCount = (int) SPUtil.getInstance().get(HCUtils.getAppID() + "_" + DateUtils.dateStrDay(System.currentTimeMillis()), -1);
            SOLogUtil.d("HCSDK >>>>", "onAdComplete ActivateCutDayCount: " + ActivateCutDayCount);
            if (ActivateCutDayCount != -1) {
                SPUtil.getInstance().put(HCUtils.getAppID() + "_" + DateUtils.dateStrDay(System.currentTimeMillis()), ActivateCutDayCount + 1);
                int adCount = ActivateCutDayCount + 1;
                // Example: on the activation day the stored count goes 0→1 on the first
                // completion, which is reported; completions 5 and 10 are reported as well; 2–4,
                // 6–9 and 11 onward only increment the stored value.
                if (adCount == 1 || adCount == 5 || adCount == 10) {
                    AppsFlyerUtils.getInstance().reportAFAdActivateCutDayCount(mActivity, adCount);
                    AnalyticsUtils.getInstance().reportGAAdActivateCutDayCount(mActivity, adCount);
                }
            }
        }

        @Override
        public void onImpressionSuccess(HashMap<String, String> impressionInfo) {
            // A null impression map is dropped without any report.
            if (impressionInfo != null) {
                AnalyticsUtils.getInstance().reportGAAdImpression(impressionInfo);
                AppsFlyerUtils.getInstance().reportAFAdImpression(impressionInfo);
            }
        }
    };
    /**
     * Registered with CMSDK in init(); routes login success, logout, password change, third-party
     * binding and upgrade events to the callbacks below.
     */
    public CMHandler mOSDKHandler = new CMHandler(new OHandlerCallback() {

        @Override
        public void onLoginSuccess() {
            // All SDK dialogs are closed first, so the repay, bind hint or base-class success step
            // that follows starts from a clean screen.
            CMDialogUtils.getInstance().dismissAllDialog();
            // loginCheck() clears the repay model for each new login, so the first pass queries
            // the repay config and re-posts LOGIN_SUCCESS; a later pass with the model set takes
            // the else branch.
            if (Utils.getInstance().getRepayModel() == null) {
                NetWorkUtils.getInstance().queryRePayConfig(mActivity, new ONetWorkCallBack() {
                    @Override
                    public void onFailure(String error) {
                        Log.d("HCSDK >>>>", error);
                        // On query failure a model with is_open 0 is stored, so the next pass
                        // treats repay as closed and does not query again.
                        ORepayModel mORePayModel = new ORepayModel();
                        mORePayModel.setIs_open(0);
                        Utils.getInstance().setRepayModel(mORePayModel);
                        mOSDKHandler.sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                    }

                    @Override
                    public void onSuccess() {
                        mOSDKHandler.sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                    }
                });
            } else {
                // An open repay config with a non-empty URL shows the replenish-pay dialog and
                // stops here; no success is sent to the base class on this path.
                if (Utils.getInstance().getRepayModel().getIs_open() == 1 && !TextUtils.isEmpty(Utils.getInstance().getRepayModel().getOpen_url())) {
                    showOReplenishPayDialog(mActivity);
                } else {
                    // Guests are held at the bind hint only when guest_need_upgrade is 1; a
                    // missing guest config counts as no upgrade needed.
                    if (HCUtils.getUserModel().getAccount_type().equals("guest")) {
                        if (HCUtils.getUserModel().getGuest_config() != null
                                && HCUtils.getUserModel().getGuest_config().getGuest_need_upgrade() == 1) {
                            showBindHintDialog();
                        } else {
                            sendBSDKLoginSuccess();
                        }
                    } else {
                        // Non-guest accounts are held at the bind hint only when the email-bind
                        // config exists and need_bind is 1.
                        if (HCUtils.getUserModel().getBind_email_config() != null
                                && HCUtils.getUserModel().getBind_email_config().getNeed_bind() == 1) {
                            showBindHintDialog();
                        } else {
                            sendBSDKLoginSuccess();
                        }
                    }
                }
            }
        }

        @Override
        public void onLogout() {
            logout();
        }

        @Override
        public void onChangePawSuccess() {
            logout();
        }

        @Override
        public void onBindThirdAccount(String accountType) {
            // Each provider login runs with its first argument true. Account types other than
            // facebook, google and line fall through the switch and do nothing.
            switch (accountType) {
                case "facebook":
                    FacebookManager.getInstance().facebookLogin(true, new ONetWorkCallBack() {

                        @Override
                        public void onFailure(String error) {
                            SOToastUtil.showShort(error);
                            thirdLogOut();
                        }

                        @Override
                        public void onSuccess() {
                            // With no logged-in user model, the provider result is treated as a
                            // fresh login and LOGIN_SUCCESS is posted. Either way both upgrade
                            // dialogs are closed.
                            if (HCUtils.getUserModel() == null) {
                                Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                            }
                            CMDialogUtils.getInstance().dismissAccUpgradeDialog();
                            CMDialogUtils.getInstance().dismissOutAccUpgradeDialog(true);
                        }
                    });
                    break;
                case "google":
                    GoogleManager.getInstance().googleLogin(true, new ONetWorkCallBack() {
                        @Override
                        public void onFailure(String error) {
                            SOToastUtil.showShort(error);
                            thirdLogOut();
                        }

                        @Override
                        public void onSuccess() {
                            if (HCUtils.getUserModel() == null) {
                                Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                            }
                            CMDialogUtils.getInstance().dismissAccUpgradeDialog();
                            CMDialogUtils.getInstance().dismissOutAccUpgradeDialog(true);
                        }
                    });
                    break;
                case "line":
                    LineManager.getInstance().lineLogin(true, new ONetWorkCallBack() {
                        @Override
                        public void onFailure(String error) {
                            SOToastUtil.showShort(error);
                            thirdLogOut();
                        }

                        @Override
                        public void onSuccess() {
                            if (HCUtils.getUserModel() == null) {
                                Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                            }
                            CMDialogUtils.getInstance().dismissAccUpgradeDialog();
                            CMDialogUtils.getInstance().dismissOutAccUpgradeDialog(true);
                        }
                    });
                    break;
            }
        }

        @Override
        public void onUpgrade() {
            // Upgrade runs only once the overseas ads ID is loaded. Otherwise UPGRADE is re-posted
            // after 200 ms, so the check repeats until the ID is ready.
            if (HCUtils.isLoadOverseaAdsId()) {
                upgrade(mActivity);
            } else {
                mOSDKHandler.sendEmptyMessageDelayed(CMHandler.UPGRADE, 200L);
            }
        }
    });
    /**
     * Receives the result of HCUtils.obtainConfig(). Message 4005 with a config present continues
     * to nextOnCreate(); 4005 without one retries obtainConfig() with this same handler; other
     * messages are ignored.
     */
    private Handler checkConfigDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4005) {
                if (HCUtils.getConfigModel() != null) {
                    nextOnCreate();
                } else {
                    HCUtils.obtainConfig(mActivity, checkConfigDataHandler);
                }
            }
        }
    };

    /**
     * Double-checked lazy creation under the class lock, so concurrent first calls build one
     * instance.
     */
    public static OSDK getInstance() {
        if (instance == null) {
            synchronized (OSDK.class) {
                if (instance == null) {
                    instance = new OSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Entry into the config check for one login request: it records whether guest login is the
     * default and marks a login as pending before checkConfigData() runs.
     */
    private void loginCheck(Activity activity, boolean isDefaultGuestLogin) {
        // Clearing the repay model forces onLoginSuccess to fetch the repay config afresh for this
        // login.
        Utils.getInstance().setRepayModel(null);
        mIsDefaultGuestLogin = isDefaultGuestLogin;
        isShowLoginDialog = true;
        checkConfigData(activity);
    }

    /**
     * Guest login driven by message 0; every failure path shows a hint dialog whose button sends 0
     * again, so a retry re-reads the stored guest account from the start.
     */
    private Handler guestLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UserModel guestAccount = Utils.getInstance().getGuestAccount();

            // A stored guest account is logged in with its saved username and password. Without
            // one, a random account is created and then registered.
            if (guestAccount != null) {
                NetWorkUtils.getInstance().doOverseaLogin(mActivity,
                        guestAccount.getUsername(), guestAccount.getPassword(), null,
                        new ONetWorkCallBack() {
                            @Override
                            public void onFailure(String error) {
                                showGuestLoginHintDialog(SOCommonUtil.getRes4LocaleStr(mActivity, "o_account_login_failed") + "(" + error + ")，" + SOCommonUtil.getRes4LocaleStr(mActivity, "o_try_again"));
                            }

                            @Override
                            public void onSuccess() {
                                Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                            }
                        });
            } else {
                HCNetWorkUtils.getInstance().createRandomAccount(mActivity, new HCRandomAccountCallback() {
                    @Override
                    public void onFailed(String error) {
                        showGuestLoginHintDialog(SOCommonUtil.getRes4LocaleStr(mActivity, "o_account_creation_failed") + "(" + error + ")，" + SOCommonUtil.getRes4LocaleStr(mActivity, "o_try_again"));
                    }

                    @Override
                    public void onSuccess(String userID, String paw) {
                        // mOSDKHandler is passed to registration, and the success callback here is
                        // empty, so completion of a new guest registration reaches the login flow
                        // only through that handler.
                        NetWorkUtils.getInstance().doRegisterOverseaAccount(mActivity, userID,
                                paw, mOSDKHandler,
                                null, new ONetWorkCallBack() {
                                    @Override
                                    public void onFailure(String error) {
                                        showGuestLoginHintDialog(
                                                SOCommonUtil.getRes4LocaleStr(mActivity, "o_account_registration_failed")
                                                        + "(" + error + ")，" + SOCommonUtil.getRes4LocaleStr(mActivity, "o_try_again"));
                                    }

                                    @Override
                                    public void onSuccess() {

                                    }
                                });
                    }
                });
            }
        }
    };

    /**
     * Reuses the shared CMDialogUtils.mHcDialog, updating only its title, message and confirm
     * text. The button listener set at creation always resends message 0 to guestLoginHandler.
     */
    private void showGuestLoginHintDialog(String hintMes) {
        if (CMDialogUtils.mHcDialog == null) {
            CMDialogUtils.mHcDialog = new HCDialog.Builder(mActivity)
                    .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_prompt"))
                    .setMessage(hintMes)
                    .setConfirm(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_tautology"))
                    .setPositiveButton(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            guestLoginHandler.sendEmptyMessage(0);

                        }
                    }).create();
        } else {
            CMDialogUtils.mHcDialog.setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_prompt"));
            CMDialogUtils.mHcDialog.setMessage(hintMes);
            CMDialogUtils.mHcDialog.setConfirm(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_tautology"));

        }
        CMDialogUtils.mHcDialog.show();
    }

    /**
     * Shown when onLoginSuccess finds that a guest upgrade or email binding is required; built
     * once, then refreshed and reshown.
     */
    private void showBindHintDialog() {
        if (CMDialogUtils.mOBindHintDialog == null) {
            CMDialogUtils.mOBindHintDialog = new OBindHintDialog(mActivity, new OBindCallBack() {
                // Skipping the binding completes the login as if no binding were required.
                @Override
                public void onJump() {
                    sendBSDKLoginSuccess();
                }

                @Override
                public void onBind() {
                    // Cancelling the account upgrade dialog shows this bind hint again, so the
                    // user returns to the same choice.
                    CMDialogUtils.getInstance().showAccUpgradeDialog(mActivity, false, new OTitleBackCallback() {
                        @Override
                        public void onCancel() {
                            CMDialogUtils.mOBindHintDialog.show();
                        }
                    });
                }

                @Override
                public void onChoose() {
                    // Choosing another account signs out of Google, Facebook and Line before the
                    // login dialog opens.
                    thirdLogOut();
                    showOLoginDialog(mActivity);
                }
            });
        } else {
            CMDialogUtils.mOBindHintDialog.refresh();
        }
        CMDialogUtils.mOBindHintDialog.show();
    }

    /**
     * The stored guest account is read from the network only once per process, guarded by
     * isQueryGuestAcc; later calls go straight to checkConfigData2().
     */
    @Override
    public void checkConfigData(Activity activity) {
        if (isQueryGuestAcc) {
            checkConfigData2(activity);
        } else {
            NetWorkUtils.getInstance().guestGet(mActivity, new OGuestAccCallback() {
                @Override
                public void onQuery(OGuestAccModel oGuestAccModel) {
                    // The flag is set even when no guest account comes back, so the query is not
                    // repeated. Only a non-null result becomes the stored guest UserModel, marked
                    // as a guest with account type "guest".
                    isQueryGuestAcc = true;
                    if (oGuestAccModel != null) {
                        UserModel userModel = new UserModel();
                        userModel.setUsername(oGuestAccModel.getUsername());
                        userModel.setPassword(oGuestAccModel.getPassword());
                        userModel.setGuest(true);
                        userModel.setAccount_type("guest");
                        Utils.getInstance().setGuestAccount(userModel);
                    }
                    checkConfigData2(activity);
                }
            });
        }
    }

    /**
     * With a config present, the login flow opens only when a login is pending and isCheckUpdate
     * is set. Without one, obtainConfig() is started and checkConfigDataHandler later calls
     * nextOnCreate().
     */
    public void checkConfigData2(Activity activity) {
        if (HCUtils.getConfigModel() != null) {
            if (isShowLoginDialog && isCheckUpdate) {
                showLoginDialog();
            }
        } else {
            // The progress view is shown only when a login is waiting on the config.
            if (isShowLoginDialog)
                HCUtils.showProgress(activity, false, 0);

            HCUtils.obtainConfig(activity, checkConfigDataHandler);
        }
    }

    /**
     * Runs once the config is available: it loads saved users and sets up login providers,
     * Firebase messaging, AdMob and IronSource before the pending login flow opens at the end.
     */
    protected void nextOnCreate() {
        loadUserInfo(mActivity);
        GoogleManager.getInstance().initGoogleLogin(mActivity);
        if (HCUtils.isIsUseFB()) {
            FacebookManager.getInstance().initFacebookLogin(mActivity);
        }
        if (HCUtils.isIsUseLine()) {
            LineManager.getInstance().initLineLogin(mActivity);
        }

        if (HCUtils.isIsUseFirebaseMessage()) {
            Utils.getInstance().initFireBaseTokenID();
        }

        // AdMob is set up only when the config carries an AdMob section.
        if (HCUtils.getConfigModel().getAdMob() != null) {
            AdMobPkgConfig.getInstance().initAdData(mActivity, HCUtils.getConfigModel().getAdMob());
        }
        // The IronSource init here passes an empty user ID; loginSuccess in init() runs it again
        // with the user's openid.
        if (HCUtils.isBeforeDevIronSourceInit()) {
            IronSourcePkgConfig.getInstance().init(mActivity, "", HCUtils.getConfigModel().getIronSourceModel().getAppKey());
        }
        SOLogUtil.d("HCSDK >>>>", "OSDK Module init finish");
        if (isShowLoginDialog && isCheckUpdate)
            showLoginDialog();
    }

    /**
     * Chooses how a pending login proceeds and then clears isShowLoginDialog, so a second config
     * arrival does not open it again.
     */
    private void showLoginDialog() {
        // For this one app ID, an empty saved user list forces guest login even when guest login
        // is not the default.
        if (HCUtils.getAppID().equals("c8567a5f6217f8693d85454119afe9a3") && HCUtils.getUserModelList().size() <= 0) {
            guestLogin();
        } else if (mIsDefaultGuestLogin) {
            guestLogin();
        } else {
            // When not defaulting to guest: with the third-party SDK flag set, the last account is
            // signed in automatically; otherwise the username/password dialog is shown.
            if (HCUtils.isUseThirdSDK) {
                checkThirdLogin();
            } else {
                showXiPuLoginDialog(mActivity);
            }
        }
        isShowLoginDialog = false;
    }

    /**
     * Registers mOSDKHandler with CMSDK and a hook for login and payment success, adds host
     * entries to appModel, then lets the base class initialize.
     */
    @Override
    public void init(Activity activity, AppModel appModel) {
        SOLogUtil.d("HCSDK >>>>", "OSDK init()");
        CMSDK.getInstance().initHandler(mOSDKHandler);
        HCUtils.setHCInsideCallback(new HCInsideCallback() {
            @Override
            public void loginSuccess(HashMap<String, Object> loginDataMap) {
                // On every successful login: the success event is reported with the third-party
                // type, unfinished purchases and paid orders are processed, the sign-out flag is
                // cleared and dialogs are closed.
                SOLogUtil.d("HCSDK >>>>", "OSDK loginSuccess()");
                NetWorkUtils.getInstance().reportLoginSuccessEvent(activity, CMSDK.mLoginMap.get("third_type"));
                GoogleManager.getInstance().queryPurchasesAsync();
                handlerPaySuccessOrder();
                isSignOut = false;
                CMDialogUtils.getInstance().dismissAllDialog();
                SystemUiUtils.getInstance().hideSystemUi(activity);
                UserModel userModel = HCUtils.getUserModel();
                if (userModel != null) {
                    // Clearing osdk_first_login makes later login() calls for auto-guest apps stop
                    // defaulting to guest login.
                    SPUtil.getInstance().put("osdk_first_login", false);
                    // The account type saved here is what checkThirdLogin() switches on at the
                    // next automatic login.
                    Utils.getInstance().setLastTimeLoginAccount(userModel.getAccount_type());
                    // The next-day event is reported once per openid and login_day_interval; the
                    // flag stored under that combined key stops repeats on later logins.
                    if (Utils.getInstance().isNextDayReport(userModel.getLogin_day_interval())) {
                        String nextDayReportKey = userModel.getOpenid() + "_" + userModel.getLogin_day_interval();
                        if (!(boolean) SPUtil.getInstance().get(nextDayReportKey, false)) {
                            AppsFlyerUtils.getInstance().reportAFNextDayLogin(activity, userModel.getLogin_day_interval());
                            AnalyticsUtils.getInstance().reportGANextDayLogin(activity, userModel.getLogin_day_interval());
                            SPUtil.getInstance().put(nextDayReportKey, true);
                        }
                    }
                    // IronSource is initialized with the user's openid, and its dynamic user ID is
                    // set, only when the config has an IronSource model.
                    if (HCUtils.getConfigModel().getIronSourceModel() != null) {
                        IronSourcePkgConfig.getInstance().init(mActivity, userModel.getOpenid(), HCUtils.getConfigModel().getIronSourceModel().getAppKey());
                    }
                    if (HCUtils.getConfigModel().getIronSourceModel() != null) {
                        IronSourcePkgConfig.getInstance().setDynamicUserId(HCUtils.getUserModel().getOpenid());
                    }
                }
                // Web-order polling starts only when the config gives both a query URL and a
                // report URL.
                if (HCUtils.getConfigModel() != null
                        && HCUtils.getConfigModel().getQuery2report_web_order() != null
                        && !TextUtils.isEmpty(HCUtils.getConfigModel().getQuery2report_web_order().getQuery_url())
                        && !TextUtils.isEmpty(HCUtils.getConfigModel().getQuery2report_web_order().getReport_url())) {
                    ThreadManager.getInstance().getSinglePool2Thread().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Polls while HCUtils reports the query flag as on, sleeping
                            // query_interval seconds between calls (an interval of 30 sleeps 30000
                            // ms). Exceptions are logged inside the loop, so a failed query does
                            // not end polling; logout() stops this thread pool.
                            while (HCUtils.isIsQueryWebOrderStatus()) {
                                try {
                                    NetWorkUtils.getInstance().queryWebOrder(activity);
                                    Thread.sleep(HCUtils.getConfigModel().getQuery2report_web_order().getQuery_interval() * 1000L);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    SOLogUtil.e("HCSDK >>>>", "queryWebOrder thread Exception:" + e.getMessage());
                                }
                            }
                        }
                    });
                }
                if (HCUtils.isIsUseFirebaseMessage()) {
                    Utils.getInstance().initFireBaseTokenID();
                }

                // The third-party type, email and name from CMSDK.mLoginMap are stored as the
                // third-party account of this login.
                HCUtils.setThirdAccountModel(new ThirdAccountModel(CMSDK.mLoginMap.get("third_type"), CMSDK.mLoginMap.get("third_email"),
                        CMSDK.mLoginMap.get("third_name")));
                // Marking the device as no longer new stops later login() calls in this process
                // from defaulting to guest for the app IDs that use the new-device check.
                if (Utils.getInstance().getOQueryDeviceModel() != null) {
                    Utils.getInstance().getOQueryDeviceModel().setIs_new_user(0);
                }
            }

            @Override
            public void paySuccess(PayReportModel payReportModel) {
                SOLogUtil.d("HCSDK >>>>", "OSDK paySuccess()");
                if (payReportModel != null) {
                    AppsFlyerUtils.getInstance().reportAFPurchase(activity, payReportModel);
                    AnalyticsUtils.getInstance().reportGAPurchase(activity, payReportModel);
                }
                if (CMDialogUtils.mOReplenishPayDialog != null && CMDialogUtils.mOReplenishPayDialog.getWebView() != null) {
                    CMDialogUtils.mOReplenishPayDialog.getWebView().reload();
                }
            }
        });

        // These host entries and the module code are set before super.init(), so the base class
        // receives appModel with them already in place.
        appModel.getHosts().put("send_pay_success", "third/googleNotify");
        appModel.getHosts().put("exchange_rate", "1");

        appModel.setSdkModuleCode("31");
        super.init(activity, appModel);
    }

    /**
     * Signs the last account type back in. A sign-out in this session, a missing or unknown type,
     * or a failed check shows the login dialog instead.
     */
    private void checkThirdLogin() {
        SOLogUtil.d("HCSDK >>>>", "checkThirdLogin: " + isSignOut);
        if (isSignOut) {
            showOLoginDialog(mActivity);
        } else {
            // The progress view stays up while automatic login runs; showOLoginDialog() cancels it
            // on every fallback path.
            HCUtils.showProgress(mActivity, false, 0);
            switch (Utils.getInstance().getLastTimeLoginAccount()) {
                case "google":
                    // A false result from the Google or Facebook token check falls back to the
                    // login dialog.
                    if (!GoogleManager.getInstance().checkGoogleAccessToken(false)) {
                        showOLoginDialog(mActivity);
                    }
                    break;
                case "facebook":
                    if (!FacebookManager.getInstance().checkFacebookAccessToken(false)) {
                        showOLoginDialog(mActivity);
                    }
                    break;
                case "line":
                    // Line's token check handles its own result here; no fallback dialog is shown
                    // from this branch.
                    LineManager.getInstance().checkLineAccessToken();
                    break;
                case "email":
                    OPlatformKeepAccModel oPlatformKeepAccModel = Utils.getInstance().getPlatformAccount();
                    // Email re-login needs both the saved email and password; a login failure
                    // shows a toast and then the login dialog.
                    if (oPlatformKeepAccModel != null && !TextUtils.isEmpty(oPlatformKeepAccModel.getEmail()) && !TextUtils.isEmpty(oPlatformKeepAccModel.getPaw())) {
                        NetWorkUtils.getInstance().emailLogin(mActivity, oPlatformKeepAccModel.getEmail(), oPlatformKeepAccModel.getPaw(), null, true, new ONetWorkCallBack() {
                            @Override
                            public void onFailure(String error) {
                                SOToastUtil.showShort(error);
                                showOLoginDialog(mActivity);
                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                    } else {
                        showOLoginDialog(mActivity);
                        return;
                    }
                    break;
                case "guest":
                    UserModel guestAccount = null;
                    // In the package that isTgPackage() matches, the first saved overseas account
                    // serves as the guest; elsewhere the stored guest account does. Having neither
                    // shows the dialog.
                    if (Utils.getInstance().isTgPackage(mActivity)) {
                        List<UserModel> local = Utils.getInstance().getOverseaAccList();
                        if (local.size() > 0) {
                            guestAccount = local.get(0);
                        }
                    } else {
                        guestAccount = Utils.getInstance().getGuestAccount();
                    }

                    if (guestAccount != null) {
                        NetWorkUtils.getInstance().doOverseaLogin(mActivity,
                                guestAccount.getUsername(), guestAccount
                                        .getPassword(), null,
                                new ONetWorkCallBack() {
                                    @Override
                                    public void onFailure(String error) {
                                        showOLoginDialog(mActivity);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                                    }
                                });
                    } else {
                        showOLoginDialog(mActivity);
                    }
                    break;
                default:
                    showOLoginDialog(mActivity);
                    break;
            }
        }


    }

    /**
     * Starts the guest flow in guestLoginHandler with message 0, the same message its retry button
     * sends.
     */
    private void guestLogin() {
        guestLoginHandler.sendEmptyMessage(0);
    }

    /**
     * Username and password login dialog, built once and refreshed on later showings. A failed
     * login only shows a toast and leaves the dialog open.
     */
    private void showXiPuLoginDialog(final Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "OSDK showXiPuLoginDialog()");
        if (CMDialogUtils.mOXiPuLoginDialog == null) {
            CMDialogUtils.mOXiPuLoginDialog = new OXiPuLoginDialog(activity, new OLoginUserCallBack() {
                @Override
                public void onLogin(String userName, String password) {
                    NetWorkUtils.getInstance().doOverseaLogin(mActivity,
                            userName, password, null,
                            new ONetWorkCallBack() {
                                @Override
                                public void onFailure(String error) {
                                    SOToastUtil.showShort(error);
                                }

                                @Override
                                public void onSuccess() {
                                    Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                                }
                            });
                }
            });
        } else {
            CMDialogUtils.mOXiPuLoginDialog.refreshView();
        }
        CMDialogUtils.mOXiPuLoginDialog.show();
    }

    /**
     * Cancels any progress view, then shows the shared login dialog, whose buttons start the
     * guest, provider, email or developer login paths.
     */
    public void showOLoginDialog(final Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "OSDK showOLoginDialog()");
        HCUtils.cancelProgress();
        // Built again for another activity, as its guest hint and user center are.
        if (CMDialogUtils.mOLoginDialog == null || CMDialogUtils.mOLoginDialog.getOwnerActivity() != mActivity) {
            CMDialogUtils.mOLoginDialog = new OLoginDialog(mActivity, new OLoginCallBack() {
                @Override
                public void onAbroadLogin(String loginType, View view) {
                    // The tapped view is blocked for 2000 ms so a double tap does not start two
                    // logins.
                    HCUtils.clickSleep(view, 2000L);
                    switch (loginType) {
                        case "guest":
                            NetWorkUtils.getInstance().reportLoginStartEvent(mActivity, "guest");
                            UserModel guestAccount = null;
                            // Guest resolution matches checkThirdLogin(): the first saved overseas
                            // account in the package that isTgPackage() matches, the stored guest
                            // account otherwise.
                            if (Utils.getInstance().isTgPackage(activity)) {
                                Log.d("HCSDK >>>>", "guestAccount: 111");
                                List<UserModel> local = Utils.getInstance().getOverseaAccList();
                                if (local.size() > 0) {
                                    guestAccount = local.get(0);
                                }
                            } else {
                                Log.d("HCSDK >>>>", "guestAccount: 222");
                                guestAccount = Utils.getInstance().getGuestAccount();
                            }

                            Log.d("HCSDK >>>>", "guestAccount: " + guestAccount);
                            if (guestAccount != null) {
                                NetWorkUtils.getInstance().doOverseaLogin(activity,
                                        guestAccount.getUsername(), guestAccount
                                                .getPassword(), view,
                                        new ONetWorkCallBack() {
                                            @Override
                                            public void onFailure(String error) {
                                                SOToastUtil.showShort(error);
                                            }

                                            @Override
                                            public void onSuccess() {
                                                Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                                            }
                                        });
                            } else {
                                // With no guest account yet, the guest hint dialog is shown with
                                // mOSDKHandler instead of logging in.
                                CMDialogUtils.getInstance().showGuestHintDialog(activity, mOSDKHandler);
                            }
                            break;
                        case "facebook":
                            NetWorkUtils.getInstance().reportLoginStartEvent(mActivity, "facebook");
                            // Provider logins run with false and no callback, unlike the binding
                            // path in mOSDKHandler, which passes true and a callback.
                            FacebookManager.getInstance().facebookLogin(false, null);
                            break;
                        case "google":
                            NetWorkUtils.getInstance().reportLoginStartEvent(mActivity, "google");
                            GoogleManager.getInstance().googleLogin(false, null);
                            break;
                        case "line":
                            NetWorkUtils.getInstance().reportLoginStartEvent(mActivity, "line");
                            LineManager.getInstance().lineLogin(false, null);
                            break;
                        case "email":
                            NetWorkUtils.getInstance().reportLoginStartEvent(mActivity, "email");
                            showPlatformLoginDialog(activity);
                            break;
                        case "developer":
                            // The developer entry opens a new ODevelopDialog each time.
                            new ODevelopDialog(activity).show();
                            break;
                    }
                }
            });
            CMDialogUtils.mOLoginDialog.setOwnerActivity(mActivity);
        } else {
            // After loginFailure() the dialog keeps its current state for this one showing, then
            // the flag is restored.
            if (isResetLoginView) {
                CMDialogUtils.mOLoginDialog.refreshView();
            } else {
                isResetLoginView = true;
            }
        }
        CMDialogUtils.mOLoginDialog.show();
    }

    /**
     * Creates a new forgot-password dialog on every call; backing out returns to the email login
     * dialog.
     */
    private void showForgotPawDialog(final Activity activity) {
        CMDialogUtils.mOForgotPawDialog = new OForgotPawDialog(activity, new OTitleBackCallback() {
            @Override
            public void onCancel() {
                showPlatformLoginDialog(activity);
            }
        });
        CMDialogUtils.mOForgotPawDialog.show();
    }

    /**
     * Email login dialog, built once and refreshed on later showings. Cancelling reopens the main
     * login dialog, or builds one if none exists.
     */
    private void showPlatformLoginDialog(final Activity activity) {
        if (CMDialogUtils.mOPlatformLoginDialog == null) {
            CMDialogUtils.mOPlatformLoginDialog = new OPlatformLoginDialog(activity, new OPlatformCallback() {

                @Override
                public void onCancel() {
                    if (CMDialogUtils.mOLoginDialog != null) {
                        CMDialogUtils.mOLoginDialog.show();
                    } else {
                        showOLoginDialog(mActivity);
                    }
                }

                @Override
                public void onForgotPaw() {
                    showForgotPawDialog(activity);
                }

            });
        } else {
            CMDialogUtils.mOPlatformLoginDialog.refreshView();
        }
        CMDialogUtils.mOPlatformLoginDialog.show();
    }


    /**
     * Picks the default-guest setting for this login and starts loginCheck(). Two app IDs ask the
     * server whether the device is new; another app ID, or the auto-guest setting, uses the stored
     * first-login flag; all other apps never default to guest.
     */
    @Override
    public void login(Activity activity) {
        super.dismissDialog();
        SOLogUtil.d("HCSDK >>>>", "OSDK login");
        NetWorkUtils.getInstance().reportLoginScreenEvent(activity);
        if (HCUtils.getAppID().equals("00d7104ef9bf102aa2907ede9586f62f") || HCUtils.getAppID().equals("ae81688edb2dde0a075f393b288685e3")) {

            // The new-device result is cached in Utils, so it is queried only when absent. A
            // failed query counts as a new device, which makes guest login the default.
            if (Utils.getInstance().getOQueryDeviceModel() == null) {
                NetWorkUtils.getInstance().queryNewDevice(activity, new ONetWorkCallBack() {
                    @Override
                    public void onFailure(String error) {
                        loginCheck(activity, true);
                    }

                    @Override
                    public void onSuccess() {
                        // is_new_user of 1 makes guest login the default; loginSuccess later sets
                        // it to 0.
                        loginCheck(activity, Utils.getInstance().getOQueryDeviceModel().getIs_new_user() == 1);
                    }
                });
            } else {
                loginCheck(activity, Utils.getInstance().getOQueryDeviceModel().getIs_new_user() == 1);
            }
        } else if (HCUtils.getAppID().equals("285c7626ffadf524083ce000cc74869a") || HCUtils.isIsAutoGuestLogin()) {
            // osdk_first_login defaults to true until loginSuccess stores false, so only the first
            // login on the device defaults to guest.
            boolean isFirstLogin = (boolean) SPUtil
                    .getInstance()
                    .get("osdk_first_login",
                            true);
            loginCheck(activity, isFirstLogin);
        } else {
            loginCheck(activity, false);
        }
    }

    @Override
    public void useThirdSDKLogin(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "OSDK UseThirdSDKLogin()");
    }

    /**
     * Reports registration only when is_newuser is "1", always reports the login, then posts
     * LOGIN_SUCCESS so mOSDKHandler runs its repay and binding checks.
     */
    @Override
    public void useThirdSDKLoginSuccess(Activity activity) {
        UserModel userModel = HCUtils.getUserModel();
        if (userModel != null && !TextUtils.isEmpty(userModel.getIs_newuser()) && "1".equals(userModel.getIs_newuser())) {
            AppsFlyerUtils.getInstance().reportAFRegistration(mActivity);
            AnalyticsUtils.getInstance().reportGARegistration(mActivity);
        }
        AppsFlyerUtils.getInstance().reportAFLogin(mActivity);
        AnalyticsUtils.getInstance().reportGALogin(mActivity);
        Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
    }

    /**
     * Hands the finished login back to the base class's loginHandler as message 15507, after all
     * checks in mOSDKHandler have passed or been skipped.
     */
    public void sendBSDKLoginSuccess() {
        super.loginHandler.sendEmptyMessage(15507);
    }

    @Override
    public void handlerPaySuccessOrder() {
        super.handlerPaySuccessOrder();
    }

    @Override
    public HCCallback getCallback() {
        return super.getCallback();
    }

    /**
     * Saved users are loaded and saved through Utils' overseas account list rather than by the
     * base class.
     */
    @Override
    public void loadUserInfo(Activity activity) {
        Utils.getInstance().loadUserList(activity);
    }

    @Override
    public void saveUserInfo(Activity activity) {
        Utils.getInstance().saveOverseaUserEntityList(activity);
    }

    /**
     * Same wait as onUpgrade in mOSDKHandler: the upgrade request goes to upgradeHandler only
     * after the overseas ads ID is loaded, and is re-posted every 200 ms until then.
     */
    @Override
    public void upgrade(Activity activity) {
        if (HCUtils.isLoadOverseaAdsId()) {
            HCNetWorkUtils.getInstance().upgrade(mActivity, upgradeHandler);
        } else {
            mOSDKHandler.sendEmptyMessageDelayed(CMHandler.UPGRADE, 200L);
        }
    }

    /**
     * H5 apps get the bind-identity dialog here; all others use the base class flow.
     */
    @Override
    public void identity(Activity activity) {
        if (HCUtils.isH5()) {
            HCDialogUtils.getInstance().createBindIdentityDialog(activity, new Handler()).show();
        } else {
            super.identity(activity);
        }
    }

    @Override
    public void createRole(Activity activity, RoleModel roleModel) {
        super.createRole(activity, roleModel);
    }

    /**
     * Role creation is reported to AppsFlyer and analytics with the role ID and server ID.
     */
    @Override
    public void createRoleEventReport(Activity activity, RoleModel roleModel) {
        AppsFlyerUtils.getInstance().reportAFCreateRole(activity,
                roleModel.getRoleid(), roleModel.getServerid());
        AnalyticsUtils.getInstance().reportGACreateRole(activity,
                roleModel.getRoleid(), roleModel.getServerid());
    }

    @Override
    public void loginRoleEventReport(Activity activity, RoleModel roleModel) {
    }

    @Override
    public void upgradeRole(Activity activity, RoleModel roleModel) {
        super.upgradeRole(activity, roleModel);
    }

    /**
     * The level event fires only when the level string is exactly "10"; any other level, including
     * "010", sends nothing.
     */
    @Override
    public void upgradeRoleEventReport(Activity activity, RoleModel roleModel) {
        if ("10".equals(roleModel.getRolelevel())) {
            AppsFlyerUtils.getInstance().reportAFRoleLevelEvent(activity, roleModel.getRoleid(), roleModel.getServerid(), roleModel.getRolelevel());
            AnalyticsUtils.getInstance().reportGARoleLevelEvent(activity, roleModel.getRoleid(), roleModel.getServerid(), roleModel.getRolelevel());
        }
    }

    /**
     * Sets isSignOut so the next login shows the dialog instead of signing back in. It also closes
     * dialogs, hides the float menu, stops the web-order polling pool and signs out of providers
     * before the base logout.
     */
    @Override
    public void logout() {
        SOLogUtil.d("HCSDK >>>>", "OSDK logout()");
        isSignOut = true;
        CMDialogUtils.getInstance().dismissAllDialog();
        OFloatMenuManager.getInstance().hideSDKMenu();
        ThreadManager.getInstance().stopSinglePool2Thread();
        thirdLogOut();
        super.logout();
    }

    /**
     * Provider sessions are ended before the base class switches accounts, so the next login
     * starts without them.
     */
    @Override
    public void switchAccount() {
        SOLogUtil.d("HCSDK >>>>", "OSDK switchAccount()");
        thirdLogOut();
        super.switchAccount();
    }

    @Override
    public void updateLanguage(String language, String country) {
        SOLogUtil.d("HCSDK >>>>", "OSDK updateLanguage()");
        super.updateLanguage(language, country);
    }

    /**
     * Shows the error, signs out of providers and restarts login(); isResetLoginView is cleared so
     * the login dialog, if shown again, keeps what the user entered.
     */
    @Override
    public void loginFailure(String result) {
        SOLogUtil.d("HCSDK >>>>", "OSDK loginFailure()" + result);
        SOToastUtil.showShort(result);
        thirdLogOut();
        isResetLoginView = false;
        login(mActivity);
    }

    @Override
    public void splash(Activity activity) {
        super.splash(activity);
    }

    /**
     * The login map is merged into the goods map, overwriting any shared keys. A missing or empty
     * product_id fails the payment at once; otherwise the product ID and type are saved and the
     * base class continues the payment.
     */
    @Override
    public void pay(Activity activity, RoleModel roleModel, HashMap<String, String> goodsInfoMap) {
        SOLogUtil.d("HCSDK >>>>", "OSDK pay()");
        AppsFlyerUtils.getInstance().reportAFOpenPurchaseView(activity);
        AnalyticsUtils.getInstance().reportGAOpenPurchaseView(activity);
        goodsInfoMap.putAll(CMSDK.mLoginMap);
        if (!goodsInfoMap.containsKey("product_id") || TextUtils.isEmpty(goodsInfoMap.get("product_id"))) {
            SOLogUtil.d("HCSDK >>>>", "OSDK pay() product_id is null");
            payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_Payment_failed_no_payment_product_ID_passed_in"));
        } else {
            mProduct_id = goodsInfoMap.get("product_id");
            if (goodsInfoMap.containsKey("product_type")) {
                // Without product_type in this call, the type saved by an earlier pay() stays in
                // place.
                mProduct_Type = goodsInfoMap.get("product_type");
            }
            super.pay(activity, roleModel, goodsInfoMap);
        }
    }

    /**
     * Starts the Google purchase once the order number exists. The checks run in order: order key
     * present, order number not empty, then product ID from pay() not empty; each failure reports
     * its own message.
     */
    @Override
    public void useThirdSDKPay(Activity activity, HashMap<String, String> payMap) {
        SOLogUtil.e("HCSDK >>>>", "UseThirdSDKPay" + payMap.toString());
        if (payMap.containsKey("out_trade_no")) {
            String orderNo = payMap.get("out_trade_no");
            if (!TextUtils.isEmpty(orderNo)) {
                if (!TextUtils.isEmpty(mProduct_id)) {
                    GoogleManager.getInstance().googlePay(mProduct_id, mProduct_Type, orderNo);
                } else {
                    payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_Payment_failed_payment_product_id_is_empty"));
                }
            } else {
                payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_Payment_failed_order_number_cannot_be_empty"));
            }
        } else {
            payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_Payment_failed_no_order_number"));
        }
    }

    @Override
    public void payCancel() {
        super.payCancel();
    }

    @Override
    public void payFailure(String result) {
        super.payFailure(result);
    }

    @Override
    public void paySuccess(PayReportModel result) throws JSONException {
        super.paySuccess(result);
    }

    @Override
    public void sendPaySuccess(final Activity activity, HashMap<String, String> payMap, String out_trade_no, boolean isQueryOrder) {
        super.sendPaySuccess(activity, payMap, out_trade_no, isQueryOrder);
    }

    @Override
    public void exit(Activity activity) {
        super.exit(activity);
    }

    /**
     * Every activity result is passed to the Google, Facebook, Line, share and CMSDK helpers in
     * turn, then to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SOLogUtil.d("HCSDK >>>>", "OSDK onActivityResult()");
        GoogleManager.getInstance().onActivityResult(requestCode, resultCode, data);
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        LineManager.getInstance().onActivityResult(requestCode, resultCode, data);
        ShareResManager.getInstance().onActivityResult(requestCode, resultCode, data);
        CMSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When a user is logged in, unfinished Google purchases are queried on each resume, after the
     * base class and ad modules resume.
     */
    @Override
    public void onResume(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "OSDK onResume()");
        super.onResume(activity);
        AdMobPkgConfig.getInstance().onResume();
        IronSourcePkgConfig.getInstance().onResume(activity);
        if (HCUtils.getUserModel() != null) {
            GoogleManager.getInstance().queryPurchasesAsync();
        }
    }

    @Override
    public void onPause(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "OSDK onPause()");
        super.onPause(activity);
        AdMobPkgConfig.getInstance().onPause();
        IronSourcePkgConfig.getInstance().onPause(activity);
    }

    @Override
    public void onStart() {
        SOLogUtil.d("HCSDK >>>>", "OSDK onStart()");
        super.onStart();
    }

    @Override
    public void onStop(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "OSDK onStop()");
        super.onStop(activity);
    }

    /**
     * Releases dialogs, billing, thread pools, the enabled Line and Facebook modules and both ad
     * modules, with the base class destroyed last.
     */
    @Override
    public void onDestroy(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "OSDK onDestroy()");
        CMDialogUtils.getInstance().dismissAllDialog();

        GoogleManager.getInstance().googlePayDestroy();

        ThreadManager.getInstance().onDestroy();

        if (HCUtils.isIsUseLine()) {
            LineManager.getInstance().lineDestroy();
        }
        if (HCUtils.isIsUseFB()) {
            FacebookManager.getInstance().facebookDestroy();
        }
        AdMobPkgConfig.getInstance().onDestroy();
        IronSourcePkgConfig.getInstance().onDestroy();
        super.onDestroy(activity);
    }

    @Override
    public void onBackPressed() {
        SOLogUtil.d("HCSDK >>>>", "OSDK onBackPressed()");
        super.onBackPressed();
    }

    @Override
    public void onRestart(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "OSDK onRestart()");
        super.onRestart(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        SOLogUtil.d("HCSDK >>>>", "OSDK onNewIntent()");
        super.onNewIntent(intent);
        CMSDK.getInstance().onNewIntent(intent);
    }

    /**
     * getInstance() makes sure the singleton exists before the base class and CMSDK handle
     * creation.
     */
    @Override
    public void onCreate(Activity activity, Intent intent) {
        SOLogUtil.d("HCSDK >>>>", "OSDK onCreate()");
        getInstance();
        super.onCreate(activity, intent);
        CMSDK.getInstance().onCreate(activity, intent);
    }

    /**
     * On first activation, reports the activation and writes 0 under today's per-day key, which
     * lets mIronSourceInsideCallback count ad completions for that day.
     */
    @Override
    public void activate(Activity activity) {
        if (!HCUtils.isActivate(activity)) {
            AppsFlyerUtils.getInstance().reportAFActivate(activity);
            AnalyticsUtils.getInstance().reportGAActivate(activity);
            SPUtil.getInstance().put(HCUtils.getAppID() + "_" + DateUtils.dateStrDay(System.currentTimeMillis()), 0);
        }
        super.activate(activity);
    }

    @Override
    public void sendLoginUID(Activity activity, HashMap<String, String> resultMap, int type) {
        SOLogUtil.d("HCSDK >>>>", "OSDK sendLoginUID()");
        super.sendLoginUID(activity, resultMap, type);
    }

    @Override
    public void loginRole(Activity activity, RoleModel roleModel) {
        super.loginRole(activity, roleModel);
    }

    /**
     * The tutorial completion is sent to both AppsFlyer and analytics with the same name and ID.
     */
    public void reportAFTutorialCompletion(Activity activity, String tutorials_name, String tutorials_id) {
        AppsFlyerUtils.getInstance().reportAFTutorialCompletion(activity, tutorials_name, tutorials_id);
        AnalyticsUtils.getInstance().reportGATutorialCompletion(activity, tutorials_name, tutorials_id);
    }

    @Override
    public void showBallMenu(Activity activity, int bSdkVersion) {
        SOLogUtil.d("HCSDK >>>>", "OSDK showBallMenu()");
        OFloatMenuManager.getInstance().showSDKMenu(activity, bSdkVersion);
    }

    @Override
    public void hideBallMenu() {
        SOLogUtil.d("HCSDK >>>>", "OSDK hideBallMenu()");
        OFloatMenuManager.getInstance().hideSDKMenu();
    }

    /**
     * Built once and refreshed on later showings; paySuccess reloads its web page while it exists.
     */
    public void showOReplenishPayDialog(Activity activity) {
        if (CMDialogUtils.mOReplenishPayDialog == null) {
            CMDialogUtils.mOReplenishPayDialog = new OReplenishPayDialog(activity);
        } else {
            CMDialogUtils.mOReplenishPayDialog.refreshView();
        }
        CMDialogUtils.mOReplenishPayDialog.show();
    }

    public void customerService(Activity activity) {
        HCUtils.customerService(activity, null);
    }

    /**
     * Saves the callback, then asks Google for in-app product details; the answer arrives through
     * querySkuDetailsResponse() or querySkuDetailsFailed().
     */
    public void querySkuListDetails(List<String> skuIdList, HCOSkuDetailsCallBack oSkuDetailsCallBack) {
        OSDK.oSkuDetailsCallBack = oSkuDetailsCallBack;
        GoogleManager.getInstance().queryProductListDetails(skuIdList, BillingClient.ProductType.INAPP);
    }

    /**
     * Same as above, with the product type passed through unchanged.
     */
    public void querySkuListDetails(List<String> skuIdList, String type, HCOSkuDetailsCallBack oSkuDetailsCallBack) {
        OSDK.oSkuDetailsCallBack = oSkuDetailsCallBack;
        GoogleManager.getInstance().queryProductListDetails(skuIdList, type);
    }

    /**
     * A failure with no saved callback is only logged.
     */
    public void querySkuDetailsFailed(String msg) {
        SOLogUtil.d("HCSDK >>>>", "osdk querySkuDetailsFailed()" + oSkuDetailsCallBack);
        if (oSkuDetailsCallBack != null) {
            oSkuDetailsCallBack.onSkuDetailsFailed(msg);
        }
    }

    /**
     * Converts each ProductDetails into an OSkuDetails and passes the whole list to the saved
     * callback in one call; with no callback nothing is built.
     */
    public void querySkuDetailsResponse(List<ProductDetails> productDetailsList) {
        if (oSkuDetailsCallBack != null) {
            List<OSkuDetails> resultList = new ArrayList<>();
            for (ProductDetails skuDetails : productDetailsList) {
                OSkuDetails mOSkuDetails = new OSkuDetails();
                mOSkuDetails.setProductId(skuDetails.getProductId());
                mOSkuDetails.setProductType(skuDetails.getProductType());//inapp: 商品；subs: 订阅
                mOSkuDetails.setTitle(skuDetails.getTitle());
                mOSkuDetails.setDescription(skuDetails.getDescription());
                if (skuDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
                    // An exception while reading the subscription offer is logged, and the product
                    // is still added with only its ID, type, title, description and whatever price
                    // fields were set before the exception.
                    try {
                        // Only the first subscription offer is read. A phase whose
                        // getPriceAmountMicros() is 0 or less fills the free period. Any other phase
                        // overwrites the price fields, so with several paid phases the last one wins.
                        // Example: phases with getPriceAmountMicros() of 0 then 4990000 give a free
                        // period from the first phase and price_amount_micros "4990000" from the second.
                        for (ProductDetails.PricingPhase mPricingPhase : skuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList()) {
                            if (mPricingPhase.getPriceAmountMicros() <= 0) {
                                mOSkuDetails.setFreePeriod(mPricingPhase.getBillingPeriod());
                            } else {
                                mOSkuDetails.setPrice_amount_micros(mPricingPhase.getPriceAmountMicros() + "");
                                mOSkuDetails.setPrice(mPricingPhase.getFormattedPrice());
                            }
                            // The currency code is taken from the first phase that supplies one
                            // and is not overwritten later.
                            if (TextUtils.isEmpty(mOSkuDetails.getPrice_currency_code())) {
                                mOSkuDetails.setPrice_currency_code(mPricingPhase.getPriceCurrencyCode());
                            }
                            if (TextUtils.isEmpty(mOSkuDetails.getPrice())) {
                                mOSkuDetails.setPrice_amount_micros(mOSkuDetails.getPrice_amount_micros());
                            }
                        }
                    } catch (Exception e) {
                        SOLogUtil.d("HCSDK >>>>", "OSDK querySkuDetailsResponse subs Exception: " + e.getMessage());
                    }
                } else {
                    // Non-subscription products take their price, micros and currency from the
                    // one-time purchase offer.
                    mOSkuDetails.setPrice(skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                    mOSkuDetails.setPrice_amount_micros(skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() + "");
                    mOSkuDetails.setPrice_currency_code(skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                }
                resultList.add(mOSkuDetails);
            }
            oSkuDetailsCallBack.onSkuDetailsResponse(resultList);
        }
    }

    public void showRewardedAd(Activity activity, RewardedAdCallback rewardedAdCallback) {
        AdMobPkgConfig.getInstance().showRewardedAd(activity, rewardedAdCallback);
    }

    /**
     * Without a logged-in user this only logs and returns, and the caller's callback is never
     * invoked.
     */
    public void showHCAccUpgradeDialog(final Activity activity, final HCAccUpgradeCallback hcAccUpgradeCallback) {
        if (HCUtils.getUserModel() == null) {
            SOLogUtil.e("HCSDK >>>>", "no login");
            return;
        }
        CMDialogUtils.getInstance().showOutAccUpgradeDialog(activity, true, new OAccUpgradeCallback() {
            @Override
            public void onSuccess() {
                hcAccUpgradeCallback.onSuccess();
            }
        });
    }

    public void dismissHCAccUpgradeDialog() {
        CMDialogUtils.getInstance().dismissOutAccUpgradeDialog(false);
    }

    public void showInterstitialAd(Activity activity, InterstitialAdCallback interstitialAdCallback) {
        AdMobPkgConfig.getInstance().showInterstitialAd(activity, interstitialAdCallback);
    }

    public void showBannerAd(Activity activity, BannerAdCallback bannerAdCallback, AdMobBannerModel mAdMobBannerModel) {
        AdMobPkgConfig.getInstance().showBannerAd(activity, bannerAdCallback, mAdMobBannerModel);
    }

    public void hideBannerAd() {
        AdMobPkgConfig.getInstance().hideBannerAd();
    }

    /**
     * The ad start is reported before the rewarded video is requested, so a start is counted even
     * when no video is shown.
     */
    public void showIronSourceRewardedVideo(IronSourceCallback ironSourceCallback) {
        AppsFlyerUtils.getInstance().reportAFAdStart(mActivity);
        AnalyticsUtils.getInstance().reportGAAdStart(mActivity);
        IronSourcePkgConfig.getInstance().showRewardedVideo(ironSourceCallback, mIronSourceInsideCallback);
    }

    /**
     * Passes the shared inside callback, so interstitial completions count toward the same daily
     * ad total.
     */
    public void showIronSourceInterstitialVideo(IronSourceInterstitialCallback ironSourceInterstitialCallback) {
        IronSourcePkgConfig.getInstance().showInterstitialVideo(ironSourceInterstitialCallback, mIronSourceInsideCallback);
    }

    public boolean isAvailableIronSourceAd() {
        return IronSourcePkgConfig.getInstance().isAvailable();
    }

    /**
     * Availability for a given target is answered by IronSourcePkgConfig, both as the return value
     * and through the callback.
     */
    public boolean isAvailableIronSourceAd(String target, IronSourceAvailableCallback ironSourceCallback) {
        return IronSourcePkgConfig.getInstance().isAvailable(target, ironSourceCallback);
    }

    public void showIronSourceBannerVideo(Activity activity, IronSourceBannerModel ironSourceBannerModel, IronSourceBannerCallback ironSourceBannerCallback) {
        IronSourcePkgConfig.getInstance().showBannerVideo(activity, ironSourceBannerModel, ironSourceBannerCallback, mIronSourceInsideCallback);
    }

    public void resetIronSourceBannerVideo(Activity activity, IronSourceBannerModel ironSourceBannerModel) {
        IronSourcePkgConfig.getInstance().resetBannerVideo(activity, ironSourceBannerModel);
    }

    public void hideIronSourceBannerVideo() {
        IronSourcePkgConfig.getInstance().hideBannerVideo();
    }

    /**
     * Share errors thrown by the helper are caught here and shown as a long toast with the
     * share_failed text and the exception message.
     */
    public void shareFacebook(List<Bitmap> bitmap, List<String> file, String title, String content, String imgURL, String urlScheme) {
        try {
            FacebookManager.getInstance().shareFacebook(mActivity, bitmap, file, title, content, imgURL, urlScheme);
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.d("HCSDK >>>>", "OSDK facebook share onError: " + e.getMessage());
            SOToastUtil.showLong(SOCommonUtil.getRes4LocaleStr(mActivity, "share_failed") + ": " + e.getMessage());
        }
    }

    public void shareLine(String path, String content, String type) {
        try {
            LineManager.getInstance().shareLine(mActivity, path, content, type);
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.d("HCSDK >>>>", "OSDK line share onError: " + e.getMessage());
            SOToastUtil.showLong(SOCommonUtil.getRes4LocaleStr(mActivity, "share_failed") + ": " + e.getMessage());
        }
    }

    public void shareRes(List<String> resPathList, String operateName, String shareLogoStr) {
        SOLogUtil.d("HCSDK >>>>", "OSDK shareRes()");
        try {
            ShareResManager.getInstance().share(mActivity, resPathList, operateName, shareLogoStr);
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.d("HCSDK >>>>", "OSDK shareRes onError: " + e.getMessage());
            SOToastUtil.showLong(SOCommonUtil.getRes4LocaleStr(mActivity, "share_failed") + ": " + e.getMessage());
        }
    }

    /**
     * A missing config only shows a toast. Otherwise a new rewarded ad is loaded on each call,
     * shown as soon as it loads, and the reward callback fires when the video completes.
     */
    public void showFBRewardedAd(Activity activity, HCFBRewardedAdCallback hcfbRewardedAdCallback) {
        if (HCUtils.getConfigModel() == null) {
            SOToastUtil.showShort("config is null");
            return;
        }
        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(activity, HCUtils.getConfigModel().getAudienceNetworkModel().getRewarded());
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Load or show errors are only logged; the caller's callback is not told.
                SOLogUtil.d("HCSDK >>>>", "OSDK showFBRewardedAd onError: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                rewardedVideoAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onRewardedVideoCompleted() {
                hcfbRewardedAdCallback.onAdRewarded();
            }

            @Override
            public void onRewardedVideoClosed() {
            }
        }).build());
    }

    /**
     * Google sign-out always runs; Facebook and Line run only when enabled. Any exception is
     * logged and swallowed, so logout and switch-account continue.
     */
    private void thirdLogOut() {
        try {
            GoogleManager.getInstance().googleLogOut();
            if (HCUtils.isIsUseFB()) {
                FacebookManager.getInstance().faceBookLogOut();
            }
            if (HCUtils.isIsUseLine()) {
                LineManager.getInstance().lineLogOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.d("HCSDK >>>>", "OSDK thirdLogOut ERROR");
        }
    }
}
