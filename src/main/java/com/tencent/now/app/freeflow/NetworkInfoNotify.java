/*
 * Shows at most one toast per page telling the user, when on a non-wifi connection with network
 * available, whether tong cai or king card free-flow service is active or that mobile data will be
 * used. init() adds a network-change listener: on an open mobile connection it subscribes to
 * FreeFlowGlobal's free-flow state stream and re-notifies on every emitted state, and for every
 * change it forwards the network state to FreeFlowGlobal. A process that is not the main one posts
 * the request through MultiProcessEvent to the main process, which handles it through the
 * "notifyUserFlowInfo" registration made in init(). onDestroy undoes the event listeners, the
 * subscription and that registration.
 */
package com.tencent.now.app.freeflow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.freeflow.tongcai.utils.PhoneUtils;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.network.NetworkChangeEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用内网络提示, 如免流是否生效
 */
public class NetworkInfoNotify implements RuntimeComponent {

  /**
   * Only one subscription is kept: it is replaced on each open mobile network change and disposed
   * in onDestroy.
   */
  private Disposable flowSubscription;

  @Override
  public void onCreate(Context context) {

  }

  private Eventor eventor;
  /**
   * Page names already toasted in this process; entries are added only after a toast, which only
   * the main process reaches.
   */
  private Set<String> shownPages = new HashSet<>();

  public void init() {
    eventor = new Eventor();
    // 网络切换通知
    eventor.addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object paramObject) {
        onNetworkChangeEvent((NetworkChangeEvent) paramObject);
      }

      public void onNetworkChangeEvent(NetworkChangeEvent param) {
        // Only an open mobile connection resubscribes, and any live earlier subscription is
        // disposed first so emissions never trigger duplicate toasts.
        if (!param.wifi && !param.closed) {
          if (flowSubscription != null && !flowSubscription.isDisposed()) {
            flowSubscription.dispose();
          }
          flowSubscription = FreeFlowGlobal.observeFreeFlowState().subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
              onFreeFlowStateChanged((Boolean) o);
            }

            public void onFreeFlowStateChanged(Boolean freeFlow) throws Exception {
              // An empty page name skips the same-page check, so each free-flow state emission can
              // toast again.
              notifyUserFlowInfo("");
            }
          });
        }
        // This runs for every change, including wifi and closed connections.
        FreeFlowGlobal.onNetworkChanged(param.wifi, param.closed);
      }
    });

    // Main-process end of the forwarding done in notifyUserFlowInfo; the page name arrives in the
    // extras under "pageName", defaulting to empty.
    AppRuntime.getComponent(MultiProcessEvent.class).register("notifyUserFlowInfo",
        new com.tencent.now.framework.eventcenter.OnEvent() {
      @Override
      public void onEvent(String action, Bundle extras) {
        LogUtil.e("freeflow", "notifyUserFlowInfo from other process.");
        notifyUserFlowInfo(extras.getString("pageName", ""));
      }
    });
  }

  /**
   * 提示免流信息
   */
  public void notifyUserFlowInfo(String pageName) {
    // The checks run in this order, so another process drops wifi, offline and already-shown cases
    // itself before forwarding, and the main process runs all of them again when the request
    // arrives.
    if (FreeFlowGlobal.isWifi()) {
      LogUtil.i("freeflow", "not notify user flow info in wifi env");
      return;
    }

    // 网络是否可用
    if (!NetworkUtil.isNetworkAvailable()) {
      LogUtil.i("freeflow", "not notify user flow info for network not available");
      return;
    }

    //同一个页面只提示一次
    if (!TextUtils.isEmpty(pageName) && shownPages.contains(pageName)) {
      Log.i("freeflow", "has show flow info : " + pageName);
      return;
    }

    //非主进程转发到主进程提示
    if (!ProcessUtils.isMainProcess(AppRuntime.getContext())) {
      Bundle bundle = new Bundle();
      bundle.putString("pageName", pageName);
      AppRuntime.getComponent(MultiProcessEvent.class).post("notifyUserFlowInfo", bundle);
      return;
    }

    String content = "";
    if (FreeFlowGlobal.isTongCaiFreeFlow()) {
      //联通or电信同彩
      int tongCaiType = PhoneUtils.getOperatorType();
      String carrierName = "";
      // Operator type 2 or 3 picks a carrier label; any other value leaves the label empty and the
      // message is still shown without it.
      if (tongCaiType == 2) {
        carrierName = "联通专属";
      } else if (tongCaiType == 3) {
        carrierName = "电信专属";
      }
      content = "正在使用" + carrierName + "免流服务";
    } else if (FreeFlowGlobal.isKingCard()) {
      content = "正在使用腾讯大王卡免流服务";
    } else {
      content = "当前为非wifi环境，将消耗流量";
    }
    //本次启动过程将不再显示
    LogUtil.i("freeflow", "notify user flow info:" + content + ", page name :" + pageName);
    if (!TextUtils.isEmpty(content)) {
      UIUtil.showToast(content, false);
      // Empty page names are added too, but the check above ignores empty names, so calls without
      // a page toast every time.
      shownPages.add(pageName);
    }
  }

  /**
   * 刷新页面set
   */
  public void refreshToastPageSet() {
    // Lets every page show its toast once more.
    shownPages.clear();
  }

  @Override
  public void onDestroy() {
    // Null check covers onDestroy running without a prior init().
    if (eventor != null) {
      eventor.removeAll();
    }
    if (flowSubscription != null) {
      flowSubscription.dispose();
      flowSubscription = null;
    }
    AppRuntime.getComponent(MultiProcessEvent.class).unregister("notifyUserFlowInfo");
  }
}
