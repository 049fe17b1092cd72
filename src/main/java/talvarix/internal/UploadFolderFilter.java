/*
 * Picks out the upload directory that belongs to one command: a directory whose name starts with
 * UploadFiles and whose last underscore-separated part equals command.timestamp.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.command.LogCommand;
import com.tencent.mtt.log.internal.logger.LogFacade;

import java.io.File;
import java.io.FileFilter;

public final class UploadFolderFilter implements FileFilter {
  final LogCommand command;

  public UploadFolderFilter(LogCommand command) {
    this.command = command;
  }

  @Override
  public boolean accept(File pathname) {
    String filename = pathname.getName();
    if (pathname.isDirectory() && filename.startsWith("UploadFiles")) {
      // The last '_'-separated part of the folder name is the command's timestamp
      String[] arr = filename.split("_");
      try {
        long timestamp = Long.parseLong(arr[arr.length - 1]);
        if (command.timestamp == timestamp) {
          return true;
        }
      } catch (Throwable e) {
        LogFacade.logThrowable("LOGSDK_LogFileManager", "getUploadFolders.accept\tseq=1920;filename=" + filename, e);
      }
    }
    return false;
  }
}
