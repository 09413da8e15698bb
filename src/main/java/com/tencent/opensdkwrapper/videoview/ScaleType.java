package com.tencent.opensdkwrapper.videoview;

public class ScaleType {
}
