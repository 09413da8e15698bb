/*
 * Declares what a host supplies to the pending line list service: a channel and a logger.
 */
package com.tencent.ilivesdk.pendinglinelistservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface PendingLineListServiceAdapter {

	ChannelInterface getChannel();

	LogInterface getLogger();

}
