/*
 * Declares the pending line list service. Callers set an adapter, enter a room described by
 * EnterRoomParams, fetch the list of user ids through an ApiResultCallback, and leave the room.
 */
package com.tencent.ilivesdk.pendinglinelistservice_interface;

import androidx.annotation.NonNull;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.audioroommediaservice.nano.ApiResult;
import com.tencent.ilivesdk.audioroommediaservice.model.UserIdDO;

import java.util.List;

public interface PendingLineListServiceInterface extends ServiceBaseInterface {

	/**
	 * Receives the outcome as an ApiResult plus typed data; the ApiResultUtils notify helpers pass
	 * null data.
	 */
	interface ApiResultCallback<DATA> {
		void onResult(ApiResult result, DATA data);
	}

	class EnterRoomParams {
		public long roomId;
		public long ownerUid;
		/**
		 * Defaults to an empty string rather than null, so toString prints '' when it is unset.
		 */
		public String programId = "";  // 默认为空
		public UserIdDO userId;

		@Override
		public String toString() {
			return "EnterRoomParams{" +
					"roomId=" + roomId +
					", ownerUid=" + ownerUid +
					", programId='" + programId + '\'' +
					", userId=" + userId +
					'}';
		}
	}

	void setAdapter(PendingLineListServiceAdapter adapter);

	void enterRoom(EnterRoomParams enterRoomParams);

	/**
	 * 获取排麦列表
	 */
	void fetchUserList(@NonNull ApiResultCallback<List<UserIdDO>> callback);


	void leaveRoom();
}
