/*
 * Starts the configured channel SDK when the application is created. It installs MultiDex and sets
 * the SDK type, then builds the matching channel application object through TFactory. It then
 * calls that object's initApp(Application) method by reflection, passing this application.
 */
package com.ixtano.tsdk.quick;

import android.app.Application;

import androidx.multidex.MultiDex;

import com.ixtano.hc.a.HCApplication;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.base.TFactory;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.log.SOLogUtil;

import java.lang.reflect.Method;

public class QUICKSDKApplication extends HCApplication {
	/**
	 * Static, so the chosen object lasts for the process; it stays null when no case matches,
	 * which selects the error branch below.
	 */
	private static Object thirdSdk;
	@Override
	public void onCreate() {
		super.onCreate();
		SOLogUtil.d("HCSDK >>>>",getClass().getName());
		MultiDex.install(QUICKSDKApplication.this);
		HCUtils.initSDKType(this);
		// Pick the channel SDK application class by the configured SDK type
		switch (HCUtils.getSDKType()) {
			case HCConfigInfo.TYPE_GETAPPSSDK:
				thirdSdk = TFactory.newInstance(HCConfigInfo.GETAPPSSDK_APP);
				break;
			case HCConfigInfo.TYPE_ONESTORESDK:
				thirdSdk = TFactory.newInstance(HCConfigInfo.ONESTORESDK_APP);
				break;
			case HCConfigInfo.TYPE_SAMSUNGSDK:
				thirdSdk = TFactory.newInstance(HCConfigInfo.SAMSUNGSDK_APP);
				break;
			case HCConfigInfo.TYPE_OSDK:
				thirdSdk = TFactory.newInstance(HCConfigInfo.OSDK_APP);
				break;
			case HCConfigInfo.TYPE_OHWSDK:
				thirdSdk = TFactory.newInstance(HCConfigInfo.OHWSDK_APP);
				break;

		}
		if(null!=thirdSdk){
			try {
				SOLogUtil.d("HCSDK >>>>",thirdSdk.getClass().getName());
				// The public initApp(Application) method is found at runtime; a missing method or
				// a failure inside it is caught and printed, so startup continues.
				Method method = thirdSdk.getClass().getMethod("initApp", Application.class);
				method.invoke(thirdSdk,this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			// The exception is caught at once, so an unmatched type only prints a stack trace and
			// onCreate returns normally.
			try {
				throw new Exception("The input SDK type does not exist");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
