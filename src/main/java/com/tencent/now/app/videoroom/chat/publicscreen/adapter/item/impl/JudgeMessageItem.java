/*
 * Renders a game-room public-info message either as bold styled text or as a stack of vote rows
 * built at bind time. The message's display_type picks the mode: "1" shows text and hides the vote
 * container, and any other value hides the text and rebuilds the container. Each vote row has
 * voter icons, the vote text and voted icons, all loaded by drawable name.
 */
package com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.base.Global;
import com.tencent.ilive_whoisspy.ilive_whoisspy;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.PublicScreenItem;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

import java.util.List;

public class JudgeMessageItem extends PublicScreenItem {
    /**
     * Only this constant is compared; every display_type other than "1" falls through to the vote
     * layout.
     */
    private final String TYPE_TEXT = "1";

    private final String TYPE_VOTE = "2";

    public ChatMessage message;

    /**
     * Icon side in pixels for 15dp, fixed when the item is created.
     */
    private final int iconSize = DeviceManager.dip2px(15.0F);

    public JudgeMessageItem(RoomContext roomContext) {

        super(10, roomContext);
    }

    public void setMessage(ChatMessage message) {

        this.message = message;
    }

    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        } else {
            if (this == o) {
                return true;
            } else {
                if (o instanceof JudgeMessageItem) {
                    JudgeMessageItem item = (JudgeMessageItem) o;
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
        // Rows tagged with another item type are discarded and a new layout is inflated.
        if ((convertView != null) && ((tag = (Integer) convertView.getTag(R.id.tag_item_type)) != null)
                && tag == this.type) {
        } else {
            convertView = null;
        }

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_judge_msg, null);
            convertView
                    .setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView.setTag(R.id.tag_item_type, this.getType());
        }

        TextView msgContentTw = (TextView) convertView.findViewById(R.id.ljm_msg_content_tw);
        LinearLayout voteResultLL = (LinearLayout) convertView.findViewById(R.id.ljm_vote_result_ll);

        // message must be set before binding; the public info is read without a null check.
        ilive_whoisspy.PublicInfo publicInfo = message.getPublicInfo();

        if (TYPE_TEXT.equals(
                publicInfo.display_type.get()
        )) {
            msgContentTw.setVisibility(View.VISIBLE);
            voteResultLL.setVisibility(View.GONE);
            // Text styling is applied on every text bind, because a reused view may have been set
            // up differently before.
            msgContentTw.setTextColor(0xFFE0F2CF);
            msgContentTw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            msgContentTw.setTypeface(null, Typeface.BOLD);

            msgContentTw.setShadowLayer(1f, 0f, 0.5f, 0x80000000);
            msgContentTw.setLongClickable(false);
            msgContentTw
                    .setText(publicInfo.speak_message.get());
        } else {
            msgContentTw.setVisibility(View.GONE);

            voteResultLL.setVisibility(View.VISIBLE);
            // Clearing first is needed because a reused row still holds the previous vote rows,
            // which would otherwise pile up.
            voteResultLL.removeAllViews();
            List<ilive_whoisspy.VoteMessage> list = publicInfo.vote_message.get();

            for (int i = 0; i < list.size(); i++) {
                LinearLayout child = createVoteView(
                        context,
                        list.get(i)
                );

                voteResultLL.addView(child);
                // Layout params are read after addView, because adding the child to the
                // LinearLayout gives it LinearLayout params, so the cast works. Each row gets a
                // 3dp bottom margin.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, DeviceManager.dip2px(context, 3.0F));
                child.setLayoutParams(layoutParams);
            }
        }

        return convertView;
    }

    /**
     * Builds one horizontal, vertically centred row in this order: voter seat icons, gold vote
     * text, then voted icons.
     */
    private LinearLayout createVoteView(Context context, ilive_whoisspy.VoteMessage voteMessage) {

        LinearLayout votePartLayout = new LinearLayout(context);
        votePartLayout.setGravity(Gravity.CENTER_VERTICAL);

        int iconId;

        List<Integer> voters = voteMessage.voter_id.get();
        for (int i = 0; i < voters.size(); i++) {
            ImageView firstIcon = new ImageView(context);
            long voter = voters.get(i);
            // The drawable is found by name, e.g. voter 3 gives "room_index_3"; getIdentifier
            // returns 0 when no such drawable exists.
            iconId = Global.getResources().getIdentifier("room_index_" + voter, "drawable", context.getPackageName());
            firstIcon.setImageResource(iconId);
            votePartLayout.addView(firstIcon);
            // As above, params exist only after addView; each icon is sized to iconSize square
            // with a 3dp right margin.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) firstIcon.getLayoutParams();
            layoutParams.width = iconSize;
            layoutParams.height = iconSize;
            layoutParams.setMargins(0, 0, DeviceManager.dip2px(context, 3.0F), 0);
            firstIcon.setLayoutParams(layoutParams);
        }

        TextView voteTW = new TextView(context);
        voteTW.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        voteTW.setText(voteMessage.text.get());
        voteTW.setTextColor(Global.getResources().getColor(R.color.nobility_GOLD));
        votePartLayout.addView(voteTW);

        List<Integer> voteds = voteMessage.voted_id.get();
        for (int i = 0; i < voteds.size(); i++) {
            ImageView firstIcon = new ImageView(context);

            long voted = voteds.get(i);
            // Voted ids map to "ic_game_room_spy_" plus the id, e.g. 2 gives "ic_game_room_spy_2".
            iconId = Global.getResources()
                    .getIdentifier("ic_game_room_spy_" + voted, "drawable", context.getPackageName());
            firstIcon.setImageResource(iconId);

            votePartLayout.addView(firstIcon);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) firstIcon.getLayoutParams();
            layoutParams.setMargins(0, 0, DeviceManager.dip2px(context, 3.0F), 0);
            layoutParams.width = iconSize;
            layoutParams.height = iconSize;
            firstIcon.setLayoutParams(layoutParams);
        }

        return votePartLayout;
    }
}
