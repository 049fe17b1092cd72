/*
 * Calls the HLAccReportAction singleton's report method and catches any Throwable. The caller gets
 * false instead of an exception, and true once the record has been handed to insertRecord.
 */
package com.tencent.wns.report.common.event;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Map;

public class UserActionWrapper {
   public static boolean report(String eventId, boolean uncommon, Map<String, String> map, boolean force, boolean isDirect, long timestamp) {
      boolean ret = false;
      try {
         HLAccReportAction.getInstance().report(eventId, uncommon, map, force, isDirect, timestamp);
         ret = true;
      } catch (Throwable t) {
         ThrowableExtension.printStackTrace(t);
      }

      return ret;
   }
}
