package com.tencent.interfaces;

/**
 * Marker for the parameters handed to start/restart/setParameters of the media components.
 */
public interface IParam {
}
