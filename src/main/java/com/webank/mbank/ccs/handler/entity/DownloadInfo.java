/*
 * Holds what is needed to fetch one chat media file: a type code, a URL, the owning message id,
 * and the file id and hash. The type is fixed at construction and read back through isImage and
 * isVideo, where 0 means image and 1 means video. Any other value answers false to both.
 */
package com.webank.mbank.ccs.handler.entity;

import android.text.TextUtils;

public class DownloadInfo {
    //0:image
    //1:video
    private int type;
    private String url;
    private String messageId;
    private String fileId;
    private String fileHash;
    public DownloadInfo(int type,String url, String messageId, String fileId,String hash) {
        this.type=type;
        this.url = url;
        this.messageId = messageId;
        this.fileId = fileId;
        this.fileHash=hash;
    }

    @Override
    public String toString() {
        // Only non-empty fields are appended, so with an empty url the text starts as
        // DownloadEntity{, messageId=... with a leading comma.
        final StringBuffer sb = new StringBuffer("DownloadEntity{");
        if (!TextUtils.isEmpty(url)) {
            sb.append("url='").append(url).append('\'');
        }
        if (!TextUtils.isEmpty(messageId)) {
            sb.append(", messageId='").append(messageId).append('\'');
        }
        if (!TextUtils.isEmpty(fileId)) {
            sb.append(", fileId='").append(fileId).append('\'');
        }
        if (!TextUtils.isEmpty(fileHash)){
            sb.append(", fileHash='").append(fileHash).append('\'');
        }
        sb.append('}');
        return sb.toString();
    }

    public boolean isVideo(){
        return type==1;
    }
    public boolean isImage(){
        return type==0;
    }

    public String getUrl() {
        return url;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getFileId() {
        return fileId;
    }

}
