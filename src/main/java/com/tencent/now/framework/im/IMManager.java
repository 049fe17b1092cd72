/*
 * Bridges the app to an IM service reached through the LCS client. Registered as that client's IM
 * listener in onCreate, it receives login, logout and push bundles. It wraps each outgoing request
 * (conversations, chat messages, sends, generic byte commands, id conversion) as an LcsTask with
 * command 12 and a per-operation sub-command. Login results fill the shared IMRuntime and are
 * posted as IMLoginEvent, and a successful logout replaces that runtime. Message pushes fan out to
 * OnIMMessagePush listeners, while typed pushes pass an expiry check and then go to IMPushImpl; id
 * conversion tries TinyidCacheService before sending a request.
 */
package com.tencent.now.framework.im;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.LongSparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.utils.TinyidCacheService;
import com.tencent.lcs.client.LcsTask;
import com.tencent.lcs.ipc.OnLcsError;
import com.tencent.lcs.ipc.OnLcsRecv;
import com.tencent.lcs.module.im.OnIMListener;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.now.im.proxy.Conversation;
import com.tencent.now.im.proxy.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class IMManager implements RuntimeComponent, OnIMListener {

  /**
   * Holds the logged-in user and session values set by onLogin. A successful logout replaces it
   * wholesale, so references obtained earlier from getIMRunTime keep the old values.
   */
  private IMRuntime runtime = new IMRuntime();
  /**
   * Iterated by onIMMessagePush. Adding the same listener twice makes it fire twice per push, and
   * remove drops one occurrence. A listener that adds or removes listeners from inside
   * onMessagePush makes that loop's ArrayList iterator throw ConcurrentModificationException.
   */
  private List<OnIMMessagePush> messagePushListeners = new ArrayList<>();
  /**
   * Routes typed pushes by push type, but only after onPush has dropped the expired ones.
   */
  private IMPushImpl pushImpl = new IMPushImpl();

  public IMManager() {

  }

  /**
   * 登录结果
   * @param bundle 登录事件数据
   *   boolean status             //true表示成功，false表示错误
   *   int app_id
   *   int im_env                 //im环境标识
   *   int account_type           //帐号类型
   *   long tiny_id               //用户的tiny_id
   *   long uin
   *   int error_type             //2 pull usersig失败  3 pull usersig 超时 4 login失败
   *   int error_code
   *   String error_msg
   */
  @Override
  public void onLogin(Bundle bundle) {
    // A missing status reads as false, so a bundle without it is handled as a failed login.
    boolean isSuccess = bundle.getBoolean("status");
    // On success the user's uin is stored as the decimal string of the long uin, and the remaining
    // values are copied straight from the bundle.
    if (isSuccess) {
      IMUser imUser = new IMUser();
      imUser.setUin(String.valueOf(bundle.getLong("uin")));
      imUser.setTinyId(bundle.getLong("tiny_id"));
      runtime.setUser(imUser);
      runtime.setAccountType(bundle.getInt("account_type"));
      runtime.setAppId(bundle.getInt("app_id"));
      runtime.setImEnv(bundle.getInt("im_env"));

    } else if (bundle.getInt("error_type") == 2) {
      // report data
      new ReportTask().setModule("private_message")
          .setAction("get_user_sig_fail")
          .put("res1", bundle.getInt("error_code"))
          .send();
      // Error type 2 is reported to both report channels with its error code. Type 3 below sends
      // no code, and type 4 adds the message. Any other failure type sends no report and is only
      // logged and posted.
      new RTReportTask().setAttrId(2231178)
          .setCmd(0x4001)
          .setSubCmd(0x01)
          .setErrorId(bundle.getInt("error_code"))
          .addParam("desc", "pull usersig failed").send();
    } else if (bundle.getInt("error_type") == 3) {
      // report data
      new ReportTask().setModule("private_message")
          .setAction("get_user_sig_time_out")
          .send();
      new RTReportTask().setAttrId(2231178)
          .setCmd(0x4001)
          .setSubCmd(0x01)
          .addParam("desc", "pull usersig failed").send();
    } else if (bundle.getInt("error_type") == 4) {
      // report data
      new ReportTask().setModule("private_message").setAction("login_fail")
          .put(
              "res1",
              bundle.getInt("error_code"))
          .put(
              "res2",
              bundle.getString("error_msg")).send();
      new RTReportTask().setAttrId(2231179)
          .setCmd(0xF004)
          .setErrorId(
              bundle.getInt("error_code"))
          .addParam("desc",
              "login to private message server failed").send();
    }
    // Logging and the event run for success and for every failure type; an absent error_code or
    // error_msg reads as 0 or null.
    LogUtil.i("IMManager",
        "isLogin=" + isSuccess + ",errCode=" + bundle.getInt("error_code") + ",msg="
            + bundle.getString("error_msg") + ",imManager.hashCode=" + this.hashCode());
    // Subscribers on EventCenter learn the outcome here; on success the runtime has already been
    // filled before the event is posted.
    IMLoginEvent event = new IMLoginEvent();
    event.success = isSuccess;
    event.errorCode = bundle.getInt("error_code");
    event.message = bundle.getString("error_msg");
    EventCenter.post(event);
  }

  @Override
  public void onLogout(Bundle bundle) {
    // A failed logout keeps the current runtime and user.
    if (bundle.getBoolean("status")) {
      runtime = new IMRuntime();
    }
  }

  @Override
  public void onIMMessagePush(Bundle bundle) {
    LogUtil.i("IMManager", "recv im push msg");
    // A bundle without a parcelable under data gives null, and the push is dropped without
    // notifying anyone.
    IMMessage message = (IMMessage) bundle.getParcelable("data");
    if (message != null) {
      for (OnIMMessagePush push : messagePushListeners) {
        push.onMessagePush(message);
      }
    }
  }

  @Override
  public void onPush(Bundle bundle) {
    LogUtil.i("IMManager", "recv push msg");
    // A missing type reads as -1, which is neither 5 nor 12, so such a push still goes through the
    // expiry check.
    int type = bundle.getInt("PUSH_TYPE", -1);
    String data = bundle.getString("data");
    String desc = bundle.getString("PUSH_DESC");
    long pushTimeStamp = bundle.getLong("push_time_stamp");
    long loginTimeStamp = bundle.getLong("login_elapsed_time_stamp");
    // Converts the login moment into server time. Example: server time 1,000,000 ms,
    // elapsedRealtime 50,000 and login elapsed stamp 20,000 mean login was 30,000 ms ago, giving
    // 970,000.
    long loginTimeStampMs = TimeUtil.getServerCurTime() - (SystemClock.elapsedRealtime()
        - loginTimeStamp);
    LogUtil.i("IMManager",
        "pushTimeStampMs=" + pushTimeStamp + ",loginTimeStampMs=" + loginTimeStampMs);
    // A missing push_time_stamp reads as 0, which is earlier than any positive login time, so such
    // a push is dropped unless its type is exempt.
    if (isPushExpired(type, pushTimeStamp, loginTimeStampMs)) {
      LogUtil.i("IMManager", "this push is expired, type=" + type);
    } else {
      pushImpl.dispatchPush(type, data, desc);
    }
  }

  // push types 5 and 12 never expire; others expire when sent before login
  private boolean isPushExpired(int type, long pushTs, long loginTs) {
    // Example: with loginTs 970,000, a type 3 push stamped 960,000 is expired and one stamped
    // 975,000 is dispatched.
    if (type != 5
        && type != 12) {
      return pushTs < loginTs;
    }
    return false;
  }

  /**
   * Returns a runtime with no user set if no login has succeeded since creation or since the last
   * successful logout.
   */
  public IMRuntime getIMRunTime() {
    return runtime;
  }

  @Override
  public void onCreate(Context context) {
    // Until this runs, no login, logout or push bundles reach this instance; onDestroy clears the
    // listener again.
    AppRuntime.getLcsClient().setImListener(this);
  }

  @Override
  public void onDestroy() {
    AppRuntime.getLcsClient().setImListener((OnIMListener) null);
  }

  /**
   * An empty parameter bundle requests conversations without a friend filter; the overload below
   * narrows the request to the given friend ids.
   */
  public void loadConversations(final OnLoadConversations callback) {
    Bundle param = new Bundle();
    requestConversations(param, callback);
  }

  public void loadConversations(long[] userList, final OnLoadConversations callback) {
    Bundle param = new Bundle();
    param.putLongArray("friend_id", userList);
    requestConversations(param, callback);
  }

  /**
   * Uses sub-command 9. The callback, if given, gets a non-null list on every reply. It is not
   * called when the LCS task reports an error, which is only logged and reported.
   */
  private void requestConversations(Bundle param, final OnLoadConversations callback) {
    new LcsTask()
        .setCmd(12)
        .setSubCmd(9)
        .setOnRecv(new OnLcsRecv() {
          @Override
          public void onRecv(Bundle result) {
            ArrayList<Conversation> list = result.getParcelableArrayList("data");
            // A reply without a list is logged and reported with the size the reply states (-1 if
            // absent), then replaced by an empty list.
            if (list == null) {
              int tmpInnerSize = result.getInt("CONVERSATION_SIZE", -1);
              // 上报ods
              LogUtil.i("IMManager",
                  "startLoadConversationTask, conversations = null, size=" + tmpInnerSize);
              new ReportTask().setModule("imsdk")
                  .setTid("personal_live_liveroom_quality")
                  .setAction("im_conversation_result_null")
                  .put("obj1", tmpInnerSize).send();
              list = new ArrayList<Conversation>();
            }
            if (callback != null) {
              callback.onLoadConversations(list);
            }
          }
        }).setOnError(new OnLcsError() {
      @Override
      public void onError(int code, String msg) {
        LogUtil.i("IMManager", "code=" + code + ",msg=" + msg);
        new ReportTask().setTid("personal_live_liveroom_quality").setModule("private_message")
            .setAction("startLoadConversationTask_onError").put("obj1", code)
            .put("obj2", msg).send();
      }
    }).send(param);
  }

  /**
   * Uses sub-command 10 with num and friend_id. The callback can receive null: from a reply
   * without data, and always from the error path.
   */
  public void loadChatMessage(final int num, long whichConversation,
      final OnLoadMessage callback) {
    LogUtil.i("IMManager", "loadChatMessage, num=" + num + ", friendId=" + whichConversation);

    Bundle param = new Bundle();
    param.putInt("num", num);
    param.putLong("friend_id", whichConversation);

    final LcsTask task = new LcsTask();
    task.setCmd(12)
        .setSubCmd(10)
        .setOnRecv(new OnLcsRecv() {
          @Override
          public void onRecv(Bundle result) {
            boolean isSuccess = result.getBoolean("status");
            if (callback != null) {
              // Handed to the callback whether or not status is true, so a failed reply still
              // delivers its list or null.
              ArrayList messages = result.getParcelableArrayList("data");
              callback.onLoaded(messages);
            }
            if (!isSuccess) {
              LogUtil.i("IMManager",
                  "errCode=" + result.getInt("error_code") + ",msg=" + result.getString(
                      "error_msg"));
            }
            LogUtil.i("IMManager", "loadChatMessage onRecv, isSuccess=" + isSuccess);
            // Sent on every reply, successful or not, with the reply's error fields, which read as
            // 0 and null when absent.
            new ReportTask().setTid("personal_live_liveroom_quality").setModule("private_message")
                .setAction("startLoadConversationTask_onRecv")
                .put("obj1", result.getInt("error_code"))
                .put("obj2", result.getString("error_msg")).send();
          }
        }).setOnError(new OnLcsError() {
      @Override
      public void onError(int code, String msg) {
        if (callback != null) {
          callback.onLoaded(null);
        }
        LogUtil.i("IMManager", "loadChatMessage onError, code=" + code + ",msg=" + msg);
        new ReportTask().setTid("personal_live_liveroom_quality").setModule("private_message")
            .setAction("startLoadConversationTask_onError").put("obj1", code)
            .put("obj2", msg).send();
      }
    }).send(param);
  }

  /**
   * Uses sub-command 12. On success the callback gets the friend id echoed in the reply's data
   * field. An LCS error is only logged and calls neither callback method.
   */
  public void deleteConversation(long uid, final OnDelConversation callback) {
    Bundle param = new Bundle();
    param.putLong("friend_id", uid);
    new LcsTask()
        .setCmd(12)
        .setSubCmd(12)
        .setOnRecv(new OnLcsRecv() {
          @Override
          public void onRecv(Bundle result) {
            boolean isSuccess = result.getBoolean("status");
            if (callback != null) {
              if (isSuccess) {
                long friendId = result.getLong("data");
                callback.onSuccess(friendId);
              } else {
                callback.onFail();
                LogUtil.i("IMManager",
                    "errCode=" + result.getInt("error_code") + ",msg=" + result.getString(
                        "error_msg"));
              }
            }
          }
        }).setOnError(new OnLcsError() {
      @Override
      public void onError(int code, String msg) {
        LogUtil.i("IMManager", "code=" + code + ",msg=" + msg);
      }
    }).send(param);
  }

  /**
   * Uses sub-command 11, carrying the parcelable message and the target friend id. A failed reply
   * hands back its code, message and msg_id, while an LCS error reaches no callback.
   */
  public void sendMessage(long uid, IMMessage msg, final OnSendMessage callback) {
    Bundle param = new Bundle();
    param.putParcelable("data", msg);
    param.putLong("friend_id", uid);
    new LcsTask()
        .setCmd(12)
        .setSubCmd(11)
        .setOnRecv(new OnLcsRecv() {
          @Override
          public void onRecv(Bundle result) {
            boolean isSuccess = result.getBoolean("status");
            if (callback != null) {
              if (isSuccess) {
                callback.onSuccess();
              } else {
                callback.onFail(result.getInt("error_code"), result.getString("error_msg"),
                    result.getLong("msg_id"));
              }
            }
          }
        }).setOnError(new OnLcsError() {
      @Override
      public void onError(int code, String msg) {
        LogUtil.i("IMManager", "code=" + code + ",msg=" + msg);
      }
    }).send(param);
  }

  /**
   * Uses sub-command 13 with the friend ids under data. Only a successful reply reaches the
   * callback; a failed reply or an LCS error is just logged.
   */
  public void setConversationRead(long[] userId, final OnSetConversationRead callback) {
    Bundle param = new Bundle();
    param.putLongArray("data", userId);
    new LcsTask()
        .setCmd(12)
        .setSubCmd(13)
        .setOnRecv(new OnLcsRecv() {
          @Override
          public void onRecv(Bundle result) {
            boolean isSuccess = result.getBoolean("status");
            if (isSuccess) {
              if (callback != null) {
                callback.onSuccess();
              }
            } else {
              LogUtil.i("IMManager",
                  "setConversationRead,errCode=" + result.getInt("error_code") + ",msg=" + result
                      .getString("error_msg"));
            }
          }
        }).setOnError(new OnLcsError() {
      @Override
      public void onError(int code, String msg) {
        LogUtil.i("IMManager", "code=" + code + ",msg=" + msg);
      }
    }).send(param);
  }

  /**
   * Built on loadConversations, so it fires only when a reply arrives, with a map that may be
   * empty. Each conversation's peer id is mapped to its unread count, and a later conversation
   * with the same peer id overwrites the earlier one. Example: (peer 7, 2 unread) and (peer 9, 0
   * unread) yield {7: 2, 9: 0}.
   */
  public void queryUnreadCount(final OnQueryUnreadCount callback) {
    loadConversations(new OnLoadConversations() {
      @Override
      public void onLoadConversations(List<Conversation> list) {
        LongSparseArray<Long> countList = new LongSparseArray<>();
        if (list != null && list.size() >= 0) {
          for (Conversation con : list) {
            countList.put(con.getPeerId(), con.getUnreadCount());
          }
        }
        if (callback != null) {
          callback.onResult(countList);
        }
      }
    });
  }

  /**
   * Builds the same peer-to-unread map, limited through the friend_id filter to conversations with
   * the given uids.
   */
  public void queryUnreadCount(long[] uids, final OnQueryUnreadCount callback) {
    loadConversations(uids, new OnLoadConversations() {
      @Override
      public void onLoadConversations(List<Conversation> list) {
        LongSparseArray<Long> countList = new LongSparseArray<>();
        if (list != null && list.size() >= 0) {
          for (Conversation con : list) {
            countList.put(con.getPeerId(), con.getUnreadCount());
          }
        }
        if (callback != null) {
          callback.onResult(countList);
        }
      }
    });
  }

  /**
   * Uses sub-command 3 with the app id under request_param; requestInfoCmd sends the same
   * sub-command without it.
   */
  public void requestAppCmd(byte[] buffer, CsCmdCallbackImpl csCmdCallbackImpl, long appid) {
    Bundle param = new Bundle();
    param.putByteArray("data", buffer);
    param.putLong("request_param", appid);

    startRequestTask(3, param,
        csCmdCallbackImpl);
  }

  /**
   * Sub-command 4 carries a string command name under cmd_av_request; requestReportCmd puts an int
   * under that same key and uses sub-command 7.
   */
  public void requestCmd(String cmd, byte[] data, CsCmdCallbackImpl callback) {
    Bundle param = new Bundle();
    param.putByteArray("data", data);
    param.putString("cmd_av_request", cmd);

    startRequestTask(4, param, callback);
  }

  public void requestReportCmd(int cmd, byte[] data, CsCmdCallbackImpl callback) {
    Bundle param = new Bundle();
    param.putByteArray("data", data);
    param.putInt("cmd_av_request", cmd);

    startRequestTask(7, param, callback);
  }

  public void requestInfoCmd(byte[] data, CsCmdCallbackImpl callback) {
    Bundle param = new Bundle();
    param.putByteArray("data", data);

    startRequestTask(3, param, callback);
  }

  /**
   * Shared path for the byte-payload commands. On a reply the callback gets notifySuccess with the
   * data bytes or notifyError with the code and message, and exceptions from those calls are
   * caught and logged. Every reply and every LCS error is reported with the elapsed time and ob3
   * set to 1 or 0. An LCS error does not reach the callback.
   */
  private void startRequestTask(final int subCmd, Bundle param,
      final CsCmdCallbackImpl callback) {

    LogUtil.i("IMManager", "startRequestTask, request, subCmd=" + subCmd);
    // Captured before sending so both handlers can report the round trip in milliseconds; sent at
    // 1000 and answered at 1350 reports 350.
    final long b = System.currentTimeMillis();
    new LcsTask()
        .setCmd(12)
        .setSubCmd(subCmd)
        .setOnRecv(new OnLcsRecv() {
          @Override
          public void onRecv(Bundle result) {
            if (callback != null) {
              try {
                boolean isSuccess = result.getBoolean("status");
                LogUtil.i("IMManager", "startRequestTask result, subCmd=" + subCmd
                    + ", isSuccess=" + isSuccess);
                if (isSuccess) {
                  callback.notifySuccess(result.getByteArray("data"));
                } else {
                  callback.notifyError(result.getInt("error_code"), result.getString("error_msg"));
                }
              } catch (Exception e) {
                LogUtil.i("IMManager", "startRequestTask result, subCmd=" + subCmd
                    + ", Exception=" + Log.getStackTraceString(e));
                ThrowableExtension.printStackTrace(e);
              }
            } else {
              LogUtil.i("IMManager", "startRequestTask result, subCmd=" + subCmd
                  + ", callback=null");
            }

            // 上报ods
            new ReportTask().setTid("personal_live_liveroom_quality").setModule("imsdk")
                .setAction("req_cost").put("obj1", subCmd)
                .put("obj2", System.currentTimeMillis() - b).put("ob3", 1).send();

          }
        }).setOnError(new OnLcsError() {
      @Override
      public void onError(int code, String msg) {
        LogUtil.i("IMManager",
            "startRequestTask result, subCmd=" + subCmd + ",code=" + code + ",msg=" + msg);

        // 上报ods
        new ReportTask().setTid("personal_live_liveroom_quality").setModule("imsdk")
            .setAction("req_cost").put("obj1", subCmd)
            .put("obj2", System.currentTimeMillis() - b).put("ob3", 0).send();

      }
    }).send(param);
  }

  /**
   * Uses sub-command 5. If the cache resolves at least one tiny id, only the cached users are
   * delivered and no request is sent, even when some ids were not in the cache.
   */
  public void tinyIdToUserId(long[] tinyIds, IdToIdCallbackImpl impl) {
    Bundle param = new Bundle();
    param.putLongArray("tiny_id", tinyIds);
    if (tryCacheQuickCast(5, param, impl)) {
      LogUtil.i("IMManager", "tinyIdToUserId, useCacheQuickCast");
      return;
    }
    startIdTransferTask(5, param, impl);
  }

  /**
   * Uses sub-command 6 and follows the same cache-first rule, keyed by uin strings.
   */
  public void uidToTinyId(String[] uids, IdToIdCallbackImpl impl) {
    Bundle param = new Bundle();
    param.putStringArray("uin", uids);
    if (tryCacheQuickCast(6, param, impl)) {
      LogUtil.i("IMManager", "uidToTinyId, useCacheQuickCast");
      return;
    }
    startIdTransferTask(6, param, impl);
  }

  /**
   * Any sub-command other than 5 or 6 returns false, which lets the caller send the request.
   */
  private boolean tryCacheQuickCast(int subCmd, Bundle param,
      IdToIdCallbackImpl impl) {
    boolean ret = false;
    switch (subCmd) {
      case 5: {
        ret = tryUserCacheByTinyIds(param, impl);
      }
      break;
      case 6: {
        ret = tryUserCacheByUins(param, impl);
      }
      break;
    }
    return ret;
  }

  /**
   * Looks up each tiny id in TinyidCacheService and builds users from the hits. It returns true
   * only after dispatching at least one user. Null input, no hits or an exception return false, so
   * the caller falls back to the server. Example: ids [1, 2, 3] with only 2 cached dispatch one
   * user and return true.
   */
  private boolean tryUserCacheByTinyIds(Bundle param, IdToIdCallbackImpl impl) {
    /** 用户缓存快速转换 */
    List<IMUser> ResponseList;
    boolean ret = false;
    ResponseList = new ArrayList<IMUser>();
    long[] tinyids = param.getLongArray("tiny_id");
    if (tinyids == null) {
      LogUtil.i("IMManager", "failed.userCacheQuickCastTinyid, tinyids == null");
      return ret;
    }
    try {
      for (int i = 0; i < tinyids.length; i++) {
        TinyidCacheService.TinyidContext ctxGot = TinyidCacheService.getInstance()
            .getByTinyid(tinyids[i]);
        if (ctxGot != null) {
          IMUser user = new IMUser();
          user.setTinyId(ctxGot.tinyid);
          user.setUin(ctxGot.identifier);
          ResponseList.add(user);
        }
      }
      if (ResponseList.size() > 0) {
        impl.dispatchUsers(ResponseList);
        LogUtil.i("IMManager",
            "ok.userCacheQuickCastTinyid.callback.onSuccess(ResponseList). ResponseList.size:"
                + ResponseList.size() + " tinyids.length:" + tinyids.length);
        ret = true;
      } else {
        ret = false;
        LogUtil.i("IMManager",
            "failed.userCacheQuickCastTinyid.ResponseList.size:" + ResponseList.size()
                + " tinyids.length:" + tinyids.length);
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
      ret = false;
    }
    return ret;
  }

  /**
   * Mirrors the tiny-id lookup but keys the cache by identifier; a null array returns false
   * without logging.
   */
  private boolean tryUserCacheByUins(Bundle param, IdToIdCallbackImpl impl) {
    List<IMUser> ResponseList;
    boolean ret = false;
    ResponseList = new ArrayList<IMUser>();
    String[] identifiers = param.getStringArray("uin");
    if (identifiers == null) {
      return ret;
    }
    try {
      for (int i = 0; i < identifiers.length; i++) {
        TinyidCacheService.TinyidContext ctxGot = TinyidCacheService.getInstance()
            .getByIdentifier(identifiers[i]);
        if (ctxGot != null) {
          IMUser user = new IMUser();
          user.setUin(ctxGot.identifier);
          user.setTinyId(ctxGot.tinyid);
          ResponseList.add(user);
        }
      }
      if (ResponseList.size() > 0) {
        impl.dispatchUsers(ResponseList);
        LogUtil.i("IMManager",
            "ok.userCacheQuickCastTinyid.callback.onSuccess(ResponseList). ResponseList.size:"
                + ResponseList.size() + " indentifiers.length:" + identifiers.length);
        ret = true;
      } else {
        ret = false;
        LogUtil.i("IMManager",
            "failed.userCacheQuickCastTinyid.ResponseList.size:" + ResponseList.size()
                + " indentifiers.length:" + identifiers.length);
      }
    } catch (Exception ex) {
      ThrowableExtension.printStackTrace(ex);
      ret = false;
    }
    return ret;
  }

  /**
   * Performs id conversion over the network for sub-command 5 or 6. A successful reply must carry
   * tiny_id and uin arrays of equal length, which are paired by index into users; otherwise the
   * callback gets error -1. A failed reply passes on its error_code (-1 if absent) and its
   * message.
   */
  private void startIdTransferTask(final int subCmd, Bundle param,
      final IdToIdCallbackImpl callback) {
    LogUtil.i("IMManager", "startIdTransferTask request, subCmd=" + subCmd);
    new LcsTask()
        .setCmd(12)
        .setSubCmd(subCmd)
        .setOnRecv(new OnLcsRecv() {
          @Override
          public void onRecv(Bundle result) {
            if (callback != null) {
              boolean isSuccess = result.getBoolean("status");
              LogUtil.i("IMManager",
                  "startIdTransferTask  result, isSuccess=" + isSuccess + ",subCmd=" + subCmd);
              if (isSuccess) {
                long[] rspTinyids = result.getLongArray("tiny_id");
                String[] rspUins = result.getStringArray("uin");
                List<IMUser> ResponseList = new ArrayList<>();
                // Example: tiny_id [11, 12] with uin [a, b] gives users (11, a) and (12, b), while
                // lengths 2 and 1 give error -1.
                if (rspTinyids != null && rspUins != null
                    && rspTinyids.length == rspUins.length) {
                  for (int i = 0; i < rspTinyids.length; i++) {
                    IMUser user = new IMUser();
                    user.setTinyId(rspTinyids[i]);
                    user.setUin(rspUins[i]);
                    ResponseList.add(user);
                  }
                  callback.dispatchUsers(ResponseList);
                } else {
                  callback.onError(-1,
                      "tinyIds or userId == null, or rspTinyIds.length != userIds.length");
                  LogUtil.i("IMManager",
                      "tinyIds or userId == null, or rspTinyIds.length != userIds.length,subCmd="
                          + subCmd);
                }
              } else {
                callback.onError(result.getInt("error_code", -1),
                    result.getString("error_msg"));
                LogUtil.i("IMManager",
                    "startIdTransferTask  result, onError, subcmd=" + subCmd
                        + ",code=" + result.getInt("error_code", -1) + ",msg=" + result
                        .getString("error_msg"));
              }
            } else {
              LogUtil.i("IMManager",
                  "startIdTransferTask result, subcmd=" + subCmd + ",callback == null");
            }
          }
        }).setOnError(new OnLcsError() {
      @Override
      public void onError(int code, String msg) {
        // LCS errors are wrapped as code -1, with the original code and message folded into the
        // text.
        callback.onError(-1, "biz code=" + code + ",msg=" + msg);
        LogUtil.i("IMManager", "startIdTransferTask, lcserror, subCmd= " + subCmd
            + ",code=" + code + ",msg=" + msg);
      }
    }).send(param);
  }

  public void addMessagePushListener(OnIMMessagePush listener) {
    messagePushListeners.add(listener);
  }

  public void removeMessagePushListener(OnIMMessagePush listener) {
    messagePushListeners.remove(listener);
  }

  /**
   * Listeners are kept per push type, so a listener hears only pushes of the type it registered
   * with.
   */
  public void addPushReceiver(int pushType, IMPushListener listener) {
    pushImpl.addListener(pushType, listener);
  }

  public void removePushReceiver(int pushType, IMPushListener listener) {
    pushImpl.removeListener(pushType, listener);
  }
}
