// Stand-in for the game live SDK's AVC helpers (com.tencent.gamelivemedia.rtmpsdk.simplertmp.AVCUtils, native outside
// code), in Java: one NAL unit re-typed from start-code form to the FLV/AVCC form (4-byte big-endian length + payload).
package com.tencent.gamelivemedia.rtmpsdk.simplertmp;

public class AVCUtils {

    /** Writes len (big-endian, 4 bytes) then src[srcOffset, srcOffset + len) into dst at dstOffset. */
    public static void native_retypeAVC2Flv(byte[] src, int srcOffset, int len, byte[] dst, int dstOffset) {
        dst[dstOffset] = (byte) (len >>> 24);
        dst[dstOffset + 1] = (byte) (len >>> 16);
        dst[dstOffset + 2] = (byte) (len >>> 8);
        dst[dstOffset + 3] = (byte) len;
        System.arraycopy(src, srcOffset, dst, dstOffset + 4, len);
    }
}
