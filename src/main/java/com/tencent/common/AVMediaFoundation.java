package com.tencent.common;

public class AVMediaFoundation {
}
