package com.tencent.ilive.base;

/**
 * 业务模块共享的页面数据（如 RoomBizContext）
 */
public interface BizModuleContext {
}
