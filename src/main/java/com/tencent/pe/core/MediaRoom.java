package com.tencent.pe.core;

public class MediaRoom {
}
