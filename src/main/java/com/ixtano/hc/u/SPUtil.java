/*
 * Wraps the SDK's private SharedPreferences file behind a singleton that reads and writes values
 * by key, choosing the typed accessor from the runtime class of the value or default. init must
 * store a context before getInstance is called, otherwise getInstance returns null.
 */
package com.ixtano.hc.u;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtano.hc.c.HCConfigInfo;

public class SPUtil
{
	private static Context mContext;
	private static SPUtil mInstance = null;
	/**
	 * Static, so each construction replaces the preferences and editor used by every instance.
	 */
	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor editor;
	
	
	public SPUtil(Context context)
	{
		sharedPreferences = context.getSharedPreferences(HCConfigInfo.SDK_SP_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
	}
	
	public static SPUtil getInstance()
	{
		if (mContext != null && mInstance == null)
		{
			synchronized (SPUtil.class)
			{
				if (mInstance == null)
				{
					mInstance = new SPUtil(mContext);
				}
			}
		}
		
		return mInstance;
	}
	
	public static void init(Context context)
	{
		mContext = context;
	}
	
	public Object get(String key, Object defaultValue)
	{
		Object value = null;
		// The default's class picks the getter, so get("k", 0) returns an Integer; a null or
		// unsupported default reads a String with a null default.
		if (defaultValue instanceof String)
		{
			value = sharedPreferences.getString(key, (String)defaultValue);
		}
		else if (defaultValue instanceof Integer)
		{
			value = sharedPreferences.getInt(key, (Integer)defaultValue);
		}
		else if (defaultValue instanceof Boolean)
		{
			value = sharedPreferences.getBoolean(key, (Boolean)defaultValue);
		}
		else if (defaultValue instanceof Float)
		{
			value = sharedPreferences.getFloat(key, (Float)defaultValue);
		}
		else if (defaultValue instanceof Long)
		{
			value = sharedPreferences.getLong(key, (Long)defaultValue);
		}
		else
		{
			value = sharedPreferences.getString(key,null);
		}
		return value;
	}
	
	public void put(String key, Object value)
	{
		if (value instanceof String)
		{
			editor.putString(key, (String)value);
		}
		else if (value instanceof Integer)
		{
			editor.putInt(key, (Integer)value);
		}
		else if (value instanceof Boolean)
		{
			editor.putBoolean(key, (Boolean)value);
		}
		else if (value instanceof Float)
		{
			editor.putFloat(key, (Float)value);
		}
		else if (value instanceof Long)
		{
			editor.putLong(key, (Long)value);
		}
		else
		{
			// Other types are stored through toString, so they read back only as Strings.
			editor.putString(key, value == null ? null : value.toString());
		}
		// apply updates the in-memory values at once and writes to disk in the background.
		editor.apply();
	}

}
