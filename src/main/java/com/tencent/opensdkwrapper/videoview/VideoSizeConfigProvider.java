package com.tencent.opensdkwrapper.videoview;

public interface VideoSizeConfigProvider {
}
