/*
 * Static facade that stamps each call with the current thread and time and forwards it to the
 * shared tracer with a fixed level: verbose 1, debug 2, info 4, warn 8, error 16. When the tracer
 * is null, the call is dropped.
 */
package com.tencent.base.debug;

/**
 * 每个接口都会输出到当前Tracer. <br>
 * 在日志输出的时候将会调用{@link Tracer#trace}输出日志.
 * 
 * @see Tracer
 * @see TraceLevel
 * 
 */

public class Trace implements TraceLevel
{

	/**
	 * Global Tracer
	 */
	public static volatile Tracer tracer = new LogcatTracer();

	public static void debug(String tag, String format)
	{
		debug(tag, format, null);
	}

	public static void error(String tag, String format)
	{
		error(tag, format, null);
	}

	public static void info(String tag, String format)
	{
		info(tag, format, null);
	}

	public static void verbose(String tag, String format)
	{
		verbose(tag, format, null);
	}

	public static void warn(String tag, String format)
	{
		warn(tag, format, null);
	}

	/**
	 * The two-argument forms above reach this method with a null throwable.
	 */
	public static void debug(String tag, String format, Throwable e)
	{
		if (tracer != null)
		{
			tracer.trace(2, Thread.currentThread(), System.currentTimeMillis(), tag,
					format, e);
		}
	}

	public static void error(String tag, String format, Throwable e)
	{
		if (tracer != null)
		{
			tracer.trace(16, Thread.currentThread(), System.currentTimeMillis(), tag,
					format, e);
		}
	}

	public static void info(String tag, String format, Throwable e)
	{
		if (tracer != null)
		{
			tracer.trace(4, Thread.currentThread(), System.currentTimeMillis(), tag,
					format, e);
		}
	}

	public static void verbose(String tag, String format, Throwable e)
	{
		if (tracer != null)
		{
			tracer.trace(1, Thread.currentThread(), System.currentTimeMillis(), tag,
					format, e);
		}
	}

	public static void warn(String tag, String format, Throwable e)
	{
		if (tracer != null)
		{
			tracer.trace(8, Thread.currentThread(), System.currentTimeMillis(), tag,
					format, e);
		}
	}

	/**
	 * The field is volatile, so a tracer set here is seen by logging calls on other threads; its
	 * default is a new LogcatTracer, not LogcatTracer.INSTANCE.
	 */
	public static void setTracer(Tracer t)
	{
		tracer = t;
	}

	public static Tracer getTracer()
	{
		return tracer;
	}
}
