/*
 * Stand-in for the IM SDK (com.tencent.imsdk), which cannot be had here: an in-memory IM service
 * with only the members the IM plug-in calls. See TIMManager.
 */
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {

    private byte[] data = new byte[0];

    public TIMCustomElem() {
        type = TIMElemType.Custom;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
