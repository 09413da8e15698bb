package com.tencent.ilivesdk.userinfoservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;

import java.util.List;

/**
 * Looks up user info for one user or many. Results come back through the callbacks declared below.
 */
public interface UserInfoServiceInterface extends ServiceBaseInterface {

    /**
     * 注入适配层
     */
    public void setAdapter(UserInfoServiceAdapter adapter);

    /**
     * 批量查询用户信息
     *
     * @param uids     用户ID列表
     * @param tinyid   用户tinyid
     * @param callback 回调
     */
    void batchQueryUserInfos(List<Long> uids, long tinyid, OnBatchQueryUserInfosCallback callback);

    /**
     * 批量查询用户信息
     *
     * @param uids     用户ID列表
     * @param callback 回调
     */
    void batchQueryUserInfos(List<Long> uids, OnBatchQueryUserInfosCallback callback);

    /**
     * Receives the result of a batch query. onFailure also carries a boolean result flag,
     * alongside the error code and message.
     */
    interface OnBatchQueryUserInfosCallback {
        /**
         * 查询成功
         *
         * @param userInfos 用户信息列表
         */
        void onSuccess(List<UserInfo> userInfos);

        /**
         * 查询失败
         *
         * @param errCode  错误码
         * @param errorMsg 错误消息
         */
        void onFailure(boolean bRet, int errCode, String errorMsg);
    }

    /**
     * Single-user form of batchQueryUserInfos. As with the batch form, one overload also takes a
     * tinyid.
     */
    void queryUserInfo(long uid, long tinyid, OnQueryUserInfoCallback callback);

    void queryUserInfo(long uid, OnQueryUserInfoCallback callback);

    interface OnQueryUserInfoCallback {
        /**
         * 查询成功
         *
         * @param userInfo 用户信息
         */
        void onSuccess(UserInfo userInfo);

        /**
         * 查询失败
         *
         * @param errCode  错误码
         * @param errorMsg 错误消息
         */
        void onFailure(boolean bRet, int errCode, String errorMsg);
    }
}
