/*
 * Builds and drives the room's bottom operator bar, where each button is supplied by an extension
 * reached through ExtensionCenter under a string key. initButtonList picks the ordered key list
 * for anchor or audience, edits it for the chat settings and records a size for each key.
 * addOperatorViews then sends each key a fresh ExtensionData with cmd 0 and keeps only the bundles
 * whose extension reports "view_added", placing the views left or right of the "white_space"
 * marker. The kept bundles in extensionDataMap carry every later command: the notify, update and
 * show methods set a new "cmd" code and dispatch the same bundle to the same key. The calls must
 * run in the order init, initButtonList, addOperatorViews, and unInit sends cmd -1 to every kept
 * extension and resets the state.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.interfaces.room.inner.AVInfo;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.firstrechargeplugin.data.GiftPackageData;
import com.tencent.now.app.room.bizplugin.uicmd.AudienceMoreRedPointCmd;
import com.tencent.now.app.room.events.AudioChatChangeCmd;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.GiftDialogEvent;
import com.tencent.now.app.videoroom.widget.RoomOperatorCtrl;
import com.tencent.now.framework.component.Component;
import com.tencent.room.R;
import com.tencent.voice.chat.proto.RoomAudioChatPb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OperatorLogic
  extends BaseRoomLogic
{
  /**
   * Built in init with mode 1 for anchors and 2 for audience; addView takes a left-or-right flag
   * for each view.
   */
  private BottomLayoutCtrl bottomLayoutCtrl;
  private LinearLayout bottomBar;
  /**
   * Lets addOperatorViews build the bar only once; init and unInit set it back to false.
   */
  private boolean initialized = false;
  /**
   * Edge length in px of a square button, from 50dp in initButtonList; it stays 0 until that runs,
   * and createOperatorView sizes each container with it.
   */
  private int itemSize;
  private OperatorLogic.OperationListener operationListener;
  /**
   * Ordered button keys in which "white_space" splits the left side from the right; it is null
   * until initButtonList runs.
   */
  private List<String> operatorKeys;
  private RoomOperatorCtrl operatorCtrl;
  // Push 132 tells whether the anchor switched the room's audio chat on or off
  private Channel.PushReceiver pushReceiver = new Channel.PushReceiver(132, new Channel.OnPush()
  {
    @Override
    public void onPush(int paramAnonymousInt, byte[] paramAnonymousArrayOfByte, Bundle paramAnonymousBundle)
    {
      // viewMap only holds views whose extension reported "view_added", so if the audio chat
      // button was never built, the push is logged and dropped.
      View localView = OperatorLogic.this.viewMap.get("show_audio_chat");
      if (localView == null)
      {
        LogUtil.i("OperatorLogic", "mOpenOrOffAudioChatReceiver, audio chat view is null");
      }
      else if (paramAnonymousArrayOfByte != null)
      {
        try
        {
          // A payload that fails to parse throws into the catch below, and the button's visibility
          // is left as it was.
          RoomAudioChatPb.VoiceMessagePushInfo localVoiceMessagePushInfo = new RoomAudioChatPb.VoiceMessagePushInfo();
          localVoiceMessagePushInfo.mergeFrom(paramAnonymousArrayOfByte);
          boolean isOpen = localVoiceMessagePushInfo.switch_status.get();
          LogUtil.i("OperatorLogic", "mOpenOrOffAudioChatReceiver, isOpen: " + isOpen);
          localView.setVisibility(!isOpen ? View.GONE : View.VISIBLE);
          if (isOpen) {
            UIUtil.showToast("主播已开启直播间语音发言", false, 1);
          } else {
            UIUtil.showToast("主播已关闭直播间语音发言", false, 1);
          }
        }
        catch (Exception localException)
        {
          LogUtil.logException("OperatorLogic", localException);
        }
      }
    }
  });
  /**
   * Registered in init and removed in unInit, both only when the room context is not the anchor's.
   */
  private MedalInfoMgr.IMediaInfoListener mediaInfoListener = new MedalInfoMgr.IMediaInfoListener()
  {
    @Override
    public void onMedalInfoChanged(Map<Long, MedalInfo> paramAnonymousMap, int paramAnonymousInt)
    {
      // The map is keyed by uin, so only the current user's medals count.
      MedalInfo localMedalInfo = paramAnonymousMap.get(UserManager.getInstance().getCurrentUser().getUin());
      // A missing entry or an empty medal list stops here, and no command is sent.
      if ((localMedalInfo == null) || (localMedalInfo.medalItems.size() < 1))
      {
        LogUtil.i("OperatorLogic", "info is null");
        return;
      }
      Iterator<MedalItem> iterator = localMedalInfo.medalItems.iterator();
      MedalItem localMedalItem;
      // Look for the first medal of type 5
      do
      {
        if (!iterator.hasNext()) {
          return;
        }
        localMedalItem = iterator.next();
        LogUtil.i("OperatorLogic", "item = " + localMedalItem.toString());
      } while (localMedalItem.medalType != 5);
      // The flag goes to the linkmic extension for audience and to the more extension for the
      // anchor; nothing is sent if that extension never added a view.
      String key;
      if (!OperatorLogic.this.roomCtx.isAnchor()) {
        key = "show_linkmic";
      } else {
        key = "show_more";
      }
      ExtensionData localExtensionData = OperatorLogic.this.extensionDataMap.get(key);
      if (localExtensionData != null)
      {
        // cmd 100 with "nobility" true is sent once, on the first medal of type 5 only.
        localExtensionData.putInt("cmd", 100);
        localExtensionData.putObject("nobility", (Object) Boolean.valueOf(true));
        ExtensionCenter.dispatch(key, localExtensionData);
      }
    }
  };
  /**
   * Holds the bundle of each key whose extension added a view, and the same object is reused for
   * every later command to that key. Earlier entries therefore stay in it: after cmd 51 puts
   * "is_show", that entry still rides along when cmd 50 goes out.
   */
  private Map<String, ExtensionData> extensionDataMap = new ConcurrentHashMap<>();
  private RoomContext roomCtx;
  /**
   * Key to the RedDotLayout container that holds that extension's view.
   */
  private Map<String, View> viewMap = new HashMap<>();
  /**
   * Key to the button size; keys with no entry get an itemSize square when they are placed.
   */
  private Map<String, BottomWrapLayout.ViewSize> viewSizeMap = new HashMap<>();

  public void setOperationListener(OperationListener paramOperationListener)
  {
    this.operationListener = paramOperationListener;
  }

  /**
   * If the layout has no bottom bar, setup stops here, and bottomLayoutCtrl stays null, so
   * addOperatorViews returns at once.
   */
  @Override
  public void init(Context paramContext, RoomContext paramRoomContext)
  {
    super.init(paramContext, paramRoomContext);
    this.initialized = false;
    this.roomCtx = paramRoomContext;
    this.bottomBar = ((LinearLayout)findViewById2(R.id.bottom_operate_bar));
    if (this.bottomBar == null) {
      return;
    }
    if (!paramRoomContext.isAnchor())
    {
      MedalInfoMgr.getInstance().addListener(this.mediaInfoListener);
    }
    if (!paramRoomContext.isAnchor()) {
      this.bottomLayoutCtrl = new BottomLayoutCtrl(paramContext, 2, this.bottomBar);
    } else {
      this.bottomLayoutCtrl = new BottomLayoutCtrl(paramContext, 1, this.bottomBar);
    }
    this.operatorCtrl = new RoomOperatorCtrl();
    this.operatorCtrl.init(this.bottomBar, (FragmentActivity)getActivity(), this.roomCtx);
    // OperatorEvent type 14 refreshes the record button and type 16 passes "enabled" to the new
    // linkmic button; a gift dialog event hides the bar while the dialog is visible and shows it
    // again otherwise.
    this.eventor.addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object paramAnonymousObject) {
        onOperatorEvent((OperatorEvent)paramAnonymousObject);
      }

      public void onOperatorEvent(OperatorEvent operatorEvent) {
        if (operatorEvent.type == 14) {
          OperatorLogic.this.notifyRecordState();
        }
        if (operatorEvent.type == 16) {
          OperatorLogic.this.setLinkmicGreen(operatorEvent.enabled);
        }
      }
    }).addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object paramAnonymousObject) {
        onGiftDialogEvent((GiftDialogEvent)paramAnonymousObject);
      }

      public void onGiftDialogEvent(GiftDialogEvent giftDialogEvent) {
        if (giftDialogEvent.visible) {
          OperatorLogic.this.hideBottomBar();
        } else {
          OperatorLogic.this.showBottomBar();
        }
      }
    });
    // This receiver is removed again in unInit.
    Component.chooseChannel(true).addPushReceiver(this.pushReceiver);
  }

  /**
   * paramBoolean switches to wide chat: the three separate chat keys are removed and
   * "show_wide_chat" is put first. Must run before addOperatorViews and insertOperator, which read
   * operatorKeys and itemSize.
   */
  public void initButtonList(Context paramContext, boolean paramBoolean)
  {
    this.itemSize = DeviceManager.dip2px(paramContext, 50.0F);
    if (this.roomCtx.isAnchor()) {
      // The config list is copied, so the edits below don't change the AppConfig list.
      this.operatorKeys = new ArrayList<>(AppConfig.getAnchorOperatorList());
    } else {
      this.operatorKeys = new ArrayList<>(AppConfig.getAudienceOperatorList());
    }
    try
    {
      // With chat hidden, the first "show_music" is replaced in the same slot by "show_camera",
      // and any later occurrences are left alone.
      if (!this.roomCtx.initArgs.showChat)
      {
        int i = 0;
        while (i < this.operatorKeys.size())
        {
          if (TextUtils.equals((CharSequence)this.operatorKeys.get(i), "show_music"))
          {
            this.operatorKeys.remove(i);
            this.operatorKeys.add(i, "show_camera");
            break;
          }
          i += 1;
        }
      }
      if (paramBoolean)
      {
        // remove(Object) drops only the first match, and a key that is absent is skipped without
        // error.
        this.operatorKeys.remove("show_chat");
        this.operatorKeys.remove("show_audio_chat");
        this.operatorKeys.remove("show_privatemsg");
        // Index 0 puts wide chat on the left side whenever "white_space" comes later in the list.
        this.operatorKeys.add(0, "show_wide_chat");
      }
    }
    catch (Exception localException)
    {
      // The list is kept as far as the edits got before the exception, and sizes are still worked
      // out below.
      ThrowableExtension.printStackTrace(localException);
    }
    // Each key except "white_space" gets a ViewSize entry, but keys not named in the switch, such
    // as "show_linkmic", keep the entry just as ViewSize constructs it. Because addOperatorViews
    // only fills in sizes that are missing, those keys do not get itemSize.
    for (String str : this.operatorKeys)
    {
      BottomWrapLayout.ViewSize localViewSize = new BottomWrapLayout.ViewSize();
      if (!str.equals("white_space")) {
        switch (str)
        {
          default: 
            break;
          case "show_chat":
          case "show_audio_chat":
          case "show_privatemsg":
          case "show_more":
          case "show_low_price_gift":
          case "show_gift":
          case "show_record":
          case "show_music":
          case "show_camera":
          case "show_linkmic_new":
            localViewSize.height = this.itemSize;
            localViewSize.width = this.itemSize;
            break;
          case "show_wide_chat":
            localViewSize.height = this.itemSize;
            // Wide chat is as tall as the other buttons but 195dp wide, against 50dp for each of
            // them.
            localViewSize.width = DeviceManager.dip2px(paramContext, 195.0F);
            break;
        }
        this.viewSizeMap.put(str, localViewSize);
      }
    }
  }

  /**
   * Removes the push receiver first, so no late push touches views that are being torn down.
   */
  @Override
  public void unInit()
  {
    super.unInit();
    Component.chooseChannel(true).removePushReceiver(this.pushReceiver);
    this.operatorCtrl.release();
    // cmd -1 tells each kept extension to tear down, and clearing the map afterwards makes later
    // notify calls find nothing and do nothing.
    for (Map.Entry<String, ExtensionData> localEntry : this.extensionDataMap.entrySet())
    {
      localEntry.getValue().putInt("cmd", -1);
      ExtensionCenter.dispatch(localEntry.getKey(), localEntry.getValue());
    }
    this.extensionDataMap.clear();
    if (this.bottomLayoutCtrl != null) {
      this.bottomLayoutCtrl.clear();
    }
    if (this.bottomBar != null) {
      this.bottomBar.removeAllViews();
    }
    if (!this.roomCtx.isAnchor())
    {
      MedalInfoMgr.getInstance().removeListener(this.mediaInfoListener);
    }
    // Lets addOperatorViews build the bar again after the next init.
    this.initialized = false;
  }

  /**
   * A null command is ignored; otherwise cmd 51 passes the red point flag to the more button.
   */
  void onAudienceMoreRedPoint(AudienceMoreRedPointCmd paramAudienceMoreRedPointCmd)
  {
    if (paramAudienceMoreRedPointCmd != null)
    {
      ExtensionData localExtensionData = this.extensionDataMap.get("show_more");
      if (localExtensionData != null)
      {
        localExtensionData.putInt("cmd", 51);
        localExtensionData.putBoolean("is_show", paramAudienceMoreRedPointCmd.hasRedPoint);
        ExtensionCenter.dispatch("show_more", localExtensionData);
      }
    }
  }

  void onAudioChatChange(AudioChatChangeCmd paramAudioChatChangeCmd)
  {
    if (paramAudioChatChangeCmd == null) {
      return;
    }
    ExtensionData localExtensionData = this.extensionDataMap.get("show_more");
    // The more extension is told only when the logged-in uid equals the anchor's uid, but the
    // audio chat button below is updated for everyone.
    if ((localExtensionData != null) && (AppRuntime.getAccountInfo().getUid() == this.roomCtx.getAnchorUid()))
    {
      localExtensionData.putInt("cmd", 50);
      localExtensionData.putObject("audio_chat", paramAudioChatChangeCmd);
      ExtensionCenter.dispatch("show_more", localExtensionData);
    }
    View localView = this.viewMap.get("show_audio_chat");
    if (localView == null)
    {
      LogUtil.i("OperatorLogic", "onAudioChatChange, audio chat view is null");
      return;
    }
    // micEnabled false hides the button and true shows it.
    localView.setVisibility(!paramAudioChatChangeCmd.micEnabled ? View.GONE : View.VISIBLE);
  }

  /**
   * Returns early if it already ran, before init or if init found no bottom bar.
   */
  public void addOperatorViews()
  {
    if ((this.initialized) || (this.roomCtx == null) || (this.bottomLayoutCtrl == null)) {
      return;
    }
    this.initialized = true;
    // A single map that every extension receives under "extra", holding the shared room handles.
    Map localMap1 = new HashMap<>();
    localMap1.put("activity", getActivity());
    localMap1.put("anchor_uin", this.roomCtx.getAnchorUid());
    localMap1.put("roomid", this.roomCtx.getMainRoomId());
    localMap1.put("bottom_tip_view", findViewById2(R.id.bottom_tip_area));
    localMap1.put("extend_container", findViewById2(R.id.room_extend_container));
    localMap1.put("roomcontext", this.roomCtx);
    // Buttons before the white space go to the left part of the bar
    int j = this.operatorKeys.indexOf("white_space");
    for (int k = 0; k < this.operatorKeys.size(); k++)
    {
      String key = this.operatorKeys.get(k);
      // A null view means "white_space" or an extension that added nothing, and that slot is
      // skipped.
      View localView = createOperatorView(key, localMap1);
      if (localView != null)
      {
        BottomWrapLayout.ViewSize localViewSize = this.viewSizeMap.get(key);
        if (localViewSize == null)
        {
          localViewSize = new BottomWrapLayout.ViewSize();
          localViewSize.width = this.itemSize;
          localViewSize.height = this.itemSize;
          this.viewSizeMap.put(key, localViewSize);
        }
        boolean bool = k < j;
        this.bottomLayoutCtrl.addView(bool, localView, localViewSize);
        // cmd 10000 goes to the linkmic extension only when its key is not the last in the list.
        if ((k != this.operatorKeys.size() - 1) && (TextUtils.equals((CharSequence)this.operatorKeys.get(k), "show_linkmic")))
        {
          ExtensionData localExtensionData = this.extensionDataMap.get("show_linkmic");
          if (localExtensionData != null)
          {
            localExtensionData.putInt("cmd", 10000);
            ExtensionCenter.dispatch("show_linkmic", localExtensionData);
          }
        }
      }
    }
    // In room mode 4001 the layout controller is cleared right after filling, while
    // extensionDataMap and viewMap keep their entries.
    if ((this.roomCtx.roomContext != null) && (this.roomCtx.roomContext.avInfo.roomMode == 4001)) {
      this.bottomLayoutCtrl.clear();
    }
  }

  /**
   * Returns the filled container, or null for a null key, for "white_space", or when the extension
   * did not set "view_added". The extension adds its view into "container", and cmd 0 asks it to
   * create the view.
   */
  private View createOperatorView(String paramString, Map<String, Object> paramMap)
  {
    RedDotLayout localRedDotLayout;
    if ((paramString != null) && (!paramString.equals("white_space")))
    {
      localRedDotLayout = new RedDotLayout(getContext2());
      LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(this.itemSize, this.itemSize);
      localLayoutParams.gravity = Gravity.CENTER;
      localRedDotLayout.setLayoutParams(localLayoutParams);
      ExtensionData localExtensionData = new ExtensionData();
      localExtensionData.putInt("cmd", 0);
      localExtensionData.putObject("extra", paramMap);
      localExtensionData.putObject("container", localRedDotLayout);
      // The flags below are read from the room context when the view is created; later changes to
      // them are not sent again.
      localExtensionData.putObject("is_anchor", (Object) Boolean.valueOf(this.roomCtx.isAnchor()));
      // The listener reference is captured now, so setOperationListener must be called before the
      // view is created for this extension to see it.
      localExtensionData.putObject("click_listener", this.operationListener);
      localExtensionData.putObject("is_secret_live", (Object) Boolean.valueOf(this.roomCtx.hasRoomTitle()));
      boolean bool;
      // liveMode 1 marks an audio live.
      if (this.roomCtx.liveMode == 1) {
        bool = true;
      } else {
        bool = false;
      }
      localExtensionData.putObject("is_audio_live", (Object) Boolean.valueOf(bool));
      localExtensionData.put("room_type", this.roomCtx.roomType);
      // Only the more and linkmic buttons get the linkmic popup flag.
      if (((paramString.equals("show_more")) || (paramString.equals("show_linkmic"))) && (this.roomCtx != null) && (this.roomCtx.roomContext != null)) {
        localExtensionData.putObject("is_show_linkmic_popup", (Object) Boolean.valueOf(this.roomCtx.roomContext.showLinkMicPopup));
      }
      ExtensionCenter.dispatch(paramString, localExtensionData);
      // The extension reports whether it added its view to the container
      if (localExtensionData.getBoolean("view_added", Boolean.valueOf(false)))
      {
        this.extensionDataMap.put(paramString, localExtensionData);
        // The key becomes the content description of the extension's first child view.
        View localChild = localRedDotLayout.getChildAt(0);
        if (localChild != null) {
          localChild.setContentDescription(paramString);
        }
        this.viewMap.put(paramString, localRedDotLayout);
      }
      else
      {
        LogUtil.e("OperatorLogic", "error occur: " + paramString);
        // A failed key is logged and stored in neither map, so later commands to it are skipped.
        localRedDotLayout = null;
      }
    }
    else {
      localRedDotLayout = null;
    }
    return localRedDotLayout;
  }

  /**
   * Puts a key into operatorKeys at paramInt and lays the whole bar out again, reusing views that
   * already exist. A negative index or an empty key is ignored.
   */
  void insertOperator(int paramInt, String paramString)
  {
    if ((paramInt < 0) || (TextUtils.isEmpty(paramString))) {
      return;
    }
    if (this.operatorKeys == null)
    {
      LogUtil.e("OperatorLogic", "oper button has not ready!");
      return;
    }
    // paramInt must be below the list size, or get throws; if the same key is already in that
    // slot, nothing changes.
    if (paramString.equals(this.operatorKeys.get(paramInt))) {
      return;
    }
    if (this.viewSizeMap.get(paramString) == null)
    {
      BottomWrapLayout.ViewSize localViewSize1 = new BottomWrapLayout.ViewSize();
      localViewSize1.width = this.itemSize;
      localViewSize1.height = this.itemSize;
      this.viewSizeMap.put(paramString, localViewSize1);
    }
    this.bottomLayoutCtrl.clear();
    int j = this.operatorKeys.indexOf("white_space");
    // An insert at the marker's own index lands just after it, on the right side. For example, [a,
    // b, white_space, c] with x at 2 gives [a, b, white_space, x, c], while x at 1 gives [a, x, b,
    // white_space, c] with x on the left.
    if (paramInt == j) {
      this.operatorKeys.add(paramInt + 1, paramString);
    } else {
      this.operatorKeys.add(paramInt, paramString);
    }
    j = this.operatorKeys.indexOf("white_space");
    for (int index = 0; index < this.operatorKeys.size(); index++)
    {
      boolean isLeft;
      // Sides use the white_space index taken after the insert.
      if (index < j) {
        isLeft = true;
      } else {
        isLeft = false;
      }
      String key = this.operatorKeys.get(index);
      BottomWrapLayout.ViewSize localViewSize2 = this.viewSizeMap.get(key);
      if (localViewSize2 == null)
      {
        localViewSize2 = new BottomWrapLayout.ViewSize();
        localViewSize2.width = this.itemSize;
        localViewSize2.height = this.itemSize;
        this.viewSizeMap.put(key, localViewSize2);
      }
      // Views built earlier are placed again, and keys with no view yet are created through their
      // extension.
      View localView = this.viewMap.get(key);
      if (localView != null)
      {
        this.bottomLayoutCtrl.addView(isLeft, localView, localViewSize2);
      }
      else if (!key.equals("white_space"))
      {
        Map localMap = new HashMap<>();
        localMap.put("activity", getActivity());
        localMap.put("anchor_uin", this.roomCtx.getAnchorUid());
        localMap.put("roomid", this.roomCtx.getMainRoomId());
        localMap.put("bottom_tip_view", findViewById2(R.id.bottom_tip_area));
        localMap.put("extend_container", findViewById2(R.id.room_extend_container));
        localMap.put("roomcontext", this.roomCtx);
        View localNewView = createOperatorView(key, localMap);
        if (localNewView != null)
        {
          this.bottomLayoutCtrl.addView(isLeft, localNewView, localViewSize2);
          this.viewMap.put(key, localNewView);
        }
      }
    }
  }

  /**
   * Rooms with no context and anchor rooms return here. In the non-anchor branch, paramInt 1 sends
   * cmd 1000 with action "open" and 2 sends "close" to the linkmic extension; any other value does
   * nothing.
   */
  void updateLinkmicAction(int paramInt)
  {
    if ((this.roomCtx == null) || (this.roomCtx.isAnchor())) {
      return;
    }
    if (paramInt == 1)
    {
      ExtensionData localExtensionData;
      if (this.roomCtx.isAnchor()) {
        localExtensionData = this.extensionDataMap.get("show_more");
      } else {
        localExtensionData = this.extensionDataMap.get("show_linkmic");
      }
      if (localExtensionData != null)
      {
        localExtensionData.putInt("cmd", 1000);
        localExtensionData.putObject("action", (Object) "open");
        if (this.roomCtx.isAnchor()) {
          ExtensionCenter.dispatch("show_more", localExtensionData);
        } else {
          ExtensionCenter.dispatch("show_linkmic", localExtensionData);
        }
      }
    }
    else if (paramInt == 2)
    {
      ExtensionData localExtensionData;
      if (this.roomCtx.isAnchor()) {
        localExtensionData = this.extensionDataMap.get("show_more");
      } else {
        localExtensionData = this.extensionDataMap.get("show_linkmic");
      }
      if (localExtensionData != null)
      {
        localExtensionData.putInt("cmd", 1000);
        localExtensionData.putObject("action", (Object) "close");
        if (this.roomCtx.isAnchor()) {
          ExtensionCenter.dispatch("show_more", localExtensionData);
        } else {
          ExtensionCenter.dispatch("show_linkmic", localExtensionData);
        }
      }
    }
  }

  /**
   * The anchor passes paramInt to the more extension as "show_popup" with cmd 10. For the
   * audience, only paramInt 1 sends cmd 10 to the share extension.
   */
  void showMorePopup(int paramInt)
  {
    if (this.roomCtx != null) {
      if (this.roomCtx.isAnchor())
      {
        ExtensionData localExtensionData = this.extensionDataMap.get("show_more");
        if (localExtensionData != null)
        {
          localExtensionData.putInt("cmd", 10);
          localExtensionData.putInt("show_popup", paramInt);
          ExtensionCenter.dispatch("show_more", localExtensionData);
        }
      }
      else if (paramInt == 1)
      {
        ExtensionData localExtensionData = this.extensionDataMap.get("show_share");
        if (localExtensionData != null)
        {
          localExtensionData.putInt("cmd", 10);
          ExtensionCenter.dispatch("show_share", localExtensionData);
        }
      }
    }
  }

  /**
   * cmd 2 passes a resource id to the chat button; nothing is sent if that extension added no
   * view.
   */
  void notifyChatResource(int paramInt)
  {
    ExtensionData localExtensionData = this.extensionDataMap.get("show_chat");
    if (localExtensionData != null)
    {
      localExtensionData.putInt("cmd", 2);
      localExtensionData.putInt("resource", paramInt);
      ExtensionCenter.dispatch("show_chat", localExtensionData);
    }
  }

  /**
   * cmd 1 toggles the first recharge entry and adds room details. roomCtx.roomContext must be set
   * here, while a null avInfo sends content type 0.
   */
  void notifyFirstRecharge(boolean paramBoolean)
  {
    ExtensionData localExtensionData = this.extensionDataMap.get("first_recharge");
    if (localExtensionData != null)
    {
      localExtensionData.putInt("cmd", 1);
      localExtensionData.putBoolean("is_show", paramBoolean);
      localExtensionData.put("room_type", this.roomCtx.roomType);
      localExtensionData.put("room_id", this.roomCtx.getMainRoomId());
      AVInfo localAVInfo = this.roomCtx.roomContext.avInfo;
      localExtensionData.putObject("content_type", localAVInfo == null ? 0L : localAVInfo.contentType);
      // The landscape flag is taken from whether a game is running.
      localExtensionData.put("is_landscape", this.roomCtx.isGameRunning);
      ExtensionCenter.dispatch("first_recharge", localExtensionData);
    }
  }

  /**
   * cmd 2 with a null package leaves any "gift_package_data" from an earlier call in the reused
   * bundle.
   */
  void notifyFirstRechargePackage(boolean paramBoolean, GiftPackageData paramGiftPackageData)
  {
    ExtensionData localExtensionData = this.extensionDataMap.get("first_recharge");
    if (localExtensionData != null)
    {
      localExtensionData.putInt("cmd", 2);
      localExtensionData.putBoolean("is_show", paramBoolean);
      if (paramGiftPackageData != null) {
        localExtensionData.put("gift_package_data", paramGiftPackageData);
      }
      ExtensionCenter.dispatch("first_recharge", localExtensionData);
    }
  }

  /**
   * Called for OperatorEvent type 14, and sends cmd 1 to the record extension.
   */
  void notifyRecordState()
  {
    ExtensionData localExtensionData = this.extensionDataMap.get("show_record");
    if (localExtensionData != null)
    {
      localExtensionData.putInt("cmd", 1);
      ExtensionCenter.dispatch("show_record", localExtensionData);
    }
  }

  /**
   * Called for OperatorEvent type 16, and sends cmd 4 with the "isgreen" flag.
   */
  private void setLinkmicGreen(boolean paramBoolean)
  {
    ExtensionData localExtensionData = this.extensionDataMap.get("show_linkmic_new");
    if (localExtensionData != null)
    {
      localExtensionData.putInt("cmd", 4);
      localExtensionData.putBoolean("isgreen", paramBoolean);
      ExtensionCenter.dispatch("show_linkmic_new", localExtensionData);
    }
  }

  /**
   * Called when the gift dialog closes, and a missing bar is skipped.
   */
  private void showBottomBar()
  {
    if (this.bottomBar != null) {
      this.bottomBar.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Called when the gift dialog opens; GONE also frees the bar's layout space.
   */
  private void hideBottomBar()
  {
    if (this.bottomBar != null) {
      this.bottomBar.setVisibility(View.GONE);
    }
  }

  /**
   * roomCtx is only set in init, so this must not be called before init.
   */
  public boolean isAnchor()
  {
    return this.roomCtx.isAnchor();
  }

  /**
   * Given to every extension as "click_listener" when its view is created.
   */
  public static abstract interface OperationListener
  {
    public abstract void onOperate(int paramInt);

    public abstract void onDismiss();
  }
}
