/*
 * Turns one event into a single '|'-separated text record and stores it for later upload. report()
 * builds the line with buildRecord and passes it to the inherited insertRecord along with the
 * force and isDirect flags. buildRecord writes the device id, model and brand into the caller's
 * map before joining it, so the map must be mutable and is changed in place. The static
 * initializer creates the one instance that getInstance returns.
 */
package com.tencent.wns.report.common.event;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.wns.report.common.base.ApnInfo;
import com.tencent.wns.report.common.base.SettingQuerier;
import com.tencent.wns.report.common.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HLAccReportAction extends AbsReportAction {
   private static HLAccReportAction sInstance;

   private HLAccReportAction() {
   }

   @Override
   public int getReportType() {
      return 0;
   }

   @Override
   public int getRecordNumLimit() {
      int num = SettingQuerier.getIntSetting("report_insert_new_record_num_limit", 5, 100, 100);
      return num;
   }

   public static HLAccReportAction getInstance() {
      return sInstance;
   }

   @Override
   public String getDbName() {
      return "HLAccDB";
   }

   public void report(String eventName, boolean uncommon, Map<String, String> map, boolean force, boolean isDirect, long timestamp) {
      String content = this.buildRecord(eventName, uncommon, map, timestamp);
      super.insertRecord(content, force, isDirect);
   }

   // Builds one '|'-separated record line for the report database.
   private String buildRecord(String eventName, boolean uncommon, Map<String, String> map, long timestamp) {
      String netName = ApnInfo.getNetworkName();
      // These keys are added before joinParams runs, so they end up in the parameter field. An
      // unmodifiable map would throw at this point.
      map.put("A2", Utils.getDeviceId());
      map.put("A10", CommonInfo.model);
      map.put("A9", CommonInfo.brand);
      String key = Utils.formatTime(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss.SSS") + '|';
      String level = "INFO|";
      String manufacturer = "|";

      StringBuilder builder = new StringBuilder();
      // After the time and level fields, each lone "|" closes one empty field, so four empty
      // fields follow.
      builder.append(key).append(level).append(manufacturer).append(manufacturer).append(manufacturer).append(manufacturer);
      String deviceInfo = CommonInfo.deviceInfo;
      // If encoding fails, the unencoded deviceInfo assigned above is kept.
      try {
         deviceInfo = URLEncoder.encode(CommonInfo.deviceInfo, "utf-8");
      } catch (UnsupportedEncodingException e) {
         ThrowableExtension.printStackTrace(e);
      }

      // The trailing fields are device info, empty, the literal upload_ip, empty, network, event,
      // the uncommon flag, two zeros, the params, the event timestamp in seconds precision, and
      // the literal upload_time.
      builder.append(deviceInfo + '|').append("|").append("upload_ip|").append("|")
              .append(netName + '|').append(eventName + '|').append(uncommon + "|")
              .append("0|").append("0|").append(joinParams(map) + '|')
              .append(Utils.formatTime(timestamp, "yyyy-MM-dd HH:mm:ss") + '|')
              .append("upload_time");

      return builder.toString();
   }

   private static String joinParams(Map<String, String> params) {
      String urlParams = "";

      if (params == null)
         return urlParams;

      Set<String> keys = params.keySet();
      if (keys == null) {
         return urlParams;
      }

      StringBuilder urlBuilder = new StringBuilder();
      for (String key : keys) {
         // Keys and values are appended without encoding, and a null value becomes "null". For
         // example, {A2=x, A9=y} builds "&A2=x&A9=y".
         urlBuilder.append("&").append(key).append("=").append(params.get(key));
      }

      // Dropping the leading "&" turns "&A2=x&A9=y" into "A2=x&A9=y".
      urlParams = urlBuilder.substring("&".length());
      urlBuilder.setLength(0);
      return urlParams;
   }

   static {
      // The instance is created eagerly when the class loads, so getInstance never waits on a lazy
      // setup.
      HLAccReportAction sInstance = new HLAccReportAction();
      HLAccReportAction.sInstance = sInstance;
   }
}
