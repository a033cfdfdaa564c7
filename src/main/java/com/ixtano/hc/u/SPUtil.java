package com.ixtano.hc.u;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtano.hc.c.HCConfigInfo;

public class SPUtil
{
	private static Context mContext;
	private static SPUtil mInstance = null;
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
	
	public Object get(String paramString, Object paramObject)
	{
		Object object = null;
		if ((paramObject instanceof String))
		{
			object = sharedPreferences.getString(paramString, (String)paramObject);
		}
		else if ((paramObject instanceof Integer))
		{
			object = sharedPreferences.getInt(paramString, (Integer)paramObject);
		}
		else if ((paramObject instanceof Boolean))
		{
			object = sharedPreferences.getBoolean(paramString, (Boolean)paramObject);
		}
		else if ((paramObject instanceof Float))
		{
			object = sharedPreferences.getFloat(paramString, (Float)paramObject);
		}
		else if ((paramObject instanceof Long))
		{
			object = sharedPreferences.getLong(paramString, (Long)paramObject);
		}
		else
		{
			object = sharedPreferences.getString(paramString,null);
		}
		return object;
	}
	
	public void put(String paramString, Object paramObject)
	{
		if ((paramObject instanceof String))
		{
			editor.putString(paramString, (String)paramObject);
		}
		else if ((paramObject instanceof Integer))
		{
			editor.putInt(paramString, (Integer)paramObject);
		}
		else if ((paramObject instanceof Boolean))
		{
			editor.putBoolean(paramString, (Boolean)paramObject);
		}
		else if ((paramObject instanceof Float))
		{
			editor.putFloat(paramString, (Float)paramObject);
		}
		else if ((paramObject instanceof Long))
		{
			editor.putLong(paramString, (Long)paramObject);
		}
		else
		{
			editor.putString(paramString, paramObject == null ? null : paramObject.toString());
		}
		editor.apply();
	}

}
