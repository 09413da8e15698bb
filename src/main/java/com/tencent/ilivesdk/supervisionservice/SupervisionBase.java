/*
 * Shared base for the supervision features: it holds the adapter and log tag, logs only while an
 * adapter is set, forwards errors to a callback's onFail, and checks uids before subclasses send
 * requests. queryAdminReasons fetches reasons from the server and hands them, or a fixed default
 * set on any failure, to the onReasonsLoaded hook, which subclasses can override and which does
 * nothing here.
 */
package com.tencent.ilivesdk.supervisionservice;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.supervisionservice_interface.CallbackBase;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceAdapter;
import com.tencent.ilivesdk.supervisionservice_interface.model.AdminReason;
import com.tencent.protobuf.iliveAdminSvr.nano.AdminMenu;
import com.tencent.protobuf.iliveAdminSvr.nano.AdminMenuListReq;
import com.tencent.protobuf.iliveAdminSvr.nano.AdminMenuListRsp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理模块的基本定义
 */
public class SupervisionBase {

	public String logTag;
	public SupervisionServiceAdapter adapter;

	public SupervisionBase(SupervisionServiceAdapter adapter, String logTag) {
		this.adapter = adapter;
		this.logTag = logTag;
	}

	public static final int SOURCE_FIRST = 1;
	public static final int SOURCE_SECOND = 2;

	public void logInfo(String msg, Object... args) {
		if (adapter != null) {
			adapter.getLog().i(logTag, msg, args);
		}
	}
	/**
	 * Writes through the log's e method, not a debug level.
	 */
	public void logDebug(String msg, Object... args) {
		if (adapter != null) {
			adapter.getLog().e(logTag, msg, args);
		}
	}

	/**
	 * Fallback of four fixed reasons with ids 1 to 4, delivered through the same hook as server
	 * results.
	 */
	private void addDefaultReasons(int source) {
		List<AdminReason> reasons = new ArrayList<AdminReason>();
		reasons.add(new AdminReason(1, "扰乱秩序"));
		reasons.add(new AdminReason(2, "谩骂主播"));
		reasons.add(new AdminReason(3, "发广告"));
		reasons.add(new AdminReason(4, "其它原因"));
		onReasonsLoaded(source, reasons);
	}

	public void onReasonsLoaded(int source, List<AdminReason> reasons) {

	}


	/**
	 * queryAdminReasons passes a null callback here, so the failure is only logged.
	 */
	public void reportError(String msg, boolean isTimeout, int errCode, String errMsg,
                               CallbackBase callback) {
		logDebug(msg + " | isTimeout=" + isTimeout + ", code=" + errCode + ", msg=" + errMsg);
		if (callback != null) {
			callback.onFail(isTimeout, errCode, errMsg);
		}
	}

	/**
	 * Checks every uid without stopping early, so all of them are logged. For tag "setAdmin" and
	 * uids 10 and 0 it logs "setAdmin, 10, 0" and returns true.
	 */
	public boolean hasInvalidUid(String msg, long... uidList) {
		boolean hasInvalidUid = false;
		for (long uid : uidList) {
			if (uid <= 0) {
				hasInvalidUid = true;
			}
			msg += ", ";
			msg += uid;
		}
		logDebug(msg);
		return hasInvalidUid;
	}

	/**
	 * True tells the caller to stop; a null callback forces false, so the request is then sent
	 * even with a non-positive uid.
	 */
	public boolean validateRequest(String tag, CallbackBase callback, long... uidList) {
		boolean result = hasInvalidUid(tag, uidList);
		if (callback == null) {
			result =  false;
			logDebug(tag + "callback is null");
		}
		return result;
	}

	public void queryAdminReasons(final int source) {
		AdminMenuListReq req = new AdminMenuListReq();
		req.source = source;
		adapter.getChannel().sendRequest(1549, 8, MessageNano.toByteArray(req), new ChannelCallback() {
			@Override
			public void onRecv(byte[] rsp) {
				try {
					AdminMenuListRsp adminMenuListRsp = AdminMenuListRsp.parseFrom(rsp);
					// Non-zero ret, an empty menu, a parse error and a channel error all fall back
					// to addDefaultReasons, so onReasonsLoaded runs once per request.
					if (adminMenuListRsp.ret != 0) {
						addDefaultReasons(source);
						return;
					}
					if (adminMenuListRsp.menuList == null || adminMenuListRsp.menuList.length == 0) {
						logDebug("queryAdminReason-> rsp.menuList is null");
						addDefaultReasons(source);
						return;
					}
					List<AdminReason> reasons = new ArrayList<AdminReason>();
					for (AdminMenu adminMenu : adminMenuListRsp.menuList) {
						if (adminMenu == null) {
							continue;
						}
						// Null entries are skipped, so a menu holding only nulls yields an empty
						// list, not the defaults.
						reasons.add(new AdminReason(adminMenu.menuId, new String(adminMenu.menuMsg, StandardCharsets.UTF_8)));
					}
					onReasonsLoaded(source, reasons);
				} catch (InvalidProtocolBufferNanoException e) {
					e.printStackTrace();
					reportError("queryAdminReason-> onRecv-> parse exception", false, -1, e.toString(), null);
					addDefaultReasons(source);
				}
			}

			@Override
			public void onError(boolean isTimeOut, int retCode, String errMsg) {
				logDebug("queryAdminReason-> isTimeout=" + isTimeOut + ", code=" + retCode + ", msg=" + errMsg);
				addDefaultReasons(source);
			}
		});
	}
}
