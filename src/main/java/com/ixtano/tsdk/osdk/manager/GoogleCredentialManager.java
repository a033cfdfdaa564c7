/*
 * Handles Google sign-in through the Credential Manager and in-app payment through the Play
 * Billing client, as one shared singleton. Both halves use the Activity stored by initGoogleLogin,
 * so that method must run before any login or payment call. Sign-in first tries accounts already
 * authorized for the app, falls back to the full account picker, and passes the ID token to the
 * SDK's login or account-binding request. Payment calls set flags that choose what runs once the
 * billing client is connected: a single-product lookup, a product-list lookup, or recovery of
 * unfinished purchases. A successful single-product lookup posts to a Handler that launches the
 * billing flow; finished in-app purchases are stored locally, reported, consumed, and removed from
 * the store once consumption succeeds.
 */
package com.ixtano.tsdk.osdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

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
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class GoogleCredentialManager {
    private final String TAG = this.getClass().getName();
    /**
     * Created on the first getInstance call; every field below lives in this one instance, so all
     * login and payment callers share the same state.
     */
    private static GoogleCredentialManager mInstance;
    /**
     * Set only by initGoogleLogin, and also used to build the billing client, run UI work and read
     * localized strings, so payment calls depend on that earlier call too.
     */
    private Activity mActivity;
    private CredentialManager mCredentialManager;
    /**
     * mGoogleRequest offers only accounts already authorized for this app, with auto-select;
     * mGoogleRequest2 offers every account and is used only after the first request fails with
     * NoCredentialException.
     */
    private GetCredentialRequest mGoogleRequest, mGoogleRequest2;
    /**
     * A single signal built in initGoogleLogin and passed to both credential requests; its
     * listener only logs the cancellation.
     */
    private CancellationSignal mCancellationSignal;
    private BillingClient mBillingClient;
    /**
     * Counts reconnect attempts since the last startConnection; it is reset to 0 before each fresh
     * connection, and onBillingServiceDisconnected stops retrying once it reaches 3.
     */
    private int mConnectCount;
    /**
     * mIsBindAccount and mNetWorkCallBack are saved by googleLogin and read later by the async
     * callbacks, so a new googleLogin before the previous one finishes replaces them for both.
     */
    private boolean mIsBindAccount;
    private ONetWorkCallBack mNetWorkCallBack;
    // One thread for every credential callback, instead of a new executor a call.
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Say which work onBillingSetupFinished resumes once the client connects; googlePay,
     * queryProductListDetails and queryPurchasesAsync each set their own flag and clear the
     * others.
     */
    private boolean mIsQueryProductID, mIsQueryProductDetailsList, mIsQueryCachePurchase;
    /**
     * mIsPayHandler is true from googlePay until the first non-empty product result, and that
     * result then launches the billing flow; isShowGPErrorCodeMsg lets the empty-result message
     * show at most once per googlePay call.
     */
    private boolean mIsPayHandler, isShowGPErrorCodeMsg;
    /**
     * The last valid type passed to googlePay or queryProductListDetails; an empty or unknown type
     * keeps the previous value, and handlePurchase uses it to choose subscription or in-app
     * handling.
     */
    private String mProduct_Type = BillingClient.ProductType.INAPP;
    /**
     * SDK order number from the last googlePay; it becomes the profile ID in the billing flow, the
     * key for stored order info, and out_trade_no in server reports.
     */
    private String mOut_orderNo;
    /**
     * Replaced by each non-empty product query result; productDetailsParamsList is rebuilt from it
     * every time the billing flow is launched.
     */
    private List<ProductDetails> mProductDetails = new ArrayList<>();
    private List<QueryProductDetailsParams.Product> mProductIdList = new ArrayList<>();
    private List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

    public static GoogleCredentialManager getInstance() {
        if (mInstance == null) {
            synchronized (GoogleCredentialManager.class) {
                if (mInstance == null) {
                    mInstance = new GoogleCredentialManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds both credential requests against the web client ID from HCUtils, then creates the
     * manager and the shared cancellation signal; any exception is only logged.
     */
    public void initGoogleLogin(Activity activity) {
        mActivity = activity;
        try {
            SOLogUtil.d("HCSDK >>>>", "HCUtils.getGoogle_web_client_id(): " + HCUtils.getGoogle_web_client_id());
            // Filters to authorized accounts and allows auto-select, so a returning user can be
            // signed in without seeing a picker.
            GetGoogleIdOption mGetGoogleIdOption = new GetGoogleIdOption.Builder()
                    .setFilterByAuthorizedAccounts(true)
                    .setServerClientId(HCUtils.getGoogle_web_client_id())
                    .setAutoSelectEnabled(true)
                    .build();
            // Shows all accounts on the device without auto-select; the user must pick one.
            GetGoogleIdOption mGetGoogleIdOption2 = new GetGoogleIdOption.Builder()
                    .setFilterByAuthorizedAccounts(false)
                    .setServerClientId(HCUtils.getGoogle_web_client_id())
                    .build();
            mGoogleRequest = new GetCredentialRequest.Builder()
                    .addCredentialOption(mGetGoogleIdOption)
                    .build();
            mGoogleRequest2 = new GetCredentialRequest.Builder()
                    .addCredentialOption(mGetGoogleIdOption2)
                    .build();

            mCredentialManager = CredentialManager.create(activity);
            mCancellationSignal = new CancellationSignal();
            mCancellationSignal.setOnCancelListener(
                    new CancellationSignal.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            SOLogUtil.e(TAG, "google credentials was cancelled");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "init google login exception: " + e.getMessage());
        }
    }

    /**
     * Saves the bind flag and callback, then starts the filtered request on mExecutor; callbacks
     * run on that executor thread, which is why UI work below goes through runOnUiThread.
     */
    public void googleLogin(boolean isBindAccount, ONetWorkCallBack netWorkCallBack) {
        mIsBindAccount = isBindAccount;
        mNetWorkCallBack = netWorkCallBack;
        mCredentialManager.getCredentialAsync(
                mActivity,
                mGoogleRequest,
                mCancellationSignal,
                mExecutor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onError(@NonNull GetCredentialException e) {
                        SOLogUtil.e(TAG, "google login error: " + e.toString());
                        // NoCredentialException means no authorized account matched, so the
                        // unfiltered request is tried; any other error ends here with a toast and
                        // onFailure.
                        if (e instanceof NoCredentialException) {
                            googleLogin2();
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Binding shows a fixed message, while login appends the
                                    // exception message to the localized text.
                                    if (mIsBindAccount) {
                                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_bind_onError"));
                                    } else {
                                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_login_exception") + ": " + e.getMessage());
                                    }
                                    if (mNetWorkCallBack != null) {
                                        mNetWorkCallBack.onFailure(e.getMessage());
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onResult(GetCredentialResponse result) {
                        handleSignInSuccess(result);
                    }
                }
        );
    }

    /**
     * Same callback shape as googleLogin, but every error is final and there is no further
     * fallback; it relies on the bind flag and callback saved by the last googleLogin.
     */
    public void googleLogin2() {
        mCredentialManager.getCredentialAsync(
                mActivity,
                mGoogleRequest2,
                mCancellationSignal,
                mExecutor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onError(@NonNull GetCredentialException e) {
                        SOLogUtil.e(TAG, "google login2 error: " + e.toString());
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mIsBindAccount) {
                                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_bind_onError"));
                                } else {
                                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_login_exception") + ": " + e.getMessage());
                                }
                                if (mNetWorkCallBack != null) {
                                    mNetWorkCallBack.onFailure(e.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void onResult(GetCredentialResponse result) {
                        handleSignInSuccess(result);
                    }
                }
        );
    }

    /**
     * Only a CustomCredential whose type is the Google ID token type is used; any other credential
     * ends silently, with no success or failure callback.
     */
    private void handleSignInSuccess(GetCredentialResponse result) {
        SOLogUtil.d(TAG, "handleSignInSuccess()");
        Credential credential = result.getCredential();
        if (credential instanceof CustomCredential) {
            if (credential.getType().equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")) {
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
                updateUI(googleIdTokenCredential);
            }
        }
    }

    /**
     * Fills the shared login map from the credential and sends either the account-binding request
     * or the login request; a null credential reports a failure instead.
     */
    private void updateUI(GoogleIdTokenCredential googleIdTokenCredential) {
        SOLogUtil.d(TAG, "updateUI(): " + (googleIdTokenCredential != null));
        if (googleIdTokenCredential != null) {
            HCUtils.showProgress(mActivity, false, 0);
            // Cleared first so fields from an earlier login cannot leak into this request.
            CMSDK.getInstance().mLoginMap.clear();
            // The credential's getId() value is sent both as third_openid and as third_email.
            CMSDK.getInstance().mLoginMap.put("third_openid", googleIdTokenCredential.getId());
            CMSDK.getInstance().mLoginMap.put("third_type", "google");
            // The whole credential is serialized by fastjson from its getters, so the server
            // receives every field the credential exposes.
            CMSDK.getInstance().mLoginMap.put("third_ext", JSON.toJSONString(googleIdTokenCredential));
            CMSDK.getInstance().mLoginMap.put("third_name", googleIdTokenCredential.getDisplayName());
            CMSDK.getInstance().mLoginMap.put("third_email", googleIdTokenCredential.getId());
            CMSDK.getInstance().mLoginMap.put("google_client_id", HCUtils.getGoogle_web_client_id());
            // Binding hands the saved callback to the network call; the login path goes through
            // OSDK.sendLoginUID and does not use the callback.
            if (mIsBindAccount) {
                NetWorkUtils.getInstance().doGuestBindThirdAccount(mActivity, CMSDK.getInstance().mLoginMap, mNetWorkCallBack);
            } else {
                OSDK.getInstance().sendLoginUID(mActivity, CMSDK.getInstance().mLoginMap, HCConfigInfo.TYPE_OSDK);
            }
        } else {
            if (mIsBindAccount) {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_bind_onError"));
            } else {
                OSDK.getInstance().loginFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_login_error"));
            }
            if (mNetWorkCallBack != null) {
                mNetWorkCallBack.onFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_login_error"));
            }
        }
    }

    /**
     * Builds the billing client once, with the purchase listener and pending purchases enabled; if
     * it is already connected it resumes flagged product queries directly, otherwise it resets the
     * retry count and connects.
     */
    public void initGooglePay() {
        SOLogUtil.d(TAG, "initGooglePay()");
        try {
            if (mBillingClient == null) {
                mBillingClient = BillingClient.newBuilder(mActivity)
                        .enablePendingPurchases()
                        .setListener(mPurchasesUpdatedListener).build();
            }
            if (mBillingClient.isReady()) {
                if (mIsQueryProductID) {
                    queryProductDetails();
                }
                if (mIsQueryProductDetailsList) {
                    queryProductDetails();
                }
            } else {
                mConnectCount = 0;
                mBillingClient.startConnection(mBillingClientStateListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "Google Pay init exception" + e.getMessage());
        }
    }

    private BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            SOLogUtil.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
            //The BillingClient is ready. You can query purchases here.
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
                // A failed setup only clears the one-shot message flag; the pending request gets
                // no reply from this branch.
                if (isShowGPErrorCodeMsg) {
                    isShowGPErrorCodeMsg = false;
                }
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            SOLogUtil.d(TAG, "onBillingServiceDisconnected");
            // Reconnect right away, at most 3 times.
            if (mConnectCount >= 3) {
                return;
            }
            mConnectCount++;
            mBillingClient.startConnection(this);
        }
    };

    /**
     * Queries details for mProductIdList, but only when the client is ready; otherwise
     * checkGooglePayInit starts connecting, and the setup listener calls this method again through
     * the flags.
     */
    private void queryProductDetails() {
        SOLogUtil.d(TAG, "queryProductDetails()");
        try {
            if (checkGooglePayInit()) {
                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder().setProductList(mProductIdList).build();
                mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                            SOLogUtil.d(TAG, "Find product details: " + JSON.toJSONString(productDetailsList));
                            // An empty result replies only while isShowGPErrorCodeMsg is set,
                            // which only googlePay does; clearing it first keeps a repeated empty
                            // result from showing the message again.
                            if (productDetailsList.size() <= 0) {
                                if (isShowGPErrorCodeMsg) {
                                    isShowGPErrorCodeMsg = false;
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String error = " Find product details size: " + productDetailsList.size();
                                            SOToastUtil.showShort(error);
                                            OSDK.getInstance().payFailure(error);
                                        }
                                    });
                                }
                                return;
                            } else {
                                // The cache is replaced before dispatch because googlePay() reads
                                // mProductDetails on another thread.
                                mProductDetails.clear();
                                mProductDetails.addAll(productDetailsList);
                                if (mIsPayHandler) {
                                    // Cleared before posting so a later product result cannot
                                    // launch a second billing flow for the same order.
                                    mIsPayHandler = false;
                                    mGooglePayHandler.sendEmptyMessage(0);
                                }
                                if (mIsQueryProductDetailsList) {
                                    mIsQueryProductDetailsList = false;
                                    OSDK.getInstance().querySkuDetailsResponse(productDetailsList);
                                }
                            }
                        } else {
                            // A list query reports its failure through querySkuDetailsFailed;
                            // otherwise the failure counts as a payment failure, e.g. response
                            // code 2 yields the localized text followed by "(2)".
                            SOLogUtil.e(TAG, "Google pay query failed: " + billingResult.getDebugMessage());
                            if (mIsQueryProductDetailsList) {
                                mIsQueryProductDetailsList = false;
                                OSDK.getInstance().querySkuDetailsFailed(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception") + "(" + billingResult.getResponseCode() + ")");
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String error = SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception") + "(" + billingResult.getResponseCode() + ")";
                                        SOToastUtil.showShort(error);
                                        OSDK.getInstance().payFailure(error);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "Google pay query failed: " + e.getMessage());
            // Mirrors the response-failure branch, but carries the exception message in place of a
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

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Queries exactly one product; e.g. "subs" switches mProduct_Type to SUBS, while null or "x"
     * keeps the last type, which starts as INAPP.
     */
    public void googlePay(String product_id, String product_type, String out_orderNo) {
        SOLogUtil.d(TAG, "googlePay()");
        mProductIdList.clear();
        if (!TextUtils.isEmpty(product_type) && (product_type.equals(BillingClient.ProductType.INAPP) || product_type.equals(BillingClient.ProductType.SUBS))) {
            mProduct_Type = product_type;
        }
        mProductIdList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(product_id).setProductType(mProduct_Type).build());
        mOut_orderNo = out_orderNo;

        // These flags make a successful product lookup post to mGooglePayHandler, which launches
        // the billing flow.
        mIsQueryProductID = true;
        mIsQueryProductDetailsList = false;
        mIsQueryCachePurchase = false;
        mIsPayHandler = true;
        isShowGPErrorCodeMsg = true;//Display only once
        queryProductDetails();
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * this instance; the message content is ignored and any message starts googlePay().
     */
    private Handler mGooglePayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            googlePay();
        }
    };

    /**
     * Needs a ready client and details already cached by queryProductDetails, then builds the flow
     * parameters and launches the flow on a pooled thread.
     */
    private void googlePay() {
        if (!checkGooglePayInit()) {
            return;
        }
        // For every cached product it adds flow parameters and reports the order's local price to
        // the server before launching.
        ThreadManager.getInstance().getCachePoolThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    productDetailsParamsList.clear();
                    for (ProductDetails productDetails : mProductDetails) {
                        long priceAmount = 0;
                        String amountCurrency = "";
                        if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
                            // A subscription always uses the first offer's token, so any later
                            // offers are never chosen here.
                            productDetailsParamsList.add(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                            .build()
                            );
                            // Keeps the last phase with a positive price, which skips free trial
                            // phases; e.g. phases of 0 and 4990000 micros leave priceAmount at
                            // 4990000 and its currency.
                            for (ProductDetails.PricingPhase pricingPhase : productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList()) {
                                if (pricingPhase.getPriceAmountMicros() > 0) {
                                    priceAmount = pricingPhase.getPriceAmountMicros();
                                    amountCurrency = pricingPhase.getPriceCurrencyCode();
                                }
                            }
                        } else {
                            productDetailsParamsList.add(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .build()
                            );
                            // The price is in micros, so 990000 with "USD" stands for 0.99
                            // dollars.
                            priceAmount = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                            amountCurrency = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                        }
                        NetWorkUtils.getInstance().reportLocaleTrade(
                                mActivity,
                                mOut_orderNo,
                                priceAmount,
                                amountCurrency);
                    }
                    // The user's openid and the SDK order number travel with the purchase as
                    // account and profile IDs.
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .setObfuscatedAccountId(HCUtils.getUserModel().getOpenid())
                            .setObfuscatedProfileId(mOut_orderNo)
                            .setIsOfferPersonalized(true)
                            .build();
                    mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e(TAG, "Google initiated payment exception: " + e.getMessage());
                    // Any failure while building or launching the flow reaches OSDK as a
                    // payFailure on the UI thread.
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
     * Returns true only when the client exists and is connected; otherwise it starts creation or
     * connection and returns false, and the caller is resumed through its flag in
     * onBillingSetupFinished.
     */
    private boolean checkGooglePayInit() {
        if (mBillingClient == null) {
            initGooglePay();
            return false;
        }
        if (mBillingClient.isReady()) {
            return true;
        } else {
            mConnectCount = 0;
            mBillingClient.startConnection(mBillingClientStateListener);
            return false;
        }
    }

    /**
     * Every update is first reported to the server with the response code and debug message,
     * whatever the result, and then dispatched by code.
     */
    private final PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            SOLogUtil.d(TAG, "onPurchasesUpdated(): " + billingResult.getResponseCode());
            try {
                // Report failures, including a null purchase list, are swallowed so the result
                // handling below still runs.
                for (Purchase purchase : purchases) {
                    reportGooglePurchase(setReportGoogleParam(purchase),
                            billingResult.getResponseCode() + " ; " + billingResult.getDebugMessage());
                }
            } catch (Exception e) {
            }
            // OK finishes each purchase; USER_CANCELED maps to payCancel; ITEM_ALREADY_OWNED means
            // an unconsumed in-app purchase exists, so queryPurchasesAsync finishes it; every
            // other code is a payFailure carrying that code and message.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
                OSDK.getInstance().payCancel();
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                queryPurchasesAsync();
            } else {
                // Handle any other error codes.
                OSDK.getInstance().payFailure(
                        SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_pay_error")
                                + " code:"
                                + billingResult.getResponseCode()
                                + " msg: "
                                + billingResult.getDebugMessage());
            }
        }
    };

    /**
     * Acts only on purchases in the PURCHASED state; other states, such as pending, are left
     * untouched here.
     */
    private void handlePurchase(Purchase purchase) {
        SOLogUtil.d(TAG, "handlePurchase(): " + purchase);
        try {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                //For subscription products, report immediately after paying
                if (mProduct_Type.equals(BillingClient.ProductType.SUBS)) {
                    HCUtils.getHCCallback().paySuccess();
                    try {
                        PayReportModel payReportModel = new PayReportModel();
                        payReportModel.setProduct_id(purchase.getProducts().get(0));
                        payReportModel.setAppfly_report_amount(OSDKUtils.getInstance().matchProductIDPrice(purchase.getProducts().get(0)));
                        payReportModel.setOutTradeNO(mOut_orderNo);
                        AppsFlyerUtils.getInstance().reportAFPurchase(mActivity, payReportModel);
                        AnalyticsUtils.getInstance().reportGAPurchase(mActivity, payReportModel);
                    } catch (Exception e) {
                        SOLogUtil.d("HCSDK >>>>", "subs report Exception: " + e.getMessage());
                    }
                } else {
                    // The order info is stored under mOut_orderNo before consuming, so
                    // mConsumeResponseListener can find it by purchase token and send the final
                    // confirmation.
                    OSDKUtils.getInstance().addGoogleOrderInfo(mActivity, mOut_orderNo, setSendPayParam(purchase));
                    OSDK.getInstance().sendPaySuccess(mActivity, setSendPayParam(purchase), mOut_orderNo, false);
                    //After confirming payment, consume the order immediately
                    consumePay(purchase.getPurchaseToken());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "Google confirms abnormal payment: " + e.getMessage());
            OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_confirms_abnormal_payment"));
        }
    }

    /**
     * Sets the flags so a connect-first path resumes here, then lists unfinished INAPP purchases
     * only; each one is matched against stored order info and then resent and consumed.
     */
    public void queryPurchasesAsync() {
        try {
            mIsQueryProductID = false;
            mIsQueryProductDetailsList = false;
            mIsQueryCachePurchase = true;
            if (checkGooglePayInit()) {
                mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                SOLogUtil.d(TAG, "queryPurchasesAsync: " + list.size());
                                if (list.size() > 0) {
                                    HashMap<String, String> orderList = OSDKUtils.getInstance().getGoogleOrderInfoList(mActivity);
                                    for (Purchase purchase : list) {
                                        SOLogUtil.d(TAG, "queryPurchasesAsync: " + purchase.toString());
                                        try {
                                            // Each recovered purchase is reported, but its
                                            // out_trade_no comes from mOut_orderNo, the current
                                            // order, not from the stored order.
                                            reportGooglePurchase(setReportGoogleParam(purchase), "query order");
                                        } catch (Exception e) {
                                        }
                                        boolean isSend = false;
                                        for (String out_order : orderList.keySet()) {
                                            try {
                                                HashMap<String, String> order = JSON.parseObject(orderList.get(out_order), new TypeReference<HashMap<String, String>>() {
                                                });
                                                // A match needs both the token and the order ID; a
                                                // stored entry missing either key throws on null and
                                                // is skipped by the catch.
                                                if (order.get("purchaseToken").equals(purchase.getPurchaseToken())
                                                        && order.get("orderId").equals(purchase.getOrderId())) {
                                                    // A matched purchase that is already acknowledged
                                                    // leaves isSend false, so it falls through to the
                                                    // branch below keyed by its Play order ID.
                                                    if (!purchase.isAcknowledged()) {
                                                        isSend = true;
                                                        OSDK.getInstance().sendPaySuccess(mActivity, setSendPayParam(purchase), out_order, false);
                                                        consumePay(purchase.getPurchaseToken());
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                SOLogUtil.e(TAG, "queryPurchasesAsync() 序列化订单异常: " + e.getMessage());
                                            }
                                        }
                                        // With no matching stored order, the purchase is stored
                                        // under its Play order ID so the consume listener can
                                        // still find it by token.
                                        if (!isSend) {
                                            OSDKUtils.getInstance().addGoogleOrderInfo(mActivity, purchase.getOrderId(), setSendPayParam(purchase));
                                            OSDK.getInstance().sendPaySuccess(mActivity, setSendPayParam(purchase), purchase.getOrderId(), false);
                                            consumePay(purchase.getPurchaseToken());
                                        }
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "queryPurchasesAsync exception: " + e.getMessage());
        }
    }

    private void acknowledgePay(String purchaseToken, String orderId) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, mAcknowledgePurchaseResponseListener);
    }

    /**
     * Consumption is async and finishes in mConsumeResponseListener; once consumed, an in-app
     * product can be bought again.
     */
    private void consumePay(String purchaseToken) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        mBillingClient.consumeAsync(consumeParams, mConsumeResponseListener);
    }

    /**
     * On OK it scans stored orders for the consumed token, sends the final success with the true
     * flag, and removes the entry; on failure the entry stays stored and the purchase remains
     * unconsumed.
     */
    private final ConsumeResponseListener mConsumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                HashMap<String, String> orderList = OSDKUtils.getInstance().getGoogleOrderInfoList(mActivity);
                for (String out_order : orderList.keySet()) {
                    try {
                        HashMap<String, String> order = JSON.parseObject(orderList.get(out_order), new TypeReference<HashMap<String, String>>() {
                        });
                        if (order.get("purchaseToken").equals(purchaseToken)) {
                            SOLogUtil.e(TAG, "google Consume confirm success");
                            OSDK.getInstance().sendPaySuccess(mActivity, order, out_order, true);
                            OSDKUtils.getInstance().removeGoogleOrderInfo(mActivity, out_order);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SOLogUtil.e(TAG, "onConsumeResponse() 序列化订单异常" + e.getMessage());
                    }
                }
            } else {
                SOLogUtil.e(TAG, "google Consume confirm failed");
            }
        }
    };

    /**
     * Every value is stored as a string; getSkus().toString() gives list form, e.g. "[coin_100]";
     * if a getter throws, the entries added so far are returned.
     */
    private HashMap<String, String> setSendPayParam(Purchase purchase) {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("originalJson", purchase.getOriginalJson());
            params.put("signature", purchase.getSignature());
            params.put("sku", purchase.getSkus().toString());
            params.put("orderId", purchase.getOrderId());
            params.put("packageName", purchase.getPackageName());
            params.put("purchaseToken", purchase.getPurchaseToken());
            params.put("purchaseState", purchase.getPurchaseState() + "");
            params.put("purchaseTime", purchase.getPurchaseTime() + "");
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "setSendPayParam() Exception: " + e.getMessage());
        }
        return params;
    }

    /**
     * Builds the server report fields, with the purchase time formatted as "yyyy-MM-dd HH:mm:ss"
     * and product_id read from the original JSON; an exception leaves the map partly filled.
     */
    private HashMap<String, String> setReportGoogleParam(Purchase purchase) {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("purchase_time", DateUtils.stampToDate(purchase.getPurchaseTime(), "yyyy-MM-dd HH:mm:ss"));
            params.put("token", purchase.getPurchaseToken());
            params.put("out_trade_no", mOut_orderNo);
            params.put("trade_no", purchase.getOrderId());
            JSONObject purchaseObject = new JSONObject(purchase.getOriginalJson());
            params.put("product_id", purchaseObject.getString("productId"));
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.d("HCSDK >>>>", "setReportGoogleParam() Exception: " + e.getMessage());
        }
        return params;
    }

    /**
     * Adds the message, common params, app ID and access token to the caller's map itself, then
     * sends a GET request; the reply is only logged and changes nothing.
     */
    private void reportGooglePurchase(HashMap<String, String> params, String message) {
        SOLogUtil.d(TAG, "reportGooglePurchase()");
        try {
            String url = "https://api.sdk.example/v1/third/googleTradeConfirm";
            if (!TextUtils.isEmpty(message)) {
                params.put("message", message);
            }
            params.putAll(HCUtils.getCommonParams(mActivity));
            params.put("app_id", HCUtils.getAppID());
            params.put("accesstoken", HCUtils.getAccesstoken());
            SORequestParams requestParams = new SORequestParams(url, params);
            SOHttpConnection.get(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(String resultStr) {
                    SOLogUtil.d(TAG, "ReportGooglePurchase() onSuccess(): " + resultStr);
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException ex) {
                    SOLogUtil.d(TAG, "ReportGooglePurchase() onCodeError(): " + ex.getMessage());
                }

                @Override
                public void onHttpError(Throwable ex, boolean isOnCallback) {
                    SOLogUtil.d(TAG, "ReportGooglePurchase() onHttpError(): " + ex.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "ReportGooglePurchase() Exception: " + e.getMessage());
        }
    }

    /**
     * Builds one product entry per ID with the shared type, so all the IDs are queried as the same
     * type; the result goes to querySkuDetailsResponse or querySkuDetailsFailed.
     */
    public void queryProductListDetails(List<String> productList, String product_type) {
        SOLogUtil.d(TAG, "queryProductListDetails()");
        mIsQueryProductDetailsList = true;
        mIsQueryProductID = false;
        mIsQueryCachePurchase = false;
        mIsPayHandler = false;
        mProductIdList.clear();
        if (!TextUtils.isEmpty(product_type) && (product_type.equals(BillingClient.ProductType.INAPP) || product_type.equals(BillingClient.ProductType.SUBS))) {
            mProduct_Type = product_type;
        }
        for (String product : productList) {
            mProductIdList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(product).setProductType(mProduct_Type).build());
        }
        // If the client is not ready, the query resumes from onBillingSetupFinished because
        // mIsQueryProductDetailsList is set.
        if (!checkGooglePayInit()) {
            return;
        }
        queryProductDetails();
    }

    private final AcknowledgePurchaseResponseListener mAcknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                SOLogUtil.d(TAG, "google Acknowledge confirm success");
            }
        }
    };

    /**
     * Clears the stored credential state so the next googleLogin does not auto-select the previous
     * account; does nothing before initGoogleLogin, and errors are ignored.
     */
    public void googleLogOut() throws Exception {
        if (mCredentialManager != null) {
            mCredentialManager.clearCredentialStateAsync(
                    new ClearCredentialStateRequest(),
                    new CancellationSignal(),
                    mExecutor,
                    new CredentialManagerCallback<Void, ClearCredentialException>() {
                        @Override
                        public void onResult(Void result) {
                            SOLogUtil.d(TAG, "googleSignOut");
                        }

                        @Override
                        public void onError(@NonNull ClearCredentialException e) {
                        }
                    }
            );
        }
    }

    /**
     * Ends a connected client and drops it so the next initGooglePay builds a new one, and
     * discards any pending launch message.
     */
    public void googlePayDestroy() {
        SOLogUtil.d(TAG, "googlePayDestroy()");
        if (mBillingClient != null && mBillingClient.isReady()) {
            SOLogUtil.d(TAG, "BillingClient can only be used once -- closing connection");
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            mBillingClient.endConnection();
        }
        mBillingClient = null;
        mGooglePayHandler.removeCallbacksAndMessages(null);
        mGooglePayHandler = null;
        mBillingClientStateListener = null;
    }
}
