/*
 * Wraps a queued log command together with its callback, message, retry count and creation time,
 * and tells whether it has outlived the command's expireHours.
 */
package talvarix.internal;

import android.os.Message;

import com.tencent.mtt.log.access.UploadCallback;
import com.tencent.mtt.log.util.Preconditions;
import com.tencent.mtt.log.internal.command.LogCommand;
import com.tencent.mtt.log.internal.logger.LogFacade;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class QueuedCommand {
  public final LogCommand data;
  public UploadCallback callback;
  public Message message;
  public int retries = 0;
  public Date createTime = new Date();

  public QueuedCommand(LogCommand data) {
    this.data = Preconditions.checkNotNull(data);
  }

  /**
   * {@code boolean} the command is expired or not
   *
   */
  boolean isExpired() {
    boolean expired = false;

    Calendar c = new GregorianCalendar();
    c.setTime(createTime);
    // For example, a command created at 10:00 with expireHours 3 has a 13:00 deadline and counts
    // as expired once that time has passed; with 0 it expires as soon as any time has elapsed.
    c.add(Calendar.HOUR_OF_DAY, data.expireHours);

    Date deadline = c.getTime();
    expired = deadline.before(new Date());

    if (expired) {
      LogFacade.warn("LOGSDK_QueuedCommand", "command expired: searchTag: " + data.searchTag);
    }

    return expired;
  }
}
