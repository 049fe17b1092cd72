/*
 * Turns pushes from the channel, notification-center events, eventor events, room join callbacks
 * and voice-chat callbacks into ChatMessage objects, and feeds them all to handleChatEvent.
 * handleChatEvent puts each message in pendingMessages and then flushes at once, after 100 ms, or
 * on a one-second retry cycle. flushMessages hands the queue to the ChatAdapter and scrolls the
 * list toward its last row, but holds back while the user is touching a non-empty list. The touch
 * and scroll listeners keep userTouching and isListAtBottom current, so new messages don't pull
 * the list away from a reader. setRoomContext must run before bindView, because bindView reads
 * roomContext.roomType and the anchor uid; bindView wires the list, subscriptions and push
 * receivers, and release undoes them and cancels this object's UI tasks.
 */
package com.tencent.now.app.videoroom.chat.publicscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qt.qq.anchorfollow.AnchorFollowProtos;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.common.utils.InBuffer;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.OnRoomInfoListener;
import com.tencent.hy.module.room.PrivilegeEvent;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.ilive_special_chat_effects_svr.ilive_special_chat_effects_svr;
import com.tencent.ilive_user_basic_info.ilive_user_basic_info;
import com.tencent.ilive_whoisspy.ilive_whoisspy;
import com.tencent.livechatcheck.RoomAdminPush;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.IJsonRead;
import com.tencent.misc.utils.ImageUtil;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.events.NotifyTouchToHideEvent;
import com.tencent.now.app.room.events.SelfUserEnterRoomLabelEvent;
import com.tencent.now.app.room.events.UnpackageGiftTipsChatMsgEvent;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.now.app.videoroom.Event.ChatTipEvent;
import com.tencent.now.app.videoroom.Event.DrawGuessAnswerResultEvent;
import com.tencent.now.app.videoroom.Event.LinkMicLikeUnlikeEvent;
import com.tencent.now.app.videoroom.Event.ODSeatChangeEvent;
import com.tencent.now.app.videoroom.Event.TopWealthSeatEvent;
import com.tencent.now.app.videoroom.Event.UserApplyOnStageEvent;
import com.tencent.now.app.videoroom.LinkMicGiftConfigs;
import com.tencent.now.app.videoroom.chat.ChatEvent;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.chat.ChatUtil;
import com.tencent.now.app.videoroom.chat.audiochat.VoiceItem;
import com.tencent.now.app.videoroom.chat.audiochat.VoiceQueueController;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.ChatAdapter;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.PublicScreenItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl.FlexibleChatItem;
import com.tencent.now.app.videoroom.logic.FansGroupEvent;
import com.tencent.now.app.videoroom.logic.OnShowChatEffectTipsEvent;
import com.tencent.now.app.videoroom.logic.OnShowGiftEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.component.Component;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the key for every ThreadCenter task it posts, so ThreadCenter.clear(this) in
 * release cancels all of its pending flushes, scroll steps and posted chat events in one call.
 */
public class OutputChatCtrl implements ThreadCenter.HandlerKeyable
{
  /**
   * Created in bindView and null until then, so every method that touches it without a null check
   * assumes bindView has already found the list view.
   */
  private ChatAdapter adapter = null;
  /**
   * Messages accepted by handleChatEvent but not yet given to the adapter; flushMessages drains
   * it, and delayedFlushTask keeps retrying for as long as it is non-empty.
   */
  private List<ChatMessage> pendingMessages = new ArrayList();
  /**
   * True while the last row is visible; onScroll clears it when the user scrolls up, and
   * onScrollStateChanged recomputes it from the real positions.
   */
  private boolean isListAtBottom = true;
  /**
   * First visible position last seen while the list was at the bottom, so a smaller value means
   * upward scrolling; -1 means no scroll has been seen yet.
   */
  private int lastFirstVisible = -1;
  /**
   * Set on every touch; cleared when scrolling stops at the bottom, when a flush is forced, or by
   * refreshIfIdle once the last touch is more than 2000 ms old.
   */
  private boolean userTouching = false;
  /**
   * SystemClock.uptimeMillis() of the latest touch, compared against the 2000 ms limit in
   * refreshIfIdle.
   */
  private long lastTouchTime = 0L;
  private LiteLiveListView listView;
  /**
   * Set in bindView from ChatUtil.getFontSize and passed to setFlags on every message before it is
   * queued.
   */
  private int chatMaxWidth;
  private RoomContext roomContext;
  /**
   * Added to the room's state profile in bindView and removed in release, both through
   * null-checked helpers.
   */
  private UserJoinListener roomListener = new UserJoinListener();
  /**
   * May stay null; findGiftInfo then returns null, showGiftMessage posts nothing, and non-effect
   * gift messages carry a null gift.
   */
  private GiftDataProxy giftDataProxy;
  private OnOutputChatCtrlNotify notifyListener;
  /**
   * Stored separately from isInputShown so that updateLayoutParams and setInputShown apply the
   * same height rule: 116 dp if either flag is true, 146 dp only when both are false.
   */
  private boolean isFullScreen;
  private boolean isInputShown;
  private final int userBroadcastCmd = 3013;
  
  /**
   * Only onUserJoinRoomEvent does any work; every other room callback is left empty.
   */
  class UserJoinListener
    implements OnRoomInfoListener
  {
    private UserJoinListener() {}
    
    @Override
    public void onUserChangeEvent(int paramInt, long paramLong1, long paramLong2, List<User> paramList) {}
    
    @Override
    public void onUserJoinRoomEvent(int paramInt1, int paramInt2, User paramUser, boolean paramBoolean1, boolean paramBoolean2)
    {
      // Skips joins by the current user and joins whose last flag is true; any other join becomes
      // a kind 8 message under event type 8195, carrying the user's name, uin, medal, room level
      // and extra name.
      if ((paramUser.getUin() != UserManager.getInstance().getCurrentUser().getUin()) && (!paramBoolean2))
      {
        ChatEvent localChatEvent = new ChatEvent();
        localChatEvent.status = 1;
        localChatEvent.eventType = 8195;
        ChatMessage localChatMessage = new ChatMessage();
        RoomUser localRoomUser = new RoomUser();
        localRoomUser.setName(paramUser.getName());
        localRoomUser.setUin(paramUser.getUin());
        localRoomUser.setMedalInfo(paramUser.medalInfo);
        localRoomUser.setRoomLevel(paramUser.roomLevel);
        localRoomUser.setExtraName(paramUser.extraName);
        localChatMessage.setSender(localRoomUser);
        localChatMessage.setMessageKind(8);
        localChatEvent.payload = localChatMessage;
        // Called directly rather than through postChatEvent, so the message is queued on whatever
        // thread delivers this callback.
        OutputChatCtrl.this.handleChatEvent(localChatEvent);
      }
    }
    
    @Override
    public void onUserQuitRoomEvent(int paramInt1, int paramInt2, User paramUser, boolean paramBoolean) {}
    
    @Override
    public void onRoomStatusChanged(int paramInt) {}
    
    @Override
    public void onRoomInfoUpdated(int paramInt1, int paramInt2, long paramLong, boolean paramBoolean, List<User> paramList, int paramInt3) {}
  }
  
  /**
   * Tracks whether the reader has left the bottom, reports privilege checks for items scrolled
   * past, and releases the held-back queue once scrolling stops at the last row.
   */
  private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
  {
    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
    {
      // Recomputed on every state change, so stopping back at the last row turns auto-flushing on
      // again, even after onScroll cleared the flag.
      OutputChatCtrl.this.isListAtBottom = OutputChatCtrl.this.isListAtBottom();
      // State 0 is AbsListView.OnScrollListener.SCROLL_STATE_IDLE, so the privilege walk runs only
      // after scrolling has fully stopped.
      if (paramInt == 0)
      {
        // Starts two positions above the first visible row, clamped to the last adapter index. For
        // example, with the first visible position at 10 and 8 items, it starts at min(8, 7) = 7;
        // with the first visible position at 1, it starts at -1 and the loop does not run.
        int i = Math.min(listView.getFirstVisiblePosition() - 2, adapter.getCount() - 1);
        List localObject = new ArrayList();
        // collect the items scrolled past since the last checked privilege message
        for (; (adapter.getCount() > 0) && (i >= 0); i--)
        {
          PublicScreenItem localItem = (PublicScreenItem)adapter.getItem(i);
          // Walking upward, the loop stops at the nearest item that already carries the checked
          // flag, so that item and everything above it are not reported again.
          if (PublicScreenItem.Flag.privilege_message_checked_flag == localItem.getFlag()) {
            break;
          }
          localObject.add(localItem);
        }
        // Walks the collected items in reverse, so they are reported from the lowest adapter index
        // up, in top-to-bottom order, once per item, and only when a listener is set.
        for (int j = localObject.size() - 1; j >= 0; j--)
        {
          if (OutputChatCtrl.this.notifyListener != null) {
            OutputChatCtrl.this.notifyListener.onPrivilegeChanged(((PublicScreenItem)localObject.get(j)).checkPrivilege());
          }
        }
      }
      // Idle and at the last row together mean the reader has come back down, so the touch hold is
      // dropped and any messages queued meanwhile are shown.
      if ((paramInt == 0) && (OutputChatCtrl.this.isListAtBottom))
      {
        OutputChatCtrl.this.userTouching = false;
        OutputChatCtrl.this.flushMessages(false);
      }
    }
    
    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
    {
      // Only updates lastFirstVisible while at the bottom. A drop such as 12 to 11 means the user
      // moved up, so auto-scroll stops until the next idle check finds the last row visible again.
      if (OutputChatCtrl.this.isListAtBottom)
      {
        if (OutputChatCtrl.this.lastFirstVisible > paramInt1) {
          OutputChatCtrl.this.isListAtBottom = false;
        }
        OutputChatCtrl.this.lastFirstVisible = paramInt1;
      }
    }
  };
  /**
   * Posted 200 ms after each partial scroll step in flushMessages; it calls flushMessages again,
   * which steps further or finally scrolls to the last row.
   */
  private Runnable scrollToBottomTask = new Runnable()
  {
    @Override
    public void run()
    {
      OutputChatCtrl.this.flushMessages(false);
    }
  };
  /**
   * Scheduled by scheduleFlush; refreshIfIdle with false still respects a recent touch.
   */
  private Runnable flushTask = new Runnable()
  {
    @Override
    public void run()
    {
      OutputChatCtrl.this.refreshIfIdle(false);
    }
  };
  /**
   * A one-second retry loop that keeps running while messages remain queued, for example while a
   * touch younger than 2000 ms blocks each flush.
   */
  private Runnable delayedFlushTask = new Runnable()
  {
    @Override
    public void run()
    {
      OutputChatCtrl.this.refreshIfIdle(false);
      // The loop ends by itself once a flush has emptied the queue, and handleChatEvent restarts
      // it when the next message arrives at an empty queue.
      if (OutputChatCtrl.this.pendingMessages.size() > 0) {
        ThreadCenter.postDelayedUITask(OutputChatCtrl.this, OutputChatCtrl.this.delayedFlushTask, 1000L);
      }
    }
  };
  /**
   * Receives push command 54; the bytes are unpacked by parseUserBroadcast and passed to
   * handleUserBroadcast, which ignores a null result from a frame that failed to parse.
   */
  private Channel.PushReceiver fansEnterGroupReceiver = new Channel.PushReceiver(54, new Channel.OnPush()
  {
    @Override
    public void onPush(int paramInt, byte[] paramArrayOfByte, Bundle paramBundle)
    {
      LogUtil.i("OutputChatCtrl", "mFansEnterGroup onPush cmd = %s", paramInt);
      if (paramArrayOfByte != null) {
        OutputChatCtrl.this.handleUserBroadcast(OutputChatCtrl.this.parseUserBroadcast(paramArrayOfByte));
      }
    }
  });
  /**
   * Receives push command 48 without a null check on the bytes; parseUserBroadcast returns null
   * for null input, and handleFollowBroadcast ignores a null broadcast.
   */
  private Channel.PushReceiver videoStateReceiver = new Channel.PushReceiver(48, new Channel.OnPush()
  {
    @Override
    public void onPush(int paramInt, byte[] paramArrayOfByte, Bundle paramBundle)
    {
      LogUtil.i("OutputChatCtrl", "mVideoStatePusher onPush cmd = %s", paramInt);
      OutputChatCtrl.this.handleFollowBroadcast(OutputChatCtrl.this.parseUserBroadcast(paramArrayOfByte));
    }
  });
  /**
   * Forwards an already built ChatEvent unchanged; the same applies to enterRoomLabelSubscriber
   * below.
   */
  private Subscriber<OnShowChatEffectTipsEvent> chatEffectTipsSubscriber = new Subscriber<OnShowChatEffectTipsEvent>()
  {
    @Override
    public void onEvent(OnShowChatEffectTipsEvent paramAnonymousOnShowChatEffectTipsEvent)
    {
      handleChatEvent(paramAnonymousOnShowChatEffectTipsEvent.chatEvent);
    }
  };
  private Subscriber<SelfUserEnterRoomLabelEvent> enterRoomLabelSubscriber = new Subscriber<SelfUserEnterRoomLabelEvent>()
  {
    @Override
    public void onEvent(SelfUserEnterRoomLabelEvent paramAnonymousSelfUserEnterRoomLabelEvent)
    {
      handleChatEvent(paramAnonymousSelfUserEnterRoomLabelEvent.chatEvent);
    }
  };
  /**
   * Each handler turns one in-room event type into a ChatEvent and passes it straight to
   * handleChatEvent; release detaches all of them with removeAll.
   */
  private Eventor eventor = new Eventor().addOnEvent(new OnEvent<LinkMicLikeUnlikeEvent>()
  {
    @Override
    public void onRecv(LinkMicLikeUnlikeEvent paramAnonymousLinkMicLikeUnlikeEvent)
    {
      // Kind 5 with an empty RoomUser as sender and the event's text as content.
      if (paramAnonymousLinkMicLikeUnlikeEvent == null) {
        return;
      }
      ChatEvent localChatEvent = new ChatEvent();
      localChatEvent.status = 1;
      localChatEvent.eventType = 8195;
      ChatMessage localChatMessage = new ChatMessage();
      localChatMessage.setSender(new RoomUser());
      localChatMessage.setContent(paramAnonymousLinkMicLikeUnlikeEvent.content);
      localChatMessage.setMessageKind(5);
      localChatEvent.payload = localChatMessage;
      OutputChatCtrl.this.handleChatEvent(localChatEvent);
    }
  }).addOnEvent(new OnEvent<ChatTipEvent>()
  {
    @Override
    public void onRecv(ChatTipEvent paramAnonymousChatTipEvent)
    {
      if (paramAnonymousChatTipEvent == null) {
        return;
      }
      ChatEvent localChatEvent = new ChatEvent();
      localChatEvent.status = 1;
      localChatEvent.eventType = 8195;
      ChatMessage localChatMessage = new ChatMessage();
      RoomUser localRoomUser = new RoomUser();
      localRoomUser.setUin(paramAnonymousChatTipEvent.uid);
      localRoomUser.setName(paramAnonymousChatTipEvent.nickName);
      // The medal is copied only when present, so the RoomUser otherwise keeps its own default
      // medal info.
      if (paramAnonymousChatTipEvent.medalInfo != null) {
        localRoomUser.setMedalInfo(paramAnonymousChatTipEvent.medalInfo);
      }
      localChatMessage.setSender(localRoomUser);
      localChatMessage.setContent(paramAnonymousChatTipEvent.content);
      localChatMessage.setMessageKind(8);
      localChatEvent.payload = localChatMessage;
      OutputChatCtrl.this.handleChatEvent(localChatEvent);
    }
  }).addOnEvent(new OnEvent<UserApplyOnStageEvent>()
  {
    @Override
    public void onRecv(UserApplyOnStageEvent paramAnonymousUserApplyOnStageEvent)
    {
      LogUtil.i("OutputChatCtrl", "onRecv: UserApplyOnStageEvent");
      if (paramAnonymousUserApplyOnStageEvent == null) {
        return;
      }
      ChatEvent localChatEvent = new ChatEvent();
      localChatEvent.status = 1;
      localChatEvent.eventType = 8195;
      ChatMessage localChatMessage = new ChatMessage();
      localChatMessage.setSender(new RoomUser());
      // The nickname and text are concatenated with no separator, so any spacing has to come from
      // the text itself.
      localChatMessage.setContent(paramAnonymousUserApplyOnStageEvent.nickName + paramAnonymousUserApplyOnStageEvent.text);
      localChatMessage.setMessageKind(5);
      localChatEvent.payload = localChatMessage;
      OutputChatCtrl.this.handleChatEvent(localChatEvent);
    }
  }).addOnEvent(new OnEvent<TopWealthSeatEvent>()
  {
    @Override
    public void onRecv(TopWealthSeatEvent paramAnonymousTopWealthSeatEvent)
    {
      ChatEvent localChatEvent = new ChatEvent();
      localChatEvent.status = 1;
      localChatEvent.eventType = 8196;
      ChatMessage localChatMessage = new ChatMessage();
      localChatMessage.setSender(new RoomUser());
      // The content is the nickname followed by a fixed Chinese suffix, sent as kind 5 under event
      // type 8196, the same as the seat-change and draw-guess handlers.
      localChatMessage.setContent(paramAnonymousTopWealthSeatEvent.nickName + "成为首席爱神");
      localChatMessage.setMessageKind(5);
      localChatEvent.payload = localChatMessage;
      OutputChatCtrl.this.handleChatEvent(localChatEvent);
    }
  }).addOnEvent(new OnEvent<ODSeatChangeEvent>()
  {
    @Override
    public void onRecv(ODSeatChangeEvent paramAnonymousODSeatChangeEvent)
    {
      ChatEvent localChatEvent = new ChatEvent();
      localChatEvent.status = 1;
      localChatEvent.eventType = 8196;
      ChatMessage localChatMessage = new ChatMessage();
      localChatMessage.setSender(new RoomUser());
      localChatMessage.setContent(paramAnonymousODSeatChangeEvent.content);
      localChatMessage.setMessageKind(5);
      localChatEvent.payload = localChatMessage;
      OutputChatCtrl.this.handleChatEvent(localChatEvent);
    }
  }).addOnEvent(new OnEvent<DrawGuessAnswerResultEvent>()
  {
    @Override
    public void onRecv(DrawGuessAnswerResultEvent paramAnonymousDrawGuessAnswerResultEvent)
    {
      ChatEvent localChatEvent = new ChatEvent();
      localChatEvent.status = 1;
      localChatEvent.eventType = 8196;
      ChatMessage localChatMessage = new ChatMessage();
      localChatMessage.setSender(new RoomUser());
      localChatMessage.setContent(paramAnonymousDrawGuessAnswerResultEvent.answer);
      localChatMessage.setMessageKind(5);
      localChatEvent.payload = localChatMessage;
      OutputChatCtrl.this.handleChatEvent(localChatEvent);
    }
  }).addOnEvent(new OnEvent<UnpackageGiftTipsChatMsgEvent>()
  {
    @Override
    public void onRecv(UnpackageGiftTipsChatMsgEvent paramAnonymousUnpackageGiftTipsChatMsgEvent)
    {
      // Uses the event's own prepared items and sender as a kind 3 message under event type 8198,
      // matching the structure showGiftMessage builds for effect gifts.
      ChatMessage localChatMessage = new ChatMessage();
      localChatMessage.setItems(paramAnonymousUnpackageGiftTipsChatMsgEvent.giftItems);
      localChatMessage.setSender(paramAnonymousUnpackageGiftTipsChatMsgEvent.roomUser);
      localChatMessage.setExtFlag(-855638017);
      localChatMessage.setMessageKind(3);
      ChatEvent localChatEvent = new ChatEvent();
      localChatEvent.status = 1;
      localChatEvent.eventType = 8198;
      localChatEvent.payload = localChatMessage;
      OutputChatCtrl.this.handleChatEvent(localChatEvent);
    }
  });
  /**
   * Effect gifts go through showGiftMessage, which posts only after the gift icon has loaded; all
   * other gifts become a kind 7 message right away.
   */
  private Subscriber<OnShowGiftEvent> showGiftSubscriber = new Subscriber<OnShowGiftEvent>()
  {
    @Override
    public void onEvent(OnShowGiftEvent paramAnonymousOnShowGiftEvent)
    {
      LogUtil.i("OutputChatCtrl", " before mOnShowGiftEvent  =" + paramAnonymousOnShowGiftEvent);
      if (paramAnonymousOnShowGiftEvent.isEffect)
      {
        showGiftMessage(paramAnonymousOnShowGiftEvent);
        return;
      }
      ChatEvent localChatEvent = new ChatEvent();
      localChatEvent.status = 1;
      localChatEvent.eventType = 8194;
      ChatMessage localChatMessage = new ChatMessage();
      RoomUser localRoomUser = new RoomUser();
      localRoomUser.setName(paramAnonymousOnShowGiftEvent.sendNickName);
      localRoomUser.setUin(paramAnonymousOnShowGiftEvent.uin);
      localRoomUser.setMedalInfo(paramAnonymousOnShowGiftEvent.medalInfo);
      // Marks the sender as self only when the uin matches the current user and subGiftType is 4;
      // the effect path in showGiftMessage checks the uin alone.
      if ((UserManager.getInstance().getCurrentUser().getUin() == paramAnonymousOnShowGiftEvent.uin) && (paramAnonymousOnShowGiftEvent.subGiftType == 4)) {
        localRoomUser.setSelf(true);
      } else {
        localRoomUser.setSelf(false);
      }
      // May be null when no proxy is set or the gift is unknown; it is attached as is.
      GiftInfo localGiftInfo = findGiftInfo(paramAnonymousOnShowGiftEvent.giftType, paramAnonymousOnShowGiftEvent.giftId);
      localChatMessage.setSender(localRoomUser);
      localChatMessage.setMessageKind(7);
      // These ChatMessage fields carry gift data under other names: level holds sendCount, extra
      // holds playName, and timestamp holds playUin.
      localChatMessage.setLevel(paramAnonymousOnShowGiftEvent.sendCount);
      localChatMessage.setExtra(paramAnonymousOnShowGiftEvent.playName);
      localChatMessage.setTimestamp(paramAnonymousOnShowGiftEvent.playUin);
      localChatMessage.setGift(localGiftInfo);
      localChatEvent.payload = localChatMessage;
      LogUtil.e("OutputChatCtrl", "mOnShowGiftEvent user event=" + localRoomUser);
      handleChatEvent(localChatEvent);
    }
  };
  /**
   * Push command 128. A toast is shown only when the text is non-empty, the uid matches the
   * logged-in account, and msg_type is 1; bytes that fail to decode are logged and dropped.
   */
  private Channel.PushReceiver personalMsgReceiver = new Channel.PushReceiver(128, new Channel.OnPush()
  {
    @Override
    public void onPush(int paramAnonymousInt, byte[] paramAnonymousArrayOfByte, Bundle paramAnonymousBundle)
    {
      if ((paramAnonymousArrayOfByte != null) && (paramAnonymousInt == 128))
      {
        RoomAdminPush.PushMsg_PersonalMessage localMessage = new RoomAdminPush.PushMsg_PersonalMessage();
        try
        {
          localMessage.mergeFrom(paramAnonymousArrayOfByte);
          if ((!TextUtils.isEmpty(localMessage.msg.get().toStringUtf8())) && (localMessage.uid.get() == AppRuntime.getAccountInfo().getUid()) && (localMessage.msg_type.get() == 1)) {
            UIUtil.showToast(localMessage.msg.get().toStringUtf8(), false, 2);
          }
        }
        catch (InvalidProtocolBufferMicroException localException)
        {
          ThrowableExtension.printStackTrace(localException);
        }
      }
    }
  });
  /**
   * Push command 255. Any non-empty decoded text is shown in the list as a system message, and a
   * decoding failure is logged.
   */
  private Channel.PushReceiver adminMsgReceiver = new Channel.PushReceiver(255, new Channel.OnPush()
  {
    @Override
    public void onPush(int paramAnonymousInt, byte[] paramAnonymousArrayOfByte, Bundle paramAnonymousBundle)
    {
      if ((paramAnonymousArrayOfByte != null) && (paramAnonymousInt == 255))
      {
        RoomAdminPush.PushMsg_AdminMsg localMessage = new RoomAdminPush.PushMsg_AdminMsg();
        try
        {
          localMessage.mergeFrom(paramAnonymousArrayOfByte);
          String str = localMessage.msg.get().toStringUtf8();
          if (!TextUtils.isEmpty(str)) {
            showSystemMessage(str);
          }
        }
        catch (InvalidProtocolBufferMicroException localException)
        {
          ThrowableExtension.printStackTrace(localException);
        }
      }
    }
  });
  /**
   * A region_id with all eight low bits set is shown to everyone; the single-bit cases are tested
   * inline in publicInfoReceiver.
   */
  private final long regionMaskAll = 255L;
  private final long regionFlag4 = 4L;
  private final long regionFlag1 = 1L;
  private final long regionFlag2 = 2L;
  /**
   * Push command 18. Each PublicInfo in the push is tested on its own against region_id and the
   * current user's state in roomContext, and only matching items reach showPublicInfo.
   */
  private Channel.PushReceiver publicInfoReceiver = new Channel.PushReceiver(18, new Channel.OnPush()
  {
    @Override
    public void onPush(int paramAnonymousInt, byte[] paramAnonymousArrayOfByte, Bundle paramAnonymousBundle)
    {
      if ((paramAnonymousArrayOfByte != null) && (paramAnonymousInt == 18))
      {
        ilive_whoisspy.PushMessage localPushMessage = new ilive_whoisspy.PushMessage();
        try
        {
          localPushMessage.mergeFrom(paramAnonymousArrayOfByte);
          List<ilive_whoisspy.PublicInfo> localList = localPushMessage.public_info.get();
          for (int j = 0; j < localList.size(); j++)
          {
            ilive_whoisspy.PublicInfo localPublicInfo = localList.get(j);
            int i = localPublicInfo.region_id.get();
            long l = UserManager.getInstance().getCurrentUser().getUin();
            // region_id is a bit mask telling which users should see the message
            if ((OutputChatCtrl.this.regionMaskAll & i) == OutputChatCtrl.this.regionMaskAll) {
              showPublicInfo(localPublicInfo);
            } else if ((4L & i) > 0L) {
              if (-1L == OutputChatCtrl.this.roomContext.getUserSeq(l)) {
                showPublicInfo(localPublicInfo);
              }
            } else if ((1L & i) > 0L) {
              if (OutputChatCtrl.this.roomContext.hasUserFlag(l)) {
                showPublicInfo(localPublicInfo);
              }
            } else if (((2L & i) > 0L) && (!OutputChatCtrl.this.roomContext.hasUserFlag(l))) {
              showPublicInfo(localPublicInfo);
            }
          }
        }
        catch (InvalidProtocolBufferMicroException localException)
        {
          ThrowableExtension.printStackTrace(localException);
        }
      }
    }
  });
  /**
   * Decides whether follow and fans-group tips may be triggered; it receives the room context
   * through setRoomContext.
   */
  private InduceJoinFansGroupHelper fansGroupHelper = new InduceJoinFansGroupHelper();
  /**
   * Public so that the voice queue can report playback and download state; state changes are
   * dropped while no adapter exists.
   */
  public VoiceQueueController.AudioChatStateListener audioChatStateListener = new VoiceQueueController.AudioChatStateListener()
  {
    @Override
    public void onStateChanged(String paramAnonymousString, int paramAnonymousInt)
    {
      if (OutputChatCtrl.this.adapter != null)
      {
        LogUtil.i("OutputChatCtrl", "mAudioChatStateListener, notifyAudioChatState, url is " + paramAnonymousString);
        OutputChatCtrl.this.adapter.onAudioChatStateChange(paramAnonymousString, paramAnonymousInt);
      }
    }
    
    @Override
    public void onVoiceItemState(VoiceItem paramAnonymousVoiceItem)
    {
      LogUtil.i("OutputChatCtrl", "into notifyDownloadFinish");
      // A voice item re-enters as event type 4097, the same path as typed chat, with the item's
      // own status.
      ChatEvent localChatEvent = new ChatEvent();
      localChatEvent.status = paramAnonymousVoiceItem.status;
      localChatEvent.eventType = 4097;
      ChatMessage localChatMessage = new ChatMessage();
      localChatMessage.setSender(paramAnonymousVoiceItem.user);
      localChatMessage.setMessageKind(4);
      // Integer division, so a length of 2500 gives a seq of 2 and anything below 1000 gives 0.
      localChatMessage.setSeq(paramAnonymousVoiceItem.length / 1000);
      localChatMessage.setVoiceItem(paramAnonymousVoiceItem);
      localChatEvent.payload = localChatMessage;
      OutputChatCtrl.this.handleChatEvent(localChatEvent);
    }
  };
  
  /**
   * The last visible position counts header rows, so it is compared with headers + items - 1. With
   * 1 header and 20 items the list is at the bottom once position 20 is visible; an empty adapter
   * with one header counts as at the bottom.
   */
  private boolean isListAtBottom()
  {
    int i = listView.getHeaderViewsCount();
    int j = adapter.getCount();
    if (listView.getLastVisiblePosition() >= i + j - 1) {
      return true;
    }
    return false;
  }
  
  /**
   * Flushes once and stops if a touch happened within the last 2000 ms; otherwise it treats the
   * touch as stale, clears it and flushes again. For example, with the last touch 2500 ms ago, the
   * second flush goes through.
   */
  private void refreshIfIdle(boolean paramBoolean)
  {
    flushMessages(paramBoolean);
    if (userTouching)
    {
      if (SystemClock.uptimeMillis() - lastTouchTime <= 2000L) {
        return;
      }
      userTouching = false;
      flushMessages(paramBoolean);
    }
  }
  
  /**
   * Passing true forces the flush by dropping the touch hold first. The queue moves to the adapter
   * only when nobody is touching or the adapter is empty, so the first messages always appear.
   */
  public void flushMessages(boolean paramBoolean)
  {
    if (paramBoolean) {
      userTouching = false;
    }
    if ((!userTouching) || (adapter.getCount() <= 0))
    {
      adapter.addMessages(pendingMessages);
      pendingMessages.clear();
      int i = listView.getHeaderViewsCount();
      int k = listView.getLastVisiblePosition();
      int m = listView.getFooterViewsCount();
      int n = adapter.getCount();
      // The target is the last list position, counting headers, items and footers. For example, 1
      // header, 40 items and 1 footer give 41.
      int j = i + n + m - 1;
      if (k < j)
      {
        // far from the end: scroll in steps of ten rows and continue afterwards
        i = Math.max((j - k) / 10 - 1, 0) * 10 + (k + 1);
        listView.smoothScrollToPosition(i);
        ThreadCenter.postDelayedUITask(this, scrollToBottomTask, 200L);
      }
      else
      {
        listView.smoothScrollToPosition(j);
      }
    }
  }
  
  /**
   * Accepts the broadcast only if it belongs to this room's anchor or the room type is 9001 or
   * 10001, and its user list is non-null. Each user becomes a kind 11 message; the false flag
   * means buildChatMessage never returns null here, even for an empty nickname.
   */
  private void handleUserBroadcast(final AnchorFollowProtos.UserBroadcast paramUserBroadcast)
  {
    if ((paramUserBroadcast != null) && (roomContext != null)
        && ((paramUserBroadcast.anchor_uin.get() == roomContext.getAnchorUid())
          || (roomContext.roomType == 9001)
          || (roomContext.roomType == 10001))
        && (paramUserBroadcast.user_uin_list.get() != null))
    {
      int j = paramUserBroadcast.user_uin_list.get().size();
      for (int i = 0; i < j; i++)
      {
        final AnchorFollowProtos.UserBriefInfo localUserBriefInfo = paramUserBroadcast.user_uin_list.get().get(i);
        if (localUserBriefInfo != null)
        {
          final long uin = localUserBriefInfo.user_uin.get();
          final ChatMessage localChatMessage = buildChatMessage(localUserBriefInfo, false);
          if (localChatMessage != null)
          {
            // The anchor uin from the broadcast is stored as the message id.
            localChatMessage.setMsgId(paramUserBroadcast.anchor_uin.get());
            // The rest runs as a UI task keyed to this object, which is why the message and user
            // info are captured as finals.
            ThreadCenter.postUITask(this, new Runnable()
            {
              @Override
              public void run()
              {
                localChatMessage.setMessageKind(11);
                if (localUserBriefInfo.msg_content.has()) {
                  localChatMessage.setContent(localUserBriefInfo.msg_content.get());
                }
                ChatEvent localChatEvent = new ChatEvent();
                localChatEvent.eventType = 8200;
                localChatEvent.status = 1;
                localChatEvent.payload = localChatMessage;
                // This goes through postChatEvent, so the join line is queued as a later UI task,
                // ahead of any tip that handleFollowTip posts the same way.
                postChatEvent(localChatEvent);
                long l = AppRuntime.getAccountInfo().getUid();
                LogUtil.d("OutputChatCtrl", "uin= " + uin + " selfUin= " + l);
                // Only when the joining user is the current account: its medal info is fetched
                // again and a joined FansGroupEvent is posted, with the anchor uin when the room
                // context is still set.
                if (l == uin)
                {
                  MedalInfoMgr.getInstance().fetchMedalInfoByUin(uin, 6);
                  FansGroupEvent localFansGroupEvent = new FansGroupEvent();
                  localFansGroupEvent.joined = true;
                  if (roomContext != null) {
                    localFansGroupEvent.anchorUin = roomContext.getAnchorUid();
                  }
                  NotificationCenter.getInstance().post(localFansGroupEvent);
                }
                handleFollowTip(localChatMessage);
              }
            });
          }
        }
      }
    }
  }
  
  /**
   * Works on a copy, so turning it into kind 14 leaves the already posted message unchanged. The
   * "follow_tip" trigger is excluded here because handleFollowBroadcast handles it.
   */
  private void handleFollowTip(ChatMessage paramChatMessage)
  {
    if ((fansGroupHelper == null) || (paramChatMessage == null) || (paramChatMessage.getSender() == null)) {
      return;
    }
    int i = paramChatMessage.getMessageKind();
    ChatMessage localChatMessage = paramChatMessage.copy();
    String str = fansGroupHelper.getTriggerType(i, paramChatMessage.getSender().getUin());
    if ((!"follow_tip".equals(str)) && (fansGroupHelper.canTrigger(str)))
    {
      localChatMessage.setMessageKind(14);
      ChatEvent localChatEvent = new ChatEvent();
      // The event type mirrors the source message: kind 9 gives 8197 and kind 11 gives 8200; any
      // other kind leaves eventType at ChatEvent's default.
      if (i == 9) {
        localChatEvent.eventType = 8197;
      } else if (i == 11) {
        localChatEvent.eventType = 8200;
      }
      localChatEvent.status = 1;
      localChatEvent.payload = localChatMessage;
      postChatEvent(localChatEvent);
      // Recorded only after posting, and only when canTrigger allowed it.
      fansGroupHelper.recordTrigger(str);
    }
  }
  
  /**
   * Uses the same room filter as handleUserBroadcast, but users with an empty nickname are skipped
   * before any UI task is posted.
   */
  private void handleFollowBroadcast(final AnchorFollowProtos.UserBroadcast paramUserBroadcast)
  {
    if ((paramUserBroadcast != null) && (roomContext != null)
        && ((paramUserBroadcast.anchor_uin.get() == roomContext.getAnchorUid())
          || (roomContext.roomType == 9001)
          || (roomContext.roomType == 10001))
        && (paramUserBroadcast.user_uin_list.get() != null))
    {
      int j = paramUserBroadcast.user_uin_list.get().size();
      for (int i = 0; i < j; i++)
      {
        final AnchorFollowProtos.UserBriefInfo info = paramUserBroadcast.user_uin_list.get().get(i);
        if (info != null)
        {
          String str = info.nick_name.get();
          if ((str != null) && (!str.isEmpty()))
          {
            ThreadCenter.postUITask(this, new Runnable()
            {
              @Override
              public void run()
              {
                ChatMessage localChatMessage = buildChatMessage(info, true);
                if (localChatMessage != null)
                {
                  localChatMessage.setMsgId(paramUserBroadcast.anchor_uin.get());
                  String str = fansGroupHelper.getTriggerType(9, info.user_uin.get());
                  // A "follow_tip" that canTrigger allows turns the line itself into kind 13;
                  // otherwise it stays kind 9, and handleFollowTip may then add a separate kind 14
                  // tip for a different trigger type.
                  if (("follow_tip".equals(str)) && (fansGroupHelper.canTrigger(str)))
                  {
                    localChatMessage.setMessageKind(13);
                    fansGroupHelper.recordTrigger(str);
                  }
                  else
                  {
                    localChatMessage.setMessageKind(9);
                  }
                  ChatEvent localChatEvent = new ChatEvent();
                  localChatEvent.eventType = 8197;
                  localChatEvent.status = 1;
                  localChatEvent.payload = localChatMessage;
                  postChatEvent(localChatEvent);
                  handleFollowTip(localChatMessage);
                }
              }
            });
          }
        }
      }
    }
  }
  
  /**
   * Expects an unsigned int command equal to 3013, an unsigned int and an unsigned short that are
   * skipped, an unsigned byte equal to 4, then an unsigned short length and that many bytes of
   * UserBroadcast protobuf. Any mismatch, a zero length or a parse exception gives null.
   */
  private AnchorFollowProtos.UserBroadcast parseUserBroadcast(byte[] paramArrayOfByte)
  {
    AnchorFollowProtos.UserBroadcast localUserBroadcast = null;
    if (paramArrayOfByte != null) {
      try
      {
        InBuffer localInBuffer = new InBuffer(paramArrayOfByte);
        if ((int)localInBuffer.readUnsignedInt() == 3013)
        {
          // skip two header fields
          localInBuffer.readUnsignedInt();
          localInBuffer.readUnsignedShort();
          if (4 == localInBuffer.readUnsignedByte())
          {
            int i = localInBuffer.readUnsignedShort();
            if (i > 0)
            {
              byte[] arrayOfByte = new byte[i];
              localInBuffer.readBytes(arrayOfByte);
              localUserBroadcast = new AnchorFollowProtos.UserBroadcast();
              localUserBroadcast.mergeFrom(arrayOfByte);
            }
            else
            {
              localUserBroadcast = null;
            }
          }
        }
      }
      catch (Exception localException)
      {
        LogUtil.logException(localException);
      }
    }
    return localUserBroadcast;
  }
  
  /**
   * Returns null only when the nickname is empty and the flag is true. Medals are converted only
   * when the list is present; optional medal fields that are absent keep MedalItem's defaults.
   */
  private ChatMessage buildChatMessage(AnchorFollowProtos.UserBriefInfo paramUserBriefInfo, boolean paramBoolean)
  {
    String str = paramUserBriefInfo.nick_name.get();
    ChatMessage localChatMessage;
    if ((TextUtils.isEmpty(str)) && (paramBoolean))
    {
      localChatMessage = null;
    }
    else
    {
      localChatMessage = new ChatMessage();
      RoomUser localRoomUser = new RoomUser();
      localRoomUser.setUin(paramUserBriefInfo.user_uin.get());
      localRoomUser.setName(str);
      if (paramUserBriefInfo.msg_medal_list.has())
      {
        MedalInfo localMedalInfo = new MedalInfo();
        List<MedalItem> localList = new ArrayList<>();
        for (ilive_user_basic_info.MedalInfo localMedalInfo1 : paramUserBriefInfo.msg_medal_list.get())
        {
          MedalItem localMedalItem = new MedalItem();
          localMedalItem.medalId = localMedalInfo1.medal_id.get();
          localMedalItem.medalVersion = localMedalInfo1.medal_version.get();
          localMedalItem.medalType = localMedalInfo1.medal_type.get();
          if (localMedalInfo1.medal_name.has()) {
            localMedalItem.medalName = localMedalInfo1.medal_name.get().toStringUtf8();
          }
          if (localMedalInfo1.medal_bg.has()) {
            localMedalItem.medalBg = localMedalInfo1.medal_bg.get();
          }
          if (localMedalInfo1.medal_frame.has()) {
            localMedalItem.medalFrame = localMedalInfo1.medal_frame.get();
          }
          if (localMedalInfo1.medal_level.has()) {
            localMedalItem.medalLevel = localMedalInfo1.medal_level.get();
          }
          localList.add(localMedalItem);
        }
        localMedalInfo.medalItems = localList;
        localRoomUser.setMedalInfo(localMedalInfo);
      }
      localChatMessage.setSender(localRoomUser);
    }
    return localChatMessage;
  }
  
  /**
   * All messages funnel through here. Once release has nulled roomContext, every call returns
   * without doing anything.
   */
  public void handleChatEvent(ChatEvent paramChatEvent)
  {
    boolean delay = false;
    if (roomContext == null) {
      return;
    }
    ChatMessage localChatMessage = (ChatMessage)paramChatEvent.payload;
    switch (paramChatEvent.eventType)
    {
    // Status 1 or 0 only. Status 1 with getSender().isInvisible() true is reported but not queued.
    // Status 0 with that flag set is flushed at once with the touch hold dropped. Any other sender
    // is queued with delay = true and flushed through scheduleFlush.
    case 4097:
      if ((paramChatEvent.status != 1) && (paramChatEvent.status != 0)) {
        break;
      }
      if ((paramChatEvent.status == 1) && (localChatMessage.getSender().isInvisible()))
      {
        if ((localChatMessage.getMessageKind() == 1) && (localChatMessage.getSender().getChatEffect() != null))
        {
          // Element type 1 fills res1 and type 2 fills res2, with the last element of each type
          // winning; a null element list reports 0 for both.
          List<ilive_special_chat_effects_svr.EffectElement> localList = localChatMessage.getSender().getChatEffect().elements.get();
          int m = localList == null ? 0 : localList.size();
          int color2 = 0;
          int color1 = 0;
          for (int k = 0; k < m; k++)
          {
            ilive_special_chat_effects_svr.EffectElement localElement = localList.get(k);
            if (localElement.el_type.get() == 1) {
              color1 = localElement.el_fg_color.get();
            } else if (localElement.el_type.get() == 2) {
              color2 = localElement.el_fg_color.get();
            }
          }
          if (roomContext != null) {
            new ReportTask().setModule("message_special").setAction("send").put("res1", color1).put("res2", color2).put("anchor", roomContext.getAnchorUid()).put("roomid", roomContext.getSubRoomId()).send();
          }
        }
        break;
      }
      if (localChatMessage.getSender().isInvisible()) {
        LogUtil.i("OutputChatCtrl", "handleChatEvent: is self, not delay");
      } else {
        delay = true;
      }
      // The one-second retry cycle starts only when this message arrives at an empty queue; with
      // messages already waiting, the running cycle continues.
      if (pendingMessages.size() <= 0)
      {
        ThreadCenter.removeUITask(this, delayedFlushTask);
        ThreadCenter.postDelayedUITask(this, delayedFlushTask, 1000L);
      }
      localChatMessage.setFlags(chatMaxWidth);
      adapter.scheduleRefresh();
      pendingMessages.add(localChatMessage);
      if (!delay)
      {
        // isInvisible() is true on this path, so the flush is forced even during a touch.
        refreshIfIdle(localChatMessage.getSender().isInvisible());
        break;
      }
      scheduleFlush();
      break;
    // Event type 4098 is dropped.
    case 4098: 
      break;
    // Every other event type is queued and flushed 100 ms later without starting the one-second
    // retry; the payload must be a ChatMessage.
    default: 
      localChatMessage.setFlags(chatMaxWidth);
      adapter.scheduleRefresh();
      pendingMessages.add(localChatMessage);
      scheduleFlush();
      break;
    }
  }
  
  /**
   * Removing before reposting collapses a burst into one flush 100 ms after the last message, for
   * example three messages within 50 ms give one flush.
   */
  private void scheduleFlush()
  {
    ThreadCenter.removeUITask(this, flushTask);
    ThreadCenter.postDelayedUITask(this, flushTask, 100L);
  }
  
  /**
   * Posts nothing unless the gift is known. The message waits for the gift icon to load, so a
   * failed or cancelled load drops it.
   */
  private void showGiftMessage(final OnShowGiftEvent paramOnShowGiftEvent)
  {
    if (paramOnShowGiftEvent == null) {
      return;
    }
    GiftInfo localGiftInfo = findGiftInfo(paramOnShowGiftEvent.giftType, paramOnShowGiftEvent.giftId);
    if (localGiftInfo != null)
    {
      String str = UrlConfig.getGiftLogoUrl(localGiftInfo.smallIcon, localGiftInfo.timestamp);
      ImageLoader.getInstance().loadImage(str, ImageUtil.getDisplayImageOptions(R.drawable.gift_default), new ImageLoadingListener()
      {
        @Override
        public void onLoadingStarted(String paramAnonymousString, View paramAnonymousView) {}
        
        @Override
        public void onLoadingFailed(String paramAnonymousString, View paramAnonymousView, FailReason paramAnonymousFailReason) {}
        
        @Override
        public void onLoadingComplete(String paramAnonymousString, View paramAnonymousView, Bitmap paramAnonymousBitmap)
        {
          ChatEvent localChatEvent = new ChatEvent();
          localChatEvent.status = 1;
          localChatEvent.eventType = 8198;
          ChatMessage localChatMessage = new ChatMessage();
          RoomUser localRoomUser = new RoomUser();
          localRoomUser.setName(paramOnShowGiftEvent.sendNickName);
          localRoomUser.setUin(paramOnShowGiftEvent.uin);
          localRoomUser.setMedalInfo(paramOnShowGiftEvent.medalInfo);
          if (UserManager.getInstance().getCurrentUser().getUin() == paramOnShowGiftEvent.uin) {
            localRoomUser.setSelf(true);
          } else {
            localRoomUser.setSelf(false);
          }
          // Guards against release having run while the image was loading; in that case the
          // message is dropped.
          if (roomContext != null)
          {
            FlexibleChatItem.Items localItems;
            // The recipient is named when playUin is set to someone other than the anchor, or the
            // room type is 2001 or 3001; a playUin of 0 counts as the anchor.
            if (((paramOnShowGiftEvent.playUin != roomContext.getAnchorUid()) && (paramOnShowGiftEvent.playUin != 0L)) || (roomContext.roomType == 2001) || (roomContext.roomType == 3001))
            {
              localItems = new FlexibleChatItem.Items();
              localItems.add(new FlexibleChatItem.TextItem().setText("给 " + paramOnShowGiftEvent.playName + " 送了  x" + paramOnShowGiftEvent.effectNum + "个").setColor(-5999));
              localItems.add(new FlexibleChatItem.ImageItem().setBitmap(paramAnonymousBitmap));
              LinkMicGiftConfigs.LinkMicGiftConfig linkMicGiftConfig = AppRuntime.getComponent(LinkMicGiftConfigs.class).getLinkMicGiftConfig(paramOnShowGiftEvent.giftId);
              // A positive like count is shown in preference to a dislike count, and neither is
              // shown when no config exists for this gift.
              if ((linkMicGiftConfig != null) && (linkMicGiftConfig.likeCount > 0)) {
                localItems.add(new FlexibleChatItem.TextItem().setText("，赞了" + linkMicGiftConfig.likeCount + "下").setColor(-5999));
              } else if ((linkMicGiftConfig != null) && (linkMicGiftConfig.dislikeCount > 0)) {
                localItems.add(new FlexibleChatItem.TextItem().setText("，踩了" + linkMicGiftConfig.dislikeCount + "下").setColor(-5999));
              }
              localItems.add(new FlexibleChatItem.TextItem().setText(paramOnShowGiftEvent.effectWording).setColor(-5999));
            }
            else
            {
              localItems = new FlexibleChatItem.Items();
              localItems.add(new FlexibleChatItem.TextItem().setText("送了  x" + paramOnShowGiftEvent.effectNum + "个").setColor(-5999));
              localItems.add(new FlexibleChatItem.ImageItem().setBitmap(paramAnonymousBitmap));
              localItems.add(new FlexibleChatItem.TextItem().setText(paramOnShowGiftEvent.effectWording).setColor(-5999));
            }
            localChatMessage.setItems(localItems);
            localChatMessage.setSender(localRoomUser);
            localChatMessage.setExtFlag(-5999);
            localChatMessage.setMessageKind(3);
            localChatEvent.payload = localChatMessage;
            handleChatEvent(localChatEvent);
          }
        }
        
        @Override
        public void onLoadingCancelled(String paramAnonymousString, View paramAnonymousView) {}
      });
    }
  }
  
  /**
   * Accepts either the chat ListView itself or a container holding it, and does nothing if neither
   * has the view. roomContext must already be set, because it is read here and handed to the
   * adapter.
   */
  public void bindView(View paramView)
  {
    if (paramView == null) {
      return;
    }
    if (paramView.getId() == R.id.lv_chat_msg) {
      listView = ((LiteLiveListView)paramView);
    } else {
      listView = ((LiteLiveListView)paramView.findViewById(R.id.lv_chat_msg));
    }
    if (listView == null) {
      return;
    }
    listView.init();
    listView.setPullLoadEnable(false);
    listView.setPullRefreshEnable(false);
    if (!ViewUtils.IsEnableFooterView()) {
      listView.setFooterViewEnable(false);
    }
    chatMaxWidth = ChatUtil.getFontSize(paramView.getContext());
    adapter = new ChatAdapter(paramView.getContext());
    // The adapter gets the room context only here, so a later setRoomContext does not reach it.
    adapter.roomContext = roomContext;
    listView.setAdapter(adapter);
    listView.setOnTouchListener(touchListener);
    listView.setOnScrollListener(scrollListener);
    NotificationCenter.getInstance().subscribe(OnShowGiftEvent.class, showGiftSubscriber);
    NotificationCenter.getInstance().subscribe(SelfUserEnterRoomLabelEvent.class, enterRoomLabelSubscriber);
    NotificationCenter.getInstance().subscribe(OnShowChatEffectTipsEvent.class, chatEffectTipsSubscriber);
    registerRoomListener();
    // Room type 8001 gets no enter-room tips; showEnterRoomTips repeats the same check.
    if (roomContext.roomType != 8001) {
      showEnterRoomTips();
    }
    Component.chooseChannel(true).addPushReceiver(videoStateReceiver);
    Component.chooseChannel(true).addPushReceiver(fansEnterGroupReceiver);
    Component.chooseChannel(true).addPushReceiver(adminMsgReceiver);
    Component.chooseChannel(true).addPushReceiver(personalMsgReceiver);
    Component.chooseChannel(true).addPushReceiver(publicInfoReceiver);
    LogUtil.i("OutputChatCtrl", "OutputChatCtrl init uin = " + roomContext.getAnchorUid());
  }
  
  /**
   * Also passes the room context to fansGroupHelper, whose trigger decisions depend on it.
   */
  public void setRoomContext(RoomContext paramRoomContext)
  {
    roomContext = paramRoomContext;
    fansGroupHelper.setRoomContext(paramRoomContext);
  }
  
  /**
   * Null-safe, unlike setListVisible, which requires bindView to have found the list.
   */
  public void setListVisibility(int paramInt)
  {
    if (listView != null) {
      listView.setVisibility(paramInt);
    }
  }
  
  /**
   * Action 0 is MotionEvent.ACTION_DOWN, so the listener is told only on touch down, while every
   * event refreshes the touch hold and its timestamp. Returning false leaves scrolling to the
   * list.
   */
  private View.OnTouchListener touchListener = new View.OnTouchListener()
  {
    @Override
    public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent)
    {
      if ((paramAnonymousMotionEvent.getAction() == 0) && (notifyListener != null)) {
        notifyListener.onChatTouched();
      }
      NotificationCenter.getInstance().post(new NotifyTouchToHideEvent());
      userTouching = true;
      lastTouchTime = SystemClock.uptimeMillis();
      return false;
    }
  };
  
  /**
   * Does nothing before bindView has created the adapter.
   */
  public void onAudioChatListChange(VoiceQueueController.OnAudioChatListChange paramOnAudioChatListChange)
  {
    if (adapter != null) {
      adapter.setAudioChatListener(paramOnAudioChatListChange);
    }
  }
  
  /**
   * Detaches in the reverse of bindView. ThreadCenter.clear(this) cancels queued flushes and
   * posted events, and setting roomContext to null makes any later handleChatEvent call return
   * early.
   */
  public void release()
  {
    eventor.removeAll();
    if (adapter != null) {
      adapter.release();
    }
    if (listView != null)
    {
      listView.setOnScrollListener(null);
      listView.setOnTouchListener(null);
      touchListener = null;
      scrollListener = null;
    }
    unregisterRoomListener();
    NotificationCenter.getInstance().unsubscribe(OnShowGiftEvent.class, showGiftSubscriber);
    NotificationCenter.getInstance().unsubscribe(SelfUserEnterRoomLabelEvent.class, enterRoomLabelSubscriber);
    NotificationCenter.getInstance().unsubscribe(OnShowChatEffectTipsEvent.class, chatEffectTipsSubscriber);
    Component.chooseChannel(true).removePushReceiver(videoStateReceiver);
    Component.chooseChannel(true).removePushReceiver(adminMsgReceiver);
    Component.chooseChannel(true).removePushReceiver(personalMsgReceiver);
    Component.chooseChannel(true).removePushReceiver(fansEnterGroupReceiver);
    Component.chooseChannel(true).removePushReceiver(publicInfoReceiver);
    ThreadCenter.clear(this);
    roomContext = null;
    isFullScreen = false;
    isInputShown = false;
  }
  
  public void setNotifyListener(OnOutputChatCtrlNotify paramOnOutputChatCtrlNotify)
  {
    notifyListener = paramOnOutputChatCtrlNotify;
  }
  
  /**
   * Moves handling onto a UI task keyed to this object, so release cancels it if it has not run
   * yet.
   */
  public void postChatEvent(final ChatEvent paramChatEvent)
  {
    ThreadCenter.postUITask(this, new Runnable()
    {
      @Override
      public void run()
      {
        handleChatEvent(paramChatEvent);
      }
    });
  }
  
  /**
   * onChatTouched fires on touch down; onPrivilegeChanged fires once per item scrolled past the
   * checked marker.
   */
  public static abstract interface OnOutputChatCtrlNotify
  {
    public abstract void onChatTouched();
    
    public abstract void onPrivilegeChanged(PrivilegeEvent paramPrivilegeEvent);
  }
  
  /**
   * Requires bindView to have found the list view.
   */
  public void setListVisible(boolean paramBoolean)
  {
    listView.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
  }
  
  /**
   * Returns null without a proxy; otherwise it asks the proxy with the third argument set to true.
   */
  private GiftInfo findGiftInfo(int paramInt, long paramLong)
  {
    if (giftDataProxy == null) {
      return null;
    }
    return giftDataProxy.getGiftInfo(paramInt, paramLong, true);
  }
  
  /**
   * Returns silently when the room or its state profile is missing, in which case no join messages
   * arrive.
   */
  private void registerRoomListener()
  {
    if ((roomContext == null) || (roomContext.getRoom() == null) || (roomContext.getRoom().getStateProfile() == null)) {
      return;
    }
    roomContext.getRoom().getStateProfile().add(roomListener);
  }
  
  private void unregisterRoomListener()
  {
    if ((roomContext == null) || (roomContext.getRoom() == null) || (roomContext.getRoom().getStateProfile() == null)) {
      return;
    }
    roomContext.getRoom().getStateProfile().remove(roomListener);
  }
  
  /**
   * Reads the tips JSON asynchronously. The key depends on room type: 2001 uses ksong_content,
   * 3001 game_content, 9001 official_24hours_content, and any other type content; each non-empty
   * string becomes a system message.
   */
  private void showEnterRoomTips()
  {
    if (roomContext.roomType != 8001) {
      FileUtils.readJsonAsync("enter_room_tips.json", new IJsonRead()
      {
        @Override
        public void onSucceed(JSONObject paramAnonymousJSONObject)
        {
          try
          {
            String str = "content";
            if (roomContext != null)
            {
              if (roomContext.roomType == 2001) {
                str = "ksong_content";
              } else if (roomContext.roomType == 3001) {
                str = "game_content";
              } else if (roomContext.roomType == 9001) {
                str = "official_24hours_content";
              }
            }
            JSONArray localJSONArray = paramAnonymousJSONObject.getJSONArray(str);
            for (int i = 0; i < localJSONArray.length(); i++)
            {
              String content = localJSONArray.getString(i);
              if (!TextUtils.isEmpty(content))
              {
                LogUtil.i("OutputChatCtrl", "onSucceed: content(" + content + ")");
                showSystemMessage(content);
              }
            }
          }
          catch (JSONException localJSONException)
          {
            // A missing key or a non-string entry stops the loop, and entries already shown stay
            // in the list.
            LogUtil.e("OutputChatCtrl", "onSucceed: JSONException!");
            ThrowableExtension.printStackTrace(localJSONException);
          }
          // The room notice for type 2001 follows the tips, even when parsing failed.
          if ((roomContext != null) && (roomContext.roomType == 2001)) {
            showRoomNotice();
          }
        }
        
        @Override
        public void onSucceed(JSONArray paramAnonymousJSONArray)
        {
          LogUtil.i("OutputChatCtrl", "showEnterRoomTips: onSucceed(JsonArray)");
        }
        
        @Override
        public void onFail(String paramAnonymousString)
        {
          // On a read failure only room type 3001 gets a fallback, the gameroom_tips string
          // resource.
          LogUtil.e("handleSystemMsg", "onFail");
          if ((roomContext != null) && (roomContext.roomType == 3001)) {
            showSystemMessage(AppRuntime.getContext().getString(R.string.gameroom_tips));
          }
        }
      });
    }
  }
  
  /**
   * Callers check roomContext first; an empty notice posts nothing. The sender is a fixed label
   * rather than a real user.
   */
  private void showRoomNotice()
  {
    if (TextUtils.isEmpty(roomContext.roomNotice)) {
      return;
    }
    ChatEvent localChatEvent = new ChatEvent();
    localChatEvent.status = 1;
    localChatEvent.eventType = 8196;
    ChatMessage localChatMessage = new ChatMessage();
    RoomUser localRoomUser = new RoomUser();
    localRoomUser.setName("房间公告");
    localChatMessage.setSender(localRoomUser);
    localChatMessage.setContent(roomContext.roomNotice);
    localChatMessage.setMessageKind(5);
    localChatEvent.payload = localChatMessage;
    handleChatEvent(localChatEvent);
  }
  
  /**
   * Kind 5 under event type 8196, with a fixed sender label whose text depends on whether the room
   * type is 2001.
   */
  private void showSystemMessage(String paramString)
  {
    ChatEvent localChatEvent = new ChatEvent();
    localChatEvent.status = 1;
    localChatEvent.eventType = 8196;
    ChatMessage localChatMessage = new ChatMessage();
    RoomUser localRoomUser = new RoomUser();
    if ((roomContext != null) && (roomContext.roomType == 2001)) {
      localRoomUser.setName("系统公告");
    } else {
      localRoomUser.setName("系统消息");
    }
    localChatMessage.setSender(localRoomUser);
    localChatMessage.setContent(paramString);
    localChatMessage.setMessageKind(5);
    localChatEvent.payload = localChatMessage;
    handleChatEvent(localChatEvent);
  }
  
  public void setGiftDataProxy(GiftDataProxy paramGiftDataProxy)
  {
    giftDataProxy = paramGiftDataProxy;
  }
  
  /**
   * The first flag narrows the width and the second sets full screen. The height is 146 dp only
   * when neither full screen nor the input box is shown, and 116 dp otherwise.
   */
  public void updateLayoutParams(boolean paramBoolean1, boolean paramBoolean2)
  {
    LogUtil.i("OutputChatCtrl", "updateOutputChatViewParams");
    isFullScreen = paramBoolean2;
    ViewGroup.LayoutParams localLayoutParams = listView.getLayoutParams();
    Context localContext = listView.getContext();
    if (paramBoolean1) {
      // The width is the screen width minus 150 dp, otherwise MATCH_PARENT.
      localLayoutParams.width = (DeviceManager.getScreenWidth(localContext) - DeviceManager.dip2px(localContext, 150.0F));
    } else {
      localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }
    if ((!paramBoolean2) && (!isInputShown)) {
      localLayoutParams.height = DeviceManager.dip2px(localContext, 146.0F);
    } else {
      localLayoutParams.height = DeviceManager.dip2px(localContext, 116.0F);
    }
    listView.setLayoutParams(localLayoutParams);
  }
  
  /**
   * Applies the same height rule as updateLayoutParams using the stored full-screen flag, so
   * calling the two in either order gives the same height.
   */
  public void setInputShown(boolean paramBoolean)
  {
    isInputShown = paramBoolean;
    ViewGroup.LayoutParams localLayoutParams = listView.getLayoutParams();
    if ((!paramBoolean) && (!isFullScreen)) {
      localLayoutParams.height = DeviceManager.dip2px(listView.getContext(), 146.0F);
    } else {
      localLayoutParams.height = DeviceManager.dip2px(listView.getContext(), 116.0F);
    }
    listView.setLayoutParams(localLayoutParams);
  }
  
  /**
   * Applies only when the list sits in a FrameLayout; with other layout params the margin is left
   * unchanged. When enabled the bottom margin is 60 dp.
   */
  public void setBottomMarginEnabled(boolean paramBoolean)
  {
    ViewGroup.LayoutParams localLayoutParams = listView.getLayoutParams();
    if (!(localLayoutParams instanceof FrameLayout.LayoutParams)) {
      return;
    }
    if (paramBoolean) {
      ((FrameLayout.LayoutParams)localLayoutParams).bottomMargin = DeviceManager.dip2px(listView.getContext(), 60.0F);
    } else {
      ((FrameLayout.LayoutParams)localLayoutParams).bottomMargin = 0;
    }
    listView.setLayoutParams(localLayoutParams);
  }
  
  /**
   * Attaches the whole PublicInfo to a kind 12 message under event type 8201, using a sender that
   * carries only the info's role.
   */
  private void showPublicInfo(ilive_whoisspy.PublicInfo paramPublicInfo)
  {
    ChatEvent localChatEvent = new ChatEvent();
    localChatEvent.status = 1;
    localChatEvent.eventType = 8201;
    ChatMessage localChatMessage = new ChatMessage();
    RoomUser localRoomUser = new RoomUser();
    localRoomUser.setRole(paramPublicInfo.role.get());
    localChatMessage.setSender(localRoomUser);
    localChatMessage.setPublicInfo(paramPublicInfo);
    localChatMessage.setMessageKind(12);
    localChatEvent.payload = localChatMessage;
    handleChatEvent(localChatEvent);
  }
}
