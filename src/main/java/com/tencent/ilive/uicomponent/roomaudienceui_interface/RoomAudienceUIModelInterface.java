/*
 * Holds the audience list data: setUserList replaces it, and pending and online users are read as
 * separate lists.
 */
package com.tencent.ilive.uicomponent.roomaudienceui_interface;

import com.tencent.ilive.uicomponent.UIOuter;

import java.util.List;

public interface RoomAudienceUIModelInterface extends UIOuter {

    void setUserList(List<UserUI> userList);

    List<UserUI> getPendingUsers();

    List<UserUI> getOnlineUsers();
}
