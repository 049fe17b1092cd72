/*
 * Base class for a room plugin. The bootstrap first calls initWithOrder or init3 to hand it a
 * context, a list of views, the room context, the shared service holder and the command center.
 * The stored init order decides which callback runs onInit: onCreateInit for the create order,
 * onActivityStart for the enter-room order, or onRoomLeave for the first-video order. A subclass
 * can load one BaseRoomLogic through loadLogic, and most lifecycle callbacks are passed on to it.
 * onDestroy runs onUnInit, drops every reference and releases the logic, after which the service
 * and command helpers return null or do nothing.
 */
package com.tencent.now.app.room.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.videoroom.logic.RoomContext;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseBizPlugin<T extends BaseRoomLogic> implements IRoomPlugin {
  /**
   * The plugin's own copy of the views the bootstrap found for it. It is null before init and
   * after onDestroy.
   */
  private List<View> views;

  private UICommandCenter commandCenter;
  private RoomObjectHolder objectHolder;
  private RoomContext roomContext;
  /**
   * Holds the logic created by loadLogic, or null. Every forwarding callback below checks it
   * before calling it.
   */
  private BaseRoomLogic fragmentManager;

  /**
   * Selects which of onCreateInit, onActivityStart or onRoomLeave runs onInit. While it is null,
   * none of them do.
   */
  protected RoomPluginConfig.PLUGIN_INIT_ORDER initOrder;

  private Context context;

  public BaseBizPlugin() {
  }

  public void initWithOrder(Context context, List<View> view, RoomContext roomContext, RoomObjectHolder objectHolder, UICommandCenter commandCenter, RoomPluginConfig.PLUGIN_INIT_ORDER order) {
    this.objectHolder = objectHolder;
    this.commandCenter = commandCenter;
    this.roomContext = roomContext;
    this.context = context;
    // The list is copied, so later changes to the caller's list do not reach the plugin, and
    // onDestroy clears only this copy.
    this.views = new ArrayList<>(view);
    this.initOrder = order;
  }

  /**
   * Works like initWithOrder with the enter-room order fixed, so onCreateInit does nothing and
   * onInit waits for onActivityStart.
   */
  public void init3(Context context, List<View> view, RoomContext roomContext, RoomObjectHolder objectHolder, UICommandCenter commandCenter) {
    this.objectHolder = objectHolder;
    this.commandCenter = commandCenter;
    this.roomContext = roomContext;
    this.context = context;
    this.views = new ArrayList<>(view);
    this.initOrder = RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM;
  }
  
  public void onCreateInit() {
    if (initOrder == RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE) {
      onInit();
    }
  }

  @Override
  public void onActivityStart() {
    // With the enter-room order, onInit runs again on every call to onActivityStart.
    if (initOrder == RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM) {
      onInit();
    }
  }

  @Override
  public void onActivityStop() {

  }

  @Override
  public void onDestroy() {
    // onUnInit runs before the references are dropped, so subclasses can still reach services and
    // unregister commands inside it.
    onUnInit();
    objectHolder = null;
    commandCenter = null;
    roomContext = null;
    views.clear();
    views = null;
    context = null;
    // The logic was given its own copy of the views, so clearing this list first does not empty
    // the logic's list.
    releaseLogic();
  }

  @Override
  public void onEnterRoomError(int i, String s, String s1, String s2) {

  }

  @Override
  public void onLayoutChanged() {

    // Each of these forwarders passes the call to the loaded logic's callback named in its body,
    // and does nothing when no logic is loaded.
    if (fragmentManager != null) {
      fragmentManager.onActivityStop();
    }
  }

  @Override
  public void onEnterRoom() {

    if (fragmentManager != null) {
      fragmentManager.onActivityResume();
    }
  }

  @Override
  public void onActivityPause() {
    if (fragmentManager != null) {
      fragmentManager.onActivityStart();
    }
  }

  public void onInit() {
  }

  public void onUnInit() {
  }

  @Override
  public void onActivityResume() {
  }

  @Override
  public void onRoomClear() {
    if (fragmentManager != null) {
      fragmentManager.onActivityPause();
    }
  }

  @Override
  public void onAudioFocusChange(boolean b) {

    if (fragmentManager != null) {
      fragmentManager.onAudioFocusChange(b);
    }
  }

  @Override
  public boolean onBackPressed() {

    // Returns true whether or not a logic is loaded.
    if (fragmentManager != null) {
      fragmentManager.onBackPressed();
    }

    return true;
  }

  @Override
  public void onSwitchRoom(int i) {

  }

  @Override
  public void onExitRoom() {

  }

  @Override
  public void onLandscapeChange(boolean land) {
    if (fragmentManager != null) {
      fragmentManager.onLandScape(land);
    }
  }

  @Override
  public void onActivityCreate(@Nullable Bundle savedInstanceState) {
    if (fragmentManager != null) {
      fragmentManager.onActivityCreated(savedInstanceState);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (fragmentManager != null) {
      fragmentManager.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onRoomLeave() {
    // With the first-video order, onInit runs on every onRoomLeave call.
    if (initOrder == RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO) {
      onInit();
    }
  }

  @Override
  public void onPluginRelease() {

  }

  /**
   * This T is the method's own type parameter and hides the class's T. The cast is unchecked, so a
   * wrong T fails with ClassCastException at the caller. Returns null before init and after
   * onDestroy.
   */
  @Nullable
  public <T extends IRoomService> T getService(Class<?> type) {
    return this.objectHolder == null ? null : (T) this.objectHolder.get(type);
  }

  /**
   * This does nothing before init and after onDestroy, so registrations made then are lost.
   */
  protected void registerCmd(Class cls, UICmdExecutor executor) {
    if (commandCenter != null) {
      commandCenter.register(cls, executor);
    }
  }

  protected void unregisterCmd(Class cls, UICmdExecutor executor) {
    if (commandCenter != null) {
      commandCenter.unregister(cls, executor);
    }
  }

  public void sendCommand(Object cmd) {
    if (commandCenter != null) {
      commandCenter.dispatch(cmd);
    }
  }

  public final RoomContext getRoomContext() {
    return this.roomContext;
  }

  public final Context getContext() {
    return context;
  }

  /**
   * The class needs a public no-argument constructor. The new logic is stored first and then given
   * a copy of the current views, this plugin's context and its room context. Reflection failures
   * and a VerifyError are logged and make the method return false; an exception thrown by the
   * constructor arrives here wrapped as InvocationTargetException.
   */
  protected final boolean loadLogic(Class<? extends BaseRoomLogic> fragment) {
    boolean ret = true;

    try {
      BaseRoomLogic logic = fragment.getConstructor().newInstance();

      fragmentManager = logic;
      fragmentManager.setViews(views);
      fragmentManager.init(getContext(), getRoomContext());
    } catch (InstantiationException e) {
      LogUtil.logException(e);
      ret = false;
    } catch (IllegalAccessException e) {
      LogUtil.logException(e);
      ret = false;
    } catch (InvocationTargetException e) {
      LogUtil.logException(e);
      ret = false;
    } catch (NoSuchMethodException e) {
      LogUtil.logException(e);
      ret = false;
    } catch (VerifyError e) {
      LogUtil.logException(e);
      ret = false;
    }

    return ret;
  }

  /**
   * This is an unchecked cast to the class's T. It returns null when no logic is loaded.
   */
  public final T getRoomLogic() {
    return (T) fragmentManager;
  }

  protected final void releaseLogic() {

    if (fragmentManager != null) {
      // unInit runs before the reference is dropped. It clears the logic's views, context and
      // event listeners.
      fragmentManager.unInit();
      fragmentManager = null;
    }
  }
}
