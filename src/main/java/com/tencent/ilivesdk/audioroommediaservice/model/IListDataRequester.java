/*
 * Declares the single fetch operation that RetryRequester calls to request a list again from the
 * server.
 */
package com.tencent.ilivesdk.audioroommediaservice.model;

import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;

public interface IListDataRequester  {

  /**
   * 向服务器请求列表, 数据也是由具体实现类负责监听服务器报文并刷新内存中的缓存
   * @param callback 回调
   */
  void fetch(AudioRoomMediaServiceInterface.ApiResultCallback<Void> callback);

}
