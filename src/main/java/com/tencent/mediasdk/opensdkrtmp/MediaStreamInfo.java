package com.tencent.mediasdk.opensdkrtmp;

public class MediaStreamInfo {
}
