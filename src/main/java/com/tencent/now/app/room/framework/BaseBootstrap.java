/*
 * Sets up a room: it creates the service holder, the plugin holder and the command center, builds
 * services and plugins from class tokens by reflection, and passes room lifecycle events on to
 * both holders. Subclasses fill in onPrepare, onStart, onEnter and onReady, and these call the add
 * and register methods. Two flags record whether the enter-room init and the after-video init have
 * finished. Once both are set, checkPluginInitEnd calls notifyPluginRelease on the plugin holder a
 * single time. In non-release builds with the push-all check switched on, the check status can
 * skip services and plugins or start them a second way through startBizPlugins.
 */
package com.tencent.now.app.room.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.View;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.developer.PushAllCommonCheckStatus;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.avinfoplugin.AvInfoPlugin;
import com.tencent.now.app.room.bizplugin.mediaplayerplugin.MediaPlayerPlugin;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.bizplugin.wholeuiplugin.WholeUIPlugin;
import com.tencent.now.app.videoroom.logic.RoomContext;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseBootstrap implements IRoomPluginManager{
  protected Context context;
  protected RoomServiceHolder serviceHolder;
  protected RoomPluginHolder pluginHolder;
  protected UICommandCenter commandCenter;
  protected View rootView;
  protected RoomContext roomContext;
  /**
   * Set only by start, and used without a null check in onEnterRoom, onRoomPause and
   * onStateChange.
   */
  BaseHelper helper;
  /**
   * When false, added plugins are not initialized on creation and the plugin init end is never signalled.
   */
  @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
  public static boolean enablePluginInit = true;
  /**
   * Set true only after onReady returns inside the media-player command handler. It stays false
   * while onReady runs.
   */
  private boolean afterVideoInitCalled = false;
  /**
   * Set true only after onEnter returns inside onEnterRoom.
   */
  private boolean afterEnterRoomInitCalled = false;
  /**
   * functions bellow is like initRoom, destoryRoom
   */
  public void start(Context context, View view, RoomContext rc, ILiveRoomFragmentSupport fragmentSupport, BaseHelper helper) {
    // The order matters. The holders and the command center exist before the helper and the
    // subclass hooks run, so onPrepare and onStart can add services and plugins. The media-player
    // executor is registered after those hooks.
    serviceHolder = new RoomServiceHolder();
    serviceHolder.init(context, rc);
    pluginHolder = new RoomPluginHolder();
    pluginHolder.init(context, rc);
    commandCenter = new UICommandCenter();
    commandCenter.init();
    this.rootView = view;
    this.context = context;
    this.roomContext = rc;
    this.helper = helper;
    this.helper.init(rootView, rc, commandCenter, fragmentSupport);
    onPrepare();
    onStart();
    commandCenter.register(MediaPlayerCmd.class, this.mediaPlayerCmdExecutor);
  }

  public void destroy() {
    // This only acts after start or startSimple. The executor is unregistered before the command
    // center is cleared.
    if (serviceHolder != null) {
      commandCenter.unregister(MediaPlayerCmd.class, this.mediaPlayerCmdExecutor);
      serviceHolder.destroy();
      pluginHolder.destroy();
      helper.release();
      commandCenter.clear();
      context = null;
      roomContext = null;
    }
  }

  /**
   * A lighter setup with no helper and no media-player executor. Unless start ran earlier,
   * commandCenter stays null, so plugins registered afterwards get no command center and their
   * command helpers do nothing. The check at the end signals only if both init flags are already
   * set.
   */
  public void startSimple(Context context, View view, RoomContext rc, boolean landscape) {
    serviceHolder = new RoomServiceHolder();
    serviceHolder.init(context, rc);
    pluginHolder = new RoomPluginHolder();
    pluginHolder.init(context, rc);
    this.rootView = view;
    this.context = context;
    this.roomContext = rc;
    onLandScape(landscape);
    checkPluginInitEnd();
  }

  /**
   * This needs start or startSimple first, because the holders are used without a null check.
   * Resetting pluginInitEnded lets a later setup signal the end of plugin init again. The two init
   * flags and initDone are left unchanged.
   */
  public void release() {
    serviceHolder.destroy();
    pluginHolder.destroy();
    context = null;
    roomContext = null;

    pluginInitEnded = false;
  }

  /**
   * instanciate IRoomService
   *
   * @param service service token
   */
  @Deprecated
  protected void addService(Class<? extends IRoomService> service) {
    // Debug-only filter. When failCount is 0, a service is skipped if checkResults has an entry
    // for its annotation value, or for the empty string when it has no annotation. When failCount
    // is 1, every service is skipped. Any other count adds nothing.
    if (!AppUtils.config.isReleaseEnv()) {
      if (DebugSwitch.enablePushAllCheck) {
        if (PushAllCommonCheckStatus.failCount == 0) {
          if (service == null) return;
          PushAllConfigAn pushAllconfigAn = service.getAnnotation(PushAllConfigAn.class);
          String configStr;
          if (pushAllconfigAn != null) {
            configStr = pushAllconfigAn.value();
            LogUtil.i("jdoe", configStr);
          } else {
            configStr = "";
          }
          if (PushAllCommonCheckStatus.checkResults.get(configStr) != null) return;
        } else if (PushAllCommonCheckStatus.failCount == 1) {
          return;
        }
      }
    }

    // Before start, serviceHolder is null and nothing happens. A class that is already held is not
    // rebuilt, so adding it twice keeps the first instance.
    if (serviceHolder != null) {
      if (service == null) {
        throw new NullPointerException();
      }

      IRoomService rs = serviceHolder.get(service);

      if (rs == null) {
        try {
          // Needs a public no-argument constructor. attachContext fixes the enter-room order, and
          // for a BaseRoomService it also runs onCreateInit straight away. Reflection failures are
          // printed and the service is not stored.
          IRoomService _rs = service.getConstructor().newInstance();

          _rs.attachContext(roomContext);
          serviceHolder.put(service, _rs);
        } catch (InstantiationException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        } catch (InvocationTargetException e) {
          e.printStackTrace();
        } catch (NoSuchMethodException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * instanciate IRoomService
   *
   * @param service service token
   * @param initOrder initorder
   */
  protected void addServiceWithOrder(Class<? extends IRoomService> service, RoomPluginConfig.PLUGIN_INIT_ORDER initOrder) {
    if (!AppUtils.config.isReleaseEnv()) {
      if (DebugSwitch.enablePushAllCheck) {
        if (PushAllCommonCheckStatus.failCount == 0) {
          if (service == null) return;
          PushAllConfigAn pushAllconfigAn = service.getAnnotation(PushAllConfigAn.class);
          String configStr;
          if (pushAllconfigAn != null) {
            configStr = pushAllconfigAn.value();
            LogUtil.i("jdoe", configStr);
          } else {
            configStr = "";
          }
          if (service != null && PushAllCommonCheckStatus.checkResults.get(configStr) != null)
            return;
        } else if (PushAllCommonCheckStatus.failCount == 1) {
          return;
        }
      }
    }

    if (serviceHolder != null) {
      if (service == null) {
        throw new NullPointerException();
      }

      IRoomService rs = serviceHolder.get(service);

      if (rs == null) {
        try {
          IRoomService _rs = service.getConstructor().newInstance();

          // The caller's init order goes to the service. For a BaseRoomService with the create
          // order, onInit therefore runs inside this call.
          _rs.attachContextAt(roomContext, initOrder);
          serviceHolder.put(service, _rs);
        } catch (InstantiationException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        } catch (InvocationTargetException e) {
          e.printStackTrace();
        } catch (NoSuchMethodException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * instanciate IRoomPlugin
   *
   * @param plugin plugin token
   */
  @Deprecated
  public void addPlugin(Class<? extends IRoomObject> plugin, int... viewId) {
    // This filter uses loadResults. When failCount is 1, only MediaPlayerPlugin, WholeUIPlugin and
    // AvInfoPlugin get through. Any count other than 0 or 1 skips MediaPlayerPlugin alone.
    if (!AppUtils.config.isReleaseEnv()) {
      if (DebugSwitch.enablePushAllCheck){
        if (PushAllCommonCheckStatus.failCount == 0) {
          if (plugin == null) return;
          PushAllConfigAn pushAllconfigAn = plugin.getAnnotation(PushAllConfigAn.class);
          String configStr;
          if (pushAllconfigAn != null) {
            configStr = pushAllconfigAn.value();
            LogUtil.i("jdoe", configStr);
          } else {
            configStr = "";
          }
          if (PushAllCommonCheckStatus.loadResults.get(configStr) != null) return;
        } else if (PushAllCommonCheckStatus.failCount == 1) {
          if (plugin != null
              && plugin != MediaPlayerPlugin.class
              && plugin != WholeUIPlugin.class
              && plugin != AvInfoPlugin.class) {
            return;
          }
        } else {
          if (plugin != null && plugin == MediaPlayerPlugin.class) {
            return;
          }
        }
      }
    }

    if (pluginHolder != null) {
      if (plugin == null) {
        throw new NullPointerException();
      }

      IRoomPlugin vc = pluginHolder.get(plugin);

      if (vc == null) {
        try {
          List<View> viewArrayList = new ArrayList<>();

          // IDs that are not found under rootView are dropped silently. For example, IDs {a, b}
          // where only b exists give the plugin a single view.
          if (rootView!=null && viewId.length > 0) {
            for (int id : viewId) {
              View view = rootView.findViewById(id);

              if (view != null) {
                viewArrayList.add(view);
              }
            }
          }

          // The class must extend BaseBizPlugin; the ClassCastException is not caught. init3 fixes
          // the enter-room order, so onCreateInit does nothing here and onInit waits for the
          // plugin's onActivityStart.
          BaseBizPlugin p = (BaseBizPlugin) plugin.getConstructor().newInstance();
          p.init3(context, viewArrayList, roomContext, serviceHolder, commandCenter);
          if (enablePluginInit) {
            p.onCreateInit();
          }
          pluginHolder.put(plugin, p);
        } catch (InstantiationException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        } catch (InvocationTargetException e) {
          e.printStackTrace();
        } catch (NoSuchMethodException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public void registerPlugin(Class<? extends IRoomObject> plugin, RoomPluginConfig.PLUGIN_INIT_ORDER initOrder, int... viewId) {
    if (!AppUtils.config.isReleaseEnv()) {
      if (DebugSwitch.enablePushAllCheck) {
        if (PushAllCommonCheckStatus.failCount == 0) {
          if (plugin == null) return;
          PushAllConfigAn pushAllConfigAn = plugin.getAnnotation(PushAllConfigAn.class);
          String configStr;
          if (pushAllConfigAn != null) {
            configStr = pushAllConfigAn.value();
            LogUtil.i("jdoe", configStr);
          } else {
            configStr = "";
          }
          if (PushAllCommonCheckStatus.loadResults.get(configStr) != null) return;
        } else if (PushAllCommonCheckStatus.failCount == 1) {
          if (plugin != null &&
              plugin != MediaPlayerPlugin.class &&
              plugin != WholeUIPlugin.class &&
              plugin != AvInfoPlugin.class) {
            return;
          }
        } else {
          if (plugin != null && plugin == MediaPlayerPlugin.class) {
            return;
          }
        }
      }
    }

    if (pluginHolder != null) {
      if (plugin == null) {
        throw new NullPointerException();
      }

      IRoomPlugin vc = pluginHolder.get(plugin);

      if (vc == null) {
        try {
          List<View> viewArrayList = new ArrayList<>();
          if (rootView != null && viewId.length > 0) {
            for (int id : viewId) {
              View view = rootView.findViewById(id);
              if (view != null) {
                viewArrayList.add(view);
              }
            }
          }
          BaseBizPlugin p = (BaseBizPlugin) plugin.getConstructor().newInstance();
          // Example: with the create order and enablePluginInit true, onInit runs before the
          // plugin is stored. With enablePluginInit false, create-order plugins never reach onInit
          // by this path.
          p.initWithOrder(context, viewArrayList, roomContext, serviceHolder, commandCenter, initOrder);
          if (enablePluginInit) {
            p.onCreateInit();
          }
          // The plugin is stored only after init succeeds, so a reflection failure leaves no entry
          // and a later call tries again.
          pluginHolder.put(plugin, p);
        } catch (InstantiationException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        } catch (InvocationTargetException e) {
          e.printStackTrace();
        } catch (NoSuchMethodException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public void unregisterPlugin(Class<? extends IRoomObject> plugin) {

    // Classes that are not registered are ignored. onDestroy runs before removal, while the plugin
    // is still reachable through the holder.
    if (pluginHolder == null || plugin == null) return;

    final IRoomPlugin p = pluginHolder.get(plugin);
    if (p != null) {
      p.onDestroy();
      pluginHolder.remove(plugin);
    }
  }

  private boolean pluginInitEnded = false;

  private void checkPluginInitEnd() {
    LogUtil.i("BaseBootstrap", "checkPluginInitEnd: " +
        "initBizPluginAfterEnterRoomCalled " + afterEnterRoomInitCalled +
        ", initBizPluginAfterVideoCalled " + afterVideoInitCalled +
        ", hasCalled " + pluginInitEnded);

    // This fires once. For example, onEnterRoom sets its flag and checks, but fails because the
    // video flag is false. Command 1 then sets the video flag and the check passes. A second
    // command 1 does not notify again, because pluginInitEnded is true.
    if (enablePluginInit
        && afterEnterRoomInitCalled
        && afterVideoInitCalled
        && pluginHolder != null
        && !pluginInitEnded) {
      pluginInitEnded = true;
      pluginHolder.notifyPluginRelease();
    }
  }

  protected abstract void onPrepare();

  protected abstract void onStart();

  protected abstract void onEnter();

  protected abstract void onReady();

  private boolean initDone = false;

  /**
   * Reacts only to cmdId 1. Services get notifyRoomLeave before onReady, and plugins get it after,
   * so first-video services are set up before the subclass hook and first-video plugins after it.
   */
  private UICmdExecutor<MediaPlayerCmd> mediaPlayerCmdExecutor = new UICmdExecutor<MediaPlayerCmd>() {

    @Override
    public void execute(MediaPlayerCmd cmd) {
      if(cmd == null) {
        return;
      }

      if(1 == cmd.cmdId) {
        if (serviceHolder != null) {
          serviceHolder.notifyRoomLeave();
        }
        afterVideoInitCalled = false;
        initAfterVideo();
        afterVideoInitCalled = true;
        if (pluginHolder != null) {
          pluginHolder.notifyRoomLeave();
        }
        LogUtil.i("BaseBootstrap", "mMediaUiCmdCmdExecutor: call checkPluginInitEnd");
        checkPluginInitEnd();
         }
    }
  };

  @VisibleForTesting
  public void initAfterEnterRoom() {
    onEnter();
  }

  @VisibleForTesting
  public void initAfterVideo() {
    onReady();
  }

  @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
  public void onLandScape(boolean land) {
    onLandScapeHook(land);
  }

  protected void onLandScapeHook(boolean land) {

  }

  /**
   * functions bellow is like life cycle bridges
   */

  public void onEnterRoom() {
    // Services are notified before plugins. The helper is used without a check, so start must have
    // run.
    afterEnterRoomInitCalled = false;
    initAfterEnterRoom();
    afterEnterRoomInitCalled = true;

    helper.onEnter();

    if (serviceHolder != null) {
      serviceHolder.notifyActivityStart();
    }
    if (pluginHolder != null) {
      pluginHolder.notifyActivityStart();
    }

    LogUtil.i("BaseBootstrap", "onEnterRoom: call checkPluginInitEnd");
    checkPluginInitEnd();

    if (!AppUtils.config.isReleaseEnv()){
      if (DebugSwitch.enablePushAllCheck) {
        // In debug builds, when failCount is 2 or the check has finished, the first-video sequence
        // also runs here through startBizPlugins.
        if (PushAllCommonCheckStatus.failCount == 2 || PushAllCommonCheckStatus.checkFinished) {
          startBizPlugins();
        }
      }
    }
  }

  public void onRoomPause() {
    if ((serviceHolder == null) || (pluginHolder == null)) {
      return;
    }

    // Plugins are notified before services, the reverse of most other relays here.
    pluginHolder.notifyActivityStop();
    serviceHolder.notifyActivityStop();
    helper.onReady();
  }

  public void onRoomResume() {
    if ((serviceHolder == null) || (pluginHolder == null)) {
      return;
    }
    serviceHolder.notifyActivityResume();
    pluginHolder.notifyActivityResume();
  }

  public void onStateChange(int state) {
    if ((serviceHolder == null) || (pluginHolder == null)) {
      return;
    }
    serviceHolder.notifySwitchRoom(state);
    pluginHolder.notifySwitchRoom(state);
    helper.onStateChange(state);
  }

  public void onRoomStop() {
    if ((serviceHolder == null) || (pluginHolder == null)) {
      return;
    }
    serviceHolder.notifyDestroy();
    pluginHolder.notifyDestroy();
  }

  public void onRoomEvent(int code, String errorMsg, String user, String topic) {
    // onEnter runs even when the holders are missing, and the enter-room flag is not changed by
    // this call.
    initAfterEnterRoom();

    if ((serviceHolder == null) || (pluginHolder == null)) {
      return;
    }
    serviceHolder.notifyEnterRoomError(code, errorMsg, user, topic);
    pluginHolder.notifyEnterRoomError(code, errorMsg, user, topic);
  }

  public void onRoomStart() {
    if ((serviceHolder == null) || (pluginHolder == null)) {
      return;
    }
    serviceHolder.notifyLayoutChanged();
    pluginHolder.notifyLayoutChanged();
  }

  public void onRoomDisplay() {
    if ((serviceHolder == null) || (pluginHolder == null)) {
      return;
    }
    serviceHolder.notifyEnterRoom();
    pluginHolder.notifyEnterRoom();
  }

  public void onRoomCreate() {
    if ((serviceHolder == null) || (pluginHolder == null)) {
      return;
    }
    serviceHolder.notifyActivityPause();
    pluginHolder.notifyActivityPause();
  }

  public void onRoomExit() {
    if ((serviceHolder == null) || (pluginHolder == null)) {
      return;
    }
    serviceHolder.notifyRoomClear();
    pluginHolder.notifyRoomClear();
  }

  public void onAudioFocusChange(boolean focus) {

    if ((serviceHolder == null) || (pluginHolder == null)) {
      return;
    }

    serviceHolder.notifyAudioFocusChange(focus);
    pluginHolder.notifyAudioFocusChange(focus);
  }

  /**
   * Returns the plugin holder's back-press result, or true when there is no holder.
   */
  public boolean isPluginsReady() {
    if (pluginHolder == null) {
      return true;
    }
    return pluginHolder.dispatchBackPressed();
  }

  public void onPluginLandScape(boolean isLandScape) {
    if (pluginHolder != null) {
      pluginHolder.notifyLandscapeChange(isLandScape);
    }
  }

  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    if (pluginHolder != null) {
      pluginHolder.notifyActivityCreate(savedInstanceState);
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (pluginHolder != null) {
      pluginHolder.notifyActivityResult(requestCode, resultCode, data);
    }
  }

  public RoomContext getRoomContext() {
    return roomContext;
  }

  private void startBizPlugins() {

    // One-shot guard: only the first call continues. It repeats onPrepare, where addService and
    // registerPlugin skip classes already held, and then runs the same notify, onReady, notify
    // order as command 1, without touching the init flags.
    if (!initDone) {
      initDone = true;
    }else {
      return;
    }

    onPrepare();

    if (serviceHolder != null) {
      serviceHolder.notifyRoomLeave();
    }

    onReady();

    if (pluginHolder != null) {
      pluginHolder.notifyRoomLeave();
    }
  }
}
