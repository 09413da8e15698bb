/*
 * Contract for a capture source that accepts pushed buffers, exposes coded parameters and values,
 * and notifies output listeners.
 */
package com.valbetec.mediainterface;

import com.valbetec.mediatools.MediaBuffer;

public interface ICaptureCollector {

	public void stop();
	public boolean isStarted();
	public boolean isRunning();

	public boolean setParam(int code, Object value);
	public Object getValue(int code);
	public void addListener(IOutDataUpdateListener listener);
	
	public void pushBuffer(MediaBuffer buffer);
}
