/*
 * Shows an account panel as a dialog: a centered card with a close icon, a title, the user's
 * openid and account type, and a two-column grid of menu actions built from the current user and
 * config models. initView builds the whole view tree; onCreate runs it first and refreshView runs
 * it again. Each run refills the shared menuModels list, which both the grid adapter and the item
 * click listener read. Menu taps either hand off to another dialog, which reopens this one through
 * an OTitleBackCallback on cancel, or open customer service, or post a logout message to the
 * shared handler. Red-dot state lives in OFloatMenuManager's message type list under keys made of
 * the openid plus the event name, and hideRedDot clears it.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.adapter.OUserCenterMenuAdapter;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.model.OUserCenterMenuModel;
import com.ixtano.tsdk.common.utils.CMDialogUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户中心弹框（海外）
 */
public class OUserCenterDialog extends Dialog {
    /**
     * The activity passed in, used as the context for every view, resource lookup and child dialog
     * this class creates.
     */
    private Activity mActivity;

    /**
     * 用户中心菜单事件：登出
     */
    public static final String LOGOUT = "logout";
    /**
     * 用户中心菜单事件：客服
     */
    public static final String SERVICE = "service";
    /**
     * 用户中心菜单事件：账户升级
     */
    public static final String UPGRADE_ACC = "upgrade_acc";
    /**
     * 用户中心菜单事件：off url（打开 OOffAccDialog）
     */
    public static final String OFFACC = "offurl";
    /**
     * 用户中心菜单事件：修改密码
     */
    public static final String CHANGE_PAW = "change_paw";

    /**
     * This dialog's own menu. Each build clears and refills it, and the grid click listener reads
     * from it by position.
     */
    private List<OUserCenterMenuModel> menuModels = new ArrayList();
    /**
     * Created anew on every initView run over the menuModels list; hideRedDot asks it to redraw
     * after clearing a red-dot key.
     */
    private OUserCenterMenuAdapter mUserCenterMenuAdapter;
    private RelativeLayout mRootLayout;
    /**
     * Reassigned on each build together with mAccType, and filled from the user model near the end
     * of the header section.
     */
    private TextView mUid;
    private TextView mAccType;

    /**
     * The dialog theme is resolved by name from the style resource OSDKDialog through
     * SOCommonUtil.
     */
    public OUserCenterDialog(Activity pActivity) {
        super(pActivity, SOCommonUtil.getRes4Sty(pActivity, "OSDKDialog"));
        mActivity = pActivity;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Back still closes the dialog, because onBackPressed below calls dismiss directly instead
        // of relying on cancel.
        setCancelable(false);//该弹框不能取消
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    /**
     * 获取用户中心菜单列表
     * <br>
     * 邮箱账户：新增修改密码菜单；google/line/facebook 账户未绑定邮箱、游客账户未升级时：新增账号升级菜单
     * <br>
     * 之后新增客服菜单，Config接口的show_off_url为1时新增off url菜单，最后新增登出菜单
     */
    private List<OUserCenterMenuModel> getUserCenterMenu() {
        // Clearing first matters because the same list instance is refilled on every build and
        // handed to the new adapter; without it, entries would pile up across refreshView calls.
        menuModels.clear();
        UserModel mUserModel = HCUtils.getUserModel();
        if (mUserModel != null) {
            String type = mUserModel.getAccount_type();
            // Only email, google, line, facebook and guest add an entry here. Any other type, such
            // as huawei, which initView still labels, gets only the common entries below. Example:
            // a guest with guest_has_upgrade 0 and show_off_url 1 gets upgrade, service, off url
            // and logout, in that order.
            switch (type) {
                case "email":
                    menuModels.add(new OUserCenterMenuModel(
                            SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_change_paw"),
                            SOCommonUtil.getRes4Mip(mActivity, "o_icon_change_paw"),
                            CHANGE_PAW));
                    break;
                case "google":
                case "line":
                case "facebook":
                    // The upgrade entry appears only when the bind config is present and has_bind
                    // is exactly 0; a null config hides it.
                    if (HCUtils.getUserModel().getBind_email_config() != null &&
                            HCUtils.getUserModel().getBind_email_config().getHas_bind() == 0) {
                        menuModels.add(new OUserCenterMenuModel(
                                SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_acc_upgrade"),
                                SOCommonUtil.getRes4Mip(mActivity, "o_icon_acc_upgrade"),
                                UPGRADE_ACC));
                    }
                    break;
                case "guest":
                    if (HCUtils.getUserModel().getGuest_config() != null &&
                            HCUtils.getUserModel().getGuest_config().getGuest_has_upgrade() == 0) {
                        menuModels.add(new OUserCenterMenuModel(
                                SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_acc_upgrade"),
                                SOCommonUtil.getRes4Mip(mActivity, "o_icon_acc_upgrade"),
                                UPGRADE_ACC));
                    }
                    break;
            }
        }
        menuModels.add(new OUserCenterMenuModel(
                SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_service"),
                SOCommonUtil.getRes4Mip(mActivity, "o_icon_service"),
                SERVICE));

        if (HCUtils.getConfigModel() != null && HCUtils.getConfigModel().getShow_off_url() == 1) {
            menuModels.add(new OUserCenterMenuModel(
                    SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_off_url"),
                    SOCommonUtil.getRes4Mip(mActivity, "o_icon_off_url"),
                    OFFACC));
        }
        menuModels.add(new OUserCenterMenuModel(
                SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_logout"),
                SOCommonUtil.getRes4Mip(mActivity, "o_icon_logout"),
                LOGOUT));

        return menuModels;
    }

    /**
     * Rebuilds the whole content so the header and menu reflect the current user and config
     * models. The old tree is emptied, and a fresh root replaces it along with mUid, mAccType and
     * the adapter.
     */
    public void refreshView() {
        mRootLayout.removeAllViews();
        setContentView(initView());
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);
        LinearLayout mContentLayout = new LinearLayout(mActivity);
        mContentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mContentLayout.setBackgroundResource(
                SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        // Raw screen size; the branches below size the card from the shorter side. Example: a
        // 1080x2340 portrait screen gives a card 864 wide and 918 high. A 2340x1080 landscape
        // screen gives the same 864x918, since each branch takes 0.8 of the shorter side for width
        // and 0.85 for height.
        int mDialogHeigh = SODensityUtil.getScreenHeight(mActivity);
        int mDialogWidth = SODensityUtil.getScreenWidth(mActivity);
        RelativeLayout.LayoutParams mContentLayoutParams;
        if (mDialogHeigh > mDialogWidth) {//竖屏
            // Height is computed before width is overwritten, because both come from the original
            // width; swapping these two lines would base the height on the already shrunk width.
            mDialogHeigh = (int) (mDialogWidth * (0.85));
            mDialogWidth = (int) (mDialogWidth * (0.8));

            mContentLayoutParams = new RelativeLayout.LayoutParams(
                    mDialogWidth,
                    mDialogHeigh);
        } else {//横屏
            // Here width is computed first, because both values derive from the original height,
            // which the next line overwrites.
            mDialogWidth = (int) (mDialogHeigh * (0.8));
            mDialogHeigh = (int) (mDialogHeigh * (0.85));

            mContentLayoutParams = new RelativeLayout.LayoutParams(
                    mDialogWidth,
                    mDialogHeigh);
        }
        mContentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Inner rows use 90% of the card width. Example: 864 gives 777, since the int cast
        // truncates 777.6.
        int mContentWidth = (int) (mDialogWidth * 0.9);

        RelativeLayout mTitleLayout = new RelativeLayout(mActivity);
        mTitleLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                mContentWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView mCloseTitle = new ImageView(mActivity);
        mCloseTitle.setBackgroundResource(SOCommonUtil.getRes4Mip(mActivity, "o_icon_close"));
        RelativeLayout.LayoutParams mCLPar = new RelativeLayout.LayoutParams(
                SODensityUtil.fromPxWidth(mActivity, 36),
                SODensityUtil.fromPxWidth(mActivity, 36));
        mCLPar.topMargin = SODensityUtil.fromPxWidth(mActivity, 20);
        // For Arabic, the close icon moves to the left edge and the icon itself is forced to
        // left-to-right layout direction.
        if(HCUtils.isARLang(mActivity)){
            mCloseTitle.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            mCLPar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }else{
            mCLPar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        mCloseTitle.setLayoutParams(mCLPar);
        mCloseTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick( View pView ) {
                // Closing goes through dismiss, so no OTitleBackCallback runs here; only the child
                // dialogs' cancel paths reopen this one.
                dismiss();
            }
        });
        mTitleLayout.addView(mCloseTitle);

        TextView mTitle = new TextView(mActivity);
        mTitle.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_user_center"));
        mTitle.setTextColor(Color.parseColor("#000000"));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        mTitle.setPadding(0, SODensityUtil.fromPxWidth(mActivity, 30), 0, 0);
        RelativeLayout.LayoutParams mTLPar = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTLPar.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitle.setLayoutParams(mTLPar);
        mTitleLayout.addView(mTitle);

        mContentLayout.addView(mTitleLayout);

        LinearLayout mUidLayout = new LinearLayout(mActivity);
        mUidLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams mULPar = new LinearLayout.LayoutParams(
                mContentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The uid row sits one eleventh of the card height below the title. Example: 918 / 11
        // gives 83 by integer division.
        mULPar.topMargin = mDialogHeigh / 11;
        mUidLayout.setLayoutParams(mULPar);

        TextView mUidHint = new TextView(mActivity);
        mUidHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_uid_hint"));
        mUidHint.setTextColor(Color.parseColor("#999999"));
        mUidHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        LinearLayout.LayoutParams mUHLPar = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10-unit gap between label and value goes in the left margin when HCUtils.isARLang is
        // true and in the right margin otherwise; the account type row repeats this rule.
        if(HCUtils.isARLang(mActivity)){
            mUHLPar.leftMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        }else{
            mUHLPar.rightMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        }
        mUidLayout.addView(mUidHint, mUHLPar);

        mUid = new TextView(mActivity);
        mUid.setTextColor(Color.parseColor("#000000"));
        mUid.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        mUidLayout.addView(mUid);

        mContentLayout.addView(mUidLayout);

        LinearLayout mAccTypeLayout = new LinearLayout(mActivity);
        mAccTypeLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams mATLPar = new LinearLayout.LayoutParams(
                mContentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mATLPar.topMargin = SODensityUtil.fromPxWidth(mActivity, 6);
        mAccTypeLayout.setLayoutParams(mATLPar);

        TextView mAccTypeHint = new TextView(mActivity);
        mAccTypeHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_acc_type_hint"));
        mAccTypeHint.setTextColor(Color.parseColor("#999999"));
        mAccTypeHint.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                SODensityUtil.fromPxWidth(mActivity, 20));
        LinearLayout.LayoutParams mATHLPar = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if(HCUtils.isARLang(mActivity)){
            mATHLPar.leftMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        }else{
            mATHLPar.rightMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        }
        mAccTypeLayout.addView(mAccTypeHint, mATHLPar);

        mAccType = new TextView(mActivity);
        mAccType.setTextColor(Color.parseColor("#000000"));
        mAccType.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        mAccTypeLayout.addView(mAccType);

        mContentLayout.addView(mAccTypeLayout);

        UserModel mUserModel = HCUtils.getUserModel();
        if (mUserModel != null) {
            // The openid is made selectable so the user can copy it from the panel.
            mUid.setText(mUserModel.getOpenid());
            mUid.setTextIsSelectable(true);
            String type = mUserModel.getAccount_type();
            // Google, HUAWEI, Line and Facebook are shown as fixed brand names, while guest and
            // email use localized strings; any other type leaves the value text empty.
            switch (type) {
                case "guest":
                    mAccType.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_guest"));
                    break;
                case "email":
                    mAccType.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_email"));
                    break;
                case "google":
                    mAccType.setText("Google");
                    break;
                case "huawei":
                    mAccType.setText("HUAWEI");
                    break;
                case "line":
                    mAccType.setText("Line");
                    break;
                case "facebook":
                    mAccType.setText("Facebook");
                    break;
            }
        }

        GridView mGv = new GridView(mActivity);
        LinearLayout.LayoutParams mGVPar = new LinearLayout.LayoutParams(
                mContentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mGVPar.topMargin = SODensityUtil.fromPxWidth(mActivity, 20);
        mGv.setLayoutParams(mGVPar);
        mGv.setHorizontalSpacing(SODensityUtil.fromPxWidth(mActivity, 14));
        mGv.setVerticalSpacing(SODensityUtil.fromPxWidth(mActivity, 14));
        mGv.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去除选中状态下的颜色
        mGv.setNumColumns(2);
        // getUserCenterMenu returns menuModels itself, so the adapter and the click listener below
        // see the same list and their positions line up.
        mUserCenterMenuAdapter = new OUserCenterMenuAdapter(mActivity, getUserCenterMenu());
        mGv.setAdapter(mUserCenterMenuAdapter);
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Guards against a position beyond the list, which a rebuild can shrink.
                if (position < menuModels.size()) {
                    // Dispatches on the event string of the tapped entry, not on its position, so
                    // the grid order set in getUserCenterMenu can change without touching this
                    // switch.
                    switch (menuModels.get(position).getEvent()) {
                        case CHANGE_PAW:
                            hideRedDot(CHANGE_PAW);
                            dismiss();
                            // The password dialog is a single instance kept in
                            // CMDialogUtils.mOChangePawDialog. It is built with its cancel
                            // callback only on first use, and later taps just refresh its view, so
                            // the callback keeps reopening the OUserCenterDialog instance that
                            // first created it.
                            if(CMDialogUtils.mOChangePawDialog==null){
                                CMDialogUtils.mOChangePawDialog = new OChangePawDialog(mActivity, new OTitleBackCallback() {

                                    @Override
                                    public void onCancel() {
                                        OUserCenterDialog.this.show();
                                    }
                                });
                            }else{
                                CMDialogUtils.mOChangePawDialog.refreshView();
                            }
                            CMDialogUtils.mOChangePawDialog.show();
                            break;
                        case SERVICE:
                            // The red_dot flag is read before hideRedDot below removes the key, so
                            // it reports whether the service dot was showing when the user tapped.
                            // This dialog stays open in this case.
                            HashMap<String, String> params = new HashMap<>();
                            if (OFloatMenuManager.getInstance().getMessageTypeList().
                                    contains(HCUtils.getUserModel().getOpenid() + SERVICE)) {
                                params.put("red_dot", "1");
                            }
                            HCUtils.customerService(mActivity, params);
                            hideRedDot(SERVICE);
                            break;
                        case UPGRADE_ACC:
                            hideRedDot(UPGRADE_ACC);
                            dismiss();
                            // This dialog is hidden while the upgrade dialog is up and reopened
                            // from its cancel callback; a fresh callback is made on every tap.
                            CMDialogUtils.getInstance().showAccUpgradeDialog(mActivity, true, new OTitleBackCallback() {

                                @Override
                                public void onCancel() {
                                    OUserCenterDialog.this.show();
                                }
                            });
                            break;
                        case OFFACC:
                            // The off url dialog opens on top without dismissing this one, and no
                            // red dot is cleared for it.
                            new OOffAccDialog(mActivity).show();
                            break;
                        case LOGOUT:
                            // Dismiss first, then post CMHandler.LOGOUT to the shared handler. The
                            // message is queued, so the logout handling runs later on the
                            // handler's looper, after this click returns.
                            dismiss();
                            // 通知处理登出
                            Utils.getHandler().sendEmptyMessage(CMHandler.LOGOUT);
                            break;
                    }
                }
            }
        });

        mContentLayout.addView(mGv);

        mRootLayout.addView(mContentLayout, mContentLayoutParams);
        return mRootLayout;
    }

    private void hideRedDot(String pMessageType){
        // The key joins the openid and the event. Example: openid 1001 and SERVICE give
        // 1001service. The adapter redraws only when a key was actually removed, but the floating
        // menu's own red dot is refreshed whenever its view exists.
        String messageTypeKey = HCUtils.getUserModel().getOpenid() + pMessageType;
        if (OFloatMenuManager.getInstance().getMessageTypeList().contains(messageTypeKey)) {
            OFloatMenuManager.getInstance().getMessageTypeList().remove(messageTypeKey);
            mUserCenterMenuAdapter.notifyDataSetChanged();
        }
        if(OFloatMenuManager.getInstance().getMenuView() != null){
            OFloatMenuManager.getInstance().getMenuView().refreshRedDot();
        }
    }

    @Override
    public void show() {
        try {
            // System UI hiding is applied to this dialog before it is shown. Any exception from
            // either step is logged and dropped, so a failed show leaves the dialog hidden and the
            // caller never learns of it.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OUserCenterDialog" + e.getMessage());
        }

    }

    @Override
    public void onBackPressed() {
        dismiss();
    }
}
