/*
 * Renders a system notice as a bold, shadowed TextView built in code rather than inflated. A
 * recycled view is reused only when its tag_item_type tag matches this item's type. The text is
 * the sender name joined to the content by a colon, or the content alone when there is no name;
 * without content the display text takes its place.
 */
package com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.common.logic.LongWordBreaker;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.PublicScreenItem;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

/**
 * 系统通告类型
 */
public class SystemMessageItem extends PublicScreenItem
{
    public SystemMessageItem(RoomContext roomContext)
    {
        // Passes 3 as the item type that recycled views' tag_item_type tags are compared with.
        super(3, roomContext);
    }

    public ChatMessage message;

    public void setMessage(ChatMessage message)
    {
        this.message = message;
    }

    /**
     * Distinct items are equal only when both have a non-null message and the messages are equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o != null)
        {
            if (this == o)
            {
                return true;
            } else if (o instanceof SystemMessageItem)
            {
                SystemMessageItem otherItem = (SystemMessageItem) o;
                if (((otherItem.message != null) && (this.message != null)))
                {
                    return otherItem.message.equals(this.message);
                }
            }
        }
        return false;
    }


    @Override
    public View bindView(Context context, View convertView, ViewGroup parent)
    {
        TextView chatMsg = null;
        if (convertView != null)
        {
            Integer typeTag = (Integer) convertView.getTag(R.id.tag_item_type);
            if (typeTag != null && typeTag == this.type)
            {
                chatMsg = (TextView) convertView;
                // A reused view only gets its layout params reset; it keeps the colour, padding,
                // font and background it was given when it was created.
                chatMsg.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }
        }
        if (chatMsg == null)
        {
            chatMsg = new TextView(context);
            chatMsg.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            chatMsg.setTextColor(0xffa4ffe5);
            chatMsg.setLineSpacing(0, 1.15f);
            chatMsg.setPadding(DeviceManager.dip2px(context, 10), DeviceManager.dip2px(context, 2), DeviceManager.dip2px(context, 10), DeviceManager.dip2px(context, 2));
            chatMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            chatMsg.setTypeface(null, Typeface.BOLD);
            chatMsg.setShadowLayer(1, 0, 0.5f, Color.BLACK & 0x80ffffff);
            chatMsg.setBackgroundResource(R.drawable.chat_msg_bg);
        }
        String source = message.getSender().getName();
        // Non-empty content takes precedence and goes through LongWordBreaker. Example: name "Sys"
        // and content "hi" give "Sys:hi". The display-text path is set without word breaking.
        if (!TextUtils.isEmpty(message.getContent()))
        {
            if (TextUtils.isEmpty(source)){
                source=message.getContent();
            }else{
                source=source+":"+message.getContent();
            }
            chatMsg.setText(LongWordBreaker.breakLongWords(source));
        } else
        {
            if (TextUtils.isEmpty(source)){
                // String.valueOf and string concatenation both turn the display text into a String
                // before it is set.
                source=String.valueOf(message.getDisplayText());
            }else{
                source=source+":"+message.getDisplayText();
            }
            chatMsg.setText(source);
        }
        return chatMsg;
    }
}
