/*
 * Declares everything the game and the SDK's own code call on a channel SDK: setup, login and role
 * reporting, payment, Activity lifecycle forwarding, result notifications, the floating menu and
 * server reports.
 */
package com.ixtano.hc.base;

import android.app.Activity;
import android.content.Intent;

import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.RoleModel;

import java.util.HashMap;

import org.json.JSONException;

/**
 * SDK对外接口，游戏通过 HC.getInstance() 调用；BSDK 为其基础实现
 */
public interface ISDK {

	void init(Activity activity, AppModel appEntity);

	void loadUserInfo(Activity activity);

	void splash(Activity activity);

	void identity(Activity activity);

	void activate(Activity activity);

	void login(Activity activity);

	void createRole(Activity activity, RoleModel model);

	void loginRole(Activity activity, RoleModel model);

	void upgradeRole(Activity activity, RoleModel model);

	void pay(Activity activity, RoleModel roleModel, HashMap<String, String> paramsMap);

	/**
	 * Lets other SDK code reach the game's callback and the internal callback when it has results
	 * to deliver.
	 */
	HCCallback getCallback();

	HCInsideCallback getInsideCallback();

	/**
	 * These lifecycle methods mirror the Activity's own. Some take the Activity and some do not,
	 * so callers pass exactly what each signature asks for.
	 */
	void onCreate(Activity activity, Intent intent);

	void onPause(Activity activity);

	void onResume(Activity activity);

	void onRestart(Activity activity);

	void onNewIntent(Intent intent);

	void onDestroy(Activity activity);

	void onStart();

	void onStop(Activity activity);

	void onBackPressed();

	void updateLanguage(String lan, String nation);

	void onActivityResult(int requestCode, int resultCode, Intent intent);

	/**
	 * paySuccess is the only method here declared to throw JSONException, so its callers must
	 * catch or declare it.
	 */
	void paySuccess(PayReportModel model) throws JSONException;

	void payFailure(String msg);

	void payCancel();

	void loginSuccess();

	void loginFailure(String msg);

	void logout();

	void switchAccount();

	void exit();

	/**
	 * exit has two overloads, with and without an Activity.
	 */
	void exit(Activity activity);

	void showBallMenu(Activity activity, int location);

	void hideBallMenu();

	void dismissDialog();

	void sendLoginUID(Activity activity, HashMap<String, String> paramsMap, int type);

	void sendPaySuccess(Activity activity, HashMap<String, String> paramsMap, String out_trade_no, boolean isQueryOrder);
}
