/*
 * Binds an ordinary chat message: a bold, clickable name header, then the message's text and face
 * elements. It also reports privileged senders once through checkPrivilege. setMessage records
 * whether the sender sits in the top five seats, which sets the privilege flag and level. bindView
 * recomputes the rank icon index on each bind and rebuilds the styled text only when newItem is
 * true or nothing is cached. appendHummerElements stores the icon-decorated text in cachedText for
 * later binds. Noble chat effects set the header background, the body text colour and the body
 * background, except in room type 9001, which forces white text and no background.
 */
package com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.module.room.PrivilegeEvent;
import com.tencent.ilive_special_chat_effects_svr.ilive_special_chat_effects_svr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.logic.LongWordBreaker;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.PublicScreenItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.utils.ChatLinkMovementMethod;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.hummer.HummerElement;
import com.tencent.now.framework.hummer.SysFaceElement;
import com.tencent.now.framework.hummer.SystemFaces;
import com.tencent.now.framework.hummer.TextElement;
import com.tencent.qt.framework.util.CollectionUtils;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.room.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MessageItem extends PublicScreenItem {
  public ChatMessage message;
  /**
   * Styled text read back from the text view's message_item_tag after the front icons are added; a
   * later bind reuses it instead of rebuilding while newItem is false.
   */
  private SpannableString cachedText;
  /**
   * Seat position of a top-five sender, copied into the privilege event; 0 otherwise.
   */
  private int privilegeLevel = 0;

  public MessageItem(RoomContext roomContext) {
    super(1, roomContext);
  }

  /**
   * Sets the privilege flag and level only when the room context and message exist and the sender
   * is in the top five seats. The else branch resets the level but leaves the flag as it is.
   */
  public void setMessage(ChatMessage message) {
    this.message = message;
    if (roomContext == null || message == null
        || !roomContext.isInTopFiveSeats(message.getSender().getUin())) {
      privilegeLevel = 0;
    } else {
      setFlag(Flag.privilege_message_normal_flag);
      privilegeLevel = roomContext.getUserPosition(message.getSender().getUin());
    }
  }

  /**
   * @return 返回MessageItem中的ChatMessage
   */
  public ChatMessage getMessage() {
    return this.message;
  }

  /**
   * Reports at most once per flag set: the flag moves to checked before the event is built, so a
   * second call returns null. A null name or content becomes an empty string in the event.
   */
  @Override public PrivilegeEvent checkPrivilege() {
    if (Flag.privilege_message_normal_flag == getFlag()) {
      setFlag(Flag.privilege_message_checked_flag);
      if (getMessage() != null && getMessage().getSender() != null) {
        PrivilegeEvent event = new PrivilegeEvent();
        event.uin = getMessage().getSender().getUin();
        event.name = getMessage().getSender().getName() == null
            ? "" : getMessage().getSender().getName();
        event.type = privilegeLevel;
        event.desc = getMessage().getContent() == null
            ? "" : getMessage().getContent();
        event.medalInfo = getMessage().getSender().getMedalInfo();
        event.effect = getMessage().getSender().getChatEffect();
        LogUtil.i("Privilege", getMessage().getContent());
        return event;
      }
    }
    return null;
  }

  /**
   * Equal only when both items hold non-null, equal messages, or when both are the same instance.
   */
  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    } else {
      if (this == o) {
        return true;
      } else {
        if (o instanceof MessageItem) {
          MessageItem item = (MessageItem) o;
          if (item.message != null && this.message != null) {
            return item.message.equals(this.message);
          } else {
            return false;
          }
        } else {
          return false;
        }
      }
    }
  }


  @Override public View bindView(Context context, View convertView, ViewGroup parent) {
    Integer tag;
    // Views tagged with another item type are dropped and a new row is created.
    if ((convertView != null) && ((tag = (Integer) convertView.getTag(R.id.tag_item_type)) != null)
        && tag == this.type) {
    } else {
      convertView = null;
    }

    if (convertView == null) {
      LogUtil.e("MessageItem", "getView: convertView is null, need create");
      convertView = createItemView(context);
    }
    TextView chatListItemTextView = (TextView) convertView.findViewById(R.id.msg_content_tw);
    if (message != null && message.getSender().getName() != null) {
      // For room types other than 10001, a change in rank index marks the row new and forces a
      // rebuild. In 10001 newItem is always false here, so cached text is reused when present.
      int index = chatItemHelper.getTopBankRankIcon(message.getSender().uin);

      if (roomContext.roomType != 10001 && index != this.lastIndex) {
        newItem = true;
        this.lastIndex = index;
      } else {
        newItem = false;
      }

      // The text is cleared because the rebuild below appends to it.
      chatListItemTextView.setText(null);

      String senderName = getTruncatedName();
      String indent = buildIndent(message.getSender(), index);
      StringBuilder sendStr = new StringBuilder(indent);
      sendStr.append(senderName);
      // The ": " separator is added only after a non-empty name, so an empty name yields just the
      // indent.
      if (!TextUtils.isEmpty(senderName)) {
        sendStr.append(": ");
      }
      SpannableString ss = new SpannableString(sendStr);

      TextView msgName = (TextView) convertView.findViewById(R.id.msg_name_tw);
      msgName.setTextColor(0xCCffffff);
      boolean isNobleUser = false;
      int textColor = 0xFFffffff;
      BackgroundColorSpan backgroundColorSpan = null;

      // The sender counts as noble when its chat effect has at least one element. A type 1 element
      // gives the header background span. A type 2 element gives the body text colour and the
      // background for elements. Later elements override earlier ones.
      List<ilive_special_chat_effects_svr.EffectElement> nobilityEffects = null;
      if (message.getSender().getChatEffect() != null) {
        nobilityEffects = message.getSender().getChatEffect().elements.get();
        int count = nobilityEffects == null ? 0 : nobilityEffects.size();
        isNobleUser = count > 0;
      }
      int bgColor = 0;
      if (isNobleUser) {
        for (int j = 0; j < nobilityEffects.size(); j++) {
          ilive_special_chat_effects_svr.EffectElement element = nobilityEffects.get(j);
          if (element.el_type.get() == 1) { // backgroundcolor_span
            element.el_fg_color.get();
            backgroundColorSpan = new BackgroundColorSpan(element.el_bg_color.get());
          } else if (element.el_type.get() == 2) { // forcolor_span
            textColor = element.el_fg_color.get();
            bgColor = element.el_bg_color.get();
          }
        }
      } else {
        // Non-noble senders in the top five seats get a gold body colour; everyone else stays
        // white.
        if (roomContext.isInTopFiveSeats(message.getSender().getUin())) {
          textColor = 0xFFFFE891;
        }
      }
      chatListItemTextView.setTextColor(isSpecialRoom() ? 0xFFffffff : textColor);

      // Cached text is used only when the row is not new; otherwise every span is rebuilt from
      // scratch.
      if (!newItem && cachedText != null) {
        chatListItemTextView.setText(cachedText);
      } else {
        // All header spans cover indent, name and separator, so a tap anywhere on them reaches the
        // nickname click span.
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, sendStr.length(),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        NoLineClickSpan nickNameSpan = new NoLineClickSpan(message, roomContext,
          sendStr.toString());
        ss.setSpan(nickNameSpan, 0, sendStr.length(),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(
            isSpecialRoom() ? 0xFFFFFFFF : 0xCCffffff), 0, sendStr.length(),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (backgroundColorSpan != null && !isSpecialRoom()) {
          ss.setSpan(backgroundColorSpan, 0, sendStr.length(),
              Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        chatListItemTextView.append(ss);
        // The link movement method is what makes the nickname click span respond to taps.
        chatListItemTextView.setMovementMethod(ChatLinkMovementMethod.getInstance());
        chatListItemTextView.setLongClickable(false);
        // 消息头合并完毕
        LogUtil.d("MessageItem", "getView: name is " + ss.toString());
        // Body elements, icons and the cachedText update happen only when the hummer message has
        // elements; otherwise the row shows only the header.
        if (message.getHummerMessage() != null && !CollectionUtils.isEmpty(
            message.getHummerMessage().getElements())) {
          appendHummerElements(context, chatListItemTextView, index, ss, bgColor);
        } else {
          LogUtil.d("MessageItem", "getView: return  " + ss.toString());
        }
      }
    } else {
      chatListItemTextView.setText(null);
    }
    return convertView;
  }

  /**
   * Trims the name, then either breaks long words when the flags limit is 0 or less, or truncates
   * it. With limit 4, "abcdef" becomes "abc...".
   */
  private String getTruncatedName() {
    String senderName = message.getSender().getName().trim();
    int maxNameSize = message.getFlags();
    if (maxNameSize <= 0) {
      // 不限长度时对长单词断行
      senderName = LongWordBreaker.breakLongWords(senderName);
    } else if (senderName.length() > maxNameSize) {
      // 受限于显示宽度
      senderName = senderName.substring(0, maxNameSize - 1) + "...";
    }
    return senderName;
  }

  private void appendHummerElements(Context context, TextView textView, int index,
                                    SpannableString ss, int bgColor) {
    // Each element string gets its own background span in this span's colour. The colour comes
    // from a type-2 effect, and it is always 0 in room type 9001.
    BackgroundColorSpan backgroundColorSpan =
        new BackgroundColorSpan(isSpecialRoom() ? 0 : bgColor);
    // 目前非系统标签一串字符一种颜色
    List<HummerElement> hummerList = message.getHummerMessage().getElements();
    // A null element list is treated as empty, so nothing is appended.
    int i = 0, nLen = hummerList == null ? 0 : hummerList.size();
    while (i < nLen) {
      HummerElement Element = hummerList.get(i);
      // Text elements are word-broken so long runs can wrap, then given the shared background
      // colour.
      if (Element instanceof TextElement) {
        TextElement vTextElement = (TextElement) Element;
        SpannableString hummerString =
            new SpannableString(LongWordBreaker.breakLongWords(vTextElement.toString()));
        hummerString.setSpan(new BackgroundColorSpan(backgroundColorSpan.getBackgroundColor()),
            0, hummerString.length(),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.append(hummerString);
      } else if (Element instanceof SysFaceElement) {
        // A space is appended before each face so the image does not stick to the preceding text.
        textView.append(" ");
        SysFaceElement vSysFaceElement = (SysFaceElement) Element;
        int drawableId = SystemFaces.getDrawableId(vSysFaceElement.getFaceIndex());
        String res = vSysFaceElement.toString();
        SpannableString hummerString = new SpannableString(res);
        // When there is no drawable id (-1) or no drawable, the face's own text is appended
        // without an image span.
        if (drawableId != -1) {
          Drawable d = context.getResources().getDrawable(drawableId);
          if (d != null) {
            // Faces are drawn at 20dp square, aligned to the text bottom.
            int iconDimension = DeviceManager.dip2px(context, 20.0F);
            // set the bounds manually
            d.setBounds(0, 0, iconDimension, iconDimension);
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
            hummerString.setSpan(span, 0, res.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          }
        }
        hummerString.setSpan(new BackgroundColorSpan(backgroundColorSpan.getBackgroundColor()),
            0, hummerString.length(),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.append(hummerString);
      }
      ++i;
    }
    // 是否需要设置vip 标识的drawable
    textView.setTag(R.id.message_item_tag, null);
    addFrontIconSimple(message.getSender(), textView, ss, index);
    // The tag must be a SpannableString or null. It is cleared before the icons load and right
    // after, so neither this bind nor a later one picks up a stale value.
    cachedText = (SpannableString) textView.getTag(R.id.message_item_tag);
    textView.setTag(R.id.message_item_tag, null);
  }

  /**
   * Falls back to the application context when none is given, then tags the row with this item's
   * type for the reuse check.
   */
  @NotNull private View createItemView(Context context) {
    View convertView =
        View.inflate(context == null ? AppRuntime.getContext() : context, R.layout.listitem_chat_msg, null);

    convertView.setLayoutParams(
        new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    convertView.setTag(R.id.tag_item_type, this.getType());
    return convertView;
  }

  /**
   * Room type 9001 forces white text and drops the noble background colours.
   */
  private boolean isSpecialRoom() {
    return roomContext != null
        && roomContext.roomType == 9001;
  }
}
