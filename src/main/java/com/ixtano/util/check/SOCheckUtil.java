/*
 * Static validators that return false for null or empty input and otherwise match the whole string
 * against a pattern.
 */
package com.ixtano.util.check;

import android.text.TextUtils;

/**
 * 校验工具
 * 
 */
public class SOCheckUtil
{

	public static boolean checkUsername(String username)
	{
		if (TextUtils.isEmpty(username))
			return false;

		// A letter then 3 to 17 letters, digits or underscores, 4 to 18 characters in all; "a123"
		// passes, "1abc" fails.
		String regex = "^[a-zA-Z]\\w{3,17}$";
		return username.matches(regex);
	}

	/**校验密码（6至18位非空字符）**/
	public static boolean checkPassword(String password)
	{
		if (TextUtils.isEmpty(password))
			return false;

		String regex =  "^\\S{6,18}$";		
		return password.matches(regex);
	}

	// 验证手机号码
	public static boolean isMobileNO(String mobiles) {
		if (TextUtils.isEmpty(mobiles))
			return false;

		// matches() needs the whole string to fit, so this is "1" plus exactly ten digits.
		String regex =  "1\\d{10}";		
		return mobiles.matches(regex);
	}


}
