/*
 * Reply callback a CsTask gets, carrying the raw bytes.
 */
package com.tencent.now.framework.channel;

/**
 * CS回包
 */
public interface OnCsRecv extends ICsRecv {

    void onRecv(byte[] data);
}
