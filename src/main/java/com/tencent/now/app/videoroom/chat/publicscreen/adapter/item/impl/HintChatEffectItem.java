/*
 * Binds a plain effect-hint message into a list row, showing only the message content with a soft
 * shadow. A recycled view is reused when its type tag matches; otherwise a new layout is inflated
 * and tagged.
 */
package com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.PublicScreenItem;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

public class HintChatEffectItem extends PublicScreenItem {

  public ChatMessage message;

  public void setMessage(ChatMessage message) {
    this.message = message;
  }

  public HintChatEffectItem(RoomContext roomContext) {
    super(9, roomContext);
  }

  @Override public View bindView(Context context, View convertView, ViewGroup parent) {
    Integer tag;
    // Views tagged with another item type are discarded so this layout is never bound into the
    // wrong row.
    if ((convertView != null) && ((tag = (Integer) convertView.getTag(R.id.tag_item_type)) != null)
        && tag == this.type) {
    } else {
      convertView = null;
    }
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.listitem_chat_effect_msg, null);
      convertView.setLayoutParams(new AbsListView.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      convertView.setTag(R.id.tag_item_type, this.getType());
    }
    TextView chatListItemTextView = (TextView) convertView.findViewById(R.id.msg_content_tw);
    // The shadow is set on every bind so recycled and fresh views look the same.
    chatListItemTextView.setShadowLayer(1f, 0f, 0.5f, 0x80000000);

    // setMessage must have been called first, since the content is read from message without a
    // null check.
    chatListItemTextView.setText(message.getContent());
    return convertView;
  }
}
