/*
 * Drives LINE login, silent token reuse and sharing, turning LINE results into the shared CMSDK
 * login map that OSDK consumes. initLineLogin must run first, because it stores the activity and
 * builds the API client that every other method uses. checkLineAccessToken tries a silent login
 * from a stored token on a pool thread and falls back to the SDK login dialog on any failure.
 * lineLogin launches the LINE login screen, and the host must forward onActivityResult so the
 * result becomes a login or a guest-account bind. shareLine opens a system chooser whose result
 * also returns through onActivityResult.
 */
package com.ixtano.tsdk.osdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.ThreadManager;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.osdk.OSDK;
import com.ixtano.tsdk.osdk.model.LineModel;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.io.File;
import java.util.Arrays;

public class LineManager {
    private static LineManager mInstance;
    private Activity mActivity;
    /**
     * Request code for share choosers; onActivityResult tells share results apart from login
     * results (request code 2000) by this value.
     */
    private static final int LINE_SHARE_CODE = 32768;
    /**
     * Set by each lineLogin call and read in onActivityResult to choose between binding the guest
     * account and a plain login, and between bind and login messages.
     */
    private boolean mIsBindAccount;
    /**
     * Only the bind path in onActivityResult hands this callback on; a plain login reports through
     * OSDK instead.
     */
    private ONetWorkCallBack mNetWorkCallBack;
    /**
     * Null until initLineLogin succeeds, and null again after lineDestroy.
     */
    private LineApiClient mLineApiClient;

    public static LineManager getInstance() {
        if (mInstance == null) {
            synchronized (LineManager.class) {
                if (mInstance == null) {
                    mInstance = new LineManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Tries to log in silently with the token LINE already stores. The token check and profile
     * fetch run on a cached pool thread, and each outcome is posted back to mActivity's UI thread.
     */
    public void checkLineAccessToken() {
        try {
            ThreadManager.getInstance().getCachePoolThread().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception from here on, including a null client before init or after
                        // lineDestroy, is caught below and treated like a missing login.
                        boolean loggedIn = mLineApiClient.verifyToken().isSuccess();
                        if (loggedIn) {
                            SOLogUtil.d("HCSDK >>>>", "line already login");
                            final String line_accessToken = mLineApiClient.getCurrentAccessToken().getResponseData().getTokenString();
                            final LineProfile profile = mLineApiClient.getProfile().getResponseData();
                            // The token and profile were fetched on the worker thread; only the
                            // map update and the login call run on the UI thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared first so keys from an earlier login or bind do not
                                    // survive. The model here carries the profile and leaves its
                                    // login result null, unlike the one built in onActivityResult.
                                    CMSDK.getInstance().mLoginMap.clear();
                                    CMSDK.getInstance().mLoginMap.put("third_openid", profile.getUserId());
                                    CMSDK.getInstance().mLoginMap.put("third_type", "line");
                                    CMSDK.getInstance().mLoginMap.put("third_name", profile.getDisplayName());
                                    CMSDK.getInstance().mLoginMap.put("third_ext", JSON.toJSONString(new LineModel(profile, line_accessToken)));
                                    // 调用游戏登陆方法
                                    OSDK.getInstance().sendLoginUID(mActivity, CMSDK.getInstance().mLoginMap, HCConfigInfo.TYPE_OSDK);
                                }
                            });
                        } else {
                            SOLogUtil.d("HCSDK >>>>", "line no login");
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    OSDK.getInstance().showOLoginDialog(mActivity);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SOLogUtil.e("HCSDK >>>>", "line check token exception " + e.getMessage());
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                OSDK.getInstance().showOLoginDialog(mActivity);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Reached only if the pool cannot be obtained or rejects the task; the user still gets
            // the login dialog.
            e.printStackTrace();
            SOLogUtil.e("HCSDK >>>>", "line CachePool thread exception " + e.getMessage());
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OSDK.getInstance().showOLoginDialog(mActivity);
                }
            });
        }
    }

    /**
     * Must run before the other methods: it stores the activity used to launch login, show toasts
     * and post to the UI thread.
     */
    public void initLineLogin(Activity activity) {
        this.mActivity = activity;
        try {
            // If building fails the previous client stays, which is null on the first call, so a
            // later token check falls back to the login dialog.
            mLineApiClient = new LineApiClientBuilder(activity, HCUtils.getLine_channel_id()).build();
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e("HCSDK >>>>", "init line login exception: " + e.getMessage());
        }

    }

    public void lineDestroy() {
        SOLogUtil.d("HCSDK >>>>", "lineDestroy()");
        // Later token checks then fail into the login dialog until initLineLogin runs again.
        mLineApiClient = null;
    }

    public void lineLogOut() throws Exception {
        // The throws clause covers only submitting the task; logout itself runs later on the
        // cached pool thread.
        ThreadManager.getInstance().getCachePoolThread().execute(new Runnable() {
            @Override
            public void run() {
                SOLogUtil.d("HCSDK >>>>", "lineSingOut()");
                mLineApiClient.logout();
            }
        });
    }

    public void lineLogin(boolean isBindAccount, ONetWorkCallBack netWorkCallBack) {
        // Stored before launching because onActivityResult reads them when the login screen
        // returns; a second call before that replaces them.
        this.mIsBindAccount = isBindAccount;
        this.mNetWorkCallBack = netWorkCallBack;
        try {
            // Asks only for the profile scope; the user id and display name sent on later come
            // from that profile.
            LineAuthenticationParams params = new LineAuthenticationParams.Builder()
                    .scopes(Arrays.asList(Scope.PROFILE))
                    .botPrompt(LineAuthenticationParams.BotPrompt.normal)
                    .build();
            Intent loginIntent = LineLoginApi.getLoginIntent(mActivity, HCUtils.getLine_channel_id(), params);
            // Launched from mActivity, not a caller-supplied activity, with request code 2000,
            // which onActivityResult checks; a failure to build or launch the intent goes to the
            // catch below.
            mActivity.startActivityForResult(loginIntent, 2000);
        } catch (Exception e) {
            SOLogUtil.e("Line login ERROR", e.toString());
            if (mIsBindAccount) {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_line_bind_onError"));
            } else {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_line_login_exception") + ": " + e.getMessage());
            }
        }
    }

    /**
     * The host activity must forward its results here; request codes other than 2000 and
     * LINE_SHARE_CODE are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SOLogUtil.d("HCSDK >>>>", "line onActivityResult()");
        if (requestCode == 2000) {
            try {
                LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
                switch (result.getResponseCode()) {
                    case SUCCESS:
                        HCUtils.showProgress(mActivity, false, 0);
                        // Same four keys as the silent path, but this model wraps the full login
                        // result with its access token and leaves the profile null.
                        CMSDK.getInstance().mLoginMap.clear();
                        CMSDK.getInstance().mLoginMap.put("third_openid", result.getLineProfile().getUserId());
                        CMSDK.getInstance().mLoginMap.put("third_type", "line");
                        CMSDK.getInstance().mLoginMap.put("third_ext", JSON.toJSONString(new LineModel(result, result.getLineCredential().getAccessToken().getTokenString())));
                        CMSDK.getInstance().mLoginMap.put("third_name", result.getLineProfile().getDisplayName());
                        // A bind sends the map to NetWorkUtils with the callback stored by
                        // lineLogin; otherwise the map becomes an OSDK login with the OSDK type.
                        if (mIsBindAccount) {
                            NetWorkUtils.getInstance().doGuestBindThirdAccount(mActivity, CMSDK.getInstance().mLoginMap, mNetWorkCallBack);
                        } else {
                            OSDK.getInstance().sendLoginUID(mActivity, CMSDK.getInstance().mLoginMap, HCConfigInfo.TYPE_OSDK);
                        }
                        break;
                    case CANCEL:
                        SOLogUtil.d("HCSDK >>>>", "LINE Login Canceled by user");
                        if (mIsBindAccount) {
                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_line_bind_onCancel"));
                        } else {
                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_line_login_canceled"));
                        }
                        break;
                    // Every response code other than SUCCESS and CANCEL lands here. In bind mode
                    // only a toast is shown, while a login reports the failure through
                    // OSDK.loginFailure with LINE's error message.
                    default:
                        SOLogUtil.e("HCSDK >>>>", "Line Login FAILED!" + result.getErrorData().toString());
                        if (mIsBindAccount) {
                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_line_bind_onError"));
                        } else {
                            OSDK.getInstance().loginFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_line_login_error") + ": " + result.getErrorData().getMessage());
                        }
                        break;
                }
            } catch (Exception e) {
                // Covers parsing failures and missing profile or credential fields in the result,
                // with the same messages as a failed launch in lineLogin.
                e.printStackTrace();
                SOLogUtil.e("HCSDK >>>>", "line login Exception" + e.toString());
                if (mIsBindAccount) {
                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_line_bind_onError"));
                } else {
                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_line_login_exception") + ": " + e.getMessage());
                }
            }
        } else if (requestCode == LINE_SHARE_CODE) {
            // resultCode is not checked, so any return from the share chooser is reported as
            // success with an empty string.
            OSDK.getInstance().getCallback().shareSuccess("");
        }
    }

    /**
     * The activity argument, not mActivity, launches the chooser, so its onActivityResult must
     * also be forwarded here for the share result to arrive. Types other than the two handled do
     * nothing and report nothing; a null type throws from the string switch.
     */
    public void shareLine(Activity activity, String path, String content, String type) {
        // Null or empty content becomes an empty string, so EXTRA_TEXT is never null; path is used
        // only for images.
        String linkUrl = "";
        if (!TextUtils.isEmpty(content)) {
            linkUrl = content;
        }
        switch (type) {
            case "text/plain":
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, linkUrl);
                    //设置分享内容的类型
                    intent.setType("text/plain");
                    //创建分享的Dialog
                    intent = Intent.createChooser(intent, "share");
                    activity.startActivityForResult(intent, LINE_SHARE_CODE);
                } catch (Exception e) {
                    OSDK.getInstance().getCallback().shareFailure("share error: " + e.getMessage());
                }
                break;
            case "image/*":
                try {
                    File shareFile = new File(path);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The authority is the package name plus .provider, which must match a
                    // FileProvider declared by the host; a path outside its configured roots makes
                    // getUriForFile throw, and that is reported as shareFailure.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", shareFile));
                    // Lets the app picked in the chooser read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/*");
                    activity.startActivityForResult(Intent.createChooser(intent, "share"), LINE_SHARE_CODE);
                } catch (Exception e) {
                    OSDK.getInstance().getCallback().shareFailure("share error: " + e.getMessage());
                }
                break;
        }
    }

}
