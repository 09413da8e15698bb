package com.tencent.ilivesdk.roomaudienceservice_interface;

import java.util.List;

/**
 * 观众列表查询回调
 */
public interface ICallback {

    /**
     * @param nextPage 是否还有下一页
     * @param offset   总人数，未知时为 -1
     */
    void onSuccess(List<UserServer> list, boolean nextPage, int offset);

    void onError(int code, String msg);
}
