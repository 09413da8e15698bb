package com.tencent.pe.core;

public class MediaPipeline {
}
