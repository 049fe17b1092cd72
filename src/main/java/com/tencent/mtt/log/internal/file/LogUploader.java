package com.tencent.mtt.log.internal.file;

import com.tencent.mtt.log.internal.command.LogCommand;
import com.tencent.mtt.log.internal.upload.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads chosen files: they become the attachments of a command under the given tag, which the
 * upload manager queues.
 */
public class LogUploader {

    /** Names each chosen file in the upload's file parameters: file name -> its path. */
    public static void attachFiles(List files, Map fileParam) {
        for (Object file : files) {
            fileParam.put(((File) file).getName(), ((File) file).getAbsolutePath());
        }
    }

    public static void uploadFiles(List files, LogCommand config, String tag) {
        List paths = new ArrayList();
        for (Object file : files) {
            paths.add(((File) file).getAbsolutePath());
        }
        config.attachmentPaths = paths;
        config.searchTag = tag;
        UploadManager.INSTANCE.enqueueCommandAsync(config, null, null, true);
    }
}
