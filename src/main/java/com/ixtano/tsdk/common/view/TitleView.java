/*
 * Builds a title bar in code. Callers set the title text, the width and a back callback through
 * chained setters, then call build(), which creates the child views from those stored fields. The
 * bar's height and the square back area on the left are both one fifth of the width. Tapping
 * anywhere in that back area calls onCancel on the callback. The setters only store values, so a
 * change appears only after the next build().
 */
package com.ixtano.tsdk.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

public class TitleView extends RelativeLayout {
    private Context mContext;
    private OTitleBackCallback mOTitleBackCallback;
    private String mTitle;
    private int mWidth;

    public TitleView(Context context) {
        super(context);
        mContext = context;
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private void init() {
        // Integer division sets the size. A width of 500 gives a 500 by 100 bar. If build() runs
        // before setWidth, mWidth is still 0 and every size is 0.
        this.setLayoutParams(new LayoutParams(mWidth, mWidth / 5));
        RelativeLayout left = new RelativeLayout(mContext);
        left.setLayoutParams(new LayoutParams(mWidth / 5, mWidth / 5));

        ImageView back = new ImageView(mContext);
        // HCUtils.isARLang decides which of the two mipmap resource names is looked up for the
        // back icon.
        if( HCUtils.isARLang(mContext)){
            back.setBackgroundResource(SOCommonUtil.getRes4Mip(mContext, "o_icon_back_alb_black"));
        }else {
            back.setBackgroundResource(SOCommonUtil.getRes4Mip(mContext, "o_icon_back_black"));
        }
        LayoutParams backLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        back.setLayoutParams(backLayout);
        left.addView(back);
        addView(left);

        // The listener sits on the whole left cell rather than on the icon, so the full square
        // responds to taps. Without a callback a tap does nothing.
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if( null != mOTitleBackCallback ){
                    mOTitleBackCallback.onCancel();
                }
            }
        });

        TextView title = new TextView(mContext);
        title.setText(mTitle);
        title.setTextColor(Color.parseColor("#000000"));
        // The size is given in raw pixels, so the value from SODensityUtil.fromPxWidth is used as
        // is, with no further sp scaling.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mContext, 24));

        LayoutParams titleLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred in the whole bar, not in the space to the right of the back cell.
        titleLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(title, titleLayout);
    }

    public TitleView build() {
        // Old children are cleared first, so calling build() again replaces the views instead of
        // adding a second set.
        this.removeAllViews();
        init();
        return this;
    }

    public TitleView setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public TitleView setTitleBackListener(OTitleBackCallback backListener) {
        this.mOTitleBackCallback = backListener;
        return this;
    }

    public TitleView setWidth(int width) {
        this.mWidth = width;
        return this;
    }
}
