/*
 * Keeps the cached pending list of user ids and refreshes it from the server. fetch sends the
 * request; on a network or server error RetryRequester schedules a retry and the error goes to the
 * callback. On success the user ids are stored, a pending-list event is dispatched and the
 * callback gets the response head.
 */
package com.tencent.ilivesdk.audioroommediaservice.model;

import com.tencent.ilivesdk.audioroommediaservice.AudioRoomContext;
import com.tencent.ilivesdk.audioroommediaservice.MLog;
import com.tencent.ilivesdk.audioroommediaservice.nano.UserId;
import com.tencent.ilivesdk.audioroommediaservice.utils.ApiResultUtils;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 排麦缓存
 */
public class PendingListRepository implements IListDataRequester {

  public static final String TAG = "PendingListRepository";

  public final AudioRoomContext context;

  public RetryRequester<UserIdDO> retryRequester = new RetryRequester<>(TAG, this);

  public PendingListRepository(AudioRoomContext context) {
    this.context = context;
  }

  @Override
  public void fetch(AudioRoomMediaServiceInterface.ApiResultCallback<Void> callback) {
    context.getNetworkApi().requestPendingList((error, response) -> {
      if (retryRequester.handleError(error)) {
        ApiResultUtils.reportError(callback, error);
        return;
      }
      if (retryRequester.handleResponse(response.head)) {
        ApiResultUtils.reportResponse(callback, response.head);
        return;
      }

      MLog.debug(TAG, "[P0] requestList return result... %s", response.toString());

      // Only reached after both error checks pass, so the backoff is reset only on a successful
      // reply.
      retryRequester.resetBackoff();

      ArrayList<UserIdDO> dataList = new ArrayList<>();
      UserIdDO.fromNanoArray(response.userIds);
      for (UserId nanoItem : response.userIds) {
        dataList.add(UserIdDO.fromNano(nanoItem));
      }

      // Stores the list with timestamp 0, so a later fetchSince only requests when its sequence is
      // above 0.
      retryRequester.setData(dataList, 0);

      // The raw cast lets the UserIdDO list pass as List<Object> without copying it.
      context.getEventDispatcher().dispatchListEvent(AudioRoomMediaServiceInterface.EventIdEnum.ListEvent_PendingListUpdate,
        (List<Object>) (List) dataList);
      ApiResultUtils.reportResponse(callback, response.head);
    });
  }

  /**
   * 请求从{sequence} 到最新的排麦列表信息
   */
  public void fetchSince(long sequence, AudioRoomMediaServiceInterface.ApiResultCallback<Void> callback) {
    retryRequester.requestSince(sequence, callback);
  }

  /**
   * 重置为上电状态，会导致上次本地缓存的 timestamp 失效
   */
  public void reset() {
    retryRequester.resetTimestamp();
  }
}
