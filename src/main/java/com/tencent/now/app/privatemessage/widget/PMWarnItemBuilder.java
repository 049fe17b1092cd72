/*
 * Builds the content of a notice bubble that shows a warning title instead of normal message text.
 * On the first call for a holder it creates a full-width TextView with 20dp margins, 12dp by 8dp
 * padding and white 12sp text. Every call then sets the title from the message, which must be a
 * PMWarnMessage. The bubble hides the head icon and uses a fixed warning background.
 */
package com.tencent.now.app.privatemessage.widget;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.privatemessage.data.PMChatMessage;
import com.tencent.now.app.privatemessage.data.PMWarnMessage;
import com.tencent.nowod.R;

/**
 * 文案提醒消息气泡的显示
 *
 */
public class PMWarnItemBuilder extends PMBaseChatItemBuilder
{
    class WarnViewHolder extends PMViewHolder
    {
        public TextView textView;

        private WarnViewHolder()
        {
            super();
        }
    }
    /**
     * @return contentVIew中包含的控件
     */
    @Override
    public View createContentView(PMViewHolder holder)
    {
        // The cast requires a holder made by this builder's createViewHolder.
        WarnViewHolder warnHolder = (WarnViewHolder)holder;
        View contentView = warnHolder.contentView;
        PMChatMessage message = warnHolder.message;
        View layout = warnHolder.layout;


        // Colour, size and padding are set only when the view is created, so later calls change
        // only the text.
        if (contentView == null)
        {
            TextView temp = new TextView(layout.getContext());
            contentView = temp;
            RelativeLayout.LayoutParams contentViewParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentViewParams.leftMargin = DeviceManager.dip2px(AppRuntime.getContext(), 20);
            contentViewParams.rightMargin = DeviceManager.dip2px(AppRuntime.getContext(), 20);
            temp.setLayoutParams(contentViewParams);
            int paddingLeftRight = DeviceManager.dip2px(AppRuntime.getContext(), 12);
            int paddingTopBottom = DeviceManager.dip2px(AppRuntime.getContext(), 8);
            temp.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
            temp.setTextColor(Color.WHITE);
            temp.setTextSize(12);

            warnHolder.textView = temp;
        }

        // The message is cast to PMWarnMessage; any other message type throws ClassCastException.
        setWarnText(warnHolder.textView, ((PMWarnMessage)message).getWarnTitle());

        return contentView;
    }

    /**
     * A null or empty title leaves the view blank.
     */
    public void setWarnText(TextView messageText, String text)
    {
        messageText.setText("");
        if (!TextUtils.isEmpty(text))
        {
            messageText.setText(text);
        }
    }

    @Override
    public PMViewHolder createViewHolder()
    {
        return new WarnViewHolder();
    }

    @Override
    public boolean showHeadIcon()
    {
        return false;
    }

    /**
     * Sets the warning background drawable on the holder's content view.
     */
    @Override
    public void applyBubbleStyle(PMViewHolder holder)
    {
        holder.contentView.setBackgroundResource(R.drawable.pm_warn_message_bg);
    }

}
