/*
 * Holds the protocol's major and minor version numbers as char constants.
 */
package com.tencent.wns.data.protocol;

public final class QmfVersion {
	/*
	 * 主版本号
	 */
	public static final char VERSION_MAJOR = 4;
	/*
	 * 次版本号
	 */
	public static final char VERSION_MINOR = 2;
}
