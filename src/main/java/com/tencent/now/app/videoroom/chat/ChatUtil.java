/*
 * Collects chat helpers for a video room. canSendMessage checks a fixed sequence of room rules for
 * the current user and shows a toast for the first rule that fails; getFontSize picks one of four
 * font sizes from the screen width; isSpecialCode matches a fixed set of four codes.
 */
package com.tencent.now.app.videoroom.chat;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.module.room.Room;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.hummer.HummerElement;
import com.tencent.now.framework.hummer.HummerMessage;
import com.tencent.now.framework.hummer.TextElement;

public class ChatUtil
{
  public static boolean canSendMessage(RoomContext paramRoomContext, String paramString)
  {
    // The checks run in a fixed order, and only the first failing rule shows its toast. A null
    // room returns false, and privilege 6 or higher returns true before any ban, delay, length,
    // interval or link check.
    boolean bool = false;
    Room localRoom = paramRoomContext.getRoom();
    if (localRoom == null)
    {
      UIUtil.showToast("已退出聊天室", true);
    }
    else if (localRoom.roomUser.getUserPrivilege() >= 6)
    {
      bool = true;
    }
    else if (localRoom.roomState.selfForbidden)
    {
      LogUtil.d("ChatUtil", "the manager forbid you words!");
      UIUtil.showToast("您已经被禁止在该聊天室进行文字聊天", true);
    }
    else if (localRoom.roomState.textBan)
    {
      LogUtil.d("ChatUtil", "the room forbid words");
      UIUtil.showToast("该聊天室已经禁止所有人文字聊天", true);
    }
    else if ((localRoom.roomUser.getUserPrivilege() == 0) && (localRoom.roomState.speakDelayTime > 0) && ((System.currentTimeMillis() - localRoom.roomState.enterTime) / 1000L <= localRoom.roomState.speakDelayTime))
    {
      // Elapsed time is truncated to whole seconds: with speakDelayTime 10, a user with privilege
      // 0 who entered 10.9 s ago gets 10900 / 1000 = 10 <= 10 and is still blocked, while at 11.0
      // s the result is 11 > 10 and the check passes.
      LogUtil.d("ChatUtil", "the room forbid tourist words in " + localRoom.roomState.speakDelayTime + " seconds");
      UIUtil.showToast(String.format("聊天室限制游客进入后%d秒才可以发言", Integer.valueOf(localRoom.roomState.speakDelayTime)), true);
    }
    else if ((localRoom.roomUser.getUserPrivilege() == 0) && (localRoom.roomState.touristTextBan))
    {
      LogUtil.d("ChatUtil", "the room forbid tourist words");
      UIUtil.showToast("该聊天室禁止游客文字聊天 ", true);
    }
    else
    {
      // A textLenLimit of 0 or less skips the length check entirely.
      if (localRoom.roomState.textLenLimit > 0)
      {
        // text counts per character, every other countable element as one
        int i = 0;
        for (HummerElement localHummerElement : HummerMessage.parse(paramString).getElements())
        {
          if (localHummerElement.getType() == 1) {
            i = ((TextElement)localHummerElement).getWord().length() + i;
          } else if (localHummerElement.getType() == 2) {
            i += 1;
          }
        }
        // Only a count strictly above the limit is rejected: with a limit of 5, the text "hello"
        // counts 5 and passes, while "hello" plus one type 2 element counts 6 and is refused.
        if (i > localRoom.roomState.textLenLimit)
        {
          LogUtil.d("ChatUtil", "the room text length limit to " + localRoom.roomState.textLenLimit);
          UIUtil.showToast(String.format("该聊天室限制文字聊天内容长度不超过 %d个字符", Integer.valueOf(localRoom.roomState.textLenLimit)), true);
          // bool is still false here, so the message is refused.
          return bool;
        }
      }
      // A lastChatTime of 0 skips this check, as does an interval of 0 or less. With an interval
      // of 3 and a last chat 3.5 s ago, 3500 / 1000 = 3 <= 3 blocks the message. This method reads
      // lastChatTime but does not update it.
      if ((localRoom.roomState.lastChatTime > 0L) && (localRoom.roomState.interval > 0) && ((System.currentTimeMillis() - localRoom.roomState.lastChatTime) / 1000L <= localRoom.roomState.interval))
      {
        LogUtil.d("ChatUtil", "the room text limit frequency to " + localRoom.roomState.interval);
        UIUtil.showToast(String.format("该聊天室限制文字聊天间隔为%d秒", Integer.valueOf(localRoom.roomState.interval)), true);
      }
      else if ((localRoom.roomUser.getUserPrivilege() == 0) && (localRoom.roomState.guestLinkForbidden) && ((paramString.contains("http")) || (paramString.contains("www"))))
      {
        // The test looks for the substrings "http" or "www" anywhere in the raw text, and
        // String.contains is case-sensitive, so "WWW" is not matched.
        UIUtil.showToast("该聊天室禁止游客发送链接", true);
      }
      else
      {
        bool = true;
      }
    }
    return bool;
  }
  
  // font size tier chosen by screen width
  @SuppressLint({"NewApi"})
  public static int getFontSize(Context paramContext)
  {
    // A null context keeps 13. Widths from DeviceManager.getScreenWidth in (720, 1080] also keep
    // 13, widths in (480, 720] give 8, widths up to 480 give 6, and widths above 1080 give 15. For
    // example, 1080 gives 13, 720 gives 8 and 1440 gives 15.
    int i = 13;
    if (paramContext != null)
    {
      int j = DeviceManager.getScreenWidth(paramContext);
      if ((j <= 720) || (j > 1080)) {
        i = ((j > 480) && (j <= 720)) ? 8 : (j <= 480 ? 6 : 15);
      }
    }
    return i;
  }
  
  public static boolean isSpecialCode(int paramInt)
  {
    // Only the four listed values return true; any other code, including 0, returns false.
    return (paramInt == 16274) || (paramInt == 16273) || (paramInt == 67125138) || (paramInt == 67125137);
  }
}
