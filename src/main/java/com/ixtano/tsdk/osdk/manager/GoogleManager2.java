/*
 * Wraps Google Sign-In and Play Billing behind one shared instance for the SDK. For login,
 * googleLogin starts the sign-in screen with request code 1000, and the host forwards the result
 * to onActivityResult. From there handleSignInResult and updateUI fill the shared login map and
 * either bind the guest account or send the login. For payment, googlePay stores the request and
 * queries product details. A successful query posts to mGooglePayHandler, which launches the
 * billing flow, and results come back through mPurchasesUpdatedListener, then handlePurchase,
 * consumePay and mConsumeResponseListener. The boolean request flags are shared state that lets a
 * delayed billing connection resume whichever request was waiting.
 */
package com.ixtano.tsdk.osdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.ThreadManager;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.utils.AnalyticsUtils;
import com.ixtano.tsdk.common.utils.AppsFlyerUtils;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.osdk.OSDK;
import com.ixtano.tsdk.osdk.utils.OSDKUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.date.DateUtils;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GoogleManager2 {
    /**
     * Uses the runtime class name, so every log line from this instance carries the same tag.
     */
    private final String TAG = this.getClass().getName();

    private static GoogleManager2 mInstance;
    private Activity mActivity;

    /**
     * Lazily creates the single shared instance; the second null check inside the class lock keeps
     * two threads that both saw null from each constructing one.
     */
    public static GoogleManager2 getInstance() {
        if (mInstance == null) {
            synchronized (GoogleManager2.class) {
                if (mInstance == null) {
                    mInstance = new GoogleManager2();
                }
            }
        }
        return mInstance;
    }

    /**
     * Created lazily by initGooglePay and set back to null by googlePayDestroy; every billing call
     * goes through checkGooglePayInit first.
     */
    private BillingClient mBillingClient;

    /**
     * Chooses between binding the guest account and a normal login in updateUI, and picks which
     * error text the failure paths show.
     */
    private boolean mIsBindAccount;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Only used on the bind path in updateUI, where it is handed to the network call.
     */
    private ONetWorkCallBack mNetWorkCallBack;
    /**
     * Counts reconnect attempts after a disconnect; it is reset to 0 before each fresh
     * startConnection so each connect request gets up to three retries.
     */
    private int mConnectCount;
    private String mOut_orderNo;
    /**
     * Starts as in-app and only changes when a caller passes exactly INAPP or SUBS, so an empty or
     * unknown type keeps whatever the previous call set.
     */
    private String mProduct_Type = BillingClient.ProductType.INAPP;

    /**
     * Cache of the last non-empty successful product query; the private googlePay builds one
     * billing-flow entry from every element here.
     */
    private List<ProductDetails> mProductDetails = new ArrayList<>();
    /**
     * The products to query; rebuilt from scratch by both googlePay and queryProductListDetails.
     */
    private List<QueryProductDetailsParams.Product> mProductIdList = new ArrayList<>();
    /**
     * Rebuilt on every launch of the billing flow; it is a field, but only the background runnable
     * in googlePay reads or writes it.
     */
    private List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

    /**
     * Set only by googlePay and cleared by the other entry points; when true, a ready or newly
     * connected client re-runs the product query.
     */
    private boolean mIsQueryProductID;
    /**
     * Set only by queryProductListDetails; it is cleared once a list result or failure is
     * delivered, so the caller hears back at most once per request. It is never true together with
     * mIsQueryProductID.
     */
    private boolean mIsQueryProductDetailsList;
    /**
     * When true, a successful billing setup also runs queryPurchasesAsync; only
     * queryPurchasesAsync sets it, and only googlePay and queryProductListDetails clear it.
     */
    private boolean mIsQueryCachePurchase;
    /**
     * One-shot: the next non-empty successful product result starts the billing flow and clears
     * this, so a later refresh of details does not launch a second purchase.
     */
    private boolean mIsPayHandler;
    /**
     * One-shot per googlePay call: it lets an empty product result report one error, and it is
     * cleared after first use or on a failed billing setup.
     */
    private boolean isShowGPErrorCodeMsg;


    //-------------------------------------------------------------Google login--------------------------------------------------------------

    public void initGoogleLogin(Activity activity) {
        // All later login and pay calls use this activity, including the BillingClient builder, so
        // this must run before initGooglePay.
        mActivity = activity;
        try {
            // Besides the default profile, asks for the email and an ID token for the web client
            // id from HCUtils; updateUI sends the same id as google_client_id.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(HCUtils.getGoogle_web_client_id())
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        } catch (Exception e) {
            // On failure mGoogleSignInClient stays null, so a later googleLogin ends in its catch
            // block and shows the login exception toast.
            e.printStackTrace();
            SOLogUtil.e(TAG, "init google login exception: " + e.getMessage());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 must match the request code used in googleLogin; other request codes are ignored,
        // so the host may forward every result here.
        if (requestCode == 1000) {
            try {
                // Any exception while reading the intent is turned into a toast instead of
                // reaching updateUI, so no login failure is reported to OSDK on this path.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            } catch (Exception e) {
                if (mIsBindAccount) {
                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_bind_onError"));
                } else {
                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_login_error") + ": " + e.getMessage());
                }
            }
        }
    }

    public boolean checkGoogleAccessToken(boolean isBindAccount) {
        // Records the bind flag before checking, because updateUI reads it when a cached account
        // is found.
        mIsBindAccount = isBindAccount;
        try {
            // A cached account logs in or binds at once through updateUI without showing any
            // screen; false tells the caller to start googleLogin instead.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
            SOLogUtil.d(TAG, "google already login " + (account != null));
            if (account != null) {
                updateUI(account, "");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "checkGoogleAccessToken() Exception: " + e.getMessage());
        }
        return false;
    }

    public void googleLogin(boolean isBindAccount, ONetWorkCallBack callBack) {
        // Keeps the flag and callback in fields because the result only arrives later, through the
        // host's onActivityResult.
        mIsBindAccount = isBindAccount;
        mNetWorkCallBack = callBack;
        try {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            // Starts the sign-in screen with request code 1000, which onActivityResult filters on.
            mActivity.startActivityForResult(signInIntent, 1000);
        } catch (Exception e) {
            SOLogUtil.e(TAG, "google login error: " + e.toString());
            if (mIsBindAccount) {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_bind_onError"));
            } else {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_login_exception") + ": " + e.getMessage());
            }
        }
    }

    public void googleLogOut() throws Exception {
        // Does nothing when no account is cached; these calls are not wrapped in a try block, so
        // their exceptions reach the caller through the throws clause.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (account != null) {
            SOLogUtil.d(TAG, "googleSignOut");
            mGoogleSignInClient.signOut().addOnCompleteListener(mActivity,
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Access is revoked once sign-out completes, whether or not the
                            // sign-out task succeeded.
                            revokeAccess();
                        }
                    });
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        SOLogUtil.d(TAG, "handleSignInResult()");
        try {
            // getResult with ApiException.class rethrows a failed sign-in as ApiException, so its
            // status code can be logged and passed on as "code,message".
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            updateUI(account, "");
        } catch (ApiException e) {
            SOLogUtil.e(TAG, "signInResult:failed code=" + e.getStatusCode());
            updateUI(null, e.getStatusCode() + "," + e.getMessage());
        }
    }

    /**
     * Turns a signed-in account into the shared login map and either binds or logs in; a null
     * account means sign-in failed and errorMsg says why.
     */
    private void updateUI(GoogleSignInAccount acct, String errorMsg) {
        SOLogUtil.d(TAG, "updateUI(): " + JSON.toJSONString(acct));
        if (acct != null) {
            // Hides the progress indicator before the network call that follows.
            HCUtils.showProgress(this.mActivity, false, 0);
            // The map is cleared first so keys left by an earlier third-party login cannot mix
            // with this one; third_ext holds the whole account serialized as JSON.
            CMSDK.getInstance().mLoginMap.clear();
            CMSDK.getInstance().mLoginMap.put("third_openid", acct.getId());
            CMSDK.getInstance().mLoginMap.put("third_type", "google");
            CMSDK.getInstance().mLoginMap.put("third_ext", JSON.toJSONString(acct));
            CMSDK.getInstance().mLoginMap.put("third_name", acct.getDisplayName());
            CMSDK.getInstance().mLoginMap.put("google_client_id", HCUtils.getGoogle_web_client_id());
            // The email key is left out entirely when the account has no email, rather than sent
            // empty.
            if (!TextUtils.isEmpty(acct.getEmail())) {
                CMSDK.getInstance().mLoginMap.put("third_email", acct.getEmail());
            }
            // Binding reports back through the callback saved by googleLogin; a normal login goes
            // through OSDK with the TYPE_OSDK login type.
            if (mIsBindAccount) {
                NetWorkUtils.getInstance().doGuestBindThirdAccount(mActivity, CMSDK.getInstance().mLoginMap, mNetWorkCallBack);
            } else {
                OSDK.getInstance().sendLoginUID(mActivity, CMSDK.getInstance().mLoginMap, HCConfigInfo.TYPE_OSDK);
            }
        } else {
            // On failure, binding only shows a toast, while login reports loginFailure with the
            // sign-in error text appended.
            if (mIsBindAccount) {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_bind_onError"));
            } else {
                OSDK.getInstance().loginFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_login_error") + ": " + errorMsg);
            }
        }
    }

    private void revokeAccess() {
        // The completion of the revoke is ignored, so failures here are silent.
        mGoogleSignInClient.revokeAccess().addOnCompleteListener(mActivity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    //-------------------------------------------------------------Google pay--------------------------------------------------------------
    /**
     * google  BillingClient init
     */
    public void initGooglePay() {
        // Safe to call repeatedly: the client is built once, and later calls either resume a
        // waiting product query or reconnect.
        SOLogUtil.d(TAG, "initGooglePay()");
        try {
            // Pending purchases are enabled and mPurchasesUpdatedListener is attached when the
            // client is built, so every purchase result from launchBillingFlow arrives in that
            // listener.
            if (mBillingClient == null) {
                mBillingClient = BillingClient.newBuilder(mActivity)
                        .enablePendingPurchases()
                        .setListener(mPurchasesUpdatedListener).build();
            }
            if (mBillingClient.isReady()) {
                // Only one of these two flags can be set at a time, because googlePay and
                // queryProductListDetails each clear the other, so this makes at most one query.
                if (mIsQueryProductID) {
                    queryProductDetails();
                }
                if (mIsQueryProductDetailsList) {
                    queryProductDetails();
                }
            } else {
                //google service connect
                mConnectCount = 0;
                // The connection result arrives in mBillingClientStateListener, which resumes the
                // waiting request once setup succeeds.
                mBillingClient.startConnection(mBillingClientStateListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "Google Pay init exception" + e.getMessage());
        }
    }

    /**
     * Drives retries and resumes requests once the billing service connects.
     */
    private BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingServiceDisconnected() {
            SOLogUtil.d(TAG, "onBillingServiceDisconnected");
            // With the count reset to 0 before each connect, this allows three reconnects, at
            // counts 0, 1 and 2, and then gives up until the next init or check call.
            if (mConnectCount >= 3) {
                return;
            }
            mConnectCount++;
            mBillingClient.startConnection(this);
        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            SOLogUtil.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
            // On success, it replays whichever request was waiting when the client was not ready,
            // using the flags set by the public entry points.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                SOLogUtil.d(TAG, "The BillingClient is ready");
                if (mIsQueryProductID) {
                    queryProductDetails();
                }
                if (mIsQueryProductDetailsList) {
                    queryProductDetails();
                }
                if (mIsQueryCachePurchase) {
                    queryPurchasesAsync();
                }
            } else {
                // A failed setup only clears the one-shot message flag and reports nothing, so an
                // empty product result later in this pay attempt shows no error.
                if (isShowGPErrorCodeMsg) {
                    isShowGPErrorCodeMsg = false;
                }
            }

        }
    };

    /**
     * google query productId || ProductDetails
     */
    private void queryProductDetails() {
        // Needs a ready client: if it is not ready, checkGooglePayInit starts a connect and
        // returns, and the connect callback calls this again because the request flags are still
        // set.
        SOLogUtil.d(TAG, "queryProductDetails()");
        try {
            if (!checkGooglePayInit()) return;
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(mProductIdList)
                            .build();

            // Asynchronous; the listener below decides, from the flags, whether the result starts
            // a payment or answers a list query.
            mBillingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                             @NonNull List<ProductDetails> productDetailsList) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                                SOLogUtil.d(TAG, "Find product details: " + JSON.toJSONString(productDetailsList));
                                // An empty result only produces a toast and payFailure on the
                                // first occurrence per googlePay call. A list query gets no answer
                                // here and keeps mIsQueryProductDetailsList set.
                                if (productDetailsList.size() <= 0) {
                                    if (isShowGPErrorCodeMsg) {
                                        isShowGPErrorCodeMsg = false;
                                        // Posted to the UI thread because toasts and the OSDK
                                        // callbacks are shown from here.
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                SOToastUtil.showShort(" Find product details size: " + productDetailsList.size());
                                                OSDK.getInstance().payFailure(" Find product details size: " + productDetailsList.size());
                                            }
                                        });
                                    }
                                    return;
                                }
                                // Replaces, not merges, the cache, so only the products of this
                                // query are bought by the next launch.
                                mProductDetails.clear();
                                mProductDetails.addAll(productDetailsList);
                                // The flag is cleared before posting, so exactly one launch
                                // follows one googlePay call. The message is sent to the handler
                                // instead of calling googlePay directly.
                                if (mIsPayHandler) {
                                    mIsPayHandler = false;
                                    mGooglePayHandler.sendEmptyMessage(0);
                                }
                                // Hands the full list to OSDK once and clears the flag, so a later
                                // re-query by the connect callback does not answer again.
                                if (mIsQueryProductDetailsList) {
                                    mIsQueryProductDetailsList = false;
                                    OSDK.getInstance().querySkuDetailsResponse(productDetailsList);
                                }
                            } else {
                                SOLogUtil.e(TAG, "Google pay query failed: " + billingResult.getDebugMessage());
                                // A failed list query reports the response code to the list
                                // caller. Otherwise the failure is treated as a failed payment,
                                // with both a toast and payFailure.
                                if (mIsQueryProductDetailsList) {
                                    mIsQueryProductDetailsList = false;
                                    OSDK.getInstance().querySkuDetailsFailed(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception") + "(" + billingResult.getResponseCode() + ")");
                                } else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception") + "(" + billingResult.getResponseCode() + ")");
                                            OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception") + "(" + billingResult.getResponseCode() + ")");
                                        }
                                    });
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "Google pay query failed: " + e.getMessage());
            // Same split as the listener's failure branch, but the exception message replaces the
            // response code.
            if (mIsQueryProductDetailsList) {
                mIsQueryProductDetailsList = false;
                OSDK.getInstance().querySkuDetailsFailed(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception") + "(" + e.getMessage() + ")");
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SOToastUtil.showShort("Google pay query failed: " + e.getMessage());
                        OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception"));
                    }
                });
            }
        }
    }

    /**
     * google pay
     */
    public void googlePay(String productID, String type, String out_orderNo) {
        // Starts a purchase of one product for the given SDK order number; the actual launch
        // happens only after its details are fetched.
        SOLogUtil.d(TAG, "googlePay()");
        mProductIdList.clear();
        // Only the exact INAPP or SUBS constants change the type; for example a null type with a
        // previous SUBS call still queries the product as a subscription.
        if (!TextUtils.isEmpty(type) && (type.equals(BillingClient.ProductType.INAPP) || type.equals(BillingClient.ProductType.SUBS))) {
            mProduct_Type = type;
        }
        mProductIdList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productID)
                .setProductType(mProduct_Type) // google 你可以在此处添加不同的产品类型
                .build());
        // The order number must be stored before querying, because the launch, the purchase
        // handling and the backend reports all read it from this field.
        mOut_orderNo = out_orderNo;
        // These flags make the details result start the payment once, and allow one empty-result
        // message.
        mIsQueryProductID = true;
        mIsQueryProductDetailsList = false;
        mIsQueryCachePurchase = false;
        mIsPayHandler = true;
        isShowGPErrorCodeMsg = true;
        queryProductDetails();// query google product & pay
    }

    /**
     * google query product list
     */
    public void queryProductListDetails(List<String> productIds, String type) {
        // Fetches details for several products so the caller can show prices; the answer comes
        // through OSDK's querySkuDetailsResponse or querySkuDetailsFailed.
        SOLogUtil.d(TAG, "queryProductListDetails()");
        mIsQueryProductDetailsList = true;
        mIsQueryProductID = false;
        mIsQueryCachePurchase = false;
        mIsPayHandler = false;
        mProductIdList.clear();
        if (!TextUtils.isEmpty(type) && (type.equals(BillingClient.ProductType.INAPP) || type.equals(BillingClient.ProductType.SUBS))) {
            mProduct_Type = type;
        }
        // Every product in the list is queried with the same type, so in-app and subscription
        // products cannot be mixed in one call.
        for (String productID : productIds) {
            mProductIdList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productID)
                    .setProductType(mProduct_Type)
                    .build());
        }
        // If the client is not ready this returns after starting a connect, and the set flag makes
        // the connect callback run the query later.
        if (!checkGooglePayInit()) return;
        queryProductDetails();// query google product
    }

    /**
     * query History Purchase
     */
    public void queryPurchasesAsync() {
        // Finds owned in-app purchases, such as ones finished while the app was closed or already
        // owned, and delivers and consumes each one.
        try {
            mIsQueryProductID = false;
            mIsQueryProductDetailsList = false;
            // Set before the readiness check so that, when not ready, the connect callback runs
            // this query once setup succeeds.
            mIsQueryCachePurchase = true;
            if (!checkGooglePayInit()) return;
            // Only in-app purchases are queried; subscriptions are never returned here.
            mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                                     @NonNull List<Purchase> list) {
                    SOLogUtil.d(TAG, "queryPurchasesAsync: " + list.size());
                    if (list.size() > 0) {
                        // Stored order info is keyed by an order number, either mOut_orderNo or a
                        // Google order id, with each value a JSON map from setSendPayParam.
                        HashMap<String, String> pendingPaySuccessMap = OSDKUtils.getInstance().getGoogleOrderInfoList(mActivity);
                        for (Purchase purchase : list) {
                            SOLogUtil.d(TAG, "queryPurchasesAsync: " + purchase.toString());
                            boolean isPendingPaySuccess = false;

                            try {
                                // Every owned purchase is reported to the backend first, and any
                                // error there is ignored so delivery continues.
                                reportGooglePurchase(setReportGoogleParam(purchase), "query order");
                            } catch (Exception e) {

                            }

                            for (String key : pendingPaySuccessMap.keySet()) {
                                try {
                                    HashMap<String, String> orderInfo = JSON.parseObject(pendingPaySuccessMap.get(key), new TypeReference<HashMap<String, String>>() {
                                    });
                                    // A stored entry matches only when both the purchase token and
                                    // the Google order id are equal.
                                    if (orderInfo.get("purchaseToken").equals(purchase.getPurchaseToken())
                                            && orderInfo.get("orderId").equals(purchase.getOrderId())) {
                                        // Only unacknowledged matches are resent under their
                                        // stored key. A matched purchase that is already
                                        // acknowledged leaves the flag false and falls through to
                                        // the new-order branch.
                                        if (!purchase.isAcknowledged()) {
                                            isPendingPaySuccess = true;
                                            // Passes false here; the consume listener sends the
                                            // same order again with true once consumption
                                            // succeeds.
                                            OSDK.getInstance().sendPaySuccess(mActivity, setSendPayParam(purchase), key, false);
                                            consumePay(purchase.getPurchaseToken());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    SOLogUtil.e(TAG, "queryPurchasesAsync() 序列化订单异常: " + e.getMessage());
                                }
                            }
                            // An unmatched purchase is stored under its Google order id before
                            // sending, so the consume listener can find it by purchase token.
                            if (!isPendingPaySuccess) {
                                //add new order
                                OSDKUtils.getInstance().addGoogleOrderInfo(mActivity, purchase.getOrderId(), setSendPayParam(purchase));
                                OSDK.getInstance().sendPaySuccess(mActivity, setSendPayParam(purchase), purchase.getOrderId(), false);
                                consumePay(purchase.getPurchaseToken());
                            }
                        }
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "queryPurchasesAsync exception: " + e.getMessage());
        }
    }

    /**
     * purchase listener
     */
    private PurchasesUpdatedListener mPurchasesUpdatedListener =
            new PurchasesUpdatedListener() {
                // Every purchase in the update is reported to the backend first, with the response
                // code and debug message as the message, before the result is dispatched.
                @Override
                public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                               @Nullable List<Purchase> purchases) {
                    SOLogUtil.d(TAG, "onPurchasesUpdated(): " + billingResult.getResponseCode());
                    try {
                        for (Purchase purchase : purchases) {
                            reportGooglePurchase(setReportGoogleParam(purchase), billingResult.getResponseCode() + " ; " + billingResult.getDebugMessage());
                        }
                    } catch (Exception e) {

                    }
                    // Success hands each purchase to handlePurchase, and a cancel becomes
                    // payCancel.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && purchases != null) {
                        for (Purchase purchase : purchases) {
                            handlePurchase(purchase);
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        // Handle an error caused by a user canceling the purchase flow.
                        OSDK.getInstance().payCancel();
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                        // An item already owned is picked up through the owned-purchases query,
                        // which delivers and consumes it.
                        queryPurchasesAsync();
                    } else {
                        // Handle any other error codes.
                        OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_pay_error")
                                + " code:" + billingResult.getResponseCode() + " msg: " + billingResult.getDebugMessage());
                    }
                }
            };

    /**
     * Delivers a completed purchase; only the PURCHASED state is acted on, so purchases in other
     * states, such as pending, are left alone here.
     */
    private void handlePurchase(Purchase purchase) {
        SOLogUtil.d(TAG, "handlePurchase(): " + purchase);
        try {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Branches on the type of the last request, not on the purchase itself.
                if (mProduct_Type.equals(BillingClient.ProductType.SUBS)) {
                    // 订阅商品
                    HCUtils.getHCCallback().paySuccess();
                    try {
                        PayReportModel reportModel = new PayReportModel();
                        reportModel.setProduct_id(purchase.getProducts().get(0));
                        // The reported amount comes from OSDKUtils' price lookup for the first
                        // product id, not from the purchase.
                        reportModel.setAppfly_report_amount(OSDKUtils.getInstance().matchProductIDPrice(purchase.getProducts().get(0)));
                        reportModel.setOutTradeNO(mOut_orderNo);
                        AppsFlyerUtils.getInstance().reportAFPurchase(mActivity, reportModel);
                        AnalyticsUtils.getInstance().reportGAPurchase(mActivity, reportModel);
                    } catch (Exception e) {
                        SOLogUtil.d("HCSDK >>>>", "subs report Exception: " + e.getMessage());
                    }

                } else {
                    // 消耗类型订单
                    OSDKUtils.getInstance().addGoogleOrderInfo(mActivity, mOut_orderNo, setSendPayParam(purchase));
                    // In-app orders are stored under mOut_orderNo first, so the consume listener
                    // can match them by purchase token and send the final success.
                    OSDK.getInstance().sendPaySuccess(mActivity, setSendPayParam(purchase), mOut_orderNo, false);
                    consumePay(purchase.getPurchaseToken());
                }
            }
        } catch (Exception e) {
            // Any exception while delivering is reported as an abnormal payment through
            // payFailure.
            e.printStackTrace();
            SOLogUtil.e(TAG, "Google confirms abnormal payment: " + e.getMessage());
            OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_confirms_abnormal_payment"));
        }
    }

    /**
     * starts the pay flow through the handler
     */
    private Handler mGooglePayHandler = new Handler() {
        // Built with the no-argument constructor, so messages run on the looper of the thread that
        // first built the singleton. The message content is ignored and any message starts the
        // flow.
        @Override
        public void handleMessage(Message msg) {
            googlePay();
        }
    };

    /**
     * Returns true only for a ready client; otherwise it starts creation or a connect and returns
     * false, leaving the caller's flags to resume the request.
     */
    private boolean checkGooglePayInit() {
        if (mBillingClient == null) {
            initGooglePay();
            return false;
        } else if (!mBillingClient.isReady()) {
            // Resets the retry budget so this connect also gets up to three reconnects.
            mConnectCount = 0;
            mBillingClient.startConnection(mBillingClientStateListener);
            return false;
        } else {
            return true;
        }

    }

    /**
     * Launches the billing flow for every cached product, on a pooled background thread.
     */
    private void googlePay() {
        if (!checkGooglePayInit()) return;
        ThreadManager.getInstance().getCachePoolThread().execute(new Runnable() {
            @Override
            public void run() {
                try {

                    productDetailsParamsList.clear();
                    for (ProductDetails productDetails : mProductDetails) {
                        String currency_code = "";
                        long price_micros = 0;
                        // Subscriptions must carry an offer token; the first offer is always used.
                        if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
                            // Subscription
                            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                    .build());
                            List<ProductDetails.PricingPhase> pricingPhases =
                                    productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
                            // The last pricing phase with a positive price wins, so free trial
                            // phases are skipped. For example, phases priced 0 and 4990000 micros
                            // report 4990000 with the second phase's currency.
                            for (ProductDetails.PricingPhase pricingPhase : pricingPhases) {
                                if (pricingPhase.getPriceAmountMicros() > 0) {
                                    price_micros = pricingPhase.getPriceAmountMicros();
                                    currency_code = pricingPhase.getPriceCurrencyCode();
                                }
                            }

                        } else {
                            // inapp
                            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build());
                            // One-time products take their price and currency from the single
                            // one-time offer.
                            ProductDetails.OneTimePurchaseOfferDetails pricingInfo = productDetails.getOneTimePurchaseOfferDetails();
                            price_micros = pricingInfo.getPriceAmountMicros();
                            currency_code = pricingInfo.getPriceCurrencyCode();
                        }
                        // The price is reported per product before the flow opens, in micros with
                        // its currency code.
                        NetWorkUtils.getInstance().reportLocaleTrade(mActivity, mOut_orderNo, price_micros, currency_code);
                    }
                    BillingFlowParams billingFlowParams =
                            BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .setObfuscatedAccountId(HCUtils.getUserModel().getOpenid())
                                    .setObfuscatedProfileId(mOut_orderNo)// 唯一性
                                    .setIsOfferPersonalized(true)
                                    .build();
                    // The outcome is not returned here; it arrives later in
                    // mPurchasesUpdatedListener.
                    mBillingClient.launchBillingFlow(mActivity, billingFlowParams);

                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e(TAG, "Google initiated payment exception: " + e.getMessage());
                    // A failure to build or launch is reported as payFailure on the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OSDK.getInstance().payFailure("Google initiated payment exception: " + e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * google acknowledge pay
     */
    private void acknowledgePay(String purchaseToken, String orderId) {
        // Marks a purchase as acknowledged without consuming it; the result only reaches the log
        // through the listener below.
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, mAcknowledgePurchaseResponseListener);
    }

    private AcknowledgePurchaseResponseListener mAcknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            // A failed acknowledgement is ignored; only success is logged.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // 处理确认响应成功的情况
                SOLogUtil.d(TAG, "google Acknowledge confirm success");
            }
        }
    };

    /**
     * google consume pay
     */
    private void consumePay(String purchaseToken) {
        // Consumes an in-app purchase by token; the outcome, including final delivery, is handled
        // in mConsumeResponseListener.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        mBillingClient.consumeAsync(consumeParams, mConsumeResponseListener);
    }

    /**
     * Finishes delivery once Google confirms consumption, matching stored orders by purchase token
     * alone.
     */
    private ConsumeResponseListener mConsumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult,
                                      String purchaseToken) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // 处理消除响应成功的情况
                HashMap<String, String> pendingPaySuccessMap =
                        OSDKUtils.getInstance().getGoogleOrderInfoList(mActivity);
                // Each stored order whose token matches is sent with the final flag true and then
                // removed from storage, so it is not delivered again.
                for (String key : pendingPaySuccessMap.keySet()) {
                    try {
                        HashMap<String, String> orderInfo =
                                JSON.parseObject(pendingPaySuccessMap.get(key), new TypeReference<HashMap<String, String>>() {
                                });
                        if (orderInfo.get("purchaseToken").equals(purchaseToken)) {
                            SOLogUtil.e(TAG, "google Consume confirm success");
                            OSDK.getInstance().sendPaySuccess(mActivity, orderInfo, key, true);
                            OSDKUtils.getInstance().removeGoogleOrderInfo(mActivity, key);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SOLogUtil.e(TAG, "onConsumeResponse() 序列化订单异常" + e.getMessage());
                    }
                }

            } else {
                // On failure the stored entry stays, so a later queryPurchasesAsync can still find
                // it and consume it again.
                SOLogUtil.e(TAG, "google Consume confirm failed");
            }
        }
    };

    /**
     * Releases the billing and sign-in clients; after this, initGooglePay must build a new client
     * before any payment.
     */
    public void googlePayDestroy() {
        SOLogUtil.d(TAG, "googlePayDestroy()");
        // The connection is only ended when the client is ready.
        if (mBillingClient != null && mBillingClient.isReady()) {
            // BillingClient can only be used once.
            // After closing the connection, a new BillingClient must be created.
            SOLogUtil.d(TAG, "BillingClient can only be used once -- closing connection");
            mBillingClient.endConnection();
        }
        mBillingClient = null;
        mGoogleSignInClient = null;
        // Pending launch messages are dropped before the handler reference is cleared, so a queued
        // message cannot start a payment afterwards.
        mGooglePayHandler.removeCallbacksAndMessages(null);
        mGooglePayHandler = null;
        mBillingClientStateListener = null;
    }

    /**
     * Builds the backend report for one purchase. On an exception it returns whatever keys were
     * already added, so a report may be missing some fields.
     */
    private HashMap<String, String> setReportGoogleParam(Purchase purchase) {
        HashMap<String, String> param = new HashMap<>();
        try {
            // Purchase time is turned from epoch milliseconds into a "yyyy-MM-dd HH:mm:ss" string.
            param.put("purchase_time", DateUtils.stampToDate(purchase.getPurchaseTime(), "yyyy-MM-dd HH:mm:ss"));
            param.put("token", purchase.getPurchaseToken());
            // Uses the current mOut_orderNo, which for purchases found by queryPurchasesAsync may
            // belong to a later request than the purchase.
            param.put("out_trade_no", mOut_orderNo);
            param.put("trade_no", purchase.getOrderId());
            JSONObject orderJson = new JSONObject(purchase.getOriginalJson());
            // The product id is read from the "productId" field of the purchase's original JSON;
            // if that field is missing, the exception leaves it out.
            param.put("product_id", orderJson.getString("productId"));
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.d("HCSDK >>>>", "setReportGoogleParam() Exception: " + e.getMessage());
        }
        return param;
    }

    /**
     * Builds the pay-success payload that is also stored locally. The purchaseToken and orderId
     * keys are what queryPurchasesAsync and the consume listener match on.
     */
    private HashMap<String, String> setSendPayParam(Purchase purchase) {
        HashMap<String, String> param = new HashMap<>();
        try {
            param.put("originalJson", purchase.getOriginalJson());
            param.put("signature", purchase.getSignature());
            // The sku list is stored in its toString form, for example "[coin_100]" for one
            // product.
            param.put("sku", purchase.getSkus().toString());
            param.put("orderId", purchase.getOrderId());
            param.put("packageName", purchase.getPackageName());
            param.put("purchaseToken", purchase.getPurchaseToken());
            param.put("purchaseState", purchase.getPurchaseState() + "");
            param.put("purchaseTime", purchase.getPurchaseTime() + "");
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "setSendPayParam() Exception: " + e.getMessage());
        }

        return param;
    }

    /**
     * Sends the purchase report as a GET request and does not wait for it; every result is only
     * logged, so a failed report never affects delivery.
     */
    private void reportGooglePurchase(HashMap<String, String> params, String msg) {
        SOLogUtil.d(TAG, "reportGooglePurchase()");
        try {
            // The message key is added only when a message is given.
            if (!TextUtils.isEmpty(msg)) {
                params.put("message", msg);
            }
            // Common parameters, app id and access token are added after the purchase fields, so
            // any clashing key is overwritten by these values.
            params.putAll(HCUtils.getCommonParams(mActivity));
            params.put("app_id", HCUtils.getAppID());
            params.put("accesstoken", HCUtils.getAccesstoken());
            SORequestParams sdkRequest =
                    new SORequestParams("https://api.sdk.example/v1/third/googleTradeConfirm", params);
            SOHttpConnection.get(mActivity, sdkRequest, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    SOLogUtil.d(TAG, "ReportGooglePurchase() onSuccess(): " + result);
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException ex) {
                    SOLogUtil.d(TAG, "ReportGooglePurchase() onCodeError(): " + ex.getMessage());
                }

                @Override
                public void onHttpError(Throwable ex, boolean isOnCallback) {
                    SOLogUtil.d(TAG, "ReportGooglePurchase() onHttpError(): " + ex.getMessage());
                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "ReportGooglePurchase() Exception: " + e.getMessage());
        }
    }
}
