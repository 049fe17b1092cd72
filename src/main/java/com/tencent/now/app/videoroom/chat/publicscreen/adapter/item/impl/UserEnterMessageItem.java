/*
 * Renders a user-entered-room message: an indented, clickable sender name followed by the message
 * content or the default " 来了", plus an optional user label. The rank level from
 * getTopBankRankIcon is looked up only when newItem is set, as setMessage does, and is kept in
 * lastIndex otherwise. addFrontIcon then hands the view to chatItemHelper for room- and
 * medal-specific text. The label comes from the sender's enter-room effect elements, and because
 * rows are recycled it is hidden, with its listener removed, whenever none qualifies.
 */
package com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.module.liveroom.ui.WhatIsLabelDialog;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.logic.LongWordBreaker;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.PublicScreenItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.utils.ChatLinkMovementMethod;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.pbenterroom.EnterRoomEffect;
import com.tencent.room.R;

import java.util.List;

/**
 * 入场类型
 */
public class UserEnterMessageItem extends PublicScreenItem
{
    public UserEnterMessageItem(RoomContext roomContext)
    {
        // Passes 4 as the item type checked against recycled rows' tag_item_type tag.
        super(4, roomContext);
    }

    public ChatMessage message;

    public void setMessage(ChatMessage message)
    {
        // Setting newItem makes the next bind look up the sender's rank level again instead of
        // reusing lastIndex.
        this.newItem = true;
        this.message = message;
    }

    /**
     * Distinct items are equal only when both hold a non-null message and those messages are
     * equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o != null)
        {
            if (this == o)
            {
                return true;
            } else if (o instanceof UserEnterMessageItem)
            {
                UserEnterMessageItem otherItem = (UserEnterMessageItem) o;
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
        View view = null;
        if (convertView != null)
        {
            Integer typeTag = (Integer) convertView.getTag(R.id.tag_item_type);
            // Other item types inflate other layouts, so only a row tagged with this type is
            // reused and its child views are found below.
            if (typeTag != null && typeTag == this.getType())
            {
                view = convertView;
            }
        }
        if (view == null)
        {
            view = View.inflate(context, R.layout.listitem_user_enter_room_msg, null);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            view.setTag(R.id.tag_item_type, this.getType());
        }
        final TextView chatMsg = (TextView) view.findViewById(R.id.msg_content_tw);
        chatMsg.setTextColor(0xccffffff);
        chatMsg.setTypeface(null, Typeface.BOLD);
        chatMsg.setShadowLayer(1, 0, 0.5f, Color.BLACK & 0x80ffffff);
        // The name is trimmed and passed through LongWordBreaker before use, so the span ranges
        // below measure this broken form.
        String user = LongWordBreaker.breakLongWords(message.getSender().getName().trim());

        int medalIdx = message.getFlags();

        chatMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        if (!TextUtils.isEmpty(user))
        {
            // Without newItem, the lastIndex from an earlier bind is used as is.
            if (newItem)
            {
                lastIndex = chatItemHelper.getTopBankRankIcon(message
                        .getSender().uin);
            }
            int freq = lastIndex;
            String leftBlank = buildIndent(message.getSender(), freq); //换租前的空格数
            String behind = TextUtils.isEmpty(message.getContent()) ? " 来了" : message.getContent();
            SpannableString ab = new SpannableString(leftBlank + user + behind);
            // Both spans cover the indent plus the name. Example: a 3-character indent and a
            // 4-character name cover offsets 0 to 7, leaving the content outside the clickable
            // range.
            ab.setSpan(new NoLineClickSpan(message, roomContext, user), 0, leftBlank.length() + user.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan cfs = new ForegroundColorSpan(0xccffffff);
            ab.setSpan(cfs, 0, leftBlank.length() + user.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The movement method delivers taps to the clickable span; long clicks on the text are
            // turned off.
            chatMsg.setMovementMethod(ChatLinkMovementMethod.getInstance());
            chatMsg.setLongClickable(false);
            chatMsg.setText(ab);

            // Runs after the plain text is set, passing the rank level just resolved; the medalIdx
            // read from getFlags above is not what is passed.
            addFrontIcon(message.getSender(), chatMsg, ab, freq, true);
        } else
        {
            // An empty name leaves the text empty with no spans; the label section below still
            // runs.
            chatMsg.setText("");
        }

        //add lable
        final View labelView = view.findViewById(R.id.msg_label_container);
        ImageView qqLabel = (ImageView) view.findViewById(R.id.msg_qq_label_iv);
        TextView userLabel = (TextView) view.findViewById(R.id.msg_user_label_tv);
        boolean show = false;
        userLabel.setTypeface(null, Typeface.BOLD);
        userLabel.setShadowLayer(1, 0, 0.5f, Color.BLACK & 0x80ffffff);
        List<EnterRoomEffect.EffectElement> effectArray = message.getSender().getEffectElements();
        // Labels never show in room type 3001. Element types 3 and 4 with non-empty text qualify,
        // and each one overwrites the label, so the last wins. Only type 3 shows qqLabel.
        if (effectArray != null && effectArray.size() > 0 && roomContext.roomType != 3001)
        {
            for (EnterRoomEffect.EffectElement eff : effectArray)
            {
                if (eff.type.get() == 3 || eff.type.get() == 4)
                {
                    final String txt = eff.user_label_text_element.text.get();
                    if (!TextUtils.isEmpty(txt))
                    {
                        qqLabel.setVisibility((eff.type.get() == 3) ? View.VISIBLE : View.GONE);
                        userLabel.setText(txt);
                        show = true;
                        LogUtil.e("UserEnterMessageItem", message.getSender().getName() + " = " + txt);
                        final int reportType = eff.user_label_text_element.report_type.get();
                        labelView.setVisibility(View.VISIBLE);
                        // A click reports the label's report type with the anchor and room ids,
                        // then opens WhatIsLabelDialog for the sender on the top alive activity,
                        // if there is one.
                        labelView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                new ReportTask().setModule("personal_tag")
                                        .setAction("tag_click").put("obj1", reportType)
                                        .put("anchor", roomContext.getAnchorUid())
                                        .put("roomid", roomContext.getMainRoomId())
                                        .send();
                                Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
                                if (activity != null)
                                {
                                    WhatIsLabelDialog.newInstance(message.getSender().getUin())
                                            .show(activity.getFragmentManager(), "WhatIsLabelDialog");
                                }
                            }
                        });
                    }
                }
            }
        }
        // A recycled row may still carry a previous label and listener, so both are cleared when
        // nothing qualified.
        if (!show)
        {
            labelView.setOnClickListener(null);
            labelView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Does nothing unless the view, user and text are all non-null and needsFrontIcon agrees. A
     * new item stores the passed level in lastIndex; otherwise the stored level is used. Room 3001
     * uses the game-room text. A first medal of type 5, or a level of 0, uses the non-top text,
     * and any other level uses the top-user text with lastIndex. ab is only checked for null here.
     */
    @Override
    public void addFrontIcon(RoomUser roomUser, TextView tv, SpannableString ab, int medalIdx, boolean needHead)
    {
        if (tv != null && roomUser != null && ab != null)
        {
            int level = medalIdx;
            if (needsFrontIcon(roomUser, level))
            {
                if (newItem)
                {
                    lastIndex = level;
                } else
                {
                    level = lastIndex;
                }
                if (roomContext.roomType == 3001)
                {
                    chatItemHelper.setGameRoomUserChatText(tv, roomUser, 0, needHead);
                } else if (roomUser.getMedalInfo() != null
                        && roomUser.getMedalInfo().medalItems != null && roomUser.getMedalInfo().medalItems.size() > 0
                        && roomUser.getMedalInfo().medalItems.get(0).medalType == 5)
                {
                    chatItemHelper.setNonTopUserChatText(tv, roomUser, 0);
                } else if (level == 0)
                {
                    chatItemHelper.setNonTopUserChatText(tv, roomUser, 0);
                } else
                {
                    chatItemHelper.setTopUserChatText(tv, roomUser, 0, lastIndex);
                }
            }
        }
    }
}
