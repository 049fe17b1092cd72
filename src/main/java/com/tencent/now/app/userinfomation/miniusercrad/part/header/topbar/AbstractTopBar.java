/*
 * Top bar of the mini user card: a close button and an operate button. The operate button's label,
 * icon and click action depend on whether the card shows the viewer's own profile and on the
 * viewer's role, and subclasses supply those details. bindView must run before applyInfo or
 * applyWhiteTheme, since both touch the views it looks up. applyInfo records the nickname, sets up
 * the operate button, then builds the report menu manager from a menu bean. release cancels helper
 * tasks and closes that menu.
 */
package com.tencent.now.app.userinfomation.miniusercrad.part.header.topbar;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.userinfomation.logic.MiniDialogHelper;
import com.tencent.now.app.userinfomation.miniusercrad.NewMiniUserInfoDialog;
import com.tencent.now.app.userinfomation.miniusercrad.part.AbstractMiniUserPart;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.AbstractReportMenuManager;
import com.tencent.room.R;

public abstract class AbstractTopBar
  extends AbstractMiniUserPart
{
  protected ImageView closeView;
  protected TextView operateView;
  /**
   * Null until applyInfo runs, which is why release checks it.
   */
  public AbstractReportMenuManager reportMenuManager;
  protected boolean isMenuVisible = false;
  protected String pendingTitle = null;
  protected String nickName = "";
  /**
   * Field initializers run after the superclass constructor returns, so the helper gets the
   * inherited user, anchor and room ids as that constructor left them.
   */
  protected MiniDialogHelper dialogHelper = new MiniDialogHelper(this.uin, this.anchorUin, this.roomId, this.mainRoomId);
  
  public AbstractTopBar(Bundle bundle)
  {
    super(bundle);
  }
  
  @Override
  @CallSuper
  public void bindView(NewMiniUserInfoDialog dialog, View view)
  {
    super.bindView(dialog, view);
    this.closeView = ((ImageView)this.contentView.findViewById(R.id.new_mini_user_close));
    this.closeView.setOnTouchListener(new TouchAlphaListener());
    this.closeView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        AbstractTopBar.this.dismissDialog();
      }
    });
    this.operateView = ((TextView)this.contentView.findViewById(R.id.new_mini_user_operate));
  }
  
  @Override
  public final void applyInfo(NewUserCenterInfo.GetPersonalInfoRsp rsp)
  {
    if ((rsp != null) && (rsp.user_basic_info.has()))
    {
      NewUserCenterInfo.UserBasicInfo basicInfo = rsp.user_basic_info.get();
      if ((basicInfo != null) && (basicInfo.user_nick.has())) {
        // Read before buildMenuBean below, so the menu bean carries this nickname; otherwise it
        // keeps the empty default.
        this.nickName = basicInfo.user_nick.get();
      }
    }
    refreshOperateButton();
    this.reportMenuManager = createReportMenuManager(buildMenuBean());
  }
  
  /**
   * The top bar does not use extra info, and final keeps subclasses from reacting to it.
   */
  @Override
  public final void applyExtraInfo(NewUserCenterInfo.GetPersonalInfoRsp rsp) {}
  
  @Override
  @CallSuper
  public void release()
  {
    super.release();
    this.dialogHelper.cancelTasks();
    if (this.reportMenuManager != null) {
      this.reportMenuManager.dismissMenu();
    }
  }
  
  private void refreshOperateButton()
  {
    // When hidden, both listeners are removed so the gone view holds no handlers.
    if (this.hideLeftTop)
    {
      this.operateView.setVisibility(View.GONE);
      this.operateView.setOnTouchListener(null);
      this.operateView.setOnClickListener(null);
      return;
    }
    this.operateView.setOnTouchListener(new TouchAlphaListener());
    this.operateView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        AbstractTopBar.this.onOperateClick();
      }
    });
    // Someone else's card goes to the role-based operate button; the viewer's own card goes to the
    // admin list entry.
    if (this.uin != this.selfUin)
    {
      updateOperateButton();
      return;
    }
    showAdminListEntry();
  }
  
  public final void applyWhiteTheme()
  {
    this.closeView.setImageResource(R.drawable.ic_new_mini_user_close_white);
    // The more button's word (its hint, shown while its text is empty) turns white with the icons.
    this.operateView.setHintTextColor(-1);
    // Mirrors the branch in refreshOperateButton so the white icon matches the one that was set.
    if (this.uin != this.selfUin)
    {
      applyWhiteIcons();
      return;
    }
    applyWhiteAdminIcon();
  }
  
  private AbstractReportMenuManager.MenuBean buildMenuBean()
  {
    AbstractReportMenuManager.MenuBean menuBean = new AbstractReportMenuManager.MenuBean();
    menuBean.miniDialogHelper = this.dialogHelper;
    menuBean.dialog = this.dialog;
    menuBean.anchorId = this.anchorUin;
    menuBean.roomId = this.mainRoomId;
    // Supplied by the subclass; NormalTopBar returns 0.
    menuBean.source = buildDisplayOptions();
    menuBean.isAdmin = this.isRoomAdmin;
    menuBean.userId = this.uin;
    menuBean.nickname = this.nickName;
    return menuBean;
  }
  
  protected abstract int buildDisplayOptions();
  
  protected abstract AbstractReportMenuManager createReportMenuManager(AbstractReportMenuManager.MenuBean menuBean);
  
  protected abstract void updateOperateButton();
  
  protected abstract void showAdminListEntry();
  
  protected abstract void onOperateClick();
  
  protected abstract void applyWhiteIcons();
  
  protected abstract void applyWhiteAdminIcon();
  
  // Dims the view while pressed; on release it clicks the view and closes the card.
  class TouchAlphaListener
    implements View.OnTouchListener
  {
    private TouchAlphaListener() {}
    
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
      // Codes 0 to 3 are MotionEvent down, up, move and cancel; a move restores full alpha at
      // once, so the dimming lasts only until the finger moves.
      switch (event.getAction())
      {
      case 0: 
        view.setAlpha(0.4F);
        break;
      case 1: 
        view.setAlpha(1.0F);
        view.performClick();
        AbstractTopBar.this.dismissDialog();
        break;
      case 2: 
        view.setAlpha(1.0F);
        break;
      case 3: 
        view.setAlpha(1.0F);
        break;
      default: 
        break;
      }
      // Returning true consumes every event, so the view's own touch handling never runs and a
      // click only comes from performClick on release.
      return true;
    }
  }
}
