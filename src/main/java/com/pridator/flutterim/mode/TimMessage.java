/*
 * Flat copy of an IM SDK message: sender, timestamp, status and custom string, plus type and
 * content taken from the first element only. A null message leaves every field at its default.
 */
package com.pridator.flutterim.mode;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

public class TimMessage {
    public String senderUid;
    public long timestamp;
    public int statusType;
    public int type;
    public String customStr;
    public String content;

    public TimMessage(TIMMessage msg) {
        if (msg == null) {
            return;
        }

        this.senderUid = msg.getSender();
        this.timestamp = msg.timestamp();
        this.statusType = msg.status().getStatus();
        this.customStr = msg.getCustomStr();

        // Only element 0 is read; any further elements are ignored.
        TIMElem elem = msg.getElement(0);
        if (elem == null) {
            // With no element, type stays 0 and content null.
            return;
        }
        type = elem.getType().value();

        // Only text and custom elements fill content; other types leave it null.
        if (elem.getType() == TIMElemType.Text) {
            TIMTextElem textElem = (TIMTextElem) elem;
            this.content = textElem.getText();
        } else if (elem.getType() == TIMElemType.Custom) {
            TIMCustomElem customElem = (TIMCustomElem) elem;
            // The custom payload bytes are decoded with the platform default charset.
            this.content = new String(customElem.getData());
        }
    }
}
