/*
 * Sends each entry to Android's logcat, mapping the numeric level to the matching Log priority and
 * passing the throwable along.
 */
package com.tencent.base.debug;

import android.util.Log;

/**
 * 发送日志到android.util.Log <br>
 * 
 * @see Log
 * 
 */
public final class LogcatTracer extends Tracer
{

	/**
	 * 单例
	 */
	public static final LogcatTracer INSTANCE = new LogcatTracer();

	@Override
	public void log(int level, Thread thread, long timestamp, String tag, String message,Throwable throwable)
	{
		// Level 32 goes out at ASSERT with the stack trace appended to the message; any level not
		// listed here is dropped.
		switch (level) {
			case 32:
				Log.println(Log.ASSERT, tag, message + "\n" + Log.getStackTraceString(throwable));
				break;
			case 2:
				Log.d(tag, message, throwable);
				break;
			case 16:
				Log.e(tag, message, throwable);
				break;
			case 4:
				Log.i(tag, message, throwable);
				break;
			case 1:
				Log.v(tag, message, throwable);
				break;
			case 8:
				Log.w(tag, message, throwable);
				break;
			default:
				break;
		}
	}
}
