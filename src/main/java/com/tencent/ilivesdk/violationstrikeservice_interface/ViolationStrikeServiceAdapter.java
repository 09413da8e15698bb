/*
 * Gives a violation-strike service the push receiver it registers on and the logger it writes to.
 */
package com.tencent.ilivesdk.violationstrikeservice_interface;

import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface ViolationStrikeServiceAdapter {

    PushReceiver getPushReceiver();

    LogInterface getLog();
}
