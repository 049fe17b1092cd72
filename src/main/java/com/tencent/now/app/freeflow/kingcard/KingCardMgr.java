/*
 * Tracks whether the current SIM is a king card by using the TalvaRixManager king card manager.
 * init() initialises that manager, registers this object for its change callbacks and asks once
 * for the current result; the callbacks, checkKingCardInfo and onNetWorkChanged all feed
 * handleOrderCheckResult. That method updates the in-memory flag and phone number, tells
 * FreeFlowGlobal when the flag flips, stores it under "is_king" in multi-process storage, and on
 * the UI thread completes each waiting emitter. isKingCard reads the field in the main process and
 * the stored value elsewhere, with a debug override outside release builds.
 */
package com.tencent.now.app.freeflow.kingcard;

import android.content.Context;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.freeflow.FreeFlowGlobal;

import dualsim.common.IKingCardInterface;
import dualsim.common.OrderCheckResult;

import io.reactivex.Emitter;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import tmsdk.common.TalvaRixManager;

public class KingCardMgr implements RuntimeComponent, IKingCardInterface.OnChangeListener {

  private static final String TAG = "KingCardMgr";

  /**
   * Debug override values are stored in DebugSwitch.devKingCardState as ordinals (0 none, 1 force
   * open, 2 force close), so the constant order must not change.
   */
  enum KingCardDevState {
    NONE,  // 不强制
    FORCE_OPEN,  // 强制打开
    FORCE_CLOSE  // 强制关闭
  }

  /**
   * Phone number from the last handled result, compared in onNetWorkChanged to notice a different
   * SIM.
   */
  private String simId;
  /**
   * True when the last result was handled while not on wifi; lets onNetWorkChanged skip repeated
   * checks on mobile.
   */
  private boolean checkedIn4G = false;
  /**
   * Weak references avoid keeping subscribers alive; the set is emptied after each notification,
   * so every emitter gets at most one value.
   */
  private final Set<WeakReference<Emitter<Boolean>>> emitters = new HashSet<>();

  @Override
  public void onCreate(Context context) {
    // Outside release builds the persisted debug override is loaded once per process when the
    // component is created.
    if (!AppUtils.config.isReleaseEnv()) {
      DebugSwitch.devKingCardState =
          MultiProcessStorageCenter.getInt("dev_king_card_state", 0);
    }
  }

  @Override
  public void onDestroy() {
    IKingCardInterface kingCard = TalvaRixManager.getInstance().getKingCardManager(AppRuntime
        .getContext());
    // With no manager there is no listener to remove.
    if (kingCard != null) {
      LogUtil.i(TAG, "TalvaRixManager unRegisterOnChangeListener ");
      kingCard.unRegisterOnChangeListener(this);
    }
  }

  /**
   * 初始化
   */
  public void init() {
    LogUtil.i(TAG, "KingCardMgr init.");
    if (!AppUtils.config.isReleaseEnv()) {
      // 设置开启日志
      TalvaRixManager.getInstance().setLogEnable(true);
    }
    // 返回值表示init是否成功，如果返回true是成功，false就是不成功
    boolean result = TalvaRixManager.getInstance().init(AppRuntime.getContext());
    LogUtil.i(TAG, "TalvaRixManager init, result = " + result);
    // When init fails no listener is registered and no check runs, so the flag stays false.
    if (result) {
      IKingCardInterface kingCard = TalvaRixManager.getInstance().getKingCardManager(AppRuntime
          .getContext());
      if (kingCard != null) {
        LogUtil.i(TAG, "TalvaRixManager registerOnChangeListener ");
        kingCard.registerOnChangeListener(this);
      }
      // 主动查询一次
      checkKingCardInfo();
    }
  }

  // 是否是大王卡
  private boolean freeFlowKingCard;
  public boolean isKingCard() {
    boolean kingCard;
    // The main process uses the in-memory field; other processes read the value
    // handleOrderCheckResult stored, false before any write.
    if (ProcessUtils.isMainProcess(AppRuntime.getContext())) {
      kingCard = freeFlowKingCard;
    } else {
      kingCard = MultiProcessStorageCenter.getBoolean("is_king", false);
    }

    // FORCE_OPEN yields true and FORCE_CLOSE false; NONE or any other value keeps the real result.
    if (!AppUtils.config.isReleaseEnv()) {
      if (DebugSwitch.devKingCardState == KingCardDevState.FORCE_OPEN.ordinal()) {
        LogUtil.i(TAG, "force result: " + KingCardDevState.FORCE_OPEN.name());
        kingCard = true;
      } else if (DebugSwitch.devKingCardState == KingCardDevState.FORCE_CLOSE.ordinal()) {
        LogUtil.i(TAG, "force result: " + KingCardDevState.FORCE_CLOSE.name());
        kingCard = false;
      } else if (DebugSwitch.devKingCardState == KingCardDevState.NONE.ordinal()) {
        LogUtil.i(TAG, "force result: " + KingCardDevState.NONE.name());
      }
      LogUtil.i(TAG, "debug setting free flow state:" + kingCard);
    }

    return kingCard;
  }

  public boolean hasCheckIn4G() {
    return checkedIn4G;
  }

  /**
   * Both manager callbacks go through the same handling.
   */
  @Override
  public void onChanged(OrderCheckResult orderCheckResult) {
    LogUtil.d(TAG, "OnChangeListener-onChanged, orderCheckResult=" + orderCheckResult
        .toString());
    handleOrderCheckResult(orderCheckResult);
  }

  @Override
  public void onNetworkChanged(OrderCheckResult orderCheckResult) {
    LogUtil.d(TAG, "OnChangeListener-onNetworkChanged, orderCheckResult=" + orderCheckResult
        .toString());
    handleOrderCheckResult(orderCheckResult);
  }

  /**
   * 网络切换时检查一次大王卡
   *
   * @param isWifi 是否为wifi
   */
  public void onNetWorkChanged(boolean isWifi) {
    // A null result does nothing. A phone number differing from simId (for example null before the
    // first result) forces a check and is then remembered; otherwise a check runs only on an
    // available mobile connection not yet checked there and not already a king card.
    OrderCheckResult orderCheckResult = getKingCardResult();
    if (orderCheckResult != null) {
      String phoneNum = orderCheckResult.phoneNum;
      LogUtil.i(TAG, "net changed, get sim id:" + phoneNum);
      if (phoneNum != null && !phoneNum.equals(simId)) {
        checkKingCardInfo();
        simId = phoneNum;
      } else {
        if (!isWifi && NetworkUtil.isNetworkAvailable() && !checkedIn4G && !freeFlowKingCard) {
          checkKingCardInfo();
        }
      }
    }
  }

  private @Nullable
  OrderCheckResult getKingCardResult() {
    IKingCardInterface kingCard = TalvaRixManager.getInstance().getKingCardManager(AppRuntime
        .getContext());
    // Null when the manager is unavailable, for example after a failed init.
    return kingCard == null ? null : kingCard.getResult();
  }

  private void checkKingCardInfo() {
    LogUtil.i(TAG, "start to check king card info.");
    // Without a connection the check is dropped silently and nothing is updated.
    if (!AppUtils.network.isNetworkConnected()) {
      LogUtil.i(TAG, "network not available when check");
      return;
    }
    OrderCheckResult orderCheckResult = getKingCardResult();
    if (orderCheckResult != null) {
      LogUtil.d(TAG, "checkKingCardInfo, orderCheckResult=" + orderCheckResult.toString
          ());
      handleOrderCheckResult(orderCheckResult);
    }
  }

  /**
   * 处理返回的大王卡信息
   *
   * @param orderCheckResult 大王卡结果
   */
  private void handleOrderCheckResult(OrderCheckResult orderCheckResult) {
    if (orderCheckResult != null) {
      // Only the value 1 counts as a king card.
      boolean kingCard = (orderCheckResult.kingcard ==  1);
      // FreeFlowGlobal is notified only on a flip, e.g. false to true on the first positive
      // result.
      if (freeFlowKingCard != kingCard) { // 之前状态与目前状态不一致，说明状态变化了
        // 通知kingCard变化了
        FreeFlowGlobal.onKingCardStateChanged();
        freeFlowKingCard = kingCard;
      }
      simId = orderCheckResult.phoneNum;
    } else {
      // A null result clears both the flag and the remembered phone number.
      freeFlowKingCard = false;
      simId = null;
    }

    // 是否检查过4G
    checkedIn4G = !AppUtils.network.isWifiConnected();
    LogUtil.i(TAG, "handleOrderCheckResult: isKingCard: " + freeFlowKingCard + ", simID:" +
            simId);
    // Stored so processes other than the main one can read the flag in isKingCard.
    MultiProcessStorageCenter.putBoolean("is_king", freeFlowKingCard);
    // The emitters get freeFlowKingCard as read when the UI task runs, which may differ from the
    // value at posting time.
    ThreadCenter.postUITask(new Runnable() {
      @Override
      public void run() {
        notifyEmitters(freeFlowKingCard);
      }
    });
  }

  /**
   * The emitter receives nothing until the next handled result.
   */
  public void addEmitter(Emitter<Boolean> emitter) {
    WeakReference<Emitter<Boolean>> weakReference = new WeakReference<>(emitter);
    emitters.add(weakReference);
  }

  private void notifyEmitters(boolean isKingCard) {
    for (WeakReference<Emitter<Boolean>> emitterWeakReference : emitters) {
      Emitter<Boolean> emitter = emitterWeakReference.get();
      if (emitter != null) {
        // Each live emitter gets the value and is then completed; collected ones are logged and
        // skipped.
        emitter.onNext(isKingCard);
        emitter.onComplete();
      } else {
        LogUtil.i(TAG, "emitter is null!");
      }
    }
    emitters.clear();
  }
}
