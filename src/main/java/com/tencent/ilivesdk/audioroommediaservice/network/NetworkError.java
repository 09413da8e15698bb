package com.tencent.ilivesdk.audioroommediaservice.network;

import androidx.annotation.NonNull;

/**
 * 通道层的失败：错误码、错误信息和是否超时
 */
public class NetworkError {

  public final int errorCode;
  public final String errorMessage;
  public final boolean isTimeout;

  public NetworkError(int errorCode, String errorMessage, boolean isTimeout) {
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
    this.isTimeout = isTimeout;
  }

  @NonNull @Override public String toString() {
    return "NetworkError{code=" + errorCode + ", message=" + errorMessage + ", timeout=" + isTimeout + "}";
  }
}
