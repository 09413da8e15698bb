/*
 * Contract for a startable sink that takes buffers through write, which returns an int.
 */
package com.valbetec.mediainterface;

import com.valbetec.mediatools.MediaBuffer;

public interface ITerminator {
	public boolean start();
	public int write(MediaBuffer buffer);
	public boolean stop();
	public boolean isRunning();
	public boolean setParam(int code, Object param);
}
