/*
 * Push command number under which rank-update pushes are registered.
 */
package com.tencent.ilivesdk.roomaudienceservice;

public interface SubCommand {
    public final static byte CMD_RANK_PUSH = 48;
}
