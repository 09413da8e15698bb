/*
 * Holds the header fields of one WNS packet that UpStream.pack serialises: direction mark,
 * protocol type, flags, uin, an optional extra buffer, the body and the command. The protocol and
 * SDK versions are static, so setting them changes every packet built afterwards, in every
 * instance.
 */
package com.tencent.wns.data.protocol;

public class Stream {
	public static String TAG = "Stream";

	/**
	 * Leading byte of the package when UpStream writes a free-proxy header in front of the WNS
	 * header.
	 */
	public static final byte MAGIC = (byte) 0x88;

	/**
	 * Four-byte marker that opens the WNS header written by UpStream.pack.
	 */
	public static final byte[] WNS_FLAG = {'w', 'n', 's', 0};

	public static final String BUSI_COMP_CTL = "busiCompCtl";
	/**
	 * 协议版本 0x00010002
	 */
	public static int protocolVersion = 0x00010002;
	
	/**
	 * SDK 版本
	 */
	public static String sdkVersion = "V1_AND_QZ_3.5.3_610_YYB_D";
	
	public int requestType = 0; // 数据请求的类型

	/**
	 * UpStream.writeExtra picks the extra block from this value: marks 2, 3 and 4 are handled, and
	 * any other value writes no extra block.
	 */
	public char charMark = 0; // 请求方向标志
	public byte protocolType = 0x02;
	public int flags = 0;
	public long uin = 0;

	public byte[] extraBuf = null;
	public byte[] body = null;

	public String command = "";

	public static int getProtocolVersion() {
		return protocolVersion;
	}

	public static String getSdkVersion() {
		return sdkVersion;
	}

	public void setCharMark(char charMark) {
		this.charMark = charMark;
	}

	public void setRequestType(int type) {
		this.requestType = type;
	}

	public int getFlags() {
		return flags;
	}

	public int getRequestType() {
		return requestType;
	}

	public byte[] getBody() {
		return body;
	}

	public byte[] getExtraBuf() {
		return extraBuf;
	}

	public long getUin() {
		return uin;
	}

	public char getCharMark() {
		return charMark;
	}

	public static void setSdkVersion(String sdkVersion) {
		Stream.sdkVersion = sdkVersion;
	}

	public static void setProtocolVersion(int protocolVersion) {
		Stream.protocolVersion = protocolVersion;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setUin(long uin) {
		this.uin = uin;
	}

	public void setExtraBuf(byte[] extraBuffer) {
		this.extraBuf = extraBuffer;
	}

	public String getCommand() {
		return command;
	}

	public byte getProtocolType() {
		return protocolType;
	}

	public void setCommand(String cmd) {
		command = cmd;
	}

	public void setBody(byte[] buf) {
		body = buf;
	}

	public void setProtocolType(byte protocolType) {
		this.protocolType = protocolType;
	}
}
