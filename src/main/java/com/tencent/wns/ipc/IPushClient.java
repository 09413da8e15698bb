package com.tencent.wns.ipc;

import android.os.HandlerThread;

import com.tencent.base.Global;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.PushData;

/**
 * Contract a push host implements to receive push data and report on its clients.
 */
public abstract interface IPushClient {

	/**
	 * Built once when the interface is initialised, so it stays fixed for the process.
	 */
	public static final String pushTopicFormat = String.format("wns.push.to.%s", Global.getPackageName2());

	/**
	 * The action that starts the app's push service with pushes; the app's manifest declares it
	 * for its push service.
	 */
	public static final String IPC_ACTION = "com.tencent.wns.ipc.PUSH";
	
	public abstract WnsClient getClient();
	
	public abstract void setAccountState(String bizId, boolean isActive);
	
	public abstract boolean pushData(PushData[] packDatas);
	
	public abstract boolean report(String bizId, String busType, String context);

	public abstract void release();
	
	public abstract HandlerThread getWorkerThread();
}
