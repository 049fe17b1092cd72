/*
 * Connects a room's music accompaniment control view to the room. init finds the view and hands it
 * a callback backed by the room context. It routes both operator event type 8 and the
 * "music_open_select_song_dialog" extension to toggleOpenMusic, which enforces a wired headset
 * when the room state requires one or the room type is 10001, then opens the song-picker fragment.
 * Lifecycle, audio-focus and playback-error callbacks forward to the control view, mostly only
 * while MusicBlockList reports music enabled. unInit closes a still-shown control, releases the
 * shared MusicPlayMgr and removes the extension, so init and unInit are meant to pair.
 */
package com.tencent.now.app.room.bizplugin.musicplugin;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.View;
import android.widget.Toast;

import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.LivePlayerCenter;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.music.block.MusicBlockList;
import com.tencent.now.app.music.controller.MusicControlView;
import com.tencent.now.app.music.model.manager.MusicPlayMgr;
import com.tencent.now.app.music.view.MusicWebView;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

/**
 * 音乐逻辑
 */
public class MusicLogic extends BaseRoomLogic {
  /**
   * Looked up once in init and stays null if the layout has no music_control_view, which is why
   * each public method checks it first.
   */
  private MusicControlView musicControlView;

  /**
   * 对外的接口
   */
  private MusicControlView.AccompanyExternalInter accompanyExternalInter = new MusicControlView.AccompanyExternalInter() {
    @Override
    public void setAccompanyOn(boolean focus) {
      // Writes the accompaniment flag into the shared room state, and silently drops it if any
      // link of the room chain is missing.
      if (roomContext != null && roomContext.room != null && roomContext.room.roomState != null) {
        roomContext.room.roomState.isAccompanyOn = focus;
      }
    }

    @Override
    public long getAnchorUid() {
      // This getter and the two below fall back to 0 or false instead of throwing when no room
      // context is attached.
      if (roomContext == null) {
        return 0;
      }
      return roomContext.getAnchorUid();
    }

    @Override
    public long getRoomId() {
      if (roomContext == null) {
        return 0;
      }
      return roomContext.getMainRoomId();
    }

    @Override
    public boolean isAnchor() {
      if (roomContext == null) {
        return false;
      }
      return roomContext.isAnchor();
    }

    @Override
    public void setEnableFocus(boolean enable) {
      // Passes the focus switch to the app-wide LivePlayerCenter component, not to anything this
      // logic holds.
      AppRuntime.getComponent(LivePlayerCenter.class).setEnableFocus(enable);
    }
  };

  /**
   * Registered under the extension key in init and removed in unInit; only process does work,
   * starting the same music flow as operator event type 8.
   */
  private ExtensionBaseImpl extensionListener = new ExtensionBaseImpl() {
    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void process(ExtensionData data) {
      toggleOpenMusic();
    }

    @Override
    public void onDestroy() {

    }
  };

  public void pauseAccompany() {
    if (musicControlView == null) {
      return;
    }
    musicControlView.pauseAccompany();
  }

  public void resumeAccompany() {
    if (musicControlView == null) {
      return;
    }
    musicControlView.resumeAccompany();
  }

  public void showMusicControl() {
    // Showing also requires the control view to report that it is initialised, while hiding below
    // does not.
    if (musicControlView == null || !musicControlView.getIsInit()) {
      return;
    }
    musicControlView.setVisibility(View.VISIBLE);
  }

  public void hideMusicControl() {
    if (musicControlView == null) {
      return;
    }
    musicControlView.setVisibility(View.INVISIBLE);
  }

  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);

    // The lookup may yield null, and the log then prints true; the callback is wired only when
    // music is enabled and the view exists.
    musicControlView = (MusicControlView) findViewById(R.id.music_control_view);
    LogUtil.d("music", "MusicLogic init:" + String.valueOf(musicControlView == null));

    if (isMusicEnabled() && musicControlView != null) {
      musicControlView.setExternalCallback(getActivity(), accompanyExternalInter);
    }

    // Each object delivered here is cast to OperatorEvent, and only type 8 starts the music flow.
    eventor.addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object o) {
        handleOperatorEvent((OperatorEvent) o);
      }

      public void handleOperatorEvent(OperatorEvent event) {
        if (event.type == 8) {
          toggleOpenMusic();
        }
      }
    });

    ExtensionCenter.addExtension("music_open_select_song_dialog", extensionListener);
  }

  @Override
  public void unInit() {
    super.unInit();
    // 退出直播的时候，在播放歌曲就关闭
    if (isMusicEnabled() && musicControlView != null) {
      // A control left INVISIBLE by hideMusicControl still counts as shown and is closed; only a
      // GONE view is skipped.
      if (musicControlView.getVisibility() != View.GONE) {
        musicControlView.close(true);
      }
    }
    // The shared player singleton is released even when music is disabled or the view was never
    // found.
    MusicPlayMgr.getInstance().release();
    ExtensionCenter.removeExtension("music_open_select_song_dialog", extensionListener);
  }

  @Override
  public void onActivityPause() {
    super.onActivityPause();
    pauseMusicView();
  }

  @Override
  public void onActivityResume() {
    super.onActivityResume();
    resumeMusicView();
  }

  /**
   * Queried on every call rather than cached, so the enabled state read at init may differ from
   * later callbacks.
   */
  private boolean isMusicEnabled() {
    return RuntimeCenter.getComponent(MusicBlockList.class).isMusicEnable();
  }

  public void resumeMusicView() {
    if (isMusicEnabled() && musicControlView != null) {
      musicControlView.resume();
    }
  }

  public void pauseMusicView() {
    if (isMusicEnabled() && musicControlView != null) {
      musicControlView.pause();
    }
  }

  public void refreshMusicView() {
    if (isMusicEnabled() && musicControlView != null) {
      musicControlView.refresh();
    }
  }

  public void stopMusicView() {
    // Unlike pause, resume and refresh, stopping ignores the music-enabled switch and only needs
    // the view.
    if (musicControlView != null) {
      musicControlView.stop();
    }
  }

  public void handlePlayError(int progress) {
    // Progress 2 shows an explanation dialog and reports obj1 "1" with the device model, but only
    // while music is enabled and the control is visible; if those conditions fail, nothing is
    // reported. Any other value, for example 0, reports obj1 "0".
    if (progress == 2) {
      if (isMusicEnabled() && musicControlView != null && musicControlView.getVisibility() == View.VISIBLE) {
        QQCustomDialog dialog = NowDialogUtil.createDialog(getActivity(), null, "抱歉，由于机型兼容性问题，当前伴奏观众无法听到，请换其他手机开播。", "我知道了", true);
        dialog.setCancelable(true);
        dialog.show();
        new ReportTask().setModule("add_music").setAction("music_audio").put("obj1", "1")
            .put("obj2", DeviceManager.getDeviceModel()).send();
      }
    } else {
      new ReportTask().setModule("add_music").setAction("music_audio").put("obj1", "0").send();
    }
  }

  private void toggleOpenMusic() {
    LogUtil.d("music", "toggleOpenMusic musicwebview");
    // A headset is demanded when the room state flag requires it or the room type is 10001;
    // otherwise the else branch opens the picker at once.
    if (roomContext.room.roomState.headsetRequired || roomContext
        .roomType == 10001) {
      AudioManager audioManager = (AudioManager) AppRuntime.getContext().getSystemService(
          Context.AUDIO_SERVICE);
      // The in-game flag blocks accompaniment with a toast before any headset check runs.
      if (roomContext.room.roomState.isInGame) {
        UIUtil.showToast("正在肥宅大作战，无法开启伴奏", true, Toast.LENGTH_SHORT);
      } else {
        // With a wired headset already plugged in, the picker opens without a prompt.
        if (audioManager.isWiredHeadsetOn()) {
          openSelectSongDialog();
        } else {
          // Otherwise a two-button prompt appears: the first button only dismisses and reports
          // obj1 "0", and the second checks the headset again when tapped.
          NowDialogUtil.createDialog(getContext2(), null, "为了避免回音，请戴上耳机后开启伴奏",
              "取消", "已戴耳机", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                  if (arg0 != null) {
                    arg0.dismiss();
                  }
                  // obj2 is "0" for the anchor and "1" for a viewer, the same rule as the two
                  // reports below.
                  new ReportTask().setModule("video").setAction("tips").put("obj1", "0")
                      .put("obj2", roomContext.isAnchor() ? "0" : "1")
                      .put("obj3", "1").put("res1", "0").send();

                }
              }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // The headset is checked again at tap time because it may have been plugged in
                  // while the dialog was open; obj3 is "0" when the picker opened and "1" when it
                  // was refused.
                  if (audioManager.isWiredHeadsetOn()) {
                    // 如果已插耳机，则打开弹窗选歌
                    openSelectSongDialog();

                    new ReportTask().setModule("video").setAction("tips").put("obj1", "1")
                        .put("obj2", roomContext.isAnchor() ? "0" : "1")
                        .put("obj3", "0").put("res1", "0").send();
                  } else {
                    UIUtil.showToast("请戴上耳机后开启伴奏", true, Toast.LENGTH_SHORT);

                    new ReportTask().setModule("video").setAction("tips").put("obj1", "1")
                        .put("obj2", roomContext.isAnchor() ? "0" : "1")
                        .put("obj3", "1").put("res1", "0").send();
                  }
                }
              }).show();
        }
      }
    } else {
      openSelectSongDialog();
    }
  }

  /**
   * 打开选歌dialog
   */
  private void openSelectSongDialog() {
    // Each call creates and shows a new picker fragment. The click report sends obj1 0 for the
    // anchor and 1 otherwise, and falls back to 0 for the anchor uid and room id when no context
    // is attached.
    MusicWebView view = new MusicWebView();
    view.setUserTypeFlag(roomContext.isAnchor());
    view.setMusicControlView(musicControlView);
    view.show(getActivity().getFragmentManager(), "music");
    new ReportTask().setModule("add_music").setAction("click_icon")
        .put("obj1", roomContext != null && roomContext.isAnchor() ? 0 : 1)
        .put("anchor", roomContext != null ? roomContext.getAnchorUid() : 0L)
        .put("roomid", roomContext != null ? roomContext.getMainRoomId() : 0L).send();
  }

  @Override
  public void onAudioFocusChange(boolean focusChange) {
    super.onAudioFocusChange(focusChange);
    LogUtil.v("MusicLogic", "onAudioFocusChange:" + focusChange);
    // A focus change in either direction only refreshes the control view, and only while music is
    // enabled.
    refreshMusicView();
  }
}
