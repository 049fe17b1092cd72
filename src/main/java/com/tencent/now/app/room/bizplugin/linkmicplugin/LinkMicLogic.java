/*
 * Drives the link-mic feature of a live room by keeping one ILinkMicBiz built from the current
 * LinkConfig, replacing it when a config arrives that the current biz cannot handle. Configs
 * arrive through server pushes and status-query replies delivered by a BaseSyncStatusViewModel,
 * and through link requests from the UI or the "link_mic_logic_extension" extension. Each path
 * funnels into applyLinkConfig followed by startLinkRequest. A paused flag set by the activity
 * lifecycle stops new bizes from being built in the background, and network loss or recovery
 * restarts the biz or resyncs. Timed reminder and idle tasks post numeric codes to an
 * ILinkMicPluginNotify.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.kernel.account.Account;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.LinkMicBizFactory;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.linkmicguide.AudienceLinkMicGuide;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event.LinkMicSwitchOffEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.TruthLimitAudienceLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view.TruthLinkMicAudienceView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.BaseSyncStatusViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.ISyncStatusViewModelObserver;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.utils.LinkMicUtils;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.LinkMicTypeChooseDialog;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.OnLinkViewShowable;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.network.NetworkChangeEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.RoomReportMgr;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

import java.io.IOException;

/**
 * Serves as the handler key for the ThreadCenter tasks it posts, so cancelReminders can remove
 * them by this instance.
 */
public class LinkMicLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable {
  /**
   * Created in init only when the layout holds the link-mic stub; both observers register on it,
   * and unInit releases it.
   */
  private BaseSyncStatusViewModel syncStatusViewModel;
  /**
   * The active biz, or null; applyLinkMic replaces it through applyLinkConfig and
   * releaseLinkMicBiz clears it. Uses check it for null because pushes, timers and dialogs can run
   * after it is released.
   */
  private ILinkMicBiz linkMicBiz;

  /**
   * Receives the numeric notify codes; it is cleared in unInit, after which the view callback and
   * timer tasks post nothing.
   */
  private ILinkMicPluginNotify pluginNotify;
  private boolean hasLinkConfig = false;   // 是否在直播间设置过连麦配置
  private ISyncStatusViewModelObserver pushObserver;
  private ISyncStatusViewModelObserver queryObserver;
  private Eventor networkEventor;
  /**
   * Set by setStatus; the reminder tasks stay silent while it is 20 or more.
   */
  private int status;
  /**
   * True between onActivityPause and onActivityResume; while set, status 1 and 2 pushes and
   * replies do not build or start a biz, and network recovery does not resync.
   */
  private boolean paused = false;

  private LinkMicInterface linkMicInterface;

  /**
   * Callback used by checkAudienceGuide when the guide has already been shown to the current user.
   */
  public interface LinkMicInterface {
    void onAlreadyRequested();
  }

  public void setLinkMicInterface(LinkMicInterface k) {
    linkMicInterface = k;
  }

  /**
   * Forwards every show-state change from the biz view to pluginNotify, and state 2 also tears the
   * biz down; both happen only while pluginNotify is set.
   */
  private OnLinkViewShowable linkViewShowable = new OnLinkViewShowable() {
    @Override public void onShowChanged(int show) {
      if (pluginNotify != null) {
        pluginNotify.onNotify(show);
        if (show == 2) {
          releaseLinkMicBiz();
        }
      }
    }
  };

  /**
   * Anchor reminder posted five minutes after scheduleReminder; it posts code 10 unless status has
   * reached 20 or a config has been applied.
   */
  private Runnable reminderTask = new Runnable() {
    @Override public void run() {
      // hasLinkConfig is only ever set to true in this class, so once any config is applied
      // neither reminder fires again for this instance.
      if (status >= 20 || hasLinkConfig) {
        return;
      }

      if (pluginNotify != null) {
        pluginNotify.onNotify(10);
      }
    }
  };

  /**
   * Audience counterpart, posted one minute after scheduleReminder; it posts code 7 under the same
   * conditions.
   */
  private Runnable shortReminderTask = new Runnable() {
    @Override public void run() {
      if (status >= 20 || hasLinkConfig) {
        return;
      }

      if (pluginNotify != null) {
        pluginNotify.onNotify(7);
      }
    }
  };

  /**
   * Armed by applyLinkMic for an all-zero config; five minutes later it posts code 8 only if no
   * game is counted, nothing is loading and the biz view model reports no waiting users.
   */
  private Runnable idleCheckTask = new Runnable() {
    @Override public void run() {
      if (roomContext == null || roomContext.roomContext == null
          || linkMicBiz == null || linkMicBiz.getLinkViewModel() == null) {
        return;
      }

      if (roomContext.roomContext.gameCount != 0
          || roomContext.roomContext.loadingCount.get() ||
          (linkMicBiz.getLinkViewModel().getWaitNum() > 0)) {
        return;
      }

      if (pluginNotify != null) {
        pluginNotify.onNotify(8);
      }
    }
  };

  /**
   * Armed by applyLinkMic for any non-zero config; it posts code 9 under the same game and loading
   * conditions, but does not look at waiting users or need a biz.
   */
  private Runnable idleNotifyTask = new Runnable() {
    @Override public void run() {
      if (roomContext == null || roomContext.roomContext == null) {
        return;
      }

      if (roomContext.roomContext.gameCount != 0 || roomContext.roomContext.loadingCount.get()) {
        return;
      }

      if (pluginNotify != null) {
        pluginNotify.onNotify(9);
      }
    }
  };

  /**
   * Last value applied by setBottomHidden, used to ignore repeated calls with the same value.
   */
  boolean bottomHidden = false;

  @Override
  public void init(Context context, RoomContext roomContext) {
    // Without the link-mic stub in the layout nothing else is set up, so this room gets no
    // observers, network listener or extension.
    super.init(context, roomContext);
    if (this.findViewById(R.id.linkmic_viewstub) != null) {
      if (this.roomContext.roomContext != null) {
        // Reset so that applyLinkMic's bizId 2 branch goes ahead with a request until
        // gameStartTime is set again.
        this.roomContext.roomContext.gameStartTime = false;
      }
      syncStatusViewModel = new BaseSyncStatusViewModel(this.roomContext);
      // Observers are added before requestSync so that the status reply has listeners when it
      // arrives.
      initObservers();
      refreshSyncStatus();
      initNetworkEvent();
      ExtensionCenter.addExtension("link_mic_logic_extension", extensionReceiver);
    }
  }

  private void refreshSyncStatus() {
    // 房间类型为8001时不同步连麦状态
    if (roomContext != null && roomContext.roomType != 8001) {
      // Called from init, onActivityResume and network recovery; each reply is handled by
      // whichever observer matches its key.
      syncStatusViewModel.requestSync();
    }
  }

  private void initObservers() {
    // Handles pushes keyed "55", whose payload is a PushClient carrying anchor_switch_mic.
    pushObserver = new ISyncStatusViewModelObserver() {
      @Override public String getKey() {
        return String.valueOf(55);
      }

      @Override public void onPushReceived(String key, byte[] data, Bundle extData) {
        if (TextUtils.equals(key, getKey())) {
          if (data != null) {
            try {
              LinkMicProto.PushClient pushClient = new LinkMicProto.PushClient();
              pushClient.mergeFrom(data);
              LinkMicProto.AnchorSwitchMic anchorSwitchMic = pushClient.anchor_switch_mic.get();
              if (anchorSwitchMic != null) {
                LogUtil.e("LinkMicLogic", "mAnchorSwitchPushReceiver:" + anchorSwitchMic.link_mic_status.get());
                // Status 0 posts LinkMicSwitchOffEvent and resets audio but keeps the biz; status
                // 1 applies and starts the pushed config unless paused; status 2 only shows a
                // message, and only to non-anchors.
                if (anchorSwitchMic.link_mic_status.get() == 0) {
                  EventCenter.post(new LinkMicSwitchOffEvent());
                  if (linkMicBiz != null) {
                    linkMicBiz.setLinkAudio(true);
                  }
                } else if (anchorSwitchMic.link_mic_status.get() == 1) {
                  if (paused) {
                    return;
                  }
                  applyLinkConfig(anchorSwitchMic.link_config.get());
                  if (linkMicBiz != null) {
                    linkMicBiz.startLinkRequest(true, anchorSwitchMic.link_config.get());
                  }
                } else if (anchorSwitchMic.link_mic_status.get() == 2) {
                  if (linkMicBiz != null && roomContext != null && !roomContext.isAnchor()) {
                    linkMicBiz.showLinkMessage(860001, "连麦暂停中");
                  }
                }
              }
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            }
          }
        }
      }

      @Override public void onPushError(String key, int type, String msg) {
        if (!TextUtils.equals(key, getKey())) {
          return;
        }
      }

      @Override public void onPushTimeout(String key) {
        if (!TextUtils.equals(key, getKey())) {
          return;
        }
      }
    };
    syncStatusViewModel.addObserver(pushObserver);

    queryObserver = new ISyncStatusViewModelObserver() {
      @Override public String getKey() {
        // The key is "25088" concatenated with "7", that is "250887", matching the cmd and sub-cmd
        // used in the reports below.
        return String.valueOf(25088) + String.valueOf(7);
      }

      @Override public void onPushReceived(String key, byte[] data, Bundle extData) {
        if (!TextUtils.equals(key, getKey())) {
          return;
        }

        LinkMicProto.GetLinkMicInfoRsp rsp =
            new LinkMicProto.GetLinkMicInfoRsp();
        try {
          // Parse failures land in the catch below, which stops the biz in the same way as a
          // failed ret_code.
          rsp.mergeFrom(data);
          if (rsp.ret_code.get() == 0) {
            LogUtil.i("LinkMicLogic", "queryConnectStatus:link_mic_status:" + rsp.link_mic_status.get());

            // Status 0 turns the switch off, resets audio, stops the biz and posts code 16, but
            // keeps the biz instance.
            if (rsp.link_mic_status.get() == 0) {
              if (linkMicBiz != null) {
                linkMicBiz.setLinkSwitch(false);
                linkMicBiz.setLinkAudio(true);
                linkMicBiz.onStop();
              }

              if (pluginNotify != null) {
                pluginNotify.onNotify(16);
              }
            } else if (rsp.link_mic_status.get() == 1) {
              // Returning here while paused also skips the success report at the end.
              if (paused) {
                return;
              }
              // applyLinkConfig may reuse or rebuild the biz, so linkMicBiz is read again after
              // this call.
              applyLinkConfig(rsp.link_config.get());

              if (linkMicBiz != null) {
                linkMicBiz.setLinkSwitch(false);
                linkMicBiz.startLinkRequest(true, rsp.link_config.get());
              }

              if (pluginNotify != null) {
                pluginNotify.onNotify(15);
              }

              // userInfo stays empty, with uin 0, when the reply lists no linked user; the
              // audience check further down compares against that value.
              final LinkUserInfo userInfo = new LinkUserInfo();
              int delay = 0;
              // Only the first listed entry is taken as the linked user.
              if (rsp.link_mic_info.get().size() > 0) {
                final LinkMicProto.LinkMicInfo info =
                    rsp.link_mic_info.get().get(0);
                userInfo.uin = info.uid.get();
                userInfo.pushUrl = info.logo_url.get().toString();
                userInfo.nickName = info.nick_name.get().toString();
                userInfo.sessionKey = info.link_mic_id.get();
                userInfo.micIndex = info.audience_media_type.get();
                userInfo.roomId = info.roomid.get();
                userInfo.seq = info.allow_link_time.get();

                if (linkMicBiz != null) {
                  linkMicBiz.onLinkUserJoin(info.game_id.get());

                  LogUtil.i("LinkMicLogic", "curMicId:" + linkMicBiz.getLinkUserInfo().sessionKey
                      + " midId:" + userInfo.sessionKey + " game_id:" + info.game_id.get());

                  // The same uin and session key mean the biz is already showing this link, so it
                  // only switches on and stops instead of relinking.
                  if (linkMicBiz.getLinkUserInfo().uin == userInfo.uin
                      && TextUtils.equals(linkMicBiz.getLinkUserInfo().sessionKey, userInfo.sessionKey)) {
                    LogUtil.i("LinkMicLogic", "queryConnectStatus:onResume:" + userInfo.uin);
                    linkMicBiz.setLinkSwitch(true);
                    linkMicBiz.onStop();
                  } else {
                    LogUtil.i("LinkMicLogic", "queryConnectStatus:link:" + userInfo.uin);
                    linkMicBiz.setLinkSwitch(false);
                    // If another user is still linked, that link is finished first and the new one
                    // starts 3000 ms later; with no previous user (uin 0) the delay stays 0.
                    if (linkMicBiz.getLinkUserInfo().uin != 0) {
                      linkMicBiz.onLinkFinished(linkMicBiz.getLinkUserInfo(), false);
                      delay = 3000;
                    }
                    ThreadCenter.postDelayedUITask(LinkMicLogic.this, new Runnable() {
                      @Override public void run() {
                        // Rechecked because the biz may be released during the delay.
                        if (linkMicBiz != null) {
                          linkMicBiz.startLinkUser(userInfo, true);
                          linkMicBiz.onStop();
                          linkMicBiz.onUserLeave(info.model_data.time_left.get());
                        }
                      }
                    }, delay);
                  }
                }
              } else {
                // When the reply lists no linked user, any current link is finished with a null
                // user.
                if (linkMicBiz != null) {
                  linkMicBiz.setLinkSwitch(false);
                  linkMicBiz.onLinkFinished(null, false);
                  linkMicBiz.onStop();
                }
              }

              if (linkMicBiz == null) {
                LogUtil.i("LinkMicLogic", "queryConnectStatus:no linkmicbiz");
              } else if (roomContext.isAnchor()) {
                LogUtil.i("LinkMicLogic", "queryConnectStatus:anchor:updateWaitingUser:" + rsp.waiting_num.get());
                linkMicBiz.setLinkLayer(rsp.waiting_num.get());
              } else {
                // A value of 1 means this audience member is still queued, so the request is
                // re-sent with the media type from the entry matching the current uid. If several
                // entries match the last one wins, and if none matches the config keeps its
                // default.
                if (rsp.is_waiting_mic.get() == 1) {
                  LogUtil.i("LinkMicLogic", "queryConnectStatus:audience:linkRequesting");

                  LinkMicProto.LinkConfig req =
                      new LinkMicProto.LinkConfig();
                  for (LinkMicProto.LinkMicInfo info : rsp.link_mic_info.get()) {
                    if (info != null && info.uid.get() == Account.getCurrentUid()) {
                      req.media_type.set(info.audience_media_type.get());
                    }
                  }
                  linkMicBiz.requestLink(true, req);

                  linkMicBiz.setLinkLayer(rsp.cur_waiting_pos.get());
                } else if (rsp.is_waiting_mic.get() == 0) {
                  // Example: an audience member who is not queued, in a reply with no linked user,
                  // has userInfo.uin 0, which differs from any non-zero current uid, so the refuse
                  // state is set.
                  if (!roomContext.isAnchor()
                      && userInfo.uin != Account.getCurrentUid()) {
                    LogUtil.i("LinkMicLogic", "queryConnectStatus:audience:linkCancelRequesting");
                    linkMicBiz.setRefuseState(true);
                  }
                  linkMicBiz.getLinkViewModel().currentPosition = rsp.cur_waiting_pos.get();
                }
              }
            } else if (rsp.link_mic_status.get() == 2) {
              // Status 2 applies and starts the config like status 1, but refreshes the view model
              // and ignores the user list.
              if (paused) {
                return;
              }
              applyLinkConfig(rsp.link_config.get());
              if (linkMicBiz != null) {
                linkMicBiz.setLinkSwitch(false);
                linkMicBiz.startLinkRequest(true, rsp.link_config.get());
                linkMicBiz.refreshViewModel();
                linkMicBiz.onStop();
              }
            }

            // 观众查询连麦状态成功
            new RTReportTask().setAttrId(2231274)
                .setCmd(36863)
                .setSubCmd(1)
                .addParam("uid", AppRuntime.getAccountInfo().getUid())
                .send();
          } else {
            // 观众查询是否在连麦中 协议失败
            new RTReportTask().setAttrId(2231275)
                .setCmd(25088)
                .setSubCmd(7)
                .addParam("uid", AppRuntime.getAccountInfo().getUid())
                .addParam("ret_code", rsp.ret_code.get())
                .send();

            // A non-zero ret_code is reported with its value, then the biz is stopped.
            if (linkMicBiz != null) {
              linkMicBiz.onStop();
            }
          }
        } catch (InvalidProtocolBufferMicroException ex) {
          ThrowableExtension.printStackTrace(ex);
          if (linkMicBiz != null) {
            linkMicBiz.onStop();
          }
        }
      }

      // On an error the server message is shown when present, the biz is stopped and the error
      // type is reported.
      @Override public void onPushError(String key, int type, String msg) {
        if (TextUtils.equals(key, getKey())) {
          if (!TextUtils.isEmpty(msg)) {
            UIUtil.showToast(msg, true, 0);
          }
          if (linkMicBiz != null) {
            linkMicBiz.onStop();
          }
          // 观众查询是否在连麦中 失败
          new RTReportTask().setAttrId(2231275)
              .setCmd(25088)
              .setSubCmd(7)
              .addParam("uid", AppRuntime.getAccountInfo().getUid())
              .addParam("onError", type)
              .send();
        }
      }

      @Override public void onPushTimeout(String key) {
        if (TextUtils.equals(key, getKey())) {
          // On a timeout a fixed toast is shown, the biz is stopped and onTimeout 1 is reported.
          UIUtil.showToast("服务器超时", true, 0);
          if (linkMicBiz != null) {
            linkMicBiz.onStop();
          }
          // 观众查询是否在连麦中 超时
          new RTReportTask().setAttrId(2231275)
              .setCmd(25088)
              .setSubCmd(7)
              .addParam("uid", AppRuntime.getAccountInfo().getUid())
              .addParam("onTimeout", 1)
              .send();
        }
      }
    };
    syncStatusViewModel.addObserver(queryObserver);
  }

  /**
   * Registered in init and removed in unInit; only cmd 0 is acted on, and other commands are
   * logged and dropped.
   */
  private ExtensionBaseImpl extensionReceiver = new ExtensionBaseImpl() {
    @Override public void onCreate(Context arg0) {

    }

    @Override public void onDestroy() {

    }

    @Override public void process(ExtensionData data) {
      int cmd = data.getInt("cmd", 0);
      LogUtil.i("LinkMicLogic", "receive  link mic extension cmd=" + cmd);
      switch (cmd) {
        case 0:
          // Missing keys default to -1 for numbers and "" for strings, and are passed on unchanged
          // to requestLinkMic.
          int micType = data.getInt("mediaType", -1);
          int bizId = data.getInt("bizId", -1);
          int gameId = data.getInt("modelType", -1);
          long timeLimit = data.getLong("timeLimit", -1L);
          String title = data.getString("name", "");
          String linkId = data.getString("data", "");
          requestLinkMic(micType, bizId, gameId, timeLimit, title, linkId);
          break;
        default:
          break;
      }
    }
  };

  /**
   * Makes linkMicBiz match the given config: it keeps the current biz when canLink accepts the
   * config, otherwise it destroys that biz and builds a new one from LinkMicBizFactory inside the
   * link-mic stub.
   */
  private void applyLinkConfig(LinkMicProto.LinkConfig linkConfig) {
    hasLinkConfig = true;

    if (linkMicBiz != null) {
      if (linkMicBiz.canLink(linkConfig)) {
        LogUtil.i("LinkMicLogic", "the same linkmicbiz");
        return;
      } else {
        LogUtil.i("LinkMicLogic", "initLinkMicBiz the different linkmicbiz");
        releaseLinkMicBiz();
      }
    }

    // The room is marked as link-mic, and its line type is set to 6 for business 2 with model 2,
    // otherwise to the business id; this is skipped when the config or its parts are null.
    // Example: business 3 with model 1 gives line type 3.
    AppRuntime.getComponent(RoomReportMgr.class).setLinkMic(true);
    if (linkConfig != null && linkConfig.business != null && linkConfig.model != null) {
      if (linkConfig.business.business_id.get() == 2 && linkConfig.model.model_type.get() == 2) {
        AppRuntime.getComponent(RoomReportMgr.class).setRoomLineType(6);
      } else {
        AppRuntime.getComponent(RoomReportMgr.class).setRoomLineType(linkConfig.business.business_id.get());
      }
    }
    // The factory may return null, which leaves no biz.
    linkMicBiz = LinkMicBizFactory.buildLinkMicBiz(getContext2(),
        (LinearLayout) findViewById(R.id.linkmic_viewstub), roomContext, syncStatusViewModel, linkConfig);
    if (linkViewShowable == null) {
      LogUtil.i("LinkMicLogic", "link mic logic init, mOnLinkViewShowable is null");
    }

    // The factory result is checked because the view listener can only be attached to a built biz;
    // the room is running, so the new biz starts (its push observers) as it is built.
    if (linkMicBiz != null) {
      linkMicBiz.setLinkViewShowable(linkViewShowable);
      linkMicBiz.onStart();
    }
  }

  private void releaseLinkMicBiz() {
    // The report flag is cleared even when no biz exists; the biz is destroyed before the
    // reference is dropped.
    AppRuntime.getComponent(RoomReportMgr.class).setLinkMic(false);
    if (linkMicBiz != null) {
      linkMicBiz.onDestroy();
      linkMicBiz = null;
    }
  }

  private void initNetworkEvent() {
    // The listener lives until unInit removes all of its handlers.
    networkEventor = new Eventor();
    networkEventor.addOnEvent(new OnEvent<NetworkChangeEvent>() {
      @Override public void onRecv(NetworkChangeEvent ev) {
        // On loss, message code 0 is shown and the biz is started again; on recovery, code 4 is
        // shown and the status is resynced unless paused.
        if (ev.closed) {
          if (linkMicBiz != null) {
            linkMicBiz.showLinkMessage(0, "网络异常\n连麦重试中...");
            linkMicBiz.onStart();
          }

        } else {
          if (linkMicBiz != null) {
            linkMicBiz.showLinkMessage(4, "");
          }
          if (!paused) {
            // 重新同步连麦状态
            refreshSyncStatus();
          }
        }
      }
    });
  }

  public void setPluginNotify(ILinkMicPluginNotify notify) {
    pluginNotify = notify;
  }

  @Override
  public void onActivityResume() {
    super.onActivityResume();

    // The switch is turned on and paused is cleared before resyncing, so the reply is not dropped
    // by the paused checks.
    if (linkMicBiz != null) {
      linkMicBiz.setLinkSwitch(true);
    }
    paused = false;

    refreshSyncStatus();
  }

  @Override
  public void onActivityPause() {
    super.onActivityPause();
    if (linkMicBiz != null) {
      // onLinkReady runs before paused is set.
      linkMicBiz.onLinkReady();
    }
    paused = true;
  }

  @Override
  public void onActivityStop() {
    super.onActivityStop();
  }

  @Override
  public void unInit() {
    // Teardown order is biz, view model, network listener, notify target, then extension; once
    // pluginNotify is null, the view callback posts nothing.
    super.unInit();
    releaseLinkMicBiz();
    if (syncStatusViewModel != null) {
      syncStatusViewModel.release();
    }

    if (networkEventor != null) {
      LogUtil.i("LinkMicLogic", "LinkMicLogic,uninit,mNetworkEvent:" + networkEventor);
      networkEventor.removeAll();
      networkEventor = null;
    }
    pluginNotify = null;

    ExtensionCenter.removeExtension("link_mic_logic_extension", extensionReceiver);
  }

  public void cancelLink() {
    if (linkMicBiz != null) {
      // While loadingCount reports true the user must confirm in a dialog: only the second button
      // updates the config, and the first does nothing. With no biz, nothing happens.
      if (roomContext.roomContext.loadingCount.get()) {
        String content = AppRuntime.getContext().getResources()
            .getString(com.tencent.nowod.R.string.limit_link_cancel_tiptext);
        NowDialogUtil.createDialog(getContext2(), null, content, "取消", "确定",
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {

              }
            },
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Rechecked because the biz may be released while the dialog is open.
                if (linkMicBiz != null) {
                  linkMicBiz.updateLinkConfig();
                }
              }
            }).show();
      } else {
        if (linkMicBiz != null) {
          linkMicBiz.updateLinkConfig();
        }
      }
    }
  }

  /**
   * Performs the same config update as cancelLink, without the loading confirmation.
   */
  public void disconnectLink() {
    if (linkMicBiz != null) {
      linkMicBiz.updateLinkConfig();
    }
  }

  public void startLinkMicWithHeadsetCheck(final int micType, final int bizId, final int modelId, final long timeLimit,
                                           final String title, final String linkId) {
    final boolean isSoundBeauty = roomContext.roomContext.gameIndex;
    // When gameIndex is false the request is applied at once; otherwise a wired headset must be
    // plugged in.
    if (!isSoundBeauty) {
      applyLinkMic(micType, bizId, modelId, timeLimit, title, linkId);
      return;
    }
    final AudioManager audioManager = (AudioManager) AppRuntime.getContext().getSystemService(Context.AUDIO_SERVICE);
    if (audioManager.isWiredHeadsetOn()) {
      applyLinkMic(micType, bizId, modelId, timeLimit, title, linkId);
    } else {
      // bizId 7 gets only a toast, with no dialog and no request.
      if (bizId == 7) {
        UIUtil.showToast("已开启伴奏，无法开启肥宅大作战", true, 0);
      } else {
        // Cancel dismisses and reports obj1 0 and obj3 1. Confirm checks the headset again at
        // click time and reports obj1 1, with obj3 0 when it starts the request or obj3 1 when it
        // does not. obj2 is 0 for the anchor and 1 otherwise.
        NowDialogUtil.createDialog(getContext2(), null, "为了避免回音，请戴上耳机后开启连麦", "取消", "已戴耳机",
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                  dialog.dismiss();
                }
                new ReportTask().setModule("video").setAction("tips").put("obj1", "0")
                    .put("obj2", String.valueOf(roomContext.isAnchor() ? 0 : 1)).put("obj3", "1").put("res1", "1").send();
              }
            },
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (audioManager.isWiredHeadsetOn()) {
                  applyLinkMic(micType, bizId, modelId, timeLimit, title, linkId);
                  new ReportTask().setModule("video").setAction("tips").put("obj1", "1")
                      .put("obj2", String.valueOf(roomContext.isAnchor() ? 0 : 1)).put("obj3", "0").put("res1", "1").send();
                } else {
                  UIUtil.showToast("请戴上耳机后开启连麦", true, 0);
                  new ReportTask().setModule("video").setAction("tips").put("obj1", "1")
                      .put("obj2", String.valueOf(roomContext.isAnchor() ? 0 : 1)).put("obj3", "1").put("res1", "1").send();
                }
              }
            }).show();
      }
    }
  }

  /**
   * Builds a LinkConfig from the arguments, applies it and starts a local request (false, unlike
   * the true used by the push and query handlers), then arms one idle timer.
   */
  private void applyLinkMic(final int micType, final int bizId, final int modelId, final long timeLimit,
                            final String title, final String linkId) {
    if (bizId == 2) {
      ExtensionData data = new ExtensionData();
      // For bizId 2 while gameStartTime is set, the H5 callback receives cmd 1 with status "1" and
      // the method returns with a toast chosen by isAudioOn; no config is built.
      if (roomContext.roomContext.gameStartTime) {
        data.putInt("cmd", 1);
        data.putString("status", "1");
        ExtensionCenter.dispatch("acroosH5callback", data);
        if (!roomContext.roomContext.isAudioOn) {
          UIUtil.showToast("请先结束与观众的连麦，再发起直播间连麦", true, 3);
          return;
        } else {
          UIUtil.showToast("跨房连麦模式已开启", true, 3);
          return;
        }
      }
    } else {
      // Any bizId other than 2 clears isAudioOn.
      roomContext.roomContext.isAudioOn = false;
    }

    LinkMicProto.LinkConfig linkConfig =
        new LinkMicProto.LinkConfig();
    linkConfig.media_type.set(micType);
    linkConfig.business.business_id.set(bizId);
    linkConfig.model.model_type.set(modelId);
    linkConfig.model.time_limit_model.time_limit.set(timeLimit);
    linkConfig.business.title.set(title);
    linkConfig.business.data.set(linkId);
    applyLinkConfig(linkConfig);
    if (linkMicBiz != null) {
      linkMicBiz.startLinkRequest(false, linkConfig);
    }

    // Example: requestLinkMic(0, 0, 0, 0, ...) matches here and arms idleCheckTask for 300000 ms;
    // any non-zero field instead cancels idleCheckTask and arms idleNotifyTask. The all-zero path
    // does not cancel idleNotifyTask.
    if (linkConfig.media_type.get() == 0
        && linkConfig.business.business_id.get() == 0
        && linkConfig.model.model_type.get() == 0
        && linkConfig.model.time_limit_model.time_limit.get() == 0) {
      ThreadCenter.postDelayedUITask(LinkMicLogic.this, idleCheckTask, 5 * 60 * 1000);
    } else {
      ThreadCenter.removeUITask(LinkMicLogic.this, idleCheckTask);
      ThreadCenter.postDelayedUITask(LinkMicLogic.this, idleNotifyTask, 5 * 60 * 1000);
    }
  }

  public void clearLinkMic() {
    if (linkMicBiz != null) {
      // Sends a withdrawal (requestLink false, with no config) through the current biz.
      linkMicBiz.requestLink(false, null);
    }
  }

  public void updateLinkMic(boolean visable, int mediaType) {
    if (linkMicBiz != null) {
      linkMicBiz.onLinkStatusChanged(visable, mediaType, true);
    }
  }

  private void showAudienceGuide(LinkMicInterface k) {
    // Casts the context to Activity to get its FragmentManager, then stores the shown flag
    // together with the current uid.
    FragmentManager manager = ((Activity) getContext2()).getFragmentManager();
    AudienceLinkMicGuide dialog = new AudienceLinkMicGuide();
    dialog.setLinkMicInterface(k);
    dialog.show(manager.beginTransaction(), "audience_guide_dialog");
    StoreMgr.saveBoolean("audience_guide_show", true);
    StoreMgr.saveLong("audience_guide_show_user", Account.getCurrentUid());
  }

  void showLinkTypeChooser() {
    LinkMicTypeChooseDialog dialog = LinkMicTypeChooseDialog.newInstance((int) roomContext.roomContext.roomId);
    dialog.show(getFragmentManager2(), dialog.tag);
  }

  void checkAudienceGuide(LinkMicInterface k) {
    // The guide is skipped only when the stored uid matches the current one. If user A saw it and
    // user B then logs in, B sees it and the stored uid becomes B, so A would see it again. When
    // it is skipped, initArgs chooses between a toast and the linkMicInterface field; the
    // parameter k is used only for the guide.
    boolean shown = StoreMgr.getBoolean("audience_guide_show", false);
    long shownUser = StoreMgr.getLong("audience_guide_show_user", -1L);
    if (shown && shownUser == Account.getCurrentUid()) {
      if (roomContext.roomContext.initArgs) {
        UIUtil.showToast("已申请连麦，等待主播接受", false);
      } else {
        if (linkMicInterface != null) {
          linkMicInterface.onAlreadyRequested();
        }
      }
    } else {
      showAudienceGuide(k);
    }
  }

  void notifyMicVolume(boolean visible, float volume) {
    if (pluginNotify != null) {
      // Zero volume posts code 18; any other volume posts 17.
      pluginNotify.onNotify(volume == 0 ? 18 : 17);
    }
  }

  void setAudioEnabled(boolean enable) {
    if (linkMicBiz != null) {
      // Forwards the flag to setLinkVideo.
      linkMicBiz.setLinkVideo(enable);
    }
  }

  void scheduleReminder() {
    // Anchors get the five-minute reminder and audience members the one-minute one.
    if (roomContext.isAnchor()) {
      ThreadCenter.postDelayedUITask(this, reminderTask, 5 * 60 * 1000);
    } else {
      ThreadCenter.postDelayedUITask(this, shortReminderTask, 60 * 1000);
    }
  }

  void cancelReminders() {
    // Removes all four timer tasks keyed by this instance, including the idle timers armed by
    // applyLinkMic.
    ThreadCenter.removeUITask(LinkMicLogic.this, reminderTask);
    ThreadCenter.removeUITask(LinkMicLogic.this, shortReminderTask);
    ThreadCenter.removeUITask(LinkMicLogic.this, idleCheckTask);
    ThreadCenter.removeUITask(LinkMicLogic.this, idleNotifyTask);
  }

  void setStatus(int status) {
    // This is the value the reminder tasks compare with 20.
    this.status = status;
  }

  private boolean isTruthBizActive() {
    // True only for an audience member whose biz config has business id 3; each link in the chain
    // is null-checked first.
    return linkMicBiz != null
        && linkMicBiz.getLinkConfig() != null
        && linkMicBiz.getLinkConfig().business != null
        && linkMicBiz.getLinkConfig().business.business_id != null
        && roomContext != null
        && !roomContext.isAnchor()
        && linkMicBiz.getLinkConfig().business.business_id.get() == 3;
  }

  public void setBottomHidden(boolean hide) {
    // Acts only for the business-3 audience biz whose view presenter is a
    // TruthLinkMicAudienceView, and only when hide differs from the last applied value.
    if (linkMicBiz == null || !isTruthBizActive()) {
      return;
    }
    View linkMicRoot = findViewById(R.id.linkmic_viewstub);
    if (linkMicRoot == null || hide == bottomHidden) {
      return;
    }
    TruthLinkMicAudienceView audienceView = null;
    if (linkMicBiz instanceof TruthLimitAudienceLinkMicBiz &&
        ((TruthLimitAudienceLinkMicBiz) linkMicBiz).getViewPresent() instanceof TruthLinkMicAudienceView) {
      audienceView = (TruthLinkMicAudienceView) ((TruthLimitAudienceLinkMicBiz) linkMicBiz).getViewPresent();
    }
    if (audienceView == null) {
      return;
    }
    View bottomLy = linkMicRoot.findViewById(com.tencent.nowod.R.id.fl_bottom_container);
    if (bottomLy == null) {
      return;
    }
    // With a question showing, hiding makes the bottom container invisible and keeps the scale;
    // without one, the view is scaled to 50 instead. Unhiding restores visibility if a question is
    // showing and always resets the scale to 0.
    if (hide) {
      if (audienceView.isQuestionShow()) {
        bottomLy.setVisibility(View.INVISIBLE);
      } else {
        audienceView.onScaleChanged(50.0F);
      }
      bottomHidden = true;
    } else {
      if (audienceView.isQuestionShow()) {
        bottomLy.setVisibility(View.VISIBLE);
      }
      audienceView.onScaleChanged(0.0F);
      bottomHidden = false;
    }
  }

  public void requestLinkMic(int micType, int bizId, int modelId, long timeLimit, String title, String linkId) {
    // Entry point for UI and extension requests: it refuses with a toast when offline, otherwise
    // runs the headset gate and then reports the click.
    if (!AppUtils.network.isNetworkConnected()) {
      UIUtil.showToast("网络异常，请稍后重试", false, 0);
      return;
    }
    if (2 == bizId && 2 == modelId) {
      // connectState is set before the headset gate, so it stays set even if the gate stops the
      // request.
      roomContext.roomContext.connectState = true;
    }
    startLinkMicWithHeadsetCheck(micType, bizId, modelId, timeLimit, title, linkId);

    // The report is sent whatever the gate decides, except that an identity of -1 skips it.
    int iden = LinkMicUtils.identity(bizId);
    if (iden == -1) {
      return;
    }
    if (roomContext != null) {
      new ReportTask().setModule("video")
          .setAction("mode_click")
          .put("obj1", iden)
          .put("anchor", roomContext.getAnchorUid())
          .put("roomid", roomContext.getMainRoomId())
          .put("obj2", roomContext.liveMode)
          .send();
    }
  }
}
