/*
 * Deferred task that uploads a list of log files with a command and tag through the static
 * LogUploader.uploadFiles.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.SdkState;
import com.tencent.mtt.log.internal.command.LogCommand;
import com.tencent.mtt.log.internal.file.LogUploader;

import java.util.List;

public class CheckedUploadRunnable implements Runnable {
    final LogUploader uploader;
    final List files;
    final LogCommand config;
    final String tag;

    public CheckedUploadRunnable(final LogUploader uploader, final List files, final LogCommand config, final String tag) {
        this.uploader = uploader;
        this.files = files;
        this.config = config;
        this.tag = tag;
    }

    @Override
    public void run() {
        // Readiness is checked when the task runs, not when it is created, so a task queued early
        // does nothing if the SDK is not ready at that moment.
        if (SdkState.isReady()) {
            LogUploader.uploadFiles(this.files, this.config, this.tag);
        }
    }
}
