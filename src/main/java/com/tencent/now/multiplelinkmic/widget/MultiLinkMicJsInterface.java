/*
 * Gives web pages a linkMic JavaScript module for multi-person link mic invitations. inviteSend
 * and inviteCancel parse a JSON array of anchor uids and send the request through a
 * MultiLinkInvitePresenter. They then show a toast for the outcome and report the result to a page
 * callback through callbackToWeb. inviteAccept, inviteRefuse and receiveInviteSwitchState instead
 * dispatch a numbered command, with the page's callback name, to the invite list logic extension.
 * Between onJsCreate and onJsDestroy a listener also forwards results that other code dispatches
 * back to the page, again through callbackToWeb.
 */
package com.tencent.now.multiplelinkmic.widget;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.multiplelinkmic.datamodel.OnCsCallback;
import com.tencent.now.multiplelinkmic.invite.MultiLinkInvitePresenter;
import com.tencent.now.multiplelinkmic.invite.event.InviteEvent;
import com.tencent.now.multiplelinkmic.invited.data.InviteInfo;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteRsp;
import com.tencent.now.util.pangolin.MonitorLog;

import java.util.Map;

public class MultiLinkMicJsInterface extends BaseJSModule {
  public MultiLinkMicJsInterface(BaseWebManager mWebManager) {
    super(mWebManager);
  }

  public final String logTag = MultiLinkMicJsInterface.class.getSimpleName();

  @Override
  public String getName() {
    // Name that pages use to reach these methods. It matches the name under which both dialogs
    // register this module.
    return "linkMic";
  }

  @Override
  public void onJsCreate() {
    // The listener is active only between onJsCreate and onJsDestroy, so results dispatched
    // outside that span reach no page.
    callbackExtension.register("mul_link_callback_to_web_extension");
  }

  @Override
  public void onJsDestroy() {
    callbackExtension.unRegister();
  }

  private ExtensionBaseImpl callbackExtension = new ExtensionBaseImpl() {
    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void process(ExtensionData data) {
      if (data != null) {
        // A missing errCode defaults to 0 and a missing errMsg to an empty string. An empty
        // callback name drops the result without calling the page.
        String cb = data.getString("callback", "");
        int code = data.getInt("errCode", 0);
        String msg = data.getString("errMsg", "");

        if (!TextUtils.isEmpty(cb)) {
          callbackToWeb(cb, code, msg);
        }
      }
    }

    @Override
    public void onDestroy() {

    }
  };


  /**
   * Package-visible for tests. inviteSend and inviteCancel return quietly when it is null.
   */
  @VisibleForTesting
  MultiLinkInvitePresenter invitePresenter = new MultiLinkInvitePresenter();

  /**
   * 开播间发送连麦邀请
   */
  @NewJavascriptInterface
  public void inviteSend(Map<String, String> param) {

    // A null map is only logged. No toast or callback follows, because there is no callback name
    // to report to.
    if (param == null) {
      new MonitorLog().setModule("mul_link_mic").appendKey("MultiLinkMicJsInterface.inviteSend").
          appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid()).appendPair("msg", "params is null").flush();
      return;
    }
    String inviteAnchorUidJson = param.get("invite_anchor_uids");
    final String callback = param.get("callback");

    LogUtil.i(logTag, "jsbridge called: inviteSend, invite_anchor_uids = "
        + inviteAnchorUidJson + ", callback = " + callback);

    try {
      Gson gson = new Gson();
      // A JSON array such as [1001,1002] parses to two uids. Malformed JSON throws into the catch
      // below, which shows the failure toast and reports -1 to the callback.
      long[] uids =
          gson.fromJson(inviteAnchorUidJson, new TypeToken<long[]>() {
          }.getType());
      LogUtil.i(logTag, "inviteAnchorUidJson parse to long[] successfully!");

      new MonitorLog().setModule("mul_link_mic").appendKey("MultiLinkMicJsInterface.inviteSend").
          appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid()).appendPair("inviteAnchorUidList", uids).flush();

      // Checked after parsing. A null json returns silently, and so does an empty array or a
      // missing presenter. An empty string parses to null in Gson, so reading its length throws
      // into the catch instead.
      if (inviteAnchorUidJson == null
          || uids.length <= 0
          || invitePresenter == null) {
        //参数异常时不提示
        return;
      }
      invitePresenter.sendInvite(uids, new OnCsCallback<LinkMicInviteRsp>() {
        @Override
        public void onSuccess(LinkMicInviteRsp rsp) {
          // With a response, the page always gets its retCode first. Code 0 shows the sent toast
          // and posts an InviteEvent. A nonzero code with a message shows that message. A nonzero
          // code without a message falls through to the generic failure toast and the monitor log.
          if (rsp != null) {
            LogUtil.i(logTag, "inviteSend onReceive, retCode="
                + rsp.retCode + ", retMsg=" + rsp.retMsg);
            callbackToWeb(callback, rsp.retCode, rsp.retMsg);
            if (rsp.retCode == 0) {
              //toast提示已发送邀请
              UIUtil.showToast("已发送邀请", false, 2);
              //发出邀请事件
              EventCenter.post(new InviteEvent());
              return;
            } else if (rsp.retMsg != null && rsp.retMsg.length() > 0) {
              UIUtil.showToast(rsp.retMsg, false, 2);
              return;
            }
          }
          UIUtil.showToast("发送邀请失败，请重试", false, 1);
          // Only a null response gets a callback here, with -1 and no data, because a non-null
          // response was already reported above. The monitor log records the null case as timeout.
          if (rsp == null) {
            callbackToWeb(callback, -1, "no data");
          }
          new MonitorLog().setModule("mul_link_mic").appendKey("MultiLinkMicJsInterface.sendInviteResult")
              .appendPair("code", rsp != null ? rsp.retCode : -1)
              .appendPair("msg", rsp != null ? rsp.retMsg : "timeout")
              .appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid()).appendPair("inviteAnchorUidList", uids).flush();
        }

        @Override
        public void onError(int error, String errorMsg) {
          LogUtil.i(logTag, "inviteSend onError, retCode="
              + error + ", retMsg=" + errorMsg);
          // Prefers the server's message for the toast. The page always receives the error code
          // and message unchanged.
          if (errorMsg != null && errorMsg.length() > 0) {
            UIUtil.showToast(errorMsg, false, 1);
          } else {
            UIUtil.showToast("发送邀请失败，请重试", false, 1);
          }
          callbackToWeb(callback, error, errorMsg);
          new MonitorLog().setModule("mul_link_mic").appendKey("MultiLinkMicJsInterface.sendInviteResult")
              .appendPair("code", error).appendPair("msg", errorMsg)
              .appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid()).appendPair("inviteAnchorUidList", uids).flush();
        }
      });
    } catch (Exception e) {
      // Reached by parse failures and by anything else thrown in the try before the request goes
      // out. The page then gets -1 with parse json error.
      LogUtil.d(logTag, "inviteAnchorUidJson parse error" + e.toString());

      UIUtil.showToast("发送邀请失败，请重试", false, 1);
      callbackToWeb(callback, -1, "parse json error!");
    }
  }

  /**
   * 开播间取消连麦邀请
   */
  @NewJavascriptInterface
  public void inviteCancel(Map<String, String> param) {

    if (param == null) {
      new MonitorLog().setModule("mul_link_mic").appendKey("MultiLinkMicJsInterface.inviteCancel").
          appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid()).appendPair("msg", "params is null").flush();
      return;
    }
    String inviteAnchorUidJson = param.get("invite_anchor_uids");
    final String callback = param.get("callback");

    LogUtil.i(logTag, "jsbridge called: inviteCancel, invite_anchor_uids = "
        + inviteAnchorUidJson + ", callback = " + callback);

    try {
      Gson gson = new Gson();
      long[] uids =
          gson.fromJson(inviteAnchorUidJson, new TypeToken<long[]>() {
          }.getType());
      LogUtil.i(logTag, "inviteAnchorUidJson parse to long[] successfully!");

      new MonitorLog().setModule("mul_link_mic").appendKey("MultiLinkMicJsInterface.inviteCancel").
          appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid()).appendPair("inviteAnchorUidList", uids).flush();

      // Same quiet-return rules as inviteSend: a null json, an empty array or no presenter.
      if (inviteAnchorUidJson == null
          || uids.length <= 0
          || invitePresenter == null) {
        //参数异常时不提示
        return;
      }
      invitePresenter.cancelInvite(uids, new OnCsCallback<LinkMicInviteRsp>() {
        @Override
        public void onSuccess(LinkMicInviteRsp rsp) {
          if (rsp != null) {
            LogUtil.i(logTag, "inviteCancel onReceive, retCode="
                + rsp.retCode + ", retMsg=" + rsp.retMsg);
            callbackToWeb(callback, rsp.retCode, rsp.retMsg);
            // Follows the same branches as inviteSend, except that retCode 2 with a message shows
            // no toast, yet still returns before the failure toast.
            if (rsp.retCode == 0) {
              //toast提示已取消邀请
              UIUtil.showToast("已取消邀请", false, 2);
              //发出邀请事件
              EventCenter.post(new InviteEvent());
              return;
            } else if (rsp.retMsg != null && rsp.retMsg.length() > 0) {
              //retCode为2时不提示
              if (rsp.retCode != 2) {
                UIUtil.showToast(rsp.retMsg, false, 2);
              }
              return;
            }
          }
          UIUtil.showToast("取消邀请失败，请重试", false, 1);
          if (rsp == null) {
            callbackToWeb(callback, -1, "no data");
          }

          new MonitorLog().setModule("mul_link_mic").appendKey("MultiLinkMicJsInterface.cancelInviteResult")
              .appendPair("code", rsp != null ? rsp.retCode : -1)
              .appendPair("msg", rsp != null ? rsp.retMsg : "timeout")
              .appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid()).appendPair("inviteAnchorUidList", uids).flush();
        }

        @Override
        public void onError(int error, String errorMsg) {
          LogUtil.i(logTag, "inviteCancel onError, retCode="
              + error + ", retMsg=" + errorMsg);
          if (errorMsg != null && errorMsg.length() > 0) {
            UIUtil.showToast(errorMsg, false, 1);
          } else {
            UIUtil.showToast("取消邀请失败，请重试", false, 1);
          }
          callbackToWeb(callback, error, errorMsg);
          new MonitorLog().setModule("mul_link_mic").appendKey("MultiLinkMicJsInterface.cancelInviteResult")
              .appendPair("code", error).appendPair("msg", errorMsg)
              .appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid()).appendPair("inviteAnchorUidList", uids).flush();
        }
      });
    } catch (Exception e) {
      LogUtil.d(logTag, "inviteAnchorUidJson parse error" + e.toString());

      UIUtil.showToast("取消邀请失败，请重试", false, 1);
      callbackToWeb(callback, -1, "parse json error!");
    }
  }

  /**
   * Logs every call but dispatches to the page only when the callback name is non-empty. The event
   * always carries code 0, and the real result travels in the error and message params; for
   * example, retCode 3 arrives at the page as error 3.
   */
  @VisibleForTesting
  void callbackToWeb(String callback, int retCode, String retMsg) {
    LogUtil.i(logTag, "callbackToWeb, callback=" + callback
        + ", code=" + retCode + "message=" + retMsg);
    new MonitorLog().setModule("mul_link_mic").appendKey("MultiLinkMicJsInterface.callbackToWeb").
        appendPair("callback", callback)
        .appendPair("code", retCode).appendPair("message", retMsg).flush();
    LogUtil.i(logTag, "do callback to web...");
    LogUtil.i(logTag, "callback=" + callback + ", code=" + retCode + ", message=" + retMsg);
    if (callback != null && callback.length() > 0) {
      new JSCallDispatcher(mWebManager).setEventName(callback).setCode(0)
          .setUseOldFunc(false).putParam("error",
              retCode).putParam("message", retMsg).dispatch();
    }
  }

  /**
   * 接受邀请
   */
  @NewJavascriptInterface
  public void inviteAccept(Map<String, String> param) {
    new MonitorLog().setModule("mul_link_mic").appendKey("MultiLinkMicJsInterface.inviteAccept").
        appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid()).appendPair("param", param).flush();

    InviteInfo.InviteItem inviteItem = new InviteInfo.InviteItem();
    // Only anchorId is filled. parseFirstUid returns 0 when the map is null or empty, or when the
    // uids entry is empty.
    inviteItem.anchorId = parseFirstUid(param);

    ExtensionData data = new ExtensionData();
    // inviteAccept sends command 1 and inviteRefuse sends command 2, with an otherwise identical
    // payload of the item and the page's callback name.
    data.put("cmd", 1);
    data.put("data", inviteItem);
    data.put("callback", param.get("callback"));
    ExtensionCenter.dispatch("invite_list_logic_extension", data);
  }

  /**
   * 拒绝邀请
   */
  @NewJavascriptInterface
  public void inviteRefuse(Map<String, String> param) {
    new MonitorLog().setModule("mul_link_mic").appendKey("MultiLinkMicJsInterface.inviteRefuse").
        appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid()).appendPair("param", param).flush();

    InviteInfo.InviteItem inviteItem = new InviteInfo.InviteItem();
    inviteItem.anchorId = parseFirstUid(param);

    ExtensionData data = new ExtensionData();
    data.put("cmd", 2);
    data.put("data", inviteItem);
    data.put("callback", param.get("callback"));
    ExtensionCenter.dispatch("invite_list_logic_extension", data);
  }

  /**
   * 接受邀请开关状态改变
   */
  @NewJavascriptInterface
  public void receiveInviteSwitchState(Map<String, String> param) {
    new MonitorLog().setModule("mul_link_mic").appendKey("MultiLinkMicJsInterface.receiveInviteSwitchState").
        appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid()).appendPair("param", param).flush();

    if (param != null && param.size() > 0) {
      // A missing or non-numeric invite_switch_state makes Integer.valueOf throw, and nothing here
      // catches it. Any nonzero value, such as 1 or 2, means open, and 0 means closed.
      int state = Integer.valueOf(param.get("invite_switch_state"));
      boolean open = state != 0;

      ExtensionData data = new ExtensionData();
      data.put("cmd", 3);
      data.put("open", open);
      data.put("callback", param.get("callback"));
      ExtensionCenter.dispatch("invite_list_logic_extension", data);
    }
  }

  /**
   * Strips two characters from each end and takes the piece before the first comma; for example,
   * ["123"] becomes 123 and yields 123. A value shorter than four characters, or a first piece
   * that is not a plain number, makes substring or Long.valueOf throw to the caller.
   */
  private long parseFirstUid(Map<String, String> param) {
    long uid = 0l;
    if (param == null || param.size() <= 0) {
      return uid;
    }
    String s = param.get("invite_anchor_uids");
    if (!TextUtils.isEmpty(s)) {
      s = s.substring(2, s.length() - 2);
      String[] sIds = s.split(",");
      if (sIds != null && sIds.length > 0) {
        uid = Long.valueOf(sIds[0]);
      }
    }
    return uid;
  }
}
