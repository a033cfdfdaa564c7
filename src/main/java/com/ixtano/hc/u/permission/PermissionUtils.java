/*
 * A lazily created singleton whose one method turns a list of permission strings into a single
 * display string for a prompt.
 */
package com.ixtano.hc.u.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 权限名称，用于提示玩家缺少哪些权限
 */
public class PermissionUtils {
    private static PermissionUtils mInstance;

    public static PermissionUtils getInstance() {
        if (mInstance == null) {
            synchronized (PermissionUtils.class) {
                if (mInstance == null)
                    mInstance = new PermissionUtils();
            }
        }
        return mInstance;
    }

    /**
     * 系统给出的权限名称，以"、"分隔；取不到名称时用权限名最后一段，如 CAMERA
     */
    public String getPermissionNames(List<String> permissions, Context context) {
        PackageManager pm = context.getPackageManager();
        StringBuilder names = new StringBuilder();
        for (String permission : permissions) {
            String name;
            try {
                // The name comes from the label the system holds for the permission.
                name = pm.getPermissionInfo(permission, 0).loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e) {
                // For an unknown permission, "android.permission.CAMERA" becomes "CAMERA". A name
                // with no dot stays whole, because lastIndexOf returns -1 and substring then
                // starts at 0.
                name = permission.substring(permission.lastIndexOf('.') + 1);
            }
            // The separator goes only between names, so one name gets none and an empty list gives
            // an empty string.
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(name);
        }
        return names.toString();
    }
}
