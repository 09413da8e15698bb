/*
 * Static helpers that each build a nano-protobuf request, serialize it with
 * MessageNano.toByteArray and send it through adapter.getChannel().sendRequest under a command and
 * sub-command number, then turn the reply into a call on the caller's callback. A reply's result
 * field of zero maps to onSuccess, a nonzero result is passed on as the error code, a reply that
 * fails to parse gives -1, and a channel failure passes the channel's own code. The relay-style
 * requests on command 0x7318 all carry an AuthMsgInfo built from the login service's token and
 * appUid with auth type 35. The class keeps no state between calls, only constants.
 */
package com.tencent.ilivesdk.avmediaservice.logic;

import android.content.Context;
import android.os.Build;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.utils.AppInfoUtil;
import com.tencent.falco.utils.HexUtil;
import com.tencent.ilivesdk.avmediaservice.nano.AppCmdReqBody;
import com.tencent.ilivesdk.audioroommediaservice.nano.AppCmdRspBody;
import com.tencent.ilivesdk.audioroommediaservice.nano.AuthMsgInfo;
import com.tencent.ilivesdk.audioroommediaservice.nano.ChangeAnchorStatusReq;
import com.tencent.ilivesdk.audioroommediaservice.nano.ChangeAnchorStatusRsp;
import com.tencent.ilivesdk.audioroommediaservice.nano.Extinfo;
import com.tencent.ilivesdk.avmediaservice.nano.GetIMSigReq;
import com.tencent.ilivesdk.avmediaservice.nano.GetIMSigRsp;
import com.tencent.ilivesdk.audioroommediaservice.nano.RelayCmdReq;
import com.tencent.ilivesdk.audioroommediaservice.nano.RelayCmdRsp;
import com.tencent.ilivesdk.audioroommediaservice.nano.Resolution;
import com.tencent.ilivesdk.audioroommediaservice.nano.SdkData;
import com.tencent.ilivesdk.audioroommediaservice.nano.UserId2TinyIdReq;
import com.tencent.ilivesdk.audioroommediaservice.nano.UserId2TinyIdRsp;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo;

public class MediaDataServer {

	/**
	 * Receives the result of requestStartOrCloseLive, and only when the sub-command is
	 * SUB_CMD_START.
	 */
	public interface RequestCallback {
		void onSuccess();
		void onError(int errCode, String errInfo);
	}

	/**
	 * On success retCode is always 0, because onSuccess is only reached when the reply's result is
	 * 0.
	 */
	public interface RequestMediaChannelCallback {
		void onSuccess(int retCode, byte[] backData);
		void onError(int errCode);
	}

	public interface RequestSigCallback {
		void onSuccess(String sig);
		void onError(int errCode);
	}

	/**
	 * Arrays come straight from the reply; the index pairing between userId and tinyId is whatever
	 * the server returns.
	 */
	public interface RequestTinyId2UserIdCallback {
		void onSuccess(long[] userId, long[] tinyId);
		void onError(int errCode);
	}

	/**
	 * Sub-command values for command 0x5001; the close path never reports back to its callback.
	 */
	public static final int SUB_CMD_START = 19;
	public static final int SUB_CMD_CLOSE = 20;
	public static final String LOG_TAG = "MediaDataServerForOpensdk";
	public static final String STR_EMPTY = "";

	/**
	 * Sends an anchor status change on command 0x5001 with subCmd as the sub-command, with a fixed
	 * live type of 4 and SDK type of 1.
	 */
	public static void requestStartOrCloseLive(Context context, final AVMediaServiceAdapter adapter,
											   final int subCmd, AVMediaRequestInfo requestInfo,
											   boolean mIsLandScape, final RequestCallback callback){

		adapter.getLogger().i(LOG_TAG, "requestStartOrCloseLiveForOpenSdk,subCmd:" + subCmd + ";mProgramId=" + requestInfo.programId + ";roomid=" + requestInfo.roomId);

		ChangeAnchorStatusReq req = new ChangeAnchorStatusReq();
		req.roomid = (int)requestInfo.roomId;
		// Integer.parseInt throws NumberFormatException if the client type is not a decimal
		// integer string, and that escapes this method before anything is sent.
		req.clientType = Integer.parseInt(adapter.getAppInfo().getClientType());
		req.liveType = 4;

		// A null or empty signature leaves usersig at the message default; otherwise the bytes are
		// sent as a hex string.
		if (null != requestInfo.userSig && requestInfo.userSig.length > 0) {
			req.usersig = HexUtil.bytesToHex(requestInfo.userSig);
		}

		req.sdkType = 1;
		Extinfo extinfo = new Extinfo();
		extinfo.phoneType = android.os.Build.MODEL;
		extinfo.clientVersion = AppInfoUtil.getVersionName(context);
		Resolution resolution = new Resolution();
		// The reported resolution is always 720p; the flag only swaps the axes, so landscape gives
		// 1280 wide by 720 high.
		if (mIsLandScape) {
			resolution.height = 720;
			resolution.width = 1280;
		} else {
			resolution.height = 1280;
			resolution.width = 720;
		}
		extinfo.resolution = resolution;

		req.extinfo = extinfo;
		req.avType = requestInfo.avType;
		req.sceneId = requestInfo.programId; //programId

		byte[] data = MessageNano.toByteArray(req);
		adapter.getLogger().verbose(LOG_TAG, "0x5001, " + subCmd + ", req roomid: " + req.roomid + ", liveType: " + req.liveType + ", avType: " + req.avType + ", sceneId: " + req.sceneId);
		adapter.getChannel().sendRequest(0x5001, subCmd, data, new ChannelCallback() {
			@Override
			public void onRecv(byte[] backData) {
				// If the reply fails to parse, the exception is logged, and for SUB_CMD_START the
				// callback receives error code -1.
				try {
					ChangeAnchorStatusRsp rsp = ChangeAnchorStatusRsp.parseFrom(backData);
					int ret = rsp.result;
					adapter.getLogger().verbose(LOG_TAG, "0x5001, " + subCmd + ", result " + ret);

					// For SUB_CMD_CLOSE the result is only logged, never passed to the callback.
					if(subCmd == SUB_CMD_START) {
						if (ret == 0) {
							if (callback != null) {
								callback.onSuccess();
							}
						} else {
							if (callback != null) {
								callback.onError(ret, STR_EMPTY);
							}
						}
					}

					adapter.getLogger().i(LOG_TAG, "requestStartOrCloseLiveForOpenSdk|onRecv|  ret=" + ret + ",subCmd=" + subCmd);

				} catch (Exception e) {
					adapter.getLogger().e(LOG_TAG, "0x5001, " + subCmd + " " + e.getMessage());
					if (subCmd == SUB_CMD_START && callback != null) {
						callback.onError(-1, STR_EMPTY);
					}
				}
			}

			@Override
			public void onError(boolean isTimeout, int errCode, String errInfo) {
				// Failures on the close path are logged but not reported to the caller.
				adapter.getLogger().e(LOG_TAG, "requestStartOrCloseLiveForOpenSdk|onError| errCode=" + errCode + ", msg=" + errInfo + ",subCmd=" + subCmd);
				if(subCmd == SUB_CMD_START) {
					if (callback != null) {
						callback.onError(errCode, errInfo);
					}
				}
			}
		});
	}

	/**
	 * 通过Cmd接口发送请求
	 */
	public static void requestMediaChannel(final AVMediaServiceAdapter adapter, long targetUserId, final String strCmd, byte[] request, final RequestMediaChannelCallback callback){
		// Wraps the caller's request bytes as-is in a RelayCmdReq addressed to targetUserId and
		// sends it on 0x7318, sub-command 1; callback is used without a null check, so it must not
		// be null.
		adapter.getLogger().i("MediaChannelManager", "request cmd: " + strCmd + " appid:" + adapter.getAppInfo().getAppId());
		RelayCmdReq req = new RelayCmdReq();
		req.tinyid = targetUserId;
		req.cmdName = strCmd;
		req.request = request;

		// If the app id lookup throws, the error is logged and sdkappid keeps its default while
		// the request is still sent.
		try {
			req.sdkappid = adapter.getAppInfo().getAppId();
		}catch (Exception e){
			adapter.getLogger().e(LOG_TAG, "ERROR APPID");
		}

		AuthMsgInfo info = new AuthMsgInfo();
		info.authKey = adapter.getLoginService().getLoginInfo().token;
		info.authTinyid = adapter.getLoginService().getLoginInfo().appUid;
		info.authType = 35;
		req.authInfo = info;

		byte[] data = MessageNano.toByteArray(req);
		adapter.getChannel().sendRequest(0x7318, 1, data, new ChannelCallback() {
			@Override
			public void onRecv(byte[] backData) {
				try {
					RelayCmdRsp rsp = RelayCmdRsp.parseFrom(backData);
					int ret = rsp.result;
					adapter.getLogger().i("MediaChannelManager", "requestMediaChannel , cmd=" + strCmd + " errCode=" + ret);
					if (ret == 0) {
						// Hands back the relay's response bytes without further parsing, unlike
						// requestCmd.
						callback.onSuccess(ret, rsp.response);
					}else{
						callback.onError(ret);
					}

				} catch (Exception e) {
					callback.onError(-1);
				}
			}

			@Override
			public void onError(boolean isTimeout, int errCode, String errInfo) {
				adapter.getLogger().i("MediaChannelManager", "requestMediaChannel onError:isTimeout" + isTimeout + ";code="+ errCode + ";msg=" + errInfo);
				callback.onError(errCode);
			}
		});
	}

	/**
	 * get im sig
	 */
	public static void requestUserSig(final AVMediaServiceAdapter adapter, final RequestSigCallback callback){
		// Requests an IM signature for the logged-in user on command 0x4001; here the result code
		// is read from the reply's err field rather than a result field.
		GetIMSigReq req = new GetIMSigReq();
		req.uid = adapter.getLoginService().getLoginInfo().userId;

		try {
			req.appid = adapter.getAppInfo().getAppId();
		}catch (Exception e){
			adapter.getLogger().e(LOG_TAG, "ERROR APPID");
		}
		req.refer = 0;

		byte[] data = MessageNano.toByteArray(req);
		adapter.getChannel().sendRequest(0x4001, 1, data, new ChannelCallback() {
			@Override
			public void onRecv(byte[] backData) {
				adapter.getLogger().i(LOG_TAG, "get userSig onRecv, get sig cost ");
				try {
					GetIMSigRsp rsp = GetIMSigRsp.parseFrom(backData);
					int ret = rsp.err;
					adapter.getLogger().i(LOG_TAG, "get userSig success, get sig cost errCode=" + ret);
					if (ret == 0) {
						String sig = new String(rsp.sig);
						// the signature itself is a credential and is not written to the log
						adapter.getLogger().i(LOG_TAG, "get userSig success, get sig cost userSigLength=" + sig.length());
						callback.onSuccess(sig);
					}else{
						callback.onError(ret);
					}

				} catch (Exception e) {
					// Parse failures and any exception thrown by onSuccess both end up here as
					// error -1.
					callback.onError(-1);
				}
			}

			@Override
			public void onError(boolean isTimeout, int errCode, String errInfo) {
				adapter.getLogger().i(LOG_TAG, "get userSig onError:isTimeout" + isTimeout + ";code="+ errCode + ";msg=" + errInfo);
				callback.onError(errCode);
			}
		});
	}

	/**
	 * Like requestMediaChannel, but with two layers of wrapping: reqbody goes into an
	 * AppCmdReqBody with the app id and token, that is serialized into RelayCmdReq.request, and
	 * the reply's response is unwrapped from an AppCmdRspBody the same way.
	 */
	public static void requestCmd(final AVMediaServiceAdapter adapter, long targetUserId, final String strCmd, byte[] reqbody, final RequestMediaChannelCallback callback){
		AppCmdReqBody cmdReqBody = new AppCmdReqBody();
		cmdReqBody.reqbody = reqbody;
		cmdReqBody.msgSdkData = new SdkData();
		// This lookup is outside any try block, so an exception here propagates to the caller
		// before the request is built.
		cmdReqBody.msgSdkData.sdkAppId = adapter.getAppInfo().getAppId();
		cmdReqBody.msgSdkData.sdkAppToken = adapter.getLoginService().getLoginInfo().token;
		byte[] cmdRequest = MessageNano.toByteArray(cmdReqBody);
		RelayCmdReq req = new RelayCmdReq();
		req.tinyid = targetUserId;
		req.cmdName = strCmd;
		req.request = cmdRequest;

		try {
			req.sdkappid = adapter.getAppInfo().getAppId();
		}catch (Exception e){
			adapter.getLogger().e(LOG_TAG, "ERROR APPID");
		}

		AuthMsgInfo info = new AuthMsgInfo();
		info.authKey = adapter.getLoginService().getLoginInfo().token;
		info.authTinyid = adapter.getLoginService().getLoginInfo().appUid;
		info.authType = 35;
		req.authInfo = info;

		byte[] data = MessageNano.toByteArray(req);
		adapter.getChannel().sendRequest(0x7318, 1, data, new ChannelCallback() {
			@Override
			public void onRecv(byte[] backData) {
				try {
					RelayCmdRsp rsp = RelayCmdRsp.parseFrom(backData);
					int ret = rsp.result;
					adapter.getLogger().i("MediaChannelManager", "requestCmd , cmd=" + strCmd + " errCode=" + ret);
					// The inner body is parsed before ret is checked, so a nonzero-result reply
					// whose response cannot be parsed as AppCmdRspBody is reported as -1 instead
					// of ret.
					AppCmdRspBody cmdRspBody = AppCmdRspBody.parseFrom(rsp.response);

					if (ret == 0) {
						callback.onSuccess(ret, cmdRspBody.rspbody);
					}else{
						callback.onError(ret);
					}

				} catch (Exception e) {
					callback.onError(-1);
				}
			}

			@Override
			public void onError(boolean isTimeout, int errCode, String errInfo) {
				adapter.getLogger().i("MediaChannelManager", "requestCmd onError:isTimeout" + isTimeout + ";code="+ errCode + ";msg=" + errInfo);
				callback.onError(errCode);
			}
		});
	}

	/**
	 * Asks for the tiny ids of a batch of user ids on 0x7318, sub-command 5; the caller's array is
	 * placed in the request directly.
	 */
	public static void requestUserId2TinyId(final AVMediaServiceAdapter adapter, long[] userIds, final RequestTinyId2UserIdCallback callback){

		UserId2TinyIdReq req = new UserId2TinyIdReq();
		req.targetUid = userIds;

		try {
			req.sdkappid = adapter.getAppInfo().getAppId();
		}catch (Exception e){
			adapter.getLogger().e(LOG_TAG, "ERROR APPID");
		}

		AuthMsgInfo info = new AuthMsgInfo();
		info.authKey = adapter.getLoginService().getLoginInfo().token;
		info.authTinyid = adapter.getLoginService().getLoginInfo().appUid;
		info.authType = 35;
		req.authInfo = info;

		byte[] data = MessageNano.toByteArray(req);
		adapter.getChannel().sendRequest(0x7318, 5, data, new ChannelCallback() {
			@Override
			public void onRecv(byte[] backData) {
				try {
					UserId2TinyIdRsp rsp = UserId2TinyIdRsp.parseFrom(backData);
					int ret = rsp.result;
					adapter.getLogger().i(LOG_TAG, "requestUserId2TinyId success,  errCode=" + ret);
					if (ret == 0) {
						callback.onSuccess(rsp.userid, rsp.tinyid);
					}else{
						callback.onError(ret);
					}

				} catch (Exception e) {
					callback.onError(-1);
				}
			}

			@Override
			public void onError(boolean isTimeout, int errCode, String errInfo) {
				adapter.getLogger().i(LOG_TAG, "requestUserId2TinyId onError:isTimeout" + isTimeout + ";code="+ errCode + ";msg=" + errInfo);
				callback.onError(errCode);
			}
		});
	}

}
