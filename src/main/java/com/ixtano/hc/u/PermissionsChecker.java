/*
 * Reports whether any of a set of runtime permissions is denied, checking against the application
 * context taken at construction.
 */
package com.ixtano.hc.u;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionsChecker{
	
	private final Context mContext;
	
	public PermissionsChecker(Context mContext) {
		this.mContext = mContext.getApplicationContext();
	}
	
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

	/**
	 * Stops at the first denied permission and returns true; an empty argument list returns false.
	 */
	public boolean lacksPermissions(String... permissions) {        
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }
}
