/*
 * Sends heartbeats through a swappable per-scene strategy onto a worker Handler. sendHeartbeat
 * first asks the strategy whether the scene may send. If so, postHeartbeat takes a wake lock when
 * the app is not in the foreground and puts a Heartbeat at the front of the handler's queue. On
 * the worker thread the Heartbeat ensures login, sends through SessionManager, and may reset the
 * alarm period. It then releases the wake lock.
 */
package com.tencent.wns.heartbeat;

import android.os.Handler;

import com.tencent.base.Global;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.service.AbstractBizServant;
import com.tencent.wns.service.WakeLockManager;
import com.tencent.wns.service.WnsAlarm;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.session.SessionManager;

public class HeartbeatManager
{
	public static final String TAG = "HeartbeatManager";
	public static HeartbeatManager instance = new HeartbeatManager();
	public HeartbeatStrategy strategy;

	public HeartbeatManager() {
		// Starts with the shared default strategy, so sendHeartbeat only throws after
		// setStrategy(null).
		strategy = StrategyFactory.getDefaultStrategy();
	}

	public static HeartbeatManager getInstance() {
		return instance;
	}

	public void setStrategy(HeartbeatStrategy heartbeatStrategy) {
		strategy = heartbeatStrategy;
	}

	public boolean sendHeartbeat(byte scene, Handler handler, AbstractBizServant servant) {
		if (strategy != null) {
			if (strategy.canSendScene(scene)) {
				return postHeartbeat(scene, handler, servant);
			}
			WnsLog.w(TAG, "cant't send heartbeat scene=" + (int) scene + ", strategy=" + strategy);
			return false;
		}
		throw new IllegalStateException("must set strategy  first");
	}

	private boolean postHeartbeat(byte scene, Handler handler, AbstractBizServant servant) {
		// -1 marks that no wake lock was taken here; the Heartbeat passes whichever id it got to
		// releaseWakeLock.
		int i = -1;
		if (!WnsGlobal.isForeground()) {
			i = WakeLockManager.getInstance().acquireWakeLock(Global.getAppContext());
		}
		
		// 发送心跳到工作线程
		handler.postAtFrontOfQueue(new Heartbeat(scene, servant, i));
		return true;
	}

	private void resetHeartbeatPeriod() {
		WnsLog.i(TAG, "reset heartbeat period");
		WnsAlarm.reset();
	}

	public class Heartbeat implements Runnable {
		public byte scene = 3;
		public AbstractBizServant servant;
		public int wakeLockId;

		public Heartbeat(byte scene, AbstractBizServant abstractBizServant, int wakeLockId) {
			this.scene = scene;
			this.servant = abstractBizServant;
			this.wakeLockId = wakeLockId;
		}

		@Override
		public void run() {
			this.servant.ensureLoggedIn();
			SessionManager.getInstance().sendHeartbeat(this.servant.getUin(), this.scene);
			// The strategy is read from the manager when the task runs, not when it was posted, so
			// a setStrategy call in between decides whether the period resets.
			if (strategy.shouldResetPeriod(this.scene))
				resetHeartbeatPeriod();
			WakeLockManager.getInstance().releaseWakeLock(this.wakeLockId);
		}
	}
}
