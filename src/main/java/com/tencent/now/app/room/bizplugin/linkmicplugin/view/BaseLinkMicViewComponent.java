/*
 * Implements every ILinkMicViewPresent method with a default so subclasses override only what they
 * need. All except attachLayout and getContext do nothing or return null. The only state kept is a
 * position index, which is -1 until setPosition is called, and the Context taken from the layout
 * given to attachLayout. getContext returns null until attachLayout has run, and the three rect
 * getters return null unless overridden.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.view;

import android.content.Context;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;

public abstract class BaseLinkMicViewComponent implements ILinkMicViewPresent {
  /**
   * -1 marks a component that has not been given a position.
   */
  protected int position = -1;
  private Context context;

  public BaseLinkMicViewComponent() {
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public int getPosition() {
    return this.position;
  }

  @Override
  public void onAttach() {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void onDetach() {
  }

  @Override
  public void onDismiss() {
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onHide() {
  }

  @Override
  public void setBiz(ILinkMicBiz mLinkMicBiz) {
  }

  @Override
  public void onClose() {
  }

  @Override
  public void updateState(boolean isOpen, int linkMicType, boolean isOpenLinkMic) {
  }

  @Override
  public void onStart() {
  }

  @Override
  public void setCallBack(CallBack callBack) {

  }

  @Override
  public void onRefresh() {
  }

  @Override
  public void setTitle(String title) {

  }

  @Override
  public void setUserId(long userId) {

  }

  @Override
  public void setUserInfo(LinkUserInfo userInfo) {
  }

  @Override
  public void reset() {
  }

  @Override
  public void attachLayout(LinearLayout layout) {
    // Only the layout's context is kept, not the layout itself. Subclasses that override
    // attachLayout should call super, or getContext keeps returning null.
    this.context = layout.getContext();
  }

  @Override
  public void setProtoUserInfo(LinkMicProto.LinkUserInfo userInfo) {
    //ignore
  }

  @Override
  public void showTip(int initStatus, String userId) {

  }

  @Override
  public void updateUserInfo(LinkUserInfo userInfo, boolean isModifyAVInfo) {
  }

  @Override
  public void release() {
  }

  @Override
  public void setSelected(boolean bSelected) {

  }

  @Override
  public Rect getVideoRect() {
    // Callers must handle null from components that do not override this.
    return null;
  }

  @Override
  public Rect getInfoRect() {
    return null;
  }

  @Override
  public Rect getClipRect(float progress) {
    return null;
  }

  @Override
  public void setStatus(int status) {

  }

  @Override
  public Context getContext() {
    return context;
  }
}
