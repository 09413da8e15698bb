/*
 * Gzip strategy that works fully in memory: compress deflates a byte array into a gzip stream and
 * decompress inflates one back. An IOException, such as one from input that is not valid gzip
 * data, is printed and turns into a null result.
 */
package com.tencent.wns.util.compress;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipCompression implements ICompression {

	@Override
	public byte[] decompress(byte[] buffer) {
		GZIPInputStream zipInputStream = null;
		ByteArrayOutputStream byteOutputStream = null;
		try {
			// 初始化解压类
			zipInputStream = new GZIPInputStream(new BufferedInputStream(
					new ByteArrayInputStream(buffer)));
			// The input length is only the starting capacity; the stream grows as inflated data
			// exceeds it.
			byteOutputStream = new ByteArrayOutputStream(buffer.length);
			int chunk = 0;
			byte[] chunkByte = new byte[1024];
			// 读取数据进行解压
			while ((chunk = zipInputStream.read(chunkByte)) > 0) {
				byteOutputStream.write(chunkByte, 0, chunk);
			}
			return byteOutputStream.toByteArray();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (zipInputStream != null)
					zipInputStream.close();
				if (byteOutputStream != null)
					byteOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public byte[] compress(byte[] buffer) {
		GZIPOutputStream zipOutputStream = null;
		ByteArrayOutputStream byteOutputStream = null;
		try {
			byteOutputStream = new ByteArrayOutputStream();
			// 初始化压缩类
			zipOutputStream = new GZIPOutputStream(new BufferedOutputStream(
					byteOutputStream));

			zipOutputStream.write(buffer);
			// 写完压缩尾部并刷出缓冲后再取数据
			zipOutputStream.close();

			return byteOutputStream.toByteArray();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Also reached after the explicit close, where a second close does nothing
				// further; on the error path it releases the stream.
				if (zipOutputStream != null)
					zipOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
