/*
 * Contract for one link-mic view component. It is attached to a layout and given business logic,
 * user data and status, driven through lifecycle calls, and asked for the rectangles of its video
 * and info areas or a clip rect for an animation progress.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.view;

import android.content.Context;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;

public interface ILinkMicViewPresent {
  /**
   * Receives progress values from a component after setCallBack has registered it.
   */
  interface CallBack {

    void onProgress(float progress);
  }

  void attachLayout(LinearLayout channelLayout);

  void setBiz(ILinkMicBiz biz);

  void setUserInfo(LinkUserInfo userInfo);

  void setProtoUserInfo(LinkMicProto.LinkUserInfo userInfo);

  void setUserId(long userId);

  void updateUserInfo(LinkUserInfo userInfo, boolean isModifyAVInfo);

  void onAttach();

  void onResume();

  void onPause();

  void onStop();

  void setStatus(int videoStatus);

  void release();

  void reset();

  void onDetach();

  void onDismiss();

  void onRefresh();

  void updateState(boolean isOpen, int linkMicType, boolean isOpenLinkMic);

  void setTitle(String title);

  void setSelected(boolean bSelected);

  void onClose();

  void onStart();

  void setCallBack(CallBack callBack);

  void showTip(int type, String info);

  Rect getClipRect(float progress);

  void onHide();

  Rect getVideoRect();

  Rect getInfoRect();

  Context getContext();
}
