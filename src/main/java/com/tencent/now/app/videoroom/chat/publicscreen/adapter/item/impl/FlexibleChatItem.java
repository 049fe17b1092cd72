/*
 * Renders a chat row built from parts: a clickable, bold sender name with a medal prefix, followed
 * by the message's Items. Each TextItem becomes a styled text run and each ImageItem an inline
 * image 20dp high. Items, TextItem and ImageItem are the builders a message uses to describe those
 * parts. bindView reuses rows tagged with type 8, refreshes the rank index into lastIndex and
 * newItem, then clears the TextView and rebuilds it by appending spans. equals treats two items as
 * equal when their messages are equal.
 */
package com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.module.liveroom.ui.CenterIconImageSpan;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.logic.LongWordBreaker;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.PublicScreenItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.utils.ChatLinkMovementMethod;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

import java.util.ArrayList;

/**
 * 弹幕布局
 */

public class FlexibleChatItem extends PublicScreenItem
{
    public ChatMessage chatMessage;

    public FlexibleChatItem(RoomContext roomContext)
    {
        super(8, roomContext);
    }

    public void setMessage(ChatMessage msg)
    {
        this.chatMessage = msg;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        if (this == obj)
        {
            return true;
        }
        if (obj instanceof FlexibleChatItem)
        {
            FlexibleChatItem item = (FlexibleChatItem) obj;
            // An item with a null message equals only itself.
            if (item.chatMessage != null && chatMessage != null)
            {
                if (item.chatMessage.equals(chatMessage))
                {
                    return true;
                }
            }
        }

        return false;
    }

    public interface Item
    {

    }

    public static class Items
    {
        public ArrayList<Item> list = new ArrayList<>();

        /**
         * Returns the backing list rather than this, so calls cannot be chained on Items.
         */
        public ArrayList<Item> add(Item item)
        {
            list.add(item);
            return list;
        }
    }

    public static class TextItem implements Item
    {
        public int color;

        /**
         * hasColor and hasBold record that a setter ran, so bindView can tell an explicit color of
         * 0 or bold of false from an unset one.
         */
        protected boolean hasColor;

        public boolean bold;

        protected boolean hasBold;

        public String text;

        public TextItem setColor(int color)
        {
            this.color = color;
            this.hasColor = true;
            return this;
        }

        public TextItem setBold(boolean bold)
        {
            this.bold = bold;
            this.hasBold = true;
            return this;
        }

        public TextItem setText(String text)
        {
            this.text = text;
            return this;
        }
    }

    public static class ImageItem implements Item
    {
        public Bitmap bitmap;

        public ImageItem setBitmap(Bitmap bitmap)
        {
            this.bitmap = bitmap;
            return this;
        }
    }

    @Override
    public View bindView(Context context, View convertView, ViewGroup parent)
    {
        View view = null;
        if (convertView != null)
        {
            Integer type = (Integer) convertView.getTag(R.id.tag_item_type);
            if ((type != null) && (type == this.getType()))
            {
                view = convertView;
            }
        }

        // With no message the stored index is reused, which makes newItem false below. In room
        // type 10001 newItem is always false and lastIndex is left unchanged.
        int index = (chatMessage == null) ? lastIndex : chatItemHelper.getTopBankRankIcon(chatMessage.getSender().uin);
        if (this.roomContext.roomType != 10001 && (index != lastIndex))
        {
            this.newItem = true;
            lastIndex = index;
        }
        else
        {
            this.newItem = false;
        }

        if (view == null)
        {

            LogUtil.e("FlexibleChatItem", "convertView = null, need get new");
            view = View.inflate(context, R.layout.listitem_flexible_msg, null);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            view.setTag(R.id.tag_item_type, this.getType());
        }


        TextView nameTextView = (TextView) view.findViewById(R.id.msg_content_tw);
        if (chatMessage == null || chatMessage.getSender().getName() == null)
        {
            // Clears text left over from a recycled row before returning early.
            nameTextView.setText(null);
            return view;
        }
        // Cleared because the row is built with append calls, which would otherwise add to a
        // recycled row's text.
        nameTextView.setText(null);

        String msgName = chatMessage.getSender().getName().trim();
        int length = chatMessage.getFlags();
        // A positive flags value caps the name: longer names keep length minus 1 characters plus
        // an ellipsis, so cap 8 on a 12-character name leaves 7 characters and "...". Otherwise
        // long words are broken.
        if (length > 0)
        {
            if (msgName.length() > length)
            {
                msgName = msgName.substring(0, length - 1) + "...";
            }
        }
        else
        {
            msgName = LongWordBreaker.breakLongWords(msgName);
        }

        if (this.newItem)
        {
            lastIndex = chatItemHelper.getTopBankRankIcon(chatMessage.getSender().uin);
        }

        StringBuffer sb = new StringBuffer(buildIndent(chatMessage.getSender(), index));
        sb.append(msgName);
        sb.append(" ");

        SpannableString styleSpan = null;
        styleSpan = new SpannableString(sb);

        // A nonzero extFlag serves as the color of both the row text and the name; zero falls back
        // to the chat_msg_content and chat_msg_user_name colors.
        if (chatMessage.getExtFlag() != 0)
        {
            nameTextView.setTextColor(chatMessage.getExtFlag());
        }
        else
        {
            nameTextView.setTextColor(context.getResources().getColor(R.color.chat_msg_content));
        }

        styleSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        int defaultColor = context.getResources().getColor(R.color.chat_msg_user_name);
        int nameColor = (chatMessage.getExtFlag() == 0) ? defaultColor : chatMessage.getExtFlag();

        //可点击spannableString放在前面
        styleSpan.setSpan(new NoLineClickSpan(chatMessage, roomContext, sb.toString()), 0, sb.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styleSpan.setSpan(new ForegroundColorSpan(nameColor), 0, sb.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        nameTextView.append(styleSpan);
        // The link movement method lets the NoLineClickSpan over the prefix and name respond to
        // taps, and highlight color 0 keeps the pressed name from being tinted.
        nameTextView.setMovementMethod(ChatLinkMovementMethod.getInstance());
        nameTextView.setLongClickable(false);
        nameTextView.setHighlightColor(0);


        Items items = chatMessage.getItems();

        if (items != null)
        {
            for (Item item : items.list)
            {
                if (item instanceof TextItem)
                {
                    TextItem textItem = (TextItem) item;
                    SpannableString spannableString = new SpannableString(
                            LongWordBreaker.breakLongWords(textItem.text));
                    // Text passes through LongWordBreaker first, and bold and color spans cover
                    // the whole run only when their setters were called.
                    if (textItem.hasBold)
                    {
                        int style = textItem.bold ? Typeface.BOLD : Typeface.NORMAL;
                        spannableString.setSpan(new StyleSpan(style), 0, spannableString.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    if (textItem.hasColor)
                    {
                        spannableString.setSpan(new ForegroundColorSpan(textItem.color), 0, spannableString.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    nameTextView.append(spannableString);
                }
                else if (item instanceof ImageItem)
                {
                    ImageItem imageItem = (ImageItem) item;
                    // The three characters of "pic" are covered by the image span, so the image
                    // shows in their place.
                    SpannableString smSpannableString = new SpannableString("pic");

                    BitmapDrawable bd = new BitmapDrawable(imageItem.bitmap);
                    int h = DeviceManager.dip2px(AppRuntime.getContext(), 20.f);
                    // Height is fixed at 20dp and width keeps the drawable's intrinsic aspect
                    // ratio in integer math; an intrinsic 60 by 30 at a 40px height gives 80px.
                    int w = h * bd.getIntrinsicWidth() / bd.getIntrinsicHeight();
                    bd.setBounds(0, 0, w, h);

                    CenterIconImageSpan span = new CenterIconImageSpan(bd);
                    smSpannableString.setSpan(span, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    nameTextView.append(smSpannableString);
                }
            }

            // Front icons are applied only when the message has an Items object, after every part
            // has been appended.
            addFrontIconSimple(chatMessage.getSender(), nameTextView, styleSpan, index);
        }

        return view;
    }
}
