/*
 * Contract for a startable stage that processes an input buffer into an output buffer and notifies
 * output listeners.
 */
package com.valbetec.mediainterface;

import com.valbetec.mediatools.MediaBuffer;

public interface IMediaProcessor {
	public boolean start();
	public boolean process(MediaBuffer input, MediaBuffer output);
	public boolean stop();
	public boolean isRunning();
	public boolean setParam(int code, Object value);
	
	public void addOutputListener(IOutDataUpdateListener listener);
}
