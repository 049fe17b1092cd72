/*
 * Renders a free-gift chat row as "sender name, sent to the anchor, rose x count" in a list cell,
 * reusing a recycled view only when its type tag matches. The sender name is shortened to the
 * length held in the message flags. The rank icon index is cached in lastIndex and looked up again
 * only when newItem is true. addFrontIconSimple then receives the name-only SpannableString.
 */
package com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.PublicScreenItem;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

/**
 * 普通送花内容
 * <p/>
 * 送花展示效果：用户名 送给主播 玫瑰x[数量]
 * 用户名超出长度时截断，并以 [...] 结尾
 */
public class FreeGiftMessageItem extends PublicScreenItem {

  public ChatMessage message;

  public FreeGiftMessageItem(RoomContext roomContext) {
    super(5, roomContext);
  }

  public void setMessage(ChatMessage message) {
    this.message = message;
  }

  /**
   * Items are equal only when both hold non-null messages that are equal, so two distinct items
   * with no message are never equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    } else {
      if (this == o) {
        return true;
      } else {
        if (o instanceof FreeGiftMessageItem) {
          FreeGiftMessageItem item = (FreeGiftMessageItem) o;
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

  @Override
  public View bindView(Context context, View convertView, ViewGroup parent) {
    Integer tag;
    // A recycled view is kept only when its type tag equals this item's type; any other view is
    // dropped so a fresh layout is inflated below.
    if ((convertView != null) && ((tag = (Integer) convertView.getTag(R.id.tag_item_type)) != null)
        && tag == this.type) {
    } else {
      convertView = null;
    }

    // newItem ends false only when a view is reused and newItem was already false. A fresh inflate
    // sets it true, and once true it stays true here.
    if (convertView != null && !newItem) {
      newItem = false;
    } else {
      newItem = true;
    }

    if (convertView == null) {
      LogUtil.e("FreeGiftMessageItem", "convertView = null, need get new");
      convertView = View.inflate(context, R.layout.chat_msg_freegift_item, null);
      convertView.setLayoutParams(new AbsListView.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
      ));
      convertView.setTag(R.id.tag_item_type, this.getType());
    }

    // Text is filled in for a fresh and a reused view alike, so a reused row shows this message.
    if (this.message != null) {
        /**
         * 受限于显示宽度
         */
        CharSequence senderName = message.getSender().getName();
        // The flags value acts as the name limit; zero or negative means no limit. With limit 5,
        // "abcdefg" becomes "abcd..." because subSequence keeps limit minus one characters.
        int maxNameSize = message.getFlags();
        if (maxNameSize > 0 && senderName.length() > maxNameSize) {
          senderName =
              senderName.subSequence(0, maxNameSize - 1) + "...";
        }

        // Looking the rank icon up only for new items lets a reused row keep its earlier index
        // without a new query.
        if (this.newItem) {
          this.lastIndex = chatItemHelper.getTopBankRankIcon(message.getSender().uin);
        }
        int index = this.lastIndex;

        String indent = buildIndent(message.getSender(), index);
        StringBuffer sendStr = new StringBuffer(indent);
        sendStr.append(senderName);
        // ss is built before the gift text is appended, so it spans only the indent and name that
        // addFrontIconSimple decorates.
        SpannableString ss = new SpannableString(sendStr);

        TextView msgName = ((TextView) convertView.findViewById(R.id.msg_name_tw));
        sendStr.append(" 送给主播 ");
        // The message level is shown as the rose count, e.g. level 3 gives "玫瑰x3".
        sendStr.append("玫瑰x").append(message.getLevel());
        msgName.setText(sendStr);
        addFrontIconSimple(message.getSender(), msgName, ss, index);
    }
    return convertView;
  }
}
