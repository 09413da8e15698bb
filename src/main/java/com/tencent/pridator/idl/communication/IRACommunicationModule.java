/*
 * Contract for a communication module that is configured with an RACommunicationConfig, started
 * and stopped, and reports an int status; observers receive events, and getNetworkLogic and
 * getLoginLogic hand out the package-sending and login sides.
 */
package com.tencent.pridator.idl.communication;

public interface IRACommunicationModule {
    // Init
    void setConfig(RACommunicationConfig config);
    void registerCallback(IRACommunicationModuleCallback callback);
    RACommunicationConfig getConfig();

    /**
     * Reports its outcome through deviceTokenDelegate's onDeviceTokenResult.
     */
    void registerPush(String appId, boolean isOversea, boolean enablePush, int pushVersion, String baseSig,
                      IRACommunicationDevideTokenDelegate deviceTokenDelegate);

    void setEnabled(boolean enabled);
    void start();
    void stop();
    void setForeground(boolean foreground);
    int getStatus();

    void addObserver(IRACommunicationObserver observer);
    void removeObserver(IRACommunicationObserver observer);

    IRANetworkLogic getNetworkLogic();
    IRALoginLogic getLoginLogic();
}
