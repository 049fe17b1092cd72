/*
 * Renders one public-screen chat line saying that a user followed the anchor, with an optional
 * tappable follow icon that subscribes the viewer to the anchor. bindView builds a SpannableString
 * from an indent prefix, the sender name and the message text, and adds a click span and a colour
 * span over the name. When showFollowIcon is set, it then appends an icon whose click handler
 * calls onFollowClicked and swaps the drawn image. setMessage must run before bindView, and the
 * followed flag lasts across binds of the same item.
 */
package com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.utils.NotificationsUtils;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.module.liveroom.ui.CenterIconImageSpan;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.logic.LongWordBreaker;
import com.tencent.now.app.room.helper.SubscribeReportUtil;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.PublicScreenItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.utils.ChatLinkMovementMethod;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.permission.PermissionHelper;
import com.tencent.room.R;

public class UserFollowMessageItem extends PublicScreenItem {
  private static final String TAG = UserFollowMessageItem.class.getSimpleName();
  /**
   * Set through setMessage; bindView and onFollowClicked read it without a null check, so it must
   * be set before either runs.
   */
  private ChatMessage message;
  private boolean showFollowIcon = false;
  /**
   * Flips to true on the first tap of the follow icon and is never reset here, so every later bind
   * draws the followed drawable instead of the follow prompt.
   */
  private boolean followed = false;

  public UserFollowMessageItem(RoomContext roomContext) {
    super(7, roomContext);
  }

  public void setMessage(ChatMessage message) {
    this.message = message;
  }

  public void setShowFollowIcon(boolean showFollowIcon) {
    this.showFollowIcon = showFollowIcon;
  }

  @Override
  public boolean equals(Object o) {
    boolean isequal = false;
    if (o != null) {
      if (this == o) {
        isequal = true;
      } else if (o instanceof UserFollowMessageItem) {
        UserFollowMessageItem item = (UserFollowMessageItem) o;
        if (item.message != null && message != null) {
          if (item.message.equals(message)) {
            isequal = true;
          }
        }
      }
    }
    return isequal;
  }

  @Override
  public View bindView(Context context, View view, ViewGroup parent) {
    View itemView = null;
    if (view != null) {
      Integer itemType = (Integer) view.getTag(R.id.tag_item_type);
      if (null != itemType && itemType == type) {
        itemView = view;
      }
    }
    if (itemView == null) {
      itemView = View.inflate(context, R.layout.listitem_notify_msg, null);
      itemView.setLayoutParams(new AbsListView.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      itemView.setTag(R.id.tag_item_type, getType());
    }

    final TextView textView = (TextView) itemView.findViewById(R.id.msg_content_tw);
    textView.setTextColor(0xCCFFFFFF);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    textView.setTypeface(null, Typeface.BOLD);
    textView.setShadowLayer(1, 0, 0.5f, 0x80000000);

    String senderName = LongWordBreaker.breakLongWords(message.getSender().getName().trim());
    // The message flags act as a maximum name length: 0 or less keeps the full name, while a
    // longer name keeps its first x-1 characters plus an ellipsis, e.g. x=5 turns "abcdefgh" into
    // "abcd...".
    int x = message.getFlags();
    if (x <= 0) {
      senderName = LongWordBreaker.breakLongWords(senderName);
    } else {
      if (senderName.length() > x) {
        senderName = senderName.substring(0, x - 1) + "...";
      }
    }

    // The rank icon is looked up only for a new item; rebinding an existing item reuses the
    // lastIndex found earlier.
    if (newItem) {
      lastIndex = chatItemHelper.getTopBankRankIcon(message.getSender().uin);
    }

    String msgsEnd = message.getContent();
    // Empty content is replaced by the default follow text only when the message kind is 9.
    if (TextUtils.isEmpty(msgsEnd) && message.getMessageKind() == 9) {
      msgsEnd = " 关注了主播 ";
    }
    int mstTopBIcon = lastIndex;
    // Both spans below cover the indent prefix plus the name, so the click target and the colour
    // end where the message text begins; e.g. a 2-character prefix and a 5-character name give the
    // range [0, 7).
    String sbSpaceBuider = buildIndent(message.getSender(), mstTopBIcon);
    SpannableString spString =
        new SpannableString(sbSpaceBuider + senderName + msgsEnd);
    NoLineClickSpan sp = new NoLineClickSpan(message, roomContext, senderName);
    spString.setSpan(
        sp,
        0,
        sbSpaceBuider.length() + senderName.length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    ForegroundColorSpan cp =
        new ForegroundColorSpan(0xCCFFFFFF);
    int lenSpace = sbSpaceBuider.length();
    spString.setSpan(
        cp,
        0,
        lenSpace + senderName.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    // A link movement method is needed for ClickableSpan taps to be delivered; it also makes the
    // TextView keep its text as a Spannable, which the follow click handler casts to.
    textView.setMovementMethod(ChatLinkMovementMethod.getInstance());
    textView.setLongClickable(false);
    textView.setText(spString);

    // The follow icon appended next is added after this call, so it goes after whatever text the
    // view then holds.
    addFrontIconSimple(message.getSender(), textView, spString, mstTopBIcon);
    if (showFollowIcon) {
      // The three-character placeholder is fully covered by the image span and the click span on
      // [0, 3), so it is drawn as the icon, not as letters.
      StringBuilder iconBuilder = new StringBuilder("pic");
      SpannableString spString1 =
          new SpannableString(iconBuilder);
      Drawable mutableFollow;
      if (!followed) {
        mutableFollow = textView.getResources().getDrawable(R.drawable.pub_sceen_follow_too);
      } else {
        mutableFollow = textView.getResources().getDrawable(R.drawable.pub_sceen_followed);
      }
      // Scales the icon to 20dp tall and keeps its aspect ratio; e.g. a 90x30 drawable with a 60px
      // target height gets width 90*60/30 = 180.
      int approwSize = DeviceManager.dip2px(AppRuntime.getContext(), 20.0F);
      mutableFollow.setBounds(0, 0, mutableFollow.getIntrinsicWidth() * approwSize / mutableFollow.getIntrinsicHeight(), approwSize);
      CenterIconImageSpan span = new CenterIconImageSpan(mutableFollow);
      spString1.setSpan(span, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      ClickableSpan clickSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
          // The handler marks the item followed and redraws the icon inside the view's current
          // text, without rebinding the row.
          onFollowClicked(textView);
          followed = true;
          Drawable mutableFollowed = textView.getResources().getDrawable(R.drawable.pub_sceen_followed);
          int approwSize = DeviceManager.dip2px(AppRuntime.getContext(), 20.0F);
          mutableFollowed.setBounds(0, 0, mutableFollowed.getIntrinsicWidth() * approwSize / mutableFollowed.getIntrinsicHeight(), approwSize);
          ImageSpan changeFollow = new ImageSpan(mutableFollowed);
          Spannable shown = (Spannable) textView.getText();
          // getSpanStart returns -1 once this span is no longer in the view's text, e.g. after the
          // row was bound again, and then the swap is skipped.
          int iconStart = shown.getSpanStart(this);
          int iconEnd = shown.getSpanEnd(this);
          if (iconStart >= 0 && iconEnd > iconStart) {
            // The original image span is removed before the followed image span is set on the same
            // range, so the placeholder keeps a single image span.
            shown.removeSpan(span);
            shown.setSpan(changeFollow, iconStart, iconEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          }
        }
      };
      spString1.setSpan(clickSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      textView.append(spString1);
    }

    return itemView;
  }

  void onFollowClicked(View view) {
    // A null room context makes the tap do nothing, and a guest is sent to the login page instead
    // of following.
    if (roomContext != null) {
      if (AppRuntime.getLoginManager().isGuest()) {
        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        return;
      }
      LogUtil.i(TAG, "mFollowClicker: follow button Click");

      // When phone certification reports forbidden, the follow warning is shown and no
      // subscription is made.
      if (RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
        RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(
            view.getContext(),
            PhoneCertificationText.followAlertWarning, 0
        );
      } else {
        final AnchorService service =
            (AnchorService) ProtocolContext.getInstance().get("anchor_service");
        // Subscribing needs both the anchor service and a non-zero effective anchor id; if either
        // is missing, the tap has no effect.
        if (service != null && roomContext.getEffectiveAnchorId() != 0) {
          // The source code passed to subscribeAnchor is 3 in portrait and 6 otherwise.
          int from = DeviceManager.isScreenPortrait(view.getContext()) ? 3 : 6;
          long anchorId = message.getMsgId();
          if (anchorId == 0) {
            // 消息中没有ID时用房间的主播ID
            anchorId = roomContext.getEffectiveAnchorId();
          }
          service.subscribeAnchor(anchorId, from, SubscribeReportUtil.buildReportBundle(anchorId, roomContext));
          // After subscribing, notification permission is requested from the top visible activity
          // when NotificationsUtils reports 0 for it; with no visible activity, nothing is
          // requested.
          if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null &&
              NotificationsUtils.isNotificationEnabled(AppRuntime.getActivityMgr().getTopVisibleActivity()) == 0) {
            PermissionHelper.requestNotificationPermission(AppRuntime.getActivityMgr().getTopVisibleActivity());
          }
        }
      }
    }
  }
}
