package com.tencent.pe.core;

public class MediaRoomInfo {
}
