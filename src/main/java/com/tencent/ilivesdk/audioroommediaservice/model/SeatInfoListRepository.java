/*
 * Keeps the cached seat list and refreshes it from the server through RetryRequester. fetch
 * reports failures and lets RetryRequester schedule a retry. A successful reply whose sequence is
 * newer than the cached one replaces the cache and is pushed to the local user status and the
 * audio media manager. The list event, a monitor event and the callback follow, in that order.
 */
package com.tencent.ilivesdk.audioroommediaservice.model;

import com.tencent.ilivesdk.audioroommediaservice.AudioRoomContext;
import com.tencent.ilivesdk.audioroommediaservice.logic.EventMonitor;
import com.tencent.ilivesdk.audioroommediaservice.nano.SeatInfo;
import com.tencent.ilivesdk.audioroommediaservice.utils.ApiResultUtils;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 座位列表缓存
 */
public class SeatInfoListRepository implements IListDataRequester {

  public static final String TAG = "SeatInfoListRepository";

  public final AudioRoomContext context;

  public RetryRequester<SeatInfoDO> retryRequester = new RetryRequester<>(TAG, this);

  public SeatInfoListRepository(AudioRoomContext context) {
    this.context = context;
  }

  @Override
  public void fetch(AudioRoomMediaServiceInterface.ApiResultCallback<Void> callback) {
    context.getNetworkApi().requestSeatList((error, response) -> {
      if (retryRequester.handleError(error)) {
        ApiResultUtils.reportError(callback, error);
        return;
      }
      if (retryRequester.handleResponse(response.head)) {
        ApiResultUtils.reportResponse(callback, response.head);
        return;
      }
      retryRequester.resetBackoff();

      // With sequence 10 cached, a reply at 12 is converted and stored, while a reply at 10 leaves
      // the cache as is.
      boolean dispatchList = retryRequester.isNewer(response.sequence);
      if (dispatchList) {
        ArrayList<SeatInfoDO> dataList = new ArrayList<>();
        for (SeatInfo nanoItem : response.seatInfos) {
          dataList.add(SeatInfoDO.fromNano(nanoItem));
        }
        retryRequester.setData(dataList, response.sequence);
        context.getMyStatus().updateSeatList(dataList);
        context.getAudioMediaManager().onSeatInfoListChange(dataList);
      }

      // 有新数据或调用方需要回调时才分发列表
      boolean notifyList = dispatchList || callback != null;
      // A caller-supplied callback gets the cached list even when nothing changed; retries pass a
      // null callback, so a stale retry reply dispatches nothing.
      if (notifyList) {
        context.getEventDispatcher().dispatchListEvent(AudioRoomMediaServiceInterface.EventIdEnum.ListEvent_SeatInfoListUpdate,
          (List<Object>) (List) retryRequester.getItems());
      }
      // Logs whether the list was dispatched, along with the reply's sequence and full content.
      context.getEventMonitor().onEvent(
        EventMonitor.MonitorEvent.SEAT_INFO_LIST_RESULT_FROM_SERVER,
        "dispatchList", String.valueOf(notifyList),
        "data seq", String.valueOf(response.sequence),
        "data", String.valueOf(response));
      ApiResultUtils.reportResponse(callback, response.head);
    });
  }

  /**
   * 请求从{sequence} 到最新的座位列表信息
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
