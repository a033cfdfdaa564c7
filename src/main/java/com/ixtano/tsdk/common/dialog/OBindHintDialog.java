/*
 * Shows a fixed-size, non-cancelable prompt that displays the current user's openid and asks the
 * user to bind the account, with a bind button and a secondary link. initView builds the views in
 * code when onCreate runs, which happens on the first show. refresh can only update the UID and
 * hint text after those views exist. Both actions dismiss the dialog and then report the choice
 * through the OBindCallBack given to the constructor: onBind for the button and onJump for the
 * link. show hides the system UI before displaying and logs, rather than throws, any failure.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.callback.OBindCallBack;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

public class OBindHintDialog extends Dialog {


    /**
     * Activity used as the dialog's context and for every resource lookup and view constructor in
     * initView and refresh.
     */
    private  Activity mActivity;
    /**
     * Receives onBind or onJump. Both click handlers use it without a null check, so it must be
     * non-null by the time the user taps.
     */
    private  OBindCallBack mOBindCallBack;

    /*界面参数*/
    private TextView mGuestAcc;
    /**
     * Both text views stay null until initView runs, which is why refresh checks them before use.
     */
    private TextView mHint;


    public OBindHintDialog(@NonNull Activity context, OBindCallBack iBindHintClickListener) {
        // The theme is the style resource named OSDKBgDialog, looked up through SOCommonUtil.
        super(context, SOCommonUtil.getRes4Sty(context,"OSDKBgDialog"));
        this.mActivity=context;
        this.mOBindCallBack=iBindHintClickListener;
    }

    /*初始化*/
    private View initView() {

        //总的父布局
        RelativeLayout parent = new RelativeLayout(mActivity);
        // Clickable so that touches on the area around the centred panel are consumed by the root
        // view.
        parent.setClickable(true);
        RelativeLayout.LayoutParams parentParams;

        LinearLayout mContentLayout = new LinearLayout(mActivity);
        mContentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mContentLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_white_login"));
        mContentLayout.setOrientation(LinearLayout.VERTICAL);

        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);

        // The panel is sized from the shorter screen side so it fits in either orientation: a
        // 1080x1920 portrait screen and a 1920x1080 landscape screen both give a panel 864 wide by
        // 918 high.
        if (screenHeight > screenWidth) {
            //按屏幕较短的一边计算弹窗大小
            parentParams = new RelativeLayout.LayoutParams((int) ((screenWidth) * 0.8), (int) ((screenWidth) * 0.85));
        } else {
            parentParams = new RelativeLayout.LayoutParams((int) ((screenHeight) * 0.8), (int) ((screenHeight) * 0.85));
        }
        parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        int pWidth = parentParams.width;
        int pHeight = parentParams.height;
        // Child sizes come from the panel width. With pWidth 864, itemW is 734 and gameEdtH, the
        // button height, is 110 (864 * 0.8 * 0.16 = 110.6, truncated).
        int itemW = (int) (pWidth * 0.85);
        int gameEdtH = (int) (pWidth * 0.8 * 0.16);
        TextView title = new TextView(mActivity);
        title.setIncludeFontPadding(false);
        title.setGravity(Gravity.CENTER);
        title.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"hc_prompt"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity,24));
        title.setTextColor(Color.parseColor("#000000"));
        // The title row is a fifth of the panel width tall, 172 px for an 864 px panel.
        LinearLayout.LayoutParams titleNP = new LinearLayout.LayoutParams(itemW, pWidth / 5);
        mContentLayout.addView(title, titleNP);

        LinearLayout uidLayout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams uidLayoutNP = new LinearLayout.LayoutParams(itemW, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentLayout.addView(uidLayout,uidLayoutNP);
        TextView uidTv = new TextView(mActivity);
        uidTv.setIncludeFontPadding(false);
        uidTv.setText("UID: ");
        uidTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity,20));
        uidTv.setTextColor(Color.parseColor("#999999"));
        uidLayout.addView(uidTv);

        mGuestAcc = new TextView(mActivity);
        mGuestAcc.setIncludeFontPadding(false);
        // With no user model available, the UID value is simply left empty.
        UserModel model=HCUtils.getUserModel();
        if (model!=null){
            mGuestAcc.setText(model.getOpenid());
        }
        mGuestAcc.setTextSize(TypedValue.COMPLEX_UNIT_PX,SODensityUtil.fromPxWidth(mActivity,20));
        mGuestAcc.setTextColor(Color.parseColor("#000000"));
        LinearLayout.LayoutParams mGuestAccNP=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mGuestAccNP.leftMargin= SODensityUtil.fromPxWidth(mActivity,4);
        uidLayout.addView(mGuestAcc,mGuestAccNP);

        mHint = new TextView(mActivity);
        mHint.setIncludeFontPadding(false);
        // Guest accounts get the guest bind text. Any other account type, or no user model at all,
        // falls back to the email bind text. refresh repeats this same choice.
        if (HCUtils.getUserModel()!=null&&HCUtils.getUserModel().getAccount_type().equals("guest")) {
            mHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"o_guest_bind_hint"));
        } else {
            mHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"o_email_bind_hint"));
        }
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity,22));
        mHint.setTextColor(Color.parseColor("#000000"));
        // Zero height with weight 1 makes the hint take all vertical space left over in the
        // fixed-height panel, which pushes the button and link to the bottom. The top margin is
        // 918 / 18 = 51 px for a 918 px panel.
        LinearLayout.LayoutParams mHintNP = new LinearLayout.LayoutParams(itemW, 0);
        mHintNP.weight = 1;
        mHintNP.topMargin = pHeight / 18;
        mContentLayout.addView(mHint, mHintNP);


        TextView bindBtn = new TextView(mActivity);
        bindBtn.setGravity(Gravity.CENTER);
        bindBtn.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"o_guest_bind"));
        bindBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity,22));
        bindBtn.setTextColor(Color.parseColor("#FFFFFF"));
        int bindBtnBgRes = SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_but");
        bindBtn.setBackground(Utils.getInstance().setRippleDrawable(mActivity,bindBtnBgRes));
        Utils.getInstance().setScaleLayout(bindBtn);
        LinearLayout.LayoutParams bindBtnNP = new LinearLayout.LayoutParams(itemW, gameEdtH);
        mContentLayout.addView(bindBtn, bindBtnNP);

        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then notifies, so the callback runs with this dialog already
                // closing. The link handler below follows the same order.
                OBindHintDialog.this.dismiss();
                OBindHintDialog.this.mOBindCallBack.onBind();
            }
        });

        LinearLayout mGuestMenuJumpLayout = new LinearLayout(mActivity);
        mGuestMenuJumpLayout.setGravity(Gravity.CENTER);
        // The link row is 80% of the item width and 1.5 button heights tall, 587 by 165 px for an
        // 864 px panel. Its bottom margin is a thirtieth of the panel height.
        LinearLayout.LayoutParams mGuestMenuJumpLayoutNP = new LinearLayout.LayoutParams((int) (itemW * 0.8), (int) (1.5 * gameEdtH));
        mGuestMenuJumpLayoutNP.bottomMargin = pHeight / 30;
        mContentLayout.addView(mGuestMenuJumpLayout, mGuestMenuJumpLayoutNP);

        TextView mGuestMenuJump = new TextView(mActivity);
        mGuestMenuJump.setIncludeFontPadding(false);
        mGuestMenuJump.setGravity(Gravity.CENTER);
        mGuestMenuJump.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"o_guest_menu_jump"));
        mGuestMenuJump.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity,20));
        mGuestMenuJump.setTextColor(Color.parseColor("#5F87F6"));
        // Zero width with weight 1 lets the only child fill the row, so the whole row area is
        // tappable.
        LinearLayout.LayoutParams mGuestMenuJumpNP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        mGuestMenuJumpNP.weight = 1;
        mGuestMenuJumpLayout.addView(mGuestMenuJump, mGuestMenuJumpNP);

        mGuestMenuJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OBindHintDialog.this.dismiss();
                OBindHintDialog.this.mOBindCallBack.onJump();
            }
        });

        parent.addView(mContentLayout, parentParams);
        return parent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Non-cancelable, so the back key and outside touches do nothing. The bind button and the
        // link are the only ways to close it.
        setCancelable(false);
        this.getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity,"OSDK_dialog_animation"));
    }

    /**
     * Updates the existing views in place without rebuilding them. Before the first show it
     * changes nothing, because the views have not been created yet.
     */
    public void refresh() {
        if (mGuestAcc != null) {
            UserModel model=HCUtils.getUserModel();
            if (model!=null) {
                mGuestAcc.setText(model.getOpenid());
            }
        }
        if (mHint != null) {
            if (HCUtils.getUserModel()!=null&&HCUtils.getUserModel().getAccount_type().equals("guest")) {
                mHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"o_guest_bind_hint"));
            } else {
                mHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"o_email_bind_hint"));
            }
        }
    }

    @Override
    public void show() {
        try{
            // System UI is hidden before super.show(). An exception from either call is logged and
            // swallowed, so the caller gets no signal that the dialog failed to appear.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        }catch (Exception e){
            Log.d("HCSDK >>>>","show OGuestBindHintDialog"+e.getMessage());
        }

    }
}
