/*
 * Backs a list view of public-screen chat rows with an ArraySetList of PublicScreenItem objects,
 * each of which builds its own view. addMessages sends each non-null ChatMessage, by messageKind,
 * to an add method. That method wraps it in an item, drops it if items.contains finds a match, and
 * otherwise appends it. addMessage then trims the oldest row when over the limit and notifies the
 * view. Audio rows forward play and resend clicks, and the removal of trimmed audio rows, to the
 * VoiceQueueController listener. onAudioChatStateChange pushes play state back into matching rows.
 * A delayed refresh can be scheduled, and release cancels it.
 */
package com.tencent.now.app.videoroom.chat.publicscreen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.chat.ChatUtil;
import com.tencent.now.app.videoroom.chat.audiochat.PlayVoiceTaskEx;
import com.tencent.now.app.videoroom.chat.audiochat.VoiceItem;
import com.tencent.now.app.videoroom.chat.audiochat.VoiceQueueController;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.PublicScreenItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl.AudioMessageItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl.FlexibleChatItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl.FreeGiftMessageItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl.HintChatEffectItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl.InviteJoinFansGroupMessageItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl.JudgeMessageItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl.MessageItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl.PayGiftMessageItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl.SystemMessageItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl.UserEnterMessageItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl.UserFollowMessageItem;
import com.tencent.now.app.videoroom.logic.ArraySetList;
import com.tencent.now.app.videoroom.logic.RoomContext;

import java.util.Collection;

/**
 * Public-screen list. Each messageKind maps to one item class, and the list is trimmed to 100 rows
 * after each add.
 */
public class ChatAdapter extends BaseAdapter implements ThreadCenter.HandlerKeyable {

  /**
   * Insertion-ordered. De-duplication relies on items.contains and trimming on popHead, so repeats
   * are detected only as the item classes compare themselves.
   */
  private final ArraySetList<PublicScreenItem> items;
  private Context context;

  private VoiceQueueController.OnAudioChatListChange audioChatListener;
  public RoomContext roomContext;

  public ChatAdapter(Context context) {
    this.context = context;
    items = new ArraySetList<>();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int i) {
    return items.get(i);
  }

  @Override
  public long getItemId(int i) {
    // Position doubles as the id, so ids shift when the head row is trimmed.
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    // After release (context null), rows still render using the application context.
    return ((PublicScreenItem)getItem(i)).getView(context == null ? AppRuntime.getContext() : context,
        view, viewGroup);
  }

  @Override
  public int getViewTypeCount() {
    // getItemViewType returns each item's own getType, so every item type must fall in 0 to 11 to
    // satisfy BaseAdapter.
    return 12;
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position).getType();
  }

  public void setAudioChatListener(VoiceQueueController.OnAudioChatListChange listener) {
    this.audioChatListener = listener;
  }

  private Runnable refreshRunnable = new Runnable() {
    @Override
    public void run() {
      LogUtil.e("ChatAdapter", "notify  update view ");
      notifyDataSetChanged();
    }
  };

  public void scheduleRefresh() {
    // Any pending refresh is removed before a new one is posted 3000 ms ahead, so repeated calls
    // push the refresh back instead of queueing several.
    ThreadCenter.removeUITask(this, refreshRunnable);
    ThreadCenter.postDelayedUITask(refreshRunnable, 3000);
  }

  public void release() {
    ThreadCenter.removeUITask(this, refreshRunnable);
    // With context cleared, addMessage ignores every later message.
    this.context = null;
  }

  public void addMessages(Collection<ChatMessage> messages) {
    for (ChatMessage message : messages) {
      // Null entries are only logged. The collection itself must not be null.
      if (message == null) {
        LogUtil.d(MessageItem.class.getSimpleName(), "message = null");
      } else {
        addMessage(message);
      }
    }
  }

  private void addMessage(ChatMessage message) {
    if (context == null || message == null) {
      return;
    }
    // Kinds without a branch return before trimming and notify, so they change nothing. Kind 10 is
    // shown only when a room context exists and its roomType is not 9001.
    if (message.getMessageKind() == 1) {
      addTextMessage(message);
    } else if (message.getMessageKind() == 6) {
      addFreeGiftMessage(message);
    } else if (message.getMessageKind() == 7) {
      addPayGiftMessage(message);
    } else if (message.getMessageKind() == 3) {
      // 弹幕内容
      addFlexibleChatMessage(message);
    } else if (message.getMessageKind() == 8) {
      // 用户进房间
      addUserEnterMessage(message);
    } else if (message.getMessageKind() == 9 ||
        message.getMessageKind() == 13) {
      // 用户关注
      addFollowMessage(message);
    } else if (message.getMessageKind() == 5) {
      // 系统消息
      addSystemMessage(message);
    } else if (message.getMessageKind() == 10) {
      // 直播间氛围
      if (roomContext != null && roomContext.roomType != 9001) {
        addHintChatEffectMessage(message);
      }
    } else if (message.getMessageKind() == 11) {
      // 用户展示正在关注按钮
      addUserFollowMessage(message);
    } else if (message.getMessageKind() == 12) {
      addJudgeMessage(message);
    } else if (message.getMessageKind() == 4) {
      //语音消息
      addAudioMessage(message);
    } else if (message.getMessageKind() == 14) {
      // 引导加入粉丝团
      addInviteJoinFansGroupMessage(message);
    } else {
      return;
    }

    // One head row is popped per call: adding the 101st row drops the oldest, keeping 100. A
    // trimmed audio row is reported by its localPath. Notify runs for every handled kind, even
    // when a duplicate or merged message added nothing.
    if (items.size() > 100) {
      PublicScreenItem publicScreenItem = items.popHead();
      if (publicScreenItem instanceof AudioMessageItem && audioChatListener != null) {
        // 移除语音消息时，拿到localPath，告诉队列移除；
        VoiceItem voiceItem = ((AudioMessageItem)publicScreenItem).getVoiceItem();
        if (voiceItem != null) {
          audioChatListener.onItemRemoved(voiceItem.localPath);
        }
      }
    }

    notifyDataSetChanged();
  }

  private void addAudioMessage(ChatMessage message) {
    LogUtil.i("ChatAdapter", "into addAudioMsg, message is " + message);
    // Each add method re-checks its kind, so calling one with another kind adds nothing.
    if (message.getMessageKind() == 4) {
      AudioMessageItem audioMessageItem = new AudioMessageItem(roomContext);
      audioMessageItem.setMessage(message);
      // The candidate is filled with the message before the contains check. On a match it is
      // discarded, so a repeated message gets no second row or click listener.
      if (items.contains(audioMessageItem)) {
        return;
      } else {
        // Clicks read audioChatListener when they happen, so a listener set after the row was
        // added still receives them. With none set, clicks are dropped.
        audioMessageItem.clickListener = new AudioMessageItem.OnClickItemListener() {
          @Override
          public void onResend(VoiceItem voiceItem) {
            if (audioChatListener != null) {
              audioChatListener.onVoiceItemChanged(voiceItem);
            }
          }

          @Override
          public void onPlay(PlayVoiceTaskEx.PlayBean bean) {
            if (audioChatListener != null) {
              audioChatListener.onPlayBeanChanged(bean);
            }
          }
        };
        items.add(audioMessageItem);
      }
    }
  }

  private void addJudgeMessage(ChatMessage message) {
    if (message.getMessageKind() == 12) {
      JudgeMessageItem item = new JudgeMessageItem(roomContext);
      item.setMessage(message);
      if (items.contains(item)) {
        return;
      } else {
        items.add(item);
      }
    }
  }

  private void addUserFollowMessage(ChatMessage message) {
    if (message.getMessageKind() == 11) {
      UserFollowMessageItem item = new UserFollowMessageItem(roomContext);
      item.setMessage(message);
      if (items.contains(item)) {
        return;
      } else {
        items.add(item);
      }
    }
  }

  private void addInviteJoinFansGroupMessage(ChatMessage message) {
    if (message.getMessageKind() == 14) {
      InviteJoinFansGroupMessageItem item = new InviteJoinFansGroupMessageItem(roomContext);
      item.setMessage(message);
      if (items.contains(item)) {
        return;
      } else {
        items.add(item);
      }
    }
  }

  private void addHintChatEffectMessage(ChatMessage message) {
    if (message.getMessageKind() == 10) {
      HintChatEffectItem item = new HintChatEffectItem(roomContext);
      item.setMessage(message);
      if (items.contains(item)) {
        return;
      } else {
        items.add(item);
      }
    }
  }

  private void addTextMessage(ChatMessage message) {
    if (message.getMessageKind() == 1) { // 公聊消息
      // The shared ChatMessage is modified. Blank sender names become "-", and for special type
      // codes from uin 0 the name is then cleared, overriding that.
      if (StringUtil.isBlank(message.getSender().getName())) {
        message.getSender().setName("-");
      }
      if (ChatUtil.isSpecialCode(message.getType()) && message.getSender().getUin() == 0) {
        message.getSender().setName("");
      }
      MessageItem item = new MessageItem(roomContext);
      item.setMessage(message);
      if (items.contains(item)) {
        return;
      } else {
        items.add(item);
      }
    }
  }

  private void addFlexibleChatMessage(ChatMessage message) {
    if (message.getMessageKind() == 3) {
      FlexibleChatItem item = new FlexibleChatItem(roomContext);
      item.setMessage(message);
      if (items.contains(item)) {
        return;
      } else {
        items.add(item);
      }
    }
  }

  private void addFreeGiftMessage(ChatMessage message) {
    if (message.getMessageKind() == 6) {
      FreeGiftMessageItem item = new FreeGiftMessageItem(roomContext);
      item.setMessage(message);
      if (items.contains(item)) {
        return;
      } else {
        items.add(item);
      }
    }
  }

  private void addUserEnterMessage(ChatMessage message) {
    if (message.getMessageKind() == 8) {
      // A message whose sender name is empty is logged and dropped.
      if (TextUtils.isEmpty(message.getSender().getName())) {
        LogUtil.e("ChatAdapter", "addUserEnterMessage: name is null");
      } else {
        UserEnterMessageItem item = new UserEnterMessageItem(roomContext);
        item.setMessage(message);
        if (items.contains(item)) {
          return;
        } else {
          // Consecutive enter events share one row: if the last row is already an enter row, its
          // message is replaced instead of a row being added. For example, A entering and then B,
          // with nothing in between, leaves a single row showing B.
          if (items.size() > 0) {
            PublicScreenItem lastItem = items.get(items.size() - 1);
            if (lastItem instanceof UserEnterMessageItem) {
              UserEnterMessageItem lastEnterMsgItem = (UserEnterMessageItem)lastItem;
              lastEnterMsgItem.setMessage(message);
            } else {
              items.add(item);
            }
          } else {
            items.add(item);
          }
        }
      }
    }
  }

  private void addSystemMessage(ChatMessage message) {
    if (message.getMessageKind() == 5) {
      SystemMessageItem item = new SystemMessageItem(roomContext);
      item.setMessage(message);

      if (items.contains(item)) {
        return;
      } else {
        items.add(item);
      }
    }
  }

  private void addPayGiftMessage(ChatMessage message) {
    if (message.getMessageKind() == 7) {
      PayGiftMessageItem item = new PayGiftMessageItem(roomContext);
      item.setMessage(message);
      if (items.contains(item)) {
        return;
      } else {
        items.add(item);
      }
    }
  }

  private void addFollowMessage(ChatMessage message) {
    if (message.getMessageKind() == 9
        || message.getMessageKind() == 13) {
      UserFollowMessageItem item = new UserFollowMessageItem(roomContext);
      // Kind 13 is rewritten to 9 on the message itself, with the follow icon shown, before the
      // item is filled. Kinds 9, 11 and 13 all use UserFollowMessageItem.
      if (message.getMessageKind() == 13) {
        message.setMessageKind(9);
        item.setShowFollowIcon(true);
      }

      item.setMessage(message);
      if (items.contains(item)) {
        return;
      } else {
        items.add(item);
      }
    }
  }

  /**
   * 更新语音消息的播放状态
   */
  public void onAudioChatStateChange(String localPath, int state) {
    LogUtil.i("ChatAdapter", "onAudioChatStateChange, url is " + localPath);
    boolean findItem = false;
    // Every audio row with this localPath is updated, not only the first, and rows without a
    // VoiceItem are skipped. The view is notified only if at least one row matched.
    for (PublicScreenItem item : items) {
      if (item instanceof AudioMessageItem) {
        AudioMessageItem audioMessageItem = (AudioMessageItem)item;
        if (audioMessageItem.getVoiceItem() != null) {
          if (audioMessageItem.getVoiceItem().localPath.equals(localPath)) {
            findItem = true;
            ((AudioMessageItem)item).setPlayState(state);
          }
        }
      }
    }
    if (findItem) {
      notifyDataSetChanged();
    }
  }
}
