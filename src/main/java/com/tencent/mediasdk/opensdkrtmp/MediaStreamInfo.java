package com.tencent.mediasdk.opensdkrtmp;

/**
 * Stream information that the native player fills in RtmpPlayer.nativeDebugInfoEx; the Java side
 * passes it through without reading fields.
 */
public class MediaStreamInfo {
}
