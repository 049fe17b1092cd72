/*
 * Shows the avatar and nickname of the anchor this anchor invited, and opens a half-height web
 * dialog when the view is tapped. Visibility depends on two flags, isRecord and isInviting: the
 * view is visible only when inviting and not recording, and refreshVisibility applies that rule
 * again after every change. init must run before show can do anything, because show returns early
 * while view is null. show and hide also post a visibility-change event carrying the new inviting
 * flag. onDestroy drops context, view and container, so later visibility refreshes skip the view.
 */
package com.tencent.now.multiplelinkmic.invite.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.multiplelinkmic.R;
import com.tencent.now.multiplelinkmic.invite.event.InviteWidgetVisibilityChangeEvent;
import com.tencent.now.multiplelinkmic.widget.MultiLinkHalfSizeWebviewDialog;

/**
 * 显示当前主播发出的连麦邀请（被邀请主播的头像和昵称），点击后打开邀请页面。
 * 录制中或没有邀请时隐藏。
 */

public class InviteWidget implements View.OnClickListener {

  private final String tag = InviteWidget.class.getSimpleName();

  @VisibleForTesting
  View view;

  @VisibleForTesting
  boolean isRecord = false;

  @VisibleForTesting
  boolean isInviting = false;


  @VisibleForTesting
  Context context;

  @VisibleForTesting
  ViewGroup container;

  public InviteWidget(Context context, ViewGroup container) {
    this.context = context;
    this.container = container;
  }

  public void init() {
    LogUtil.i(tag, "init");
    // inflate with a non-null parent attaches the layout to that parent and returns the parent, so
    // view and its click listener belong to the container itself.
    this.view = inflateView(this.container);
    view.setOnClickListener(this);
    // This starts the view hidden, because isInviting stays false until show runs.
    refreshVisibility();
  }

  /**
   * 用于打桩
   */
  @VisibleForTesting
  View inflateView(ViewGroup parent) {
    return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_multi_link, parent);
  }

  public void hide() {
    LogUtil.i(tag, "hide");
    // The flag is cleared and the event posted even when view is null.
    this.isInviting = false;
    EventCenter.post(new InviteWidgetVisibilityChangeEvent(isInviting));
    refreshVisibility();
  }

  /**
   * @param inviteNum 目前邀请连麦的主播数量，暂时没用
   */
  public void show(int inviteNum, String avatarUrl, String inviteAnchorNickName) {
    LogUtil.i(tag, "show invite widget, inviteNum=" + inviteNum
        + ", avatarUrl=" + avatarUrl
        + ", inviteAnchorNickName=" + inviteAnchorNickName);
    if (view != null) {
      TextView inviteText = (TextView) view.findViewById(R.id.invite_text);
      RoundImageView avatarView = (RoundImageView) view.findViewById(R.id.avatar_view);
      TextView nickNameView = (TextView) view.findViewById(R.id.nick_name);

      // A blank nickname leaves the text from the previous show in place.
      if (nickNameView != null && !StringUtil.isBlank(inviteAnchorNickName)) {
        nickNameView.setText(inviteAnchorNickName);
      }

      if (avatarView != null) {
        // The default avatar appears while the image loads, when loading fails, and when the URL
        // is empty; the result is cached both in memory and on disk.
        final DisplayImageOptions options =
            new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageOnLoading(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar).build();
        ImageLoader.getInstance().displayImage(avatarUrl, avatarView, options);
      }
      // Inviting is set only inside the view check, so a show call before init or after onDestroy
      // neither changes state nor posts an event.
      this.isInviting = true;
      EventCenter.post(new InviteWidgetVisibilityChangeEvent(isInviting));
      refreshVisibility();
    }
  }

  public void onDestroy() {
    LogUtil.i(tag, "onDestoryed");
    context = null;
    view = null;
    container = null;
  }

  @Override
  public void onClick(View v) {
    openInvitePage();
  }

  public void openInvitePage() {
    LogUtil.i(tag, "openInvitePage");
    Bundle bundle = new Bundle();
    bundle.putString("url", "https://live.example/app/multi-linkmic/index.html?_bid=4362");
    bundle.putString("height", "50");
    bundle.putBoolean("showTitleBar", false);
    MultiLinkHalfSizeWebviewDialog dialog = new MultiLinkHalfSizeWebviewDialog();
    dialog.setArguments(bundle);
    Activity activity;
    // The widget's own context is used when it is an Activity; otherwise the top alive activity is
    // used, and if there is none the dialog is not shown.
    if (context instanceof Activity) {
      activity = (Activity) context;
    } else {
      activity = AppRuntime.getActivityMgr().getTopAliveActivity();
    }
    if (activity != null) {
      dialog.show(activity.getFragmentManager(), "show_edge_webview");
    }
  }

  public void setRecord(boolean record) {
    this.isRecord = record;
    refreshVisibility();
  }

  private void refreshVisibility() {
    LogUtil.i(tag, "refreshVisibility, mIsRecord=" + isRecord + ", mIsInviting=" + isInviting);
    if (view != null) {
      // Recording wins over inviting: while isRecord is true the view stays hidden even during an
      // invite.
      if (isRecord || !isInviting) {
        view.setVisibility(View.GONE);
      } else {
        view.setVisibility(View.VISIBLE);
      }
    }
  }

}
