/*
 * Top bar for the normal mini card, choosing the operate button from the card's source, the
 * viewer's role and whose card it is. The constructor starts helper queries suited to the viewer's
 * role. updateOperateButton and showAdminListEntry set the label and icon, and applyWhiteIcons
 * repeats the same branch with white icons. onOperateClick reads the label back to pick the
 * action: an empty label opens a block/report sheet, the own-card anchor case opens the admin
 * list, and other labels open the report menu.
 */
package com.tencent.now.app.userinfomation.miniusercrad.part.header.topbar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.base.Global;
import com.tencent.component.core.event.EventCenter;
import com.tencent.misc.widget.slidingdialog.BlockDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.activity.RoomAdminListActivity;
import com.tencent.now.app.userinfomation.event.FollowFeedReflesh;
import com.tencent.now.app.userinfomation.logic.UserReportMenuManager;
import com.tencent.now.app.userinfomation.miniusercrad.NewMiniUserInfoDialog;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.AbstractReportMenuManager;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.NormalReportMenuManager;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

public class NormalTopBar
  extends AbstractTopBar
{
  public NormalTopBar(Bundle bundle)
  {
    super(bundle);
    // The role order matches updateOperateButton: anchor first, then super user, then room admin
    // viewing a non-anchor; the block check runs for every viewer.
    if (isAnchor(this.selfUin))
    {
      this.dialogHelper.queryChatStatus();
      this.dialogHelper.queryAdminStatus();
      this.dialogHelper.queryLinkMicStatus();
    }
    else if (AppRuntime.getComponent(UserReportMenuManager.class).isSuperUser)
    {
      this.dialogHelper.queryLinkMicStatus();
    }
    else if ((this.isRoomAdmin) && (!isAnchor(this.uin)))
    {
      this.dialogHelper.queryChatStatus();
      this.dialogHelper.queryLinkMicStatus();
    }
    this.dialogHelper.checkBlockUser(this.uin);
  }
  
  @Override
  public void bindView(NewMiniUserInfoDialog dialog, View view)
  {
    super.bindView(dialog, view);
  }
  
  @Override
  protected AbstractReportMenuManager createReportMenuManager(AbstractReportMenuManager.MenuBean menuBean)
  {
    return new NormalReportMenuManager(menuBean);
  }
  
  @Override
  protected int buildDisplayOptions()
  {
    return 0;
  }
  
  @Override
  protected void updateOperateButton()
  {
    this.operateView.setVisibility(View.VISIBLE);
    // Hidden when miniCardFrom is 1, or 6 for a non-anchor viewer; only the touch listener is
    // cleared, and the click listener from refreshOperateButton stays.
    if ((this.miniCardFrom == 1) || ((this.miniCardFrom == 6) && (!isAnchor(this.selfUin))))
    {
      this.operateView.setVisibility(View.GONE);
      this.operateView.setOnTouchListener(null);
      return;
    }
    if (this.miniCardFrom == 4)
    {
      // Empty text is the signal onOperateClick uses to open the more sheet, so this case and the
      // final fallback must keep the label empty.
      this.operateView.setText("");
      this.operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.more_black, 0, 0, 0);
      return;
    }
    UserReportMenuManager reportManager = AppRuntime.getComponent(UserReportMenuManager.class);
    if (isAnchor(this.selfUin))
    {
      this.operateView.setText(Global.getContext().getString(R.string.room_admin));
      this.operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage, 0, 0, 0);
      // The anchor and room-admin branches, which both label the button room admin, also ask the
      // report manager for admin submenu data.
      if (reportManager != null) {
        reportManager.queryAdminSubmenuInfo();
      }
    }
    else if ((reportManager != null) && (reportManager.isSuperUser))
    {
      this.operateView.setText(Global.getContext().getString(R.string.superuser_publish));
      this.operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_report, 0, 0, 0);
    }
    else if ((this.isRoomAdmin) && (!isAnchor(this.uin)))
    {
      this.operateView.setText(Global.getContext().getString(R.string.room_admin));
      this.operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage, 0, 0, 0);
      if (reportManager != null) {
        reportManager.queryAdminSubmenuInfo();
      }
    }
    else
    {
      this.operateView.setText("");
      this.operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.more_black, 0, 0, 0);
    }
  }
  
  @Override
  protected void showAdminListEntry()
  {
    if (isAnchor(this.selfUin))
    {
      this.operateView.setVisibility(View.VISIBLE);
      this.operateView.setText(Global.getContext().getString(R.string.room_admin_list));
      this.operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_admin_list, 0, 0, 0);
      return;
    }
    this.operateView.setVisibility(View.GONE);
    this.operateView.setOnTouchListener(null);
  }
  
  @Override
  public void onOperateClick()
  {
    if (AppRuntime.getLoginManager().isGuest())
    {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
      return;
    }
    String text = this.operateView.getText().toString();
    // An empty label opens the more sheet and returns early, so the user_report event below is not
    // sent on that path.
    if (TextUtils.isEmpty(text))
    {
      showMoreMenu();
      return;
    }
    // Matches the own-card case of showAdminListEntry, where the label is the admin list; the
    // activity only starts when a dialog is attached, but the view event is reported either way.
    if ((isAnchor(this.selfUin)) && (this.selfUin == this.uin))
    {
      if (this.dialog != null)
      {
        Intent intent = new Intent(this.dialog.getActivity(), RoomAdminListActivity.class);
        intent.putExtra("room_id", this.mainRoomId);
        intent.putExtra("anchor_uin", this.anchorUin);
        this.dialog.startActivity(intent);
      }
      new ReportTask().setModule("admin_list").setAction("view").put("obj1", 0).send();
    }
    else
    {
      if (this.reportMenuManager != null) {
        this.reportMenuManager.showMenu();
      }
      if (text.equals(Global.getContext().getString(R.string.room_admin))) {
        // obj1 is 1 when the viewer is not the anchor and 0 when they are.
        new ReportTask().setModule("admin_icon").setAction("click").put("obj1", !isAnchor(this.selfUin) ? 1 : 0).send();
      }
    }
    new ReportTask().setModule("user_report").setAction("click").put("obj3", this.uin).put("timelong", System.currentTimeMillis()).put("anchor", this.anchorUin).put("roomid", this.mainRoomId).send();
  }
  
  @Override
  protected void applyWhiteIcons()
  {
    // Same exits as updateOperateButton, so a hidden button gets no icon; the miniCardFrom 4 case
    // also returns before the text turns white.
    if ((this.miniCardFrom == 1) || ((this.miniCardFrom == 6) && (!isAnchor(this.selfUin)))) {
      return;
    }
    if (this.miniCardFrom == 4)
    {
      int moreWhite = R.drawable.more_white;
      this.operateView.setCompoundDrawablesWithIntrinsicBounds(moreWhite, 0, 0, 0);
      return;
    }
    UserReportMenuManager reportManager = AppRuntime.getComponent(UserReportMenuManager.class);
    if (isAnchor(this.selfUin))
    {
      int manageWhite = R.drawable.icon_manage_white;
      this.operateView.setCompoundDrawablesWithIntrinsicBounds(manageWhite, 0, 0, 0);
    }
    else if ((reportManager != null) && (reportManager.isSuperUser))
    {
      this.operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_report_white, 0, 0, 0);
    }
    else if ((this.isRoomAdmin) && (!isAnchor(this.uin)))
    {
      this.operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_white, 0, 0, 0);
    }
    else
    {
      this.operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.more_white, 0, 0, 0);
    }
    // -1 is opaque white as an ARGB int.
    this.operateView.setTextColor(-1);
  }
  
  @Override
  protected void applyWhiteAdminIcon()
  {
    if (isAnchor(this.selfUin)) {
      this.operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_admin_list_white, 0, 0, 0);
    }
  }
  
  private void showMoreMenu()
  {
    String[] menuItems;
    // When blocking is allowed, the sheet lists the block entry before report and a shield_view
    // event is sent; otherwise only report is offered.
    if (this.dialogHelper.isBlockAllowed())
    {
      menuItems = new String[] { "屏蔽", "举报" };
      new ReportTask().setModule("follow_page").setAction("shield_view").put("opername", "activity").put("res", 4).send();
    }
    else
    {
      menuItems = new String[] { "举报" };
    }
    final String[] items = menuItems;
    new SlidingDialogHelper().createAndShowDialog(AppRuntime.getActivityMgr().getTopAliveActivity().getFragmentManager(), menuItems, index -> {
      // Out-of-range indices are ignored, and the choice is matched by its label rather than
      // position, so the two-item and one-item lists share this handler.
      if ((index >= 0) && (index < items.length))
      {
        if ("屏蔽".equalsIgnoreCase(items[index])) {
          showBlockDialog();
        } else if ("举报".equalsIgnoreCase(items[index])) {
          this.reportMenuManager.showMenu();
        }
      }
    });
  }
  
  private void showBlockDialog()
  {
    BlockDialog blockDialog = new BlockDialog();
    Bundle arguments = new Bundle();
    arguments.putLong("his_uid", this.uin);
    blockDialog.setArguments(arguments);
    blockDialog.setStyle(R.style.mmalertdialog, R.style.mmalertdialog);
    // Sent before the activity check, so the click is reported even when no activity is alive to
    // show the dialog.
    new ReportTask().setModule("follow_page").setAction("shield_click").put("anchor", this.uin).put("opername", "activity").put("obj1", 1).send();
    if (AppRuntime.getActivityMgr().getTopAliveActivity() != null)
    {
      blockDialog.show(AppRuntime.getActivityMgr().getTopAliveActivity().getFragmentManager(), "block_dilaog");
      // The callback is set after show; on exit it posts FollowFeedReflesh through EventCenter for
      // listeners to refresh.
      blockDialog.setCallBack(new BlockDialog.CallBack()
      {
        @Override
        public void onExitReflesh()
        {
          EventCenter.post(new FollowFeedReflesh());
        }
      });
    }
  }
}
