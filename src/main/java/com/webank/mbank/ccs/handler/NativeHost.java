/*
 * Implemented by the native side: JsBridgeHandlers forwards each inbound action to one of these
 * methods, and H5Notifier sends through getWebView. uploadPhoto and pickPhoto get 0 from photo
 * handlers and 1 from video handlers. previewImage's third argument is the index from
 * photo_preview and 0 from video_preview.
 */
package com.webank.mbank.ccs.handler;

import android.os.Bundle;

import com.webank.mbank.ccs.handler.entity.ApiResult;
import com.webank.mbank.ccs.handler.entity.DownloadInfo;
import com.webank.mbank.web.webview2.BridgeWebView;

import java.util.List;

public interface NativeHost {
    BridgeWebView getWebView();

    void processPage(BackType type);

    void setBackType(BackType type);

    void closeX5();

    void downloadPhoto(List<DownloadInfo> photos);

    void uploadPhoto(int type, String messageId);

    void pickPhoto(List<String> messageIdList, int flag, long size);

    void previewImage(List<String> photoIdList, String messageId, int flag, int x, int y, int width, int height);

    void takePhoto(String messageId);

    void downloadVoice(List<DownloadInfo> list);

    void uploadVoice(String messageId);

    void openUrl(String url, Bundle bundle);

    ApiResult playVoice(String messageId);

    ApiResult startVoice(String messageId);

    void cancelVoice();

    void stopVoice();

    void finishVoice();
}
