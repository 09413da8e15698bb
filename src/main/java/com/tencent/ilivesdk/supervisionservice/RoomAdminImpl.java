/*
 * Manages room administrators for an anchor: it sends protobuf requests over the adapter's channel
 * to list admins, check whether a viewer is an admin, and grant or revoke admin rights. It also
 * receives the server push that tells this client its own admin status changed. Each request
 * method first runs validateRequest, then serializes a request; the channel callback parses the
 * reply and routes non-zero return codes, parse failures and channel errors to reportError and the
 * callback's onFail. The push handler registers in the constructor and shares the listener list
 * and lastAdminFlag with release, which unregisters it and drops the listeners.
 */
package com.tencent.ilivesdk.supervisionservice;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceAdapter;
import com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminInfo;
import com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminList;
import com.tencent.ilivesdk.supervisionservice_interface.model.SpvSimpleUserInfo;
import com.tencent.livechatcheck.nano.PushMsg_SetAdmin;
import com.tencent.protobuf.iliveAdminSvr.nano.AdminDetail;
import com.tencent.protobuf.iliveAdminSvr.nano.IsRoomAdminReq;
import com.tencent.protobuf.iliveAdminSvr.nano.IsRoomAdminRsp;
import com.tencent.protobuf.iliveAdminSvr.nano.ListRoomAdminReq;
import com.tencent.protobuf.iliveAdminSvr.nano.ListRoomAdminRsp;
import com.tencent.protobuf.iliveAdminSvr.nano.SetRoomAdminReq;
import com.tencent.protobuf.iliveAdminSvr.nano.SetRoomAdminRsp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RoomAdminImpl extends SupervisionBase implements RoomAdminInterface {

	public static final String TAG = "RoomAdminImpl";
	/**
	 * Created on the first addAdminStatusListener call and set back to null by release; the push
	 * handler notifies no one while it is null or empty.
	 */
	public List<OnAdminStatusChangedListener> listeners;

	public PushReceiver pushReceiver;
	/**
	 * Last admin state taken from a push: -1 before any push, then 1 for admin and 0 for not
	 * admin, so a push repeating the current state is dropped.
	 */
	public int lastAdminFlag = -1;

	public RoomAdminImpl(SupervisionServiceAdapter adapter) {
		super(adapter, TAG);
		// The push handler is active as soon as the object exists, so adapter.getPushReceiver()
		// must already return a receiver, and release is needed to unregister it.
		registerPushCallback();
	}

	@Override
	public void queryAdminList(long anchorUid, long roomId, QueryAdminListCallback callback) {
		// true asks the server for the online list (state 1); queryAdminListOffline passes false,
		// which sends state 0.
		fetchAdminList(anchorUid, roomId, true, callback);
	}

	@Override
	public void setAdmin(long anchorUid, long roomId, long adminUid, SetAdminCallback callback) {
		// validateRequest returns true when a callback is given and any uid is zero or negative;
		// the request is then not sent.
		if (validateRequest("setAdmin", callback, anchorUid, roomId, adminUid)) {
			return;
		}
		// Granting and cancelling share sendSetAdminRequest and differ only in the isSet flag,
		// which is true here.
		sendSetAdminRequest(anchorUid, roomId, adminUid, true, callback);
	}

	@Override
	public void queryAdminListOffline(long anchorUid, long roomId, QueryAdminListCallback callback) {
		fetchAdminList(anchorUid, roomId, false, callback);
	}

	/**
	 * Null AdminDetail entries are skipped, so the result can be shorter than rsp.admins; a reply
	 * with no admins gives null rather than an empty list, and RoomAdminList.admins then stays
	 * null.
	 */
	private List<RoomAdminInfo> buildAdminInfoList(ListRoomAdminRsp rsp) {
		if (rsp.admins == null || rsp.admins.length <= 0) {
			logInfo("fetchAdminList-> rsp.admins is null ");
			return null;
		}

		logInfo("fetchAdminList-> rsp.admins = " + rsp.admins.length);

		List<RoomAdminInfo> list = new ArrayList<>();
		for (AdminDetail info : rsp.admins) {
			if (info == null) {
				continue;
			}

			SpvSimpleUserInfo simpleUserInfo = new SpvSimpleUserInfo();
			simpleUserInfo.uid = info.uid;
			// The boolean gender field maps true to WOMAN and false to MAN.
			simpleUserInfo.gender = info.gender ? SpvSimpleUserInfo.Gender.WOMAN : SpvSimpleUserInfo.Gender.MAN;
			simpleUserInfo.nick = info.nickname;
			simpleUserInfo.signature = info.sign;
			simpleUserInfo.logoUrl = info.faceUrl;
			simpleUserInfo.headKey = info.face;

			RoomAdminInfo roomAdminInfo = new RoomAdminInfo();
			roomAdminInfo.userInfo = simpleUserInfo;
			roomAdminInfo.isAdminInRoom = info.isAdminInRoom;

			list.add(roomAdminInfo);
			logInfo("parseAdminList-> admininfo: " + roomAdminInfo.toString());
		}
		return list;
	}

	/**
	 * 查询直播App端的观众是否是主播的管理员
	 */
	@Override
	public void queryIsAdmin(long anchorUid, long roomId, final long audienceUid, final QueryIsAdminCallback callback) {
		if (validateRequest("isAdmin", callback, anchorUid, roomId, audienceUid)) {
			return;
		}

		IsRoomAdminReq req = new IsRoomAdminReq();
		req.masterUid = anchorUid;
		req.adminUid = audienceUid;
		req.roomId = roomId;

		adapter.getChannel().sendRequest(1549, 4, MessageNano.toByteArray(req), new ChannelCallback() {
			@Override
			public void onRecv(byte[] rsp) {
				// With no callback nobody can receive the result, so the reply is not parsed.
				if (callback == null) {
					return;
				}
				try {
					IsRoomAdminRsp isRoomAdminRsp = IsRoomAdminRsp.parseFrom(rsp);
					logInfo("isAdmin-> onRecv-> retcode=" + isRoomAdminRsp.ret + ", errMsg=" + isRoomAdminRsp.errMsg);
					if (isRoomAdminRsp.ret != 0) {
						reportError("isAdmin-> onRecv", false, isRoomAdminRsp.ret, isRoomAdminRsp.errMsg, callback);
						return;
					}
					// The server sends admin status as an int; only 1 counts as admin, so 0 or any
					// other value gives false.
					callback.onSuccess(audienceUid, isRoomAdminRsp.isAdmin == 1);
				} catch (InvalidProtocolBufferNanoException e) {
					e.printStackTrace();
					reportError("isAdmin-> onRecv-> parse exception", false, -1, e.toString(), callback);
				}
			}

			@Override
			public void onError(boolean isTimeOut, int retCode, String errMsg) {
				reportError("isAdmin-> onError", isTimeOut, retCode, errMsg, callback);
			}
		});
	}

	@Override
	public void cancelAdmin(long anchorUid, long roomId, long adminUid, SetAdminCallback callback) {
		if (validateRequest("cancelAdmin", callback, anchorUid, roomId, adminUid)) {
			return;
		}
		sendSetAdminRequest(anchorUid, roomId, adminUid, false, callback);
	}

	/**
	 * Builds one SetRoomAdminReq with setAdmin true to grant or false to revoke; on success the
	 * callback gets the target adminUid and the reply's maxAllowAdmin.
	 */
	private void sendSetAdminRequest(long anchorUid, long roomId, final long adminUid, boolean isSet, final SetAdminCallback callback) {
		SetRoomAdminReq setRoomAdminReq = new SetRoomAdminReq();
		setRoomAdminReq.masterUid = anchorUid;
		setRoomAdminReq.roomId = roomId;
		setRoomAdminReq.adminUid = adminUid;
		setRoomAdminReq.setAdmin = isSet;
		adapter.getChannel()
			.sendRequest(1549, 3, MessageNano.toByteArray(setRoomAdminReq), new ChannelCallback() {
				@Override
				public void onRecv(byte[] rsp) {
					if (callback == null) {
						return;
					}
					try {
						final SetRoomAdminRsp setRoomAdminRsp = SetRoomAdminRsp.parseFrom(rsp);
						logInfo("setAdminimpl-> onRecv-> retcode=" + setRoomAdminRsp.ret
							+ ", errMsg=" + setRoomAdminRsp.errMsg);
						if (setRoomAdminRsp.ret != 0) {
							reportError("setAdminimpl-> onRecv", false, setRoomAdminRsp.ret, setRoomAdminRsp.errMsg, callback);
							return;
						}
						callback.onSuccess(adminUid, setRoomAdminRsp.maxAllowAdmin);
					} catch (InvalidProtocolBufferNanoException e) {
						e.printStackTrace();
						reportError("setAdminimpl-> onRecv-> parse exception", false, -1, e.toString(), callback);
					}
				}

				@Override
				public void onError(boolean isTimeout, int retCode, String errMsg) {
					reportError("setAdminimpl-> onError", isTimeout, retCode, errMsg, callback);
				}
			});
	}

	/**
	 * Shared by the online and offline list queries; the isOnline flag is added to the validation
	 * tag so the two paths show apart in the log.
	 */
	private void fetchAdminList(final long anchorUid, long roomId, boolean isOnline, final QueryAdminListCallback callback) {
		if (validateRequest("fetchAdminList-> isOnline=" + isOnline, callback, anchorUid, roomId)) {
			return;
		}
		adapter.getLog()
			.i(TAG, "fetchAdminList-> anchorUid=" + anchorUid + ", roomId=" + roomId + ", isOnline=" + isOnline);

		ListRoomAdminReq listRoomAdminReq = new ListRoomAdminReq();
		listRoomAdminReq.masterUid = anchorUid;
		listRoomAdminReq.roomId = roomId;
		listRoomAdminReq.state = isOnline ? 1 : 0;
		adapter.getChannel()
			.sendRequest(1549, 5, MessageNano.toByteArray(listRoomAdminReq), new ChannelCallback() {
				@Override
				public void onRecv(byte[] rsp) {
					if (callback == null) {
						return;
					}
					try {
						ListRoomAdminRsp listRoomAdminRsp = ListRoomAdminRsp.parseFrom(rsp);
						// The return code is checked before the success log, so a failed reply is
						// logged only through reportError.
						if (listRoomAdminRsp.ret != 0) {
							reportError("fetchAdminList-> onRecv", false, listRoomAdminRsp.ret, listRoomAdminRsp.errMsg, callback);
							return;
						}
						logInfo("fetchAdminList-> onRecv-> retcode=" + listRoomAdminRsp.ret
							+ ", errMsg=" + listRoomAdminRsp.errMsg);
						RoomAdminList roomAdminList = new RoomAdminList();
						// adminLimit and isMasterInRoom are copied even when the reply has no
						// admins.
						roomAdminList.adminLimit = listRoomAdminRsp.adminLimit;
						roomAdminList.isMasterInRoom = listRoomAdminRsp.isMasterInRoom;
						roomAdminList.admins = buildAdminInfoList(listRoomAdminRsp);
						callback.onSuccess(roomAdminList);
					} catch (InvalidProtocolBufferNanoException e) {
						e.printStackTrace();
						reportError("fetchAdminList-> onRecv-> parse exception", false, -1, e.toString(), callback);
					}
				}

				@Override
				public void onError(boolean isTimeout, int retCode, String errMsg) {
					reportError("fetchAdminList-> onError", isTimeout, retCode, errMsg, callback);
				}
			});
	}

	@Override
	public void addAdminStatusListener(OnAdminStatusChangedListener listener) {
		if (listener == null) {
			return;
		}
		if (listeners == null) {
			listeners = new ArrayList<>();
		}
		// A listener already present is not added again, so each listener is called at most once
		// per push.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeAdminStatusListener(OnAdminStatusChangedListener listener) {
		if (listeners != null && listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * Both fields are nulled after cleanup, so a second call does nothing.
	 */
	public void release() {
		if (pushReceiver != null) {
			pushReceiver.unregister();
			pushReceiver = null;
		}
		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}
	}

	private void registerPushCallback() {
		pushReceiver = adapter.getPushReceiver();
		// The receiver is registered for command 253, and onPush checks cmd again before parsing.
		pushReceiver.register(253, new PushCallback() {
			@Override
			public void onPush(int cmd, byte[] data) {
				if (cmd != 253) {
					return;
				}
				logInfo("recv set admin push (0xfd)");
				try {
					PushMsg_SetAdmin setAdmin = PushMsg_SetAdmin.parseFrom(data);
					boolean isAdmin = setAdmin.setAdmin;
					String msg = new String(setAdmin.msg, StandardCharsets.UTF_8);
					logInfo("recv set admin push (0xfd) -> isAdmin" + isAdmin
						+ ", msg=" + msg + ", rightsMask=" + setAdmin.rightsMask
						+ ", sig=" + new String(setAdmin.sig, StandardCharsets.UTF_8)
					);
					// 标识本次的push状态
					int flag = isAdmin ? 1 : 0;
					// 因为和之前的相同，说明没有做切换,丢弃这次push
					if (lastAdminFlag >= 0 && flag == lastAdminFlag) {
						logInfo("recv set admin push (0xfd) -> recv push again");
						return;
					}
					// 记录本次的状态
					lastAdminFlag = flag;

					// The state was recorded before this check, so a push that arrives with no
					// listeners still counts, and a later repeat of it is dropped.
					if (listeners == null || listeners.isEmpty()) {
						return;
					}
					for (OnAdminStatusChangedListener listener : listeners) {
						if (listener == null) {
							continue;
						}
						listener.onAdminStatusChanged(isAdmin, msg);
					}
				} catch (InvalidProtocolBufferNanoException e) {
					e.printStackTrace();
					// A malformed push is only logged and leaves lastAdminFlag unchanged.
					logInfo("recv set admin push (0xfd) -> parse exception: " + e.toString());
				}
			}
		});
	}
}
