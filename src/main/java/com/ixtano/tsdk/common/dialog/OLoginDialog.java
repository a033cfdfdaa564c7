/*
 * Builds and runs a login chooser dialog entirely in code, with no XML layout. initView assembles
 * a root RelativeLayout holding a main panel and, optionally, a second panel. The main panel has a
 * title, up to three login buttons, an optional "more" button and a customer service link; the
 * second panel lists the remaining login methods. The two panels swap visibility and share the
 * same size and centering. runInitSeqLogin decides which enabled methods go on which panel,
 * getMenuLayout builds each button row, and every button click reports its method name to the
 * OLoginCallBack. Four invisible corner views count taps in the Utils singleton and fire a
 * "developer" callback once every corner has been tapped twice.
 */
package com.ixtano.tsdk.common.dialog;

import static com.ixtano.util.common.SOCommonUtil.getRes4Dra;
import static com.ixtano.util.common.SOCommonUtil.getRes4LocaleStr;
import static com.ixtano.util.common.SOCommonUtil.getRes4Mip;
import static com.ixtano.util.common.SOCommonUtil.getRes4Sty;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.callback.OLoginCallBack;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.utils.CMDialogUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.common.view.TitleView;
import com.ixtano.util.device.SODensityUtil;

import java.util.List;

public class OLoginDialog extends Dialog {

    /**
     * Used for every view, resource lookup and density conversion, and passed to the Dialog super
     * constructor.
     */
    private Activity mActivity;
    /**
     * Receives each button click as onAbroadLogin(name, view); it is never null-checked, so clicks
     * rely on it having been supplied.
     */
    private OLoginCallBack mLoginCallBack;
    /**
     * Root view built by initView; refreshView clears it directly, so refreshView must not be
     * called before onCreate.
     */
    private RelativeLayout mRootLayout;
    /**
     * Main panel holding the first three enabled methods; onBackPressed makes it visible without a
     * null check, so it must exist by then.
     */
    private LinearLayout mLayout;
    /**
     * Second panel; stays null when isMoreLogin() was false at build time, hence the null checks
     * wherever it is touched.
     */
    private LinearLayout mMoreLayout;
    /**
     * Panel size in pixels, set by initView from the shorter screen side before any button is
     * built, since getMenuLayout scales every button from these values.
     */
    private int layoutWidth;
    private int layoutHeight;

    /**
     * Resolves the "OSDKDialog" style by name through getRes4Sty; no views are built here, they
     * are created in onCreate.
     */
    public OLoginDialog(@NonNull Activity context, OLoginCallBack mCallBack) {
        super(context, getRes4Sty(context, "OSDKDialog"));
        this.mActivity = context;
        this.mLoginCallBack = mCallBack;
    }

    /**
     * Makes an empty 100dp square view used only as a tap target, with type choosing its corner of
     * the root RelativeLayout. A view with no rules sits at the top-left, so each case only adds
     * the rules for the edges that differ.
     */
    private View getDevMenuLayout(int type) {
        View mv = new View(mActivity);

        RelativeLayout.LayoutParams mLayParams = new RelativeLayout.LayoutParams(SODensityUtil.dip2px(mActivity, 100), SODensityUtil.dip2px(mActivity, 100));

        // 0 is the top start corner, 1 top right, 2 bottom, 3 bottom right; any other value leaves
        // the default top-left position.
        switch (type) {
            case 1:
                mLayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 2:
                mLayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 3:
                mLayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mLayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 0:
                mLayParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;
        }
        mv.setLayoutParams(mLayParams);

        return mv;
    }

    /**
     * Builds one login button: an outer RelativeLayout 19% of 80% panel width tall, with a ripple
     * button 16% tall aligned to its bottom, leaving a strip at the top where a last-login badge
     * can overlap. menuType is compared with the last used login method to decide the badge.
     * Example: width 800 gives menuWidth 640, outer height 121, button height 102 and an icon 42
     * pixels square.
     */
    private RelativeLayout getMenuLayout(int width, int height, int mBackgroundRes, int mIconRes, int textColor, String title, String menuType) {

        int menuWidth = (int) (width * 0.8);

        RelativeLayout menuLayout = new RelativeLayout(mActivity);
        // The topMargin of height/40 spaces the buttons vertically; a panel height of 918 gives 22
        // pixels.
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(menuWidth, (int) (menuWidth * 0.19));
        menuParams.topMargin = (height/40);
        menuLayout.setLayoutParams(menuParams);
        Utils.getInstance().setScaleLayout(menuLayout);

        LinearLayout lLayout = new LinearLayout(mActivity);

        lLayout.setBackground(Utils.getInstance().setRippleDrawable(mActivity, mBackgroundRes));
        lLayout.setOrientation(LinearLayout.HORIZONTAL);
        lLayout.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams butParams = new RelativeLayout.LayoutParams(menuWidth, (int) (menuWidth * 0.16));
        butParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lLayout.setLayoutParams(butParams);

        ImageView icon = new ImageView(mActivity);

        // Icon side is the button height divided by 2.4, read back from the params just set on
        // lLayout.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) (lLayout.getLayoutParams().height / 2.4), (int) (lLayout.getLayoutParams().height / 2.4));
        icon.setBackgroundResource(mIconRes);

        // For Arabic the gap between icon and label goes on the icon's left side, otherwise on its
        // right.
        if (HCUtils.isARLang(mActivity)){
            iconParams.leftMargin = SODensityUtil.fromPxWidth(mActivity, 10);

        }else {
            iconParams.rightMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        }

        TextView mName = new TextView(mActivity);
        mName.setText(title);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        mName.setTextColor(textColor);
        mName.setGravity(Gravity.CENTER);

        lLayout.addView(icon, iconParams);
        lLayout.addView(mName);

        menuLayout.addView(lLayout);

        // Only the button whose menuType equals the stored last login method gets the badge; an
        // empty or null stored value shows none.
        String method = Utils.getInstance().getLastTimeLoginAccount();
        if (!TextUtils.isEmpty(method) && method.equals(menuType)) {

            TextView lastTimeLogin = new TextView(mActivity);
            lastTimeLogin.setGravity(Gravity.CENTER);
            lastTimeLogin.setText(getRes4LocaleStr(mActivity, "o_login_history"));
            lastTimeLogin.setTextColor(Color.parseColor("#FFFFFF"));
            lastTimeLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 14));


            lastTimeLogin.setBackgroundResource(getRes4Dra(mActivity, "o_bg_last_time"));
            lastTimeLogin.setPadding(SODensityUtil.fromPxWidth(mActivity, 16), SODensityUtil.fromPxWidth(mActivity, 2), SODensityUtil.fromPxWidth(mActivity, 16), SODensityUtil.fromPxWidth(mActivity, 2));
            RelativeLayout.LayoutParams lastTimeLoginParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // For Arabic the badge moves to the left edge with its text forced left-to-right;
            // otherwise it sits at the right edge. It has no vertical rule, so it stays at the top
            // of menuLayout, above the bottom-aligned button.
            if (HCUtils.isARLang(mActivity)){
                lastTimeLogin.setTextDirection(View.TEXT_DIRECTION_LTR);

                lastTimeLoginParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lastTimeLoginParams.leftMargin = SODensityUtil.fromPxWidth(mActivity, 20);
            }else {
                lastTimeLoginParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lastTimeLoginParams.rightMargin = SODensityUtil.fromPxWidth(mActivity, 20);
            }
            lastTimeLogin.setLayoutParams(lastTimeLoginParams);

            menuLayout.addView(lastTimeLogin);
        }
        return menuLayout;
    }

    /**
     * Builds the whole view tree and records layoutWidth and layoutHeight; called from onCreate
     * and again from refreshView, each time creating fresh panels and listeners.
     */
    private View initView() {

        mRootLayout = new RelativeLayout(mActivity);

        // The root is clickable but not focusable, so touches on empty space around the panels are
        // consumed by it.
        mRootLayout.setFocusableInTouchMode(false);
        mRootLayout.setFocusable(false);
        mRootLayout.setClickable(true);

        mLayout = new LinearLayout(mActivity);
        mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLayout.setBackgroundResource(getRes4Dra(mActivity, "o_bg_oversea_login"));
        mLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams rootLayoutParams;

        // Both sizes come from the shorter screen side: width is 80% and height 85% of it.
        // Example: a 1080 x 2340 portrait screen gives 864 x 918, and the same screen in landscape
        // gives the same values from its height.
        if (SODensityUtil.getScreenHeight(mActivity) > SODensityUtil.getScreenWidth(mActivity)) {
            layoutWidth = (int) (SODensityUtil.getScreenWidth(mActivity) * 0.8);
            layoutHeight = (int) (SODensityUtil.getScreenWidth(mActivity) * 0.85);
            rootLayoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);

        } else {
            layoutHeight = (int) (SODensityUtil.getScreenHeight(mActivity) * 0.85);
            layoutWidth = (int) (SODensityUtil.getScreenHeight(mActivity) * 0.8);
            rootLayoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        }
        rootLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        //添加标题
        TextView mTitle = new TextView(mActivity);

        mTitle.setText(getRes4LocaleStr(mActivity, "o_select_login"));
        mTitle.setTextColor(Color.parseColor("#606060"));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));

        LinearLayout.LayoutParams mTitleLayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The title sits a tenth of the panel height below the panel's top.
        mTitleLayParams.topMargin = (layoutHeight / 10);
        mLayout.addView(mTitle, mTitleLayParams);

        // Corner tap targets are added before the panels, so a panel added later is drawn over any
        // corner area it overlaps and gets touches there first.
        for (int i = 0; i < 4; i++) {
            View menuLayout = getDevMenuLayout(i);
            // finalI copies the loop index so the anonymous listener can capture it.
            int finalI = i;
            menuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setShowMenu(finalI,menuLayout);
                }
            });

            mRootLayout.addView(menuLayout);
        }

        // true limits the main panel to the first three enabled methods.
        runInitSeqLogin(mLayout, true);

        // The more button opens the second panel whatever it holds; mMoreLayout is only created
        // further down, so the listener checks it at click time.
        if (Utils.getInstance().isMoreLogin()) {

            RelativeLayout moreLoginLayout = getMenuLayout(layoutWidth, layoutHeight, getRes4Dra(mActivity, "o_bg_oversea_login_more_but"), getRes4Mip(mActivity, "o_icon_more"), Color.parseColor("#FFFFFF"), getRes4LocaleStr(mActivity, "o_more_login"), "more_login");
            moreLoginLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMoreLayout != null) {
                        mMoreLayout.setVisibility(View.VISIBLE);
                    }
                    if (mLayout != null) {
                        mLayout.setVisibility(View.GONE);
                    }
                }
            });
            mLayout.addView(moreLoginLayout);
        }
        //添加客服中心
        LinearLayout serviceLayout = new LinearLayout(mActivity);
        serviceLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams serviceLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Service link spacing and icon size scale with the panel; a width of 864 gives a 38 x 39
        // icon with a 13 pixel gap before the text.
        serviceLayoutParams.topMargin = (layoutHeight / 25);

        ImageView serviceIcon = new ImageView(mActivity);
        serviceIcon.setBackgroundResource(getRes4Mip(mActivity, "o_icon_login_service"));
        LinearLayout.LayoutParams serviceIconParams = new LinearLayout.LayoutParams((int) (layoutWidth * 0.044),
                (int) (layoutWidth * 0.046));
        serviceIconParams.rightMargin = (int) (layoutWidth * 0.016);
        serviceIconParams.gravity = Gravity.CENTER_VERTICAL;
        TextView serviceText = new TextView(mActivity);
        serviceText.setText(getRes4LocaleStr(mActivity, "o_menu_service"));
        serviceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        serviceText.getPaint().setAntiAlias(true);//抗锯齿
        serviceText.setTextColor(Color.parseColor("#197AFC"));
        serviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 18));

        serviceLayout.addView(serviceIcon, serviceIconParams);
        serviceLayout.addView(serviceText);

        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens customer service with the activity returned by HCUtils rather than
                // mActivity.
                HCUtils.customerService(HCUtils.getActivity(), null);
            }
        });

        mLayout.addView(serviceLayout, serviceLayoutParams);
        // The same rootLayoutParams object is reused for the second panel below, so both panels
        // share size and centering.
        mRootLayout.addView(mLayout, rootLayoutParams);

        // The second panel is built only when isMoreLogin() is true at this moment, and stays
        // hidden until the more button is tapped.
        if (Utils.getInstance().isMoreLogin()) {
            mMoreLayout = new LinearLayout(mActivity);
            mMoreLayout.setVisibility(View.GONE);
            mMoreLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            mMoreLayout.setBackgroundResource(getRes4Dra(mActivity, "o_bg_oversea_white_login"));
            mMoreLayout.setOrientation(LinearLayout.VERTICAL);

            // The title bar's back action undoes the more button: it hides this panel and shows
            // the main one.
            TitleView mTitleView = new TitleView(mActivity).setWidth(layoutWidth).setTitle(getRes4LocaleStr(mActivity, "o_more_login")).setTitleBackListener(new OTitleBackCallback() {
                @Override
                public void onCancel() {
                    if (mMoreLayout != null) {
                        mMoreLayout.setVisibility(View.GONE);
                    }
                    if (mLayout != null) {
                        mLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            mMoreLayout.addView(mTitleView.build());
            // false puts only the enabled methods from the fourth onward into this panel.
            runInitSeqLogin(mMoreLayout, false);
            mRootLayout.addView(mMoreLayout, rootLayoutParams);
        }
        return mRootLayout;
    }

    /**
     * Walks the configured login sequence and adds a button for each enabled method to
     * panelLayout. index counts only methods whose switch is on, including names with no matching
     * case, which take a slot but add no button. With isInitData the loop stops after three
     * counted methods; without it, methods counted first to third are skipped, so each enabled
     * method lands on exactly one panel. Example: facebook, google (off), line, email, guest puts
     * facebook, line and email on the main panel and guest on the second.
     */
    private void runInitSeqLogin(LinearLayout panelLayout, boolean isInitData) {
        int index = 0;

        List<String> loginSeq = Utils.getInstance().getLoginSequence();

        for (int i = 0; i < loginSeq.size(); i++) {
            // The limit is checked before the next method is counted, so the main panel never
            // holds more than three.
            if (isInitData && index >= 3) {
                break;
            }
            String methodName = loginSeq.get(i);

            if (!Utils.getInstance().getLoginWaySwitch(methodName)) {
                continue;
            }
            index++;
            // Each button's listener captures its own final layout, so the callback receives the
            // view that was tapped.
            if (isInitData || index >= 4) {
                switch (methodName) {
                    case "facebook":
                        int colorFacebook = Color.parseColor("#FFFFFF");
                        int resFacebook = getRes4Dra(mActivity, "o_bg_oversea_login_facebook_but");
                        int iconFacebook = getRes4Mip(mActivity, "o_icon_facebook");
                        RelativeLayout mFacebookLogin = getMenuLayout(layoutWidth, layoutHeight, resFacebook, iconFacebook, colorFacebook, getRes4LocaleStr(mActivity, "o_sign_in_with_facebook"), methodName);
                        mFacebookLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mLoginCallBack.onAbroadLogin("facebook", mFacebookLogin);
                            }
                        });
                        panelLayout.addView(mFacebookLogin);

                        break;
                    case "google":
                        int colorGoogle = Color.parseColor("#000000");
                        int resGoogle = getRes4Dra(mActivity, "o_bg_oversea_login_google_but");
                        int iconGoogle = getRes4Mip(mActivity, "o_icon_google");
                        RelativeLayout mGoogleLogin = getMenuLayout(layoutWidth, layoutHeight, resGoogle, iconGoogle, colorGoogle, getRes4LocaleStr(mActivity, "o_sign_in_with_google"), methodName);
                        mGoogleLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mLoginCallBack.onAbroadLogin("google", mGoogleLogin);
                            }
                        });
                        panelLayout.addView(mGoogleLogin);
                        break;
                    case "line":
                        int colorLine = Color.parseColor("#FFFFFF");
                        int resLine = getRes4Dra(mActivity, "o_bg_oversea_login_line_but");
                        int iconLine = getRes4Mip(mActivity, "o_icon_line");
                        RelativeLayout mLineLogin = getMenuLayout(layoutWidth, layoutHeight, resLine, iconLine, colorLine, getRes4LocaleStr(mActivity, "o_sign_in_with_line"), methodName);
                        mLineLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mLoginCallBack.onAbroadLogin("line", mLineLogin);
                            }
                        });
                        panelLayout.addView(mLineLogin);
                        break;
                    case "email":
                        int colorPlatform = Color.parseColor("#FFFFFF");
                        int resPlatform = getRes4Dra(mActivity, "o_bg_oversea_login_platform_but");
                        int iconPlatform = getRes4Mip(mActivity, "o_icon_platform");
                        RelativeLayout mPlatformLogin = getMenuLayout(layoutWidth, layoutHeight, resPlatform, iconPlatform, colorPlatform, getRes4LocaleStr(mActivity, "o_platform_login"), methodName);
                        mPlatformLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only the email button dismisses the dialog before calling back;
                                // the other methods leave it on screen.
                                dismiss();
                                mLoginCallBack.onAbroadLogin("email", mPlatformLogin);
                            }
                        });
                        panelLayout.addView(mPlatformLogin);
                        break;
                    case "guest":
                        int colorGuest = Color.parseColor("#FFFFFF");
                        int resGuest;

                        // SDK type TYPE_OHWSDK gives the guest button the more-login background.
                        if (HCUtils.getSDKType() == HCConfigInfo.TYPE_OHWSDK) {
                            resGuest = getRes4Dra(mActivity, "o_bg_oversea_login_more_but");
                        } else {
                            resGuest = getRes4Dra(mActivity, "o_bg_oversea_login_guest_but");

                        }
                        int iconGuest;
                        iconGuest = getRes4Mip(mActivity, "o_icon_guest");
                        RelativeLayout guest_login = getMenuLayout(layoutWidth, layoutHeight, resGuest, iconGuest, colorGuest, getRes4LocaleStr(mActivity, "o_new_guest_login"), methodName);
                        guest_login.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mLoginCallBack.onAbroadLogin("guest", guest_login);
                            }
                        });
                        panelLayout.addView(guest_login);
                        break;
                    case "huawei":
                        int colorHuawei = Color.parseColor("#000000");
                        int resHuawei = getRes4Dra(mActivity, "o_bg_oversea_login_huawei_but");
                        int iconHuawei = getRes4Mip(mActivity, "o_icon_huawei");
                        RelativeLayout mHuaweiLogin = getMenuLayout(layoutWidth, layoutHeight, resHuawei, iconHuawei, colorHuawei, getRes4LocaleStr(mActivity, "o_sign_in_with_huawei"), methodName);
                        mHuaweiLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mLoginCallBack.onAbroadLogin("huawei", mHuaweiLogin);
                            }
                        });
                        panelLayout.addView(mHuaweiLogin);
                        break;
                }
            }
        }
    }

    /**
     * Counts taps on the corner views. Each of the four counters lives in the Utils singleton and
     * stops at 2, so their sum reaches 8 only once every corner has been tapped at least twice in
     * any order; further taps on a capped corner add nothing. Example: two taps each on corners 0,
     * 1 and 2 give 6, one tap on corner 3 gives 7, and a second gives 8.
     */
    private void setShowMenu(int index,View v) {
        int number1 = Utils.getInstance().getShowMenu1();
        int number2 = Utils.getInstance().getShowMenu2();
        int number3 = Utils.getInstance().getShowMenu3();
        int number4 = Utils.getInstance().getShowMenu4();
        switch (index){
            case 0:
                if(number1 < 2)Utils.getInstance().setShowMenu1(number1+1);
                break;
            case 1:
                if(number2 < 2)Utils.getInstance().setShowMenu2(number2+1);
                break;
            case 2:
                if(number3 < 2)Utils.getInstance().setShowMenu3(number3+1);
                break;
            case 3:
                if(number4 < 2)Utils.getInstance().setShowMenu4(number4+1);
                break;
        }
        // At 8 all counters go back to 0 before the callback, so the whole sequence must be
        // repeated to fire it again.
        if(Utils.getInstance().getShowMenu1()+Utils.getInstance().getShowMenu2()+Utils.getInstance().getShowMenu3()+Utils.getInstance().getShowMenu4() >= 8){
            Utils.getInstance().setShowMenu1(0);
            Utils.getInstance().setShowMenu2(0);
            Utils.getInstance().setShowMenu3(0);
            Utils.getInstance().setShowMenu4(0);
            mLoginCallBack.onAbroadLogin("developer",v);
        }
    }
    /**
     * Back never dismisses here; it returns from the second panel to the main one. Both branches
     * do the same thing, so it acts whenever the guest hint dialog is absent or not showing, and
     * does nothing while that dialog is showing.
     */
    @Override
    public void onBackPressed() {

        if (CMDialogUtils.mGuestHintDialog == null) {
            if (mMoreLayout != null) {
                mMoreLayout.setVisibility(View.GONE);
            }
            mLayout.setVisibility(View.VISIBLE);
        } else if (CMDialogUtils.mGuestHintDialog != null && !CMDialogUtils.mGuestHintDialog.isShowing()) {
            if (mMoreLayout != null) {
                mMoreLayout.setVisibility(View.GONE);
            }
            mLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The view tree is built here rather than in the constructor, so mRootLayout and the panels
     * stay null until the dialog is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Not cancelable, so back and outside touches do not close it; onBackPressed handles back
        // on its own.
        setCancelable(false);
        getWindow().setWindowAnimations(getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    /**
     * Rebuilds both panels from the current Utils settings; it uses mRootLayout directly, so
     * onCreate must have run first.
     */
    public void refreshView() {
        mRootLayout.removeAllViews();
        setContentView(initView());
    }

    /**
     * System UI is hidden before the window is shown; if either step throws, the exception is only
     * logged at debug level and the dialog may stay hidden.
     */
    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OLoginDialog" + e.getMessage());
        }
    }
}
