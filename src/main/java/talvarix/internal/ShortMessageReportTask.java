/*
 * Reports one short event message. doReport collects device, app and message fields into a header
 * map and hands it, with the event upload URL, to reportMessage through a MessageReportCallback.
 * The data therefore travels as headers of a body-less POST, and a failed send is retried once.
 */
package talvarix.internal;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.mtt.log.access.MessageData;
import com.tencent.mtt.log.utils.DeviceInfoUtils;
import com.tencent.mtt.log.utils.EncodeUtils;
import com.tencent.mtt.log.util.Preconditions;
import com.tencent.mtt.log.internal.AppContext;
import com.tencent.mtt.log.internal.DeviceInfo2;
import com.tencent.mtt.log.internal.logger.LogFacade;

import java.util.HashMap;
import java.util.Map;

public class ShortMessageReportTask extends MessageReportTask {
  private final MessageData message;

  public ShortMessageReportTask(MessageData message) {
    this.message = Preconditions.checkNotNull(message);
  }

  @Override
  void doReport() {
    Map headers = new HashMap();

    // A failure while collecting stops filling the map but not the report, so entries added before
    // the failure are still sent.
    try {
      headers.put("cmd", "insert_event_info");
      headers.put("time", String.valueOf(System.currentTimeMillis()));
      headers.put("buildmodel", DeviceInfoUtils.getModel());
      headers.put("buildmanufacurer", DeviceInfoUtils.getManufacturer());
      headers.put("resolution", DeviceInfoUtils.getScreenWidth(AppContext.getContext()) + "*"
          + DeviceInfoUtils.getScreenHeight(AppContext.getContext()));
      headers.put("androidname", Build.VERSION.RELEASE);
      headers.put("version", DeviceInfo2.INSTANCE.getVersion());
      headers.put("guid", DeviceInfo2.INSTANCE.getGuid());
      headers.put("source", DeviceInfo2.INSTANCE.getProject());
      // An empty or null user becomes an empty string, and so does a null encoding result.
      String user = "";
      if (!TextUtils.isEmpty(message.user)) {
        user = EncodeUtils.encode(message.user.getBytes());
      }
      headers.put("user", user == null ? "" : user);
      // A null location, type or message is stored here and then dropped by reportMessage.
      headers.put("location", message.location);
      headers.put("type", message.type);
      headers.put("message", message.getMessage());
    } catch (Throwable t) {
      LogFacade.logThrowable("LOGSDK_ShortMessageReportTask", "doSomething error", t);
    }

    MessageReportCallback callback = new MessageReportCallback("https://upload-server.example/eventupload", headers);
    reportMessage(callback);
  }
}
