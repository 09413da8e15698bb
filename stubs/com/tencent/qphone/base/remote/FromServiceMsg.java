// Stand-in for the QQ base SDK's FromServiceMsg (com.tencent.qphone.base.remote): a message
// that a service sends back, with the command that it answers.
package com.tencent.qphone.base.remote;

public class FromServiceMsg {
    private final String serviceCmd;

    public FromServiceMsg(String serviceCmd) {
        this.serviceCmd = serviceCmd;
    }

    public String getServiceCmd() {
        return serviceCmd;
    }
}
