/*
 * Declares the contract of a chat UI component: it receives a service adapter, keeps a set of
 * item-click listeners, and takes messages to show or clears them all.
 */
package com.tencent.ilive.uicomponent.chatcomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;
import com.tencent.ilive.uicomponent.chatcomponent_interface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponent_interface.model.OnClickChatItemListener;

public interface ChatComponent extends UIOuter {

    void setAdapter(ChatComponentAdapter adapter);

    void addClickListener(OnClickChatItemListener listener);

    void removeClickListener(OnClickChatItemListener listener);

    void clear();

    void addMessage(ChatMessageData message);
}
