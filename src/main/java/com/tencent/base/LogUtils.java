/*
 * One shared LogInterface that forwards each logging call to adapter.getLogInterface(). setAdapter
 * must run before any log call; until then adapter is null and every forwarding call throws
 * NullPointerException. init2 and onDestroy do nothing.
 */
package com.tencent.base;

import android.content.Context;

import com.tencent.falco.base.libapi.log.LogInterface;

public class LogUtils implements LogInterface {

	/**
	 * Created eagerly, so getInstance and getLogger need no locking and always return this same
	 * object.
	 */
	public static LogUtils instance = new LogUtils();
	public static LogUtils getInstance(){
		return instance;
	}

	/**
	 * The same object as getInstance; the pe classes reach the log under this name.
	 */
	public static LogUtils getLogger(){
		return instance;
	}

	/**
	 * The delegate is looked up on every call, so swapping the adapter takes effect on the next
	 * message.
	 */
	public LogAdapter adapter;

	@Override
	public void setAdapter(LogAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void init2(Context context) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void d(String tag, String msg, Object... args) {
		adapter.getLogInterface().d(tag, msg, args);
	}

	@Override
	public void i(String tag, String msg, Object... args) {
		adapter.getLogInterface().i(tag, msg, args);
	}

	@Override
	public void w(String tag, String msg, Object... args) {
		adapter.getLogInterface().w(tag, msg, args);
	}

	@Override
	public void verbose(String tag, String msg, Object... args) {
		adapter.getLogInterface().verbose(tag, msg, args);
	}

	/**
	 * Not part of the interface; a short alias that logs at the verbose level.
	 */
	public void v(String tag, String msg, Object... args) {
		adapter.getLogInterface().verbose(tag, msg, args);
	}

	@Override
	public void error(String tag, String msg, Object... args) {
		adapter.getLogInterface().error(tag, msg, args);
	}

	@Override
	public void logThrowable(Throwable throwable) {
		adapter.getLogInterface().logThrowable(throwable);
	}

	@Override
	public void error(Throwable throwable) {
		adapter.getLogInterface().error(throwable);
	}

	@Override
	public void logThrowable(String msg, Throwable throwable) {
		adapter.getLogInterface().logThrowable(msg, throwable);
	}

	@Override
	public void logThrowableWithMessage(String filename, Throwable throwable, String msg) {
		adapter.getLogInterface().logThrowableWithMessage(filename, throwable, msg);
	}
}
