/*
 * Watches the clipboard across foreground and background switches and turns a configured token
 * found in it into an anchor lookup. The constructor subscribes two listeners through one Eventor,
 * and release removes them. On foreground, extractClipboardText cuts the token out with a regex
 * built from a JSON config; if a token is found, queryAnchor sends it to the server and the
 * clipboard is cleared. On background the token is only cleared. A successful reply about someone
 * else's anchor is shown as an AnchorNewDialog inside a RoomActivity, or otherwise as an
 * AnchorNewActivity.
 */
package com.tencent.now.mainpage.bizplugin.deeplinkplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tencent.ActivitySupport.ActivitySupport;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.common.event.BackgroundEvent;
import com.tencent.hy.common.event.ForegroundEvent;
import com.tencent.misc.Optional;
import com.tencent.misc.clipboard.ClipboardMonitor;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.Config;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.popup.IPopup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorClipboard {

  /**
   * Key of the JSON config read through getCscMgr; that config supplies prefix, sufix, lengthMin
   * and lengthMax.
   */
  private String configKey = "2309";

  private boolean pendingCheck = false;

  private OnEvent<ForegroundEvent> foregroundListener = new OnEvent<ForegroundEvent>() {
    @Override
    public void onRecv(ForegroundEvent o) {
      onForegroundEvent(o);
    }

    public void onForegroundEvent(ForegroundEvent event) {
      LogUtil.i("ClipboardMgr", "switch to front");
      onForeground();
    }
  };

  private OnEvent<BackgroundEvent> backgroundListener = new OnEvent<BackgroundEvent>() {
    @Override
    public void onRecv(BackgroundEvent o) {
      onBackgroundEvent(o);
    }

    public void onBackgroundEvent(BackgroundEvent event) {
      LogUtil.i("ClipboardMgr", "switch to back");
      onBackground();
    }
  };

  private ClipboardMonitor clipboardMonitor = new ClipboardMonitor();

  /**
   * Owns both listener subscriptions; release must be called to drop them, as nothing else here
   * unsubscribes.
   */
  private Eventor eventor = new Eventor();

  AnchorClipboard() {
    eventor.addOnEvent(foregroundListener).addOnEvent(backgroundListener);
  }

  void release() {
    eventor.removeAll();
  }

  /**
   * The token is handed to queryAnchor, which builds its request synchronously, before the
   * clipboard is wiped.
   */
  private void onForeground() {
    extractClipboardText().ifPresent(content -> {
      queryAnchor(content);
      clearClipboard();
    });
  }

  /**
   * Returns the text between prefix and sufix whose length is lengthMin to lengthMax. Example:
   * prefix A, sufix B, lengthMin 2, lengthMax 4 give (?<=A).{2,4}(?=B), and on clipboard xxA123Byy
   * the first find yields 123. An empty clipboard, a null config or no match give an empty
   * Optional.
   */
  private Optional<String> extractClipboardText() {
    String get = clipboardMonitor.getPrimeText();
    LogUtil.i("ClipboardMgr", "get clipboard item, length:" + (get == null ? 0 : get.length()));

    JSONObject config = null;
    try {
      // The empty object passed as default has none of the needed keys, so if it comes back, the
      // reads below throw and no pattern is built.
      config = AppRuntime.getCscMgr().getJsonConfig(configKey, new JSONObject("{}"));
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (null != config && !TextUtils.isEmpty(get)) {
      String prefix = "";
      String sufix = "";
      int lengmin = 0;
      int lengMax = 0;
      StringBuilder pateernString = new StringBuilder();
      try {
        prefix = config.getString("prefix");
        sufix = config.getString("sufix");
        lengmin = config.getInt("lengthMin");
        lengMax = config.getInt("lengthMax");
        // All four reads come before any append, so a missing or non-numeric key leaves the
        // builder empty instead of half-built. prefix and sufix are inserted unquoted, so any
        // regex metacharacters in them act as regex syntax.
        pateernString.append("(?<=").append(prefix).append(")").append(".{").append(lengmin)
            .append(",")
            .append(lengMax).append("}").append("(?=").append(sufix).append(")");
      } catch (JSONException e) {
        e.printStackTrace();
      }

      // An empty builder means a config key was missing; returning here avoids compiling an empty
      // pattern, which would match at position 0.
      if (TextUtils.isEmpty(pateernString.toString())) {
        return Optional.empty();
      }

      Pattern r = Pattern.compile(pateernString.toString());
      Matcher m = r.matcher(get);
      if (m.find()) {
        return Optional.ofNullable(m.group(0));
      }
    }
    return Optional.empty();
  }

  /**
   * Clears a matching token without querying the server; clipboard text that does not match is
   * left in place.
   */
  private void onBackground() {
    LogUtil.i("ClipboardMgr", "try clearContent By Filter");
    extractClipboardText().ifPresent(content -> {
      LogUtil.i("ClipboardMgr", "clearContentByFilter: success");
      clearClipboard();
    });
  }

  void clearClipboard() {
    clipboardMonitor.clearClipboard();
  }

  /**
   * Packs the token with the account uid, channel, build, version, device and OS fields into a
   * GetClipboardReq sent as a CsTask; empty content only logs.
   */
  private void queryAnchor(String content) {
    if (!TextUtils.isEmpty(content)) {
      LogUtil.i("ClipboardMgr", "clipboard content is :" + content);
      ActivitySupport.GetClipboardReq req = new ActivitySupport.GetClipboardReq();
      req.clipboard_content.set(content);
      req.uid.set(AppRuntime.getAccountInfo().getUid());
      req.channel_id.set(Config.getChannelId());
      req.client_build.set(DeviceUtils.getVersionName());
      req.client_version.set(String.valueOf(AppConfig.getVersionCode()));
      req.client_id.set(DeviceUtils.getQimeiList());
      req.client_os.set(0);
      req.client_os_ver.set(String.valueOf(android.os.Build.VERSION.SDK_INT));
      req.client_mode.set(android.os.Build.MODEL);

      new CsTask().setCmd(1571).setSubCmd(3).setRecvCallback(new OnCsRecv() {
        @Override
        public void onRecv(final byte[] bytes) {

          ActivitySupport.GetClipboardRsq rsp = new ActivitySupport.GetClipboardRsq();

          try {
            rsp.mergeFrom(bytes);
            LogUtil.e("ClipboardMgr", "clipboard onrecv code:" + rsp.result.get());
            // A nonzero result is only logged above; nothing is shown.
            if (rsp.result.get() == 0) {

              // A token that resolves to the current user's own anchor shows nothing.
              if (rsp.anchor_info_ex.uin.get() == AppRuntime.getAccountInfo().getUid()) {
                LogUtil.i("ClipboardMgr", "myself don't show");
              } else {
                // The visible top activity is preferred and the top alive one is the fallback; if
                // neither exists the reply is dropped.
                Activity foregroundActivity = AppRuntime.getActivityMgr().getTopVisibleActivity();

                if (foregroundActivity == null) {
                  foregroundActivity = AppRuntime.getActivityMgr().getTopAliveActivity();
                }

                if (foregroundActivity != null) {
                  // The match is on the simple class name only, and that activity is then cast to
                  // AppActivity, so it must extend it; the card goes onto its popup instead of a
                  // new activity.
                  if (foregroundActivity.getClass().getSimpleName().equals("RoomActivity")) {
                    //appactivity
                    LogUtil.i("ClipboardMgr", "foregroundActivity:appactivity");
                    IPopup
                        mPopup =
                        ((AppActivity) foregroundActivity).getPopup();
                    if (mPopup != null) {
                      // replace a previously shown dialog of the same tag
                      Fragment
                          oldFrag =
                          mPopup.getFragmentManager().findFragmentByTag("anchor_new_dialog");
                      if (oldFrag != null && oldFrag instanceof AnchorNewDialog) {
                        ((AnchorNewDialog) oldFrag).dismiss();
                      }
                      AnchorNewDialog dialog = new AnchorNewDialog();
                      // The dialog binds its views from this data when its view is created and
                      // dismisses itself if the data is missing, so it is set before register.
                      dialog.setData(rsp.clipboard_info.get(), rsp.anchor_info_ex.get());
                      dialog.register(mPopup, "anchor_new_dialog", 1,
                          true);
                      mPopup.closeDialog();
                    }
                  } else {
                    //activity
                    LogUtil.i("ClipboardMgr", "foregroundActivity:activity");
                    // Extra keys, including the spelling anchor_stauts, must match the keys read
                    // in AnchorNewActivity.loadIntentExtras.
                    Intent intent = new Intent(foregroundActivity, AnchorNewActivity.class);
                    intent.putExtra("nick", rsp.anchor_info_ex.nick.get().toString());
                    intent.putExtra("wording", rsp.clipboard_info.wording.get().toString());
                    intent.putExtra("in_room_str", rsp.clipboard_info.in_room_str.get().toString());
                    intent
                        .putExtra("close_tips_str", rsp.clipboard_info.close_tips_str.get().toString());
                    intent.putExtra("logo_url", rsp.anchor_info_ex.logo_url.get().toString());
                    intent.putExtra("tnow_url", rsp.clipboard_info.tnow_url.get().toString());
                    intent.putExtra("anchor_uin", rsp.anchor_info_ex.uin.get());
                    intent.putExtra("anchor_stauts", rsp.clipboard_info.live_status.get());
                    foregroundActivity.startActivity(intent);
                  }
                }
              }
            }
          } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
          }
        }
      }).setTimeoutCallback(new OnCsTimeout() {
        // Neither the timeout path nor the error path retries or shows anything; both only log.
        @Override
        public void onTimeout() {
          LogUtil.e("ClipboardMgr", "clipboard get data timeout");
        }
      }).setErrorCallback(new OnCsError() {
        @Override
        public void onError(int code, String msg) {
          LogUtil.e("ClipboardMgr", "clipboard get data error:" + code + "," + msg);
        }
      }).send(req.toByteArray());
    } else {
      LogUtil.e("ClipboardMgr", "clipboard content is null");
    }
  }
}
