/*
 * Static helpers that send protobuf requests over the CsTask channel and hand decoded results to
 * caller-supplied callbacks, plus helpers for an alert dialog and for opening a URL. Each request
 * method builds a request message, sets a command and subcommand, registers receive, error and
 * timeout handlers, then sends; it returns at once and results arrive later through the handlers.
 * A callback runs only when the reply decodes and, where checked, carries a zero response code.
 * Error, timeout and decode failures never reach the callback: they are logged, and in
 * getShowLiveStatus network and server errors also show a toast. No state is shared between calls.
 */
package com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.discoverypage.DiscoveryPage;
import com.tencent.ilive_feeds.ilive_feeds_read;
import com.tencent.ilivefeeds.FeedsProtocol;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.mainpage.R;
import com.tencent.qui.NowDialogUtil;

public class MainPageHelper {

  /**
   * Receives the red state read from the reply, true only when its red field equals 1.
   */
  public interface RedPointStateCallback {

    void onRedPointState(boolean isRed);
  }

  /**
   * Receives the reply's result code exactly as sent, with no interpretation here.
   */
  public interface ClearRedPointCallback {

    void onClearResult(int code);
  }

  /**
   * 关注tab小红点
   */
  public static void setFollowTabRedPoint(boolean op, final RedPointStateCallback callback) {
    final ilive_feeds_read.FollowTabRedPointReq req
        = new ilive_feeds_read.FollowTabRedPointReq();
    // op is encoded as 1 for true and 0 for false.
    req.op.set(op ? 1 : 0);
    // Stamps the request with the send time in milliseconds.
    req.time.set(System.currentTimeMillis());
    new CsTask()
        .setCmd(24624)
        .setSubCmd(8)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] busiBuf) {
            final ilive_feeds_read.FollowTabRedPointRsp rsp
                = new ilive_feeds_read.FollowTabRedPointRsp();
            try {
              // A malformed reply throws here, so the callback is skipped and only the exception
              // is logged.
              rsp.mergeFrom(busiBuf);
              // Any value other than 1, for example 0 or 2, counts as not red.
              final boolean isRed = rsp.red.get() == 1 ? true : false;
              // A null callback is allowed; the reply is still decoded and logged.
              if (callback != null) {
                callback.onRedPointState(isRed);
              }
              LogUtil
                  .i("MainPageHelper", "0x6030 0x8  isRed= " + isRed);
            } catch (InvalidProtocolBufferMicroException e) {
              LogUtil.logException("MainPageHelper", e);
            }
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int resultCode, String resultMsg) {
            // Errors and timeouts are only logged, so a caller waiting on the callback gets no
            // signal in those cases.
            LogUtil.e("MainPageHelper",
                "0x289 0x6 error code= " + resultCode + " msg: " + resultMsg);
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            LogUtil.e("MainPageHelper", "0x289 0x6 timeOut");
          }
        })
        .sendMessage(req);
  }

  /**
   * 关注tab 内容页删除小红点
   */
  public static void clearAnchorRedPoint(long anchorId, String bitstr,
      final ClearRedPointCallback callback) {
    final FeedsProtocol.ClearAnchorRedPointReq req
        = new FeedsProtocol.ClearAnchorRedPointReq();
    // The anchor id and the string argument fill anchor_uid and feed_id unchanged.
    req.anchor_uid.set(anchorId);
    req.feed_id.set(bitstr);
    new CsTask().setCmd(649)
        .setSubCmd(8)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] busiBuf) {
            final FeedsProtocol.ClearAnchorRedPointRsp rsp =
                new FeedsProtocol.ClearAnchorRedPointRsp();
            try {
              rsp.mergeFrom(busiBuf);
              final int resultCode = rsp.result.get();
              if (callback != null) {
                callback.onClearResult(resultCode);
              }
              LogUtil
                  .i("MainPageHelper", "0x289 0x7 resultCode= " + resultCode);
            } catch (InvalidProtocolBufferMicroException e) {
              LogUtil.logException("MainPageHelper", e);
            }
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int resultCode, String resultMsg) {
            LogUtil.e("MainPageHelper",
                "0x289 0x7 error code= " + resultCode + " msg: " + resultMsg);
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            LogUtil.e("MainPageHelper", "0x289 0x7 timeOut");
          }
        })
        .sendMessage(req);
  }

  /**
   * Called only after the outer response code is zero; retCode carries the inner sub code.
   */
  public interface ShowSubscribeListener {

    /**
     * @param retCode 错误码
     * @param retMsg 各自错误码的错误详情
     * @param jumpUrl 订阅 跳转链接页面
     */
    void onSubscribe(int retCode, String retMsg, String jumpUrl);
  }

  /**
   * 订阅主播
   */
  public static void subscribeShow(long anchorUid, boolean isSub,
      final ShowSubscribeListener listener) {
    final DiscoveryPage.SubscribeReq req = new DiscoveryPage.SubscribeReq();
    req.show_id.set(anchorUid);
    // Subscribing sends op 1 and unsubscribing sends op 2, not 0.
    req.op.set(isSub ? 1 : 2);
    new CsTask().setCmd(0x3301)
        .setSubCmd(0x2)
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            LogUtil.e("discovery", "0x3301 0x2 TimeOut");
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int i, String s) {
            LogUtil.e("discovery", "0x3301 0x2 error code= " + i + " msg= " + s);
          }
        })
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] busiBuf) {
            final DiscoveryPage.SubscribeResp rsp
                = new DiscoveryPage.SubscribeResp();
            try {
              rsp.mergeFrom(busiBuf);
              int retCode = rsp.resp_code.get();
              // Success is checked in two levels: only resp_code 0 reaches the listener, which
              // then gets sub_resp_code, so resp_code 0 with sub code 5 delivers 5, while
              // resp_code 3 is just logged.
              if (retCode == 0) {
                int retCode2 = rsp.sub_resp_code.get();
                if (listener != null) {
                  // The message and URL are byte strings decoded as UTF-8 before delivery.
                  listener.onSubscribe(retCode2, rsp.error_msg.get().toStringUtf8(),
                      rsp.jump_url.get().toStringUtf8());
                  // The sub code is logged only when a listener is present.
                  LogUtil
                      .i("discovery", "subscribeShow subcode= " + retCode2);
                }
              } else {
                LogUtil.e("discovery", "0x3301 0x2 resp error code= " + retCode);
              }
            } catch (InvalidProtocolBufferMicroException e) {
              // A decode failure only prints the stack trace; the listener is not called.
              e.printStackTrace();
            }
          }
        })
        .sendMessage(req);
  }

  public interface ShowStatusListener {

    /**
     * @param status 直播状态
     * @param jumpUrl 跳转链接
     */
    void onStatus(int status, String jumpUrl);
  }

  /**
   * 获取直播状态（跳转链接）
   */
  public static void getShowLiveStatus(long anchorUid, final ShowStatusListener listener) {
    // Unlike subscribeShow, this request also tells the user about failures through toasts.
    final DiscoveryPage.GetShowLiveStatusReq req
        = new DiscoveryPage.GetShowLiveStatusReq();
    req.show_id.set(anchorUid);
    new CsTask().setCmd(0x3301)
        .setSubCmd(0x4)
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            LogUtil.e("discovery", "0x3301 0x4 TimeOut");
            // Timeout and error both show the same network-error toast from the app context.
            UIUtil.showToast(AppRuntime.getContext().getString(R.string.web_network_error), false);
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int i, String s) {
            LogUtil.e("discovery", "0x3301 0x4 error code= " + i + " msg= " + s);
            UIUtil.showToast(AppRuntime.getContext().getString(R.string.web_network_error), false);
          }
        })
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] busiBuf) {
            final DiscoveryPage.GetShowLiveStatusResp rsp
                = new DiscoveryPage.GetShowLiveStatusResp();
            try {
              rsp.mergeFrom(busiBuf);
              int retCode = rsp.resp_code.get();
              // A zero code delivers status and jump URL to the listener; any other code shows the
              // server-error toast instead.
              if (retCode == 0) {
                int status = rsp.status.get();
                String jumpUrl = rsp.jump_url.get().toStringUtf8();
                if (listener != null) {
                  listener.onStatus(status, jumpUrl);
                }
              } else {
                LogUtil.e("discovery", "0x3301 0x4 resp error code= " + retCode);
                UIUtil.showToast(AppRuntime.getContext().getString(R.string.server_error_tips), false);
              }
            } catch (InvalidProtocolBufferMicroException e) {
              // A decode failure shows no toast and does not call the listener.
              e.printStackTrace();
            }
          }
        })
        .sendMessage(req);
  }

  /**
   * Shows a dialog with a single OK button that dismisses it; any context that is not a
   * FragmentActivity, null included, makes this a no-op.
   */
  public static void showAlertDialog(Context context, String title, String content) {
    if (context == null || !(context instanceof FragmentActivity)) {
      return;
    }
    FragmentActivity mContext = (FragmentActivity) context;

    NowDialogUtil.createDialog(mContext, title, content,
        mContext.getString(R.string.ok_btn), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).show();
  }

  /**
   * Returns true once a non-empty URL is handed to the app's dispatcher and false for null or
   * empty input; true means dispatched, not that a handler accepted it.
   */
  public static boolean openUri(String jumpUrl) {
    boolean hasJump = false;
    if (!TextUtils.isEmpty(jumpUrl)) {
      Bundle extras = new Bundle();
      // Every dispatch carries single_mode set to true.
      extras.putBoolean("single_mode", true);
      AppRuntime.getNowHandler().dispatch(Uri.parse(jumpUrl), extras);
      hasJump = true;
    }
    return hasJump;
  }
}
