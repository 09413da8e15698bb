package com.tencent.wns.util.compress;

/**
 * @文件注释 压缩策略的接口
 */
public interface ICompression {
	public byte[] decompress(byte[] buffer);// 解压策略

	public byte[] compress(byte[] buffer);// 压缩策略

}
