package com.tencent.pe.core;

public class MediaSize {
}
