/*
 * Strategy that CompressionFactory returns for SNAPPY; both methods give null for every input, so
 * callers must handle a null result.
 */
package com.tencent.wns.util.compress;

/**
 * @文件注释 snappy的压缩策略（未实现）
 */
public class SnappyCompression implements ICompression {
	// 类名
	public static String CLASS_NAME = "com.tencent.wns.util.compress.SnappyCompression";

	/**
	 * 
	 * snappy解压，未实现，返回null
	 */
	@Override
	public byte[] decompress(byte[] buffer) {
		return null;

	}

	/**
	 * 
	 * snappy压缩，未实现，返回null
	 */
	@Override
	public byte[] compress(byte[] buffer) {
		return null;

	}

}
