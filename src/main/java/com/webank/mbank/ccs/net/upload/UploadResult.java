/*
 * Pairs an uploaded ChatFile with the server's file id and hash. code and message stay at their
 * defaults unless set by the factory.
 */
package com.webank.mbank.ccs.net.upload;

import com.webank.mbank.ccs.model.ChatFile;

/**
 * 上传文件结果
 */
public class UploadResult<T extends ChatFile> {
    public int code;
    public String message;

    public String fileId;
    public String fileHash;
    
    private T file;

    public UploadResult(T file) {

        this.file = file;
    }

    public T getFile() {
        return file;
    }

    /**
     * Only the success path calls this factory, so code is fixed at 0 and message at "ok" instead
     * of being taken from the response.
     */
    public static <T extends ChatFile> UploadResult<T> of(T file, String fileId, String fileHash) {
        UploadResult<T> result = new UploadResult<>(file);
        result.code = 0;
        result.message = "ok";
        result.fileId = fileId;
        result.fileHash = fileHash;
        return result;
    }
}
