package com.tencent.ilive.uicomponent.chatcomponent.model;

import com.tencent.ilive.uicomponent.UIView;

/**
 * 聊天列表的视图
 */
public interface BaseItemView extends UIView {
}
