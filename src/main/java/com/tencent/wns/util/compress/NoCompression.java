/*
 * Pass-through strategy: both methods return the same array they receive, null included.
 */
package com.tencent.wns.util.compress;

public class NoCompression implements ICompression {
	@Override
	public byte[] decompress(byte[] buffer) {
		return buffer;
	}

	@Override
	public byte[] compress(byte[] buffer) {
		return buffer;
	}
}
