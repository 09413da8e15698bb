/*
 * Static helpers that write to logcat only when Global.isDebuggable() returns true; otherwise each
 * call does nothing. The two-argument forms pass a null throwable to the three-argument ones.
 */
package com.tencent.base.debug;

import android.util.Log;

import com.tencent.base.Global;

/**
 * 
 * <p>Performance Log，只会在debug 包中输出， 框架各处的性能优化日志在此统一处理</p>
*/
public class PerfLog
{
	public static final PerfLog INSTANCE = new PerfLog();

	public static PerfLog getInstance()
	{
		return INSTANCE;
	}
	public static void error(String tag, String message, Throwable e)
	{
		if (Global.isDebuggable())
		{
			Log.e(tag, message, e);
		}
	}
	
	public static void info(String tag, String message, Throwable e)
	{
		if (Global.isDebuggable())
		{
			Log.i(tag, message, e);
		}
	}
	public static void verbose(String tag, String message, Throwable e)
	{
		if (Global.isDebuggable())
		{
			Log.v(tag, message, e);
		}
	}
	public static void warn(String tag, String message, Throwable e)
	{
		if (Global.isDebuggable())
		{
			Log.w(tag, message, e);
		}
	}
	public static void debug(String tag, String message, Throwable e)
	{
		if (Global.isDebuggable())
		{
			Log.d(tag, message, e);
		}
	}
	
	public static void error(String tag, String message)
	{
		error(tag, message, null);
	}
	
	public static void info(String tag, String message)
	{
		info(tag, message, null);
	}
	public static void verbose(String tag, String message)
	{
		verbose(tag, message, null);
	}
	public static void warn(String tag, String message)
	{
		warn(tag, message, null);
	}
	public static void debug(String tag, String message)
	{
		debug(tag, message, null);
	}
	
	public static final String TAG = "wnsPerf";
	/**
	 * Unlike debug(tag, message), this form writes at warn level under the wnsPerf tag.
	 */
	public static void debug(String message)
	{
		warn(TAG, message, null);
	}
}
