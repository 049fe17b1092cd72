/*
 * Fields mapped from the upload reply; ChatFileUploader treats code "0" as success.
 */
package com.webank.mbank.ccs.net.upload;

/**
 * 上传文件的结果
 */
public class UploadResponse {
    public String code;
    public String msg;
    public String fileId;
    public String fileHash;

    public String messageId;
}
