package com.tencent.avflow.core.handler;

/**
 * Marker for the parameters a handler is initialised with (IHandler.init) and that travel with a
 * buffer when it is recycled.
 */
public interface IParams {
}
