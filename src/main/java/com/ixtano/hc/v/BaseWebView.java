/*
 * A WebView subclass that configures itself when constructed and shows a shared progress indicator
 * while each page loads. Every navigation passes through interceptUrlRule, which turns URLs in the
 * custom agreement scheme into calls on the registered HCWebCallBack and sends .apk links to
 * another app. File uploads requested by page content go to the callback as a chooser Intent. The
 * pending ValueCallback is kept in a field until the host Activity passes its result back through
 * onActivityResult. Every use of the callback is null-checked, so events that arrive before
 * addWebEventListener has been called do nothing.
 */
package com.ixtano.hc.v;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.c.HCWebCallBack;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;

import java.util.HashMap;

public class BaseWebView extends WebView {
    private static final String TAG = BaseWebView.class.getName();

    /**
     * Request code sent with the chooser Intent; an OK result carrying any other code is ignored
     * by onActivityResult.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 0x6F;
    /**
     * Address loaded when a navigation URL is empty or the page sends the refresh command; it is
     * null until initDefaultUrl is called.
     */
    private String mDefaultUrl;

    private HCWebCallBack mHCWebCallBack;
    /**
     * Single-Uri upload callback stored by openFileChooser; it is cleared after a value is
     * delivered to it.
     */
    private ValueCallback<Uri> mUploadFile;
    /**
     * Multi-Uri upload callback stored by onShowFileChooser; a newer request overwrites it, and it
     * is cleared after a value is delivered to it.
     */
    private ValueCallback<Uri[]> mUploadFileList;

    /**
     * Created lazily by showSSlErrorDialog and reused on later calls, together with the dialog it
     * builds.
     */
    private AlertDialog.Builder mSSLHintBuilder;
    private AlertDialog mSSLHintDialog;

    /**
     * Context used for the progress indicator, for starting external activities and for building
     * dialogs.
     */
    private Context mContext;

    public BaseWebView(Context context) {
        super(context);
        mContext = context;
        initSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initSettings();
    }

    /**
     * Shared by all three constructors, so every instance gets the same settings and clients.
     */
    private void initSettings() {
        WebSettings webSettings = getSettings();
        // Resources are always fetched from the network rather than from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setUseWideViewPort(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 隐藏缩放控件
        webSettings.setBuiltInZoomControls(false);

        String clientString = webSettings.getUserAgentString();
        // Appends a fixed suffix to the default user agent, so every request from this view
        // carries an extra marker.
        webSettings.setUserAgentString(clientString+"; DemoPlay-v1");

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许js弹出窗口
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 获取手势焦点
        requestFocus();
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // 允许跨域
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // 不允许混合内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // The client drives the progress indicator and cancels loads on certificate errors. Its
        // URL checks are handed to interceptUrlRule.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, " onPageFinished()");
                HCUtils.cancelProgress();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d(TAG, "onPageStarted() " + url);
                // Shown at each page start; onPageFinished and onReceivedSslError dismiss it.
                HCUtils.showProgress(mContext, true, 0L);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                Log.d(TAG, "onReceivedError()" + errorCode + "//" + description + "//" + failingUrl);
            }

            @RequiresApi(api = 23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                Log.d(TAG, "onReceivedError()");
                // Converts the newer arguments to the legacy ones and calls the four-argument
                // overload, so both error paths only log.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d(TAG, "onReceivedSslError() ");
                HCUtils.cancelProgress();
                // A load with any certificate error is always cancelled without asking the user.
                // The indicator is dismissed just before this.
                handler.cancel();
            }

            @RequiresApi(api = 21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Both overloads share the same rule; returning true stops the view from loading
                // the URL itself.
                if (interceptUrlRule(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (interceptUrlRule(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Kept so that onActivityResult can deliver the chosen files later. Returning true
                // tells WebView that the result will be supplied through this callback.
                mUploadFileList = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Any MIME type is accepted, whatever fileChooserParams asks for.
                intent.setType("*/*");
                // The host receives the chooser Intent and request code through the callback; the
                // result must come back through onActivityResult.
                if (mHCWebCallBack != null) {
                    mHCWebCallBack.onOpenFileChooser(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_REQUEST_CODE);
                }
                return true;
            }

            // Has no override annotation. It stores a single-Uri callback and sends the same
            // chooser as onShowFileChooser.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mUploadFile = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                if (mHCWebCallBack != null) {
                    mHCWebCallBack.onOpenFileChooser(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_REQUEST_CODE);
                }
            }
        });
    }

    private boolean interceptUrlRule(WebView view, String url) {
        Log.d("HCSDK >>>>", "interceptUrlRule: " + url);
        if (TextUtils.isEmpty(url)) {
            // An empty URL is replaced with the default address, and the request counts as
            // handled.
            view.loadUrl(mDefaultUrl);
            return true;
        } else {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String path = uri.getPath();
            String host = uri.getHost();

            // For the agreement scheme, each known host triggers its action and returns true. An
            // unknown host returns false, so the view tries to load it itself.
            if (scheme.equals(HCConfigInfo.AGREEMENT_SCHEME)) {
                if (host.equals(HCConfigInfo.AGREEMENT_SWITCH_ACCOUNT)) {
                    if (mHCWebCallBack != null) {
                        mHCWebCallBack.onLogout();
                    }
                } else if (host.equals(HCConfigInfo.AGREEMENT_REFRESH_WINDOW)) {
                    view.loadUrl(mDefaultUrl);
                } else if (host.equals(HCConfigInfo.AGREEMENT_CLOSE_WINDOW)) {
                    if (mHCWebCallBack != null) {
                        mHCWebCallBack.onClose();
                    }
                } else if (host.equals(HCConfigInfo.AGREEMENT_JUMP_URL)) {
                    // The target URL comes from the url query parameter and opens outside the
                    // view. If no app can handle it, the exception is swallowed and the request
                    // still counts as handled.
                    String jumpUrl = uri.getQueryParameter("url");
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        Intent mIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(jumpUrl));
                        mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        try {
                            mContext.startActivity(mIntent);
                        } catch (ActivityNotFoundException e) {
                            //没有可打开该链接的应用
                        }
                    }
                } else if (host.equals(HCConfigInfo.AGREEMENT_GOOGLE_PAY)) {
                    //google支付请求
                    String product_id = uri.getQueryParameter("product_id");
                    // Every query parameter that is missing becomes null, both in the role model
                    // and in the order map.
                    String google_voided_trade = uri.getQueryParameter("google_voided_trade");

                    String server_id = uri.getQueryParameter("server_id");
                    String server_name = uri.getQueryParameter("server_name");
                    String role_id = uri.getQueryParameter("role_id");
                    String role_name = uri.getQueryParameter("role_name");
                    String role_level = uri.getQueryParameter("role_level");
                    String vip_level = uri.getQueryParameter("vip_level");
                    String remainder = uri.getQueryParameter("remainder");

                    RoleModel roleBean = new RoleModel.Builder().setServerid(server_id).setRoleid(role_id)
                            .setServername(server_name).setRolename(role_name).setRolelevel(role_level)
                            .setViplevel(vip_level).setRemainder(remainder).build();

                    HashMap<String, String> orderInfo = new HashMap<>();
                    orderInfo.put("product_id", product_id);
                    // The callback key always holds the literal string "callback".
                    orderInfo.put("callback", "callback");
                    orderInfo.put("google_voided_trade", google_voided_trade);

                    if (mHCWebCallBack != null) {
                        mHCWebCallBack.onGooglePay(roleBean, orderInfo);
                    }
                } else if (host.equals(HCConfigInfo.AGREEMENT_OFF_ACC)) { //SDK账号注销
                    if (mHCWebCallBack != null) {
                        mHCWebCallBack.onOffAccount();
                    }
                } else {

                    return false;
                }
                return true;
            } else if ((scheme.equals("http") || scheme.equals("https")) && path.endsWith(".apk")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                mContext.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the chooser result into the Uri array for mUploadFileList. If both clip data and a
     * data string are present, the data string wins and only one Uri is sent. For example, three
     * clip items and no data string give a three-element array. A non-OK result or a null Intent
     * sends null.
     */
    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || mUploadFileList == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback always receives exactly one value here and is then cleared.
        mUploadFileList.onReceiveValue(results);
        mUploadFileList = null;
    }

    /**
     * Builds the dialog once: the positive button proceeds past the certificate error and the
     * negative one cancels it.
     */
    private void showSSlErrorDialog(final SslErrorHandler handler) {
        if (mSSLHintBuilder == null) {
            mSSLHintBuilder = new AlertDialog.Builder(mContext);
            mSSLHintBuilder.setMessage(SOCommonUtil.getRes4Str(mContext, "hc_notification_error_ssl_cert_invalid"));
            mSSLHintBuilder.setPositiveButton(SOCommonUtil.getRes4Str(mContext, "hc_yes"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            mSSLHintBuilder.setNegativeButton(SOCommonUtil.getRes4Str(mContext, "hc_no"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
        }

        if (mSSLHintDialog == null) {
            mSSLHintDialog = mSSLHintBuilder.create();
        }

        if (mSSLHintDialog != null) {
            mSSLHintDialog.show();
        }
    }

    /**
     * Replaces any listener set before; every page command and file chooser request goes to it.
     */
    public void addWebEventListener(HCWebCallBack webCallBack) {
        mHCWebCallBack = webCallBack;
    }

    /**
     * Sets the address used by interceptUrlRule for empty URLs and the refresh command.
     */
    public void initDefaultUrl(String url) {
        mDefaultUrl = url;
    }


    /**
     * The host Activity must forward its results here. An OK result with the chooser code goes to
     * the pending callback, and the multi-Uri one is preferred. A cancel sends null to whichever
     * is pending, the single-Uri one first. Any other result code leaves both callbacks pending.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
                if (null == mUploadFile && mUploadFileList == null)
                    return;
                // The data Uri for the single-Uri path; it is null when no Intent is returned.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                if (mUploadFileList != null) {
                    onActivityResultAboveL(requestCode, resultCode, intent);
                } else if (mUploadFile != null) {
                    mUploadFile.onReceiveValue(result);
                    mUploadFile = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (mUploadFile != null) {
                mUploadFile.onReceiveValue(null);
                mUploadFile = null;
                return;
            }
            if (mUploadFileList != null) {
                mUploadFileList.onReceiveValue(null);
                mUploadFileList = null;
            }
        }
    }

}
