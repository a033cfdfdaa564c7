/*
 * Full-window loading overlay built in code: a clickable RelativeLayout with a centred
 * frame-animation image sized from the screen. show() hides system UI and starts the animation,
 * and the dismiss listener stops it, so it runs only while the dialog is visible.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

public class HCProgressDialog extends Dialog {
    private static final String TAG = HCProgressDialog.class.getName();
    private RelativeLayout mRootLayout;
    private Context mContext;
    private AnimationDrawable mAnimationDrawable;

    public HCProgressDialog(Context context) {
        super(context, SOCommonUtil.getRes4Sty(context, "HcProgressDialog"));
        this.mContext = context;
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mContext);
        // A clickable root consumes touches, so taps on the overlay never fall through to anything
        // underneath.
        mRootLayout.setClickable(true);

        ImageView loading = new ImageView(mContext);
        RelativeLayout.LayoutParams layoutParams;

        int height = SODensityUtil.getScreenHeight(mContext);
        int width = SODensityUtil.getScreenWidth(mContext);
        // 取短边
        int icon_size = height > width ? (int) (width * 0.12) : (int) (height * 0.1);
        layoutParams = new RelativeLayout.LayoutParams(icon_size, icon_size);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootLayout.addView(loading, layoutParams);
        loading.setImageResource(SOCommonUtil.getRes4Dra(mContext,"hc_bg_loading"));
        // The cast requires the "hc_bg_loading" drawable to be an animation-list; the field stays
        // null until onCreate builds the view.
        mAnimationDrawable = (AnimationDrawable) loading.getDrawable();

        return mRootLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(initView());
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mContext, "hc_dialog_animation"));

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mAnimationDrawable != null)
                    mAnimationDrawable.stop();
            }
        });
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();

            // On the first show, super.show() runs onCreate, so the drawable is already set by
            // this check; any exception in show is silently swallowed.
            if (mAnimationDrawable != null)
                mAnimationDrawable.start();
        } catch (Exception e) {
        }
    }

}
