/*
 * Callback for a download result: id, file on success, error code and status text.
 */
package com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.download;

import java.io.File;

public interface IDownLoader {
    void onLoadResult(String id,File file,int errID,String errMsg);
}
