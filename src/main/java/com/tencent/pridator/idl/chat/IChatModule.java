/*
 * Chat contract: connect, and send a text message to a room.
 */
package com.tencent.pridator.idl.chat;

public interface IChatModule {
    void connect();

    void sendMessage(String strRoomId, String strMessage);
}
