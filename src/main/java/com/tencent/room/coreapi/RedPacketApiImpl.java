/*
 * Shows a red-packet share overlay from a map of string parameters. The description is split into
 * at most two lines and a ShareInfo is built from the share fields. A RedPacketShareView is then
 * added to the activity's container FrameLayout. Report events go out as hongbao_view when the
 * overlay is shown, and as hongbao_click with obj3 set to 1 on share and 2 on close. Closing also
 * removes the view from its parent.
 */
package com.tencent.room.coreapi;

import android.app.Activity;
import android.widget.FrameLayout;

import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.redpacket.RedPacketShareView;
import com.tencent.now.app.common.widget.redpacket.data.ShareInfo;
import com.tencent.now.app.common.widget.redpacket.logic.OnCloseListener;
import com.tencent.now.app.common.widget.redpacket.logic.OnShareClickListener;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.outsourcedef.redpacket.IRedPacketApiDef;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.Map;

public class RedPacketApiImpl implements IRedPacketApiDef {
  @Override
  public void showRedPacketForJs(Map<String, String> arg, Activity context) {
    final String title = arg.get("redpacketdesc_title");
    String desc = arg.get("redpacketdesc_desc");
    final String shareTitle = arg.get("shareinfo_title");
    final String shareDesc = arg.get("shareinfo_desc");
    final String shareIconUrl = arg.get("cover_url");
    final String packageid = arg.get("package_id");
    final String shareUrlEx = arg.get("share_url");
    final String ulMissionId = arg.get("ul_mission_id");
    // A missing key becomes the text "null" through string concatenation. For example, share_url
    // "a?x=1" with ul_mission_id "7" gives "a?x=1&task_id=7".
    String shareUrl = shareUrlEx + "&task_id=" + ulMissionId;
    final String roomIdForReport = arg.get("roomid");
    ArrayList<String> desList = new ArrayList<>();
    // The full-width comma is checked first, and only its first occurrence splits the text. The
    // comma stays on the first line: "abc，def" becomes "abc，" and "def".
    if (!StringUtil.isBlank(desc) && desc.contains("，")) {
      String firstLine = desc.substring(0, desc.indexOf("，") + 1);
      String secondLine = desc.substring(desc.indexOf("，") + 1, desc.length());
      desList.add(firstLine);
      desList.add(secondLine);
    } else if (!StringUtil.isBlank(desc) && desc.contains(",")) {
      String firstLine = desc.substring(0, desc.indexOf(",") + 1);
      String secondLine = desc.substring(desc.indexOf(",") + 1, desc.length());
      desList.add(firstLine);
      desList.add(secondLine);
    } else {
      desList.add(desc);
    }
    ShareInfo info = new ShareInfo();
    info.packageId = packageid;
    info.title = shareTitle;
    info.desc = shareDesc;
    info.shareUrl = shareUrl;
    info.coverUrl = shareIconUrl;
    // The roomId is fixed at -1 whatever the "roomid" argument is; that string is used only in the
    // reports.
    info.roomId = -1L;
    final RedPacketShareView shareView = new RedPacketShareView(context);
    // The activity's layout must have R.id.container as a FrameLayout; if it is another view type
    // the cast throws, and if it is absent addView fails on null.
    final FrameLayout parent = (FrameLayout) context.findViewById(R.id.container);
    parent.addView(shareView);
    shareView.setShareClickLisenter(new OnShareClickListener() {
      @Override
      public void onShareClick() {
        new ReportTask().setModule("level_task").setAction("hongbao_click").put(
            "obj2", ulMissionId).put("obj3", 1).put("anchor",
            AppRuntime.getAccountInfo().getUid()).put("roomid",
            roomIdForReport == null ? "0" : roomIdForReport).send();
      }
    });
    shareView.setData(context, title, desList, info, new OnCloseListener() {
      @Override
      public void onClose() {
        if (parent != null && shareView != null) {
          parent.removeView(shareView);
        }
        new ReportTask().setModule("level_task").setAction("hongbao_click").put(
        "obj2", ulMissionId).put("obj3",
        2).put("anchor", AppRuntime.getAccountInfo().getUid()).put(
            "roomid", roomIdForReport == null ? "0" : roomIdForReport).send();
      }
    });
    // The view report is sent once per call, after both listeners are attached. A missing roomid
    // is reported as "0".
    new ReportTask().setModule("level_task")
        .setAction("hongbao_view")
        .put("obj2",ulMissionId).put("obj3", 1).put("anchor",
        AppRuntime.getAccountInfo().getUid()).put("roomid",
        roomIdForReport == null ? "0" : roomIdForReport).send();
  }
}
