package com.tencent.wns.session;

import com.tencent.wns.data.protocol.Request;

/**
 * 一片TLV回包，交给会话线程处理
 */
public class TlvResponse {
    public final Request request;
    public final boolean last;
    public final byte[] data;

    public TlvResponse(Request request, boolean last, byte[] data) {
        this.request = request;
        this.last = last;
        this.data = data;
    }
}
