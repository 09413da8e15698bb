/*
 * Contract for a service that reports violation strikes to one listener once an adapter is
 * injected; StrikeType names the kinds a strike can carry.
 */
package com.tencent.ilivesdk.violationstrikeservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/**
 * 提供违规信息检查的服务
 */
public interface ViolationStrikeServiceInterface extends ServiceBaseInterface {

    /**
     * Needed before setting a listener, because the implementation reads its push receiver and
     * logger from this adapter.
     */
    public void  setAdapter(ViolationStrikeServiceAdapter adapter);

    /**
     * 设置监听
     */
    void setViolationStrikeListener(ViolationStrikeListener listener);


    enum StrikeType {
        NOTICE,
        STOP_LIVING,
    }

    interface ViolationStrikeListener {
        /**
         * 收到违规事件时候回调
         *
         * @param type  违规事件类型
         * @param extinfo 违规事件的额外信息
         */
        void onStrike(StrikeType type, String extinfo);
    }
}
