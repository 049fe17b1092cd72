/*
 * Converts queued commands to and from text. serialize writes each command as five
 * semicolon-separated fields (command text, quota size, retry count, formatted creation time and
 * timestamp) followed by a pipe. parse reads one such record back and returns null for empty text,
 * a field count other than five, or any parse failure.
 */
package talvarix.internal;

import android.text.TextUtils;

import com.tencent.mtt.log.util.DateFormatUtils;
import com.tencent.mtt.log.internal.command.LogCommand;
import com.tencent.mtt.log.internal.command.LogCommandParser;
import com.tencent.mtt.log.internal.logger.LogFacade;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class QueuedCommandParser {
  public static String serialize(List commands) {
    StringBuilder result = new StringBuilder();
    Iterator it = commands.iterator();
    while (it.hasNext()) {
      QueuedCommand command = (QueuedCommand) it.next();
      result.append(command.data.toString());
      result.append(";");
      result.append(command.data.quotaSize);
      result.append(";");
      result.append(command.data.retryCount);
      result.append(";");
      result.append(DateFormatUtils.formatDate(command.createTime));
      result.append(";");
      result.append(command.data.timestamp);
      result.append("|");
    }

    return result.toString();
  }

  static QueuedCommand parse(String text) {
    QueuedCommand result = null;

    if (!TextUtils.isEmpty(text)) {
      String trimmedText = text;
      // Only text ending in a pipe has pipes removed, and then every pipe is removed, so parse
      // expects a single record.
      if (text.endsWith("|")) {
        trimmedText = text.replace("|", "");
      }

      String[] arr = trimmedText.split(";");
      // A semicolon inside the command text would produce more than five fields, and the record
      // would then be dropped.
      if (arr.length == 5) {
        try {
          LogCommand cmd = LogCommandParser.parse(arr[0]);
          int quotaSize = Integer.parseInt(arr[1]);
          int retries = Integer.parseInt(arr[2]);
          long timestamp = Long.parseLong(arr[4]);
          Date createTime = DateFormatUtils.parseDate(arr[3]);
          cmd.timestamp = timestamp;
          cmd.quotaSize = quotaSize;
          cmd.retryCount = retries;

          result = new QueuedCommand(cmd);
          // The stored retry count goes to both the command's retryCount and this wrapper's
          // retries.
          result.retries = retries;
          result.createTime = createTime;
        } catch (Throwable e) {
          result = null;
          LogFacade.logThrowable("LOGSDK_QueuedCommandParser", "parseQueuedCommand failed: ", e);
        }
      }
    }

    return result;
  }
}
