/*
 * Turns a paid-gift chat message into one styled row of the public screen, reusing a recycled row
 * only when its type tag matches. bindView writes the sender prefix into the TextView, then
 * appends a gift phrase and tracks an icon slot in it by index. It adds name spans, lets
 * applyGiftEffects insert medal or room icons, then shifts the slot by however much the text grew.
 * setGiftImageSpan places the gift picture either at once or from a later image-loader callback,
 * and the view's plain tag decides whether that late text is still shown. Finished text is cached
 * per item and reused while newItem stays false.
 */
package com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.base.Global;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.module.liveroom.ui.CenterIconImageSpan;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ImageUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.miniusercrad.CommonMiniUserDialogHandle;
import com.tencent.now.app.videoroom.LinkMicGiftConfigs;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.PublicScreenItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.utils.ChatLinkMovementMethod;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.utils.GiftItemHelper;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 礼物消息类型
 */
public class PayGiftMessageItem extends PublicScreenItem
{

    /**
     * Finished text from the last full build, reused by bindView while newItem is false. It is
     * null whenever the gift image was not applied during that build, which forces the next bind
     * to rebuild.
     */
    private SpannableString cachedText;

    public PayGiftMessageItem(RoomContext roomContext)
    {
        // Passes 6 as this item's type, the value compared with the tag_item_type tag of recycled
        // rows.
        super(6, roomContext);
    }

    public ChatMessage message;

    public void setMessage(ChatMessage message)
    {
        this.message = message;
    }

    /**
     * Two distinct items are equal only when both hold a non-null message and those messages are
     * equal; an item with no message equals nothing but itself.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o != null)
        {
            if (this == o)
            {
                return true;
            } else if (o instanceof PayGiftMessageItem)
            {
                PayGiftMessageItem otherItem = (PayGiftMessageItem) o;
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
        View chatItem = null;
        // Other item types inflate other layouts, so a recycled row is taken only when its
        // tag_item_type tag matches; only then will findViewById below find the sender TextView.
        if (convertView != null)
        {
            Integer typeTag = (Integer) convertView.getTag(R.id.tag_item_type);
            if (typeTag != null && typeTag == this.type)
            {
                chatItem = convertView;
            }
        }
        if (chatItem == null)
        {
            LogUtil.e("PayGiftMessageItem", "convertView = null, need get new");
            chatItem = createItemView(context);
        }
        if (message == null)
        {
            LogUtil.e("PayGiftMessageItem", "message is null");
        } else
        {
            // medalLevel comes from getTopBankRankIcon for the sender. A value different from
            // lastIndex forces a rebuild. In room type 10001 newItem is always false here, so any
            // cached text keeps being used.
            int medalLevel = chatItemHelper.getTopBankRankIcon(message
                    .getSender().uin);
            if (roomContext.roomType != 10001 && medalLevel != lastIndex
                    )
            {
                newItem = true;
                lastIndex = medalLevel;
            } else
            {
                newItem = false;
            }
            // Sender name with a line break inserted at the getFlags index; it is trimmed just
            // below, and a null name becomes an empty string.
            String sourceStr = getSenderText();
            TextView chatMsg = chatItem.findViewById(R.id.sender);
            // Clearing the plain tag first means an image callback still pending from an earlier
            // bind of this row no longer matches, and so leaves the row alone.
            chatMsg.setTag(null);
            sourceStr = sourceStr != null ? sourceStr.trim() : "";
            GiftInfo giftInfo = message.getGift();
            if (giftInfo == null)
            {
                LogUtil.e("PayGiftMessageItem", "message!=null, gift info is null");
                // Without gift info the row shows only the sender and a fixed phrase, with no
                // spans and no icon.
                StringBuffer errGift = new StringBuffer(sourceStr).append("：送出 ").append("礼物 ");
                chatMsg.setText(errGift);
            } else
            {
                // startIndex is the icon's offset inside the gift phrase, and endIndexSuffix is
                // how many characters the icon covers. When no slot is reserved, -10000 keeps
                // giftEnd negative, so setGiftImageSpan falls back to the last character.
                int startIndex = -10000;
                int endIndexSuffix = 0;
                boolean isPayShow = false;
                int giftEnd;
                // Highlight colour 0 is fully transparent, so pressing the clickable name shows no
                // highlight; the movement method is what delivers taps to that span.
                chatMsg.setHighlightColor(0);
                chatMsg.setMovementMethod(ChatLinkMovementMethod.getInstance());
                if (!newItem && cachedText != null)
                {
                    chatMsg.setText(cachedText);
                } else
                {
                    // The prefix is written into the view first because its length, read back
                    // through chatMsg.getText(), is where the gift phrase starts in the combined
                    // text.
                    chatMsg.setText(new StringBuilder(
                            buildIndent(message.getSender(), medalLevel)).append(" " + sourceStr + " "));
                    StringBuilder sb;
                    // When isSenderSelf holds, no receiver name from getExtra is used: gift type
                    // 106 gets "支持", sub-type 2 gets "拆出", and anything else gets "送了".
                    if (isSenderSelf())
                    {
                        if (message.getGift().giftType == 106)
                        {
                            // Example: gift name "A" and level 3 give " 支持 A X3 " (9 characters)
                            // and startIndex 8, the trailing space the icon will cover.
                            sb = new StringBuilder(" 支持 " + giftInfo.giftName);
                            if (!TextUtils.isEmpty(giftInfo.giftName))
                            {
                                int level = message.getLevel();
                                // Only here is the count suffix dropped for a level of 1 or less;
                                // the other branches always append it.
                                if (level > 1)
                                {
                                    sb.append(" X").append(level);
                                }
                                sb.append(" ");
                                startIndex = sb.length() - 1;
                                endIndexSuffix = 1;
                            } else
                            {
                                sb.append("礼物");
                                endIndexSuffix = 1;
                            }
                        } else if (message.getGift().giftSubType == 2)
                        {
                            //抽奖类型礼物
                            sb = new StringBuilder(" 拆出 ");
                            if (!TextUtils.isEmpty(giftInfo.giftName))
                            {
                                // Example: level 2 gives " 拆出 x2个[礼物]" with startIndex on the '['
                                // and endIndexSuffix 4. The icon covers the whole placeholder, and
                                // "送给主播" follows it.
                                sb.append("x").append(message.getLevel()).append("个");
                                String placeholder = "[礼物]";
                                sb.append(placeholder);
                                giftEnd = placeholder.length();
                                startIndex = sb.length() - giftEnd;
                                endIndexSuffix = giftEnd;
                            } else
                            {
                                sb.append("礼物");
                                endIndexSuffix = 1;
                            }
                            sb.append("送给主播");
                        } else
                        {
                            sb = new StringBuilder("  送了 ");
                            if (!TextUtils.isEmpty(giftInfo.giftName))
                            {
                                // Example: level 3 gives "  送了  x3个 " (10 characters) and
                                // startIndex 9, the trailing space the icon will cover.
                                sb.append(" x").append(message.getLevel()).append("个");
                                sb.append(" ");
                                startIndex = sb.length() - 1;
                                endIndexSuffix = 1;
                            } else
                            {
                                sb.append("礼物");
                                endIndexSuffix = 1;
                            }
                        }
                    } else
                    {
                        // isPayShow marks text that names a receiver; the receiver's position is
                        // later handed to applyGiftEffects for room type 3001.
                        isPayShow = true;
                        if (message.getGift().giftSubType == 2)
                        {
                            //抽奖类型礼物
                            sb = new StringBuilder("拆出 ");
                            if (!TextUtils.isEmpty(giftInfo.giftName))
                            {
                                sb.append(" x").append(message.getLevel()).append("个")
                                        .append(" ");
                                startIndex = sb.length() - 1;
                            } else
                            {
                                sb.append("礼物");
                            }
                            // The receiver name comes after the icon slot, so the icon sits
                            // between the count and "送给"; with an empty gift name no slot is
                            // reserved.
                            sb.append(" 送给 ").append(message.getExtra());
                            endIndexSuffix = 1;
                        } else
                        {
                            sb = new StringBuilder("给 ");
                            if (roomContext.roomType == 3001)
                            {
                                sb.append("  ").append(message.getExtra());
                            } else
                            {
                                sb.append(message.getExtra());
                            }
                            sb.append("  送了");
                            if (!TextUtils.isEmpty(giftInfo.giftName))
                            {
                                sb.append(" x").append(message.getLevel()).append("个");
                                sb.append(" ");
                                startIndex = sb.length() - 1;
                            } else
                            {
                                sb.append("礼物");
                            }
                            // The link-mic config for this gift id can add a like or dislike
                            // total, and like wins when both counts are set. Example: level 5 with
                            // likeCount 2 appends "，赞了10下". Both are appended after the icon slot,
                            // so startIndex is unaffected.
                            LinkMicGiftConfigs.LinkMicGiftConfig giftConfig = AppRuntime.getComponent(
                                    LinkMicGiftConfigs.class).getLinkMicGiftConfig(giftInfo.giftId);
                            if (giftConfig != null && giftConfig.likeCount > 0)
                            {
                                sb.append("，赞了")
                                        .append(message.getLevel() * giftConfig.likeCount)
                                        .append("下");
                            } else if (giftConfig != null && giftConfig.dislikeCount > 0)
                            {
                                sb.append("，踩了")
                                        .append(message.getLevel() * giftConfig.dislikeCount)
                                        .append("下");
                            }
                            endIndexSuffix = 1;
                        }
                    }
                    // The combined string is read from the view, so the prefix set above must
                    // still be its text here; the offsets below also measure the prefix through
                    // chatMsg.getText().
                    String infos = chatMsg.getText() + sb.toString();
                    // First occurrence of the getExtra value anywhere in the combined string when
                    // a receiver is named, otherwise -1.
                    int payShowIndex = isPayShow ? infos.indexOf(message.getExtra()) : -1;
                    SpannableString spannableString = new SpannableString(infos);
                    // Converts startIndex from an offset in the phrase to one in the whole string.
                    // Example: a 6-character prefix and startIndex 9 give 15.
                    giftEnd = startIndex + chatMsg.getText().length(); //代表图片插入位置
                    applyNameSpans(chatMsg, infos, spannableString);
                    SpannableString newSp = applyGiftEffects(message, spannableString, medalLevel, isPayShow, payShowIndex);
                    // applyGiftEffects may return a longer string with icons inserted. Adding the
                    // length difference keeps giftEnd on the same character when the insertions
                    // come before it. Example: 2 inserted characters move 15 to 17.
                    giftEnd = giftEnd + newSp.length() - spannableString.length(); //代表图片插入位置
                    // The result tag is cleared before the icon is applied, so the read-back below
                    // sees only a value written during this bind. The plain tag then marks newSp
                    // as the text this row now shows.
                    chatMsg.setTag(R.id.message_item_tag, null);
                    chatMsg.setTag(newSp);
                    // A weak reference keeps a pending image callback from holding the row's view.
                    WeakReference<TextView> giftMsgRef = new WeakReference<>(chatMsg);
                    if (!TextUtils.isEmpty(giftInfo.giftName))
                    {
                        //收到有礼物icon的情兄下请求网络获取
                        loadGiftImage(giftMsgRef, giftEnd, endIndexSuffix, giftInfo, newSp);
                    } else
                    {
                        // Without a gift name the default drawable is applied immediately, so the
                        // text is finished and cached during this call.
                        Bitmap defaultBitmap = BitmapFactory.decodeResource(AppRuntime.getContext()
                                .getResources(), R.drawable.gift_default);
                        setGiftImageSpan(giftMsgRef, giftEnd, endIndexSuffix, newSp, defaultBitmap);
                    }
                    // Non-null only when setGiftImageSpan already ran during this call. For a
                    // network image not yet delivered it is null, and the next bind rebuilds.
                    cachedText = (SpannableString) chatMsg.getTag(R.id.message_item_tag);
                    //清除复用携带的text
                    chatMsg.setTag(R.id.message_item_tag, null);
                }
            }
        }
        return chatItem;
    }

    /**
     * True when getTimestamp equals the anchor uid outside room types 6001 and 10001, or when it
     * is 0. In every case the room type must also be neither 2001 nor 3001.
     */
    private boolean isSenderSelf()
    {
        return ((message.getTimestamp()
                == roomContext.getAnchorUid() && roomContext.roomType != 6001 && roomContext.roomType
                != 10001) || message.getTimestamp()
                == 0) && roomContext.roomType != 2001
                && roomContext.roomType != 3001;
    }

    /**
     * Splits the sender name with a line break after the first getFlags characters when the name
     * is longer than that. Example: "abcdefg" with flags 4 gives "abcd\nefg". A name no longer
     * than flags, or a null name, comes back unchanged. With flags 0 the result starts with the
     * break, which the trim in bindView drops.
     */
    @Nullable
    private String getSenderText()
    {
        String rawSource = message.getSender().getName();
        int flags = message.getFlags();
        if (rawSource != null && rawSource.length() > flags)
        {
            rawSource = rawSource.substring(0, flags) + "\n" + rawSource.subSequence(flags, rawSource.length());
        }
        return rawSource;
    }

    /**
     * Inflates the gift row, gives it wrap-content list params and tags it with this item's type
     * so later binds recognise it for reuse.
     */
    @NotNull
    private View createItemView(Context context)
    {
        View giftItem;
        giftItem = View.inflate(context, R.layout.chat_msg_paygift_item, null);
        giftItem.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        giftItem.setTag(R.id.tag_item_type, getType());
        return giftItem;
    }

    /**
     * Created during construction, after the superclass constructor has run, from the inherited
     * roomContext.
     */
    private GiftItemHelper giftHelper = new GiftItemHelper(roomContext);

    /**
     * 设置点击事件
     */
    private void applyNameSpans(TextView chatMsg, String rawMsg, SpannableString ab)
    {
        // Colours the gift phrase from the end of the prefix to the end of the string, and makes
        // the prefix clickable. Both ranges come from chatMsg.getText(), so the view must still
        // show only the prefix when this runs.
        ForegroundColorSpan cfs = new ForegroundColorSpan(0xCCFFF198);
        ab.setSpan(cfs, chatMsg.getText().length(), rawMsg.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ab.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(@NonNull View view)
            {
                // Besides the orientation check, the mini card opens only for a non-zero uin,
                // inside a FragmentActivity, and when no fragment tagged "mini_user_info_dialog"
                // exists, so repeated taps do not stack cards.
                Activity activity = AppRuntime
                        .getActivityMgr().getTopVisibleActivity();

                if (activity != null && activity.getRequestedOrientation()
                        == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                { //横屏模式
                    //横屏不允许利用卡片
                    return;
                }
                if (message.getSender().getUin() != 0L)
                {
                    if (activity instanceof FragmentActivity)
                    {
                        FragmentActivity fa = (FragmentActivity) activity;
                        FragmentManager fm = fa.getSupportFragmentManager();
                        if (fm.findFragmentByTag("mini_user_info_dialog") == null)
                        {
                            CommonMiniUserDialogHandle.showMiniCard(message.getSender().getUin(),
                                    message.getSender().getRoomLevel(), roomContext);
                        }
                    }
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds)
            {
                // Keeps the clickable name from being underlined.
                ds.setUnderlineText(false);
            }
        }, 0, chatMsg.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * Used for room type 10001. It dispatches an extension event carrying the user's uin and the
     * room type, and a handler may write an imageResId back into the same data. With an id, a 19dp
     * icon covers the first character and medal spans start at offset 1; without one they start at
     * 0. Returns null when text or roomContext is null.
     */
    private SpannableString applyExtension(SpannableString text, User user)
    {
        SpannableString newSpan;
        if (text != null && roomContext != null)
        {
            ExtensionData data = new ExtensionData();
            data.put("uin", user.getUin());
            data.put("roomType", roomContext.roomType);

            ExtensionCenter.dispatch(Global.getContext().getString(
                    R.string.chat_item_extension), data);
            int resId = data.getInt("imageResId", 0);
            if (resId == 0)
            {
                newSpan = giftHelper.addMedalSpans(text,
                        user, 0);
            } else
            {
                Drawable iconDrawalbe = AppRuntime.getContext().getResources()
                        .getDrawable(resId);
                iconDrawalbe.setBounds(0, 0, DeviceManager.dip2px(19),
                        DeviceManager.dip2px(19));
                text.setSpan(new CenterIconImageSpan(
                                iconDrawalbe),
                        0,
                        1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                newSpan = giftHelper.addMedalSpans(
                        text, user, 1);
            }
        } else
        {
            newSpan = null;
        }
        return newSpan;
    }

    /**
     * 调用网络读取礼物图片
     */
    private void loadGiftImage(final WeakReference<TextView> giftMsgRef, final int replaceStart, final int replaceLen,
                               GiftInfo giftInfo, final SpannableString newSp)
    {
        // The small icon is the default. In room 10001, gift types 109 and 110 prefer the special
        // icon, then the big icon, and keep the small one only if both are empty.
        String logoUrl = UrlConfig.getGiftLogoUrl(giftInfo.smallIcon, giftInfo.timestamp);
        //连麦礼物特殊处理
        if (roomContext.roomType == 10001
                && (giftInfo.giftType == 110 || giftInfo.giftType == 109))
        {
            if (!TextUtils.isEmpty(giftInfo.specialIcon))
            {
                logoUrl = UrlConfig.getGiftLogoUrl(giftInfo.specialIcon, giftInfo.timestamp);
            } else if (!TextUtils.isEmpty(giftInfo.bigIcon))
            {
                logoUrl = UrlConfig.getGiftLogoUrl(giftInfo.bigIcon, giftInfo.timestamp);
            }
        }

        // Every outcome except the start event ends in setGiftImageSpan, using the default
        // drawable on failure or cancellation.
        ImageLoader.getInstance().loadImage(logoUrl,
                ImageUtil.getDisplayImageOptions(R.drawable.gift_default),
                new ImageLoadingListener()
                {
                    @Override
                    public void onLoadingStarted(String s, View view)
                    {
                        //不做处理
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason)
                    {
                        Bitmap errBitmap = BitmapFactory.decodeResource(
                                AppRuntime.getContext().getResources(), R.drawable.gift_default);
                        setGiftImageSpan(giftMsgRef, replaceStart, replaceLen, newSp, errBitmap);
                        LogUtil.i("loadGiftLogo", "onLoadingFailed:%s", s);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap)
                    {
                        setGiftImageSpan(giftMsgRef, replaceStart, replaceLen, newSp, bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view)
                    {
                        Bitmap errBitmap = BitmapFactory.decodeResource(
                                AppRuntime.getContext().getResources(), R.drawable.gift_default);
                        setGiftImageSpan(giftMsgRef, replaceStart, replaceLen, newSp, errBitmap);
                        LogUtil.i("loadGiftLogo", "onLoadingCancelled");
                    }
                });
    }

    /**
     * 设置礼物icon
     */
    private void setGiftImageSpan(WeakReference<TextView> giftMsgRef, int replace,
                                  int len, SpannableString newSp, Bitmap loRes)
    {
        // Scales the bitmap to a 20dp height, keeping its aspect ratio and rounding the width.
        // Example: a 40x20 bitmap with 20dp at 60px gives ratio 2 and bounds of 120x60.
        Drawable drawable = new BitmapDrawable(loRes);
        int size = DeviceManager.dip2px(20);
        float ratio = 1.0F * loRes.getWidth() / loRes.getHeight();
        drawable.setBounds(0, 0, (int) (ratio * size + 0.5f), size);
        CenterIconImageSpan span = new CenterIconImageSpan(drawable);
        // An offset outside the text, such as the negative giftEnd left when no slot was reserved,
        // puts the icon over the last character instead.
        if (replace >= 0 && replace < newSp.length())
        {
            newSp.setSpan(span, replace, replace + len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else
        {
            newSp.setSpan(span, newSp.length() - 1, newSp.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The finished text goes into the tag so bindView can cache it. Tag and text are set only
        // while the view is still reachable and still bound to this text.
        if (giftMsgRef.get() != null && giftMsgRef.get().getTag() == newSp)
        {
            giftMsgRef.get().setTag(R.id.message_item_tag, newSp);
            giftMsgRef.get().setText(newSp);
        }
    }

    /**
     * 添加发送者前置图标
     */
    private SpannableString applyGiftEffects(ChatMessage msg, SpannableString ab, int level,
                                             boolean isPayShow, int medalIdx)
    {
        // Returns ab unchanged in lite mode or without a sender. Room 10001 goes through
        // applyExtension; other rooms get front icons only when needsFrontIcon agrees. The last
        // argument is the receiver-name index from bindView, used only by addRoomIndexSpans in
        // room 3001.
        if (msg != null)
        {
            RoomUser sender = msg.getSender();
            if (sender != null && ab != null && !AppConfig.isLiteMode())
            {
                if (roomContext.roomType == 10001)
                {
                    ab = applyExtension(ab, sender);
                } else if (needsFrontIcon(sender, level)) //加前置图标
                {
                    // A new item stores the passed level in lastIndex; otherwise the stored level
                    // replaces it. A positive level then selects the medal-with-icon spans and
                    // zero the plain medal spans.
                    if (newItem)
                    {
                        lastIndex = level;
                    } else
                    {
                        level = lastIndex;
                    }
                    if (roomContext.roomType == 3001)
                    {
                        ab = giftHelper.addRoomIndexSpans(ab,
                                msg, 0, isPayShow, medalIdx);
                    } else
                    {
                        if (level > 0)
                        {
                            ab = giftHelper.addMedalWithIcon(ab,
                                    sender, 0, lastIndex);
                        } else
                        {
                            ab = giftHelper.addMedalSpans(ab,
                                    sender, 0);
                        }
                    }
                }
            }
        }
        return ab;
    }
}
