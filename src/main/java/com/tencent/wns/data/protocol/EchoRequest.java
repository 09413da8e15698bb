/*
 * Sends an echo request whose body is a zero-filled buffer of a chosen size, and only logs the
 * outcome. Neither onResponse() nor onError() calls a listener, so callers learn nothing beyond
 * the log.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;

public class EchoRequest extends Request {
    public static final String TAG = "EchoRequest";
    /**
     * The default of 128 is always replaced by the constructor argument.
     */
    public int bufSize = 128;

    public EchoRequest(long uin, int size) {
        super(uin);
        setCommand("wns.echo");
        this.bufSize = size;
    }

    @Override
    public void onResponse(QmfDownstream resp) {
        // The response body is not read; reaching this method alone counts as success.
        WnsLog.i(TAG, String.format("[Session No:%d] ", new Object[]{Integer.valueOf(this.sessionNo)}) + String.format("[S:%d] ", new Object[]{Integer.valueOf(getSeqNo())}) + "EchoRequest success");
    }

    @Override
    public void onError(int error, String errorMsg) {
        WnsLog.e(TAG, String.format("[Session No:%d] ", new Object[]{Integer.valueOf(this.sessionNo)}) + String.format("[S:%d] ", new Object[]{Integer.valueOf(getSeqNo())}) + "EchoRequest Failed errCode = " + error);
    }

    @Override
    public byte[] buildBusiData() {
        WnsLog.i(TAG, String.format("[Session No:%d] ", new Object[]{Integer.valueOf(this.sessionNo)}) + String.format("[S:%d] ", new Object[]{Integer.valueOf(getSeqNo())}) + "EchoRequest buildBusiData mBufSize = " + this.bufSize);
        // A negative bufSize makes this throw NegativeArraySizeException.
        return new byte[this.bufSize];
    }
}
