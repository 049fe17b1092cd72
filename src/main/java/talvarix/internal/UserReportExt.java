/*
 * Holds settings for reporting a user: an extension name, a report page URL, two fixed lists of
 * reason labels and timing fields. The constructor looks up UserReportMenuManager once from
 * AppRuntime.
 */
package talvarix.internal;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.logic.UserReportMenuManager;

public class UserReportExt {
  /**
   * extension name.
   */
  private final String extName = "ReportExtImpl";

  /**
   * Other reason name.
   */
  private final String otherReasonLabel = "其他";

  /**
   * The http url of the report page.
   */
  private final String reportUrl =
      "https://reports.example/app/12318/report.html?from=report";

  private UserReportMenuManager menuManager;

  private long lastRequestTime;
  private long lastReportTime;

  /**
   * The basic list ends with the same label as otherReasonLabel. The extended list drops that
   * label and adds two reasons about idling and ending a chat early.
   */
  private static final String[] reasonsBasic = {
      "去12318网站举报",
      "出现裸露等不文明行为",
      "使用低俗用语",
      "其他"};

  private static final String[] reasonsExtended = {
      "去12318网站举报",
      "出现裸露等不文明行为",
      "使用低俗用语",
      "挂机不聊天",
      "提前结束聊天"};

  private int pendingCount = 0;


  public UserReportExt() {
    menuManager =
        AppRuntime.getComponent(UserReportMenuManager.class);
  }

  public void onExtensionData(ExtensionData data) {
  }

}
