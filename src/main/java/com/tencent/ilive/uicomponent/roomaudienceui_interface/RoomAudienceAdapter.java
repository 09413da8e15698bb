/*
 * Data side of the audience list. fetchAudienceList pages through a room's audience by offset, and
 * fetchAudienceById loads one user; each takes an ISeverUIBack whose onSuccess carries the users,
 * a sync flag and a total, and whose onError carries a code and message. Membership changes reach
 * the IUserUIEvent set by setUserEventListener as a full reset, an addition or a removal. The
 * adapter also supplies the logger, data reporter and PanConfig.
 */
package com.tencent.ilive.uicomponent.roomaudienceui_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

import java.util.List;

/**
 * RoomAudience数据操作
 */
public interface RoomAudienceAdapter {
    /**
     * 请求服务器人员列表信息
     *
     * @param back   回调
     */
    void fetchAudienceList(long roomId, int offset, ISeverUIBack back);

    /**
     * 向服务器拉某个人的信息
     *
     * @param back 回调
     */
    void fetchAudienceById(long roomId, long targetId, ISeverUIBack back);

    void release();

    void refreshList();

    /**
     * 设置监听
     */
    void setUserEventListener(IUserUIEvent listener);

    /**
     * 获取记录器
     */
    LogInterface getLogger();


    /**
     * 获取上报器
     */
    DataReportInterface getDataReporter();

    PanConfig getPanConfig();



    /**
     * 服务器回调
     */
    interface ISeverUIBack{
        /**
         * 成功回调
         *
         * @param list 列表数据
         */
        void onSuccess(List<UserUI> list, boolean sync, int total);

        void onError(int code, String msg);
    }

    interface IUserUIEvent{
        void onUsersReset(List<UserUI> userList);

        void onUserAdd(long targetId, UserUI user, int changedType);

        void onUserRemove(long targetId, UserUI user, int changedType);
    }
}
