/*
 * Uploads the logs selected by a queued command. doWork zips the matching files from the log home
 * directory into one file, records that file's size on the command, and submits an HttpUploadTask
 * whose headers carry device details plus the command's search tag. The upload runs later on the
 * shared executor, where FileUploadCallback deletes the zip and forwards the outcome to this
 * task's callback.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.DeviceInfo2;
import com.tencent.mtt.log.internal.command.LogCommand;
import com.tencent.mtt.log.internal.error.ClientException;
import com.tencent.mtt.log.internal.file.LogFileManager;
import com.tencent.mtt.log.internal.task.LogTaskExecutor;
import com.tencent.mtt.log.internal.task.ReportingTask;
import com.tencent.mtt.log.internal.task.ResultCallback;
import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.util.Preconditions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileUploadTask extends ReportingTask {
  private final QueuedCommand command;

  public FileUploadTask(QueuedCommand command, ResultCallback callback) {
    super(callback);
    this.command = Preconditions.checkNotNull(command);
  }

  private static void uploadFile(LogCommand cmd, File file, ResultCallback callback) throws ClientException {
    LogFacade.debug("LOGSDK_FileUploadTask", "uploadFile");

    Map headers = new HashMap();
    headers.put("guid", DeviceInfo2.INSTANCE.getGuid());
    headers.put("project", DeviceInfo2.INSTANCE.getProject());
    headers.put("version", DeviceInfo2.INSTANCE.getVersion());
    headers.put("filter", cmd.searchTag);
    headers.put("filename", file.getName());

    // The request is only queued here, and its result arrives later through callback rather than
    // as a return value.
    HttpUploadTask uploadTask = new HttpUploadTask("https://upload-server.example/upload", file, headers, callback);
    LogTaskExecutor.INSTANCE.submit(uploadTask);
  }

  @Override
  public void doWork() throws ClientException {
    File file = LogFileManager.zipFilesForUpload(LogFileManager.getLogHomeDir(), command.data);
    // The recorded size is that of the zip, taken before the upload is queued.
    command.data.uploadFileSize = file.length();
    uploadFile(command.data, file, new FileUploadCallback(this, file));
  }

}
