/*
 * Callback that receives the uid info of the chat item a user tapped.
 */
package com.tencent.ilive.uicomponent.chatcomponent_interface.model;

public interface OnClickChatItemListener {
    void onChatItemClick(UIChatUidInfo uin);
}
