/*
 * Holds the tong cai free-flow order and answers whether free flow is in effect. In the main
 * process a push listener merges order pushes into the Order, and isFreeFlow and isRealFreeFlow
 * derive the state from order.state, where 3, 4 and 5 mean active. Other processes have no order:
 * resetFreeFlowState, run from onCreate, loads the persisted state and the allowed flag from
 * StateUtils on a background thread. queryObservable runs a server query that replaces the order,
 * fills in the phone number and persists the derived state for other processes. Outside release
 * builds, debug settings loaded in init() can force the result.
 */
package com.tencent.now.app.freeflow.tongcai.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.freeflow.tongcai.data.logintoken.LoginToken;
import com.tencent.now.app.freeflow.tongcai.data.order.Order;
import com.tencent.now.app.freeflow.tongcai.data.order.QueryOrderImp;
import com.tencent.now.app.freeflow.tongcai.utils.PhoneUtils;
import com.tencent.now.app.freeflow.tongcai.utils.StateUtils;
import com.tencent.now.framework.push.GlobalPushReceiver;
import com.tencent.now.framework.report.realtime.RTReportTask;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class DataMgr implements RuntimeComponent {

  /**
   * Disposed as a whole in onDestroy.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  // 操作服务器,得到数据
  private QueryOrderImp queryOrder = new QueryOrderImp();
  private Order order;
  /**
   * Copy-on-write set, so iterating it while listeners are added or removed does not throw.
   */
  private Set<IQueryFreeFlowResultListener> resultListeners = new CopyOnWriteArraySet<>();

  private LoginToken loginToken;
  private byte[] openSdkSig = null;

  // 免流是否生效
  private boolean freeFlow = false;

  // Persisted state loaded in non-main processes, without flowAllowed or the debug override.
  private boolean realFreeFlow = false;

  // 是否允许当前用户使用免流服务
  private boolean flowAllowed = true;

  private GlobalPushReceiver pushReceiver;

  /**
   * Created lazily, so the query runs once per subscription; it always emits "QueryOrder" and
   * completes, and a null result keeps the previous order.
   */
  private Observable<String> queryObservable = Observable.create(emitter ->
      queryOrder.query(result -> {
        if (result == null) {
          //查询失败，并不清除原有状态
          LogUtil.e("FreeFlow_TongCai", "QueryOrder result: null");
        } else {
          LogUtil.i("FreeFlow_TongCai", "QueryOrder result:" + result.toString());
          order = result;

          String queryPhone = PhoneUtils.getPhoneNumber();
          // Falls back to the saved number, which handleOrderPush writes, when the current number
          // is empty.
          order.mobile = TextUtils.isEmpty(queryPhone) ? PhoneUtils.getSavedPhoneNumber() : queryPhone;
          // isFreeFlow() here includes flowAllowed and any debug override, so that combined value
          // is what other processes later load.
          StateUtils.setFreeFlowState(isFreeFlow());
        }

        emitter.onNext("QueryOrder");
        emitter.onComplete();
      }));

  @Override
  public void onCreate(Context context) {
    // Each call acts in one kind of process only: the push receiver in the main process, the state
    // reload elsewhere.
    registerPushReceiver();
    resetFreeFlowState();
  }

  @Override
  public void onDestroy() {
    disposables.dispose();
  }

  /**
   * 初始化
   */
  public void init() {
    LogUtil.i("FreeFlow_TongCai", "init free flow");
    if (!AppUtils.config.isReleaseEnv()) {
      // Both debug settings default to 0 when nothing is stored.
      DebugSwitch.devFreeFlowState =
          MultiProcessStorageCenter.getInt("dev_free_flow_state", 0);

      DebugSwitch.devOperType =
          MultiProcessStorageCenter.getInt("dev_oper_type", 0);
    }
  }

  /**
   * 重置免流状态
   */
  public void resetFreeFlowState() {
    if (!ProcessUtils.isMainProcess(AppRuntime.getContext())) {

      // The fields are written on a background thread, so callers that read before the task runs
      // see the defaults false and true.
      ThreadCenter.postBackgroundTask(() -> {
        // Read before the allowed check, so isRealFreeFlow has the persisted value even for a user
        // not allowed free flow.
        realFreeFlow = StateUtils.getFreeFlowState();
        flowAllowed = StateUtils.isFreeFlowAllowed();
        if (!flowAllowed) {
          freeFlow = false;
          LogUtil.i("FreeFlow_TongCai", "sub process reload free flow is not allowed");
          return;
        }

        freeFlow = StateUtils.getFreeFlowState();
        if (!AppUtils.config.isReleaseEnv()) {
          // 1 forces true, 2 forces false and 0 keeps the persisted value.
          if (DebugSwitch.devFreeFlowState == 1) {
            freeFlow = true;
          } else if (DebugSwitch.devFreeFlowState == 2) {
            freeFlow = false;
          } else if (DebugSwitch.devFreeFlowState == 0) {
            //nothing
          }
        }
        LogUtil.e("FreeFlow_TongCai", "resetFreeFlowState is free flow:" + freeFlow);
      });
    }
  }

  public LoginToken getLoginToken() {
    return loginToken;
  }

  public byte[] getOpenSdkSig() {
    // Never returns null; an empty array stands for no signature.
    if (openSdkSig == null) {
      return new byte[0];
    }
    return openSdkSig;
  }

  public boolean isFreeFlow() {
    // Not being allowed short-circuits everything, including the debug override.
    if (!flowAllowed) {
      LogUtil.i("FreeFlow_TongCai", "user not allowed free flow!");
      return false;
    }

    if (ProcessUtils.isMainProcess(AppRuntime.getContext())) {
      // 在主进程中需要判断免流是否生效，其他进程没有直接使用主进程的结果
      if (order == null) {
        order = new Order();
      }
      // Recomputed on each call, e.g. state 4 gives true and state 2 gives false; an empty Order
      // is created first when none exists.
      if (order.state == 3 || order.state == 4 ||
              order.state == 5) {
        freeFlow = true;
      } else {
        freeFlow = false;
      }
      LogUtil.i("FreeFlow_TongCai", "main  process free flow state:" + freeFlow);
    }

    // The override is written into freeFlow itself, so in other processes it stays until the next
    // reload.
    if (!AppUtils.config.isReleaseEnv()) {
      if (DebugSwitch.devFreeFlowState == 1) {
        freeFlow = true;
      } else if (DebugSwitch.devFreeFlowState == 2) {
        freeFlow = false;
      } else if (DebugSwitch.devFreeFlowState == 0) {
        //nothing
      }
      LogUtil.i("FreeFlow_TongCai", "debug setting free flow state:" + freeFlow);
    }
    return freeFlow;
  }

  public boolean isRealFreeFlow() {
    // Ignores flowAllowed and the debug override; the main process recomputes from the order and
    // also overwrites freeFlow.
    if (ProcessUtils.isMainProcess(AppRuntime.getContext())) {
      // 在主进程中需要判断免流是否生效，其他进程没有直接使用主进程的结果
      if (order == null) {
        order = new Order();
      }
      if (order.state == 3 || order.state == 4 ||
              order.state == 5) {
        freeFlow = true;
      } else {
        freeFlow = false;
      }
      LogUtil.i("FreeFlow_TongCai", "main  process free flow state:" + freeFlow);
      return freeFlow;
    }
    return realFreeFlow;
  }

  public void query(IQueryFreeFlowResultListener listener) {
    // Reports false at once without contacting the server; with a null listener, as in the push
    // handler, it does nothing.
    if (listener != null) {
      listener.onQueryResult(false);
    }
  }

  public String getTongCaiUrl(String src) {
    // Null or empty input is returned unchanged.
    if (!TextUtils.isEmpty(src)) {
      return queryOrder.buildTongCaiUrl(src);
    }
    return src;
  }

  private void registerPushReceiver() {
    if (!ProcessUtils.isMainProcess(AppRuntime.getContext())) {
      LogUtil.e("FreeFlow_TongCai", "not main process not register push!!!");
      return;
    }

    // Listens for push type 7 and, after merging the push, reports it with its full JSON.
    pushReceiver = new GlobalPushReceiver().addListener(7, new GlobalPushReceiver.PushListener() {
      @Override
      public void onMessage(JSONObject o) {
        handleOrderPush(o);
        query(null);

        // 上报收到的订单推送
        new RTReportTask()
                .setCmd(30580)
                .setSubCmd(3)
                .setAttrId(2231279)
                .addParam("onlinepush", String.valueOf(o))
                .send();
      }
    });
  }

  private void handleOrderPush(JSONObject o) {
    if (order == null) {
      order = new Order();
    }
    // Only fields present in the push are merged; if a getter throws, fields set before it stay,
    // e.g. a valid Mobile with a non-numeric OrderState updates only the mobile.
    try {
      if (o.has("Mobile")) {
        order.mobile = o.getString("Mobile");
        if (!TextUtils.isEmpty(order.mobile)) {
          PhoneUtils.savePhoneNumber(order.mobile);
        }
      }

      if (o.has("OrderState")) {
        order.state = o.getInt("OrderState");
      }

      if (o.has("OrderStartTime")) {
        order.startTime = o.getLong("OrderStartTime");
      }

      if (o.has("OrderEndTime")) {
        order.endTime = o.getLong("OrderEndTime");
      }
      LogUtil.v("FreeFlow_TongCai", "order push notify content:" + o.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
