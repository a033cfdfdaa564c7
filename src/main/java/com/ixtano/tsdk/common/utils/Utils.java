/*
 * Builds an offscreen login-menu view and renders it to a Bitmap, keeps the remembered account
 * list in step across HCUtils' in-memory list, shared preferences and an encrypted file, reads
 * third-party IDs from manifest meta-data, and works out login-method order and visibility from
 * the server config model. For accounts, loadUserList merges the preference copy into memory and
 * then rewrites both stores, while saveOverseaUserEntityList moves the current user to the front
 * before rewriting. The preference key and file name are chosen by the package-name checks
 * isTgPackage and isONEStorePackage. All state lives in static fields, so the instance getters and
 * setters share values across every Utils object.
 */
package com.ixtano.tsdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.hc.u.SharedPreferencesUtil;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.tsdk.common.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.common.model.OQueryDeviceModel;
import com.ixtano.tsdk.common.model.ORepayModel;
import com.ixtano.tsdk.common.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.file.SOFileUtil;
import com.ixtano.util.log.SOLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Mixes static helpers with instance methods reached through getInstance; the instance methods
 * still read and write the shared static fields.
 */
public class Utils {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static Utils mInstance;
    /**
     * Stored by setHandler and only handed back by getHandler; nothing here calls it.
     */
    private static CMHandler mHandler;
    /**
     * Menu flags are read and written only through the instance accessors below, and start at 0.
     */
    private static int mShowMenu1;
    private static int mShowMenu2;
    private static int mShowMenu3;
    private static int mShowMenu4;
    private static ORepayModel mRepayModel;
    private static OQueryDeviceModel mOQueryDeviceModel;
    /**
     * Null until the asynchronous callback in initFireBaseTokenID succeeds.
     */
    private static String mFirebaseMessageToken;
    /**
     * Order of buttons in the rendered menu; initViewData clears and refills it on every
     * captureScreen call.
     */
    private static List<String> mLoginTypes = new ArrayList<>();

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating one.
     */
    public static Utils getInstance() {
        if (mInstance == null) {
            synchronized (Utils.class) {
                if (mInstance == null) {
                    mInstance = new Utils();
                }
            }
        }
        return mInstance;
    }

    public static void setHandler(CMHandler handler) {
        mHandler = handler;
    }

    public static CMHandler getHandler() {
        return mHandler;
    }

    /**
     * Nothing on screen is captured: it builds a separate login-menu view, forces measure and
     * layout at a fixed 440x360 dp converted to pixels, then draws that view into a bitmap.
     */
    public static Bitmap captureScreen(Activity activity) {
        //获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = SODensityUtil.dip2px(activity, 440);
        int h = SODensityUtil.dip2px(activity, 360);
        // The view is never attached to a window, so layoutView must size it explicitly before
        // getViewBitmap can draw anything.
        View decorView = initSaveAccountView(activity);
        layoutView(activity, decorView, w, h);
        return getViewBitmap(activity, decorView);
    }

    /**
     * Builds a RelativeLayout holding two panels placed with the same centred params: the main
     * panel, which is visible, and a "more" panel, which starts GONE. Buttons are added in
     * mLoginTypes order, and a few flags decide which panel each one goes into.
     */
    private static View initSaveAccountView(Activity activity) {
        // Must run before the loop below, which reads mLoginTypes.
        initViewData();

        RelativeLayout parentLayout = new RelativeLayout(activity);
        parentLayout.setFocusableInTouchMode(false);
        parentLayout.setFocusable(false);
        parentLayout.setClickable(true);

        LinearLayout mLayout = new LinearLayout(activity);
        mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(activity, "o_bg_oversea_login"));
        mLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams mRParam;
        // Panel size comes from the shorter screen side. A portrait 1080x2340 screen gives mW =
        // 864 and mH = 918; a landscape screen 1080 tall gives the same numbers from the height.
        int mWH = SODensityUtil.getScreenHeight(activity);
        int mWW = SODensityUtil.getScreenWidth(activity);
        int mW;
        int mH;
        if (mWH > mWW) {
            mW = (int) (mWW * 0.8);
            mH = (int) (mWW * 0.85);
            mRParam = (new RelativeLayout.LayoutParams(mW, mH));
        } else {
            mH = (int) (mWH * 0.85);
            mW = (int) (mWH * 0.8);
            mRParam = (new RelativeLayout.LayoutParams(mW, mH));
        }
        mRParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        TextView tvRemindText = new TextView(activity);
        // Text is the app_name string resource plus fixed English text; the newline splits it onto
        // two lines.
        tvRemindText.setText(SOCommonUtil.S(activity, "app_name") + " game account \n do not delete or modify");
        tvRemindText.setTextColor(Color.parseColor("#606060"));
        tvRemindText.setGravity(Gravity.CENTER);
        tvRemindText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(activity, 24));
        LinearLayout.LayoutParams textParam = (new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Top gap is a tenth of the panel height, e.g. 918 / 10 = 91 px.
        textParam.topMargin = mH / 10;
        mLayout.addView(tvRemindText, textParam);

        LinearLayout mMoreLayout = new LinearLayout(activity);
        // Only the TitleView back callback changes these visibilities, so in the rendered bitmap
        // only the main panel shows.
        mMoreLayout.setVisibility(View.GONE);
        mMoreLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mMoreLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(activity, "o_bg_oversea_white_login"));
        mMoreLayout.setOrientation(LinearLayout.VERTICAL);
        // Title bar sized to the panel width; its back action hides the more panel and shows the
        // main one again.
        View moreLoginTitleView = new TitleView(activity).setWidth(mW).setTitle(SOCommonUtil
                        .getRes4LocaleStr
                                (activity, "o_more_login"))
                .setTitleBackListener(new OTitleBackCallback() {
                    @Override
                    public void onCancel() {
                        if (mMoreLayout != null) {
                            mMoreLayout.setVisibility(View.GONE);
                        }
                        if (mLayout != null) {
                            mLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }).build();

        mMoreLayout.addView(moreLoginTitleView);

        // Strings that match no case are ignored, so the button order is exactly the order
        // initViewData produced.
        for (String loginType : mLoginTypes) {
            switch (loginType) {
                case "email":
                    RelativeLayout platformLay = getMenuLayout(activity, mW, mH, SOCommonUtil
                                    .getRes4Dra(activity,
                                            "o_bg_oversea_login_platform_but"),
                            SOCommonUtil.getRes4Mip(activity, "o_icon_platform"), Color.parseColor
                                    ("#FFFFFF"), "Account login", "email");
                    // Email moves to the hidden panel only when both the Line and FB flags are on.
                    // With Line on and FB off, the main panel gets line, google, email and
                    // more_login, and the more panel gets guest.
                    if (HCUtils.isIsUseLine() && HCUtils.isIsUseFB()) {
                        mMoreLayout.addView(platformLay);
                    } else {
                        mLayout.addView(platformLay);
                    }
                    break;
                case "google":
                    mLayout.addView(getMenuLayout(activity, mW, mH, SOCommonUtil.getRes4Dra
                                    (activity, "o_bg_oversea_login_google_but"),
                            SOCommonUtil.getRes4Mip(activity, "o_icon_google"),
                            Color.parseColor("#000000"),
                            "Sign in with Google", "google"));
                    break;
                case "line":
                    mLayout.addView(getMenuLayout(activity, mW, mH, SOCommonUtil.getRes4Dra
                                    (activity, "o_bg_oversea_login_line_but"),
                            SOCommonUtil.getRes4Mip(activity, "o_icon_line"), Color.parseColor
                                    ("#FFFFFF"),
                            "Sign in with Line", "line"));
                    break;
                case "facebook":
                    // Facebook styling depends on the Line flag: with it, the facebook background
                    // and white text are used; without it, the google-style background, a blue
                    // icon and black text.
                    if (HCUtils.isIsUseLine()) {
                        mLayout.addView(getMenuLayout(activity, mW, mH, SOCommonUtil.getRes4Dra
                                        (activity, "o_bg_oversea_login_facebook_but"),
                                SOCommonUtil.getRes4Mip(activity, "o_icon_facebook"),
                                Color.parseColor("#FFFFFF"),
                                "Sign in with Facebook", "facebook"));
                    } else {
                        mLayout.addView(getMenuLayout(activity, mW, mH, SOCommonUtil.getRes4Dra
                                        (activity, "o_bg_oversea_login_google_but"),
                                SOCommonUtil.getRes4Mip(activity, "o_icon_blue_facebook"),
                                Color.parseColor("#000000"),
                                "Sign in with Facebook", "facebook"));
                    }
                    break;
                // Guest always goes into the hidden more panel, whatever the flags.
                case "guest":
                    mMoreLayout.addView(getMenuLayout(activity, mW, mH, SOCommonUtil.getRes4Dra
                                    (activity, "o_bg_oversea_login_guest_but"),
                            SOCommonUtil.getRes4Mip(activity, "o_icon_guest"),
                            Color.parseColor("#FFFFFF"),
                            "Guest login", "guest"));
                    break;
                case "more_login":
                    mLayout.addView(getMenuLayout(activity, mW, mH, SOCommonUtil.getRes4Dra
                                    (activity, "o_bg_oversea_login_more_but"),
                            SOCommonUtil.getRes4Mip(activity, "o_icon_more"),
                            Color.parseColor("#FFFFFF"),
                            "More login", "more_login"));
                    break;
                default:
                    break;
            }
        }
        // Both panels share mRParam, so they overlap in the centre and visibility decides which
        // one is seen.
        parentLayout.addView(mLayout, mRParam);
        parentLayout.addView(mMoreLayout, mRParam);
        return parentLayout;
    }

    /**
     * Clearing first keeps repeated captureScreen calls from duplicating entries. With Line the
     * order is line, google, facebook (FB flag only), email, more_login, guest; without Line it is
     * facebook (FB flag only), google, email, more_login, guest.
     */
    private static void initViewData() {
        if (mLoginTypes.size() > 0) {
            mLoginTypes.clear();
        }
        if (HCUtils.isIsUseLine()) {
            mLoginTypes.add("line");
            mLoginTypes.add("google");
            if (HCUtils.isIsUseFB()) {
                mLoginTypes.add("facebook");
            }
            mLoginTypes.add("email");
            mLoginTypes.add("more_login");
            mLoginTypes.add("guest");
        } else {
            if (HCUtils.isIsUseFB()) {
                mLoginTypes.add("facebook");
            }
            mLoginTypes.add("google");
            mLoginTypes.add("email");
            mLoginTypes.add("more_login");

            mLoginTypes.add("guest");
        }
    }


    /**
     * One button row: an outer box 80% of the panel width and 19% of that tall, holding an inner
     * bar 16% tall aligned to the bottom, so about 3% of the width is left above the bar on top of
     * the mH / 40 margin. With mW 864 and mH 918: mWH 691, outer 691x131, bar 691x110, icon 45,
     * topMargin 22. The type argument is not read.
     */
    private static RelativeLayout getMenuLayout(final Activity activity, int mW, int mH, int
            bgRes, int
                                                        icon, int color, String text, final String type) {
        // Truncated to int before being stored as a double, so 864 * 0.8 = 691.2 becomes 691.0.
        final double mWH = (int) (mW * 0.8);
        RelativeLayout mrr = new RelativeLayout(activity);
        LinearLayout.LayoutParams mrRParam = new LinearLayout.LayoutParams((int) mWH, (int)
                (0.19 * mWH));
        mrRParam.topMargin = mH / 40;
        mrr.setLayoutParams(mrRParam);

        LinearLayout mll = new LinearLayout(activity);
        mll.setOrientation(LinearLayout.HORIZONTAL);
        mll.setGravity(Gravity.CENTER);
        mll.setBackgroundResource(bgRes);
        RelativeLayout.LayoutParams mLLRParam = new RelativeLayout.LayoutParams((int) mWH, (int)
                (mWH * 0.16));
        mLLRParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mll.setLayoutParams(mLLRParam);

        ImageView imageIcon = new ImageView(activity);
        // Bar height is truncated first and then divided by 2.4, giving a square icon of 110 / 2.4
        // = 45 px.
        int imageWidth = (int) ((int) (mWH * 0.16) / 2.4);
        LinearLayout.LayoutParams imageParam = (new LinearLayout.LayoutParams(imageWidth,
                imageWidth));
        imageIcon.setBackgroundResource(icon);
        // When HCUtils.isARLang is true, the scaled 10 px gap goes on the icon's left; otherwise
        // it goes on the right.
        if (HCUtils.isARLang(activity)) {
            imageParam.leftMargin = SODensityUtil.fromPxWidth(activity, 10);
        } else {
            imageParam.rightMargin = SODensityUtil.fromPxWidth(activity, 10);
        }
        TextView textIcon = new TextView(activity);
        textIcon.setText(text);
        textIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(activity, 20));
        textIcon.setTextColor(color);
        textIcon.setGravity(Gravity.CENTER);

        mll.addView(imageIcon, imageParam);
        mll.addView(textIcon);
        mrr.addView(mll);
        return mrr;
    }

    /**
     * Tries the view's drawing cache first. If no cache bitmap is produced, it allocates an
     * ARGB_8888 bitmap of the view's laid-out size and draws into it, and Bitmap.createBitmap
     * throws if that size is zero.
     */
    private static Bitmap getViewBitmap(Activity activity, View decorView) {
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bitmap = decorView.getDrawingCache();
        if (null == bitmap) {
            bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decorView.draw(canvas);
        } else {
            // A copy is needed because disabling the cache on the next lines destroys the cached
            // bitmap, which would leave the caller holding a recycled one.
            Bitmap bmp = Bitmap.createBitmap(bitmap);
            if (null == bmp) {
                return null;
            }
            bitmap = bmp;
            decorView.setDrawingCacheEnabled(false);
            // Marks the copy as opaque before returning it.
            bitmap.setHasAlpha(false);
            bitmap.prepareToDraw();
        }
        if (null != bitmap) {
            return bitmap;
        }
        return null;
    }

    /**
     * Lays out once at w×h, then measures with width exactly w and height at most h, then lays out
     * again using the measured size. The measure pass is what gives the programmatically added
     * children a size; without it they would draw at zero size.
     */
    private static void layoutView(Activity activity, View decorView, int w, int h) {
        decorView.layout(0, 0, w, h);
        int width = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST);
        decorView.measure(width, height);
        decorView.layout(0, 0, decorView.getMeasuredWidth(), decorView.getMeasuredHeight());
    }

    /**
     * 设置水波纹效果，在 xml 使用继承 Drawable 的 Drawable 会一直覆盖
     *
     * @param context
     * @param backGround
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RippleDrawable setRippleDrawable(Context context, int backGround) {
        // Ripple colour comes from the "skyblue" colour resource and the content from the
        // backGround drawable id. With a null mask, the ripple is bounded by that content. Needs
        // API 21 for RippleDrawable and Context.getDrawable.
        ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(context, SOCommonUtil.getRes4Col(context, "skyblue")));
        RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, context.getDrawable(backGround), null);
        return rippleDrawable;
    }

    /**
     * 按下效果
     *
     * @param view
     */
    public void setScaleLayout(final View view) {
        // Scales the view to 105% on press and back to 100% on release or cancel. ACTION_MOVE is
        // ignored, so the view stays enlarged while the finger slides. Returning false leaves the
        // event to the view's normal click handling.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setScaleX(1.05f);
                    view.setScaleY(1.05f);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() ==
                        MotionEvent.ACTION_CANCEL) {
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                }
                return false;
            }
        });
    }

    /**
     * Only intervals 1 and 6 are next-day reports.
     */
    public boolean isNextDayReport(int diffDays) {
        SOLogUtil.d("HCSDK >>>>", "isNextDayReport: " + diffDays);

        // 0, 2 or 7 give false; only the two listed values give true.
        if (diffDays == 1 || diffDays == 6) {
            return true;
        }
        return false;
    }

    public int getShowMenu1() {
        return mShowMenu1;
    }

    /**
     * Assigns a static field through this, so the value is shared by every Utils instance.
     */
    public void setShowMenu1(int mShowMenu1) {
        this.mShowMenu1 = mShowMenu1;
    }

    public int getShowMenu2() {
        return mShowMenu2;
    }

    public void setShowMenu2(int mShowMenu2) {
        this.mShowMenu2 = mShowMenu2;
    }

    public int getShowMenu3() {
        return mShowMenu3;
    }

    public void setShowMenu3(int mShowMenu3) {
        this.mShowMenu3 = mShowMenu3;
    }

    public int getShowMenu4() {
        return mShowMenu4;
    }

    public void setShowMenu4(int mShowMenu4) {
        this.mShowMenu4 = mShowMenu4;
    }

    public ORepayModel getRepayModel() {
        return mRepayModel;
    }

    public void setRepayModel(ORepayModel mRepayModel) {
        this.mRepayModel = mRepayModel;
    }

    /**
     * Exact, case-sensitive match on the running package name.
     */
    public boolean isONEStorePackage(Context mContext) {
        if (mContext.getPackageName().equals("com.xipu.os.cwqmx.ko")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isTgPackage(Context mContext) {
        if (mContext.getPackageName().equals("com.xipu.cwqmx.tg")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the in-memory list twice: as JSON under the preference key picked by setOSpAccount,
     * and as an encrypted copy in a file whose name is picked by the tg check first, then the
     * ONEStore check, then a default. Exceptions from the preference write are not caught, while
     * file errors are only printed.
     */
    private void persistOverseaUserList(Context mActivity) {
        setOSpAccount(mActivity, JSON.toJSONString(HCUtils.getUserModelList()));
        try {
            String mPath;
            if (isTgPackage(mActivity)) {
                mPath = SOFileUtil.obtainFilePath(mActivity, HCConfigInfo.SDK_FOLDER_LOCATION, "qq_o_acc.info");
            } else {
                if (isONEStorePackage(mActivity)) {
                    mPath = SOFileUtil.obtainFilePath(mActivity, HCConfigInfo.SDK_FOLDER_LOCATION, "qq_os_acc.info");
                } else {
                    mPath = SOFileUtil.obtainFilePath(mActivity, HCConfigInfo.SDK_FOLDER_LOCATION, "qq_tw_acc.info");
                }
            }

            // The plain "log_msg:[v1]" prefix comes before the encrypted JSON in the file.
            String mLogs = "log_msg:[v1]" + SOFileUtil.encrypt(JSON.toJSONString(HCUtils.getUserModelList()));
            SOFileUtil.writeFileSdcardFile(mPath, mLogs, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the preference copy into memory, with memory winning. Stored entries whose openid
     * matches an in-memory one (case-sensitive) are dropped, and the rest are appended at the end.
     * With memory [A] and stored [A, B], memory becomes [A, B]. A null entry or null openid throws
     * inside the loop; the catch only logs, so nothing is merged.
     */
    public void getSpUserEntityList(Activity mActivity) {
        try {
            String msg = getOSpAccount(mActivity);
            if (!TextUtils.isEmpty(msg)) {
                List<UserModel> userModels = new ArrayList<>();
                userModels.addAll(JSON.parseObject(msg, new TypeReference<List<UserModel>>() {
                }));
                Iterator<UserModel> iterator = userModels.iterator();
                while (iterator.hasNext()) {
                    UserModel storedUser = iterator.next();
                    for (UserModel memoryUser : HCUtils.getUserModelList()) {
                        if (storedUser.getOpenid().equals(memoryUser.getOpenid())) {
                            iterator.remove();
                            break;
                        }
                    }
                }
                if (userModels.size() > 0) {
                    HCUtils.getUserModelList().addAll(userModels);
                }
            }
        } catch (Exception e) {
            SOLogUtil.d("HCSDK >>>>", "getSpUserEntityList() Exception: " + e.getMessage());
        }
    }


    /**
     * Persists the current list as it is, with no reordering.
     */
    public void saveDevOverseaAccount(Activity mActivity) {
        persistOverseaUserList(mActivity);
    }

    /**
     * Puts the current user at the head of the list and persists it. With [A, B, C] and current
     * user B: remove B gives [A, C], append gives [A, C, B], reverse gives [B, C, A]. If there is
     * no current user, null entries are still removed and the list is still reversed.
     */
    public void saveOverseaUserEntityList(Activity mActivity) {
        for (int i = 0; i < HCUtils.getUserModelList().size(); i++) {
            if (HCUtils.getUserModelList().get(i) == null) {
                // Steps i back so the element shifted into the removed slot is checked on the next
                // pass.
                HCUtils.getUserModelList().remove(i--);
                continue;
            } else {
                if (HCUtils.getUserModel() == null) {
                    continue;
                }
                UserModel um = HCUtils.getUserModel();
                if (HCUtils.getUserModelList().get(i).getOpenid().equals(um.getOpenid())) {
                    HCUtils.getUserModelList().remove(i);
                    // Stops at the first openid match, so later entries are not checked for nulls.
                    break;
                }
            }
        }
        if (HCUtils.getUserModel() != null) {
            HCUtils.getUserModelList().add(HCUtils.getUserModel());
        }
        // Reversal moves the just-appended current user to index 0, and also reverses the order of
        // the remaining accounts.
        Collections.reverse(HCUtils.getUserModelList());
        persistOverseaUserList(mActivity);
    }

    /**
     * Clears the stored account list. For every package it deletes the files-dir copy and the
     * "sysgem" copy under that package's own name. Delete failures are only printed.
     */
    public void removeAllOverseaAccount(Context context) {
        // Blanks the preference copy first, so getSpUserEntityList afterwards merges nothing. The
        // in-memory list in HCUtils is left unchanged.
        setOSpAccount(context, "");
        try {
            String[] fileArray;
            if (isTgPackage(context)) {
                // Two locations per package: the app's private files dir and the path SOFileUtil
                // builds under HCConfigInfo.SDK_FOLDER_LOCATION.
                fileArray = new String[]{
                        context.getFilesDir() + File.separator + "qq_o_acc.info",
                        SOFileUtil.obtainFilePath(context, HCConfigInfo.SDK_FOLDER_LOCATION, "qq_o_acc.info")};
            } else if (isONEStorePackage(context)) {
                fileArray = new String[]{
                        context.getFilesDir() + File.separator + "qq_os_acc.info",
                        SOFileUtil.obtainFilePath(context, HCConfigInfo.SDK_FOLDER_LOCATION, "qq_os_acc.info")};
            } else {
                fileArray = new String[]{
                        context.getFilesDir() + File.separator + "qq_tw_acc.info",
                        SOFileUtil.obtainFilePath(context, HCConfigInfo.SDK_FOLDER_LOCATION, "qq_tw_acc.info")};
            }
            // fileArray is always assigned by one of the branches above, so this check always
            // passes.
            if (fileArray != null) {
                for (String fileStr : fileArray) {
                    SOFileUtil.deleteFile(fileStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when SOCommonUtil.hasContext rejects the context. Only tg packages
     * use "osdk_oversea_account"; ONEStore and every other package share "osdk_tw_account", even
     * though ONEStore has its own file name.
     */
    public String getOSpAccount(Context mActivity) {
        if (!SOCommonUtil.hasContext(mActivity)) return "";
        if (isTgPackage(mActivity)) {
            return SharedPreferencesUtil.getInstance(mActivity).getString("osdk_oversea_account", "");
        } else {
            return SharedPreferencesUtil.getInstance(mActivity).getString("osdk_tw_account", "");
        }
    }

    /**
     * Same key choice as getOSpAccount but without the context check. apply() writes
     * asynchronously, so the disk copy may lag the call.
     */
    public void setOSpAccount(Context context, String data) {
        SharedPreferences.Editor editor = SharedPreferencesUtil.getInstance(context).edit();
        if (isTgPackage(context)) {
            editor.putString("osdk_oversea_account", data).apply();
        } else {
            editor.putString("osdk_tw_account", data).apply();
        }
    }

    /**
     * Returns null when nothing is stored; JSON parse errors are not caught and reach the caller.
     */
    public OPlatformKeepAccModel getPlatformAccount() {
        String msg = (String) SPUtil.getInstance().get("osdk_keep_paw", "");
        if (!TextUtils.isEmpty(msg)) {
            OPlatformKeepAccModel mPlatform = JSON.parseObject(msg, OPlatformKeepAccModel.class);
            return mPlatform;
        }
        return null;

    }

    public void setPlatformAccount(OPlatformKeepAccModel data) {
        SPUtil.getInstance().put("osdk_keep_paw", JSON.toJSONString(data));
    }

    /**
     * Runs the same three manifest reads as loadThirdConfig, then forces the Firebase-message flag
     * off. Each reader catches its own errors, so a missing key does not stop the reads after it.
     * Results reach the rest of the SDK only through the HCUtils setters.
     */
    public void loadHWThirdConfig(Context context) {
        getGoogleClientId(context);
        getLineChannelId(context);
        getAF_DEV_KEY(context);
        // 置空Firebase不使用
        HCUtils.setIsUseFirebaseMessage(false);
    }

    public void loadThirdConfig(Context context) {
        getGoogleClientId(context);
        getLineChannelId(context);
        getAF_DEV_KEY(context);
    }

    /**
     * If the manifest has no meta-data, metaData is null; if the key is missing, get returns null.
     * Either way the toString call throws, the catch logs, the setter is skipped and "" is
     * returned.
     */
    private String getGoogleClientId(Context mContext) {
        String google_web_client_id = "";
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // toString also covers meta-data values Android stores as numbers, such as an
            // all-digit ID read as an Integer.
            google_web_client_id = bundle.get("hc_google_web_client_id").toString();
            HCUtils.setGoogle_web_client_id(google_web_client_id);
        } catch (Exception e) {
            SOLogUtil.e("HCSDK >>>>", "未配置 google web client id " + e.getMessage());
        }
        return google_web_client_id;
    }

    private String getLineChannelId(Context mContext) {
        String line_channel_id = "";
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            line_channel_id = bundle.get("hc_line_channel_id").toString();
            HCUtils.setLine_channel_id(line_channel_id);
        } catch (Exception e) {
            SOLogUtil.e("HCSDK >>>>", "未配置 line channel id config " + e.getMessage());
        }
        return line_channel_id;
    }

    /**
     * Same lookup pattern as getGoogleClientId, with the value additionally logged on success.
     */
    private String getAF_DEV_KEY(Context mContext) {
        String af_dev_key = "";
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            af_dev_key = bundle.get("hc_af_dev_key").toString();
            HCUtils.setAppsFlyerDevKey(af_dev_key);
            SOLogUtil.d("HCSDK >>>>", "af dev key: " + af_dev_key);
        } catch (Exception e) {
            SOLogUtil.e("HCSDK >>>>", "未配置 af_dev_key config " + e.getMessage());
        }
        return af_dev_key;
    }

    /**
     * A missing key keeps the default true through getBoolean's fallback. A missing meta-data
     * bundle throws before the setter, so the HCUtils flag is left as it was.
     */
    private void getFirebaseMessage(Context mContext) {
        boolean isUseFirebaseMessage = true;
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            isUseFirebaseMessage = bundle.getBoolean("hc_use_firebaseMessage", isUseFirebaseMessage);
            HCUtils.setIsUseFirebaseMessage(isUseFirebaseMessage);
            SOLogUtil.d("HCSDK >>>>", "is use firebaseMessage: " + isUseFirebaseMessage);
        } catch (Exception e) {
            SOLogUtil.e("HCSDK >>>>", "未配置 firebaseMessage config " + e.getMessage());
        }
    }

    /**
     * The flag setter runs before the app id lookup, so a missing "hc_bugly_appid" still leaves
     * the flag set but skips setBuglyAppID.
     */
    private void getBuglyConfig(Context mContext) {
        boolean isUseBugly = false;
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            isUseBugly = bundle.getBoolean("hc_use_bugly", isUseBugly);
            HCUtils.setIsUseBugly(isUseBugly);

            String _buglyAppId = bundle.get("hc_bugly_appid").toString();
            HCUtils.setBuglyAppID(_buglyAppId);
            SOLogUtil.d("HCSDK >>>>", "is use bugly: " + isUseBugly + ";" + " bugly appid: " + _buglyAppId);
        } catch (Exception e) {
            SOLogUtil.e("HCSDK >>>>", "未配置 bugly config " + e.getMessage());
        }
    }

    /**
     * A default order is built for the two known SDK types, and any other type yields an empty
     * list. A non-empty loginWaySeq from the server config replaces it entirely and is returned as
     * the config model hands it out.
     */
    public List<String> getLoginSequence() {
        List<String> seq = new ArrayList<>();// default seq

        switch (HCUtils.getSDKType()) {
            case HCConfigInfo.TYPE_OSDK:
                seq.add("facebook");
                seq.add("google");
                seq.add("email");
                seq.add("guest");
                seq.add("line");
                break;
            case HCConfigInfo.TYPE_OHWSDK:
                seq.add("huawei");
                seq.add("google");
                seq.add("facebook");
                seq.add("email");
                seq.add("guest");
                seq.add("line");
                break;
            default:
                break;
        }

        if (HCUtils.getConfigModel() != null) {
            if (HCUtils.getConfigModel().getLoginWaySeq() != null) {
                if (HCUtils.getConfigModel().getLoginWaySeq().size() > 0) {
                    return HCUtils.getConfigModel().getLoginWaySeq();
                }
            }
        }
        return seq;
    }

    /**
     * Like getLoginSequence, but a non-empty config sequence is copied with exact "guest" entries
     * removed. Config [guest, google, email] gives [google, email].
     */
    public List<String> getUpgradeSequence() {
        List<String> seq = new ArrayList<>();// default seq

        switch (HCUtils.getSDKType()) {
            case HCConfigInfo.TYPE_OSDK:
                seq.add("facebook");
                seq.add("google");
                seq.add("email");
                seq.add("line");
                break;
            case HCConfigInfo.TYPE_OHWSDK:
                seq.add("huawei");
                seq.add("facebook");
                seq.add("email");
                seq.add("google");
                seq.add("line");
                break;
            default:
                break;
        }

        if (HCUtils.getConfigModel() != null) {
            if (HCUtils.getConfigModel().getLoginWaySeq() != null) {
                if (HCUtils.getConfigModel().getLoginWaySeq().size() > 0) {
                    seq.clear();
                    for (String loginWay : HCUtils.getConfigModel().getLoginWaySeq()) {
                        if (loginWay.equals("guest")) {
                            continue;
                        } else {
                            seq.add(loginWay);
                        }
                    }
                }
            }
        }
        return seq;
    }


    /**
     * Merges the preference copy into memory, then rewrites both the preference and the file from
     * the merged list.
     */
    public void loadUserList(Activity mContext) {
        Log.d("HCSDK >>>>", "OSDK loadUserList()");
        getSpUserEntityList(mContext);
        SOLogUtil.d("HCSDK >>>>", "loadUserList() UserModelList size: " + HCUtils.getUserModelList().size());
        persistOverseaUserList(mContext);
    }

    /**
     * Keeps only entries whose account_type is "guest", ignoring case, and skips nulls. A non-null
     * user with a null account type throws.
     */
    public List<UserModel> getOverseaAccList() {
        List<UserModel> overseaLists = new ArrayList<>();
        for (UserModel mUser : HCUtils.getUserModelList()) {
            if (mUser != null && mUser.getAccount_type().equalsIgnoreCase("guest")) {
                overseaLists.add(mUser);
            }
        }
        return overseaLists;
    }

    /**
     * Removes items from the caller's own list before appending it to memory. Matches compare
     * openid ignoring case, and items with a null or empty openid are never treated as duplicates,
     * so they are appended. With memory [abc] and read [ABC, def], memory becomes [abc, def]. A
     * null readAccounts throws at the first log line.
     */
    public void setUserModelList(List<UserModel> readAccounts) {
        SOLogUtil.d("HCSDK >>>>", "OSDK read account size: " + HCUtils.getUserModelList().size() + " info: " + readAccounts.toString());
        Iterator<UserModel> mListIterator = readAccounts.iterator();
        while (mListIterator.hasNext()) {
            UserModel storedUser = mListIterator.next();
            for (UserModel memoryUser : HCUtils.getUserModelList()) {
                if (storedUser != null && memoryUser != null
                        && !TextUtils.isEmpty(storedUser.getOpenid())
                        && !TextUtils.isEmpty(memoryUser.getOpenid())) {
                    if (storedUser.getOpenid().equalsIgnoreCase(memoryUser.getOpenid())) {
                        SOLogUtil.d("HCSDK >>>>", "OSDK account repeat need remove :" + storedUser.getOpenid());
                        mListIterator.remove();
                        break;
                    }
                }
            }
        }
        HCUtils.getUserModelList().addAll(readAccounts);
        SOLogUtil.d("HCSDK >>>>", "OSDK userModelList size: " + HCUtils.getUserModelList().size()
                + " info: " + HCUtils.getUserModelList().toString());
    }

    /**
     * The token arrives asynchronously. On success it is stored and uploaded with
     * HCUtils.getActivity(); on failure only a log is written and any earlier token is kept.
     */
    public void initFireBaseTokenID() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            SOLogUtil.e("HCSDK >>>>", "Fetching FCM registration token failed");
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        mFirebaseMessageToken = token;
                        NetWorkUtils.getInstance()
                                .uploadFirebaseToken(HCUtils.getActivity(), mFirebaseMessageToken);
                        SOLogUtil.d("HCSDK >>>>", "initFireBaseTokenID: " + mFirebaseMessageToken);
                    }
                });
    }

    /**
     * The catch also turns a stored value that is not a String into "".
     */
    public String getLastTimeLoginAccount() {
        try {
            return (String) SPUtil.getInstance().get("osdk_last_time_acc", "");
        } catch (Exception e) {
            return "";
        }
    }

    public void setLastTimeLoginAccount(String mResult) {
        SPUtil.getInstance().put("osdk_last_time_acc", mResult);
    }


    /**
     * Returns null when nothing is stored; otherwise parses the JSON written by setGuestAccount.
     */
    public UserModel getGuestAccount() {
        String account = (String) SPUtil.getInstance().get("osdk_guest_acc", "");
        if (!TextUtils.isEmpty(account)) {
            UserModel user = JSON.parseObject(account, UserModel.class);
            return user;
        }
        return null;
    }

    public void setGuestAccount(UserModel model) {
        SPUtil.getInstance().put("osdk_guest_acc", JSON.toJSONString(model));
    }

    /**
     * The cast and unboxing assume the value was stored as a float by setTroasValue; the default
     * is 0.0.
     */
    public float getTroasValue() {
        return (Float) SPUtil.getInstance().get(
                "osdk_troas_cache", 0.0f);
    }

    public void setTroasValue(float purchaseAmount) {
        SPUtil.getInstance().put("osdk_troas_cache",
                purchaseAmount);
    }

    public String getFirebaseMessageToken() {
        return mFirebaseMessageToken;
    }

    /**
     * Returns a new empty list when nothing is stored; otherwise parses the JSON array written by
     * setOFloatMessageTypeList.
     */
    public List<String> getOFloatMessageTypeList() {
        String cloudMessage = (String) SPUtil.getInstance().get("osdk_cloud_message", "");
        if (!TextUtils.isEmpty(cloudMessage)) {
            List<String> hosList = JSON.parseArray(cloudMessage, String.class);
            return hosList;
        }
        return new ArrayList<String>();
    }

    public void setOFloatMessageTypeList(List<String> showType) {
        SPUtil.getInstance().put("osdk_cloud_message", JSON.toJSONString(showType));
    }

    /**
     * Every unknown case means shown: no config, no login_way object, a type that is absent, or an
     * exception from getInt. Only the value 1 returns true; 0, 2 or any other number returns
     * false. With login_way {"google":0}, google gives false and line gives true.
     */
    public Boolean getLoginWaySwitch(String type) {
        try {
            if (HCUtils.getConfigModel() != null) {
                if (HCUtils.getConfigModel().getLogin_way() != null) {
                    if (HCUtils.getConfigModel().getLogin_way().has(type)) {
                        int isShow = HCUtils.getConfigModel().getLogin_way().getInt(type);
                        if (isShow == 1) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    /**
     * True when more than three types in the config sequence are switched on. Four enabled types
     * give true; if one of them is set to 0 the count is 3 and the result is false. Without a
     * config model or sequence it returns true.
     */
    public Boolean isMoreLogin() {
        if (HCUtils.getConfigModel() != null) {
            if (HCUtils.getConfigModel().getLoginWaySeq() != null) {
                int count = 0;
                for (String type : HCUtils.getConfigModel().getLoginWaySeq()) {
                    if (getLoginWaySwitch(type)) {
                        count++;
                    }
                }
                if (count > 3) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    public OQueryDeviceModel getOQueryDeviceModel() {
        return mOQueryDeviceModel;
    }

    public void setOQueryDeviceModel(OQueryDeviceModel queryDeviceModel) {
        // Assigns a static field, so every Utils instance sees the same device model.
        this.mOQueryDeviceModel = queryDeviceModel;
    }
}
