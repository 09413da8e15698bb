/*
 * Contract of the audience list UI component. Callers give it the room, anchor and own user ids,
 * bind it to a view and supply a RoomAudienceAdapter for data. They also add or remove click
 * listeners; getModel and getUserList expose the current users.
 */
package com.tencent.ilive.uicomponent.roomaudienceui_interface;

import android.view.View;

import com.tencent.ilive.uicomponent.UIOuter;

import java.util.List;

/**
 * 观众列表UI组件接口定义
 */
public interface RoomAudienceUIInterface extends UIOuter {
    /**
     * 设置房间信息
     */
    void setRoomInfo(long roomId, long anchorId, long selfId);

    /**
     * 抛出数据供外部操作
     */
    RoomAudienceUIModelInterface getModel();

    /**
     * 监听点击
     */
    void addClickListener(AudienceClickListener listener);
    /**
     * 移除监听
     */
    void removeClickListener(AudienceClickListener listener);

    /**
     * 绑定视图
     */
    void bindView(View view);

    void reset();
    /**
     * 获取所有的用户
     */
    List<UserUI> getUserList();


    /**
     * 设置适配器
     */
    void setAdapter(RoomAudienceAdapter adapter);
}
