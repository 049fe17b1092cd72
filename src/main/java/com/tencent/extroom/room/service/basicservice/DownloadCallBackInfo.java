/*
 * Result payload for a frame download, holding a result code and a byte count.
 */
package com.tencent.extroom.room.service.basicservice;

public class DownloadCallBackInfo {
    public int resultCode;
    public long totalBytes;
}
