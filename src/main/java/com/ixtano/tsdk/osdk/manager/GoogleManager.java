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
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.Purchase;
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

public class GoogleManager {
    /**
     * Log tag used by every log line here; it is the runtime class name.
     */
    private final String              TAG                           =  getClass().getName();
    /**
     * Built by initGoogleLogin from the web client ID and cleared by googlePayDestroy; sign-out
     * and revoke go through it.
     */
    private GoogleSignInClient        mGoogleSignInClient;
    /**
     * Created lazily by initGooglePay and set to null by googlePayDestroy; checkGooglePayInit
     * creates it again when it finds null.
     */
    private BillingClient             mBillingClient;
    /**
     * Context for the billing client, toasts, UI-thread posts and the local order store; set only
     * by initGoogleLogin.
     */
    private Activity                  mActivity;
    /**
     * Chooses whether a signed-in account binds to the guest account or logs in, and whether
     * errors show a bind toast or go to loginFailure; set by googleLogin and
     * checkGoogleAccessToken.
     */
    private boolean                   mIsBindAccount;
    /**
     * Bind callback from the last googleLogin call; only updateUI's bind branch uses it, so a bind
     * started through checkGoogleAccessToken reuses whatever callback was stored earlier.
     */
    private ONetWorkCallBack          mNetWorkCallBack;

    /**
     * Product type used when building queries and when handlePurchase decides between subscription
     * and one-time handling. It starts as in-app and changes only when a caller passes INAPP or
     * SUBS exactly. Any other value keeps the previous type, so googlePay with "subs" followed by
     * queryProductListDetails with an empty type still queries subscriptions.
     */
    private String                    mProduct_Type                 = BillingClient.ProductType.INAPP;
    private String                    mOut_orderNo;
    /**
     * Set by googlePay so that a connection finishing later runs the product query again.
     */
    private boolean                   mIsQueryProductID;
    /**
     * Set by queryProductListDetails so that details go to querySkuDetailsResponse or
     * querySkuDetailsFailed instead of starting a payment; cleared once either callback fires.
     */
    private boolean                   mIsQueryProductDetailsList;
    /**
     * Set by queryPurchasesAsync so that the state listener runs the purchase query again after a
     * successful connection.
     */
    private boolean                   mIsQueryCachePurchase;
    /**
     * One-shot launch trigger. It is cleared by the first non-empty details response, so the
     * purchase screen opens once per googlePay even if queryProductDetails runs more than once.
     */
    private boolean                   mIsPayHandler;
    /**
     * One-shot guard that lets the empty-product-list failure be reported at most once. Only
     * googlePay sets it; a failed billing setup clears it.
     */
    private boolean                   isShowGPErrorCodeMsg;
    /**
     * Number of reconnect attempts after the service disconnects. It is reset to 0 before each
     * fresh startConnection and capped at 3 by the state listener.
     */
    private int                       mConnectCount;
    /**
     * Last non-empty details result; the launch step builds one product entry from each element in
     * it.
     */
    private List<ProductDetails>      mProductDetails               = new ArrayList<>();
    /**
     * Products for the next details query; googlePay and queryProductListDetails each clear it and
     * rebuild it.
     */
    private List<QueryProductDetailsParams.Product> mProductIdList  = new ArrayList<>();
    /**
     * Rebuilt from mProductDetails each time the billing flow is launched.
     */
    private List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
    /**
     * After a successful consume, finds the stored order record whose purchaseToken matches, sends
     * the final success report and deletes the record. An entry that fails to parse or has no
     * token is logged and skipped, and the scan goes on. A failed consume only logs, so the record
     * stays for a later recovery.
     */
    private ConsumeResponseListener   mConsumeResponseListener      = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                HashMap<String, String> googleOrderInfoList = OSDKUtils.getInstance().getGoogleOrderInfoList(mActivity);
                for (String orderNO : googleOrderInfoList.keySet()){
                    try {
                        // Each stored value is the JSON form of the map built by setSendPayParam,
                        // keyed by an order number.
                        HashMap<String, String> subMap = JSON.parseObject(googleOrderInfoList.get(orderNO), new TypeReference<HashMap<String, String>>(){});
                        if (subMap.get("purchaseToken").equals(purchaseToken)){
                            SOLogUtil.e(TAG, "google Consume confirm success");
                            // Passes true here, while the reports sent before the consume in
                            // handlePurchase and queryPurchasesAsync pass false.
                            OSDK.getInstance().sendPaySuccess(mActivity, subMap, orderNO, true);
                            OSDKUtils.getInstance().removeGoogleOrderInfo(mActivity, orderNO);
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
     * Used only for subscriptions. Success is logged; any other response code is ignored.
     */
    private AcknowledgePurchaseResponseListener mAcknowledgePurchaseResponseListener     = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                SOLogUtil.d(TAG, "google Acknowledge confirm success");
            }
        }
    };


    private static GoogleManager mInstance;
    /**
     * Creates the shared instance once, with a null check both outside and inside the class lock.
     */
    public static GoogleManager getInstance(){
        if (mInstance == null) {
            synchronized (GoogleManager.class) {
                if (mInstance == null) {
                    mInstance = new GoogleManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Exceptions are logged and leave mGoogleSignInClient unset, so the later login calls fail
     * inside their own catch blocks.
     */
    public void initGoogleLogin(Activity activity){
        mActivity = activity;
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(HCUtils.getGoogle_web_client_id())
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "init google login exception: " + e.getMessage());
        }
    }


    /**
     * Stores the mode and callback before the intent starts, because the result arrives later
     * through onActivityResult under request code 1000. If starting fails, only a toast is shown
     * and no callback is called.
     */
    public void googleLogin(boolean isBind, ONetWorkCallBack callBack){
        mIsBindAccount = isBind;
        mNetWorkCallBack = callBack;
        try {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            mActivity.startActivityForResult(signInIntent, 1000);
        } catch (Exception e) {
            SOLogUtil.e(TAG, "google login error: " + e.toString());
            if (mIsBindAccount){
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_bind_onError"));
            }else {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_login_exception") + ": " + e.getMessage());
            }
        }

    }



    /**
     * Silent login. If an account is already cached, it goes straight to updateUI, which starts a
     * login or bind, and the method returns true; with no account, or on an exception, it returns
     * false and nothing else happens.
     */
    public boolean checkGoogleAccessToken(boolean isBind){
        mIsBindAccount = isBind;
        boolean isSave = false;
        try {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
            SOLogUtil.d(TAG, "google already login " + (account != null));
            if (account != null){
                isSave = true;
                updateUI(account, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "checkGoogleAccessToken() Exception: " + e.getMessage());
        }
        return isSave;
    }

    /**
     * Google登出
     */
    public void googleLogOut() throws Exception {
        // Signs out only when an account is cached. Access is revoked after sign-out completes,
        // and exceptions reach the caller.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (account != null) {
            SOLogUtil.d(TAG, "googleSignOut");
            mGoogleSignInClient.signOut().addOnCompleteListener(mActivity,
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            revokeAccess();
                        }
                    });
        }
    }

    /**
     * The host activity must forward its results here. Only 1000, the code googleLogin uses, is
     * handled; a failure to read the intent shows the bind or login error toast.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1000:
                try {
                    Task<GoogleSignInAccount> task      = GoogleSignIn.getSignedInAccountFromIntent(data);
                    handleSignInResult(task);
                } catch (Exception e) {
                    if (mIsBindAccount){
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_bind_onError"));
                    }else {
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_login_error") + ": " + e.getMessage());
                    }
                }
                break;
        }
    }

    /**
     * google manager destroy
     */
    public void googlePayDestroy(){
        // Ends the billing connection if it is ready, then drops the clients, the handler and the
        // state listener.
        SOLogUtil.d(TAG, "googlePayDestroy()");
        if (mBillingClient != null && mBillingClient.isReady()) {
            SOLogUtil.d(TAG,"BillingClient can only be used once -- closing connection");
            mBillingClient.endConnection();
        }
        mBillingClient = null;
        mGoogleSignInClient = null;
        // Queued messages are removed before the handler is dropped, so a launch already posted by
        // queryProductDetails does not run after teardown.
        mGooglePayHandler.removeCallbacksAndMessages(null);
        mGooglePayHandler = null;
        mBillingClientStateListener = null;
    }

    /**
     * init google pay
     */
    public void initGooglePay() {
        SOLogUtil.d(TAG, "initGooglePay()");
        try {

            // Built only once per client. Pending purchases are enabled, and every purchase result
            // goes to mPurchasesUpdatedListener.
            if (mBillingClient == null) {
                mBillingClient = BillingClient.newBuilder(mActivity)
                        .enablePendingPurchases()
                        .setListener(mPurchasesUpdatedListener)
                        .build();
            }

            // If the client is already connected, a pending product query runs at once. Otherwise
            // a fresh connection is started, and the state listener runs it when setup succeeds.
            if (mBillingClient.isReady()) {
                if (mIsQueryProductID){
                    queryProductDetails();
                }
                if (mIsQueryProductDetailsList){
                    queryProductDetails();
                }
            } else {
                // Start the setup of BillingClient.
                mConnectCount = 0;
                mBillingClient.startConnection(mBillingClientStateListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "Google Pay init exception" + e.getMessage());
        }
    }


    /**
     * 谷歌支付功能
     */
    public void googlePay(String product_ID, String product_Type, String out_orderNo){
        // Prepares a single-product payment: it resets the product list, applies the type rule,
        // records the SDK order number and sets the flags so the details response launches the
        // flow. The path continues through queryProductDetails, then mGooglePayHandler, then the
        // private googlePay.
        SOLogUtil.d(TAG, "googlePay()");
        mProductIdList.clear();
        if (!TextUtils.isEmpty(product_Type) && (product_Type.equals(BillingClient.ProductType.INAPP) || product_Type.equals(BillingClient.ProductType.SUBS))){
            mProduct_Type = product_Type;
        }
        mProductIdList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(product_ID).setProductType(mProduct_Type).build());
        mOut_orderNo = out_orderNo;
        mIsQueryProductID = true;
        mIsQueryProductDetailsList = false;
        mIsQueryCachePurchase = false;
        mIsPayHandler = true;
        isShowGPErrorCodeMsg = true;
        queryProductDetails();
    }

    /**
     * 拉取商品详细信息
     */
    public void queryProductListDetails(List<String> productIDList, String product_Type) {
        // Queries details for several products without paying; the results go to OSDK's sku
        // callbacks.
        SOLogUtil.d(TAG, "queryProductListDetails()");
        mIsQueryProductDetailsList = true;
        mIsQueryProductID = false;
        mIsQueryCachePurchase = false;
        mIsPayHandler = false;
        mProductIdList.clear();
        if (!TextUtils.isEmpty(product_Type) && (product_Type.equals(BillingClient.ProductType.INAPP) || product_Type.equals(BillingClient.ProductType.SUBS))){
            mProduct_Type = product_Type;
        }
        for (String productID : productIDList) {
            mProductIdList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productID).setProductType(mProduct_Type).build());
        }
      // When the client is not ready, this starts it and returns. mIsQueryProductDetailsList then
      // makes the state listener run the query after setup.
      if (!checkGooglePayInit()){
          return;
      }
      queryProductDetails();

    }






    /**
     * 检查订单是否存在
     */
    public void queryPurchasesAsync(){
        // Recovers in-app purchases still held by the store. Each one is reported to the server,
        // matched against the stored order records, reported as paid and consumed. The consume
        // listener then sends the final report and deletes the record.
        try {
            mIsQueryProductID = false;
            mIsQueryProductDetailsList = false;
            mIsQueryCachePurchase = true;
            if (!checkGooglePayInit()){
                return;
            }
            // Only in-app purchases are queried, so subscriptions are not recovered here.
            mBillingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                            SOLogUtil.d(TAG, "queryPurchasesAsync: " + purchases.size());
                            if (purchases.size() > 0) {
                                HashMap<String, String> googleOrderInfoList = OSDKUtils.getInstance().getGoogleOrderInfoList(mActivity);
                                for (Purchase purchase : purchases) {
                                    SOLogUtil.d(TAG, "queryPurchasesAsync: " + purchase.toString());
                                    try {
                                        // A failed server report is ignored so that it cannot stop
                                        // recovery of this purchase.
                                        reportGooglePurchase(setReportGoogleParam(purchase), "query order");
                                    } catch (Exception e) {
                                    }
                                    boolean isStoredOrder = false;
                                    for (String orderNO : googleOrderInfoList.keySet()){
                                        try {
                                            HashMap<String, String> subMap = JSON.parseObject(googleOrderInfoList.get(orderNO), new TypeReference<HashMap<String, String>>(){});
                                            // A stored record matches only when the token and the
                                            // store order ID both equal the purchase's and the
                                            // purchase is not acknowledged. The purchase is then
                                            // reported under the stored SDK order number.
                                            if (subMap.get("purchaseToken").equals(purchase.getPurchaseToken()) && subMap.get("orderId").equals(purchase.getOrderId()) && !purchase.isAcknowledged()){
                                                isStoredOrder = true;
                                                OSDK.getInstance().sendPaySuccess(mActivity, setSendPayParam(purchase), orderNO, false);
                                                //consume confirm
                                                consumePay(purchase.getPurchaseToken());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            SOLogUtil.e(TAG, "queryPurchasesAsync() 序列化订单异常: " + e.getMessage());
                                        }
                                    }
                                    // When nothing matched, a record is created keyed by the store
                                    // order ID, so the consume listener can find it by token. For
                                    // example, an unmatched purchase with order ID A is stored
                                    // under A, reported, consumed, reported again with true, and
                                    // then removed.
                                    if (!isStoredOrder){
                                        OSDKUtils.getInstance().addGoogleOrderInfo(mActivity, purchase.getOrderId(), setSendPayParam(purchase));
                                        OSDK.getInstance().sendPaySuccess(mActivity, setSendPayParam(purchase), purchase.getOrderId(), false);
                                        //consume confirm
                                        consumePay(purchase.getPurchaseToken());
                                    }
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "queryPurchasesAsync exception: " + e.getMessage());
        }
    }



    /**
     * Runs from mGooglePayHandler. After the readiness check, a pooled thread builds the flow
     * parameters from mProductDetails, reports each product's price and launches the purchase
     * screen.
     */
    private void googlePay(){

        if (!checkGooglePayInit()){
            return;
        }
        ThreadManager.getInstance().getCachePoolThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    productDetailsParamsList.clear();
                    for (ProductDetails productDetails : mProductDetails) {
                        long price = 0;
                        String currencyCode = "";
                        // A subscription uses the token of its first offer. Its price is taken
                        // from the last pricing phase with a positive amount, so free phases are
                        // skipped: phases of 0 and 4990000 micros give price 4990000.
                        if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
                            // Retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                            productDetailsParamsList.add(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                            .build());
                            for (ProductDetails.PricingPhase pricingPhase : productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList()) {
                                if (pricingPhase.getPriceAmountMicros() > 0) {
                                    price = pricingPhase.getPriceAmountMicros();
                                    currencyCode = pricingPhase.getPriceCurrencyCode();
                                }
                            }
                        } else {
                            productDetailsParamsList.add(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                            .setProductDetails(productDetails)
                                            .build());
                            // A one-time product has a single offer; its price is in micros, as
                            // the billing library gives it.
                            price = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                            currencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                        }
                        // The local trade report is sent before the flow launches, once for each
                        // product, under the current SDK order number.
                        NetWorkUtils.getInstance().reportLocaleTrade(mActivity, mOut_orderNo, price, currencyCode);
                    }
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .setObfuscatedAccountId(HCUtils.getUserModel().getOpenid())
                            .setObfuscatedProfileId(mOut_orderNo)
                            .setIsOfferPersonalized(true)
                            .build();
                    // Launch the billing flow
                    mBillingClient.launchBillingFlow(mActivity, billingFlowParams);

                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e(TAG, "Google initiated payment exception: " + e.getMessage());
                    // A failure while launching is reported to OSDK on the UI thread.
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
     * Returns true only when the client is connected. Otherwise it creates the client or starts a
     * connection, resets the retry count and returns false, and the flags already set decide what
     * the state listener reruns.
     */
    private boolean checkGooglePayInit(){
        if (mBillingClient == null) {
            initGooglePay();
            return false;
        }

        if (!mBillingClient.isReady()) {
            mConnectCount = 0;
            mBillingClient.startConnection(mBillingClientStateListener);
            return false;
        }
        return true;
    }


    /**
     * Acknowledges the token; the result goes to mAcknowledgePurchaseResponseListener, which only
     * logs success.
     */
    private void acknowledgePay(String purchaseToken, String orderNO){
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, mAcknowledgePurchaseResponseListener);
    }

        /**
         * Consumes the token so the item can be bought again. mConsumeResponseListener uses the
         * same token to find and finish the stored order record.
         */
        private void consumePay(String purchaseToken){
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();
            mBillingClient.consumeAsync(consumeParams, mConsumeResponseListener);
        }




    /**
     * Queries details for mProductIdList. The mode flags decide the outcome: launch a payment,
     * deliver a product list, or report failure.
     */
    private void queryProductDetails() {
        SOLogUtil.d(TAG, "queryProductDetails()");
        try {
            if (!checkGooglePayInit()){
                return;
            }
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(mProductIdList)
                            .build();
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                     @NonNull List<ProductDetails> productDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                        SOLogUtil.d(TAG, "Find product details: " + JSON.toJSONString(productDetailsList));
                        if (productDetailsList.size() > 0) {
                            // The cache is replaced only on a non-empty result, so an empty
                            // response leaves the earlier details in place.
                            mProductDetails.clear();
                            mProductDetails.addAll(productDetailsList);
                            if (mIsPayHandler){
                                mIsPayHandler = false;
                                // Launching goes through the handler. Its no-argument constructor
                                // bound it to the looper of the thread that created this instance.
                                mGooglePayHandler.sendEmptyMessage(0);
                            }
                            if (mIsQueryProductDetailsList){
                                mIsQueryProductDetailsList = false;
                                OSDK.getInstance().querySkuDetailsResponse(productDetailsList);
                            }
                        }else {
                            // An empty list ends a payment attempt with one toast and one
                            // payFailure on the UI thread.
                            if (isShowGPErrorCodeMsg){
                                isShowGPErrorCodeMsg = false;
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SOToastUtil.showShort(" Find product details size: " + productDetailsList.size());
                                        OSDK.getInstance().payFailure(" Find product details size: " + productDetailsList.size());
                                    }
                                });
                            }
                        }
                    } else {
                        SOLogUtil.e(TAG, "Google pay query failed: " + billingResult.getDebugMessage());
                        // Non-OK responses split by mode. A list query gets querySkuDetailsFailed
                        // with the response code; a payment gets a toast and payFailure on the UI
                        // thread.
                        if (mIsQueryProductDetailsList){
                            mIsQueryProductDetailsList = false;
                            OSDK.getInstance().querySkuDetailsFailed(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception") + "(" + billingResult.getResponseCode() + ")");
                        }else {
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
            // Exceptions thrown while querying follow the same split, with the exception message
            // in place of the code.
            if (mIsQueryProductDetailsList){
                mIsQueryProductDetailsList = false;
                OSDK.getInstance().querySkuDetailsFailed(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception") + "(" + e.getMessage() + ")");
            }else {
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

    private void handlePurchase(Purchase purchase) {
        SOLogUtil.d(TAG, "handlePurchase(): " + purchase);
        try {
            // PENDING and UNSPECIFIED_STATE purchases fall through and get no callback here. Any
            // later completion arrives again through mPurchasesUpdatedListener.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Subscriptions are acknowledged and reported as paid directly, with no stored
                // record and no consume. A failed analytics report does not affect the payment result.
                if (mProduct_Type.equals(BillingClient.ProductType.SUBS)){
                    if (!purchase.isAcknowledged()) {
                        acknowledgePay(purchase.getPurchaseToken(), mOut_orderNo);
                    }
                    HCUtils.getHCCallback().paySuccess();

                    try {
                        PayReportModel payReportModel = new PayReportModel();
                        // Reports the first product in the purchase, with its amount looked up by
                        // product ID through OSDKUtils, to the attribution and analytics
                        // utilities.
                        payReportModel.setProduct_id(purchase.getProducts().get(0));
                        payReportModel.setAppfly_report_amount(OSDKUtils.getInstance().matchProductIDPrice(purchase.getProducts().get(0)));
                        payReportModel.setOutTradeNO(mOut_orderNo);
                        AppsFlyerUtils.getInstance().reportAFPurchase(mActivity, payReportModel);
                        AnalyticsUtils.getInstance().reportGAPurchase(mActivity, payReportModel);
                    } catch (Exception e) {
                        SOLogUtil.d("HCSDK >>>>", "subs report Exception: " + e.getMessage());
                    }


                }else {
                    // The record is stored under the SDK order number before reporting and
                    // consuming. This lets the consume listener find it by token for the final
                    // report; if the consume never completes, the record is left in the store.
                    OSDKUtils.getInstance().addGoogleOrderInfo(mActivity, mOut_orderNo, setSendPayParam(purchase));
                    // Grant entitlement to the user.
                    OSDK.getInstance().sendPaySuccess(mActivity, setSendPayParam(purchase), mOut_orderNo, false);
                    //consume confirm
                    consumePay(purchase.getPurchaseToken());
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // Pending and unspecified purchases are left untouched.
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "Google confirms abnormal payment: " + e.getMessage());
            // Any exception while handling the purchase ends in payFailure with a localized
            // message.
            OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_confirms_abnormal_payment"));
        }

    }


    /**
     * Sends a purchase to the server's trade-confirm endpoint as a GET request. It adds the
     * optional message, the common parameters, the app ID and the access token to the map. The
     * outcome is only logged, so reporting never changes the payment flow.
     */
    private void reportGooglePurchase(HashMap<String,String> params, String message){
        SOLogUtil.d(TAG, "reportGooglePurchase()");
        try {
            if (!TextUtils.isEmpty(message)) {
                params.put("message", message);
            }
            params.putAll(HCUtils.getCommonParams(mActivity));
            params.put("app_id", HCUtils.getAppID());
            params.put("accesstoken", HCUtils.getAccesstoken());
            SORequestParams orderRequestParams = new SORequestParams("https://sdk-gateway.example/v1/third/googleTradeConfirm", params);
            SOHttpConnection.get(mActivity, orderRequestParams, new SOCallBack.SOCommonCallBack<String>() {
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



    /**
     * Every purchase in the update is reported to the server first, with the response code and
     * debug message. When purchases is null the loop throws, and the empty catch skips reporting.
     */
    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            SOLogUtil.d(TAG, "onPurchasesUpdated(): " + billingResult.getResponseCode());
            try {
                for (Purchase purchase : purchases) {
                    reportGooglePurchase(setReportGoogleParam(purchase), billingResult.getResponseCode() + " ; " + billingResult.getDebugMessage());
                }
            } catch (Exception e) {
            }
            // Handles the result by response code: OK handles each purchase, cancel calls
            // payCancel, and already-owned runs queryPurchasesAsync to recover and consume the
            // owned purchase. Any other code ends in payFailure with the code and debug message.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                OSDK.getInstance().payCancel();
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                queryPurchasesAsync();
            } else {
                // Handle any other error codes.
                OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_pay_error") + " code:" + billingResult.getResponseCode() + " msg: " + billingResult.getDebugMessage());
            }
        }
    };

    /**
     * getResult throws ApiException when sign-in failed. Its status code and message become the
     * error text that updateUI passes to loginFailure.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        SOLogUtil.d(TAG, "handleSignInResult()");
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            updateUI(account, "");
        } catch (ApiException e) {
            SOLogUtil.e(TAG, "signInResult:failed code=" + e.getStatusCode());
            updateUI(null, e.getStatusCode() + "," + e.getMessage());
        }
    }

    /**
     * The result of revoking access is ignored.
     */
    private void revokeAccess() {
        mGoogleSignInClient.revokeAccess().addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
            }
        });
    }

    /**
     * With an account, clears the shared login map and fills it with the account ID, the type
     * "google", the account as JSON, the name and the web client ID. The email is added only when
     * non-empty. It then binds or logs in according to mIsBindAccount. With null, bind mode shows
     * a toast and login mode calls loginFailure.
     */
    private void updateUI(GoogleSignInAccount account,  String errorMessage){
        SOLogUtil.d(TAG, "updateUI(): " + (account != null));
        if (account != null){
            HCUtils.showProgress(mActivity ,false, 0);
            // Cleared first so that keys from an earlier login, such as an email, do not carry
            // over.
            CMSDK.getInstance().mLoginMap.clear();
            CMSDK.getInstance().mLoginMap.put("third_openid", account.getId());
            CMSDK.getInstance().mLoginMap.put("third_type", "google");
            CMSDK.getInstance().mLoginMap.put("third_ext", JSON.toJSONString(account));
            CMSDK.getInstance().mLoginMap.put("third_name", account.getDisplayName());
            CMSDK.getInstance().mLoginMap.put("google_client_id", HCUtils.getGoogle_web_client_id());
            if (!TextUtils.isEmpty(account.getEmail())){
                CMSDK.getInstance().mLoginMap.put("third_email", account.getEmail());
            }
            if (mIsBindAccount){
                NetWorkUtils.getInstance().doGuestBindThirdAccount(mActivity, CMSDK.getInstance().mLoginMap, mNetWorkCallBack);
            }else {
                OSDK.getInstance().sendLoginUID(mActivity, CMSDK.getInstance().mLoginMap, HCConfigInfo.TYPE_OSDK);
            }
        }else {
            if (mIsBindAccount){
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_bind_onError"));
            }else {
                OSDK.getInstance().loginFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_login_error") + ": " + errorMessage);
            }
        }
    }



    /**
     * Builds the purchase record that is stored locally and sent with sendPaySuccess; numbers are
     * stored as strings. If a getter throws, the fields filled so far are returned.
     */
    private HashMap<String,String> setSendPayParam(Purchase purchase){
        HashMap<String,String> purchaseMap = new HashMap<>();
        try {
            purchaseMap.put("originalJson", purchase.getOriginalJson());
            purchaseMap.put("signature", purchase.getSignature());
            // The product list is stored in its toString form, for example "[coins_100]".
            purchaseMap.put("sku", purchase.getSkus().toString());
            purchaseMap.put("orderId", purchase.getOrderId());
            purchaseMap.put("packageName", purchase.getPackageName());
            purchaseMap.put("purchaseToken", purchase.getPurchaseToken());
            purchaseMap.put("purchaseState", purchase.getPurchaseState() + "");
            purchaseMap.put("purchaseTime", purchase.getPurchaseTime() + "");
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "setSendPayParam() Exception: " + e.getMessage());
        }
        return purchaseMap;
    }

    /**
     * Builds the server report parameters. The product ID is read from the purchase's original
     * JSON; if that parse fails, the map is returned without product_id.
     */
    private HashMap<String,String> setReportGoogleParam(Purchase purchase){
        HashMap<String,String> requestMap = new HashMap<>();
        try {
            // Purchase time in milliseconds is formatted as text with the pattern shown.
            requestMap.put("purchase_time", DateUtils.stampToDate(purchase.getPurchaseTime(), "yyyy-MM-dd HH:mm:ss"));
            requestMap.put("token", purchase.getPurchaseToken());
            requestMap.put("out_trade_no", mOut_orderNo);
            requestMap.put("trade_no", purchase.getOrderId());
            JSONObject  jsonObject = new JSONObject(purchase.getOriginalJson());
            String product_id = jsonObject.getString("productId");
            requestMap.put("product_id", product_id);
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.d("HCSDK >>>>", "setReportGoogleParam() Exception: " + e.getMessage());
        }
        return requestMap;
    }







    /**
     * Every message, whatever its content, runs the private googlePay; queryProductDetails sends
     * message 0 to launch a payment.
     */
    private Handler mGooglePayHandler                             = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            googlePay();
        }
    };


    /**
     * After a successful setup, reruns whichever operations the flags mark as pending. A failed
     * setup only clears the empty-list guard and sends no failure callback.
     */
    private BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            SOLogUtil.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                SOLogUtil.d(TAG, "The BillingClient is ready");
                // The billing client is ready. You can query purchases here.
                if (mIsQueryProductID){
                    queryProductDetails();
                }
                if (mIsQueryProductDetailsList){
                    queryProductDetails();
                }
                // Pending recovery from queryPurchasesAsync runs after a successful setup.
                if (mIsQueryCachePurchase){
                    queryPurchasesAsync();
                }
            }else {
                if (isShowGPErrorCodeMsg){
                    isShowGPErrorCodeMsg = false;
                }
            }
        }


        @Override
        public void onBillingServiceDisconnected() {
            SOLogUtil.d(TAG, "onBillingServiceDisconnected");
            // Retry the connection up to three times.
            if (mConnectCount >= 3){
                return;
            }
            // Because the count restarts at 0 on each fresh start, disconnects seen at counts 0, 1
            // and 2 retry and the next one stops. Pending work then waits for the next
            // initGooglePay or checkGooglePayInit.
            mConnectCount ++;
            mBillingClient.startConnection(this);
        }
    };

}
