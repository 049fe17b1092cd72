/*
 * Wraps a FileUploadTask's callback. Whatever the result code, it first removes the zipped upload
 * file and then passes the same task, result and details on to the task's own callback.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.task.ResultCallback;
import com.tencent.mtt.log.internal.task.TaskBase;

import java.io.File;

class FileUploadCallback implements ResultCallback {
  final FileUploadTask task;
  final File file;

  FileUploadCallback(FileUploadTask task, File file) {
    this.task = task;
    this.file = file;
  }

  @Override
  public void onResult(TaskBase taskBase, int result, String details) {
    // Delete the uploaded file
    file.delete();
    // After completion, callback the previous callback
    TaskBase.notifyCallback(task.callback, taskBase, result, details);
  }
}
