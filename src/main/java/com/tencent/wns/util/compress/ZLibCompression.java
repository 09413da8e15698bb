package com.tencent.wns.util.compress;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib（Deflater/Inflater）压缩；失败时返回null
 */
public class ZLibCompression implements ICompression {

	@Override
	public byte[] decompress(byte[] buffer) {
		if (buffer == null) {
			return null;
		}
		Inflater inflater = new Inflater();
		try {
			inflater.setInput(buffer);
			ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length * 2);
			byte[] chunk = new byte[1024];
			while (!inflater.finished()) {
				int n = inflater.inflate(chunk);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					return null;
				}
				out.write(chunk, 0, n);
			}
			return out.toByteArray();
		} catch (DataFormatException e) {
			return null;
		} finally {
			inflater.end();
		}
	}

	@Override
	public byte[] compress(byte[] buffer) {
		if (buffer == null) {
			return null;
		}
		Deflater deflater = new Deflater();
		try {
			deflater.setInput(buffer);
			deflater.finish();
			ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length / 2 + 16);
			byte[] chunk = new byte[1024];
			while (!deflater.finished()) {
				out.write(chunk, 0, deflater.deflate(chunk));
			}
			return out.toByteArray();
		} finally {
			deflater.end();
		}
	}
}
