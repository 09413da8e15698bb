package com.tencent.mediasdk.opensdk.decodeUtils;

public class CheckImgExceptionUtils {
}
