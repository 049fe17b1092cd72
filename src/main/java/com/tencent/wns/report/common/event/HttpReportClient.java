/*
 * Uploads report bytes to a fixed URL by running a DirectHttpTask on the handler from SDKBaseInfo.
 * The outcome reaches the callback given to that send once the task finishes. send itself returns
 * true straight away.
 */
package com.tencent.wns.report.common.event;

import com.tencent.wns.report.common.SDKBaseInfo;
import com.tencent.wns.report.common.http.DirectHttpTask;
import com.tencent.wns.report.common.http.HttpResponseData;
import com.tencent.wns.report.common.utils.HLAccLog;

import java.util.HashMap;
import java.util.Map;

public class HttpReportClient extends AbsReportClient {

   private final String url = "https://report-host.example/report";

   @Override
   public boolean send(byte[] bytes, int length, boolean compressFlag, boolean isTest, Object userData, IReportUploadCallback callback, int timeout) {
      // Held in fields as well; each task reports to the callback and user data of its own send.
      this.uploadCallback = callback;
      this.userData = userData;
      final IReportUploadCallback taskCallback = callback;
      final Object taskUserData = userData;

      Map<String, String> headers = new HashMap<>();
      headers.put("B-Length", "" + length);
      headers.put("HLReportCmd", "wnslog");

      String url = this.url;

      if (SDKBaseInfo.isTestMode()) {

      }

      DirectHttpTask task = new DirectHttpTask(url, false, headers, bytes, 20000);
      task.setTag("event");
      final DirectHttpTask task_to_send = task;
      Runnable t = new Runnable() {
         @Override
         public void run() {
            boolean result = false;
            try {
               HttpResponseData response = task_to_send.execute();
               // An upload counts as successful only when errCode is 0 and the HTTP status is 200.
               if (response.errCode == 0 && response.httpCode == 200)
                  result = true;
               HLAccLog.info("HttpReportClient", "ret:" + result + " errCode:" + response.errCode);
            } catch (Throwable t) {
               // Returning here still runs the finally block, so the callback receives false.
               return;
            } finally {
               taskCallback.onUploadResult(result, taskUserData);
            }
         }
      };

      if (SDKBaseInfo.getReportHandler() != null) {
         SDKBaseInfo.getReportHandler().post(t);
      }

      // This is true even when no handler exists. In that case the task never runs and the
      // callback is never called.
      return true;
   }

   private boolean onSendFinished(boolean retval) {
      uploadCallback.onUploadResult(retval, userData);
      return retval;
   }
}
