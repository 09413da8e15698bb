/*
 * Supplies the chat UI component for the UI factory; every create call returns a freshly built
 * ChatComponentImpl with no configuration.
 */
package com.tencent.ilive.uifactory.chatcomponent;

import com.tencent.ilive.uicomponent.chatcomponent.ChatComponentImpl;
import com.tencent.ilive.uifactory.UICreateProcessor;

public class ChatCreateProcessor implements UICreateProcessor {
    @Override
    public Object create() {
        ChatComponentImpl chatComponent = new ChatComponentImpl();
        return chatComponent;
    }
}
