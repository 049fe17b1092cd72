/*
 * Base for tasks that build a message report. run calls the subclass's doReport and then sets
 * state 2, because reportMessage only queues an HttpUploadTask and never waits for delivery.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.error.ClientException;
import com.tencent.mtt.log.internal.task.LogTaskExecutor;
import com.tencent.mtt.log.internal.task.TaskBase;
import com.tencent.mtt.log.internal.logger.LogFacade;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

abstract class MessageReportTask extends TaskBase {
  static void reportMessage(MessageReportCallback callback) {
    if (callback != null) {
      String url = callback.url;
      Map headers = callback.headers;
      // An empty header map sends nothing; otherwise entries with null values are dropped before
      // the header-only request is queued.
      if (!headers.isEmpty()) {
        Map notNullHeaders = new HashMap();
        Iterator it = headers.keySet().iterator();
        while (it.hasNext()) {
          String key = (String) it.next();
          String value = (String) headers.get(key);
          if (value != null) {
            notNullHeaders.put(key, value);
          }
        }

        HttpUploadTask task = new HttpUploadTask(url, null, notNullHeaders, callback);

        try {
          LogTaskExecutor.INSTANCE.submit(task);
        } catch (ClientException e) {
          LogFacade.logError("LOGSDK_MessageReportTask", e);
        }
      } else {
        LogFacade.verbose("LOGSDK_MessageReportTask", "HeaderInfoMap is empty");
      }
    }
  }

  abstract void doReport();

  @Override
  public void run() {
    doReport();
    state = 2;
  }
}
