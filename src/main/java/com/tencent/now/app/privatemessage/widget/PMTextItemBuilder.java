/*
 * Builds the content of a text message bubble: a TextView that shows the message's display text
 * with system faces drawn as inline images. createViewHolder supplies the TextViewHolder that
 * createContentView then casts and fills. The TextView and its margins are created only when the
 * holder has no contentView yet, while text, colour, width and size are applied on every call so a
 * reused holder shows the current message. setMessageText parses the text into elements and
 * appends them one by one.
 */
package com.tencent.now.app.privatemessage.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.privatemessage.data.PMChatMessage;
import com.tencent.now.framework.hummer.HummerElement;
import com.tencent.now.framework.hummer.HummerMessage;
import com.tencent.now.framework.hummer.HummerStyle;
import com.tencent.now.framework.hummer.SysFaceElement;
import com.tencent.now.framework.hummer.SystemFaces;
import com.tencent.now.framework.hummer.TextElement;

/**
 * 文本消息气泡的显示处理
 */
public class PMTextItemBuilder extends PMBaseChatItemBuilder
{
    /**
     * Keeps a typed reference to the created TextView so later calls can update its text and
     * colour.
     */
    class TextViewHolder extends PMViewHolder
    {
        public TextView textView;
    }

    /**
     * 创建contentView中的内容
     * 子类可以重写这个方法来加入自己的内容
     */
    @Override
    public View createContentView(PMViewHolder holder)
    {
        // The cast holds only for holders made by this builder's createViewHolder; any other
        // holder type throws ClassCastException.
        TextViewHolder textHolder = (TextViewHolder) holder;

        View contentView = textHolder.contentView;
        PMChatMessage message = textHolder.message;
        View layout = textHolder.layout;

        // The view and its layout params are built once per holder; all the settings after this
        // block run on each call.
        if (contentView == null) {
            TextView temp = new TextView(layout.getContext());
            contentView = temp;
            RelativeLayout.LayoutParams contentViewParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins of 8dp on each side are converted to pixels for the current screen density.
            contentViewParams.leftMargin = DeviceManager.dip2px(AppRuntime.getContext(), 8);
            contentViewParams.rightMargin = DeviceManager.dip2px(AppRuntime.getContext(), 8);
            temp.setLayoutParams(contentViewParams);

            textHolder.textView = temp;
        }

        // setMessageText clears the view first, so text from a previous message does not remain on
        // a reused view.
        setMessageText(textHolder.textView, message.getDisplayText());

        // Read messages get white text and unread ones get black.
        if(message.isRead())
            textHolder.textView.setTextColor(Color.WHITE);
        else
            textHolder.textView.setTextColor(Color.BLACK);
        // 设置内容气泡的最大宽度
        textHolder.textView.setMaxEms(12);
        // TextView.setTextSize(float) takes sp units, so this is 16sp.
        textHolder.textView.setTextSize(16);
        textHolder.textView.setGravity(Gravity.LEFT);

        // Returns the new TextView when one was created here, otherwise the holder's existing
        // contentView.
        return contentView;
    }

    @Override
    public PMViewHolder createViewHolder()
    {
        return new TextViewHolder();
    }

    public void setMessageText(TextView messageText, String text)
    {
        // Clears the view before appending, so null or empty text leaves it blank rather than
        // showing old content.
        messageText.setText("");
        if (!TextUtils.isEmpty(text))
        {
            HummerMessage hm = HummerMessage.parse(text);
            hm.setStyle(new HummerStyle());
            for (HummerElement elt : hm.getElements())
            {
                // Text elements are appended as plain strings; elements that are neither text nor
                // system faces add nothing.
                if (elt instanceof TextElement)
                {
                    String meString = ((TextElement) elt).toString();
                    messageText.append(meString);
                }
                else if (elt instanceof SysFaceElement)
                {
                    SysFaceElement sysFace = (SysFaceElement) elt;
                    // A resource id of -1 means no image is found, and the face's string is then
                    // appended as plain text.
                    int resid = SystemFaces.getFaceResId(sysFace.getFaceIndex());
                    String faceStr = sysFace.toString();
                    SpannableString spannableString = new SpannableString(faceStr);
                    if (resid != -1)
                    {
                        Drawable drawable = messageText.getContext().getResources().getDrawable(resid);
                        if (drawable != null)
                        {
                            // The drawable needs explicit bounds for ImageSpan to size it; here it
                            // is a 25dp square.
                            int size = com.tencent.misc.utils.DeviceManager.dip2px(messageText.getContext(), 25.0f);
                            drawable.setBounds(0, 0, size, size);
                            // The span covers the whole face string, so the image replaces those
                            // characters, with its bottom aligned to the line's bottom.
                            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, faceStr.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    messageText.append(spannableString);
                }
            }
        }
    }
}
