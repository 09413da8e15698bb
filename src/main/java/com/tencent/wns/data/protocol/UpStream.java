/*
 * Turns a request into the bytes sent on the wire. buildUpstreamPacket wraps business data in a
 * QmfUpstream, mapping the command to a short code, optionally zipping the data and recording this
 * in a QmfBusiControl, then WUP-encodes it. pack frames a body with the WNS header, the extra
 * buffer and a direction-dependent extra block, and puts a proxy header in front in free-proxy
 * mode. Length fields are written as zeros and patched once the size is known; failures log and
 * return null.
 */
package com.tencent.wns.data.protocol;

import CYTARO.FreeProxyReq;
import CYTARO.QmfBusiControl;

import com.qq.jce.wup.OldUniAttribute;
import com.qq.jce.wup.UniAttribute;
import com.tencent.base.data.Convert;
import com.tencent.base.util.Utils;
import com.tencent.wns.data.CustomizeServer;
import com.tencent.wns.data.WnsCmdMap;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfClientIpInfo;
import com.tencent.wns.jce.CYTARO.QmfTokenInfo;
import com.tencent.wns.jce.CYTARO.QmfUpstream;
import com.tencent.wns.jce.CYTARO.RetryInfo;
import com.tencent.wns.session.SessionManager;
import com.tencent.wns.util.WupTool;
import com.tencent.wns.util.compress.CompressionFactory;
import com.tencent.wns.util.compress.ICompression;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class UpStream extends Stream {
	public static String TAG9 = "UpStream";
	/**
	 * 0:不压缩
	 * 1:压缩
	 */
	public int rspCompFlag = 1;
	/**
	 * 代理头的长度
	 */
	public int headerLength = 0;

 	/**
 	 * Encodes a FreeProxyReq carrying app id, command and uin; when the session manager has a
 	 * customised server, its operator code and biz buffer replace the defaults of 0 and null.
 	 */
 	private void writeProxyHeader(ByteArrayOutputStream out) throws IOException {
		FreeProxyReq req = new FreeProxyReq();
		req.appid = Request.getAppId();
		req.cmd = command;
		req.isp = 0;
		req.buf = null;
		req.uid = "" + uin;
		req.wid = uin;
		CustomizeServer extra = SessionManager.getInstance().getCustomizeServer();
		if (extra != null) {
			req.isp = extra.getOperator().operatorCode();
			req.buf = extra.getBizBuf();
		}
		out.write(WupTool.encodeWup(req));
	}

	/**
	 * 对请求进行打包
	 * 
	 * @return 返回打包好的数据
	 * 
	 */
	public byte[] pack() {
		try {
			if (body == null) {
				WnsLog.info(TAG9, "null == upstream || null == crt");
				return null;
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();

			// The prefix is MAGIC, a 4-byte proxy-header length at offsets 1-4, a 4-byte total
			// length at 5-8, twelve more zero bytes, then the encoded proxy request; headerLength
			// is the stream size after all of it.
			if (SessionManager.getInstance().isFreeProxyMode()) {
				out.write(MAGIC);
				// 代理头长度
				out.write(new byte[] { 0, 0, 0, 0 });
				// 包总长度
				out.write(new byte[] { 0, 0, 0, 0 });
				out.write(new byte[] { 0, 0, 0, 0 });
				out.write(new byte[] { 0, 0 });
				out.write(new byte[] { 0, 0, 0, 0 });
				out.write(new byte[] { 0, 0 });

				writeProxyHeader(out);
				// 写完代理头后的长度
				headerLength = out.size();
			}

			/* head */
			out.write(WNS_FLAG); // 0-3
			// The WNS length always sits at headerLength+4 to headerLength+7.
			out.write(new byte[] { 0, 0, 0, 0 }); // 长度
													// 稍后填写
			out.write(charMark); // 包头方向
			out.write(protocolType); // 协议类型

			// With a proxy header, the flag value 524288 (equal to 1<<19) is added before flags
			// are written.
			if (headerLength > 0) {
				flags = Utils.Bit.add(flags, 524288);
			}
			out.write(Convert.intToBytes(flags));
			out.write(Convert.intToBytes(protocolVersion)); // 协议版本
			out.write(Convert.longToBytes(uin));
			/* end of head */

			/* extraBuf */
			if (extraBuf != null) {
				// Only the low 16 bits of the length are written; with no buffer, a zero length is
				// written.
				short len = (short) extraBuf.length;
				out.write(Convert.shortToBytes(len));
				out.write(extraBuf);
			} else {
				out.write(Convert.shortToBytes((short) 0));
			}
			/* end of extraBuf */

			/* extra */

			writeExtra(charMark, out);

			if (body != null) {
				out.write(body);
			}

			byte[] pkg = out.toByteArray();
			// 去掉代理头
			byte[] bodylength = Convert.intToBytes(pkg.length - headerLength);
			pkg[headerLength+4] = bodylength[0];
			pkg[headerLength+5] = bodylength[1];
			pkg[headerLength+6] = bodylength[2];
			pkg[headerLength+7] = bodylength[3];
			if (headerLength > 0) {//代理头长度
				byte[] headlength = Convert.intToBytes(headerLength);
				pkg[1] = headlength[0];
				pkg[2] = headlength[1];
				pkg[3] = headlength[2];
				pkg[4] = headlength[3];
				//包总长度
				byte[] totallength = Convert.intToBytes(pkg.length);
				pkg[5] = totallength[0];
				pkg[6] = totallength[1];
				pkg[7] = totallength[2];
				pkg[8] = totallength[3];
			}
		
			byte[] ret = pkg;
			return ret;
		} catch (IOException e) {
			WnsLog.error(TAG9, "pack : pack failed", e);
		}
		return null;
	}

	private void writeExtra(char charMark, ByteArrayOutputStream out)
			throws IOException {
		// Mark 2 writes one zero int; marks 3 and 4 write a zero int followed by the request type.
		switch (charMark) {
		case 2:
			out.write(Convert.intToBytes(0)); // extra 此时为0
			break;
		case 3:
			out.write(Convert.intToBytes(0));
			out.write(Convert.intToBytes(getRequestType())); // 请求类型
			break;
		case 4:
			out.write(Convert.intToBytes(0));
			out.write(Convert.intToBytes(getRequestType()));
			break;
		}
	}
	
	public byte[] buildUpstreamPacket(byte[] data, boolean zip, UniAttribute uniAtr,
			RetryInfo retryInfo, String oAuthId,
			long session_id, boolean onceLogin, QmfTokenInfo tokenInfo,
			String zua, String trpcTraceInfo) {
		if (null == data) {
			WnsLog.error(TAG9,"NO BUSI DATA BYE!");
			return null;
		}
		
		QmfBusiControl busiControl = buildBusiControl(zip,data.length,rspCompFlag,false);
		// uniAtr must be an OldUniAttribute or this cast throws; UTF-8 is set before attr.encode
		// runs.
		OldUniAttribute attr = (OldUniAttribute) uniAtr;
		attr.setEncodeName("UTF-8"); // 设置为UTF-8编码
		QmfUpstream upstream;
		String session_no = Request.getSessionNoString();
		// Without onceLogin, the token key becomes a single zero byte and the session number and
		// oAuthId are sent empty, so tokenInfo must not be null here.
		if (!onceLogin) {
			byte[] testDecorator = {0};
			tokenInfo.setKey(testDecorator);
			session_no = "";
			oAuthId = "";
		} else {
			WnsLog.debug(TAG9, "sessionIdChanged="+onceLogin+", sessionId="+session_id + "," + "deviceInfo="+oAuthId);
		}

		String cmd = getCommand();
		// Once the command map is ready, the command string is replaced by its looked-up code.
		if (WnsCmdMap.getInstance().isReady()) {
			cmd = WnsCmdMap.getInstance().lookupCode(getCommand());
		}

		if (zip) { // busi data 压缩
			ICompression compression = CompressionFactory.getCompression(CompressionFactory.METHOD.ZIP);
			if (null == compression) {
				WnsLog.error(TAG9,"NO COMPRESS METHOD!");
				return null;
			}

			byte[] zipdata = compression.compress(data);
			if (null == zipdata) {
				WnsLog.error(TAG9,"I AM SO SORRY,MAY BE NO MEMORY!");
				return null;
			}

			upstream = new QmfUpstream(getRequestType(), Request.getAppId(), uin,
					session_no, cmd, oAuthId, tokenInfo,
					new QmfClientIpInfo((byte) 0, (short) 0, 0, null), zipdata,
					attr.encode(), 0, session_id, retryInfo,busiControl,zua,trpcTraceInfo);
		} else {
			upstream = new QmfUpstream(getRequestType(), Request.getAppId(), uin,
					session_no, cmd, oAuthId, tokenInfo,
					new QmfClientIpInfo((byte) 0, (short) 0, 0, null), data,
					attr.encode(), 0, session_id, retryInfo,busiControl,zua,trpcTraceInfo);
		}

		byte[] wup = null;
		try {
			wup = WupTool.encodeWup(upstream);
		} catch (Exception e) {
			StringBuilder sb = new StringBuilder();
			upstream.display(sb, 1);
			WnsLog.error(TAG9, "encode wup fail = " + sb.toString(), e);
			return null;
		}
		return wup;
	}

	private QmfBusiControl buildBusiControl(boolean iscompress,int lenBeCompress, int rspCompFlag,
			boolean isNoExit) {
		QmfBusiControl busiControl = new QmfBusiControl();
		busiControl.compFlag = iscompress ? 1
				: 0;
		// Records the raw data length whether or not compression is applied.
		busiControl.lenBeforeComp = lenBeCompress;
		busiControl.rspCompFlag = rspCompFlag;
		busiControl.noexit = isNoExit;
		return busiControl;
	}
}
