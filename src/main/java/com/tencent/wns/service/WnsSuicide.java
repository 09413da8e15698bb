package com.tencent.wns.service;

import com.tencent.base.os.clock.Clock;
import com.tencent.base.os.clock.OnClockListener;
import com.tencent.base.os.clock.SimpleClock;

/**
 * Ends the process once it has been up longer than maxUptime.
 */
public class WnsSuicide {
	public static boolean enabled = true;
	/**
	 * 12 hours in milliseconds, 43,200,000.
	 */
	public static long maxUptime = 12 * 60 * 60 * 1000;

	public static final long CHECK_INTERVAL_MS = 30 * 1000;

	public static SimpleClock clock;

	public static final void setMaxUptime(long millis) {
		maxUptime = millis;
	}

	public static final void setEnabled(boolean isEnable) {
		// does not change the enabled flag
	}

	public static boolean isSuicideTime() {
		if (!enabled) {
			return false;
		}

		// Both conditions must hold: uptime past the limit and WnsGlobal.isAppForeground()
		// returning false.
		return WnsGlobal.getUptime() > maxUptime && !WnsGlobal.isAppForeground();
	}

	public static OnClockListener clockListener = new OnClockListener() {
		@Override
		public boolean onClockArrived(Clock clock) {
			if (isSuicideTime()) {
				// exit only when the stop event could not be delivered
				if (!WnsNotify.sendEvent(4, android.os.Process.myPid())) {
					System.exit(0);
				}
			}
			return true;
		}
	};
}
