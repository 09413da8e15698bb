package com.tencent.ilive.hummer;

/**
 * 文本元素的内容种类
 */
public enum TextType {
    none,
    word,
    tip,
    link
}
