/*
 * Runs one permission round. On each resume, obtainPermissions reads the permission names passed
 * in the launching intent and asks PermissionsChecker whether any are missing. If none are missing
 * it finishes at once; otherwise it hands them to the system request dialog. The answer arrives in
 * onRequestPermissionsResult, which records a flag through HCUtils.setJumpPermissions when
 * anything was refused and finishes in each branch past its early return. Two shared flags gate
 * repeat requests: isRequireCheck skips one resume-time check, and isObtainPermission, cleared in
 * onPause, stops a second request while the system dialog is up. openAppDetails offers a dialog
 * that leads to this app's page in system settings.
 */
package com.ixtano.hc.a;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.PermissionsChecker;
import com.ixtano.hc.u.permission.PermissionUtils;
import com.ixtano.util.common.SOCommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求系统权限
 */
public class PermissionsActivity extends BaseActivity {
    /**
     * 所需的全部权限PERMISSIONS
     */
    public static final String EXTRA_PERMISSIONS = "me.sample.permission.extra_permission";

    /**
     * 授权/拒绝
     */
    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    /**
     * 权限请求码
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * 系统权限管理页面的参数
     */
    private static final String PACKAGE_URL_SCHEME = "package:";
    /**
     * 权限检查
     */
    private PermissionsChecker mChecker;
    /**
     * 是否需要检查权限
     */
    private boolean isRequireCheck;
    /**
     * Holds the missing-permission dialog; it is created at most once, and openAppDetails
     * dismisses it before showing its own dialog.
     */
    private HCDialog dialog;
    private HCDialog.Builder builder;
    /**
     * This dialog and its builder are made lazily on the first openAppDetails call and reused
     * afterwards.
     */
    private HCDialog openAppDetailsDialog;
    private HCDialog.Builder openAppDetailsBuilder;

    /**
     * Starts true so the first resume may request; onPause clears it, and only the
     * missing-permission dialog's confirm button sets it back.
     */
    private boolean isObtainPermission = true;

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 启动权限Activity时，权限是必传项
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            // Thrown before any layout is set when the intent or its permission extra is absent,
            // since getPermissions reads that extra on every resume.
            throw new RuntimeException("PermissionsActivity\u4f20\u503c\u4e3a\u7a7a!");
        }

        setContentView(SOCommonUtil.getRes4Lay(this, "hc_activity_permissions"));
        // 检测是否有权限
        mChecker = new PermissionsChecker(this);
        // Arms the first resume-time check, which obtainPermissions consumes.
        isRequireCheck = true;
    }

    @Override
    public void initExecute() {
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Showing the system permission dialog pauses this activity, so clearing the flag here
        // keeps the following onResume from firing the same request again.
        isObtainPermission = false;
    }

    @Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Other request codes and empty results, which the platform delivers when a request is
		// interrupted, are ignored and leave the activity open.
		if (requestCode != PERMISSION_REQUEST_CODE || grantResults.length <= 0) {
			return;
		}
		List<String> deniedPermission_list = new ArrayList<String>();
		// grantResults and permissions are index-aligned. For example, permissions [CAMERA,
		// RECORD_AUDIO] with results [GRANTED, DENIED] leave only RECORD_AUDIO in the list.
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				deniedPermission_list.add(permissions[i]);
			}
		}
		/**
		 * 没有被拒绝的权限 关闭该页面
		 */
		if (deniedPermission_list.isEmpty()) {
			// Leaves the next onResume free to re-check; with every permission held, that check
			// also ends in finish.
			isRequireCheck = true;
			allPermissionsGranted();
		} else {
			for (String deniedPermission : deniedPermission_list) {
				// shouldShowRequestPermissionRationale returns false when the user chose not to be
				// asked again, so the first such name decides this branch and the loop stops
				// there.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPermission)) {
					/**
					 * 不再询问 或 厂商定制权限：记录跳转标记后关闭该页面
					 */
					HCUtils.setJumpPermissions(this, true);
					allPermissionsGranted();
					return;
				}
			}
			// Every refused permission can still be asked again; clearing the flag makes the
			// following onResume skip its check instead of re-requesting, while the activity
			// finishes anyway.
			isRequireCheck = false;
			HCUtils.setJumpPermissions(this, true);
			allPermissionsGranted();
		}
	}

	/**
     * 关闭权限页面
     */
    private void allPermissionsGranted() {
        // Called on success and on refusal alike, and no result is set before finishing.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground re-runs the check, including returns from the system
        // dialog and from the settings page that openAppDetails opens.
        obtainPermissions();
    }

    private void obtainPermissions() {
        // A false flag is consumed once: the else branch resets it to true without checking, so
        // only a single resume is skipped.
        if (isRequireCheck) {
            String[] permissions = getPermissions();
            if (mChecker.lacksPermissions(permissions)) {
                // Skipped when the activity has paused since the last request; nothing is
                // requested then, and the activity stays open until something sets the flag again.
                if (isObtainPermission)
                    requestPermissions(permissions); // 请求权限
            } else {
                allPermissionsGranted(); // 全部权限都已获取
            }
        } else {
            isRequireCheck = true;
        }
    }

    // 含有全部的权限
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            // Only PERMISSION_DENIED counts as a refusal, so an empty array yields true.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    // 请求权限兼容低版本
    private void requestPermissions(String... permissions) {
        // ActivityCompat delivers the outcome to onRequestPermissionsResult with request code 0,
        // which is the code that method accepts.
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    // 显示缺失权限提示
    private void showMissingPermissionDialog() {
        if (dialog == null) {
            dialog = builder.create();
            dialog.show();
        }
    }

    // 启动应用的设置
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    // 获取权限集合
    private String[] getPermissions() {
        // Returns the array the caller stored under EXTRA_PERMISSIONS; initData has already
        // ensured the extra exists.
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    /**
     * 创建没有的权限Dialog
     */
    private void createMissingPermissionDialog(List<String> permissions_list) {
        (builder = new HCDialog.Builder(this)).setTitle(SOCommonUtil.S(this, "hc_help"))
                .setMessage(SOCommonUtil.S(this, "hc_string_help_text1")
                        + PermissionUtils.getInstance().getPermissionNames(permissions_list, this))
                .setConfirm(SOCommonUtil.S(this, "hc_confirm")).setCancelable(false)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirm button re-arms both flags and runs the check directly,
                        // because clicking a dialog button is not followed by a resume that would
                        // do it.
                        isRequireCheck = true;
                        isObtainPermission = true;
                        obtainPermissions();
                    }
                });
        if (dialog == null) {
            dialog = builder.create();
        }
        // Shown only while the activity is not finishing and the dialog is not already visible.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 判断权限请求结果是否全部授权
     *
     * @param activity
     * @param permissions
     * @param grantResults
     * @return
     */
    public boolean doRequestPermissionsResult(Activity activity, @NonNull String[] permissions,
                                              @NonNull int[] grantResults) {
        // True only when no entry equals PERMISSION_DENIED; activity and permissions play no part.
        if (hasAllPermissionsGranted(grantResults)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a non-cancelable dialog whose confirm button opens this package's page in system
     * settings.
     */
    public void openAppDetails(String permissionsName) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The builder is made only on the first call, so a permissionsName passed on a later call
        // does not change the message.
        if (openAppDetailsBuilder == null) {
            (openAppDetailsBuilder = new HCDialog.Builder(this)).setTitle(SOCommonUtil.S(this, "hc_help"))
                    .setMessage(SOCommonUtil.S(this, "hc_string_help_text1") + permissionsName)
                    .setConfirm(SOCommonUtil.S(this, "hc_help_to_auth")).setCancelable(false)
                    .setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Re-arms the check so that coming back from settings runs
                            // obtainPermissions against the user's new choices.
                            isRequireCheck = true;
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
                            // The settings page starts in its own task, leaves no history entry
                            // and is kept out of the recents list.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        }
                    });
        }
        if (openAppDetailsDialog == null) {
            openAppDetailsDialog = openAppDetailsBuilder.create();
        }
        openAppDetailsDialog.show();
    }
}
