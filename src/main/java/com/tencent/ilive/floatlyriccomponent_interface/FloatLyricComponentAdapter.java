package com.tencent.ilive.floatlyriccomponent_interface;

/**
 * 浮动歌词组件的外部能力
 */
public interface FloatLyricComponentAdapter {
}
