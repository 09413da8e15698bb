/*
 * Maps each compression METHOD to one shared strategy instance created when the class loads, so
 * repeated lookups return the same object.
 */
package com.tencent.wns.util.compress;

/**
 * @文件注释 压缩工厂类
 */

public class CompressionFactory {
	// 类名
	public static final String CLASS_NAME = "com.tencent.wns.util.compress.CompressionFactory";

	// 压缩方式
	public enum METHOD {
		NONE, ZIP, SNAPPY, GZIP
	};

	// 压缩策略
	public static ZLibCompression zlibCompression = new ZLibCompression();
	public static SnappyCompression snappyCompression = new SnappyCompression();
	public static NoCompression noCompression = new NoCompression();
	public static GZipCompression gzipCompression = new GZipCompression();

	// 获取压缩策略
	public static ICompression getCompression(METHOD method) {
		switch (method) {

		case ZIP:
			return zlibCompression;
		case SNAPPY:
			return snappyCompression;
		case NONE:
			return noCompression;
		case GZIP:
			return gzipCompression;
		// A METHOD constant without its own case falls back to the pass-through strategy; a null
		// method throws NullPointerException at the switch.
		default:
			return noCompression;
		}
	}
}
