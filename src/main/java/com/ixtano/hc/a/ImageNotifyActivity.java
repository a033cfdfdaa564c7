/*
 * Shows an announcement image sized from the model's width and height, optionally with a close
 * button and a tap-through link. initView fits the ImageView to the screen, decides closability
 * from can_close, downloads the bitmap on a background thread and posts it back to the UI thread.
 * The same mCanClose flag enables the close button and gates the back key.
 */
package com.ixtano.hc.a;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.u.PicUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

public class ImageNotifyActivity extends BaseActivity {

    /**
     * Read from the announcement_model parcelable extra; initView uses its width, height, image,
     * url and can_close.
     */
    private AnnouncementModel mAnnouncementModel;
    private ImageView mIvContent;
    private ImageButton mIbClose;
    /**
     * Set in initView, before the user can press back; while false, onBackPressed does nothing.
     */
    private boolean mCanClose;

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        mAnnouncementModel = extras.getParcelable("announcement_model");
    }

    @Override
    public void initExecute() {

    }

    @Override
    public void initView() {
        setContentView(SOCommonUtil.getRes4Lay(this, "hc_activity_notify_image"));

        mIbClose = ((ImageButton) findViewById(SOCommonUtil.getRes4Id(this, "hc_notify_ib_close")));
        mIvContent = ((ImageView) findViewById(SOCommonUtil.getRes4Id(this, "hc_notify_iv_content")));

        // Width and height must be decimal strings in dp; parseInt throws on anything else, and
        // the values are converted to pixels for this screen.
        int width = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getWidth()));
        int height = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getHeight()));

        ViewGroup.LayoutParams layoutParams = mIvContent.getLayoutParams();

        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with unspecified specs gives the button's natural size before any layout pass,
        // which the clamp below relies on.
        mIbClose.measure(widthMeasureSpec, heightMeasureSpec);
        int closeButtonWidth = mIbClose.getMeasuredWidth();
        int closeButtonHeight = mIbClose.getMeasuredHeight();

        // 图片超出屏幕时缩小，并给关闭按钮留出空间
        layoutParams.width = width > screenSize.x ? screenSize.x - closeButtonWidth * 2 - 80 : width;
        // Each side is clamped on its own: on a 1080-pixel-wide screen with a 96-pixel button, a
        // 1200-pixel width becomes 1080 − 192 − 80 = 808, while a side within the screen keeps its
        // size. FIT_XY then stretches the bitmap to the box, so clamping one side changes the
        // aspect ratio.
        layoutParams.height = height > screenSize.y ? screenSize.y - closeButtonHeight * 2 - 80 : height;
        mIvContent.setScaleType(ImageView.ScaleType.FIT_XY);

        // Closable when can_close is empty or exactly 1; any other value attaches no click
        // listener to the button and blocks the back key.
        mCanClose = TextUtils.isEmpty(mAnnouncementModel.getCan_close()) || "1".equals(mAnnouncementModel.getCan_close());
        if (mCanClose){
            mIbClose.setVisibility(View.VISIBLE);
            mIbClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this button sets RESULTCODE_IMAGENOTIFY; a close by the back key
                    // returns the default result.
                    setResult(HCConfigInfo.RESULTCODE_IMAGENOTIFY);//返回码
                    finish();
                }
            });
        }

        final Runnable showImageRun = new Runnable() {
            @Override
            public void run() {
                // The download runs off the UI thread, and the bitmap is then set on the UI
                // thread, since views may only be changed there.
                final Bitmap bitmap = PicUtils.getInstance().getHttpBitmap(mAnnouncementModel.getImage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIvContent.setImageBitmap(bitmap);
                    }
                });
            }
        };
        new Thread(showImageRun).start();
        // The image opens the announcement url with a view intent only when the model has a
        // non-empty url; this screen stays open underneath.
        if (!TextUtils.isEmpty(mAnnouncementModel.getUrl())){
            mIvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(mAnnouncementModel.getUrl()));
                    startActivity(i);
                }
            });
        }

    }

    @Override
    public void initListener() {

    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        // 不可关闭时屏蔽返回键
        if (mCanClose){
            super.onBackPressed();
        }
    }
}
