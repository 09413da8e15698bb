/*
 * Callback for receiving output buffers from collectors and processors.
 */
package com.valbetec.mediainterface;

import com.valbetec.mediatools.MediaBuffer;

public interface IOutDataUpdateListener {
	public void onOutDataUpdate(MediaBuffer buffer);
}
