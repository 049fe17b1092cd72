/*
 * Builds and drives the room's bottom operation bar. Each button key from KOperatorElem is sent
 * through ExtensionCenter.dispatch with an ExtensionData that carries a container view and room
 * state, and the handler reports success by setting view_added. setService must run before
 * addElemViews, because it picks the operator or user key list and the spacer position from the
 * mic index. Later state changes reuse the stored ExtensionData for a key, set a cmd code and
 * dispatch it again; clearElems sends cmd -1 to every stored key before dropping them all. The
 * class also starts and stops audio upload through the AV manager and reports how long the user
 * spoke.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.logic.KRoomMgr;
import com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.util.IdentityUtil;
import com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.widget.GuideFollowController;
import com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.widget.KRoomOperatorCtrl;
import com.tencent.extroom.ksong.service.KRoomService;
import com.tencent.extroom.ksong.service.logic.AVMgr.KRoomAVManager;
import com.tencent.extroom.room.IUIRspCallback;
import com.tencent.extroom.room.service.logic.IManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorLogic;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.guide.follow.OnFollowPopupAction;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.GiftDialogEvent;
import com.tencent.now.framework.report.ReportTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 直播间底部工具栏
 *
 */
@SuppressWarnings("WeakerAccess")
public class KOperatorLogic extends BaseRoomLogic implements OnFollowPopupAction {

  GuideFollowController guideFollowController;
  private final String tag = "KOperatorLogic";
  /**
   * Storage flag that marks the guide popup as already shown; refreshMicStatus shows the popup
   * only while this flag is false, so it appears at most once.
   */
  private final String skinCameraTipsKey = "ifShowSkinCameraTips";
  private LinearLayout bottomBar;
  private KRoomOperatorCtrl operatorCtrl;
  /**
   * Working copy of the current identity's key list. It is null before setService and after
   * clearElems, and while it is null addElemViews adds nothing.
   */
  private List<String> elems;
  /**
   * Maps each key whose handler added a view to the ExtensionData it was created with. Every
   * update method looks a key up here and skips it when absent, so it never touches buttons that
   * were not built.
   */
  private Map<String, ExtensionData> extensionDatas = new ConcurrentHashMap<>();
  private KRoomService roomService;
  // 控制n个按钮中间加空隙
  private int spacerIndex;
  /**
   * Guards addElemViews against building the bar twice; only onIdentityChanged resets it.
   */
  private boolean elemsAdded = false;
  private KOperationListener listener;
  private KRoomMgr roomMgr;
  private KOperatorElem elemHolder;
  /**
   * 开麦发言的起始时间
   */
  private long speakStartTime = -1;

  @Override
  public void onPopupShow() {

  }

  @Override
  public void onPopupDismiss() {

  }

  /**
   * Returns before super.init when either context is missing, so every field set here stays null.
   * Otherwise it wires the operator control and guide to the bottom bar and hides the bar while a
   * gift dialog is visible.
   */
  @Override public void init(Context activity, RoomContext roomContext) {
    if (roomContext == null || roomContext.roomContext == null) {
      return;
    }
    super.init(activity, roomContext);
    this.elemHolder = new KOperatorElem();
    elemHolder.initElems();
    bottomBar = (LinearLayout) findViewById(R.id.bottom_operate_bar);
    operatorCtrl = new KRoomOperatorCtrl();
    operatorCtrl.init(bottomBar, (FragmentActivity) getActivity(), this, this.roomContext);
    guideFollowController = new GuideFollowController(0, getActivity(), bottomBar, this, DeviceManager.dip2px(getActivity(), 10), DeviceManager.dip2px(getActivity(), 51));
    eventor.addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object o) {
        // Every object received here is cast to GiftDialogEvent.
        handleGiftDialogEvent((GiftDialogEvent) o);
      }

      public void handleGiftDialogEvent(GiftDialogEvent event) {
        if (event.visible) {
          hideBottomBar();
        } else {
          showBottomBar();
        }
      }
    });
  }

  private void showBottomBar() {
    if (bottomBar != null) {
      bottomBar.setVisibility(View.VISIBLE);
    }
  }

  private void hideBottomBar() {
    if (bottomBar != null) {
      bottomBar.setVisibility(View.GONE);
    }
  }

  /**
   * The service must not be null, because getRoomMgr is called on it at once. The key list is
   * chosen immediately from the current mic index.
   */
  public void setService(KRoomService roomService) {
    this.roomService = roomService;
    this.roomMgr = roomService.getRoomMgr();
    refreshElems();
  }

  /**
   * Copies the holder's list so that clearElems can empty elems without changing the holder.
   * Operators get spacer index 4 and other users get 3. With no service, elems and spacerIndex
   * keep their old values.
   */
  private void refreshElems() {
    if (roomService != null) {
      LogUtil.i(tag, "roomStatusService.getUserSelfIdentity()=" + roomService.getRoomStatusProvider().getMicIndex());
      if (isAdmin()) {
        elems = new ArrayList<>(elemHolder.getAdminElems());
        spacerIndex = 4;
      } else {
        elems = new ArrayList<>(elemHolder.getUserElems());
        spacerIndex = 3;
      }
    }
  }

  @Override public void unInit() {
    super.unInit();
    if (guideFollowController != null) {
      guideFollowController.destroy();
      guideFollowController = null;
    }
    if (operatorCtrl != null) {
      operatorCtrl.release();
    }
    clearElems();
  }

  /**
   * Sends cmd -1 to each handler that added a view before the map is emptied, then removes all bar
   * children and sets elems to null until refreshElems runs again.
   */
  private void clearElems() {
    if (extensionDatas != null && extensionDatas.size() > 0) {
      for (Map.Entry<String, ExtensionData> entry : extensionDatas.entrySet()) {
        entry.getValue().put("cmd", -1);
        ExtensionCenter.dispatch(entry.getKey(), entry.getValue());
      }
      extensionDatas.clear();
    }
    if (bottomBar != null) {
      bottomBar.removeAllViews();
    }
    if (elems != null) {
      elems.clear();
      elems = null;
    }
  }

  /**
   * One params map is built and shared as extra by every key's handler. Keys whose handler adds no
   * view are skipped and leave no gap.
   */
  public void addElemViews() {
    if (elemsAdded) {
      return;
    }
    elemsAdded = true;
    Map params = new HashMap();
    params.put("activity", getActivity());
    params.put("anchor_uin", roomContext.getAnchorUid());
    params.put("roomid", roomContext.getMainRoomId());
    params.put("bottom_tip_view", findViewById(R.id.bottom_tip_area));
    params.put("extend_container", findViewById(R.id.room_extend_container));
    params.put("roomcontext", roomContext);
    if (elems != null && elems.size() > 0) {
      for (int i = 0; i < elems.size(); i++) {
        View view = createElemView(elems.get(i), params);
        if (view != null) {
          // The spacer goes before the element at spacerIndex: k_show_accompany in both lists
          // (admin index 4, user index 3). If that element's view fails, no spacer is added.
          if (i == spacerIndex) {
            bottomBar.addView(createSpacer());
          }
          bottomBar.addView(view);
        }
      }
    }
  }

  /**
   * Wraps the button in a new FrameLayout of 48x50 dp, or 55 dp wide for k_next_btn and k_end_btn,
   * and sends cmd 0 with room flags. Returns null, stores nothing and logs the error when the
   * handler does not set view_added.
   */
  private View createElemView(String elem, Map params) {
    if (elem == null) {
      return null;
    }
    int itemWidth = DeviceManager.dip2px(AppRuntime.getContext(), 48f);
    int itemHeight = DeviceManager.dip2px(AppRuntime.getContext(), 50);
    if (TextUtils.equals(elem, "k_next_btn")
            || TextUtils.equals(elem, "k_end_btn")) {
      itemWidth = DeviceManager.dip2px(AppRuntime.getContext(), 55f);
    }
    FrameLayout container = new FrameLayout(AppRuntime.getContext());
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
    lp.gravity = Gravity.CENTER;
    container.setLayoutParams(lp);
    ExtensionData data = new ExtensionData();
    data.put("cmd", 0);
    data.put("extra", params);
    data.put("container", container);
    data.put("is_admin", (Object) isAdmin());
    data.put("click_listener", listener);
    data.put("is_anchor", (Object) roomContext.isAnchor());
    data.put("is_secret_live", (Object) roomContext.hasRoomTitle());
    data.put("is_audio_live", (Object) (roomContext.liveMode == 1));
    data.put("room_type", roomContext.roomType);
    if (elem.equals("k_show_more") || elem.equals("k_show_voice")
            || elem.equals("k_generuser_show_ctrl")
            || elem.equals("k_show_gift")) {

      // Rank 2 or 3 gives mic_status 0 and any other rank gives 1; for example, rank 3 gives
      // micStatusTemp 1 and mic_status 0. Role 1 gives mic_type 0 and any other role gives 1.
      int micStatus = roomService.getRoomStatusProvider().getRank();
      int micStatusTemp = (micStatus == 3 || micStatus == 2) ? 1 : 0;

      data.put("mic_status", micStatusTemp == 0 ? 1 : 0);
      int micOnType = roomService.getRoomStatusProvider().getRole();
      micOnType = (micOnType == 1) ? 0 : 1;

      data.put("mic_type", micOnType);
      data.put("roomContext", roomContext);
    }
    if (elem.equals("k_show_gift")
        || elem.equals("k_generuser_show_ctrl")
        || elem.equals("show_privatemsg")) {
      data.put("KRoomStatusProvider", roomService.getRoomStatusProvider());
      data.put("roomContext", roomContext);
    }
    // show chat button
    if (elem.equals("k_show_chat")) {
      data.put("online", roomService.getRoomStatusProvider().isLocked());
    }
    ExtensionCenter.dispatch(elem, data);
    // Read right after dispatch, so success counts only if the handler sets view_added during that
    // call.
    boolean addSuccess = data.getBoolean("view_added", false);
    if (addSuccess) {
      extensionDatas.put(elem, data);
      View v = container.getChildAt(0);
      if (v != null) {
        // Labels the handler's first child with its key as the content description.
        v.setContentDescription(elem);
      }
    } else {
      container = null;
      LogUtil.e(tag, "error occur: " + elem);
    }

    return container;
  }

  /**
   * A zero-size Space with weight 1 takes all spare room in the bar and pushes the buttons after
   * it to the far end.
   */
  private Space createSpacer() {
    Space space = new Space(AppRuntime.getContext());
    space.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 1.0F));
    return space;
  }

  /**
   * The listener is copied into each ExtensionData at creation, so views already built keep the
   * old listener until they are rebuilt.
   */
  public void setListener(KOperationListener listener) {
    this.listener = listener;
  }

  /**
   * Re-sends cmd 1000 with fresh mic values, using the same rank and role mapping as
   * createElemView. Operators update more, voice and gift (gift gets mic_status only); other users
   * update only k_generuser_show_ctrl. With rank 2 or 3, raw role 0 and the flag unset, the guide
   * shows once and the flag is saved.
   */
  public void refreshMicStatus() {
    if (roomService == null || roomService.getRoomStatusProvider() == null) {
      return;
    }
    int micStatus = roomService.getRoomStatusProvider().getRank();

    int micOnType = roomService.getRoomStatusProvider().getRole();
    LogUtil.i(tag, "setUserMicLincStatusChange--micStatus=" + micStatus + ";micOnType=" + micOnType);
    int micStatusTemp = (micStatus == 3 || micStatus == 2) ? 1 : 0;
    if (isAdmin()) {
      ExtensionData data = extensionDatas.get("k_show_more");
      if (data != null) {
        data.put("cmd", 1000);
        data.put("mic_status", micStatusTemp == 1 ? 0 : 1);
        data.put("mic_type", micOnType == 1 ? 0 : 1);
        ExtensionCenter.dispatch("k_show_more", data);
      }


      ExtensionData data1 = extensionDatas.get("k_show_voice");
      if (data1 != null) {
        data1.put("cmd", 1000);
        data1.put("mic_status", micStatusTemp == 1 ? 0 : 1);
        data1.put("mic_type", micOnType == 1 ? 0 : 1);
        ExtensionCenter.dispatch("k_show_voice", data1);
        if (micStatusTemp == 1 && micOnType == 0 && !StorageCenter.getBoolean(skinCameraTipsKey, false)) {
          guideFollowController.show();

          StorageCenter.putBoolean(skinCameraTipsKey, true);
        }
      }
      ExtensionData data4 = extensionDatas.get("k_show_gift");
      if (data4 != null) {
        data4.put("cmd", 1000);
        data4.put("mic_status", micStatusTemp == 0 ? 1 : 0);
        ExtensionCenter.dispatch("k_show_gift", data4);
      }
    }
    else {

      ExtensionData data2 = extensionDatas.get("k_generuser_show_ctrl");
      if (data2 != null) {
        data2.put("cmd", 1000);
        data2.put("mic_status", micStatusTemp == 1 ? 0 : 1);
        data2.put("mic_type", micOnType == 1 ? 0 : 1);
        ExtensionCenter.dispatch("k_generuser_show_ctrl", data2);
        if (micStatusTemp == 1 && micOnType == 0 && !StorageCenter.getBoolean(skinCameraTipsKey, false)) {
          guideFollowController.show();

          StorageCenter.putBoolean(skinCameraTipsKey, true);
        }
      }
    }
  }

  /**
   * Updates only online, so the handler receives whatever cmd the data last held, such as 2 after
   * updateChatResource.
   */
  public void refreshChatBtn() {
    if (roomService != null && roomService.getRoomStatusProvider() != null) {
      ExtensionData data = extensionDatas.get("k_show_chat");
      if (data != null) {
        data.put("online", roomService.getRoomStatusProvider().isLocked());
        ExtensionCenter.dispatch("k_show_chat", data);
      }
    } else {
      Log.i(tag, "changeChatBtn: service is null!");
    }
  }

  public void updateChatResource(int resource) {
    ExtensionData data = extensionDatas.get("k_show_chat");
    if (data != null) {
      // cmd 2 carries a new resource value to the chat button.
      data.put("cmd", 2);
      data.put("resource", resource);
      ExtensionCenter.dispatch("k_show_chat", data);
    }
  }

  // 身份变换重新初始化增加的views
  public void onIdentityChanged() {
    LogUtil.i(tag, "changeIdentity--isAdmin=" + isAdmin());
    // The order matters. The flag reset lets addElemViews run again, clearElems releases the old
    // handlers, refreshElems picks the list for the new mic index, and addElemViews rebuilds the
    // bar.
    elemsAdded = false;
    clearElems();
    refreshElems();
    addElemViews();
  }

  /**
   * Sends cmd 1 to enable and 2 to disable. The user list has no k_next_btn, so for non-operators
   * this does nothing.
   */
  public void setNextBtnState(boolean canSwitch) {
    ExtensionData data = extensionDatas.get("k_next_btn");
    if (data != null) {
      data.put("cmd", canSwitch ? 1 : 2);
      ExtensionCenter.dispatch("k_next_btn", data);
    }
  }

  /**
   * 设置关闭按钮状态
   */
  public void setEndBtnState(boolean canSwitch) {
    // k_end_btn is in both lists, so this reaches operators and users, with cmd 1 to enable and 2
    // to disable.
    ExtensionData data = extensionDatas.get("k_end_btn");
    if (data != null) {
      data.put("cmd", canSwitch ? 1 : 2);
      ExtensionCenter.dispatch("k_end_btn", data);
    }
  }

  /**
   * Decided only from the mic index through IdentityUtil; it is false when the service or its
   * provider is missing.
   */
  private boolean isAdmin() {
    if (roomService != null && roomService.getRoomStatusProvider() != null) {
      return IdentityUtil.isOperatorRole(roomService.getRoomStatusProvider().getMicIndex());
    }
    return false;
  }

  /**
   * Needs setService first, because roomMgr is dereferenced. The result arrives in the callback:
   * code 0 notifies the listener and records the start time. Any other code shows code and text in
   * a toast, clears the start time and stops the video for the anchor uid.
   */
  public void startSpeak() {
    final KRoomAVManager manager = (KRoomAVManager) roomMgr.getManager(IManager.KSong_ManagerType.MANAGER_TYPE_AV);
    if (manager != null) {
      LogUtil.i(tag, "--startSpeak--");
      manager.requestAudioUpload(new IUIRspCallback<String>() {
        @Override
        public void onEvent(int errCode, @Nullable String rspText, @Nullable String errorMsg) {
          LogUtil.i(tag, "startSpeak---errCode=" + errCode);
          if (errCode == 0) {
            if (listener != null) {
              listener.onSpeakStart();
            }
            speakStartTime = SystemClock.uptimeMillis();
          } else {
            UIUtil.showToast(errCode + ":" + rspText, false);
            speakStartTime = -1;
            manager.stopUserVideo(roomContext.getAnchorUid());
          }
        }
      });
    }
  }

  public void stopSpeak() {
    KRoomAVManager manager = (KRoomAVManager) roomMgr.getManager(IManager.KSong_ManagerType.MANAGER_TYPE_AV);
    if (manager != null) {
      LogUtil.i(tag, "--stopSpeak--");
      manager.stopUserVideo(roomContext.getAnchorUid());// 关闭AV 的视频流
      if (listener != null) {
        listener.onSpeakStop();
      }
      int speakType = getSpeakType();
      // Reports only when a start was recorded, time has advanced and the speak type is 0 or 1.
      // For example, a start at 10000 ms and a stop at 13500 ms with mic index 1 sends obj1 0 and
      // obj2 3500.
      if (speakStartTime > 0
              && SystemClock.uptimeMillis() > speakStartTime
              && speakType >= 0) {
        long last = SystemClock.uptimeMillis() - speakStartTime;
        speakStartTime = -1;
        // Any exception while building or sending the report is printed and ignored.
        try {
          new ReportTask().setModule("ktv_video").setAction("say_time")
              .put("obj1", speakType)
              .put("obj2", last)
              .put("anchor", roomService.getRoomStatusProvider().getUserId())
              .put("roomid", roomService.getRoomStatusProvider().getDuration())
              .send();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Mic index 1 maps to 0, index 2 maps to 1, and any other index gives -1, which suppresses the
   * speaking-time report.
   */
  private int getSpeakType() {
    int business = -1;
    if (roomService.getRoomStatusProvider().getMicIndex() == 1) {
      business = 0;
    } else if (roomService.getRoomStatusProvider().getMicIndex() == 2) {
      business = 1;
    }
    return business;
  }

  /**
   * KOperatorPlugin implements this listener by turning each callback into a KOperateCmd.
   */
  public interface KOperationListener extends OperatorLogic.OperationListener {

    void onVoiceToggle();

    void onGiftSent();

    boolean canSwitchMic();

    boolean canOperate();

    void onSpeakStart();

    void onSpeakStop();
  }
}
