/*
 * Application subclass that runs setup once HCApplication's onCreate has returned. initApp
 * installs MultiDex, loads third-party config, then starts AdMob, analytics and AppsFlyer, in that
 * order. Last, it fetches the advertising ID on a pool thread. The result is stored through
 * HCUtils, and the loaded flag is set when the attempt ends.
 */
package com.ixtano.tsdk.osdk;

import android.app.Application;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ixtano.hc.a.HCApplication;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.ThreadManager;
import com.ixtano.tsdk.common.invoke.admob.AdMobPkgConfig;
import com.ixtano.tsdk.common.utils.AnalyticsUtils;
import com.ixtano.tsdk.common.utils.AppsFlyerUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.log.SOLogUtil;

public class OSDKApplication extends HCApplication {

    @Override
    public void onCreate() {
        SOLogUtil.d("HCSDK >>>>", "OSDKApplication");
        // The parent onCreate runs before initApp, so its setup is in place before the SDK helpers
        // start.
        super.onCreate();
        this.initApp(this);
    }

    /**
     * initApp is public and takes the Application as a parameter, so other Application classes can
     * run the same setup.
     */
    public void initApp(final Application application) {
        SOLogUtil.d("HCSDK >>>>", "initApp");
        MultiDex.install(application);
        Utils.getInstance().loadThirdConfig(application);
        AdMobPkgConfig.getInstance().initAdMob(application);
        AnalyticsUtils.getInstance().initAnalytics(application);
        AppsFlyerUtils.getInstance().init(application);
        initGoogleAdsId(application);
    }

    private void initGoogleAdsId(final Application application) {
        // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main thread, so
        // the lookup is moved to the cached pool.
        ThreadManager.getInstance().getCachePoolThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(application);
                    HCUtils.setGoogleAdsId(info.getId());
                    // The flag is set only after the ID is stored, so a reader that sees the flag
                    // as true after a successful lookup finds the ID already set.
                    HCUtils.setLoadOverseaAdsId(true);
                } catch ( Exception e) {
                    e.printStackTrace();
                    // Mark the lookup as finished even when it failed
                    HCUtils.setLoadOverseaAdsId(true);
                }
            }
        });
    }
}
