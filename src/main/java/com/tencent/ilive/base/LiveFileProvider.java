package com.tencent.ilive.base;

import androidx.core.content.FileProvider;

/**
 * 直播 SDK 的 FileProvider（authority 为 "<包名>.provider"）：拍照时把缓存、文件目录里的照片交给相机。
 * 应用自己的 FileProvider 另有 authority，所以这里单独一个类，两者各自声明
 */
public class LiveFileProvider extends FileProvider {
}
