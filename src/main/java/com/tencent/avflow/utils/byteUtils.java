/*
 * Bit-packing helpers that build small binary headers by shifting masked integer fields into fixed
 * byte positions.
 */
package com.tencent.avflow.utils;

public class byteUtils {

    /**
     * 把三个值按 5/4/4 位打包进两个字节。
     */
    public static byte[] packBits(int channelCount1, int channelCount2, int profile) {
        byte[] header = new byte[2];
        // Example: packBits(2, 4, 2) gives byte 0 = (2<<3)+(4>>1) = 0x12 and byte 1 =
        // (0<<7)+(2<<3) = 0x10. The low bit of the second value becomes the top bit of byte 1, and
        // the three lowest bits stay zero.
        header[0] = (byte) (((channelCount1 & 0x1f) << 3) + ((channelCount2 & 0xf) >> 1));
        header[1] = (byte) (((channelCount2 & 0x1) << 7) + ((profile & 0xf) << 3) + 0);
        return header;
    }


    /**
     * 写入7个字节的ADTS头部：syncword、profile、采样率索引、声道配置和帧长度。
     */
    public static void writeHeader(byte[] packetLen, int channelCount, int frequencyInHz, int profileValue, int frequency) {
        packetLen[0] = (byte) 0xFF;                                    // syncword 0xfff, high
        packetLen[1] = (byte) 0xF9;                                    // syncword low, MPEG-2, layer 0, no CRC
        // frequencyInHz minus one fills the top two bits of byte 2 and profileValue the next four
        // bits. The 3-bit frequency value is split: its high bit ends byte 2 and its low two bits
        // start byte 3.
        packetLen[2] = (byte) (((frequencyInHz - 1) << 6) + (profileValue << 2) + (frequency >> 2));
        // channelCount supplies the 13-bit length field, spread over the end of byte 3, all of
        // byte 4 and the top three bits of byte 5.
        packetLen[3] = (byte) (((frequency & 3) << 6) + (channelCount >> 11));
        packetLen[4] = (byte) ((channelCount & 0x7FF) >> 3);
        packetLen[5] = (byte) (((channelCount & 7) << 5) + 0x1F);
        packetLen[6] = (byte) 0xFC;
    }


}
