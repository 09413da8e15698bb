package com.tencent.mirana.wns;

public final class R {}
