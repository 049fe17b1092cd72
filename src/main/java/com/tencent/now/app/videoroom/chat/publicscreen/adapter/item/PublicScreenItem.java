/*
 * Abstract base for the rows of the public chat list: each subclass draws one message in bindView,
 * and getView wraps that call and clears newItem after the first bind so later rebinds of the same
 * item can be told apart. Subclasses build a name prefix with buildIndent and decide through
 * needsFrontIcon whether a front icon is needed. They then hand the TextView to addFrontIcon,
 * which picks a ChatItemHelper method by room type and rank index. lastIndex is the state these
 * calls share, because it pins the rank index captured on the first bind. NoLineClickSpan makes a
 * sender name open the mini user card.
 */
package com.tencent.now.app.videoroom.chat.publicscreen.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.module.room.PrivilegeEvent;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.app.userinfomation.miniusercrad.CommonMiniUserDialogHandle;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.chat.ChatUtil;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.utils.ChatItemHelper;
import com.tencent.now.app.videoroom.logic.RoomContext;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * chat item,
 * base for all item
 */

public abstract class PublicScreenItem
{
    //ITEM
    @Retention(RetentionPolicy.SOURCE)
    public @interface Types
    {
    }

    //FLAG
    public enum Flag
    {
        unknow_flag,

        privilege_message_normal_flag,

        privilege_message_checked_flag,
    }

    private Flag flag = Flag.unknow_flag;

    protected int type;

    /**
     * True from construction until the first getView returns; addFrontIcon reads it to tell a
     * first bind from a rebind, and subclasses may reassign it before calling addFrontIcon.
     */
    protected boolean newItem;

    public RoomContext roomContext;

    protected ChatItemHelper chatItemHelper;

    protected int lastIndex = 0;   // 上一次消息 index, 用来显示勋章和头衔用

    public PublicScreenItem(int type, RoomContext roomContext)
    {
        this.type = type;
        this.roomContext = roomContext;
        chatItemHelper = new ChatItemHelper(roomContext);
        newItem = true;
    }

    public int getType()
    {
        return this.type;
    }

    public void setFlag(Flag flag)
    {
        this.flag = flag;
    }

    public Flag getFlag()
    {
        return flag;
    }

    /**
     * Base behaviour marks the item as checked and reports no privilege event by returning null.
     */
    public PrivilegeEvent checkPrivilege()
    {
        setFlag(Flag.privilege_message_checked_flag);
        return null;
    }

    /**
     * newItem is cleared only after bindView returns, so the bind that first shows the item still
     * sees it as new.
     */
    public View getView(Context context, View convertView, ViewGroup parent)
    {
        View view = bindView(context, convertView, parent);
        this.newItem = false;
        return view;
    }

    public abstract View bindView(Context context, View convertView, ViewGroup parent);

    /**
     * 构建消息之前的前缀符, 包括勋章和空格
     */
    protected final String buildIndent(RoomUser user, int index)
    {
        // Two spaces are reserved per medal, plus two more when the rank index is nonzero. For
        // example, two medals at index 3 give six spaces, no medals at index 2 give two, and no
        // medals at index 0 give none. In room type 8001 a user with medals gets an empty prefix
        // because the builder is returned untouched.
        String indent = "";
        if (user == null)
        {
            indent = "";
        }
        else if (user.getMedalInfo() != null && user.getMedalInfo().medalItems != null && user.getMedalInfo().medalItems.size() > 0)
        {
            StringBuilder sb = new StringBuilder();
            if (roomContext.roomType == 8001)
            {
                indent = sb.toString();
            }
            else
            {
                for (MedalItem medalItem : user.getMedalInfo().medalItems)
                {
                    sb.append("  ");
                }
                if (index != 0)
                {
                    sb.append("  ");
                }
                indent = sb.toString();
            }
        }
        else if (index == 0)
        {
            indent = "";
        }
        else
        {
            indent = "  ";
        }

        return indent;
    }

    // 判断是否需要前缀, 包括勋章和空格
    protected final boolean needsFrontIcon(RoomUser user, int index)
    {
        // A null user never needs one, and room type 8001 never does. Otherwise room type 3001, a
        // nonzero index or at least one medal each suffices, so a user with no medals at index 0
        // in any other room type gets false.
        boolean result = false;
        if (user != null)
        {
            if (roomContext.roomType == 8001)
            {
                result = false;
            }
            else if (roomContext.roomType == 3001 || index != 0 ||
                    (user.getMedalInfo() != null) && (user.getMedalInfo().medalItems != null) && user.getMedalInfo().medalItems.size() > 0)
            {
                result = true;
            }
        }
        return result;
    }

    protected final void addFrontIconSimple(RoomUser user, TextView nameText, SpannableString spannableString, int index)
    {
        addFrontIcon(user, nameText, spannableString, index, false);
    }

    protected void addFrontIcon(RoomUser user, TextView nameText,
                                SpannableString spannableString, int index, boolean showCrown)
    {
        // Returns silently when any of the three arguments is null, leaving the TextView as the
        // caller set it.
        if (nameText == null || user == null || spannableString == null)
        {
            return;
        }
        if (!needsFrontIcon(user, index))
        {
            LogUtil.i("chatItem", "addFrontIcon: not need front icon");
            chatItemHelper.setTopBankChatText(nameText, user, 0);
        }
        else
        {
            // On the first bind the caller's index is remembered; on rebinds the remembered value
            // replaces it. A row therefore keeps the rank it was first drawn with even if the
            // caller later computes a different one.
            if (newItem)
            {
                lastIndex = index;
            }
            else
            {
                index = lastIndex;
            }
            // Room type 3001 takes the game-room path whatever the index. Otherwise a positive
            // index selects the top-user path, and zero or a negative index selects the non-top
            // path.
            if (roomContext.roomType == 3001)
            {
                chatItemHelper.setGameRoomUserChatText(nameText, user, 0, showCrown);
            }
            else if (index > 0)
            {
                chatItemHelper.setTopUserChatText(nameText, user, 0, lastIndex);
            }
            else
            {
                chatItemHelper.setNonTopUserChatText(nameText, user, 0);
            }
        }
    }


    /**
     * 消息及名字点击监听
     */
    public static class NoLineClickSpan extends ClickableSpan
    {
        String text;
        ChatMessage chatMessage;
        @Nullable
        RoomContext roomContext;

        public NoLineClickSpan(ChatMessage chatMessage, @Nullable RoomContext roomContext, String text)
        {
            this.text = text;
            this.chatMessage = chatMessage;
            this.roomContext = roomContext;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds)
        {
            // Paints the span in the paint's link color without an underline.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget)
        {
            // Taps do nothing when isBlocked reports true or the sender uin is 0.
            if (isBlocked() || chatMessage.getSender().getUin() == 0)
            {
                return;
            }
            Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
            // A FragmentActivity is required because the duplicate check below goes through its
            // support FragmentManager.
            if (!(activity instanceof FragmentActivity))
            {
                return;
            }
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard first; the focused view is checked because its window token
            // is what hideSoftInputFromWindow needs.
            if (imm != null && activity.getCurrentFocus() != null)
            {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }

            Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager()
                    .findFragmentByTag("mini_user_info_dialog");
            // The card is shown only when no fragment tagged mini_user_info_dialog is present, so
            // repeated taps don't stack cards.
            if (fragment == null)
            {
                CommonMiniUserDialogHandle.showMiniCard(chatMessage.getSender().getUin(),
                        chatMessage.getSender().getRoomLevel(),
                        roomContext);
            }

        }

        protected boolean isBlocked()
        {
            // Blocked in landscape, in room type 8001, or for message types that
            // ChatUtil.isSpecialCode accepts.
            return isLandscape() ||
                    (null != roomContext && roomContext.roomType == 8001)
                    || ChatUtil.isSpecialCode(chatMessage.getType());
        }

        protected boolean isLandscape()
        {
            // Any exception while reading the top activity's orientation counts as not landscape,
            // so clicks stay allowed. Only SCREEN_ORIENTATION_LANDSCAPE matches; other landscape
            // constants do not.
            try
            {
                return AppRuntime.getActivityMgr().getTopVisibleActivity() != null && AppRuntime
                        .getActivityMgr().getTopVisibleActivity().getRequestedOrientation() ==
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            catch (Exception e)
            {
                return false;
            }
        }
    }
}
