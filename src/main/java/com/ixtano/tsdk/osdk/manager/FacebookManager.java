/*
 * Wraps the Facebook SDK for login, account binding, logout and sharing through one shared
 * instance. initFacebookLogin creates the CallbackManager and registers the login callback.
 * facebookLogin or checkFacebookAccessToken set the bind flag and start a login, and the host
 * passes results back through onActivityResult to that same CallbackManager. A successful token
 * goes to sendLogin, which fills CMSDK's shared login map and then either binds the guest account
 * or logs in through OSDK. Shares register on the same manager, which therefore has to exist
 * before shareFacebook.
 */
package com.ixtano.tsdk.osdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.osdk.OSDK;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Singleton that drives Facebook login, session check, logout and sharing, like LineManager.
 * initFacebookLogin must run first, because every other method reads the mActivity and
 * mCallbackManager it sets.
 */
public class FacebookManager {
    private static FacebookManager mInstance;
    private Activity mActivity;
    /**
     * Each login entry point sets this, and the later callbacks read it to choose between bind and
     * login messages and between the bind and login requests.
     */
    private boolean mIsBindAccount;
    /**
     * Kept from the last facebookLogin call and handed to the bind request in sendLogin.
     */
    private ONetWorkCallBack mNetWorkCallBack;
    /**
     * Created in initFacebookLogin and set to null by facebookDestroy. While it is null,
     * onActivityResult drops every result.
     */
    private CallbackManager mCallbackManager;

    public static FacebookManager getInstance() {
        if (mInstance == null) {
            synchronized (FacebookManager.class) {
                if (mInstance == null) {
                    mInstance = new FacebookManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The login callback is registered once here; each login's outcome arrives through
     * onActivityResult, so the host activity has to forward its results.
     */
    public void initFacebookLogin(Activity activity) {
        this.mActivity = activity;
        try {
            // The manager has to be created first, because the login callback is registered on
            // this instance.
            mCallbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // Success goes to sendLogin in both modes; sendLogin then chooses bind or
                    // login from mIsBindAccount.
                    sendLogin(loginResult.getAccessToken());
                }

                @Override
                public void onCancel() {
                    SOLogUtil.d("HCSDK >>>>", "Facebook Login Canceled by user");
                    if (mIsBindAccount) {
                        // A cancel only shows a toast; OSDK gets no failure call.
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(FacebookManager.this.mActivity, "o_facebook_bind_onCancel"));
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(FacebookManager.this.mActivity, "o_facebook_login_canceled"));
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    SOLogUtil.e("HCSDK >>>>", "Facebook Login FAILED!" + error.getMessage());
                    if (mIsBindAccount) {
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(FacebookManager.this.mActivity, "o_facebook_bind_onError"));
                    } else {
                        // Only a failed plain login reports to OSDK, with the localised message
                        // and the SDK's error text joined by ": ".
                        OSDK.getInstance().loginFailure(SOCommonUtil.getRes4LocaleStr(FacebookManager.this.mActivity, "o_facebook_login_error") + ": " + error.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // The error is only logged, so callers get no sign that the setup did not finish.
            SOLogUtil.e("HCSDK >>>>", "init facebook login exception: " + e.getMessage());
        }
    }

    /**
     * Returns true when a current token exists. In that case it also starts login or bind at
     * once, so callers should not start a second login.
     */
    public boolean checkFacebookAccessToken(boolean isBindAccount) {
        mIsBindAccount = isBindAccount;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        SOLogUtil.d("HCSDK >>>>", "facebook already login " + (accessToken != null));
        if (accessToken != null) {
            // A current token skips the Facebook dialog. mNetWorkCallBack is not set here, so a
            // bind uses the callback from the last facebookLogin.
            sendLogin(accessToken);
            return true;
        }
        return false;
    }

    /**
     * The bind flag and callback are kept because the outcome arrives later in onActivityResult.
     */
    public void facebookLogin(boolean isBindAccount, ONetWorkCallBack netWorkCallBack) {
        this.mIsBindAccount = isBindAccount;
        this.mNetWorkCallBack = netWorkCallBack;
        try {
            // Only public_profile is requested. The user id used later comes from the access token
            // itself.
            LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
        } catch (Exception e) {
            SOLogUtil.e("Facebook login ERROR", e.toString());
            // An exception while starting the login shows a toast in both modes. Unlike onError,
            // this path never reports to OSDK.
            if (mIsBindAccount) {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_facebook_bind_onError"));
            } else {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_facebook_login_exception") + ": " + e.getMessage());
            }
        }
    }

    /**
     * Login and share results both go to the callback manager, which answers the callback
     * registered for their request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void faceBookLogOut() {
        SOLogUtil.d("HCSDK >>>>", "faceBookLogOut()");
        // Ends only the Facebook session; the shared login map and the OSDK state are left as they
        // are.
        LoginManager.getInstance().logOut();
    }

    /**
     * After this, call initFacebookLogin again before any further Facebook call.
     */
    public void facebookDestroy() {
        SOLogUtil.d("HCSDK >>>>", "facebookDestroy()");
        mCallbackManager = null;
    }

    /**
     * Bitmaps and files are shared as photos; with neither, urlScheme is shared as a link with
     * content as its quote. Title and imgURL are not sent: the link's own page gives its title and
     * picture. The outcome goes to the game's shareSuccess or shareFailure.
     */
    public void shareFacebook(Activity activity, List<Bitmap> bitmapList, List<String> fileList, String title, String content, String imgURL, String urlScheme) {
        // A new dialog for each share. Its callback goes on mCallbackManager, so the outcome
        // arrives through onActivityResult.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Success reports an empty string to the game.
                OSDK.getInstance().getCallback().shareSuccess("");
            }

            @Override
            public void onCancel() {
                OSDK.getInstance().getCallback().shareFailure("share cancel");
            }

            @Override
            public void onError(FacebookException error) {
                OSDK.getInstance().getCallback().shareFailure("share error: " + error.getMessage());
            }
        });
        SharePhotoContent.Builder photoContent = new SharePhotoContent.Builder();
        boolean hasPhoto = false;
        // Bitmaps are added first and files after them, so the photo order follows the two lists.
        // A null list is skipped.
        if (bitmapList != null) {
            for (Bitmap bitmap : bitmapList) {
                photoContent.addPhoto(new SharePhoto.Builder().setBitmap(bitmap).build());
                hasPhoto = true;
            }
        }
        if (fileList != null) {
            for (String path : fileList) {
                // Each path becomes a file Uri; nothing here checks that the file exists.
                photoContent.addPhoto(new SharePhoto.Builder().setImageUrl(Uri.fromFile(new File(path))).build());
                hasPhoto = true;
            }
        }
        // When both lists are null or empty, the share falls back to a link.
        if (hasPhoto) {
            shareDialog.show(photoContent.build());
        } else {
            shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(urlScheme)).setQuote(content).build());
        }
    }

    /**
     * Fills the shared login map and goes on to bind or log in, as LineManager does.
     */
    private void sendLogin(AccessToken accessToken) {
        HCUtils.showProgress(mActivity, false, 0);
        // mLoginMap is shared, so clearing it first keeps keys from an earlier login out of this one.
        CMSDK.getInstance().mLoginMap.clear();
        // The three keys third_openid, third_type and third_ext are always set. third_name is
        // added only when the SDK has a current profile.
        CMSDK.getInstance().mLoginMap.put("third_openid", accessToken.getUserId());
        CMSDK.getInstance().mLoginMap.put("third_type", "facebook");
        // The whole token is turned into JSON with fastjson and sent as third_ext.
        CMSDK.getInstance().mLoginMap.put("third_ext", JSON.toJSONString(accessToken));
        if (Profile.getCurrentProfile() != null) {
            CMSDK.getInstance().mLoginMap.put("third_name", Profile.getCurrentProfile().getName());
        }
        // The flag is read only now, so it must still hold the value set by the entry point that
        // started this login.
        if (mIsBindAccount) {
            NetWorkUtils.getInstance().doGuestBindThirdAccount(mActivity, CMSDK.getInstance().mLoginMap, mNetWorkCallBack);
        } else {
            OSDK.getInstance().sendLoginUID(mActivity, CMSDK.getInstance().mLoginMap, HCConfigInfo.TYPE_OSDK);
        }
    }
}
