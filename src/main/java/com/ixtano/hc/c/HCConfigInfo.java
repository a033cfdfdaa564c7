/*
 * Holds the SDK's shared constants. These include fully qualified class names of channel adapter
 * and Application classes, plus integer type codes and short names for those channels. There are
 * also server endpoints built from one base prefix, the scheme and command words of in-page links,
 * and SP_ key strings. Local file and folder names and activity request and result codes complete
 * the set. All members except GAME_BASE_URL and GAME_URL are final, and the final strings are
 * compile-time constants, so code compiled against them embeds their values.
 */
package com.ixtano.hc.c;

/**
 * 描述： 配置SDK信息
 */
public class HCConfigInfo {
   public static final int WX_PAY = 90094001;
   public static final int SDK_PAY_FLAG = 1;
   /**
    * Every adapter class name below starts with this package prefix.
    */
   public static final String SDK = "com.ixtano.tsdk";
   public static final String YSDK = "com.ixtano.tsdk.ysdk.YSDK";
   public static final String OSDK = "com.ixtano.tsdk.osdk.OSDK";
   /**
    * Each entry ending in _APP names a separate Application class in the same package as the
    * adapter declared just above it.
    */
   public static final String OSDK_APP = "com.ixtano.tsdk.osdk.OSDKApplication";
   public static final String I360SDK = "com.ixtano.tsdk.i360sdk.I360SDK";
   public static final String UCSDK = "com.ixtano.tsdk.ucsdk.UCSDK";
   public static final String XIAOMISDK = "com.ixtano.tsdk.mi.XIAOMISDK";
   public static final String HUAWEISDK = "com.ixtano.tsdk.huawei.HUAWEISDK";
   public static final String OPPOSDK = "com.ixtano.tsdk.opposdk.OPPOSDK";
   public static final String LENOVOSDK = "com.ixtano.tsdk.lenovo.LENOVOSDK";
   public static final String VIVOSDK = "com.ixtano.tsdk.vivosdk.VIVOSDK";
   public static final String FTNNSDK = "com.ixtano.tsdk.ftnn.FTNNSDK";
   public static final String BAIDUSDK = "com.ixtano.tsdk.baidusdk.BAIDUSDK";
   public static final String MINSDK = "com.ixtano.tsdk.min.MinSDK";
   public static final String BLBLSDK = "com.ixtano.tsdk.blbl.BLBLSDK";
   public static final String PAPASDK = "com.ixtano.tsdk.papasdk.PaPaSDK";
   public static final String ONESTORESDK = "com.ixtano.tsdk.onestore.ONESSDK";
   public static final String ONESTORESDK_APP = "com.ixtano.tsdk.onestore.ONESSDKApplication";
   public static final String SAMSUNGSDK = "com.ixtano.tsdk.samsung.SAMSUNGSDK";
   public static final String SAMSUNGSDK_APP = "com.ixtano.tsdk.samsung.SAMSUNGSDKApplication";
   public static final String GETAPPSSDK = "com.ixtano.tsdk.getapps.GETAPPSSDK";
   public static final String GETAPPSSDK_APP = "com.ixtano.tsdk.getapps.GETAPPSApplication";
   public static final String OHWSDK = "com.ixtano.tsdk.ohwsdk.OHWSDK";
   public static final String OHWSDK_APP = "com.ixtano.tsdk.ohwsdk.OHWSDKApplication";
   /**
    * Type codes run from 3300 to 3317, and each value is used once. They are not in declaration
    * order: MINSDK is 3300, and BLBLSDK 3312 comes after PAPASDK 3313. Look a code up by name, not
    * by position.
    */
   public static final int TYPE_YSDK = 3301;
   public static final int TYPE_OSDK = 3302;
   public static final int TYPE_VIVOSDK = 3303;
   public static final int TYPE_OPPOSDK = 3304;
   public static final int TYPE_XIAOMISDK = 3305;
   public static final int TYPE_HUAWEISDK = 3306;
   public static final int TYPE_LENOVOSDK = 3307;
   public static final int TYPE_FTNNSDK = 3308;
   public static final int TYPE_BAIDUSDK = 3309;
   public static final int TYPE_UCSDK = 3310;
   public static final int TYPE_I360SDK = 3311;
   public static final int TYPE_PAPASDK = 3313;
   public static final int TYPE_BLBLSDK = 3312;
   public static final int TYPE_ONESTORESDK = 3314;
   public static final int TYPE_SAMSUNGSDK = 3315;
   public static final int TYPE_GETAPPSSDK = 3316;
   public static final int TYPE_MINSDK = 3300;
   public static final int TYPE_OHWSDK = 3317;
   /**
    * Short names are declared for fourteen of the eighteen channel types.
    */
   public static final String SDK_TYPE_NAME_FTNNSDK = "ftnn";
   public static final String SDK_TYPE_NAME_HUAWEISDK = "huawei";
   public static final String SDK_TYPE_NAME_LENOVOSDK = "lenovo";
   public static final String SDK_TYPE_NAME_OPPOSDK = "oppo";
   public static final String SDK_TYPE_NAME_VIVOSDK = "vivo";
   public static final String SDK_TYPE_NAME_XIAOMISDK = "xiaomi";
   public static final String SDK_TYPE_NAME_UCSDK = "uc";
   public static final String SDK_TYPE_NAME_360SDK = "360";
   public static final String SDK_TYPE_NAME_YSDK = "ysdk";
   public static final String SDK_TYPE_NAME_BAIDUSDK = "baidu";
   public static final String SDK_TYPE_NAME_MINSDK = "minsdk";
   public static final String SDK_TYPE_NAME_PAPASDK = "papa";
   public static final String SDK_TYPE_NAME_BLBLSDK = "blbl";
   public static final String SDK_TYPE_NAME_ONESTORESDK = "onestore";
   public static final String SDK_DEVICE_ID = "monkey";
   /**
    * Server and encryption versions are separate constants that hold the same string; code should
    * use the one that matches its purpose.
    */
   public static final String SDK_SERVER_VERSION = "v1";
   public static final String SDK_ENCRYPT_VERSION = "v1";
   public static final String SDK_LOCATION_CODE = "110";
   /**
    * Not final, so it can be reassigned at run time. GAME_URL is computed once during class
    * initialization, so a later change here does not reach GAME_URL unless that field is
    * reassigned too.
    */
   public static String GAME_BASE_URL = "https://h5.example";
   public static String GAME_URL = GAME_BASE_URL + "/play.php";
   /**
    * Ends in a slash, so each endpoint below is this prefix followed by a relative path such as
    * user/login.
    */
   public static final String SERVER_URL = "https://api.example/v1/";
   public static final String CREATE_RANDOM_ACCOUNT = SERVER_URL + "user/anonymous_account";
   public static final String REGISTERACCOUNT_URL = SERVER_URL + "user/register";
   public static final String LOGIN_URL = SERVER_URL + "user/login";
   public static final String SENDVERIFYCODE_URL = SERVER_URL + "user/send_verifycode";
   public static final String REGISTERPHONE_URL = SERVER_URL + "user/phone_register";
   public static final String BINDPHONE_URL = SERVER_URL + "user/bind_phone";
   public static final String CREATEROLE_URL = SERVER_URL + "user/create_role";
   public static final String LOGINROLE_URL = SERVER_URL + "user/role_login";
   public static final String ROLEUPGRADE_URL = SERVER_URL + "user/role_upgrade";
   public static final String GUESTBINDTHIRDACCOUNT_URL = SERVER_URL + "third/bind";
   public static final String ACTIVATE_URL = SERVER_URL + "device/activate";
   public static final String QUERY_CHANNEL = SERVER_URL + "device/query_channel";
   public static final String APPCONFIG_URL = SERVER_URL + "app/config";
   public static final String UPGRADE_URL = SERVER_URL + "app/upgrade";
   public static final String MAKE_ORDER_URL = SERVER_URL + "h5pay/make_order";
   public static final String QUERY_ORDER_URL = SERVER_URL + "h5pay/query_order";
   public static final String FORGET_PWD_URL = SERVER_URL + "user/forgot_modifypwd";
   public static final String RANDNAMEPREFIX = "h";
   public static final String THIRD_ACTIVATE_URL = SERVER_URL + "third/activate";
   public static final String THIRD_LOGIN_URL = SERVER_URL + "third/login";
   public static final String THIRD_PAY_URL = SERVER_URL + "third/pay";
   /**
    * Equal to the base prefix itself, with no path appended.
    */
   public static final String QUERY_LOGIN_WAY = SERVER_URL;
   public static final String BINDIDENTITY_URL = SERVER_URL + "user/identity";
   public static final String THIRD_SEND_PAY_SUCCESS_URL = SERVER_URL + "third/notify_pay_succ";
   public static final String THIRD_REPORT_GOOGLE_PAY = SERVER_URL + "third/googleTradeConfirm";

   /**
    * WebNotifyActivity joins this scheme with "://" and AGREEMENT_REFRESH_WINDOW and compares
    * whole strings, so these words must appear verbatim in a page's links to match.
    */
   public static final String AGREEMENT_SCHEME = "kwsdk";
   public static final String SDK_FOLDER_LOCATION = "sysgem";
   public static final String SDK_FILENAME = "qq_acc.info";
   public static final String SDK_ID_FILENAME = "android_id";
   /**
    * A relative path with no leading slash; whichever root it is joined to decides the final
    * location.
    */
   public static final String SDK_NEW_PATH = "android/data/com.ixtano.hc"; //第一层路径

   public static final String YLMODE = "00";
   /**
    * close_window is a prefix of the four pay words below, so a startsWith test for it would also
    * match all of them.
    */
   public static final String AGREEMENT_CLOSE_WINDOW = "close_window";
   public static final String AGREEMENT_REFRESH_WINDOW = "refresh_window";
   public static final String AGREEMENT_JUMP_URL = "jump_url";
   public static final String AGREEMENT_PAY_FAILED = "close_window_pay_failed";
   public static final String AGREEMENT_PAY_SUCCESS = "close_window_pay_success";
   public static final String AGREEMENT_PAY_CONFIRM = "close_window_pay_confirm";
   public static final String AGREEMENT_PAY_CANCEL = "close_window_pay_cancel";
   public static final String AGREEMENT_SWITCH_ACCOUNT = "switch_account";
   public static final String AGREEMENT_OFF_ACC = "cancel_account";
   public static final String AGREEMENT_GOOGLE_PAY = "google_pay";

   public static final String AGREEMENT_PAY_WAY_WECHAT = "wxpay";/*微信支付*/
   public static final String AGREEMENT_PAY_WAY_ALIPAY = "alipay";/*支付宝支付*/
   /**
    * Each SP_ value is a distinct key string; most begin with hc_, while SP_INIT_G_D_T and the
    * phone-number transmission key do not.
    */
   public static final String SP_NOTREMIND_CHANGEUSERNAME = "hc_notremind_changeusername";//换个账号登陆不再提示
   public static final String SP_NOTREMIND_BINDPHONE = "hc_notremind_bindphone";//绑定手机不再提示
   public static final String SP_LOCAL_KID = "hc_local_kid";
   public static final String SP_CHANNEL = "hc_channel";//上报渠道
   public static final String SP_ISACTIVATE = "hc_activate";//激活成功回调信息
   public static final String SP_INIT_G_D_T = "SP_INIT_G_D_T";//初始化时的设备标识符
   public static final String SP_SAVE_MENU_LOCATION = "hc_save_menu_location";//悬浮窗位置
   public static final String SP_JUMP_PERMISSION = "hc_jump_permission";//权限
   public static final String SP_AGREE_PHONE_NUMBER_TRANSMISSION_TAG = "mobile_number_transmission";//是否同意开启手机号码透传开关
   public static final String SP_PAYSUCCESS_DATA = "hc_paysuccess_data";//支付成功回调信息
   public static final String SP_DEVICE_ID = "hc_device_id";
   public static final String SDK_SP_NAME = "hc_info";
   /**
    * Request and result codes pair by their last digit. WebNotifyActivity sets 24002 when its
    * close button is used, so a caller that started it with 14002 can check for 24002.
    */
   public static final int REQUESTCODE_IMAGENOTIFY = 14001;
   public static final int RESULTCODE_IMAGENOTIFY = 24001;
   public static final int REQUESTCODE_WEBNOTIFY = 14002;
   public static final int RESULTCODE_WEBNOTIFY = 24002;

   /**
    * Names the four kinds of user callback: identity binding, phone binding, account upgrade and
    * announcement.
    */
   public static enum USERCALLBACK_TYPE {
      USERCALLBACK_BIND_IDENTITY, USERCALLBACK_BIND_PHONE, USERCALLBACK_UPGRADEUSER, USERCALLBACK_ANNOUNCEMENT
   }

}
