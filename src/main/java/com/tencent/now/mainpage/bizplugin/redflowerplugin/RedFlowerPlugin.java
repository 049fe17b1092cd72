/*
 * On init, asks the server whether a first-time gift is due and shows the red flower dialog when
 * the reply says one is. A per-account flag in its own preferences file records a successful
 * reply, so later inits skip the request. Every init also fetches a function list and stores the
 * first function id, or 0, in a separate preferences file. The two requests are independent, so
 * their callbacks can arrive in any order.
 */
package com.tencent.now.mainpage.bizplugin.redflowerplugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.mainpage.bizplugin.framework.BasePlugin;
import com.tencent.protobuf.iliveFreshUserFirstGift.RedFlowerGift;
import com.tencent.protobuf.iliveUserFunctionList.UserFunctionList;

import java.util.List;

public class RedFlowerPlugin extends BasePlugin {

  /**
   * Name of the preferences file that holds the per-account request flags.
   */
  private final String prefsName = "Key_RedFlower_NAME";
  /**
   * Prefix only; the current user's uin is appended, so each account has its own flag.
   */
  private final String requestKey = "Key_RedFlowerRequest_Data";


  @Override
  public void onInit() {
    // The flag is only set after a reply with result 0, so an error, timeout or parse failure
    // means the request is sent again on the next init.
    if (!isRequested()) {
      requestFirstGift();
    } else {
      LogUtil.i("RedFlowerPlugin", " getIsRequested  true not request");
    }
    // Runs whether or not the gift request was sent.
    fetchStarJewelId();
  }

  @Override
  public void onRelease() {

  }
  private void showFlowerDialog() {
    RedFlowerFragment redFlowerFragment = new RedFlowerFragment();
    try {
      // The room activity class is looked up by name. If the top alive activity is one, the dialog
      // goes on that activity's fragment manager; otherwise it goes on the plugin's own activity.
      // If the class is missing, the exception is logged and no dialog is shown.
      Class activityRoomStatic = Class.forName("com.tencent.now.app.videoroom.RoomActivity");
      if (activityRoomStatic.isInstance(AppRuntime.getActivityMgr().getTopAliveActivity())) {
        redFlowerFragment.show(AppRuntime.getActivityMgr().getTopAliveActivity().getFragmentManager(), "RedFlowerFragment");
      } else {
        redFlowerFragment.show(getActivity().getFragmentManager(), "RedFlowerFragment");
      }
    } catch (ClassNotFoundException e) {
      LogUtil.logException("RedFlowerPlugin",e);
    }
  }

  private void requestFirstGift() {
    LogUtil.i("RedFlowerPlugin", " getData  New User");
    // The request is sent with no fields set.
    RedFlowerGift.GetUserFirstGiftReq req = new RedFlowerGift.GetUserFirstGiftReq();

    new CsTask().setCmd(0x426)
        .setSubCmd(1)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] data) {
            RedFlowerGift.GetUserFirstGiftRsp rsp = new RedFlowerGift.GetUserFirstGiftRsp();
            try {
              rsp.mergeFrom(data);
              LogUtil.i("RedFlowerPlugin", " getData  success " + rsp.result.get());
              // markRequested runs before has_gift is checked, so a user who gets a result 0
              // without a gift is not asked again either.
              if (rsp.result.get() == 0) {
                markRequested();

                if (rsp.has_gift.get()) {
                  showFlowerDialog();
                }
                LogUtil.i("RedFlowerPlugin", " getData  success has_gift " + rsp.has_gift.get());
              }
            } catch (InvalidProtocolBufferMicroException e) {
              // A reply that fails to parse leaves the flag unset.
              LogUtil.logException("RedFlowerPlugin",e);
            }
          }
        }).setErrorCallback(new OnCsError() {
      @Override
      public void onError(int code, String msg) {
        LogUtil.i("RedFlowerPlugin", msg + " code:" + code);
      }
    }).setTimeoutCallback(new OnCsTimeout() {
      @Override
      public void onTimeout() {
        LogUtil.i("RedFlowerPlugin", "channel timeout");
      }
    }).send(req.toByteArray());
  }

  private void markRequested() {
    LogUtil.i("RedFlowerPlugin", "markRequested");
    // For example, uin 12345 gives the key "Key_RedFlowerRequest_Data12345".
    String key = requestKey + UserManager.getInstance().getCurrentUser().getUin();
    // apply() updates the in-memory preferences at once and writes to disk in the background.
    new SharePreferenceUtil(AppRuntime.getContext(), prefsName).getEditor()
        .putBoolean(key, true).apply();
  }

  private boolean isRequested() {
    String key = requestKey + UserManager.getInstance().getCurrentUser().getUin();
    // A missing key reads as false, so an account seen for the first time triggers the request.
    return new SharePreferenceUtil(AppRuntime.getContext(), prefsName).
        getPreferences().getBoolean(key, false);
  }


  private void fetchStarJewelId() {
    LogUtil.i("RedFlowerPlugin", "initIfStarJewelItemShow");
    UserFunctionList.GetFunctionListReq
        checkStarJewelShowReq = new UserFunctionList.GetFunctionListReq();

    // This call hands the message object to sendMessage, while requestFirstGift serializes its
    // request and passes the bytes to send.
    new CsTask().setCmd(1247).setSubCmd(1).
        setRecvCallback(data -> {
          LogUtil.i("RedFlowerPlugin", "initIfStarJewelItemShow  -> onReceive");
          UserFunctionList.GetFunctionListRsp rsp = new UserFunctionList.GetFunctionListRsp();
          try {
            rsp.mergeFrom(data);
          } catch (InvalidProtocolBufferMicroException e) {
            ThrowableExtension.printStackTrace(e);
            // Returning here skips both writes, so a reply that fails to parse leaves the stored
            // id unchanged.
            return;
          }
          List<UserFunctionList.FunctionInfo> functionInfo = rsp.FunctionList.get();
          if (functionInfo != null && functionInfo.size() >  0) {
            LogUtil.d("RedFlowerPlugin","functionInfo.size() is "+functionInfo.size());
            // Only the first entry is used; a list with ids 7 and 9 stores 7.
            int starJewelId = functionInfo.get(0).function_id.get();
            LogUtil.d("RedFlowerPlugin","starJewelId is "+starJewelId);
            SharedPreferences.Editor editor =
                AppRuntime.getContext().getSharedPreferences("star_jewel_shared_file",
                    Context.MODE_PRIVATE).edit();

            editor.putInt("star_jewel_shared_key_id",starJewelId);
            editor.apply();
          } else {
            SharedPreferences.Editor editor =
                AppRuntime.getContext().getSharedPreferences("star_jewel_shared_file",
                    Context.MODE_PRIVATE).edit();
            // A null or empty list overwrites any earlier id with 0.
            editor.putInt("star_jewel_shared_key_id",0);
            editor.apply();
          }
        })
        .setTimeoutCallback(() -> {
          // The timeout and error callbacks only log, so the stored id keeps its last value.
          LogUtil.w("RedFlowerPlugin",
              "time out for  new CsTask().cmd(ILIVE_USER_FUNCTION_LIST)"
                  + ".subcmd(GetUserFunctionList) ");
        })
        .setErrorCallback((errCode, errMsg) -> {
          LogUtil.e("RedFlowerPlugin", "onError code is " + errCode + "  msg   " + errMsg);
        })
        .sendMessage(checkStarJewelShowReq);
  }
}
