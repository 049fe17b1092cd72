/*
 * Adapter that the bootstrap feeds with the root view, room context, command center and fragment
 * support in start. init stores these and then calls onInit. The bootstrap later calls onEnter,
 * onReady and onStateChange. release calls onStart first and then clears all four references.
 */
package com.tencent.now.app.room.framework;

import android.view.View;

import com.tencent.now.app.videoroom.logic.RoomContext;

/**
 * <pre>
 *   过渡型基类
 *   用于承接helper的逻辑
 * </pre>
 */
public abstract class BaseHelper {
  private View rootView;
  private RoomContext roomContext;
  private ILiveRoomFragmentSupport fragmentSupport;
  private UICommandCenter commandCenter;

  public BaseHelper() {
  }

  public abstract void onInit();

  public void init(View rootView, RoomContext roomContext, UICommandCenter commandCenter, ILiveRoomFragmentSupport fragmentSupport) {
    this.rootView = rootView;
    this.roomContext = roomContext;
    this.commandCenter = commandCenter;
    this.fragmentSupport = fragmentSupport;
    onInit();
  }

  public abstract void onStart();

  public void release() {
    // onStart runs while the references are still set, so a subclass can still unregister commands
    // there.
    onStart();
    this.rootView = null;
    this.roomContext = null;
    this.fragmentSupport = null;
    this.commandCenter = null;
  }

  public abstract void onStateChange(int state);

  public abstract void onReady();

  public abstract void onEnter();


  /**
   * No null check here, so calls must fall between init and release, unlike sendCommand, which
   * does nothing after release.
   */
  protected void registerCmd(Class cmdType, UICmdExecutor executor) {
    this.commandCenter.register(cmdType, executor);
  }

  protected void unregisterCmd(Class cmdType, UICmdExecutor executor) {
    this.commandCenter.unregister(cmdType, executor);
  }

  public void sendCommand(Object cmd) {
    if (this.commandCenter != null) {
      this.commandCenter.dispatch(cmd);
    }
  }

  public final RoomContext getRoomContext() {
    return this.roomContext;
  }

  public final View getRootView() {
    return rootView;
  }

  public final ILiveRoomFragmentSupport getFragmentSupport() {
    return fragmentSupport;
  }

}
