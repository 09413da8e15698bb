/*
 * Entry point that takes its dependencies through setAdapter and hands out five sub-services:
 * admins, kick-outs, chat bans, reports and blocks.
 */
package com.tencent.ilivesdk.supervisionservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/**
 * 监督服务, 管理员设置等与业务强耦合的监管相关的服务
 */

public interface SupervisionServiceInterface extends ServiceBaseInterface {

    void setAdapter(SupervisionServiceAdapter adapter);

    RoomAdminInterface getRoomAdmin();

    KickOutRoomInterface getKickOutRoom();

    BanChatInterface getBanChat();

    ReportInterface getReport();

    BlockInterface getBlock();

}
