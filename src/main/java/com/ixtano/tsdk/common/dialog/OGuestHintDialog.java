/*
 * Builds its layout in code. initView makes a card sized from the shorter side of the screen,
 * stacks a title, a hint, a confirm button and a cancel button in it, and returns a new root.
 * onCreate installs that root and sets the window animation, and refreshView rebuilds it in place.
 * show applies the immersive flags to this dialog's own window before showing it.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.callback.ODialogCallBack;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * Hint shown before a new guest account is made. Confirm hands the button to onConfirm and leaves
 * the dialog open (a successful login dismisses every dialog); cancel and the back key dismiss it
 * and report onCancel.
 */
public class OGuestHintDialog extends Dialog {

    private Activity mActivity;
    private ODialogCallBack mODialogCallBack;

    /*界面参数*/
    private RelativeLayout mRootLayout;

    public OGuestHintDialog(Activity activity, ODialogCallBack dialogCallBack) {
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKBgDialog"));
        // The activity is kept because every initView call builds views and resolves resources
        // with it.
        this.mActivity = activity;
        this.mODialogCallBack = dialogCallBack;
    }

    /*初始化*/
    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        // The root is clickable, so taps on the area around the card are consumed by the root.
        mRootLayout.setClickable(true);

        LinearLayout contentLayout = new LinearLayout(mActivity);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        //按屏幕较短的一边计算弹窗大小
        int shortSide = Math.min(SODensityUtil.getScreenWidth(mActivity), SODensityUtil.getScreenHeight(mActivity));
        // Example: on a 1080 x 2340 screen the short side is 1080, which gives a card 864 wide and
        // 918 tall.
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams((int) (shortSide * 0.8), (int) (shortSide * 0.85));
        parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        int pWidth = parentParams.width;
        int pHeight = parentParams.height;
        // From that card, itemW = 864 * 0.85 = 734 and gameEdtH = 864 * 0.8 * 0.16 = 110.59, which
        // is truncated to 110.
        int itemW = (int) (pWidth * 0.85);
        int gameEdtH = (int) (pWidth * 0.8 * 0.16);

        TextView title = new TextView(mActivity);
        title.setGravity(Gravity.CENTER);
        title.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_prompt"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        title.setTextColor(Color.parseColor("#000000"));
        // The title row is a fifth of the card width, which is 172 px in the example.
        contentLayout.addView(title, new LinearLayout.LayoutParams(itemW, pWidth / 5));

        TextView hint = new TextView(mActivity);
        hint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_guest_bind_hint"));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 22));
        hint.setTextColor(Color.parseColor("#000000"));
        // The hint takes the leftover height, which pushes the buttons to the bottom of the card.
        LinearLayout.LayoutParams hintNP = new LinearLayout.LayoutParams(itemW, 0, 1);
        // In the example, the gap above the hint is 918 / 18 = 51 px.
        hintNP.topMargin = pHeight / 18;
        contentLayout.addView(hint, hintNP);

        //确认：游客登录
        TextView confirmBtn = new TextView(mActivity);
        confirmBtn.setGravity(Gravity.CENTER);
        confirmBtn.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_new_guest_login"));
        confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 22));
        confirmBtn.setTextColor(Color.parseColor("#FFFFFF"));
        confirmBtn.setBackground(Utils.getInstance().setRippleDrawable(mActivity,
                SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but")));
        Utils.getInstance().setScaleLayout(confirmBtn);
        contentLayout.addView(confirmBtn, new LinearLayout.LayoutParams(itemW, gameEdtH));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback must not be null, or this click throws.
                mODialogCallBack.onConfirm(v);
            }
        });

        //取消
        TextView cancelBtn = new TextView(mActivity);
        cancelBtn.setGravity(Gravity.CENTER);
        cancelBtn.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_cancel"));
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        cancelBtn.setTextColor(Color.parseColor("#5F87F6"));
        // The cancel row is 1.5 times the button height (165 px in the example), with 918 / 30 =
        // 30 px of margin below it.
        LinearLayout.LayoutParams cancelNP = new LinearLayout.LayoutParams(itemW, (int) (1.5 * gameEdtH));
        cancelNP.bottomMargin = pHeight / 30;
        contentLayout.addView(cancelBtn, cancelNP);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button goes through onBackPressed, so the button and the back key
                // share one dismiss-then-report path.
                onBackPressed();
            }
        });

        mRootLayout.addView(contentLayout, parentParams);
        return mRootLayout;
    }

    @Override
    public void onBackPressed() {
        // Dismiss runs before onCancel, so any dialog the callback shows appears after this one is
        // closed.
        dismiss();
        mODialogCallBack.onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Not being cancelable blocks the default back and outside-touch cancel. The back key
        // still closes this dialog, because the override above dismisses it directly.
        setCancelable(false);
        this.getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    /**
     * Rebuilds the content, e.g. after a language switch. Only usable after onCreate.
     */
    public void refreshView() {
        // initView creates a fresh root and recomputes sizes from the current screen, so a rebuild
        // after rotation resizes the card.
        mRootLayout.removeAllViews();
        setContentView(initView());
    }

    @Override
    public void show() {
        try {
            // The flags are set before super.show so the dialog's own window opens immersive. Any
            // exception from show is logged and swallowed, so the caller is never crashed.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OGuestHintDialog" + e.getMessage());
        }
    }
}
