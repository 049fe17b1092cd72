/*
 * Drives the room's operating-activity widgets: it owns one UI controller for the main view and,
 * when a sub view is given, one for the sub view, and routes fetched and pushed activity data to
 * them. init must run first; it builds the UI controllers, schedules the first fetch (2000 ms
 * later in portrait, at once otherwise), registers a push listener with OperatingActivityMgr and
 * subscribes to multi-link state changes. Fetch results are split by view_id, 0 to the main
 * controller and positive ids to the sub controller, and an optional listener hears whether the
 * main widget has content. release undoes the registrations, clears posted tasks and fetch
 * callbacks, and releases the UI controllers.
 */
package com.tencent.now.app.videoroom.logic;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tencent.actpull.pbroomactpull;
import com.tencent.actpush.pbroomactpush;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.cooperatewatermarkplugin.data.OfficialPendentInfo;
import com.tencent.now.framework.channel.CsTask;

import java.util.List;

/**
 * Implements HandlerKeyable so every UI task it posts to ThreadCenter is keyed to this instance,
 * which lets ThreadCenter.clear(this) in release target all of them at once.
 */
public class OperatingActivityController implements ThreadCenter.HandlerKeyable {
  private Activity activity;
  private RoomContext roomContext;

  /**
   * Called with true after a fetch applies a view_id 0 notification, and with false when a fetch
   * returns nothing or a push with op_type 2 reaches a controller whose poster type is 2.
   */
  public interface IHasActWidgetListener {
    void onActWidgetVisibilityChanged(boolean hasImageAct);
  }

  /**
   * Only one listener is held; setting a new one replaces the old.
   */
  private IHasActWidgetListener actWidgetListener;

  private OperatingActivityUIController mainUIController;
  private OperatingActivityUIController subUIController;

  public void setActWidgetListener(IHasActWidgetListener paramIHasActWidgetListener) {
    actWidgetListener = paramIHasActWidgetListener;
  }

  /**
   * Drops the current listener whatever argument is passed.
   */
  public void clearActWidgetListener(IHasActWidgetListener paramIHasActWidgetListener) {
    actWidgetListener = null;
  }

  // view id 0 belongs to the main widget, any other id to the sub widget
  private OperatingActivityUIController getUIController(int paramInt) {
    // Negative ids also fall to the sub controller, which is null when init got no sub view, so
    // callers must check the result for null.
    if (paramInt == 0) {
      return mainUIController;
    }
    return subUIController;
  }

  /**
   * Handle of the latest fetch; release calls clearCallbacks on it and drops it so the pending
   * reply's callbacks are detached from this controller.
   */
  private CsTask fetchTask;
  /**
   * Zero until init reads it from the room context's anchor info, and stays 0 when that info is
   * null.
   */
  private long anchorUin = 0L;
  /**
   * Set by enterRoomRunnable, reset by release, and passed to onPushData with every push.
   */
  private boolean hasEnteredRoom = false;

  /**
   * Uses the stored anchorUin, so a call before init sends 0.
   */
  public void fetchActInfo(long roomId) {
    requestActInfo(roomId, this.anchorUin);
  }

  private void requestActInfo(long roomId, long anchorUin) {
    LogUtil.i("OperatingActivityController", "fetchActInfo,roomId=" + roomId + ",anchorUin=" + anchorUin);


    // The manager calls back with null on a failed reply, otherwise with its own notifications
    // list, which may be empty.
    fetchTask = AppRuntime.getComponent(OperatingActivityMgr.class).fetchActInfo(roomId, new OperatingActivityMgr.IFetchOperatingActivityListener() {
      @Override
      public void onActInfoFetched(List<pbroomactpull.ActNotification> notificationList) {
        pbroomactpull.ActNotification normalAct = null;
        pbroomactpull.ActNotification relativeAct = null;

        // Empty result: both widgets are reset and the listener is told the main widget has
        // nothing.
        if (notificationList == null || notificationList.size() == 0) {
          if (subUIController != null) {
            subUIController.reset();
          }
          mainUIController.reset();
          if (actWidgetListener != null) {
            actWidgetListener.onActWidgetVisibilityChanged(false);
          }
        } else {
          // Walks from the last entry to the first, so when several notifications share a view id
          // the earliest in the list wins; for view ids [0 (a), 2, 0 (b)] normalAct ends as a.
          for (int i = notificationList.size() - 1; i >= 0; i--) {
            pbroomactpull.ActNotification info = notificationList.get(i);
            if (info.view_id.get() == 0) {
              normalAct = info;
            } else if (info.view_id.get() > 0) {
              relativeAct = info;
            }
          }
          // Unlike the empty-list case, a list without a view_id 0 entry resets the main widget
          // without telling the listener.
          if (normalAct == null) {
            mainUIController.reset();
          } else {
            mainUIController.updateActInfo(normalAct, roomId, anchorUin);
            if (actWidgetListener != null) {
              actWidgetListener.onActWidgetVisibilityChanged(true);
            }
          }
          // Without a sub controller, notifications with positive view ids are dropped.
          if (subUIController != null) {
            if (relativeAct != null) {
              subUIController.updateActInfo(relativeAct, roomId, anchorUin);
            } else {
              subUIController.reset();
            }
          }
        }
      }
    });
  }

  /**
   * Last value passed to setEnabled.
   */
  protected boolean visible = true;

  public void init(Activity activity, RoomContext roomContext, View mainUIView,
                    View subUIView, View roomView) {
    LogUtil.i("OperatingActivityController", "init");
    AppRuntime.getComponent(OperatingActivityMgr.class).init();
    this.activity = activity;
    this.roomContext = roomContext;

    // The UI controllers are built with view ids 0 and 1, matching the ids used to route fetch
    // results and pushes.
    mainUIController = new OperatingActivityUIController(this, roomContext, activity, mainUIView, roomView, 0);
    if (subUIView != null) {
      subUIController = new OperatingActivityUIController(this, roomContext, activity, subUIView, roomView, 1);
    }

    if (this.roomContext.getAnchorInfo() != null) {
      this.anchorUin = this.roomContext.getAnchorInfo().anchorUin;
    }
    // In portrait the first fetch waits 2000 ms; otherwise it is posted to the UI thread at once.
    // Both posts are keyed to this, so ThreadCenter.clear(this) in release also targets a fetch
    // that has not fired yet.
    if (DeviceManager.isScreenPortrait(this.activity)) {
      ThreadCenter.postDelayedUITask(this, this.enterRoomRunnable, 2000L);
    } else {
      ThreadCenter.postUITask(this, this.enterRoomRunnable);
    }
    AppRuntime.getComponent(OperatingActivityMgr.class).addPushListener(this.pushListener);
    // Subscribes to the multi-link event; process below reacts to its link_state.
    linkStateExtension.register("multi_link_state_changed");
  }


  private Runnable enterRoomRunnable = new Runnable() {
    public void run() {
      hasEnteredRoom = true;
      if (roomContext != null) {
        // The first fetch uses the main room id from the room context, not an id passed by a
        // caller.
        requestActInfo(roomContext.getMainRoomId(), anchorUin);
        LogUtil.i("OperatingActivityController", "first time enter the room");
      }
    }
  };

  /**
   * Routes each push to the UI controller picked by the push's view_id; pushes for a missing sub
   * controller are ignored.
   */
  private OperatingActivityMgr.IPushOperatingActivityListener pushListener = new OperatingActivityMgr.IPushOperatingActivityListener() {
    @Override
    public void onPushRoomAct(pbroomactpush.PushRoomActData pushRoomActData) {
      LogUtil.i("OperatingActivityController", "mPushOperatingActivityListener: onPushComplete");
      if (pushRoomActData != null) {
        int viewId = pushRoomActData.view_id.get();
        OperatingActivityUIController uiController = getUIController(viewId);
        if (uiController != null) {
          // The poster type is read before onPushData, so the check below uses the type the widget
          // had before this push; op_type 2 on a type 2 poster reports the widget as gone.
          int actType = uiController.getPosterType();
          LogUtil.i("OperatingActivityController", "mPushOperatingActivityListener: onPushComplete, actType = " + actType + ",viewId:" + viewId);
          uiController.onPushData(pushRoomActData, hasEnteredRoom);
          if (actType == 2 && pushRoomActData.op_type.get() == 2
              && actWidgetListener != null) {
            actWidgetListener.onActWidgetVisibilityChanged(false);
          }
        }
      }
    }
  };

  /**
   * Removes the push listener first so no push arrives during teardown, then clears posted tasks,
   * pauses image activities, detaches the fetch callbacks, releases the UI controllers and
   * unregisters the link-state extension; init must have run, since mainUIController is used
   * without a null check.
   */
  public void release() {
    AppRuntime.getComponent(OperatingActivityMgr.class).removePushListener(this.pushListener);
    ThreadCenter.clear(this);
    if (subUIController != null) {
      subUIController.pauseImageAct();
    }
    mainUIController.pauseImageAct();
    hasEnteredRoom = false;
    if (fetchTask != null) {
      fetchTask.clearCallbacks();
      fetchTask = null;
    }
    clearUI();
    linkStateExtension.unRegister();
  }

  private void clearUI() {
    if (subUIController != null) {
      subUIController.release();
    }
    mainUIController.release();
  }

  /**
   * Animates over 300 ms, and touches only the main controller's image activity; nothing happens
   * when it has none.
   */
  public void setRoomImageVisible(boolean visible) {
    RoomImageActCtrl imageActCtrl = mainUIController.getImageActCtrl();
    if (imageActCtrl != null) {
      if (visible) {
        imageActCtrl.showForUser(300L);
      } else {
        imageActCtrl.hideForUser(300L);
      }
    }
  }

  /**
   * Applies one allow-to-show flag to both widgets and stores it in visible.
   */
  public void setEnabled(boolean enable) {
    visible = enable;
    if (subUIController != null) {
      subUIController.setCanShow(visible);
    }
    if (mainUIController != null) {
      mainUIController.setCanShow(visible);
    }
  }


  /**
   * Sets the allow-to-show flag per widget without storing it, unlike setEnabled.
   */
  public void setUIVisibility(boolean showSub, boolean showMain) {
    if (subUIController != null) {
      subUIController.setCanShow(showSub);
    }
    if (mainUIController != null) {
      mainUIController.setCanShow(showMain);
    }
  }

  public void showUI() {
    if (subUIController != null) {
      subUIController.show3();
    }
    mainUIController.show3();
  }


  /**
   * Shows or hides each widget at once instead of changing its allow-to-show flag.
   */
  public void setUIShown(boolean showSub, boolean showMain) {
    if (subUIController != null) {
      if (showSub) {
        subUIController.show3();
      } else {
        subUIController.hide();
      }
    }
    if (mainUIController != null) {
      if (showMain) {
        mainUIController.show3();
      } else {
        mainUIController.hide();
      }
    }
  }

  public void hideUI() {
    if (subUIController != null) {
      subUIController.hide();
    }
    mainUIController.hide();
  }

  public void resumeUI() {
    if (subUIController != null) {
      subUIController.onResume();
    }
    mainUIController.onResume();
  }

  /**
   * Forwards to onPause on each UI controller.
   */
  public void stopUI() {
    if (subUIController != null) {
      subUIController.onPause();
    }
    mainUIController.onPause();
  }

  /**
   * Forwards to onStop on each UI controller.
   */
  public void destroyUI() {
    if (subUIController != null) {
      subUIController.onStop();
    }
    mainUIController.onStop();
  }

  protected final ExtensionBaseImpl linkStateExtension = new ExtensionBaseImpl() {
    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void process(ExtensionData data) {
      // An event without link_state defaults to 0xFFFF, which matches neither branch, so it is
      // ignored.
      int linkState = data.getInt("link_state", 0xFFFF);
      // State 3 resets the main layout with empty strings and shows the sub widget at once; state
      // 1 does the same reset 2000 ms later and hides the sub widget, posted keyed to this so
      // release clears it if still pending.
      if (linkState == 3) {
        mainUIController.updateLayout("", "", "");
        if (subUIController != null) {
          subUIController.show3();
        }
      } else if (linkState == 1) {
        ThreadCenter.postDelayedUITask(OperatingActivityController.this,
            new Runnable() {
              @Override
              public void run() {
                mainUIController.updateLayout("", "", "");
                if (subUIController != null) {
                  subUIController.hide();
                }
              }
            }, 2000);
      }
    }
  };


  /**
   * Forwards the same pendant info to both widgets.
   */
  public void setPendantInfo(OfficialPendentInfo officialPendentInfo) {
    if (subUIController != null) {
      subUIController.changeOfficialMicState(officialPendentInfo);
    }
    mainUIController.changeOfficialMicState(officialPendentInfo);
  }
}
