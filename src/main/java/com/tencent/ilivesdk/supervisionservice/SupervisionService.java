/*
 * Holds the supervision features behind one service object: setAdapter builds the room admin, ban
 * chat, kick out and report implementations from the adapter, the getters hand them out, and
 * onDestroy releases the room admin and kick out parts and drops the adapter. Block is built on
 * the first getBlock call with whatever adapter is set then.
 */
package com.tencent.ilivesdk.supervisionservice;

import android.content.Context;

import com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface;
import com.tencent.ilivesdk.supervisionservice_interface.BlockInterface;
import com.tencent.ilivesdk.supervisionservice_interface.KickOutRoomInterface;
import com.tencent.ilivesdk.supervisionservice_interface.ReportInterface;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceAdapter;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;

/**
 * 主播管理服务
 */
public class SupervisionService implements SupervisionServiceInterface {

	public SupervisionServiceAdapter adapter;
	public RoomAdminImpl roomAdmin;
	public BlockInterface block;
	public BanChatInterface banChat;
    public KickOutRoomImpl kickOutRoom;

    public ReportInterface report;

    @Override
	public BanChatInterface getBanChat() {
		return banChat;
	}

	@Override
	public void init2(Context context) {

	}

	@Override
	public void setAdapter(SupervisionServiceAdapter adapter) {
		this.adapter = adapter;
		// Constructing RoomAdminImpl registers its push handler at once, so the adapter must
		// already supply a push receiver.
		roomAdmin = new RoomAdminImpl(adapter);
		banChat = new BanChatImpl(adapter);
        kickOutRoom = new KickOutRoomImpl(adapter);
        report = new ReportImpl(adapter);
	}

	@Override
	public KickOutRoomInterface getKickOutRoom() {
		return kickOutRoom;
	}

	@Override
	public ReportInterface getReport() {
		return report;
	}

	@Override
	public void onDestroy() {
		// Only roomAdmin and kickOutRoom are released here; afterwards getRoomAdmin and
		// getKickOutRoom return null.
		if (roomAdmin != null) {
			roomAdmin.release();
			roomAdmin = null;
		}
		if (kickOutRoom != null) {
			kickOutRoom.release();
			kickOutRoom = null;
		}
		adapter = null;
	}

	@Override
	public BlockInterface getBlock() {
		if (block == null) {
			block = new BlockImpl(adapter);
		}
		return block;
	}

	@Override
	public RoomAdminInterface getRoomAdmin() {
		return roomAdmin;
	}
}
