/*
 * Packs logs, asks the manager for the next queued command and executes it. When no command is
 * ready, the task ends after packing.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.upload.UploadManager;

/**
 * Prepares the next queued upload command and executes it.
 */
public class UploadNextTask implements Runnable {
    private final UploadManager manager;

    public UploadNextTask(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        UploadManager.callPackLogs(manager);
        QueuedCommand command = UploadManager.callPrepareUpload(manager);
        if (command != null) {
            UploadManager.callExecuteUpload(manager, command);
        }
    }
}
