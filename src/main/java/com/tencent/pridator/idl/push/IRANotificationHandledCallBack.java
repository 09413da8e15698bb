/*
 * Receives a handled push notification as a map from string keys to RABox values.
 */
package com.tencent.pridator.idl.push;

import com.tencent.pridator.raf.base.RABox;

import java.util.HashMap;

public interface IRANotificationHandledCallBack {
    void onNotificationHandled(HashMap<String, RABox> notification);
}
