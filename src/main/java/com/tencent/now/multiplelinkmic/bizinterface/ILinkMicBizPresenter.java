/*
 * Contract for a presenter that callers drive in the numbered order of its comments: init, then
 * root views, the invite widget, listener registration and the state request, then quitLinkMic and
 * finally release. State results come back asynchronously through ILinkMicStateListener rather
 * than as return values.
 */
package com.tencent.now.multiplelinkmic.bizinterface;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 连麦业务层 api
 */

public interface ILinkMicBizPresenter {

  /**
   * 1) 初始化
   */
  void init(Context context);

  /**
   * 2) 添加rootview
   *
   * @param mediaRootView 添加连麦channel的rootView
   * @param bizRootView 业务层添加连麦用户view的rootview
   */
  void setRootView(ViewGroup mediaRootView, ViewGroup bizRootView);

  /**
   * 3) 初始化邀请连麦widget，输入一个super parent
   */
  void initInviteWidget(ViewGroup parent, long anchorUid);

  /**
   * 4) 【必须】监听连麦状态变化
   */
  void addStateListener(ILinkMicStateListener listener);

  /**
   * Undoes addStateListener, so the listener receives no further state changes.
   */
  void removeStateListener(ILinkMicStateListener listener);

  /**
   * 5) 【必须】发送拉连麦状态请求，如果onLinkMicStateChanged接收不到回复，说明失败！
   */
  boolean requestLinkMicState(long anchoidUid, long roomid);

  /**
   * 同时调用该接口可以刷新连麦状态，调用成功需要更新状态后，返回true
   */
  boolean updateLinkMicState(ILinkMicStateListener.LinkMicChangeInfo linkMicChangeInfo);

  /**
   * 6)退出连麦
   */
  void quitLinkMic(long anchorUid);

  /**
   * 资源回收
   */
  void release();

  /**
   * 设置录像状态
   */
  void setRecording(boolean recording);

  /**
   * 部分界面需要调用，解决部分子view更新
   */
  void onResume();
}
