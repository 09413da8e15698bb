/*
 * Forwards each reporting call to the reporter taken from the host interface when an instance is
 * built, and does nothing while that reporter is null. An instance also registers a runtime-state
 * listener that flushes the reporter when the state changes to Background.
 */
package com.tencent.wns.access;

import com.tencent.base.Global;
import com.tencent.base.util.Singleton;
import com.tencent.wns.service.WnsGlobal;

public class ZZReportProxy extends Global.AbstractZZReport {

	public static final Singleton<ZZReportProxy> holder =
			new Singleton<ZZReportProxy>() {

		@Override
		public ZZReportProxy create() {
			return new ZZReportProxy();
		}
	};

	public static ZZReportProxy getInstance() {
		return holder.get();
	}

	/**
	 * Static, so each construction replaces it for all instances; every call checks it for null.
	 */
	public static Global.AbstractZZReport delegate = null;

	public ZZReportProxy() {
		delegate = Global.getHostInterface().getReporter();
		WnsGlobal.addRuntimeStateListener(stateListener);
	}

	@Override
	public void report(int e, String cdata, long duration) {
		if (delegate != null) {
			delegate.report(e, cdata, duration);
		}
	}

	@Override
	public void onBegin(int e) {
		if (delegate != null) {
			delegate.onBegin(e);
		}
	}

	@Override
	public void onEnd(int e) {
		if (delegate != null) {
			delegate.onEnd(e);
		}
	}

	@Override
	public void reportAll(int e, String cdata, long duration) {
		if (delegate != null) {
			delegate.reportAll(e, cdata, duration);
		}
	}

	@Override
	public void flush() {
		if (delegate != null) {
			delegate.flush();
		}
	}
	
	/**
	 * Initialized before the constructor body runs, so it is non-null when the constructor
	 * registers it.
	 */
	public WnsGlobal.RuntimeStateListener stateListener = new WnsGlobal.RuntimeStateListener() {
		@Override
		public void onRuntimeStateChanged(WnsGlobal.RuntimeState from, WnsGlobal.RuntimeState to) {
			if (to == WnsGlobal.RuntimeState.Background) {
				flush();
			}
		}
	};
}
