/*
 * Callbacks through which a session asks whether it is still valid and reports error codes,
 * callback data, push, ticket and request responses, and closure. Each handler returns a boolean.
 */
package com.tencent.wns.session;

import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.protocol.Request;

public abstract interface ISessionManagerListener
{
  public abstract boolean isSessionValid();

  public abstract boolean handleErrorCode(int errorCode);

  public abstract boolean handleErrorWithReason(int errorCode, int reason);

  public abstract boolean handleCallbackData(int type, String message, Object data);

  public abstract boolean handlePushResponse(long requestId, int resultCode);

  public abstract boolean handleTicketResponse(long requestId, int resultCode, B2Ticket ticket);

  public abstract boolean handleResponseWithData(long requestId, int resultCode, byte[] data, byte flag, Request request);

  public abstract boolean handleResponse(long requestId, int resultCode, byte[] data, Request request);

  public abstract void onSessionClosed();
}
