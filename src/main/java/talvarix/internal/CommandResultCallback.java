/*
 * Relays the outcome of an upload task to the upload manager's task handler as message 102. It
 * bundles the queued command, the task, the result code and the message into one array, so the
 * follow-up work runs on that handler's thread.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.task.TaskBase;
import com.tencent.mtt.log.internal.task.ResultCallback;
import com.tencent.mtt.log.internal.upload.UploadManager;

/**
 * Adapter that forwards upload task results back to the UploadManager.
 */
public class CommandResultCallback implements ResultCallback {
    private final UploadManager manager;
    private final QueuedCommand command;

    public CommandResultCallback(UploadManager manager, QueuedCommand command) {
        this.manager = manager;
        this.command = command;
    }

    @Override
    public void onResult(TaskBase task, int code, String message) {
        UploadManager.getTaskHandler(manager).sendMessage(
          102,
          new Object[]{command, task, code, message}
        );
    }
}
