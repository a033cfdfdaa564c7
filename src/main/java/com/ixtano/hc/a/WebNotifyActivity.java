/*
 * Shows an announcement web page in a WebView, using the AnnouncementModel passed under
 * "announcement_model". initView reads that model, so initData must already have stored it. It
 * clamps the page size to the screen and uses can_close to decide whether the close button and
 * back key work. It then appends common request parameters to the page URL and loads it. Closing
 * with the button reports RESULTCODE_WEBNOTIFY, and the WebViewClient keeps mUrl as the address to
 * reload when the page asks for a refresh.
 */
package com.ixtano.hc.a;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.http.SORequestParams;

import java.util.HashMap;

/**
 * 公告活动展示
 */
@SuppressLint("NewApi")
public class WebNotifyActivity extends BaseActivity {
    private WebView mWvContent;
    private ImageButton mIbClose;
    private AnnouncementModel mAnnouncementModel;
    /**
     * Set once in initView; it gates both the close button's listener and onBackPressed.
     */
    private boolean mCanClose;
    /**
     * The full URL with query parameters; after a load error it is replaced by the failing URL, so
     * a refresh retries that page.
     */
    private String mUrl;

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        mAnnouncementModel = extras.getParcelable("announcement_model");
    }

    @Override
    public void initExecute() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        setContentView(SOCommonUtil.getRes4Lay(this, "hc_activity_notify_web"));
        mIbClose = (ImageButton) findViewById(SOCommonUtil.getRes4Id(this, "hc_notify_ib_close"));
        mWvContent = (WebView) findViewById(SOCommonUtil.getRes4Id(this, "hc_notify_wv_content"));

        // 获取公告的宽高
        int width = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getWidth()));
        // Width and height strings are read as dp values; a non-numeric string makes
        // Integer.parseInt throw NumberFormatException.
        int height = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getHeight()));
        ViewGroup.LayoutParams layoutParams = mWvContent.getLayoutParams();

        Point screenPoint = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenPoint);
        // An UNSPECIFIED spec lets the close button report its natural size before layout has run.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mIbClose.measure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = mIbClose.getMeasuredWidth();
        int measuredHeight = mIbClose.getMeasuredHeight();
        // A size larger than the screen becomes the screen size less two button sizes and 80 px.
        // For example, 1200 px wide on a 1080 px screen with a 96 px button gives 1080 - 192 - 80
        // = 808. Smaller values pass through unchanged.
        layoutParams.width = width > screenPoint.x ? screenPoint.x - measuredWidth * 2 - 80 : width;
        layoutParams.height = height > screenPoint.y ? screenPoint.y - measuredHeight * 2 - 80 : height;

        // 获取公告是否可关闭
        mCanClose = TextUtils.isEmpty(mAnnouncementModel.getCan_close()) || "1".equals(mAnnouncementModel.getCan_close());
        // Closable when can_close is null, empty or "1"; any other value, such as "0", leaves the
        // button without a listener and blocks the back key.
        if (mCanClose) {
            mIbClose.setVisibility(View.VISIBLE);
            mIbClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This result code differs from RESULT_OK and RESULT_CANCELED, so the caller
                    // can tell a close-button exit from a back-key exit.
                    WebNotifyActivity.this.setResult(HCConfigInfo.RESULTCODE_WEBNOTIFY);
                    finish();
                }
            });
        }

        HashMap<String, String> requestParams = new HashMap<>();
        // Common parameters go in first, so the explicit app_id and accesstoken entries overwrite
        // any keys of the same name.
        requestParams.putAll(HCUtils.getCommonParams(this));
        requestParams.put("app_id", HCUtils.getAppID());
        requestParams.put("accesstoken", HCUtils.getAccesstoken());
        SORequestParams soRequestParams = new SORequestParams(mAnnouncementModel.getUrl(), requestParams);
        // The separator depends on whether the URL already carries a query: one containing "?x=1"
        // gets "&", one without a query gets "?".
        mUrl = soRequestParams.getUrl() + (soRequestParams.getUrl().contains("?") ? "&" : "?")
                + soRequestParams.getParamsStr();

        mWvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWvContent.getSettings().setJavaScriptEnabled(true);
        mWvContent.getSettings().setDomStorageEnabled(false);
        mWvContent.getSettings().setBuiltInZoomControls(false);
        String userAgentString = mWvContent.getSettings().getUserAgentString();
        // Appends a marker to the WebView's default user agent rather than replacing it.
        mWvContent.getSettings().setUserAgentString(userAgentString + "; DemoPlay-110");
        mWvContent.requestFocus();
        mWvContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWvContent.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWvContent.getSettings().setAllowFileAccessFromFileURLs(false);
        mWvContent.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Remembering the failing URL before showing the asset error page lets that page's
                // refresh link retry the broken address instead of reloading the error page
                // itself.
                mUrl = failingUrl;
                view.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String path = uri.getPath();

                // Compares the exact string scheme + "://" + refresh_window, so any query or
                // trailing slash falls through to the other branches.
                if (url.equals(HCConfigInfo.AGREEMENT_SCHEME + "://" + HCConfigInfo.AGREEMENT_REFRESH_WINDOW)) {
                    view.loadUrl(mUrl);
                } else {
                    // Links whose path ends in .apk are handed to another app through ACTION_VIEW
                    // instead of being loaded in the WebView.
                    if (path != null && path.endsWith(".apk")) {
                        Intent it = new Intent();
                        it.setAction(Intent.ACTION_VIEW);
                        it.setData(Uri.parse(url));
                        startActivity(it);
                    } else {
                        view.loadUrl(url);
                    }
                }
                // Returning true after loading manually means every navigation, plain links
                // included, goes through this method's own loadUrl calls.
                return true;
            }

        });
        mWvContent.setWebChromeClient(new WebChromeClient());
        mWvContent.loadUrl(mUrl);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // The back key is swallowed entirely when the announcement is not closable.
        if (mCanClose) {
            super.onBackPressed();
        }
    }
}
