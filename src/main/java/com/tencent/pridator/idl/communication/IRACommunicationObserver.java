/*
 * Observer receiving named events, each with a string-to-string data map.
 */
package com.tencent.pridator.idl.communication;

import java.util.HashMap;

public interface IRACommunicationObserver {
    /**
     * 事件回调
     * @param event 返回数据的类型
     */
    void onEvent(String event, HashMap<String, String> mData);
}
