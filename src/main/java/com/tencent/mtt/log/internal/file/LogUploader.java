package com.tencent.mtt.log.internal.file;

import com.tencent.mtt.log.internal.command.LogCommand;
import com.tencent.mtt.log.internal.upload.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads chosen files: they become the attachments of a command under the given tag, which the
 * upload manager queues.
 */
public class LogUploader {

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
