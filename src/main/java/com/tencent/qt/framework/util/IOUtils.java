package com.tencent.qt.framework.util;

import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
	/**
	 * Reads a block prefixed by its 16-bit length (a "word length"), in network byte order when
	 * bigEndian is set. Returns null when the stream ends before the block does.
	 */
	public static byte[] readWLenData(InputStream in, boolean bigEndian) throws IOException {
		int b1 = in.read();
		int b2 = in.read();
		if (b1 < 0 || b2 < 0) {
			return null;
		}
		int len = bigEndian ? (b1 << 8) | b2 : (b2 << 8) | b1;
		byte[] data = new byte[len];
		int off = 0;
		while (off < len) {
			int n = in.read(data, off, len - off);
			if (n < 0) {
				return null;
			}
			off += n;
		}
		return data;
	}
}
