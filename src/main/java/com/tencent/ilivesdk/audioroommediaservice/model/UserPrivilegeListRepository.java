package com.tencent.ilivesdk.audioroommediaservice.model;

import com.tencent.ilivesdk.audioroommediaservice.AudioRoomContext;
import com.tencent.ilivesdk.audioroommediaservice.nano.AudioRoomUser;
import com.tencent.ilivesdk.audioroommediaservice.utils.ApiResultUtils;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户麦克风权限列表，和座位列表一样按 sequence 只接受更新的数据
 */
public class UserPrivilegeListRepository implements IListDataRequester {

  public static final String TAG = "UserPrivilegeListRepository";

  public final AudioRoomContext context;

  public RetryRequester<AudioRoomUserDO> retryRequester = new RetryRequester<>(TAG, this);

  public UserPrivilegeListRepository(AudioRoomContext context) {
    this.context = context;
  }

  @Override
  public void fetch(AudioRoomMediaServiceInterface.ApiResultCallback<Void> callback) {
    context.getNetworkApi().requestPrivilegeList((error, response) -> {
      if (retryRequester.handleError(error)) {
        ApiResultUtils.reportError(callback, error);
        return;
      }
      if (retryRequester.handleResponse(response.head)) {
        ApiResultUtils.reportResponse(callback, response.head);
        return;
      }
      retryRequester.resetBackoff();

      boolean dispatchList = retryRequester.isNewer(response.sequence);
      if (dispatchList) {
        ArrayList<AudioRoomUserDO> dataList = new ArrayList<>();
        for (AudioRoomUser nanoItem : response.userPrivileges) {
          dataList.add(AudioRoomUserDO.fromNano(nanoItem));
        }
        retryRequester.setData(dataList, response.sequence);
      }
      if (dispatchList || callback != null) {
        context.getEventDispatcher().dispatchListEvent(AudioRoomMediaServiceInterface.EventIdEnum.ListEvent_UserPrivilegeListUpdate,
          (List<Object>) (List) retryRequester.getItems());
      }
      ApiResultUtils.reportResponse(callback, response.head);
    });
  }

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
