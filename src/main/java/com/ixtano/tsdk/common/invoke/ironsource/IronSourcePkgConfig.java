/*
 * Wraps an IronSource implementation object created by class name and reaches every operation
 * through reflection, in the same way as the AdMob wrapper. The constructor fills the static
 * thirdSdk, getInstance creates the shared wrapper, and each method resolves a public method of
 * the same name and parameter types and invokes it. Calls made while thirdSdk is null only log,
 * and exceptions from lookup or invocation are printed and swallowed. The two isAvailable
 * overloads are the only methods that return a result, and both default to false when the call
 * cannot be made.
 */
package com.ixtano.tsdk.common.invoke.ironsource;

import android.app.Activity;

import com.ixtano.comon.ironsource.c.IronSourceAvailableCallback;
import com.ixtano.comon.ironsource.c.IronSourceBannerCallback;
import com.ixtano.comon.ironsource.c.IronSourceCallback;
import com.ixtano.comon.ironsource.c.IronSourceInsideCallback;
import com.ixtano.comon.ironsource.c.IronSourceInterstitialCallback;
import com.ixtano.comon.ironsource.m.IronSourceBannerModel;
import com.ixtano.hc.base.TFactory;
import com.ixtano.util.log.SOLogUtil;

import java.lang.reflect.Method;

/**
 * 通过反射调用 ironSource sdk
 */
public class IronSourcePkgConfig {
    private static final String TAG = IronSourcePkgConfig.class.getName();
    private static IronSourcePkgConfig instance;


    /**
     * Fully qualified name of the implementation class passed to TFactory.newInstance.
     */
    private static final String IS_SDK = "com.ixtano.ironsource.IronSourceSDK";
    /**
     * Static and shared by every instance; a direct call of the public constructor replaces the
     * object that the getInstance wrapper also uses.
     */
    private static Object thirdSdk;

    /**
     * Nothing is caught here, unlike the AdMob wrapper. An exception from TFactory.newInstance leaves
     * getInstance without an instance, so the next getInstance call tries again.
     */
    public IronSourcePkgConfig() {
        thirdSdk = TFactory.newInstance(IS_SDK);
    }

    /**
     * 获取ironSource接口单例对象
     * @return instance
     */
    public static IronSourcePkgConfig getInstance() {
        // Double-checked under the class lock so concurrent first callers create one wrapper; when
        // the constructor throws, instance remains null and the exception reaches the caller.
        if (instance == null) {
            synchronized (IronSourcePkgConfig.class) {
                if (instance == null) {
                    instance = new IronSourcePkgConfig();
                }
            }
        }
        return instance;
    }




    /**
     * Looks up init(Activity, String, String); appKey and userId are passed through unchanged,
     * with no check for null or empty values.
     */
    public void init(Activity activity, String appKey, String userId) {
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("init", new Class[]{Activity.class, String.class, String.class});
                method.invoke(thirdSdk,  activity, appKey, userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }


    /**
     * Forwards the id as given; when thirdSdk is null the value is not stored anywhere, so a later
     * successful init does not receive it.
     */
    public void setDynamicUserId(String dynamicUserId) {
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("setDynamicUserId", new Class[]{String.class});
                method.invoke(thirdSdk,  dynamicUserId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }



    /**
     * Parameterless overload, distinct from the String-and-callback one below; it returns the
     * implementation's own boolean answer.
     */
    public boolean isAvailable() {
        boolean isAvailable = false;
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("isAvailable");
                // invoke returns Object, so the cast unboxes a Boolean; a null or non-Boolean
                // result throws inside the try and the method returns false.
                isAvailable = (boolean) method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
        return isAvailable;
    }

    /**
     * The implementation's isAvailable(String, ...) returns nothing and answers through the
     * callback, so this returns true once the check has reached it and false on any failure.
     */
    public boolean isAvailable(String instanceId, final IronSourceAvailableCallback soIronSourceAvailableCallback) {
        boolean isAvailable = false;
        if (thirdSdk != null) {
            try {
                // The lookup needs the implementation to declare exactly String and
                // IronSourceAvailableCallback as parameter types; a parameter declared as a
                // subtype would not match.
                Method method = thirdSdk.getClass().getMethod("isAvailable", new Class[]{String.class, IronSourceAvailableCallback.class});
                method.invoke(thirdSdk,  instanceId, soIronSourceAvailableCallback);
                isAvailable = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
        return isAvailable;
    }



    public void showRewardedVideo(final IronSourceCallback soIronSourceCallback, IronSourceInsideCallback soIronSourceInsideCallback) {
        if (thirdSdk != null) {
            try {
                // Both callbacks are passed through, and getMethod needs the implementation to
                // declare exactly IronSourceCallback and IronSourceInsideCallback in that order.
                Method method = thirdSdk.getClass().getMethod("showRewardedVideo", new Class[]{IronSourceCallback.class, IronSourceInsideCallback.class});
                method.invoke(thirdSdk,  soIronSourceCallback, soIronSourceInsideCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }


    /**
     * Forwards the banner model with the Activity; unlike showBannerVideo it passes no callbacks.
     */
    public void resetBannerVideo(Activity activity, IronSourceBannerModel soIronSourceBannerModel) {
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("resetBannerVideo", new Class[]{Activity.class, IronSourceBannerModel.class});
                method.invoke(thirdSdk,  activity, soIronSourceBannerModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }


    public void showBannerVideo(Activity activity, IronSourceBannerModel soIronSourceBannerModel, final IronSourceBannerCallback soIronSourceBannerCallback, final IronSourceInsideCallback insideBannerCallback) {
        if (thirdSdk != null) {
            try {
                // The four parameter types are listed in call order; reordering them here without
                // matching the invoke arguments would end in an exception caught below.
                Method method = thirdSdk.getClass().getMethod("showBannerVideo", new Class[]{Activity.class, IronSourceBannerModel.class, IronSourceBannerCallback.class, IronSourceInsideCallback.class});
                method.invoke(thirdSdk,  activity, soIronSourceBannerModel, soIronSourceBannerCallback, insideBannerCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }

    public void hideBannerVideo() {
        if (thirdSdk != null) {
            try {
                // Resolves only a public no-argument hideBannerVideo on the implementation.
                Method method = thirdSdk.getClass().getMethod("hideBannerVideo");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }


    public void showInterstitialVideo(IronSourceInterstitialCallback soIronSourceCallback, IronSourceInsideCallback soIronSourceInsideCallback) {
        if (thirdSdk != null) {
            try {
                // The first callback type here is IronSourceInterstitialCallback, not the
                // IronSourceCallback used for rewarded video.
                Method method = thirdSdk.getClass().getMethod("showInterstitialVideo", new Class[]{IronSourceInterstitialCallback.class, IronSourceInsideCallback.class});
                method.invoke(thirdSdk,  soIronSourceCallback, soIronSourceInsideCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }



    /**
     * onResume and onPause take the Activity and look up methods with a single Activity parameter,
     * while onDestroy takes none.
     */
    public void onResume(Activity activity) {
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("onResume", new Class[]{Activity.class});
                method.invoke(thirdSdk,  activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }

    public void onPause(Activity activity) {
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("onPause", new Class[]{Activity.class});
                method.invoke(thirdSdk,  activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }


    public void onDestroy() {
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("onDestroy");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }
}
