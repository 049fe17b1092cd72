/*
 * Builds the headline detail card in code as a vertical column: close, rules, the sender's round
 * photo, the headline text and a join button. The owner wires the three buttons through the
 * setters, and bindData fills the photo and text from a GrabHeadlineMsg. The join button is hidden
 * for the anchor.
 */
package com.tencent.now.app.room.bizplugin.grabheadlineplugin.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.data.GrabHeadlineMsg;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.widget.CircleImageView;
import com.tencent.room.R;

/**
 * 抢头条详情: the current headline, who sent which gift to whom. A viewer may join to take it over
 * (the anchor only reads it).
 */
public class GrabHeadlineAnchorUserView extends LinearLayout {
    private final TextView closeView;
    private final TextView helpView;
    private final CircleImageView senderLogo;
    private final TextView headlineView;
    private final TextView joinView;

    public GrabHeadlineAnchorUserView(Context context) {
        this(context, null);
    }

    public GrabHeadlineAnchorUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        closeView = addText(context.getString(R.string.grab_headline_close));
        helpView = addText(context.getString(R.string.grab_headline_rule));
        senderLogo = new CircleImageView(context);
        // The photo is 96 by 96 pixels; LayoutParams here takes raw pixels, not dp.
        addView(senderLogo, new LayoutParams(96, 96));
        headlineView = addText("");
        joinView = addText(context.getString(R.string.grab_headline_join));
    }

    /**
     * Each call appends to the column, so the order of calls in the constructor is the order on
     * screen.
     */
    private TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(0xFF222222);
        addView(view);
        return view;
    }

    public void setOnJoinClickListener(OnClickListener listener) {
        joinView.setOnClickListener(listener);
    }

    public void setOnHelpClickListener(OnClickListener listener) {
        helpView.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void bindData(RoomContext roomContext, boolean isAnchor, GrabHeadlineMsg msg) {
        ImageLoader.getInstance().displayImage(msg.senderLogo, senderLogo);
        // The format string gets five arguments in this order: sender nick, receiver nick, gift
        // name, gift count and gift amount; its placeholders must match that order.
        headlineView.setText(getContext().getString(R.string.grab_headline_current, msg.senderNick, msg.receiverNick,
                msg.giftName, msg.giftNum, msg.giftAmt));
        // GONE rather than INVISIBLE, so for the anchor the button takes no space.
        joinView.setVisibility(isAnchor ? View.GONE : View.VISIBLE);
    }
}
