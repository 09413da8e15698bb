package com.tencent.falco.base.libapi.channel;

/**
 * Receives pushes keyed by the int cmd, the same kind of cmd used in registerPush.
 */
public interface PushCallback {
    /**
     * @param cmd push内容的cmd
     * @param body push的后台的数据
     */
    void onPush(int cmd, byte[] body);
}
