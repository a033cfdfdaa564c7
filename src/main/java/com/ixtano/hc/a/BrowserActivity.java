/*
 * Shows a web page in a WebView with the app id, access token and a signature appended to its URL,
 * and maps the page's navigation onto SDK actions. initData reads the base URL and an optional
 * parameter map. initView adds the credentials and an MD5 sign, builds the query string,
 * configures the WebView and loads the page. Navigation goes through interceptUrlRule, which loads
 * web pages in place, hands APKs and intent links to other apps, and treats the SDK scheme as
 * close, switch-account, refresh or jump commands.
 */
package com.ixtano.hc.a;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.KeyBoardListener;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.HashMap;

@SuppressLint("NewApi")
public class BrowserActivity extends BaseActivity {

    private int mHcWvId_browser;
    private WebView mHcWv_browser;
    /**
     * Holds the bare URL from the extras, becomes the full signed URL in initView, and is replaced
     * by the page that was showing in onReceivedError; reloads use whatever it holds at that
     * moment.
     */
    private String mUrl;
    private KeyBoardListener mKeyBoardListener;
    private AlertDialog.Builder mSSLHintBuilder;
    private AlertDialog mSSLHintDialog;
    private HashMap<String, String> paramsMap;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        mUrl = extras.getString("url");
        paramsMap = (HashMap<String, String>) intent.getSerializableExtra("paramsMap");
        // An empty map lets initView add its keys when the caller passed no parameters.
        if (paramsMap == null){
            paramsMap = new HashMap<String, String>();
        }
    }

    @Override
    public void initExecute() {

    }

    @Override
    public void initView() {
        setContentView(SOCommonUtil.getRes4Lay(this, "hc_browser"));
        mHcWvId_browser = SOCommonUtil.getRes4Id(this, "wv_browser");
        mHcWv_browser = ((WebView) findViewById(mHcWvId_browser));

        // These entries join the caller's parameters and replace any keys with the same name.
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());

        // Keys are in alphabetical order, with the token and app id read again from HCUtils: token
        // T, amount 100, app id A and timestamp 5 give
        // accesstoken=T&amount=100&app_id=A&timestamp=5. A missing amount or timestamp is
        // concatenated as the text null.
        String signSource = "accesstoken=" +
                HCUtils.getAccesstoken() +
                "&amount=" +
                paramsMap.get("amount") +
                "&app_id=" +
                HCUtils.getAppID() +
                "&timestamp=" +
                paramsMap.get("timestamp");
        String sign = SOStringUtil.Md5(signSource);

        // The digest goes into the map under sign, so it is sent in the query string together with
        // the fields it covers.
        paramsMap.put("sign", sign);

        SORequestParams requestParams = new SORequestParams(mUrl, paramsMap);
        // Uses ? when the URL has no query yet and & otherwise, then the parameter string built
        // from the map.
        mUrl += (mUrl.contains("?") ? "&" : "?") + requestParams.getParamsStr();
        // Caching is off so each load comes from the network; JavaScript and DOM storage are
        // enabled for the page's scripts.
        mHcWv_browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mHcWv_browser.getSettings().setJavaScriptEnabled(true);
        mHcWv_browser.getSettings().setDomStorageEnabled(true);
        mHcWv_browser.getSettings().setBuiltInZoomControls(false);// 隐藏缩放按钮

        String userAgent = mHcWv_browser.getSettings().getUserAgentString();
        // Appends a fixed tag to the device's default user-agent string, so every request from
        // this WebView carries it.
        mHcWv_browser.getSettings().setUserAgentString(userAgent + "; KuaiGames-110");

        mHcWv_browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mHcWv_browser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        mHcWv_browser.requestFocus();
        mHcWv_browser.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mHcWv_browser.getSettings().setAllowFileAccess(false);
        mHcWv_browser.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mHcWv_browser.getSettings().setAllowFileAccessFromFileURLs(false);
        mHcWv_browser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                HCUtils.cancelProgress();
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                // The progress indicator is shown at each page start and dismissed at each finish;
                // onDestroy dismisses it too.
                HCUtils.showProgress(BrowserActivity.this, true, 0);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Records the WebView's current URL before switching to the bundled error page, so
                // a refresh command or empty navigation reloads that page and not the error page.
                mUrl = view.getUrl();
                view.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the load, so no page with an invalid certificate
                // is shown.
                handler.cancel();
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both overloads delegate to interceptUrlRule so old and new WebView callbacks
                // behave alike; true keeps the WebView from loading the URL.
                if (interceptUrlRule(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();

                if (interceptUrlRule(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // 加載需要顯示的網頁
        mHcWv_browser.loadUrl(mUrl);
        // Both callbacks are empty; init must follow getInstance, and onDestroy calls
        // releaseContext on the listener.
        mKeyBoardListener = KeyBoardListener.getInstance(this, mHcWv_browser, new KeyBoardListener.OnChangeHeightListener() {
            @Override
            public void onShow(int keyboardHeight) {

            }

            @Override
            public void onHidden() {

            }
        });
        mKeyBoardListener.init();
    }

    /**
     * The builder and dialog are created once and reused, so the buttons proceed or cancel the
     * handler passed on the first call, and later calls show that same dialog again.
     */
    private void showSSlErrorDialog(final SslErrorHandler handler) {
        if (null == mSSLHintBuilder) {
            mSSLHintBuilder = new AlertDialog.Builder(this);
            mSSLHintBuilder.setMessage(SOCommonUtil.getRes4Str(this, "hc_notification_error_ssl_cert_invalid"));
            mSSLHintBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            mSSLHintBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
        }
        if (null == mSSLHintDialog) {
            mSSLHintDialog = mSSLHintBuilder.create();
        }
        if (null != mSSLHintDialog) {
            mSSLHintDialog.show();
        }
    }

    /**
     * Returns false only for URLs starting with http that do not end in .apk, which the WebView
     * loads itself; an empty URL reloads mUrl, and every other URL is consumed.
     */
    private boolean interceptUrlRule(WebView view, String url) {
        if (TextUtils.isEmpty(url)){
            view.loadUrl(mUrl);
            return true;
        }
        Uri uri = Uri.parse(url);
        if (url.startsWith("http") || url.startsWith("https")) {
            if (url.endsWith(".apk")) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                return true;
            }
            return false;
        }
        // SDK-scheme commands are told apart by host; a host matching none of them is still
        // consumed and does nothing.
        if (uri.getScheme().equals(HCConfigInfo.AGREEMENT_SCHEME)){
            if (uri.getHost().equals(HCConfigInfo.AGREEMENT_CLOSE_WINDOW)){// 关闭
                finish();
            }else if (uri.getHost().equals(HCConfigInfo.AGREEMENT_SWITCH_ACCOUNT)){//切换账号
                // The host app is told through its callback before the stored user model is
                // cleared, and only then does the page close.
                HCUtils.getHCCallback().switchAccount();
                HCUtils.setUserModel(null);
                finish();
            }else if (uri.getHost().equals(HCConfigInfo.AGREEMENT_REFRESH_WINDOW)){// 刷新
                view.loadUrl(mUrl);
            }else if (uri.getHost().equals(HCConfigInfo.AGREEMENT_JUMP_URL)){
                // The target comes from the url query parameter and is opened in another app; with
                // no such parameter, or no app able to open it, nothing happens.
                String jump_url = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(jump_url)){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri jump_uri = Uri.parse(jump_url);
                    intent.setData(jump_uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        //没有可打开该链接的应用
                    }
                }
            }
            return true;
        }else {
            try {
                // Other schemes are parsed as intent URIs; the browsable category and the cleared
                // component and selector mean only activities that accept browsable links can be
                // started.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                startActivityIfNeeded(intent, -1);
            } catch (ActivityNotFoundException e) {
                //没有安装的情况
                e.printStackTrace();
                // When no app handles the link, alipay and weixin prefixes show an install prompt;
                // other schemes, and every other exception, end silently with the URL still
                // consumed.
                if (url.startsWith("alipay")) {
                    SOToastUtil.showShort(SOCommonUtil.S(this, "hc_ask_alipay_install"));
                } else if (url.startsWith("weixin")) {
                    SOToastUtil.showShort(SOCommonUtil.S(this, "hc_ask_wechat_install"));
                }
            } catch (Exception e) {
            }
            return true;
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        // The progress indicator is dismissed here as well, since onPageFinished never runs when
        // the screen closes mid-load.
        HCUtils.cancelProgress();
        if (null != mHcWv_browser) {
            mHcWv_browser.destroy();
        }
        if (null != mKeyBoardListener) {
            mKeyBoardListener.releaseContext();
            mKeyBoardListener = null;
        }
        mSSLHintDialog = null;
        mSSLHintBuilder = null;
        super.onDestroy();
    }
}
