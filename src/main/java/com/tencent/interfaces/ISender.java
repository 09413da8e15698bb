/*
 * Declares an outbound stream that starts or restarts with parameters and an event callback,
 * returns an int from each sendFrame call, and is bound to a Room.
 */
package com.tencent.interfaces;

public abstract interface ISender
{
    public abstract void pause();

    public abstract void restart(IParam param, IAVCoreEventCallback callback);

    public abstract int sendFrame(IAVFrame frame);

    public abstract void setRoom(Room room);

    public abstract void start(IParam param, IAVCoreEventCallback callback);

    public abstract void stop();
}
