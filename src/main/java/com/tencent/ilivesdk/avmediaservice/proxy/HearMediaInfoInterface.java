/*
 * Supplies link-mic heartbeat media info for a given message id.
 */
package com.tencent.ilivesdk.avmediaservice.proxy;

import com.tencent.ilivesdk.avmediaservice.pb.LinkMicMediaHeartBeat;

public interface HearMediaInfoInterface {

    LinkMicMediaHeartBeat.MediaInfo getMediaInfo(int msgId);
}
