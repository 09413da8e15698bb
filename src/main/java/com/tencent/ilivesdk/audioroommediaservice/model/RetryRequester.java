/*
 * Holds one cached list with its sequence timestamp and drives retries for the repository that
 * owns it. A repository's fetch reports failures through handleError and handleResponse, which
 * schedule a delayed retry through ExponentialBackoff; on success the repository calls
 * resetBackoff and setData. requestSince and each retry go back through requester.fetch only when
 * the sequence is newer than the stored timestamp.
 */
package com.tencent.ilivesdk.audioroommediaservice.model;

import com.tencent.ilivesdk.audioroommediaservice.AudioRoomContext;
import com.tencent.ilivesdk.audioroommediaservice.MLog;
import com.tencent.ilivesdk.audioroommediaservice.nano.ServerResponse;
import com.tencent.ilivesdk.audioroommediaservice.network.AudioRoomNetworkApi;
import com.tencent.ilivesdk.audioroommediaservice.network.NetworkError;
import com.tencent.ilivesdk.audioroommediaservice.utils.ExponentialBackoff;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;

import java.util.ArrayList;

/**
 * 用于封装实现列表重连的功能
 */
public class RetryRequester<T> {

  public static final String TAG = "Retryable";

  public final String logTag;
  public final IListDataRequester requester;


  /**
   * 数据时间戳
   */
  public long timestamp = Long.MIN_VALUE;

  /**
   * 本地存储的数据
   */
  public ArrayList<T> items = new ArrayList<>();

  public ExponentialBackoff backoff = new ExponentialBackoff(AudioRoomContext.getRetryExecutor());

  public RetryRequester(String name, IListDataRequester requester) {
    this.logTag = TAG + "." + name;
    this.requester = requester;
  }

  /**
   * 执行重试
   */
  private void scheduleRetry() {
    MLog.error(logTag, "requestList encounter server error, will retry later...");
    // The timestamp is read now, not when the retry runs: if it was 4 here and setData moves it to
    // 10 meanwhile, the retry asks for 5, which is not above 10, so it is dropped.
    final long listTimestamp = timestamp;
    backoff.schedule(() -> {
      MLog.error(logTag, "requestList retry start!");
      // Retries call fetch with a null callback, not the original caller's.
      requestSince(listTimestamp + 1, null);
    });
  }

  /**
   * 从指定的 sequence 请求数据列表
   * @param sequence 新的 sequence
   * @param callback 回调
   */
  public void requestSince(long sequence, AudioRoomMediaServiceInterface.ApiResultCallback<Void> callback) {
    // With the initial Long.MIN_VALUE any higher sequence passes; once data at sequence 10 is
    // stored, requestSince(10) is skipped and requestSince(11) fetches.
    if (sequence <= timestamp) {
      MLog.info(logTag, "requestList with sequence %d =< %d(mListTimestamp) will not request", sequence, timestamp);
      return;
    }
    requester.fetch(callback);
  }

  /**
   * 获取当前缓存中数据的时间戳
   * @return 时间戳
   */
  public long getTimestamp() {
    return timestamp;
  }

  public void resetBackoff() {
    backoff.reset();
  }

  /**
   * 重置时间戳，使本地缓存的 timestamp 无效
   */
  public void resetTimestamp() {
    timestamp = Long.MIN_VALUE;
  }

  public boolean isNewer(long sequence) {
    return sequence > timestamp;
  }

  public ArrayList<T> getItems() {
    return items;
  }

  public void setData(ArrayList<T> data, long timestamp) {
    this.items = data;
    this.timestamp = timestamp;
  }

  /**
   * 处理 NetworkError
   * @return 是否需要提早返回
   */
  public boolean handleError(NetworkError error) {
    if (AudioRoomNetworkApi.checkNetworkError(error)) {
      // 执行重试
      scheduleRetry();
      return true; // 提早返回
    }
    return false;
  }

  public boolean handleResponse(ServerResponse response) {
    if (AudioRoomNetworkApi.checkServerResponse(response)) {
      // 执行重试
      scheduleRetry();
      return true; // 提早返回
    }
    return false;
  }
}
