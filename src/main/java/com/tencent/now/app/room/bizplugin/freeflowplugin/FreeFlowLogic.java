/*
 * Keeps the room's free-flow flag view in step with network and free-flow state. init stores the
 * room context, registers a network-change listener on its Eventor and binds the flag once with
 * the current free-flow value. Each time the network reopens, a new subscription to the free-flow
 * state stream rebinds the flag on every value it emits. unInit disposes that subscription and
 * removes all listeners, and FreeFlowPlugin calls updateFlagVisibility when recording starts or
 * stops.
 */
package com.tencent.now.app.room.bizplugin.freeflowplugin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.freeflow.FreeFlowGlobal;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.network.NetworkChangeEvent;
import com.tencent.room.R;

import io.reactivex.disposables.Disposable;

public class FreeFlowLogic extends BaseRoomLogic {
  private TextView flagView;
  private RoomContext boundRoomContext;
  private Eventor eventor = new Eventor();
  private Disposable networkDisposable;

  @Override
  public void unInit() {
    super.unInit();
    if (networkDisposable != null) {
      networkDisposable.dispose();
      networkDisposable = null;
    }
    eventor.removeAll();
  }

  @Override
  public void init(Context context, RoomContext roomContext) {
    // With a null room context, init returns before super.init, so no listener is registered and
    // boundRoomContext stays null.
    if (roomContext != null) {
      boundRoomContext = roomContext;
    } else {
      return;
    }
    super.init(context, roomContext);

    registerListeners();
    bindFlagView(roomContext, FreeFlowGlobal.isFreeFlow());
    FreeFlowGlobal.setScene("room");
  }

  private void registerListeners() {
    eventor.addOnEvent(networkChangeListener);
  }

  OnEvent<NetworkChangeEvent> networkChangeListener = new OnEvent<NetworkChangeEvent>() {
    @Override
    public void onRecv(NetworkChangeEvent networkChangeEvent) {
      handleNetworkChange(networkChangeEvent);
    }

    public void handleNetworkChange(NetworkChangeEvent ev) {
      if (ev != null) {
        if (ev.closed) {
          LogUtil.e("FreeFlow", "close network!");
        } else {
          // Events that arrive while the inherited context or the bound room context is null are
          // logged and dropped.
          if (context == null || boundRoomContext == null) {
            LogUtil.e("FreeFlow", "app is destroyed!");
            return;
          }
          // The earlier subscription is disposed first, so repeated network events do not stack
          // several subscriptions that each rebind the flag.
          if (networkDisposable != null && !networkDisposable.isDisposed()) {
            networkDisposable.dispose();
          }
          networkDisposable = FreeFlowGlobal.observeFreeFlowState()
              .subscribe(freeFlow -> bindFlagView(boundRoomContext, freeFlow));
        }
      }
    }
  };

  void updateFlagVisibility(boolean windowModelHide) {
    if (flagView == null) {
      return;
    }
    // A true value sets the flag to INVISIBLE, which keeps its layout space; a false value rebinds
    // it with the current free-flow value.
    if (windowModelHide) {
      flagView.setVisibility(View.INVISIBLE);
    } else {
      bindFlagView(boundRoomContext, FreeFlowGlobal.isFreeFlow());
    }
  }

  private void bindFlagView(final RoomContext roomContext, boolean isFreeFlow) {
    if (isFreeFlow && !FreeFlowGlobal.isResourceReady()) {
    }

    // The view is looked up again on every bind, so updateFlagVisibility does nothing until a bind
    // has found it once.
    flagView = (TextView) findViewById(R.id.live_flag);
    if (flagView == null || roomContext == null) {
      return;
    }
    // When both the view and the room context exist, each bind leaves the flag GONE.
    flagView.setVisibility(View.GONE);
  }
}
