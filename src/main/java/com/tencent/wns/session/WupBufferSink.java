package com.tencent.wns.session;

/**
 * Called synchronously from WupBuffer.append. Only the return value of onTlvPacket is checked; the
 * other two are ignored.
 */
public interface WupBufferSink {
	/**
	 * @param pkg 一个完整的数据包（包含包头）
	 */
	public boolean onPacket(byte[] pkg);
	
	/**
	 * 解析出一个tlv包时调用，返回false时WupBuffer会抛出解码异常
	 * 
	 * @param isCompressed
	 * @param isLast
	 * @param unCompressLen 解压后的长度
	 * @param data
	 * @return 是否处理成功
	 */
	public boolean onTlvPacket(boolean isCompressed , boolean isLast , int unCompressLen , byte[] data ) ;
	
	/**
	 * 当 一个业务包尚未完全接收，已经可以读出对应的 serviceId 时，通知上层
	 * @param serviceId
	 */
    public boolean onServiceId(int serviceId);
}
