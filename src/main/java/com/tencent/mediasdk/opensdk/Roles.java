package com.tencent.mediasdk.opensdk;

public class Roles {
}
