/*
 * Holds four int constants, 1, 5, 6 and 29464, and no behavior.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

public interface IliveImChannel {
    int IM_CHANNEL_CODE_1 = 1;
    int IM_CHANNEL_CODE_5 = 5;
    int IM_CHANNEL_CODE_6 = 6;
    int IM_CHANNEL_CODE_29464 = 29464;
}
