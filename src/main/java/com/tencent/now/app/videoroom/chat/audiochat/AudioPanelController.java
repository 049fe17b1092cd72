/*
 * Slides the room's public chat area up and fades out the bottom operation bar while the voice
 * recording dialog is open, then reverses both when the dialog closes. showPanel opens an
 * AudioPanelDialog on the top visible activity. It passes the dialog the send proxy, the source
 * type and a close listener that runs the reverse animation. The views are looked up once in the
 * constructor, and after clearViews the animations still run but move nothing.
 */
package com.tencent.now.app.videoroom.chat.audiochat;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.room.R;

public class AudioPanelController {
  public interface AudioPanelClose {
    void onClose();
  }

  public interface AudioChatProxy {
    void sendAudioChat(int interval, String fileName, String localPath);
  }

  private View bottomOperateBar;
  private View publicScreenContainer;
  private int panelOffset;
  private AudioChatProxy audioChatProxy;

  private int sourceType;

  /**
   * panelOffset is 52 dp in pixels, the distance the public screen moves; a failed view lookup is
   * logged and leaves the fields null, which the animators tolerate.
   */
  public AudioPanelController(@NonNull Activity activity, int sourceType) {
    // 偏移量
    panelOffset = DeviceManager.dip2px(activity, 52);
    this.sourceType = sourceType;
    try {
      bottomOperateBar = activity.findViewById(R.id.bottom_operate_bar);
      // 公屏
      publicScreenContainer = activity.findViewById(R.id.bottom_container_public_screen);
    } catch (Exception e) {
      LogUtil.logException("AudioPanelAnimCtrl", e);
    }
  }

  /**
   * 发送语音的代理
   * @param audioChatProxy AudioChatProxy
   */
  public void setAudioChatProxy(AudioChatProxy audioChatProxy) {
    this.audioChatProxy = audioChatProxy;
  }

  public void clearViews() {
    bottomOperateBar = null;
    publicScreenContainer = null;
  }

  /**
   * 展开面板
   */
  public void showPanel() {
    Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
    if (activity != null && !activity.isFinishing()) {
      FragmentManager manager = activity.getFragmentManager();
      Fragment fragment = manager.findFragmentByTag("audio_panel_dialog");
      // The tag check stops a repeated call from stacking a second dialog or replaying the open
      // animation.
      if (fragment == null) {
        animatePanel(true);
        AudioPanelDialog.newInstance(audioChatProxy, closeListener, sourceType)
            .show(manager, "audio_panel_dialog");
      }
    }
  }

  /**
   * 关闭面板
   */
  private void close() {
    animatePanel(false);
  }

  private AudioPanelClose closeListener = new AudioPanelClose() {
    @Override
    public void onClose() {
      close();
    }
  };

  /**
   * 执行动态效果
   * @param show true 表示展开 false表示收回
   */
  private void animatePanel(final boolean show) {
    // Both animators run from 0 to 1 at the same time. On show, the public screen moves from 0 to
    // -panelOffset over 500 ms with an overshoot; on hide, it moves from -panelOffset back to 0.
    // For example, with panelOffset 150 px, value 0.5 gives -75 px in both directions, and the end
    // points are -150 and 0.
    final ValueAnimator animator1 = ValueAnimator.ofFloat(0f, 1f);
    animator1.setDuration(500);
    animator1.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            float realValue = show ? -value : (-1f + value);
            if (publicScreenContainer != null) {
              publicScreenContainer.setTranslationY(realValue * panelOffset);
            }
          }
        });
    animator1.setInterpolator(new OvershootInterpolator(1.6f));
    animator1.start();

    // The bar fades from 1 to 0 over 300 ms on show and from 0 to 1 on hide, using the default
    // interpolator.
    final ValueAnimator animator2 = ValueAnimator.ofFloat(0f, 1f);
    animator2.setDuration(300);
    animator2.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            if (show) {
              value = 1f - value;
            }
            if (bottomOperateBar != null) {
              bottomOperateBar.setAlpha(value);
            }
          }
        });
    animator2.start();
  }
}
