package com.tencent.pe.core;

public class MediaRoomBuilder {
}
