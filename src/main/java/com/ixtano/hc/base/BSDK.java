/*
 * Drives a game SDK's startup, login, payment reporting and floating-ball menus on Android, and
 * leaves the platform-specific steps to the abstract methods at the end. Control starts in
 * onResume, which runs an update check; its handler message 4003 leads to nextInit, which
 * activates the device or queries the H5 channel, starts one request-queue thread and one
 * heartbeat thread, and then loads config. Report methods append RequestModel entries to a shared
 * static synchronized list, and the queue thread drains it with growing retry delays. Login ends
 * in userCallBack, which queues follow-up dialogs that runDialog shows one at a time before
 * loginSuccess fires. The Handler fields carry network results back to the thread that built this
 * object.
 */
package com.ixtano.hc.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.ixtano.hc.a.BPActivity;
import com.ixtano.hc.a.ImageNotifyActivity;
import com.ixtano.hc.a.WebNotifyActivity;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.c.HCDialogCallback;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCLoginDialog;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.AntiAddictionModel;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.LoginSuccessModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.RequestModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCCommonDialogUtils;
import com.ixtano.hc.u.HCDialogUtils;
import com.ixtano.hc.u.HCJSONObject;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.ThreadManager;
import com.ixtano.hc.v.HintRadioButton;
import com.ixtano.hc.v.MenuBallImageView;
import com.ixtano.hc.v.SwitchBall;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.http.SOServertReturnErrorException;
import com.ixtano.util.lang.LocaleHelper;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.network.SONetworkUtil;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK内部实现的基类
 */
@SuppressLint("HandlerLeak")
public abstract class BSDK implements ISDK {

	/**
	 * Queue shared by every report method and by the request thread. It is static and
	 * synchronized, so entries added from any thread reach the single worker. The worker only ever
	 * looks at index 0, so the order in which entries are added is the order in which they are
	 * tried.
	 */
	private static List<RequestModel> mRequestModels = Collections.synchronizedList(new ArrayList<RequestModel>()); //缓存请求队列
    /**
     * Host map taken from the AppModel in init. handlerPaySuccessOrder reads its
     * "send_pay_success" entry, so init must run before any pay-success report is queued.
     */
    private static HashMap<String, String> mHosts; //各个请求的url
	/**
	 * Order number from the last third-mode pay response. handlerPaySuccessOrder compares it with
	 * the stored order keys, so only that order's report may trigger the game's failure callback.
	 */
	protected static String mOutTradeNo; //订单号
	/**
	 * Set by nextInit when startup has finished. onResume skips the update check while it is true,
	 * and updateLanguage clears it to force a new startup pass.
	 */
	private static boolean isInitSDK; //SDK是否已初始化
	/**
	 * Ensures runRequestThread and sendHeartbeat start their endless loops only once per process,
	 * even though nextInit runs again after a language change.
	 */
	private static boolean isThreadStart; //请求队列与心跳线程是否已启动
	protected static boolean isCheckUpdate; //判断是否已走过检查更新
	protected static boolean isQueryGuestAcc; //判断是否已查询过游客账号
	/**
	 * Set by login. onNewIntent reads it to reopen login when the activity comes back with no
	 * signed-in user.
	 */
	private static boolean isLogin;  //判断是否已调过login接口

	/**
	 * Number of menu items whose badge is still shown. setupMenuItem raises it for each badged
	 * item, each first click on a badged item lowers it, and the ball displays the current value.
	 */
	private static int badgeCount = 0; //显示角标数量

    /**
     * Parameters handed in by a third-party login. sendLoginUID adds common params to this same
     * map and later reads "third_type" from it, and handlerPaySuccessOrder merges it into every
     * pay-success report.
     */
    private static HashMap<String, String> mThirdLoginMaps = new HashMap<>(); //第三方SDK登录后的UID
    /**
     * Switch-ball position read from HCUtils in init. initShowThirdBall builds the ball only when
     * this is zero or more and mPercent is not negative.
     */
    private int mLocation;
    private float mPercent;

    /**
     * The activity last passed to init. It is static, so handlers, both worker threads and later
     * calls all use that same activity.
     */
    @SuppressLint("StaticFieldLeak")
    protected static Activity mActivity;
    // 浮球
    @SuppressLint("StaticFieldLeak")
    private static MenuBallImageView mBallIV;

    /**
     * Switch-account ball used in third-SDK mode, held inside the mBallIVRl wrapper.
     * removeThirdBall nulls both fields so that initShowThirdBall can build a fresh pair.
     */
    @SuppressLint("StaticFieldLeak")
    private static SwitchBall mSwitchBall;
    @SuppressLint("StaticFieldLeak")
    private RelativeLayout mBallIVRl;

    // 对话框
    private HCLoginDialog loginDialog;
    /**
     * Kept in a field so that message 4003 can dismiss whichever update dialog is open before
     * startup continues.
     */
    private HCDialog checkUpgradeDialog;

    // 配置信息
	private ConfigModel mConfig;

    // 请求名称
	private String THREAD_NAME_ACTIVATE = "activate";
	/**
	 * Tag strings attached to queued requests. sendRequest switches on the tag to parse activation
	 * and pay-success responses, and verificationOrSet uses the tag as the prefix of its duplicate
	 * key.
	 */
	private String THREAD_NAME_CREATE_ROLE = "createRole";
	private String THREAD_NAME_LOGIN_ROLE = "loginRole";
	private String THREAD_NAME_UPGRADE_ROLE = "upgradeRole";
	private String THREAD_NAME_SEND_PAY_SUCCESS = "sendPaySuccess";

    // 查询渠道号的次数
    private int queryChannelCount = 0;

    /**
     * 15504 starts or retries a channel query, 15505 clears the retry count and reports the
     * generated H5 url, and 15506 reports failure once queryChannelTask has used up its three
     * attempts.
     */
    private Handler queryChannelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 发起查询渠道号
            if (msg.what == 15504) {
                queryChannelTask();
            } else if (msg.what == 15505) {
	            queryChannelCount = 0;
                getCallback().queryH5Success(HCUtils.generateUrl(mActivity));
            } else if (msg.what == 15506) {
                getCallback().queryH5Failure();
            }
        }
    };

    // 判断检测更新结果
    protected Handler upgradeHandler = new Handler() {
        // 4001 shows the upgrade dialog for the UpgradeModel carried in msg.obj. 4002 shows a
        // check dialog that is given this same handler to post back to. 4003 marks the check as
        // done and continues with nextInit. 4004 comes from the image exit dialog built in
        // exit(Activity) and ends the game.
        @Override
        public void handleMessage(Message msg) {
            // 版本更新
            if (msg.what == 4001) {
                checkUpgradeDialog = HCCommonDialogUtils.createUpgradeDialog(mActivity, (UpgradeModel) msg.obj);
                checkUpgradeDialog.show();
            } else if (msg.what == 4002) {
                // 检测更新对话框
                checkUpgradeDialog = HCCommonDialogUtils.createCheckUpgradeDialog(mActivity, upgradeHandler);
                checkUpgradeDialog.show();
            } else if (msg.what == 4003) {
                // 无需更新，继续初始化
                isCheckUpdate = true;
                // Null when no update dialog was shown before the check finished.
                if (checkUpgradeDialog != null) {
                    checkUpgradeDialog.dismiss();
                }
                nextInit();
            } else if (msg.what == 4004) {
                // 带图片的退出弹窗确认退出
                exit();
            }
        }
    };

    // 防沉迷
    private Handler antiAddictionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 4008 comes from the anti-addiction dialog, which is given this handler. It clears
            // the start flag, which also stops the heartbeat from sending, and asks the game to
            // exit. 4009 is posted by the heartbeat thread and shows the dialog only when the
            // stored model has alert text.
            if (msg.what == 4008) {
                HCUtils.setIsStart(false);
                getCallback().exit();
            } else if (msg.what == 4009) {
                AntiAddictionModel antiAddictionModel = HCUtils.getAntiAddictionModel();
                if (antiAddictionModel != null && !TextUtils.isEmpty(antiAddictionModel.getAlert_text())) {
                    HCDialogUtils.getInstance().createAntiAddictionDialog(mActivity, antiAddictionModel.getAlert_text(),
                            antiAddictionModel.getIs_quit(), antiAddictionHandler).show();
                }
            }
        }
    };

	// 判断第三方SDK登录后的UID结果
	private Handler sendLoginUIDHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Posted from the sendLoginUID callbacks, so the subclass hand-off and the failure
			// callback both run on this handler's thread. A failure always reports an empty
			// message.
			if (msg.what == 15502) {
				useThirdSDKLoginSuccess(mActivity);
			} else if (msg.what == 15503) {
				loginFailure("");
			}
		}
	};

    // 弹出公告、绑定手机、绑定身份证
    private ArrayList<HCConfigInfo.USERCALLBACK_TYPE> dialogList = new ArrayList<>();
    /**
     * 15550 shows the next queued post-login dialog. It is posted by loginHandler and by
     * onActivityResult after an announcement activity closes.
     */
    private Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 15550) {
                runDialog();
            }
        }
    };

	protected Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The login, bind-phone and bind-identity dialogs report through this handler. 15507
			// closes the login dialog and starts the post-login dialog chain, 15508 reopens the
			// login dialog, and 15550 is forwarded so that the chain moves to its next dialog.
			if (msg.what == 15507) {
                releaseDialog(loginDialog);
                userCallBack();
			} else if (msg.what == 15508) {
				loginDoSelf(mActivity);
            } else if (msg.what == 15550) {
                dialogHandler.sendEmptyMessage(15550);
            }
		}
	};

    /**
     * Changes only visibility; the view stays attached, so showThirdBall can reveal it again
     * without rebuilding it.
     */
    private static void hideThirdBall() {
        if (mSwitchBall != null && mSwitchBall.getVisibility() != View.GONE) {
            mSwitchBall.setVisibility(View.GONE);
        }
    }

    private static void showThirdBall() {
        if (mSwitchBall != null && mSwitchBall.getVisibility() != View.VISIBLE) {
            mSwitchBall.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detaches the wrapper from its parent, and nulls both fields only when both parents exist.
     * Otherwise the fields keep their old views, and initShowThirdBall then skips building a new
     * ball.
     */
    private void removeThirdBall() {
        if (mSwitchBall != null) {
            RelativeLayout relativeLayout = (RelativeLayout) mSwitchBall.getParent();
            if (relativeLayout != null) {
                ViewGroup viewGroup = (ViewGroup) relativeLayout.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(relativeLayout);
                    mSwitchBall = null;
                    mBallIVRl = null;
                }
            }
        }
    }

	/**
	 * Unlike the third ball, this ball is taken out of the view tree. Its popup menu is dismissed
	 * first, and mBallIV is nulled so that showSDKBall creates a new one.
	 */
	private static void hideSDKBall() {
        SOLogUtil.d("HCSDK >>>>", "BSDK hideSDKBall()");
        if (mBallIV != null) {
            if (mBallIV.popupWindow != null) {
                mBallIV.popupWindow.dismiss();
            }
            RelativeLayout relativeLayout = (RelativeLayout) mBallIV.getParent();
            if (relativeLayout != null) {
                ViewGroup viewGroup = (ViewGroup) relativeLayout.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(relativeLayout);
                    mBallIV = null;
                }
            }
		}
	}

	@SuppressLint({"InflateParams", "UseSparseArrays", "NewApi"})
	private static synchronized void showSDKBall(final Activity activity, int location) {
        SOLogUtil.d("HCSDK >>>>", "BSDK showSDKBall()");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (HCUtils.getUserModel() == null) {
                    return;
                }
                if (mBallIV != null) {
                    hideSDKBall();
                }
                ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                RelativeLayout relativeLayout = new RelativeLayout(activity);
                final RelativeLayout tipLayout = new RelativeLayout(activity);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SODensityUtil.dip2px(activity, 56));
                params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The background and the tip text are looked up by resource name at run time.
                tipLayout.setBackground(activity.getResources().getDrawable(SOCommonUtil.getRes4Dra(activity, "hc_shadow_tip_ball")));
                tipLayout.setLayoutParams(params1);
                TextView mTipTV = new TextView(activity);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                mTipTV.setText(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_move_ball"));
                mTipTV.setTextColor(0xFFFFFFFF);
                mTipTV.setTextSize(12);
                mTipTV.setLayoutParams(params2);
                tipLayout.addView(mTipTV);

                // The ball's drag callbacks show and hide the tip strip, which starts hidden
                // below.
                mBallIV = new MenuBallImageView(activity, location, new MenuBallImageView.OnBallMoveListener() {
                    @Override
                    public void hideTips() { // 隐藏提示
                        tipLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void showTips() { // 显示提示
                        tipLayout.setVisibility(View.VISIBLE);
                    }
                });
                tipLayout.setVisibility(View.GONE);
                mBallIV.setClickable(true); // 设置可点击
                List<BallMenuModel> ballMenuModels = HCUtils.getMenuModelList();
                // Must run after mBallIV is assigned, because setupMenuItem updates the badge
                // count on mBallIV.
                RadioGroup radioGroup = setupMenuItem(activity, ballMenuModels);

                // The width grows by 38 dp for each visible item on top of 69 dp. For example, 3
                // visible items give 3*38+69 = 183 dp, which is then converted to pixels.
                int menuWidth = SODensityUtil.dip2px(activity, obtainShowCount(ballMenuModels) * 38 + 69);
                mBallIV.setMenuLayout(radioGroup, menuWidth); // 设置菜单

                relativeLayout.addView(tipLayout);
                relativeLayout.addView(mBallIV);
                viewGroup.addView(relativeLayout);
            }
        });
	}

    // sdk内部悬浮球+弹出菜单
    private static RadioGroup setupMenuItem(final Activity activity, List<BallMenuModel> ballMenuModels) {
        // Builds a horizontal RadioGroup 40 dp tall and adds a button only for items whose is_show
        // is 1. The index i given to MenuIconTarget is the item's position in the full list, not
        // its position among the visible buttons.
        RadioGroup radioGroup = new RadioGroup(activity);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL); //水平
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, SODensityUtil.dip2px(activity, 40));
        params.gravity = Gravity.CENTER_VERTICAL;
        radioGroup.setLayoutParams(params);

        for (int i = 0; i < ballMenuModels.size(); i++) {
            final BallMenuModel ballMenuEnity = ballMenuModels.get(i);
            if (ballMenuEnity.getIs_show() == 1) {
                final HintRadioButton mBtn = (HintRadioButton) LayoutInflater.from(activity).inflate(SOCommonUtil.getRes4Lay(activity, "hc_bubble_item"), null);
                if (ballMenuEnity.getBadge() == 1) {
                    mBtn.isShowBadge(true);
                    // The pre-increment pushes the running total to the ball after each badged
                    // item is added.
                    mBallIV.setBadgeCount(++badgeCount);
                }
                if (!TextUtils.isEmpty(ballMenuEnity.getIcon())) {
                    // The icon loads asynchronously; the target puts a default icon in place as
                    // soon as loading starts.
                    Glide.with(activity).load(ballMenuEnity.getIcon()).into(new MenuIconTarget(activity, mBtn, i));
                }
                mBtn.setText(ballMenuEnity.getMenu_name());
                mBtn.setOnClickListener(menuItemOnClickListener(activity, ballMenuEnity, mBtn));
                RadioGroup.LayoutParams params1 = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                mBtn.setLayoutParams(params1);
                radioGroup.addView(mBtn);
            }
        }
        return radioGroup;
    }

    /**
     * Counts is_show == 1 in the same way setupMenuItem does, so the menu width matches the number
     * of buttons. An empty list gives 0, which makes the width 69 dp.
     */
    private static int obtainShowCount(List<BallMenuModel> ballMenuModels) {
        int num = 0;
        for (int i = 0; i < ballMenuModels.size(); i++) {
            num += ballMenuModels.get(i).getIs_show() == 1 ? 1 : 0;
        }
        return num;
    }

    /**
     * Minimal Glide target for one menu button. It holds no request, always asks for a 50×50 px
     * image, and draws the loaded icon above the button's text.
     */
    private static class MenuIconTarget implements Target<GlideDrawable> {
        final Activity activity;
        final int index;
        final HintRadioButton mBtn;
        private MenuIconTarget(Activity activity, HintRadioButton button, int index) {
            this.activity = activity;
            this.index = index;
            mBtn = button;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void setRequest(Request request) {

        }

        @Override
        public Request getRequest() {
            return null;
        }

        @Override
        public void getSize(SizeReadyCallback cb) {
            // The size is fixed at 50 px in both dimensions whatever the layout is, to match the
            // bounds set on the drawables below.
            cb.onSizeReady(50, 50);
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onLoadStarted(Drawable placeholder) { // 显示默认图标
            // Default icons cycle through five resources by index modulo 5. For example, index 7
            // uses suffix 2.
            Drawable defaultIcon = activity.getResources().getDrawable(SOCommonUtil.getRes4Mip(activity, "hc_icon_bubble_" + (index % 5)));
            defaultIcon.setBounds(0, 0, 50, 50);
            mBtn.setCompoundDrawablesWithIntrinsicBounds(null, defaultIcon, null, null);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onLoadCleared(Drawable placeholder) {

        }
        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            if (resource != null) {
                resource.setBounds(0, 0, 50, 50);
                // setCompoundDrawables is used so the 50×50 bounds set just above are kept, rather
                // than the drawable's intrinsic size.
                mBtn.setCompoundDrawables(null, resource, null, null);
            }
        }
    }

    // 菜单点击监听
	private static View.OnClickListener menuItemOnClickListener(final Activity activity, final BallMenuModel entity, final HintRadioButton button) {
		// Clears the button's badge on the first click only, lowers the shared count, refreshes
		// the ball's badge, and then opens the item's base_url.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (button.isShowBadge()) {
					button.isShowBadge(false);
					badgeCount--;
				}
				mBallIV.setBadgeCount(badgeCount);
				HCUtils.openUrl(activity, entity.getBase_url());
			}
		};
	}

    /**
     * Binds an existing button found by id name inside a given layout. The button is hidden unless
     * the model's is_show is 1.
     */
    private void setupMenuItem(Activity activity, LinearLayout layout, BallMenuModel model, String idName) {
        HintRadioButton button = (HintRadioButton) layout.findViewById(SOCommonUtil.getRes4Id(activity, idName));
        button.setOnClickListener(menuItemOnClickListener(activity, model, button));
        button.setVisibility(model.getIs_show() == 1 ? View.VISIBLE : View.GONE);
    }

	/**
	 * 初始化
	 */
	@Override
	public void init(Activity activity, AppModel appEntity) {
        // Records the activity, the hosts and the switch-ball position, which later calls read
        // from fields, and then hands config loading to HCUtils. No startup network work begins
        // here; that starts from onResume.
        SOLogUtil.d("HCSDK >>>>", "BSDK init()");
        mActivity = activity;
        mHosts = appEntity.getHosts();
        mLocation = HCUtils.getSwitchBallLocation();
        mPercent = HCUtils.getSwitchBallPercent();

		HCUtils.loadConfig(activity, appEntity);
	}

    /**
     * 初始化第三方SDK的切换账号浮球
     */
    public void initShowThirdBall() {
        // !(mPercent < 0) also lets NaN through, because every comparison with NaN is false.
        if (mLocation >= 0 && !(mPercent < 0)) {
            if (mActivity != null) {
                ViewGroup viewGroup = (ViewGroup) mActivity.findViewById(android.R.id.content);
                // Any previous ball is removed so repeated calls do not stack wrappers. If removal
                // could not detach it, the fields stay non-null and the building block below is
                // skipped.
                if (mBallIVRl != null || mSwitchBall != null) {
                    removeThirdBall();
                }
                if (mBallIVRl == null) {
                    mBallIVRl = new RelativeLayout(mActivity);
                }
                if (mSwitchBall == null) {
                    mSwitchBall = new SwitchBall(mActivity, mLocation, mPercent, new SwitchBall.OnSwitchBallClickListener() {
                        @Override
                        public void onSwitch() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_prompt"));
                            builder.setMessage(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_change_account_hint"));
                            builder.setPositiveButton(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_confirm"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming runs logout, which clears the user, hides the
                                    // ball and forwards switchAccount to the game.
                                    logout();
                                }
                            });
                            builder.setNegativeButton(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_cancel"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show();
                        }
                    });
                    // The ball is added hidden; showBallMenu reveals it in third-SDK mode.
                    mSwitchBall.setVisibility(View.GONE);
                    mBallIVRl.addView(mSwitchBall);
                    viewGroup.addView(mBallIVRl);
                }
            }
        }
    }

	/**
	 * 加载用户列表
	 */
	@Override
	public void loadUserInfo(Activity activity) {
		HCUtils.loadUserList(activity);
	}

	@Override
	public void splash(Activity activity) {}

	@Override
	public void identity(Activity activity) {
		Log.d("HCSDK >>>>", "BSDK identity method null");
	}

	/**
	 * 激活
	 */
	@Override
	public void activate(Activity activity) {
		// Does nothing once the stored activation flag is set. Without a network it only shows a
		// toast and queues nothing. Otherwise the request goes on the queue, and sendRequest later
		// stores the activation flag, the channel and the device id from the response.
		if (HCUtils.isActivate(activity)) {
            SOLogUtil.d("HCSDK >>>>", "BSDK already activate()");
			return;
		}

        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity,"hc_tip_network"));
			return;
		}

        SOLogUtil.d("HCSDK >>>>", "BSDK activate()");

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.putAll(HCUtils.getCommonParams(activity));
		paramsMap.put("app_id", HCUtils.getAppID());
        SOLogUtil.d("HCSDK >>>>", "activate app_id: " + HCUtils.getAppID());
		String url = HCUtils.isUseThirdSDK ? "https://api.gamesdk.example/v1/third/activate" : "https://api.gamesdk.example/v1/device/activate";
		// A count of 0 lets the queue thread send it on its next pass without waiting.
		RequestModel request = new RequestModel(url, paramsMap, THREAD_NAME_ACTIVATE, System.currentTimeMillis(), 0);
		mRequestModels.add(request);
	}

	/**
	 * 登录
	 */
	@Override
	public void login(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "BSDK login()");
        // Any open SDK dialog is released before a new login starts. isLogin is set so that
        // onNewIntent can restart login later.
        dismissDialog();
        isLogin = true;

		if (HCUtils.isUseThirdSDK) {
			useThirdSDKLogin(activity);
		} else {
			loginDoSelf(activity);
		}
	}

	/**
	 * The dialog reports back through loginHandler: 15507 on success, 15508 to show the login
	 * dialog again.
	 */
	protected void loginDoSelf(Activity activity) {
		loginDialog = HCDialogUtils.getInstance().createLoginDialog(activity, loginHandler, null);
		loginDialog.show();
	}

	/**
	 * 角色信息统计-创建角色
	 * @param model RoleModel
	 */
	@Override
	public void createRole(Activity activity, RoleModel model) {
        // Guards run in order: network, signed-in user, complete role, then the duplicate check.
        // The subclass event and the server report are sent only when all of them pass.
        SOLogUtil.d("HCSDK >>>>", "BSDK createRole() " + model.toString());

		if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOLogUtil.d("HCSDK >>>>", SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
			return;
		}

		if (HCUtils.getUserModel() == null) {
            SOLogUtil.d("HCSDK >>>>", SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_user_not_login"));
			return;
		}

		if (isRoleIncomplete(model)) {
            SOLogUtil.d("HCSDK >>>>", "createRole() RoleEntity parameter is not complete");
			return;
		}

		// verificationOrSet records the key on first sight, so a repeat call with the same tag,
		// server, role and level returns here. An example key is "createRole:s1:r9:10".
		if (verificationOrSet(activity, THREAD_NAME_CREATE_ROLE, model)) {
            SOLogUtil.d("HCSDK >>>>", "createRole() RoleEntity is exist");
			return;
		}

		createRoleEventReport(activity, model);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.putAll(HCUtils.getCommonParams(activity));
		paramsMap.put("app_id", HCUtils.getAppID());
		paramsMap.put("accesstoken", HCUtils.getAccesstoken());
		paramsMap.put("server_id", model.getServerid());
		paramsMap.put("server_name", model.getServername());
		paramsMap.put("role_id", model.getRoleid());
		paramsMap.put("role_name", model.getRolename());
		paramsMap.put("role_level", model.getRolelevel());
		paramsMap.put("vip_level", model.getViplevel());
		paramsMap.put("remainder", model.getRemainder()); // 剩余货币币量
		RequestModel request = new RequestModel("https://api.gamesdk.example/v1/user/create_role", paramsMap, THREAD_NAME_CREATE_ROLE, System.currentTimeMillis(), 0);
		mRequestModels.add(request);
	}

	/**
	 * 角色信息统计-登录游戏角色
	 * @param model RoleModel
	 */
	@Override
	public void loginRole(Activity activity, RoleModel model) {
        // Unlike createRole and upgradeRole there is no duplicate check, so every call with a
        // complete role and a signed-in user queues a report.
        SOLogUtil.d("HCSDK >>>>", "BSDK loginRole() " + model.toString());

		if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOLogUtil.d("HCSDK >>>>", SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
			return;
		}

		if (HCUtils.getUserModel() == null) {
            SOLogUtil.d("HCSDK >>>>", SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_user_not_login"));
			return;
		}

		if (isRoleIncomplete(model)) {
            SOLogUtil.d("HCSDK >>>>", "loginRole() RoleEntity parameter is not complete");
			return;
		}

		loginRoleEventReport(activity, model);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.putAll(HCUtils.getCommonParams(activity));
		paramsMap.put("app_id", HCUtils.getAppID());
		paramsMap.put("accesstoken", HCUtils.getAccesstoken());
		paramsMap.put("server_id", model.getServerid());
		paramsMap.put("server_name", model.getServername());
		paramsMap.put("role_id", model.getRoleid());
		paramsMap.put("role_name", model.getRolename());
		paramsMap.put("role_level", model.getRolelevel());
		paramsMap.put("vip_level", model.getViplevel());
		paramsMap.put("remainder", model.getRemainder()); // 剩余货币币量
        RequestModel request = new RequestModel("https://api.gamesdk.example/v1/user/role_login", paramsMap, THREAD_NAME_LOGIN_ROLE, System.currentTimeMillis(), 0);
		mRequestModels.add(request);
	}

	/**
	 * 角色信息统计-玩家升级<br>
	 * <p>
	 * 玩家升级时，调用此接口<br>
	 */
	@Override
	public void upgradeRole(Activity activity, RoleModel model) {
        SOLogUtil.d("HCSDK >>>>", "BSDK upgradeRole() " + model.toString());

		if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOLogUtil.d("HCSDK >>>>", SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
			return;
		}

		if (HCUtils.getUserModel() == null) {
            SOLogUtil.d("HCSDK >>>>", SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_user_not_login"));
			return;
		}

		if (isRoleIncomplete(model)) {
            SOLogUtil.d("HCSDK >>>>", "upgradeRole() RoleEntity parameter is not complete");
			return;
		}

		// Because the level is part of the key, each new level is reported once. For example,
		// level 10 and then level 11 each pass, but a second call at level 11 stops here.
		if (verificationOrSet(activity, THREAD_NAME_UPGRADE_ROLE, model)) {
            SOLogUtil.d("HCSDK >>>>", "upgradeRole() RoleEntity is exist");
			return;
		}

		upgradeRoleEventReport(activity, model);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.putAll(HCUtils.getCommonParams(activity));
		paramsMap.put("app_id", HCUtils.getAppID());
		paramsMap.put("accesstoken", HCUtils.getAccesstoken());
		paramsMap.put("server_id", model.getServerid());
		paramsMap.put("server_name", model.getServername());
		paramsMap.put("role_id", model.getRoleid());
		paramsMap.put("role_name", model.getRolename());
		paramsMap.put("role_level", model.getRolelevel());
		paramsMap.put("vip_level", model.getViplevel());
		paramsMap.put("remainder", model.getRemainder()); // 剩余货币币量
        RequestModel request = new RequestModel("https://api.gamesdk.example/v1/user/role_upgrade", paramsMap, THREAD_NAME_UPGRADE_ROLE, System.currentTimeMillis(), 0);
		mRequestModels.add(request);
	}

	/**
	 * 内购充值
	 * @param roleModel     角色信息
	 * @param paramsMap     其中"amount"字段会参与签名
	 */
	@Override
	public void pay(final Activity activity, RoleModel roleModel, HashMap<String, String> paramsMap) {
        SOLogUtil.d("HCSDK >>>>", "BSDK pay()");

		// The caller's paramsMap is filled in place with common and role fields, so it holds the
		// full request after this call.
		if (isRoleIncomplete(roleModel)) {
            SOToastUtil.showShort("pay() roleModel || params is null");
            SOLogUtil.d("HCSDK >>>>", "BSDK pay() roleModel || params is null");
			return;
		}

		// The amount is captured before the common params are merged, so the signature always uses
		// the caller's value. A missing or empty amount becomes "".
		final String amount = TextUtils.isEmpty(paramsMap.get("amount")) ? "" : paramsMap.get("amount");
		paramsMap.putAll(HCUtils.getCommonParams(activity));
		// Epoch seconds as text; for example 12,345,678 ms becomes "12345".
		final String timestamp = "" + (int) (System.currentTimeMillis() / 1000);
		paramsMap.put("app_id", HCUtils.getAppID());
		paramsMap.put("accesstoken", HCUtils.getAccesstoken());
		paramsMap.put("server_id", roleModel.getServerid());
		paramsMap.put("server_name", roleModel.getServername());
		paramsMap.put("role_id", roleModel.getRoleid());
		paramsMap.put("role_name", roleModel.getRolename());
		paramsMap.put("role_level", roleModel.getRolelevel());
		paramsMap.put("vip_level", roleModel.getViplevel());
		paramsMap.put("remainder", roleModel.getRemainder()); // 剩余货币币量
		paramsMap.put("timestamp", timestamp);

		if (HCUtils.isUseThirdSDK) {
            HCUtils.showProgress(activity, false, 0);
            paramsMap.put("app_id", HCUtils.getAppID());
			// Starts from "openid". If that is non-empty and "third_openid" exists, third_openid
			// wins. So openid "a" with third_openid "b" signs "b", and a missing openid signs "".
			String openid = "";
			if (paramsMap.containsKey("openid")) {
				openid = paramsMap.get("openid");
			}
			if (!TextUtils.isEmpty(openid) && paramsMap.containsKey("third_openid")) {
				openid = paramsMap.get("third_openid");
			}
			paramsMap.put("thirdsdk", "" + HCUtils.getSDKType());
			// Field order in the signed string is fixed: openid, amount, app_id, timestamp. The
			// MD5 of that string is sent as "sign".
			String sign = "openid=" + openid + "&amount=" + amount + "&app_id=" + HCUtils.getAppID() + "&timestamp=" + timestamp;
			paramsMap.put("sign", SOStringUtil.Md5(sign));
			SORequestParams baseParams = new SORequestParams("https://api.gamesdk.example/v1/third/pay", paramsMap);
			final HashMap<String, String> finalParamsMap = paramsMap;
			// The progress shown above is cancelled in onFinished, which runs after success and
			// after either error path.
			SOHttpConnection.get(activity, baseParams, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
	                    // response[1] is treated as the data payload. An empty array returns
	                    // without a toast.
	                    String[] response = SOJsonMapper.fromJson(result);
	                    if (response.length == 0) {
		                    return;
	                    }
	                    if (TextUtils.isEmpty(response[1]) || "null".equals(response[1])) {
                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                            return;
                        }
                        HCJSONObject dataJson = new HCJSONObject(response[1]);
                        // 有url时打开BPActivity显示sdk自己的支付页面；没有url时根据'out_trade_no'走第三方SDK支付
                        if (dataJson.has("url")) {
                            String url = dataJson.getStringDef("url");
                            mOutTradeNo = "";
                            // "out_trade_no" is preferred, "_out_trade_no" is the fallback, and
                            // the order number stays empty when neither is present.
                            if (dataJson.has("out_trade_no")) {
                                mOutTradeNo = dataJson.getStringDef("out_trade_no");
                            } else if (dataJson.has("_out_trade_no")) {
                                mOutTradeNo = dataJson.getStringDef("_out_trade_no");
                            }
                            Intent intent = new Intent(activity, BPActivity.class);
                            intent.putExtra("paramsMap", finalParamsMap);
                            intent.putExtra("out_trade_no", mOutTradeNo);
                            intent.putExtra("url", url);
                            activity.startActivity(intent);
                        } else if (dataJson.has("out_trade_no")) {
                            mOutTradeNo = dataJson.getStringDef("out_trade_no");
                            HashMap<String, String> thirdPayMap = new HashMap<>();
                            thirdPayMap.put("out_trade_no", mOutTradeNo);
                            if (dataJson.has("third_result")) {
                                thirdPayMap.put("third_result", dataJson.getStringDef("third_result"));
                            }
                            if (dataJson.has("coin_amount")) {
                                thirdPayMap.put("coin_amount", dataJson.getStringDef("coin_amount"));
                            }
                            useThirdSDKPay(activity, thirdPayMap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
	                    SOLogUtil.e("HCSDK >>>>", "pay() 解析异常"+e.getMessage());
	                    // A server-side error exception shows its own message; every other failure
	                    // shows the generic server-error text.
	                    if (e instanceof SOServertReturnErrorException) {
		                    SOToastUtil.showShort(e.getMessage());
	                    } else {
                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
	                    }
                    }
                }

                @Override
                public void onHttpError(Throwable ex, boolean isOnCallback) {
                    SOLogUtil.e("HCSDK >>>>", "onHttpError() pay:"+ex.getMessage());
                    SOToastUtil.showShort("pay onHttpError: " + ex.getMessage());
                }

                @Override
                public void onFinished() {
                    SOLogUtil.e("HCSDK >>>>", "支付接口回调结束");
                    HCUtils.cancelProgress();
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException ex) {
                    SOLogUtil.e("HCSDK >>>>", "onCodeError() pay:"+ex.getMessage());
                    SOToastUtil.showShort("pay onCodeError: " + ex.getMessage());
                }
            });
		} else {
			// Own-SDK payment signs with the access token instead of an openid, and HCNetWorkUtils
			// creates the order.
			String sign = "accesstoken=" + HCUtils.getAccesstoken() + "&amount=" + amount + "&app_id=" + HCUtils.getAppID() + "&timestamp=" + timestamp;
			paramsMap.put("sign", SOStringUtil.Md5(sign));
			HCNetWorkUtils.getInstance().makePayOrder(paramsMap);
		}
	}

    /**
     * 获取HCCallback
     */
    @Override
	public HCCallback getCallback() {
		return HCUtils.getHCCallback();
	}

    @Override
    public HCInsideCallback getInsideCallback() {
        return HCUtils.getHCInsideCallback();
    }

	/**
	 * Activity的onCreate生命周期
	 */
	@Override
	public void onCreate(Activity activity, Intent intent) {
        SOLogUtil.d("HCSDK >>>>", "BSDK onCreate()");
	}

	/**
	 * Activity的onPause生命周期
	 */
	@Override
	public void onPause(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "BSDK onPause()");

	}

    /**
     * Activity的onResume生命周期
     */
    @Override
	public void onResume(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "BSDK onResume()");

		// Runs the update check on the first resume, and again after updateLanguage.
		// HCNetWorkUtils posts its result to upgradeHandler; otherwise the subclass's upgrade is
		// used. Either way startup goes on only through message 4003.
		if (!isInitSDK) {
			isCheckUpdate = false;
			if (HCUtils.isLoadOverseaAdsId()) {
				HCNetWorkUtils.getInstance().upgrade(mActivity, upgradeHandler);
			} else {
				upgrade(activity);
			}
		} else {
			SOLogUtil.d("HCSDK >>>>", "BSDK is already init");
		}
	}

	/**
	 * Activity的onRestart生命周期
	 */
	@Override
	public void onRestart(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "BSDK onRestart()");

	}

    /**
     * Activity的onNewIntent生命周期
     */
    @Override
	public void onNewIntent(Intent intent) {
        SOLogUtil.d("HCSDK >>>>", "BSDK onNewIntent()");
        // Open dialogs are released first, then login is retried if it had been requested but no
        // user is set.
        HCDialogUtils.getInstance().releaseDialog();
        if (HCUtils.getUserModel() == null && isLogin) {
            login(mActivity);
        }
	}

    /**
     * Activity的onDestroy生命周期
     */
    @Override
	public void onDestroy(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "BSDK onDestroy()");
		HCDialogUtils.getInstance().releaseDialog();
		// Ends the whole process after releasing dialogs, so both endless worker threads stop with
		// it.
		System.exit(0);
	}

    @Override
	public void onStart() {
        SOLogUtil.d("HCSDK >>>>", "BSDK onStart()");

	}

    /**
   	 * Activity的onStop生命周期
   	 */
   	@Override
   	public void onStop(Activity activity) {
           SOLogUtil.d("HCSDK >>>>", "BSDK onStop()");

   	}

	@Override
	public void onBackPressed() {
		SOLogUtil.d("HCSDK >>>>", "BSDK onBackPressed()");
	}

	@Override
	public void updateLanguage(String lan, String nation){
        // Clears the config and the startup flags, then reruns the update check. The resulting
        // 4003 repeats activation or channel query and config loading. isThreadStart stays true,
        // so the worker threads are not started a second time.
        if(HCUtils.isIsMultiLanguage()) {
            SOLogUtil.d("HCSDK >>>>", "BSDK updateLanguage()"+lan+" ; "+nation);
            LocaleHelper.getInstance().setLanguage(mActivity,lan);
            LocaleHelper.getInstance().setNation(mActivity,nation);
            HCUtils.setLanguageConfig(nation);
            //切换后重置状态，并重新检查升级、重新拉取配置
            HCUtils.setConfigModel(null);
            isInitSDK = false;
            isCheckUpdate = false;
            HCNetWorkUtils.getInstance().upgrade(mActivity, upgradeHandler);
        } else {
            SOLogUtil.d("HCSDK >>>>", "BSDK updateLanguage() isMultiLanguage false");
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        SOLogUtil.d("HCSDK >>>>", "BSDK onActivityResult()");
		// Only in own-SDK mode, closing an image or web announcement posts 15550. Without that
		// post the dialog chain would stop and loginSuccess would never fire.
		if(!HCUtils.isUseThirdSDK){
            // 图片公告、网页公告关闭后继续弹出后续对话框
            if (HCConfigInfo.REQUESTCODE_IMAGENOTIFY == requestCode || HCConfigInfo.REQUESTCODE_WEBNOTIFY == requestCode) {
                dialogHandler.sendEmptyMessage(15550);
            }
        }
	}

    /**
     * 支付成功
     */
    @Override
	public void paySuccess(PayReportModel model) throws JSONException {
        // The internal callback is told first, then the game's callback.
        getInsideCallback().paySuccess(model);
        getCallback().paySuccess();
    }

    /**
     * 支付失败
     */
    @Override
	public void payFailure(String msg) {
		getCallback().payFailure(msg);
	}

	/**
	 * 取消支付
	 */
	@Override
	public void payCancel() {
		getCallback().payCancel();
	}

	@Override
	public void loginSuccess() {
        // The map stays empty when no user is set. setIsStart(true) lets the heartbeat thread
        // start sending.
        UserModel userModel = HCUtils.getUserModel();
        HashMap<String, Object> loginDataMap = new HashMap<>();
        if (userModel != null) {
            loginDataMap.put("sign", userModel.getSign());
            loginDataMap.put("openid", userModel.getOpenid());
            loginDataMap.put("timestamp", userModel.getTimes());
            loginDataMap.put("is_newuser", userModel.getIs_newuser());
            SOLogUtil.d("HCSDK >>>>", "sign: " + userModel.getSign());
            SOLogUtil.d("HCSDK >>>>", "openid: " + userModel.getOpenid());
            SOLogUtil.d("HCSDK >>>>", "timestamp: " + userModel.getTimes());
            SOLogUtil.d("HCSDK >>>>", "is_newuser: " + userModel.getIs_newuser());
        }

        HCUtils.setIsStart(true);
        getInsideCallback().loginSuccess(loginDataMap);
	    getCallback().loginSuccess(loginDataMap);
	}

	@Override
	public void loginFailure(String msg) {
		getCallback().loginFailure(msg);
	}

	/**
	 * 注销并切换账号
	 */
	@Override
	public void logout() {
        SOLogUtil.d("HCSDK >>>>", "BSDK logout()");
        // The user is cleared before the ball is hidden, so showSDKBall will not rebuild the ball
        // until someone logs in again.
        HCUtils.setUserModel(null);
        hideBallMenu();
        switchAccount();
	}

	/**
	 * 切换账号
	 */
	@Override
	public void switchAccount() {
		getCallback().switchAccount();
	}

    /**
     * 退出游戏
     */
    @Override
	public void exit() {
		getCallback().exit();
	}

    /**
     * 退出游戏
     */
    @Override
	public void exit(Activity activity) {
        // 配置了 quit_config 时弹出带图片的退出弹窗
        if (HCUtils.getConfigModel() != null && HCUtils.getConfigModel().getQuitModel() != null) {
            // With a quit config, the image dialog posts 4004 to upgradeHandler, which calls
            // exit(). Otherwise the standard dialog calls exit() on confirm and does nothing on
            // cancel.
            HCCommonDialogUtils.createExitDialog(activity, upgradeHandler).show();
            return;
        }
        HCDialogUtils.getInstance().showExitDialog(activity, new HCDialogCallback() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }

            @Override
            public void onConfirm(DialogInterface dialog) {
                exit();
            }
        });
	}

	@Override
	public void showBallMenu(Activity activity, int location) {
        SOLogUtil.d("HCSDK >>>>", "BSDK showBallMenu()");
        // In third-SDK mode location is ignored; the ball already built by initShowThirdBall is
        // only made visible.
        if (HCUtils.isUseThirdSDK) {
            showThirdBall();
        } else {
            showSDKBall(activity, location);
        }
	}

	@Override
	public void hideBallMenu() {
        if (HCUtils.isUseThirdSDK) {
            hideThirdBall();
        } else {
            hideSDKBall();
        }
	}

	@Override
	public void dismissDialog() {
        HCDialogUtils.getInstance().releaseDialog();
	}

	@Override
	public void sendLoginUID(Activity activity, HashMap<String, String> paramsMap, int type) {
		// Stores the caller's map itself. The private overload then adds common params into that
		// same map, so the caller sees them afterwards.
		mThirdLoginMaps = paramsMap;
		sendLoginUID(type);
	}

	/**
	 * Sends the third-party login params to the server, parses a LoginSuccessModel with fastjson,
	 * and stores the model and its user. Each outcome goes through sendLoginUIDHandler. A null
	 * model, a null user, a parse error or an HTTP or code error all post 15503, but an empty or
	 * "null" payload returns without posting anything.
	 */
	private void sendLoginUID(final int sdkType) {
		mThirdLoginMaps.putAll(HCUtils.getCommonParams(mActivity));
		mThirdLoginMaps.put("app_id", HCUtils.getAppID());
		SORequestParams baseParams = new SORequestParams("https://api.gamesdk.example/v1/third/login", mThirdLoginMaps);
		SOHttpConnection.get(mActivity, baseParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] response = SOJsonMapper.fromJson(result);
                    if (response.length == 0) {
                        return;
                    }
                    if (TextUtils.isEmpty(response[1]) || "null".equals(response[1])) {
                        return;
                    }
                    LoginSuccessModel model = JSON.parseObject(response[1], LoginSuccessModel.class);
                    if (model != null) {
                        HCUtils.setLoginSuccessModel(model);
                        UserModel entity = model.getUserentity();
                        if (entity != null) {
                            // The account type comes from the "third_type" param the caller
                            // supplied.
                            entity.setAccount_type(mThirdLoginMaps.get("third_type"));
                            HCUtils.setUserModel(entity);
                            // 这些SDK类型的用户信息由子类保存
                            if (sdkType == HCConfigInfo.TYPE_OSDK || sdkType == HCConfigInfo.TYPE_SAMSUNGSDK || sdkType == HCConfigInfo.TYPE_ONESTORESDK || sdkType == HCConfigInfo.TYPE_OHWSDK || sdkType == HCConfigInfo.TYPE_GETAPPSSDK) {
                                saveUserInfo(mActivity);
                            } else {
                                HCUtils.saveUserEntityList(mActivity);
                            }
                            // A device id is written only when none is stored yet and the server
                            // sent one.
                            if (TextUtils.isEmpty(HCUtils.getDevice_id(mActivity)) && !TextUtils.isEmpty(model.getDevice_id())) {
                                HCUtils.setDevice_id(mActivity, model.getDevice_id());
                            }
                            sendLoginUIDHandler.sendEmptyMessage(15502);
                        } else {
                            sendLoginUIDHandler.sendEmptyMessage(15503);
                        }
                    } else {
                        sendLoginUIDHandler.sendEmptyMessage(15503);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOToastUtil.showShort("sendLoginUID() Exception: " + e.getMessage());
                    sendLoginUIDHandler.sendEmptyMessage(15503);
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("sendLoginUID() onHttpError: " + ex.getMessage());
                sendLoginUIDHandler.sendEmptyMessage(15503);
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOToastUtil.showShort("sendLoginUID() onCodeError: " + ex.getMessage());
                sendLoginUIDHandler.sendEmptyMessage(15503);
            }
        });
	}

    @Override
	public void sendPaySuccess(Activity activity, HashMap<String, String> paramsMap, String out_trade_no, boolean isQueryOrder) {
		// Kept as a string inside the params, so it is saved with them by addSendPaySuccessOrderNo
		// and read back by handlerPaySuccessOrder.
		paramsMap.put("isQueryOrder", String.valueOf(isQueryOrder));
		HCUtils.addSendPaySuccessOrderNo(activity, out_trade_no, paramsMap);
		handlerPaySuccessOrder();
	}

	@SuppressWarnings("unchecked")
	public void handlerPaySuccessOrder() {
        SOLogUtil.d("HCSDK >>>>", "BSDK handlerPaySuccessOrder()");
		HashMap<String, String> orderMap = HCUtils.getSendPaySuccessOrderNoList(mActivity);
		if (orderMap.size() > 0) {
			for (String key : orderMap.keySet()) {
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.putAll(HCUtils.getCommonParams(mActivity));
				if (mThirdLoginMaps != null && mThirdLoginMaps.size() > 0) {
					paramsMap.putAll(mThirdLoginMaps);
				}
				paramsMap.put("app_id", HCUtils.getAppID());
				paramsMap.put("accesstoken", HCUtils.getAccesstoken());
				if (!TextUtils.isEmpty(key)) {
					paramsMap.put("out_trade_no", key);
				}
                try {
                    HashMap<String, String> map = JSON.parseObject(orderMap.get(key), new TypeReference<HashMap<String, String>>() {});
                    paramsMap.putAll(map);
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>", "BSDK handlerPaySuccessOrder() Exception: " + e.getMessage());
                }
                SOLogUtil.d("HCSDK >>>>", "paramsMap: " + paramsMap.keySet());

                String isQueryOrder = paramsMap.get("isQueryOrder");
                boolean queryOrder = isQueryOrder.equals("true");

				boolean isCallback = false;
				// Only the order created by the most recent third-mode pay call in this process,
				// and only with order querying on, may call the game's failure callback.
				if (!TextUtils.isEmpty(mOutTradeNo) && mOutTradeNo.equals(key) && queryOrder) {
					isCallback = true;
				}
                // The url comes from the host map set in init.
                RequestModel request = new RequestModel(HCUtils.jointUrl(mHosts.get("send_pay_success")),
                        paramsMap, THREAD_NAME_SEND_PAY_SUCCESS, System.currentTimeMillis(), 0, isCallback, queryOrder);
                mRequestModels.add(request);
			}
	    }
    }

	/**
	 * A single pool thread loops forever. It blocks until there is a network and a non-empty
	 * queue, checking once per second, and then considers only the head. Retry schedule, measured
	 * from the request's creation time: count 0 sends at once; 1 after 15 s; 2 after 30 s; 3 after
	 * 60 s; 4 after 5 min; 5 after 30 min; 6 after 120 min; at count 7 the request is dropped. For
	 * example, a request made at t=0 whose first send fails is tried again once 15 s have passed
	 * since t=0.
	 */
	void runRequestThread(final Activity activity) {
		try {
			ThreadManager.getInstance().getSinglePoolThread().execute(new Runnable() {
				// Connection field shared by every sendRequest call on this runnable; it is
				// disconnected in each finally block.
				HttpURLConnection mConn;

				@Override
				public void run() {
					while (true) {
						judgeNetwork(activity);
						judgeHasList();
						if (mRequestModels.size() > 0) {
							RequestModel request = mRequestModels.get(0);
							long currTimes = System.currentTimeMillis();
							if (request.getCount() == 0) { // 第一次
								sendRequest(activity, request);
							} else if (Math.abs(request.getTimestamp() - currTimes) >= 15 * 1000 && request.getCount() == 1) {
								sendRequest(activity, request);
							} else if (Math.abs(request.getTimestamp() - currTimes) >= 30 * 1000 && request.getCount() == 2) {
								sendRequest(activity, request);
							} else if (Math.abs(request.getTimestamp() - currTimes) >= 60 * 1000 && request.getCount() == 3) {
								sendRequest(activity, request);
							} else if (Math.abs(request.getTimestamp() - currTimes) >= 5 * 60 * 1000 && request.getCount() == 4) {
								sendRequest(activity, request);
							} else if (Math.abs(request.getTimestamp() - currTimes) >= 30 * 60 * 1000 && request.getCount() == 5) {
								sendRequest(activity, request);
							} else if (Math.abs(request.getTimestamp() - currTimes) >= 120 * 60 * 1000 && request.getCount() == 6) {
								sendRequest(activity, request);
							} else if (request.getCount() == 7) { // 已发送7次仍失败，移出队列
								mRequestModels.remove(0);
							}
						}
					}
				}

                // Blocks the queue thread while there is no network at all. An interrupt is logged
                // and the polling carries on.
                private void judgeNetwork(Activity activity) {
					while (!SONetworkUtil.isNetworkAvailable(activity)) { // 完全没有网络
						try {
							TimeUnit.SECONDS.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

                private void judgeHasList() {
					while (mRequestModels.isEmpty()) { // 空
						try {
							TimeUnit.SECONDS.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

                // POSTs the request's params as the body, with 8 s connect and read timeouts. A
                // 200 response is handled by tag and removed from the queue, any other status
                // moves the request to the tail, and an exception leaves it at the head. The count
                // is incremented in every case, and that count drives the retry schedule.
                private void sendRequest(Activity activity, RequestModel request) {
					StringBuilder sb = new StringBuilder();
					SORequestParams params = new SORequestParams(request.getUrl(), request.getParams());
					try {
						URL url = new URL(params.getUrl());
						mConn = (HttpURLConnection) url.openConnection();
						mConn.setRequestMethod("POST");
						mConn.setDoOutput(true);
						mConn.setUseCaches(false);
						mConn.setConnectTimeout(8000);
						mConn.setReadTimeout(8000);
						if (null != params.getParamsStr()) {
							OutputStream os = mConn.getOutputStream();
							os.write(params.getParamsStr().getBytes());
							os.flush();
							os.close();
						}
						int code = mConn.getResponseCode();
						sb = SOHttpConnection.obtainDatas(mConn);
                        SOLogUtil.d("HCSDK >>>>", "sendRequest()\nurl:" + url + "\nTag: "+request.getTag()+"\ncode: " + code + "\nmsg: " + sb.toString());
						if (200 == code) {
							if (THREAD_NAME_ACTIVATE.equals(request.getTag())) {
								String[] response = SOJsonMapper.fromJson(sb.toString());
                                // After the activation check, the channel and device id are read
                                // with getString, so a missing key throws. The request then stays
                                // at the head and is retried on the schedule.
                                if ("0".endsWith(response[2])) {
									HCUtils.setActivate(activity);
								}

                                JSONObject jsonObject = new JSONObject(response[1]);
								HCUtils.setChannel(activity, jsonObject.getString("channel"));
								HCUtils.setDevice_id(activity, jsonObject.getString("device_id"));
							} else if (THREAD_NAME_SEND_PAY_SUCCESS.equals(request.getTag())) {
								// Only the literal body "success" counts. Then an order query may
								// follow, and orders whose number starts with "GPA" are removed
								// from storage. Any other body calls the failure callback only
								// when isCallBack is set.
								if ("success".equals(sb.toString())) {
									if (request.isQueryOrder() && !TextUtils.isEmpty((String) request.getParams().get("out_trade_no"))) {
										HCNetWorkUtils.getInstance().queryPayOrder((String) request.getParams().get("out_trade_no"), request.isCallBack());
									}
									if (((String) request.getParams().get("out_trade_no")).startsWith("GPA")) {
										HCUtils.removeSendPaySuccessOrderNo(HCUtils.getActivity(), (String) request.getParams().get("out_trade_no"));
									}
								} else {
									if (request.isCallBack()) {
										getCallback().payFailure(SOCommonUtil.getRes4LocaleStr(activity, "hc_pay_failure"));
									}
								}
							}
							mRequestModels.remove(0);
						} else {
							mRequestModels.remove(0);
							mRequestModels.add(request);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							// Incremented even after success; the new count matters only for a
							// request moved to the tail.
							request.setCount(request.getCount() + 1);
							mConn.disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOLogUtil.e("HCSDK >>>>", "Exception: " + e.getMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the query instead of running it directly, so queryChannelTask always runs on the
     * handler's thread.
     */
    public void queryChannel() {
        queryChannelHandler.sendEmptyMessage(15504);
    }

    /**
     * Allows three attempts: the count goes 1, 2, 3, and the fourth call posts 15506 instead.
     * Every failure path posts 15504 again, so retries follow at once. Toasts appear only after
     * the third failed attempt. Success posts 15505, which resets the count.
     */
    private void queryChannelTask() {
        if (queryChannelCount >= 3) {
            queryChannelHandler.sendEmptyMessage(15506);
            return;
        }
        queryChannelCount++;
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(mActivity));
        paramsMap.put("app_id", HCUtils.getAppID());
        SORequestParams baseParams = new SORequestParams("https://api.gamesdk.example/v1/device/query_channel", paramsMap);
        SOHttpConnection.get(mActivity, baseParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] response = SOJsonMapper.fromJson(result);
                    JSONObject jsonObject = new JSONObject(response[1]);
                    HCUtils.setChannel(mActivity, jsonObject.optString("channel"));
                    // Both values are set before 15505 is posted, so the url reported afterwards
                    // is generated after they are updated.
                    HCConfigInfo.GAME_BASE_URL = jsonObject.optString("h5base");
                    queryChannelHandler.sendEmptyMessage(15505);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (queryChannelCount >= 3) {
	                    if (e instanceof SOServertReturnErrorException) {
		                    SOToastUtil.showLong(e.getMessage());
	                    } else {
		                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_tip_server_error"));
	                    }
                    }
	                queryChannelHandler.sendEmptyMessage(15504);
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                queryChannelHandler.sendEmptyMessage(15504);
                if (queryChannelCount >= 3) {
                    SOToastUtil.showShort("queryChannelTask onHttpError(): " + ex.getMessage());
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                queryChannelHandler.sendEmptyMessage(15504);
                if (queryChannelCount >= 3) {
	                SOToastUtil.showShort("queryChannelTask onCodeError(): " + ex.getMessage());
                }
            }
        });
    }

    /**
     * Returns false and records the key the first time it is seen, and true on every later call.
     * For example, the first "upgradeRole:s1:r9:10" passes and a repeat of it is blocked.
     */
    private Boolean verificationOrSet(Activity activity, String key, RoleModel roleEntity) {
        String keyRoleExist = key + ":" + roleEntity.getServerid() + ":" + roleEntity.getRoleid() + ":" + roleEntity.getRolelevel();
        if (!HCUtils.isRoleExist(activity, keyRoleExist)) {
            HCUtils.setRoleExist(activity, keyRoleExist);
            return false;
        }
        return true;
    }

    /**
     * All seven fields must be non-empty. "0" counts as present, while null or "" counts as
     * missing.
     */
    private boolean isRoleIncomplete(RoleModel model) {
        return model == null || TextUtils.isEmpty(model.getServerid()) || TextUtils.isEmpty(model.getServername()) ||
                TextUtils.isEmpty(model.getRoleid()) || TextUtils.isEmpty(model.getRolename()) ||
                TextUtils.isEmpty(model.getRolelevel()) || TextUtils.isEmpty(model.getViplevel()) ||
                TextUtils.isEmpty(model.getRemainder());
    }

    // userCallBack-start
    protected void userCallBack() {
		// With no user, nothing is queued and loginSuccess does not fire. The list is rebuilt on
		// each call in a fixed order: identity, phone, announcement.
		if (HCUtils.getUserModel() == null) {
			return;
        }
		if (dialogList != null && dialogList.size() > 0) {
			dialogList.clear();
        }
        if ("1".equals(HCUtils.getNeedIdentity())) {
            dialogList.add(HCConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_IDENTITY);
        }
        if ("1".equals(HCUtils.getNeedBind())) {
            Long timeStamp = HCUtils.getNotRemindBindPhone(mActivity, HCUtils.getUserModel().getUsername());
            // The reminder is suppressed for seven whole days after a stored timestamp; 0 means no
            // timestamp was stored. Integer division drops fractions, so 6.9 days counts as 6 and
            // stays suppressed. Once it counts as 7, the old record is removed and the dialog is
            // queued.
            if (Math.abs((System.currentTimeMillis() - timeStamp) / (1000 * 60 * 60 * 24)) >= 7 || timeStamp == 0) {
                HCUtils.removeNotRemindBindPhone(mActivity, HCUtils.getUserModel().getUsername());
                dialogList.add(HCConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_PHONE);
            }
        }
        if (HCUtils.getAnnouncementModel() != null) {
            dialogList.add(HCConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_ANNOUNCEMENT);
        }
        runDialog();
    }

	private void releaseDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

    /**
     * Repeats the seven-day check from userCallBack before showing the dialog. The dialog reports
     * through loginHandler, whose 15550 moves the chain on.
     */
    private void showDialogBindPhone() {
        Long timestamp = HCUtils.getNotRemindBindPhone(mActivity, HCUtils.getUserModel().getUsername());
        if (Math.abs((System.currentTimeMillis() - timestamp) / (1000 * 60 * 60 * 24)) < 7 && timestamp != 0) {
            return;
        }
        HCUtils.removeNotRemindBindPhone(mActivity, HCUtils.getUserModel().getUsername());
        HCDialogUtils.getInstance().createBindPhoneDialog(mActivity, loginHandler).show();
    }

    private void showDialogBindIdentity() {
        HCDialogUtils.getInstance().createBindIdentityDialog(mActivity, loginHandler).show();
    }

    /**
     * "txt" shows an in-app dialog. Confirming opens the url in a viewer when one is set, and only
     * when can_close is "1" does it dismiss and call loginSuccess directly. "img" and "html" start
     * activities with request codes, and onActivityResult continues the chain after they close.
     * Any other type shows nothing.
     */
    private void showAnnouncement() {
        try {
            final AnnouncementModel model = HCUtils.getAnnouncementModel();
            if (model != null) {
                String type = model.getType();
                final String title = model.getTitle();
                final String content = model.getContent();
                final String can_close = model.getCan_close();
                final String url = model.getUrl();
                if ("txt".equals(type)) {
                    HCDialog.Builder builder = new HCDialog.Builder(mActivity);
                    builder.setTitle(title)
                            .setMessage(content)
                            .setConfirm(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_confirm"))
                            .setButtonState(HCDialog.BTN_STATE_CONFIRM)
                            .setCancelable(false);
                    builder.setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(url);
                                intent.setData(uri);
                                mActivity.startActivity(intent);
                            }
                            if ("1".equals(can_close)) {
                                dialog.dismiss();
                                loginSuccess();
                            }
                        }
                    });
                    builder.create().show();
                } else if ("img".equals(type)) {
                    Intent intent = new Intent(mActivity, ImageNotifyActivity.class);
                    intent.putExtra("announcement_model", model);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mActivity.startActivityForResult(intent, HCConfigInfo.REQUESTCODE_IMAGENOTIFY);
                } else if ("html".equals(type)) {
                    Intent intent = new Intent(mActivity, WebNotifyActivity.class);
                    intent.putExtra("announcement_model", model);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mActivity.startActivityForResult(intent, HCConfigInfo.REQUESTCODE_WEBNOTIFY);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the first entry on each call, and an empty list calls loginSuccess. For example, with
     * identity and announcement queued: the identity dialog posts 15550, the announcement shows,
     * and its close posts 15550 again, which finds the list empty and reports success.
     */
    private void runDialog() {
        if (dialogList.size() > 0) {
            final HCConfigInfo.USERCALLBACK_TYPE type = dialogList.remove(0);
            switch (type) {
                case USERCALLBACK_BIND_IDENTITY: {
                    showDialogBindIdentity();
                    break;
                }
                case USERCALLBACK_BIND_PHONE: {
                    showDialogBindPhone();
                    break;
                }
                case USERCALLBACK_ANNOUNCEMENT: {
                    showAnnouncement();
                    break;
                }
                default: {
                    loginSuccess();
                    break;
                }
            }
        } else {
            loginSuccess();
        }
    }
    // userCallBack-end

	public abstract void upgrade(Activity activity);

    /**
     * Order matters: activation or channel query first, so its request is queued before the worker
     * starts; then the workers start, at most once per process; then checkConfigData. Only after
     * that is the flag set and the device-id callback given HCUtils.getKid.
     */
    private void nextInit() {
        if (!isInitSDK) {
            if (HCUtils.isH5()) {
                queryChannel();
            } else {
                activate(mActivity);
            }
            if (!isThreadStart) {
                runRequestThread(mActivity);
                sendHeartbeat();
                isThreadStart = true;
            }
            checkConfigData(mActivity);
            isInitSDK = true;
            if (HCUtils.getDevicesIdCallback() != null) {
                HCUtils.getDevicesIdCallback().onDeviceId(HCUtils.getKid(mActivity));
            }
            SOLogUtil.d("HCSDK >>>>", "BSDK is already init");
        }
    }

	/**
	 * Called from nextInit after the worker threads have started.
	 */
	public abstract void checkConfigData(Activity activity);

	/**
	 * Called by sendLoginUID for the SDK types it lists; every other type uses
	 * HCUtils.saveUserEntityList instead.
	 */
	public abstract void saveUserInfo(Activity activity);

    /**
     * Called from login in third-SDK mode in place of the SDK's own login dialog.
     */
    public abstract void useThirdSDKLogin(Activity activity);

	/**
	 * Called on sendLoginUIDHandler's thread after the server login response has set the user.
	 */
	public abstract void useThirdSDKLoginSuccess(Activity activity);

    /**
     * Receives out_trade_no, plus third_result and coin_amount when the pay response had them.
     */
    public abstract void useThirdSDKPay(Activity activity, HashMap<String,String> paramsMap);

	/**
	 * The three event-report hooks run just before the matching server report is queued, only
	 * after all guards pass; for create and upgrade that includes the duplicate check.
	 */
	public abstract void createRoleEventReport(Activity activity, RoleModel roleEntity);

	public abstract void loginRoleEventReport(Activity activity, RoleModel roleEntity);

	public abstract void upgradeRoleEventReport(Activity activity, RoleModel roleEntity);

	/**
	 * A fixed-pool thread loops forever and reads the config on each pass. It sends only when the
	 * start flag, an access token and a config are all present. The connection is cast to
	 * HttpsURLConnection, so a url that is not https throws, and that is caught and logged like
	 * any other failure.
	 */
	private synchronized void sendHeartbeat(){
		try {
			ThreadManager.getInstance().getFixedPoolThread().execute(new Runnable() {
				@Override
				public void run() {
					while (true) {
						mConfig = HCUtils.getConfigModel();
						if (HCUtils.isIsStart() && !TextUtils.isEmpty(HCUtils.getAccesstoken()) && mConfig != null) {
                            SOLogUtil.d("HCSDK >>>>", "sendHeartbeat sending");
							HashMap<String,String> paramsMap = new HashMap<>();
                            paramsMap.putAll(HCUtils.getCommonParams(mActivity));
                            paramsMap.put("app_id", HCUtils.getAppID());
                            paramsMap.put("accesstoken", HCUtils.getAccesstoken());
							// The RequestModel is only used to build SORequestParams; it is never
							// added to the queue.
							RequestModel request = new RequestModel(mConfig.getHeartbeat_url(), paramsMap, THREAD_NAME_LOGIN_ROLE, System.currentTimeMillis(), 0);
							SORequestParams params = new SORequestParams(request.getUrl(), request.getParams());
							HttpURLConnection mConn = null;
							try {
								URL url = new URL(params.getUrl());
								mConn = (HttpsURLConnection) url.openConnection();
								mConn.setRequestMethod("POST");
								mConn.setDoOutput(true);
								mConn.setUseCaches(false);
								mConn.setConnectTimeout(8000);
								mConn.setReadTimeout(8000);
								if (null != params.getParamsStr()) {
									OutputStream os = mConn.getOutputStream();
									os.write(params.getParamsStr().getBytes());
									os.flush();
									os.close();
								}
								int code = mConn.getResponseCode();
                                SOLogUtil.d("HCSDK >>>>", "sendHeartbeat code: " + code);
								if (200 == code) {
									// 请求成功
									InputStream inputStream = mConn.getInputStream();
									BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"utf-8"));
									StringBuffer responseTemp = new StringBuffer();
									String line = "";
									while ((line = reader.readLine())!= null) {
										responseTemp.append(line);
									}
									inputStream.close();

                                    String[] response = SOJsonMapper.fromJson(responseTemp.toString());

                                    if ("0".endsWith(response[2])) {
										HCUtils.setActivate(mActivity);
									}

                                    HCJSONObject jsonObject = new HCJSONObject(response[1]);
									// The anti-addiction model is replaced on each success.
									// getInt("is_quit") throws when the key is missing, which
									// skips the dialog for that beat.
									HCUtils.setAntiAddictionModel(new AntiAddictionModel(jsonObject.getStringDef("alert_text"),jsonObject.getInt("is_quit"),jsonObject.getStringDef("hour")));
                                    SOLogUtil.d("HCSDK >>>>", HCUtils.getAntiAddictionModel().getAlert_text());
									// The start flag is checked again because the anti-addiction
									// dialog clears it through message 4008.
									if (HCUtils.isIsStart()) {
										antiAddictionHandler.sendEmptyMessage(4009);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
                                SOLogUtil.d("HCSDK >>>>", "sendHeartbeat Exception: " + e.getMessage());
							} finally {
								if (mConn != null) {
									mConn.disconnect();
								}
							}
						}
							// Sleeps for the config's statusInterval in seconds (for example 30
							// becomes 30,000 ms), or 10 s when there is no config. If the sleep
							// throws, the thread waits 100 s before the next pass.
							try {
								if (mConfig != null) {
                                    SOLogUtil.d("HCSDK >>>>", "sendHeartbeat success Thread sleep " + mConfig.getStatusInterval() + "s");
									Thread.sleep(mConfig.getStatusInterval() * 1000);
								} else {
									Thread.sleep(10 * 1000);
                                    SOLogUtil.d("HCSDK >>>>", "sendHeartbeat success Thread sleep 10s");
								}
							} catch (Exception e) {
								e.printStackTrace();
								try {
									Thread.sleep(100 * 1000);
                                    SOLogUtil.d("HCSDK >>>>", "sendHeartbeat Thread sleep 1 Exception " + e.getMessage());
								} catch (Exception e2) {
									e2.printStackTrace();
                                    SOLogUtil.d("HCSDK >>>>", "sendHeartbeat Thread sleep 2 Exception" + e.getMessage());
								}
							}
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.d("HCSDK >>>>", "sendHeartbeat create FixedPoolThread Exception " + e.getMessage());
        }
	}

}
