/*
 * Push module contract: setters supply a push mode, a communication module, RABox attributes and
 * string extras. setState answers through IRASetStateCallBack, and handled notifications arrive
 * through IRANotificationHandledCallBack.
 */
package com.tencent.pridator.idl.push;

import com.tencent.pridator.idl.communication.IRACommunicationModule;
import com.tencent.pridator.raf.base.RABox;

import java.util.HashMap;

public interface IRARemotePushModule {
    void setPushMode(int pushMode);
    void setState(int flag, IRASetStateCallBack callback);
    void setCommunicationModule(IRACommunicationModule tcpModule);
    void setNotificationCallback(IRANotificationHandledCallBack callback);
    void setAttribute(String key, RABox value);
    void setExtras(HashMap<String, String> extras);
    void clear();
    void init();
}
