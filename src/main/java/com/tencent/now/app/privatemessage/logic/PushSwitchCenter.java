/*
 * Keeps an in-memory cache of the user's push notification switches, keyed by integer. The cache
 * is filled from the server when the runtime component is created and updated after successful
 * writes. onCreate sends a query for a fixed list of keys, and the response handler stores each
 * returned key as on when its value is 1. setSwitchState sends new values and copies them into the
 * cache only once the server reports result 0. getSwitchState reads the cache and treats any key
 * not yet known as on.
 */
package com.tencent.now.app.privatemessage.logic;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.pushsettings.TipsControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushSwitchCenter implements RuntimeComponent {
  // key = TipsControl.KeyValue.key, value = boolean -> 开启/关闭
  private Map<Integer, Boolean> switchStates = new HashMap<Integer, Boolean>();

  @Override
  public void onCreate(Context context) {
    // Sent once when the component is created. Until the response arrives, every getSwitchState
    // call returns true.
    requestSwitchStates();
  }

  @Override
  public void onDestroy() {

  }

  private void requestSwitchStates() {
    TipsControl.GetUserControlReq req = new TipsControl.GetUserControlReq();
    req.uin.set(AppRuntime.getAccountInfo().getUid());
    final List<Integer> list = new ArrayList<Integer>();
    list.add(16);
    list.add(32);
    list.add(64);
    list.add(128);
    list.add(256);
    list.add(512);
    list.add(1024);
    list.add(2048);
    list.add(4096);
    list.add(8192);
    list.add(16384);
    list.add(32768);
    list.add(262144);
    // The server is asked only for these keys. Of them, 16, 32, 64 and 16384 are also the sub
    // types that PMNotificationHelper.checkOfflineFlag sends.
    req.keys.set(list);
    // Command 25232 with sub command 5 is the query, while setSwitchState uses sub command 4 on
    // the same command. On timeout or error the cache is left unchanged, so the default of on
    // keeps applying.
    CsTask task = new CsTask()
        .setCmd(25232)
        .setSubCmd(5)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] data) {
            onSwitchStatesReceived(data);
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            LogUtil.e("PushSwitchCenter", "load switch state list time out");
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int error, String msg) {
            LogUtil.e("PushSwitchCenter", "load switch state list error, error code is " + error);
          }
        });
    task.sendMessage(req);
  }

  private void onSwitchStatesReceived(byte[] data) {
    TipsControl.GetUserControlRsp rsp = new TipsControl.GetUserControlRsp();
    try {
      // A parse failure returns before touching the cache, so earlier values survive.
      rsp.mergeFrom(data);
    } catch (InvalidProtocolBufferMicroException e) {
      LogUtil.logException(e);
      return;
    }
    for (TipsControl.KeyValue kv : rsp.infos.get()) {
      int key = kv.key.get();
      // Any value other than 1 is stored as off, so 0 or 2 both give false. A key repeated in the
      // response ends with its last value, and keys the server omits keep whatever they had.
      switchStates.put(key, kv.value.get() == 1);
    }
  }

  public boolean getSwitchState(int key) {
    // Checking containsKey first avoids unboxing a null from get for an unknown key.
    if (switchStates.containsKey(key)) {
      return switchStates.get(key);
    } else {
      return true;                // 默认开启
    }
  }

  /**
   * The states list is captured by the callback and applied to the cache only after the server
   * confirms. A rejected, failed or timed-out request leaves the cache unchanged and shows a retry
   * toast.
   */
  public void setSwitchState(final List<TipsControl.KeyValue> states) {
    TipsControl.SetUserControlReq req = new TipsControl.SetUserControlReq();
    req.uin.set(AppRuntime.getAccountInfo().getUid());
    req.infos.set(states);
    new CsTask().setCmd(25232)
        .setSubCmd(4)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] data) {
            onSetSwitchStateReceived(data, states);
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            LogUtil.e("PushSwitchCenter", "set switch state time out");
            UIUtil.showToast("网络异常，请稍后重试！", false, 0);
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int error, String msg) {
            LogUtil.e("PushSwitchCenter", "set switch state error, error code is " + error);
            UIUtil.showToast("网络异常，请稍后重试！", false, 0);
          }
        })
        .sendMessage(req);
  }

  private void onSetSwitchStateReceived(byte[] data, List<TipsControl.KeyValue> list) {
    TipsControl.SetUserControlRsp rsp = new TipsControl.SetUserControlRsp();
    try {
      rsp.mergeFrom(data);
    } catch (InvalidProtocolBufferMicroException e) {
      LogUtil.logException(e);
      return;
    }
    int result = rsp.result.get();
    // Result 0 means the write was accepted. The values come from the list that was sent, not from
    // the response, again with 1 as on and anything else as off.
    if (result == 0) {
      for (TipsControl.KeyValue kv : list) {
        switchStates.put(kv.key.get(), kv.value.get() == 1);
      }
    } else {
      LogUtil.e("PushSwitchCenter", "set switch state error, result is " + result);
      UIUtil.showToast("网络异常，请稍后重试！", false, 0);
    }
  }
}
