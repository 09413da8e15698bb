/*
 * Generic result callback: status code, optional message and payload; zero means success.
 */
package com.tencent.ilivesdk.avmediaservice.logic.roomsig;

import androidx.annotation.Nullable;

public interface ISigCallback<T> {

    int CODE_SUCCESS = 0;
    // 超时
    int CODE_TIMEOUT = -100;
    // 其他异常
    int CODE_EXCEPTION = -101;

    void onEvent(int code, @Nullable String msg, @Nullable T result);

}
