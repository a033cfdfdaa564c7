/*
 * Builds the check-update, exit and new-version dialogs from locale strings and wires their
 * buttons to a Handler, to HCNetWorkUtils or to an Intent. Each dialog is kept in a static field
 * keyed by its owner activity. The public create methods decide whether to reuse a dialog or
 * rebuild it. The private builders only assemble a dialog that has not been shown yet. An exit
 * confirmation posts message 4004 to the caller's Handler, which then decides what happens.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;

import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCWithImageDialog;
import com.ixtano.hc.m.QuitModel;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.util.common.SOCommonUtil;

/**
 * The four dialogs are kept for the activity they were built on (their owner activity). A call
 * with another activity builds a new one on it; the upgrade dialog is built anew on every call.
 */
public class HCCommonDialogUtils {

	private static HCDialog checkUpgradeDialog;
	private static HCDialog exitDialog;
	private static HCWithImageDialog exitWithImageDialog;
	private static HCDialog upgradeDialog;

	/**
	 * 点击检测更新弹窗
	 */
	private static HCDialog.Builder createCheckUpgradeBuilder(final Activity activity, final Handler handler) {

		String title = SOCommonUtil.getRes4LocaleStr(activity, "hc_title_checkupgrade");

		String message = SOCommonUtil.getRes4LocaleStr(activity, "hc_network_failure");

		String confirm = null;

		int gravity = Gravity.CENTER;

		// On Xiaomi devices running Android 12 (API 31) or later, the network-failure text becomes
		// the title, the hint becomes a start-aligned message, and a confirm label for going to
		// settings is set. On other devices confirm stays null and the message stays centred.
		if("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER) && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
			confirm = SOCommonUtil.getRes4LocaleStr(activity, "hc_network_to_setting");
			title = SOCommonUtil.getRes4LocaleStr(activity, "hc_network_failure");
			String hint = SOCommonUtil.getRes4LocaleStr(activity, "hc_network_failure_hint");
			gravity = Gravity.START;
			try {
				// The hint is split at its first '2' so that the second part starts a new
				// paragraph: "x2y" becomes "x\n\n2y". A hint with no '2' throws on split[1], and
				// the catch then shows the hint unchanged.
				String[] split = (hint).split("2");
				message = split[0] + "\n\n2" + split[1];
			}catch (Exception e){
				message = SOCommonUtil.getRes4LocaleStr(activity, "hc_network_failure_hint");
			}
		}

		HCDialog.Builder builder = new HCDialog.Builder(activity);
		builder
				.setTitle(title)
				.setMessage(message)
				.setMessageGravity(gravity)
				.setCancel(SOCommonUtil.getRes4LocaleStr(activity,"hc_tautology"))
				.setCancelable(false)
				.setConfirm(confirm);

		// Retry: shows progress for 1000, asks HCNetWorkUtils for the upgrade check again with the
		// same handler, and then closes this dialog.
		builder.setNegativeButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				HCUtils.showProgress(activity, false, 1000);
				HCNetWorkUtils.getInstance().upgrade(activity, handler);
				dialog.dismiss();
			}
		});

		// Opens the app's permission settings and leaves this dialog showing.
		builder.setPositiveButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				HCUtils.startAppPermissionsSettings(activity);
			}
		});

		return builder;
	}

	/**
	 * 点击检测更新弹窗
	 */
	public static HCDialog createCheckUpgradeDialog(final Activity activity, final Handler handler) {
		// The same activity gets the same dialog; another activity gets its own.
		if (checkUpgradeDialog == null || checkUpgradeDialog.getOwnerActivity() != activity) {
			// The texts and the handler are fixed at this point, so a reused dialog keeps the ones
			// from the call that built it.
			checkUpgradeDialog = createCheckUpgradeBuilder(activity, handler).create();
			checkUpgradeDialog.setOwnerActivity(activity);
		}
		return checkUpgradeDialog;
	}

	/**
	 * 退出游戏弹窗
	 */
	private static HCDialog.Builder createExitBuilder(final Activity activity, final Handler handler) {
		HCDialog.Builder builder = new HCDialog.Builder(activity);
		builder.setMessage(SOCommonUtil.getRes4LocaleStr(activity,"hc_is_exit"))
				.setMessageGravity(Gravity.CENTER)
				.setConfirm(SOCommonUtil.getRes4LocaleStr(activity,"hc_yes"))
				.setCancel(SOCommonUtil.getRes4LocaleStr(activity,"hc_no"))
				.setCancelable(true);

		// Posts 4004 without dismissing the dialog.
		builder.setPositiveButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				handler.sendEmptyMessage(4004);
			}
		});

		builder.setNegativeButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		return builder;
	}

	/**
	 * 退出游戏弹窗
	 */
	public static Dialog createExitDialog(final Activity activity, final Handler handler) {
		// With no config model or no quit model, the text-only exit dialog is used. Otherwise the
		// image variant is built from that quit model.
		if (HCUtils.getConfigModel() == null || HCUtils.getConfigModel().getQuitModel() == null) {
			return createExitNoImageDialog(activity, handler);
		}
		return createExitWithImageDialog(activity, handler, HCUtils.getConfigModel().getQuitModel());
	}

	/**
	 * 退出游戏弹窗
	 */
	private static HCDialog createExitNoImageDialog(final Activity activity, final Handler handler) {
		// This text-only variant sets no title, unlike the image variant, which is cached in its
		// own field.
		if (exitDialog == null || exitDialog.getOwnerActivity() != activity) {
			exitDialog = createExitBuilder(activity, handler).create();
			exitDialog.setOwnerActivity(activity);
		}
		return exitDialog;
	}

	/**
	 * 带图片的退出游戏弹窗
	 */
	private static HCWithImageDialog.Builder createExitWithImageBuilder(final Activity activity, final Handler handler, QuitModel quitModel) {
		HCWithImageDialog.Builder builder = new HCWithImageDialog.Builder(activity);

		builder
				.setCancel(SOCommonUtil.getRes4LocaleStr(activity,"hc_continue_game"))
				.setConfirm(SOCommonUtil.getRes4LocaleStr(activity,"hc_quit_game"))
				.setCancelable(true)
				.setPositiveButton(new DialogInterface.OnClickListener() {
					// Posts the same 4004 message as the plain exit dialog's confirm, again
					// without dismissing.
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(4004);

					}
				})
				.setNegativeButton(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		return builder;
	}

	/**
	 * 带图片的退出游戏弹窗
	 */
	private static HCWithImageDialog createExitWithImageDialog(final Activity activity, final Handler handler, QuitModel quitModel) {
		// The quit model is read only when the dialog is created for an activity. The plain and
		// image variants are kept separately.
		if (exitWithImageDialog == null || exitWithImageDialog.getOwnerActivity() != activity) {
			// The quit model is passed to create() rather than to the builder.
			exitWithImageDialog = createExitWithImageBuilder(activity, handler, quitModel).create(quitModel);
			exitWithImageDialog.setOwnerActivity(activity);
		}
		return exitWithImageDialog;
	}

	/**
	 * 游戏有新版本弹窗
	 */
	private static HCDialog.Builder createUpgradeBuilder(final Activity activity, final UpgradeModel model) {
		HCDialog.Builder builder = new HCDialog.Builder(activity);
		builder.setTitle(model.getTitle())
				.setMessage(model.getDescription())
				.setCancel(SOCommonUtil.getRes4LocaleStr(activity,"hc_confirm"))
				.setCancelable(false);

		// This is the only button and carries the confirm label. It opens the model's download URL
		// through an ACTION_VIEW intent and does not dismiss the dialog.
		builder.setNegativeButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse(model.getDownloadUrl());
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				activity.startActivity(intent);
			}
		});
		return builder;
	}

	/**
	 * 游戏有新版本弹窗
	 */
	public static HCDialog createUpgradeDialog(final Activity activity, final UpgradeModel model) {
		// Each check's model gives its own dialog; the previous one on this activity is dismissed.
		if (upgradeDialog != null && upgradeDialog.getOwnerActivity() == activity)
			upgradeDialog.dismiss();
		// A previous dialog owned by another activity is not dismissed; the field simply drops it.
		upgradeDialog = createUpgradeBuilder(activity, model).create();
		upgradeDialog.setOwnerActivity(activity);
		return upgradeDialog;
	}

}
