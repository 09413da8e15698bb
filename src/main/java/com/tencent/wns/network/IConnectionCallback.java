/*
 * Declares the events a connection reports to its handler: connect, start, received data, send
 * progress, send completion, timeout, error and state change; every method returns a boolean.
 */
package com.tencent.wns.network;

public abstract interface IConnectionCallback {
	public abstract boolean onConnected();

	public abstract boolean onDataReceived(byte[] data);

	public abstract boolean onError(int type);

	public abstract boolean onProgress(int sent, int total);

	public abstract boolean onSendDone(int ids);

	public abstract boolean onStart();

	public abstract boolean onStateChanged(boolean connected, int err);

	public abstract boolean onTimeout(int ids);
}
