package com.tencent.interfaces;

/**
 * Outgoing stream end. sendFrame returns an int per frame, and setRoom binds a Room.
 */
public abstract interface ISender
{
    public abstract void pause();

    public abstract void restart(IParam paramIParam, IAVCoreEventCallback paramIAVCoreEventCallback);

    public abstract int sendFrame(IAVFrame paramIAVFrame);

    public abstract void setRoom(Room paramRoom);

    public abstract void start(IParam paramIParam, IAVCoreEventCallback paramIAVCoreEventCallback);

    public abstract void stop();
}
