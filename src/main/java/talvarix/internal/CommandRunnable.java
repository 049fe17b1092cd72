/*
 * Defers one enqueue request. The constructor captures an upload manager, a command, a callback, a
 * message and a notify flag, and run later hands all of them to UploadManager.callEnqueueCommand.
 */
package talvarix.internal;

import android.os.Message;

import com.tencent.mtt.log.access.UploadCallback;
import com.tencent.mtt.log.internal.command.LogCommand;
import com.tencent.mtt.log.internal.upload.UploadManager;

public class CommandRunnable implements Runnable {
  final UploadManager manager;
  final LogCommand command;
  final UploadCallback callback;
  final Message message;
  final boolean notify;

  public CommandRunnable(UploadManager manager, LogCommand command, UploadCallback callback, Message message, boolean notify) {
    this.manager = manager;
    this.command = command;
    this.callback = callback;
    this.message = message;
    this.notify = notify;
  }

  @Override
  public void run() {
    // The third argument is always false; every other argument is passed unchanged from the
    // constructor.
    UploadManager.callEnqueueCommand(manager, command, false, callback, message, notify);
  }
}
