/*
 * Tests IMManager in three areas: how login and logout fill and swap its IMRuntime, how it filters
 * pushes sent before login, and how a send behaves while the IM SDK is logged out. The first two
 * tests build their own IMManager and feed it Bundles directly. The last test uses the app's
 * registered component, so the send goes through its real path.
 */
package com.tencent.now.framework.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.TIMManager;
import com.tencent.lcs.module.im.OnIMListener;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.im.proxy.IMMessage;
import com.tencent.now.im.proxy.IMTextMsgElem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMManagerJobTest {

  @Test
  public void loginFillsRuntimeAndLogoutReplacesIt() {
    IMManager manager = new IMManager();
    Bundle login = new Bundle();
    login.putBoolean("status", true);
    login.putLong("uin", 10086L);
    login.putLong("tiny_id", 77L);
    login.putInt("app_id", 1400);
    login.putInt("account_type", 884);
    login.putInt("im_env", 1);
    manager.onLogin(login);

    IMRuntime runtime = manager.getIMRunTime();
    // The uin goes in as the long 10086 and comes back as the string "10086".
    assertEquals("10086", runtime.getAccount().getUin());
    assertEquals(77L, runtime.getAccount().getTinyId());
    assertEquals(1400, runtime.getSdkAppId());
    assertEquals(884, runtime.getAccountType());
    assertEquals(1, runtime.getEnv());

    Bundle logout = new Bundle();
    logout.putBoolean("status", true);
    manager.onLogout(logout);
    // Logout puts in a new runtime object rather than clearing the old one; the new one's uin
    // reads "0".
    assertNotSame(runtime, manager.getIMRunTime());
    assertEquals("0", manager.getIMRunTime().getAccount().getUin());
  }

  @Test
  public void pushSentBeforeLoginIsDroppedExceptTypes5And12() {
    IMManager manager = new IMManager();
    final List<Integer> got = new ArrayList<>();
    // Records push types in arrival order, so the assertions check both which pushes got through
    // and their order.
    IMPushListener listener = new IMPushListener() {
      @Override
      public void onPush(int pushType, JSONObject content) {
        got.add(pushType);
      }
    };
    manager.addPushReceiver(3, listener);
    manager.addPushReceiver(5, listener);

    // Of the three pushes, the type 3 with time 0 is dropped, the type 5 with time 0 passes, and
    // the type 3 with Long.MAX_VALUE passes. So got is [5, 3].
    manager.onPush(push(3, 0L));
    manager.onPush(push(5, 0L));
    manager.onPush(push(3, Long.MAX_VALUE));

    assertEquals(2, got.size());
    assertEquals(5, (int) got.get(0));
    assertEquals(3, (int) got.get(1));
  }

  @Test
  public void sendBeforeIMLoginComesBackFailedFromTheIMClientInTheLcsService() {
    shadowOf(Looper.getMainLooper()).idle();
    // Logs the IM SDK out with no callback, so the send below finds no IM login.
    TIMManager.getInstance().logout(null);
    IMMessage message = new IMMessage();
    message.addElement(new IMTextMsgElem("hi"));
    final List<String> got = new ArrayList<>();
    AppRuntime.getComponent(IMManager.class).sendMessage(42L, message, new OnIMListener.OnSendMessage() {
      @Override
      public void onSuccess() {
        got.add("sent");
      }

      @Override
      public void onFail(int code, String msg, long msgId) {
        // Records the failure code and whether a message id was set.
        got.add(code + " " + (msgId != 0));
      }
    });
    shadowOf(Looper.getMainLooper()).idle();

    // Expects exactly one callback: a failure with code 6014 and a nonzero message id, with no
    // success.
    assertEquals("[6014 true]", got.toString());
  }

  private static Bundle push(int type, long pushTs) {
    Bundle b = new Bundle();
    b.putInt("PUSH_TYPE", type);
    b.putString("data", "{}");
    b.putLong("push_time_stamp", pushTs);
    // The login time is the current elapsedRealtime, so a push time of 0 is earlier than it and
    // Long.MAX_VALUE is later.
    b.putLong("login_elapsed_time_stamp", SystemClock.elapsedRealtime());
    return b;
  }
}
