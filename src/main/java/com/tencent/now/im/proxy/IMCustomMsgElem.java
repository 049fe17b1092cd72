/*
 * Holds the raw bytes of a custom message element, type 1, and defaults to an empty array.
 * IMMessage parcels these bytes as a byte array under that type tag.
 */
package com.tencent.now.im.proxy;

public class IMCustomMsgElem extends IMMsgElem {
    private byte[] data = new byte[0];

    public IMCustomMsgElem() {
    }

    public IMCustomMsgElem(byte[] data) {
        this.data = data;
    }

    @Override
    public int getType() {
        return 1;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
