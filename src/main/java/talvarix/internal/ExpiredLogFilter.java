/*
 * Picks out log-directory entries that are past a five-day lifetime. Files ending in log.dat.zip
 * are always accepted. A .qlog file or an UploadFiles directory is dated from the last
 * underscore-separated part of its name, and anything else is rejected.
 */
package talvarix.internal;

import com.tencent.mtt.log.util.DateFormatUtils;
import com.tencent.mtt.log.internal.logger.LogFacade;

import java.io.File;
import java.io.FileFilter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class ExpiredLogFilter implements FileFilter {
  @Override
  public boolean accept(File f) {
    String fileName = f.getName();
    boolean expired = false;
    Date logDate = new Date();
    // This is set only after a date was parsed, so entries of any other kind keep it false and are
    // reported as not expired.
    boolean skip = false;

    // Orphan zip files and names whose time cannot be parsed count as expired
    if (f.isFile() && fileName.endsWith("log.dat.zip")) {
      LogFacade.verbose("LOGSDK_LogFileManager", "orphan zip file found: " + fileName);
      return true;
    }

    if (f.isFile() && fileName.endsWith(".qlog")) {
      fileName = fileName.replace(".qlog", "");
      String[] fileNameParts = fileName.split("_");
      // For example, a name a_b_T.qlog loses its extension, becomes a_b_T, and yields T as the
      // time string.
      String timeStr = fileNameParts[fileNameParts.length - 1];
      try {
        logDate = DateFormatUtils.parseLogFileDate(timeStr);
        skip = true;
      } catch (Throwable e) {
        LogFacade.logThrowable("LOGSDK_LogFileManager",
            "peekLogsExpired, fileName: " + fileName + ", timeStr: " + timeStr + ", exception: ", e);
        return true;
      }
    } else if (f.isDirectory() && fileName.startsWith("UploadFiles")) {
      String[] fileNameParts = fileName.split("_");
      String timeStr = fileNameParts[fileNameParts.length - 1];
      try {
        // Directory suffixes are read as epoch milliseconds, whereas .qlog suffixes go through the
        // date parser.
        logDate.setTime(Long.parseLong(timeStr));
        skip = true;
      } catch (Throwable e) {
        LogFacade.logThrowable("LOGSDK_LogFileManager",
            "peekLogsExpired, fileName: " + fileName + ", timeStr: " + timeStr + ", exception: ", e);
        return true;
      }
    }

    if (skip) {
      GregorianCalendar cal = new GregorianCalendar();
      // The cutoff is now minus five days: a log dated six days ago is before it and is accepted,
      // while one dated four days ago is not.
      cal.add(Calendar.DAY_OF_YEAR, -5);
      expired = logDate.before(cal.getTime());
    }

    return expired;
  }
}
