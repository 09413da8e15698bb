/*
 * Network contract: install a push-package receiver, and send bytes to a url with a timeout.
 */
package com.tencent.pridator.idl.communication;

public interface IRANetworkLogic {

    void setPushReceiver(IRAPackagePushReceiver packagePushReceiver);

    long sendPackage(String url, byte[] data, int timeout, IRASendPackageCallback packageCallback);

}
