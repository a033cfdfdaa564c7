/*
 * Builds a non-cancelable password change form: the saved platform account email sits above old,
 * new and confirm password fields and a next button. initView creates the layout in code during
 * onCreate, and refreshView throws it away and builds a fresh copy, clearing anything typed.
 * Tapping next hands the three input fields to NetWorkUtils.changePassword, which reports back
 * through a callback. On failure a toast is shown and the form stays open; on success the dialog
 * closes. The title back arrow and the back key both dismiss and then call onCancel on the
 * OTitleBackCallback, while a successful change only dismisses.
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

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.common.view.EditIconOrClearLayout;
import com.ixtano.tsdk.common.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.toast.SOToastUtil;

public class OChangePawDialog extends Dialog {

    /*界面参数*/
    private RelativeLayout mRootLayout;

    private Activity mActivity;
    /**
     * Notified through onCancel when the user backs out by the title arrow or the back key. It is
     * not called after a successful change.
     */
    private OTitleBackCallback mOTitleBackCallback;

    private LinearLayout contentLayout;


    public OChangePawDialog(Activity activity, OTitleBackCallback iTitleBackListener) {
        super(activity, SOCommonUtil.getRes4Sty(activity,"OSDKDialog"));
        mActivity=activity;
        mOTitleBackCallback=iTitleBackListener;
    }

    /*初始化*/
    private View initView() {
        // Stored so refreshView can clear it. Because it is only assigned here, refreshView must
        // not be called before onCreate has run.
        mRootLayout = new RelativeLayout(mActivity);

        contentLayout = new LinearLayout(mActivity);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_white_login"));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);
        RelativeLayout.LayoutParams parentParams;
        // The panel is sized from the shorter screen side. For example, 1080x1920 portrait gives
        // an 864 x 918 px panel, itemW 734 and a field height gameEdtH of 110.
        if (screenHeight > screenWidth) {
            //按屏幕较短的一边计算弹窗大小
            parentParams = new RelativeLayout.LayoutParams((int) ((screenWidth) * 0.8), (int) ((screenWidth) * 0.85));
        } else {
            parentParams = new RelativeLayout.LayoutParams((int) ((screenHeight) * 0.8), (int) ((screenHeight) * 0.85));
        }
        parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        int pWidth = parentParams.width;

        int itemW = (int) (pWidth * 0.85);
        int gameEdtH = (int) (pWidth * 0.8 * 0.16);

        //构建标题
        contentLayout.addView(new TitleView(mActivity).setWidth(pWidth)
                .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity,"o_menu_change_paw"))
                .setTitleBackListener(new OTitleBackCallback() {
            @Override
            public void onCancel() {
                dismiss();
                mOTitleBackCallback.onCancel();
            }
        }).build());

        int fiDp = SODensityUtil.fromPxWidth(mActivity,10);
        LinearLayout emailLayout = new LinearLayout(mActivity);
        emailLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams emailNP=new LinearLayout.LayoutParams(itemW,ViewGroup.LayoutParams.WRAP_CONTENT);
        emailNP.topMargin=fiDp;
        emailLayout.setLayoutParams(emailNP);

        TextView emailTv = new TextView(mActivity);
        emailTv.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"o_change_paw_email_hint"));
        emailTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity,18));
        emailTv.setTextColor(Color.parseColor("#9E9E9E"));
        LinearLayout.LayoutParams emailTvNP=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // In an Arabic locale the row reads right to left, so the label's gap moves to its left
        // side to stay between the label and the email value.
        if (HCUtils.isARLang(mActivity)){
            emailTvNP.leftMargin=fiDp;
        }else {
            emailTvNP.rightMargin=fiDp;
        }
        emailLayout.addView(emailTv,emailTvNP);

        TextView emailValue = new TextView(mActivity);
        // The email comes from the stored platform account. With no account saved, the value is
        // left blank.
        OPlatformKeepAccModel opModel=Utils.getInstance().getPlatformAccount();
        if (opModel !=null){
            emailValue.setText(opModel.getEmail());
        }
        emailValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity,18));
        emailValue.setTextColor(Color.parseColor("#000000"));
        emailLayout.addView(emailValue);

        contentLayout.addView(emailLayout);

        //旧密码
        EditIconOrClearLayout oldPawEdit = new EditIconOrClearLayout(mActivity);
        oldPawEdit.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams oldPawEditNP = new LinearLayout.LayoutParams(itemW, gameEdtH);
        oldPawEditNP.topMargin=SODensityUtil.fromPxWidth(mActivity,16);
        oldPawEdit.setLayoutParams(oldPawEditNP);
        oldPawEdit.setIsShowClear(true)
                .setHint(SOCommonUtil.getRes4LocaleStr(mActivity,"o_input_old_paw"))
                .setHeight(gameEdtH)
                .setShowPawMode(true)
                .build();
        contentLayout.addView(oldPawEdit);

        //新密码
        EditIconOrClearLayout newPawEdit = new EditIconOrClearLayout(mActivity);
        newPawEdit.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams newPawEditNP = new LinearLayout.LayoutParams(itemW, gameEdtH);
        newPawEditNP.topMargin=SODensityUtil.fromPxWidth(mActivity,14);
        newPawEdit.setLayoutParams(newPawEditNP);
        newPawEdit.setIsShowClear(true)
                .setHint(SOCommonUtil.getRes4LocaleStr(mActivity,"o_input_new_paw"))
                .setHeight(gameEdtH)
                .setShowPawMode(true)
                .build();
        contentLayout.addView(newPawEdit);

        //确认密码
        EditIconOrClearLayout confirmPawEdit = new EditIconOrClearLayout(mActivity);
        confirmPawEdit.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams confirmPawEditNP = new LinearLayout.LayoutParams(itemW, gameEdtH);
        confirmPawEditNP.topMargin= SODensityUtil.fromPxWidth(mActivity,14);
        confirmPawEdit.setLayoutParams(confirmPawEditNP);
        confirmPawEdit.setIsShowClear(true)
                .setHint(SOCommonUtil.getRes4LocaleStr(mActivity,"o_input_confirm_paw"))
                .setHeight(gameEdtH)
                .setShowPawMode(true)
                .build();
        contentLayout.addView(confirmPawEdit);

        //确认按钮
        TextView nextBt = new TextView(mActivity);
        nextBt.setGravity(Gravity.CENTER);
        nextBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity,24));
        nextBt.setTextColor(Color.parseColor("#FFFFFF"));
        nextBt.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"o_next"));
        int backRes=SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_but");
        nextBt.setBackground(Utils.getInstance().setRippleDrawable(mActivity,backRes));
        Utils.getInstance().setScaleLayout(nextBt);
        LinearLayout.LayoutParams nextBtNP = new LinearLayout.LayoutParams(itemW, gameEdtH);
        nextBtNP.topMargin=SODensityUtil.fromPxWidth(mActivity,20);
        nextBt.setLayoutParams(nextBtNP);
        nextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The EditTexts themselves are passed rather than their text, so changePassword
                // works with whatever is typed at the moment of the tap. The tapped view is passed
                // along as well.
                NetWorkUtils.getInstance().changePassword(mActivity,oldPawEdit.getEditText(),newPawEdit.getEditText(),confirmPawEdit.getEditText(),v,new ONetWorkCallBack(){

                    @Override
                    public void onFailure(String failureMsg) {
                        // On failure the form stays open with its input intact, so the user can
                        // correct it and tap again.
                        SOToastUtil.showShort(failureMsg);
                    }

                    @Override
                    public void onSuccess() {
                       // Success only dismisses the dialog; mOTitleBackCallback is not notified on
                       // this path.
                       dismiss();
                    }
                });

            }
        });
        contentLayout.addView(nextBt);

        mRootLayout.addView(contentLayout, parentParams);
        return mRootLayout;
    }

    @Override
    public void onBackPressed() {
        dismiss();
        mOTitleBackCallback.onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        setCancelable(false);
        this.getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity,"OSDK_dialog_animation"));
    }

    /**
     * Rebuilds the whole form: all views are removed and a new tree is set as the content. Typed
     * passwords are lost, and the email is read again from the stored account.
     */
    public void refreshView() {
        mRootLayout.removeAllViews();
        setContentView(initView());
    }

    @Override
    public void show() {
        try{
            // Failures while hiding the system UI or showing the dialog are only logged, so
            // callers cannot tell whether the dialog actually appeared.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        }catch (Exception e){
            Log.d("HCSDK >>>>","show OChangePawDialog"+e.getMessage());
        }

    }
}
