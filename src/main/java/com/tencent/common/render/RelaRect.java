package com.tencent.common.render;

public class RelaRect {
}
