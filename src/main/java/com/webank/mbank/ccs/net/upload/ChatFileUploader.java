/*
 * Uploads a local ChatFile to a fixed upload path with the session cookie and reports the outcome
 * through an UploadCallback. The file id is used as the local file path, and every failure report
 * identifies the file by its getUrl() value. A server code of "0" yields an UploadResult with the
 * returned file id and hash.
 */
package com.webank.mbank.ccs.net.upload;

import android.support.annotation.NonNull;

import com.webank.mbank.ccs.CssLogger;
import com.webank.mbank.ccs.model.ChatFile;
import com.webank.mbank.ccs.model.ChatFileUtils;
import com.webank.mbank.ccs.net.CookieHelper;
import com.webank.mbank.okhttp3.MediaType;
import com.webank.mbank.wehttp.BodyReq;
import com.webank.mbank.wehttp.WeLog;
import com.webank.mbank.wehttp.WeOkHttp;
import com.webank.mbank.wehttp.WeReq;

import java.io.File;
import java.io.IOException;

public class ChatFileUploader {

    /**
     * Configured once in the constructor and reused for every upload.
     */
    private WeOkHttp http;

    public ChatFileUploader() {
        http = new WeOkHttp();
        http.a().a("https://chat-service.example").a(WeLog.Level.NONE);
    }

    public <T extends ChatFile> void upload(final T file, final UploadCallback<UploadResult<T>> received) {


        // 上传文件
        String target = file.getFileId();
        // A missing file fails at once with code 1, and no request is sent.
        File uploadFile = new File(target);
        if (!uploadFile.exists()) {
            received.onFailure(file.getUrl(), 1, "找不到文件");
            return;
        }
        String cookie = CookieHelper.getCookie3("https://chat-service.example/ems-abac/inApp/upload");
        String media = mimeTypeOf(file);
        BodyReq req = (BodyReq) http.a("/ems-abac/inApp/upload")
            .e()
            .a("Cookie", cookie);

        req.b("channelType", "3");
        req.a("uploadFile", uploadFile, MediaType.a(media))
            .a(UploadResponse.class, new WeReq.Callback() {
                @Override public void a(WeReq req, Object response) {
                    // The response arrives already typed as UploadResponse and is handed to
                    // handleResponse.
                    handleResponse(req, (UploadResponse) response);
                }

                @Override public void a(WeReq req) {

                }

                @Override public void a() {

                }

                /**
                 * @param errType 错误类型
                 * @param errCode 错误码
                 * @param errMsg 错误描述
                 */
                @Override public void a(WeReq request,
                    WeReq.ErrType errType, int errCode, String errMsg,
                    IOException e) {
                    // Transport errors are reported with code 0 and a fixed message, so the
                    // server's errMsg only reaches the log.
                    CssLogger.info("ChatFileUploader", "上传结果:" + file.getUrl() + ":false,msg=" + errMsg);
                    received.onFailure(file.getUrl(), 0, "网络异常,请稍后重试");
                }

                public void handleResponse(WeReq request, UploadResponse response) {
                    // Only the string "0" counts as success. Any other code, including null,
                    // reports failure with the server's msg.
                    if ("0".equals(response.code)) {
                        received.onSuccess(UploadResult.of(file, response.fileId, response.fileHash));
                    } else {
                        received.onFailure(file.getUrl(), 0, response.msg);
                    }
                }
            });
    }

    /**
     * Videos and voice files are both sent as video/mp4, images as image/jpeg, and anything else
     * as audio/ogg.
     */
    @NonNull private <T extends ChatFile> String mimeTypeOf(final T file) {
        String media;
        if (ChatFileUtils.isVideo(file) || ChatFileUtils.isVoice(file)) {
            media = "video/mp4";
        } else if (ChatFileUtils.isImage(file)) {
            media = "image/jpeg";
        } else {
            media = "audio/ogg";
        }
        return media;
    }
}
