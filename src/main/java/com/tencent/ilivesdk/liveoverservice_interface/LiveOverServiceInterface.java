/*
 * Contract for the live-over service: set an adapter, then call requestLiveOver, and results come
 * back through onResult as a RetCode, a message and a response.
 */
package com.tencent.ilivesdk.liveoverservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.liveoverservice_interface.model.LiveOverReq;
import com.tencent.ilivesdk.liveoverservice_interface.model.LiveOverRsp;

public interface LiveOverServiceInterface extends ServiceBaseInterface {

    void setAdapter(LiveOverServiceAdapter adapter);

    void requestLiveOver(LiveOverReq req, LiveOverRequestListener listener);

    interface LiveOverRequestListener {
        /**
         * 请求结果回调
         *
         * @param errCode 错误码
         * @param errMsg 错误信息
         * @param rsp 请求回应
         */
        void onResult(RetCode errCode, String errMsg, LiveOverRsp rsp);
    }

    /**
     * In LiveOverService, only SUCCESS carries a non-null LiveOverRsp; each error code comes with
     * a null one.
     */
    enum RetCode {
        SUCCESS,

        /**
         * 请求超时
         */
        ERROR_TIMEOUT,

        /**
         * 回应错误
         */
        ERROR_REQUEST,

        /**
         * 解析错误
         */
        ERROR_PARSE,

        /**
         * 未知错误
         */
        ERROR_UNKNOWN,
    }
}
