/*
 * Contract for a message service. An adapter supplies its dependencies, registered listeners
 * receive incoming MessageData, and each send reports back through OnSendMessageCallback with
 * either success or an error code and text. Sent messages can be cancelled by id, and listeners
 * can be removed again.
 */
package com.tencent.ilivesdk.messageservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.messageservice_interface.model.MessageData;

public interface MessageServiceInterface extends ServiceBaseInterface {


    void setAdapter(MessageServiceAdapter adapter);

    void addReceiveListener(ReceiveMessageListener listener);

    void sendMessage(MessageData messageData, OnSendMessageCallback callback);

    void sendMessageWithFlag(MessageData messageData, OnSendMessageCallback callback, int savedbType);

    void cancelMessage(long msgId);

    void removeReceiveListener(ReceiveMessageListener listener);

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_GIFT = 2;

    interface OnSendMessageCallback {
        void onSuccess();

        void onFailure(int errCode, String errMsg);
    }

    interface ReceiveMessageListener {
        void onMessage(MessageData messageData);
    }

}
