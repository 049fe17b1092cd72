/*
 * Contract for one member's model. init binds it to a LinkMicUserNative, which setUser can later
 * replace, and bindUIComponent ties it to a UI component tree. CallBack reports member addition,
 * removal and errors, onVideoStateEvent receives integer video states, and release frees the
 * model.
 */
package com.tencent.now.multiplelinkmic.bizinterface;

import android.content.Context;

import com.tencent.now.multiplelinkmic.user.UI.ILinkMicUIComponent;

/**
 * 成员组建
 */

public interface ILinkMicUserModel {

  void init(Context context, ILinkMicStateListener.LinkMicUserNative user);

  ILinkMicStateListener.LinkMicUserNative getUser();

  void setUser(ILinkMicStateListener.LinkMicUserNative user);

  /**
   * 绑定组件树
   */
  void bindUIComponent(ILinkMicUIComponent component);

  /**
   * 用于监听对应用户的添加和移除
   */
  boolean addCallBack(CallBack callBack);

  /**
   * 释放用户对应的组建
   */
  void release();

  void onVideoStateEvent(int state);

  interface CallBack {

    void onUserAdded(long uid, ILinkMicUserModel model);

    void onUserRemoved(long uid, ILinkMicUserModel model);

    void onError(int errCode, String errMsg);
  }

}
