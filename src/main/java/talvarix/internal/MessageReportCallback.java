/*
 * Holds the URL and headers of one message report and resends it once when an attempt ends with
 * any result other than 2.
 */
package talvarix.internal;

import com.tencent.mtt.log.util.Preconditions;
import com.tencent.mtt.log.internal.task.ResultCallback;
import com.tencent.mtt.log.internal.task.TaskBase;
import com.tencent.mtt.log.internal.logger.LogFacade;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class MessageReportCallback implements ResultCallback {
  public final String url;
  public final Map headers;
  /**
   * The same instance is passed to the resend, so the count persists across attempts: the first
   * failure triggers a retry and the second is ignored.
   */
  private final AtomicInteger retryCount = new AtomicInteger(0);

  MessageReportCallback(String url, Map headers) {
    this.url = Preconditions.checkNotNull(url);
    this.headers = Preconditions.checkNotNull(headers);
  }

  @Override
  public void onResult(TaskBase taskBase, int result, String details) {
    // Reporting failed.
    if (result != 2) {
      // Try again. At most 1 time.
      if (retryCount.get() < 1) {
        retryCount.incrementAndGet();

        MessageReportTask.reportMessage(this);

        LogFacade.debug("LOGSDK_MessageReportCallback", "onTaskCallBack, retry: " + retryCount);
      }
    }
  }
}
