/*
 * Hook whose collectInfo turns an RABox into string key-value pairs.
 */
package com.tencent.pridator.idl.crashmonitor;

import com.tencent.pridator.raf.base.RABox;

import java.util.HashMap;

public interface IRACrashCallBack {
    HashMap<String, String> collectInfo(RABox extInfo);
}
