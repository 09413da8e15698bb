package com.tencent.ilivesdk.avmediaservice;

/**
 * 本地美颜资源的路径
 */
public class BeautyFilterResConfig {
    public String resPath;
    public String modelPath;
    public String configPath;
}
