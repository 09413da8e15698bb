package com.tencent.ilive.pages.room.bizmodule;

/**
 * 歌词组件
 */
public class FloatLyricModule extends BaseBizModule {
}
