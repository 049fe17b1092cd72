/*
 * Keeps one shared state for a truth-or-dare link-mic round and exchanges requests with the server
 * on command 30229, using sub-commands 1 to 4 for change state, change topic, add score and query
 * topic. init registers a push observer on the link-mic sync-status view model and clears the
 * stopped flag. reset and unInit undo that registration and cancel pending retries. Push and
 * response callbacks update topic, subTopic, subType and topicSeq, then post the protobuf message
 * or a start or end event through EventCenter. They also show the pick, next-question or result
 * dialogs on the top visible activity. A failed query, or one still reporting state 1, schedules
 * another query 5 seconds later until stopped is set or the network is unavailable.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.model;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.linkmic.LinkMicTopic;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.EndQuestionEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.StartQuestionEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view.NextQuestionDialog;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view.TruthPickQuestionDialog;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view.TruthResultDialog;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.ISyncStatusViewModelObserver;
import com.tencent.now.app.userinfomation.miniusercrad.NewMiniUserInfoDialog;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.network.NetworkChangeEvent;

/**
 * 真心话大冒险的操作
 */

public class TruthDareModel {


  /**
   * Eager singleton, so the private constructor's balance query runs once, when the class is first
   * loaded.
   */
  private static TruthDareModel instance = new TruthDareModel();
  /**
   * Every request method returns early unless its mid argument equals this field, so init must run
   * before any request is sent.
   */
  public String mid;
  public long roomId;
  public String topic;
  public String subTopic;
  public int subType;
  public ILinkMicBiz linkMicBiz;
  /**
   * Set by reset and cleared by init; while true, pushes are ignored and retries are not scheduled
   * or run.
   */
  private boolean stopped;

  /**
   * Monotonic guard shared by pushes and query responses: with a local seq of 5, an incoming seq
   * of 4 is discarded, while 5 or 6 is accepted and replaces it.
   */
  private long topicSeq;//本地维护的seq,push收到跟本地比较,不比本地小就更新本地

  /**
   * Non-null only while the pick dialog is open, because its dismiss listener clears it; an
   * accepted push or reset dismisses it.
   */
  private TruthPickQuestionDialog pickQuestionDialog;//state 1 选择问题界面
  /**
   * Defaults that stay in use until a successful change-state response carries a positive config
   * value for them.
   */
  private int startNeedGold = 1;//开始话题需要的金币数
  private int changeNeedGold = 10;//换一换需要的金币数

  private TruthDareModel() {
    BalanceHelper.queryBalance();
  }

  public static TruthDareModel getInstance() {
    return instance;
  }

  /**
   * Must be called before requests, because it sets the mid every request is checked against and
   * subscribes pushObserver so topic pushes start arriving.
   */
  public void init(ILinkMicBiz linkMicBiz, String mid, long roomId) {
    LogUtil.i("TruthDareModel", "init");
    this.linkMicBiz = linkMicBiz;
    this.mid = mid;
    this.roomId = roomId;
    stopped = false;
    if (linkMicBiz != null && linkMicBiz.getSyncStatusViewModel() != null) {
      linkMicBiz.getSyncStatusViewModel().addObserver(pushObserver);
    }
  }

  public void reset() {
    LogUtil.i("TruthDareModel", "reset");
    if (pickQuestionDialog != null) {
      pickQuestionDialog.dismiss();
    }
    // Zeroing the seq means the next push or query with a seq of zero or more is accepted,
    // whatever the previous round reached.
    topicSeq = 0;
    topic = "";
    subTopic = "";
    subType = 0;
    stopped = true;
    // Drops the network-change handler and any pending 5-second retry, so no query fires after the
    // round is reset.
    networkEventor.removeAll();
    cancelRetryQueryQuestion();
    if (linkMicBiz != null && linkMicBiz.getSyncStatusViewModel() != null) {
      linkMicBiz.getSyncStatusViewModel().removeObserver(pushObserver);
    }
  }

  public void unInit() {
    LogUtil.i("TruthDareModel", "unInit");
    reset();
    // linkMicBiz is cleared only after reset, because reset still needs it to remove pushObserver
    // from the sync-status view model.
    linkMicBiz = null;
  }

  private ISyncStatusViewModelObserver pushObserver = new ISyncStatusViewModelObserver() {
    @Override
    public String getKey() {
      // Push command key this observer answers to; onPushReceived ignores any cmd that does not
      // equal it.
      return String.valueOf(81);
    }

    @Override
    public void onPushReceived(String cmd, byte[] buf, Bundle ext) {
      // Only pushes for this key are parsed, and only while the model is not stopped.
      if (TextUtils.equals(cmd, getKey()) && !stopped) {
        LinkMicTopic.PushTopicInfo pushInfo = new LinkMicTopic.PushTopicInfo();
        try {
          pushInfo.mergeFrom(buf);
          // A push older than the local seq is only logged, so a late push cannot overwrite a
          // newer topic taken from a query response.
          if (topicSeq > pushInfo.seq.get()) {
            LogUtil.i("TruthDareModel",
                "truthPushReceiver, onRecv: mid = " + pushInfo.mid.get() + ", localTopicSeq = "
                    + topicSeq + " > pushTopicSeq = " + pushInfo.seq.get() + ", so discard");
          } else {
            topicSeq = pushInfo.seq.get();
            // A push updates only the topic; subTopic and subType keep their last values from a
            // response.
            topic = pushInfo.topic.get();//更新本地的topic
            LogUtil.i("TruthDareModel",
                "truthPushReceiver, onRecv: mid = " + pushInfo.mid.get() + ", seq = "
                    + pushInfo.seq.get() + ", topic = " + pushInfo.topic.get());
            // A newer topic has arrived, so an open pick dialog is closed before subscribers
            // receive the push.
            if (pickQuestionDialog != null) {
              pickQuestionDialog.dismiss();
            }
            EventCenter.post(pushInfo);
          }
        } catch (InvalidProtocolBufferMicroException e) {
          e.printStackTrace();
          LogUtil.e("TruthDareModel", "truthPushReceiver onRecv: error, " + e);
        }
      }
    }

    @Override
    public void onPushError(String cmd, int code, String errMsg) {
      LogUtil.e("TruthDareModel", "truthPushReceiver onError, code is "
          + code + ", msg is " + errMsg + ", id is " + cmd);
    }

    @Override
    public void onPushTimeout(String cmd) {
      LogUtil.e("TruthDareModel", "truthPushReceiver onTimeOut, id is " + cmd);
    }
  };


  /**
   * Fills the next-question dialog from the cached subType and subTopic and the current gold
   * costs, then shows it on the top visible activity.
   */
  public void showNextQuestionDialog() {
    NextQuestionDialog nextQuestionDialog = new NextQuestionDialog();
    Bundle bundle = new Bundle();
    bundle.putString("mid", mid);
    bundle.putInt("type", subType);
    bundle.putString("question", subTopic);
    bundle.putInt("next_need_gold_mount", changeNeedGold);
    bundle.putInt("start_need_gold_mount", startNeedGold);
    nextQuestionDialog.setArguments(bundle);
    nextQuestionDialog.show(
        AppRuntime.getActivityMgr().getTopVisibleActivity().getFragmentManager(), "");
  }

  /**
   * 取题目,也可作为轮询使用
   */
  public void queryTopic(String mid) {
    LogUtil.i("TruthDareModel",
        "topicQueryRequest: mid = " + mid + ", roomId = " + roomId + ", this.mid is " + this.mid);

    // Requests for any mid other than the one given to init are dropped silently.
    if (mid == null || !mid.equals(this.mid)) {
      return;
    }

    LinkMicTopic.TopicQueryReq inner = new LinkMicTopic.TopicQueryReq();
    inner.mid.set(mid);

    new CsTask()
        .setCmd(30229)
        .setSubCmd(4)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] buf) {
            LinkMicTopic.TopicQueryRsp rsp = new LinkMicTopic.TopicQueryRsp();
            try {
              rsp.mergeFrom(buf);
              LogUtil.i("TruthDareModel",
                  "topicQueryRequest: ret_code is " + rsp.ret_code.get());
              // A non-zero ret_code only schedules another query after 5 seconds; no response is
              // posted to subscribers.
              if (rsp.ret_code.get() != 0) {//失败,重试
                retryQueryQuestion();
              } else {//成功
                // Same stale-seq guard as the push path, so an out-of-order query reply cannot
                // roll the topic back.
                if (topicSeq > rsp.topic_info.seq.get()) {
                  LogUtil.i("TruthDareModel",
                      "topicQueryRequest, mid = " + rsp.topic_info.mid.get() +
                          ", localTopicSeq = " + topicSeq + " > pushTopicSeq = "
                          + rsp.topic_info.seq.get() + ", so discard");
                } else {
                  topicSeq = rsp.topic_info.seq.get();//更新本地的seq
                  topic = rsp.topic_info.topic.get();
                  subTopic = rsp.topic_info.sub_topic.get();
                  subType = rsp.topic_info.sub_type.get();
                  LogUtil.i("TruthDareModel",
                      "topicQueryRequest, mid = " + rsp.topic_info.mid.get() +
                          ", seq = " + rsp.topic_info.seq.get() +
                          ", topic = " + rsp.topic_info.topic.get() +
                          ", state = " + rsp.topic_info.state.get());
                  // Subscribers receive every accepted response; state 1 then keeps polling every
                  // 5 seconds until a reply reports another state.
                  EventCenter.post(rsp);
                  if (rsp.topic_info.state.get() == 1) {//请求结果为state=1,则重试查询
                    retryQueryQuestion();
                  }
                }
              }
            } catch (InvalidProtocolBufferMicroException e) {
              e.printStackTrace();
              LogUtil.e("TruthDareModel", "topicQueryRequest error, " + e);
              // A parse failure is posted as ret_code -1 so listeners can tell it failed; unlike a
              // non-zero ret_code, it does not schedule a retry.
              rsp.ret_code.set(-1);
              EventCenter.post(rsp);
            }
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            LogUtil.e("TruthDareModel", "topicQueryRequest onTimeout");
            // Timeouts and errors post the same ret_code -1 response and also end polling without
            // a retry.
            LinkMicTopic.TopicQueryRsp rsp = new LinkMicTopic.TopicQueryRsp();
            rsp.ret_code.set(-1);
            EventCenter.post(rsp);
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int errCode, String errMsg) {
            LogUtil.e("TruthDareModel", "topicQueryRequest onError, code = " + errCode);
            LinkMicTopic.TopicQueryRsp rsp = new LinkMicTopic.TopicQueryRsp();
            rsp.ret_code.set(-1);
            EventCenter.post(rsp);
          }
        })
        .sendMessage(inner);
  }

  /**
   * Sends the requested state for this mid and room with a timeout of 3 on the task. Every outcome
   * funnels into onChangeStateRsp, and a reply to a state-1 request also starts the topic query.
   */
  public void changeState(String mid, final int state) {
    LogUtil.i("TruthDareModel", "changeStateRequest mid = " + mid + ", roomId = " + roomId +
        ", state = " + state);
    LogUtil.i("TruthDareModel", "changeStateRequest: this.mid is " + this.mid);

    if (mid == null || !mid.equals(this.mid)) {
      LogUtil.i("TruthDareModel", "changeStateRequest mid is not same, just return");
      return;
    }

    // Link-mic state is cleared locally before the state-2 request is sent, whether or not the
    // request later succeeds.
    if (state == 2 && linkMicBiz != null) {
      linkMicBiz.clearState();
    }

    LinkMicTopic.ChangeStateReq inner = new LinkMicTopic.ChangeStateReq();
    inner.mid.set(mid);
    inner.roomid.set(roomId);
    inner.state.set(state);

    new CsTask()
        .setCmd(30229)
        .setSubCmd(1)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] buf) {
            LinkMicTopic.ChangeStateRsp rsp = new LinkMicTopic.ChangeStateRsp();
            try {
              rsp.mergeFrom(buf);
              topic = rsp.topic_info.topic.get();
              subTopic = rsp.topic_info.sub_topic.get();
              subType = rsp.topic_info.sub_type.get();
              LogUtil.i("TruthDareModel",
                  "changeStateRequest, mid = " + rsp.topic_info.mid.get() +
                      ", state = " + rsp.topic_info.state.get());
              onChangeStateRsp(rsp);
              // The branch uses the state that was requested, not the state in the reply, so
              // asking for state 1 always triggers a query after any reply that parses.
              if (state == 1) {
                //取题目
                LogUtil.i("TruthDareModel", "changeStateRequest: will call topicQueryRequest");
                queryTopic(mid);
              }
            } catch (InvalidProtocolBufferMicroException e) {
              e.printStackTrace();
              LogUtil.e("TruthDareModel", "changeStateRequest error, " + e);
              // Failures are reported as ret_code -1, which onChangeStateRsp logs before returning
              // without touching dialogs or costs.
              rsp.ret_code.set(-1);
              onChangeStateRsp(rsp);
            }
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            LogUtil.e("TruthDareModel", "changeStateRequest onTimeout");
            LinkMicTopic.ChangeStateRsp rsp = new LinkMicTopic.ChangeStateRsp();
            rsp.ret_code.set(-1);
            onChangeStateRsp(rsp);
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int errCode, String errMsg) {
            LogUtil.e("TruthDareModel", "changeStateRequest onError, code = " + errCode);
            LinkMicTopic.ChangeStateRsp rsp = new LinkMicTopic.ChangeStateRsp();
            rsp.ret_code.set(-1);
            onChangeStateRsp(rsp);
          }
        })
        .setTimeout(3)
        .sendMessage(inner);


  }

  /**
   * Shortcut that sends change-topic action 0.
   */
  public void changeTopicRequest(String mid) {
    changeTopicRequest(mid, 0);
  }

  /**
   * 换一换
   */
  public void changeTopicRequest(final String mid, final int changeTopicAction) {
    LogUtil.i("TruthDareModel", "changeTopicRequest mid = " + mid);
    if (mid == null || !mid.equals(this.mid)) {
      return;
    }

    LinkMicTopic.ChangeTopicReq inner = new LinkMicTopic.ChangeTopicReq();
    inner.mid.set(mid);
    inner.type.set(changeTopicAction);
    new CsTask()
        .setCmd(30229)
        .setSubCmd(2)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] buf) {
            LinkMicTopic.ChangeTopicRsp rsp = new LinkMicTopic.ChangeTopicRsp();
            try {
              rsp.mergeFrom(buf);
              LogUtil.i("TruthDareModel",
                  "changeTopicRequest: ret_code is " + rsp.ret_code.get());
              if (rsp.ret_code.get() != 0) {//失败
                // Only a non-zero ret_code reaches the user as a toast; parse failures, timeouts
                // and errors are only logged.
                UIUtil.showToast("网络异常", false, 0);
              } else {//成功
                switch (rsp.type.get()) {
                  case 0:
                    topic = rsp.topic_info.topic.get();
                    subTopic = rsp.topic_info.sub_topic.get();
                    subType = rsp.topic_info.sub_type.get();
                    BalanceHelper.queryBalance();
                    EventCenter.post(rsp);
                    break;
                  case 1:
                    topic = rsp.topic_info.topic.get();
                    subTopic = rsp.topic_info.sub_topic.get();
                    subType = rsp.topic_info.sub_type.get();
                    BalanceHelper.queryBalance();
                    EventCenter.post(rsp);
                    break;
                  case 2:
                    topic = rsp.topic_info.topic.get();
                    subTopic = rsp.topic_info.sub_topic.get();
                    subType = rsp.topic_info.sub_type.get();
                    // Here mid is the request's argument, which matched this.mid when the request
                    // was sent, so only the player's own topic starts a question.
                    if (mid.equals(rsp.topic_info.mid.get())) {//是自己
                      // The open mini user card is closed only when the room screen is on top, so
                      // it does not cover the question.
                      if (AppRuntime.getActivityMgr().getTopVisibleActivity() instanceof RoomActivity) {
                        if (NewMiniUserInfoDialog.currentDialog != null) {
                          try {
                            NewMiniUserInfoDialog.currentDialog.dismiss();
                          } catch (Exception e) {
                            e.printStackTrace();
                          }
                        }
                      }
                      StartQuestionEvent event = new StartQuestionEvent();
                      event.topicInfo = rsp.topic_info.get();
                      EventCenter.post(event);
                    }
                    break;
                }

                LogUtil.i("TruthDareModel",
                    "changeTopicRequest, mid = " + rsp.topic_info.mid.get() +
                        ",  topic = " + rsp.topic_info.topic.get());
              }
            } catch (InvalidProtocolBufferMicroException e) {
              e.printStackTrace();
              LogUtil.e("TruthDareModel", "changeTopicRequest error, " + e);
            }
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            LogUtil.e("TruthDareModel", "changeTopicRequest onTimeout");
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int errCode, String errMsg) {
            LogUtil.e("TruthDareModel", "changeTopicRequest onError, code = " + errCode);
          }
        })
        .sendMessage(inner);

  }

  /**
   * 增加或减少分数
   */
  public void addScore(final String mid, int add, int sub) {
    LogUtil.i("TruthDareModel", "changeTopicRequest mid = " + mid + " ,like = " + add
        + " ,unLike = " + sub);
    if (mid == null || !mid.equals(this.mid)) {
      return;
    }

    LinkMicTopic.TopicAddScoreReq inner = new LinkMicTopic.TopicAddScoreReq();
    inner.mid.set(mid);
    inner.negative_score.set(sub);
    inner.positive_score.set(add);
    new CsTask()
        .setCmd(30229)
        .setSubCmd(3)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] buf) {
            LinkMicTopic.TopicAddScoreRsp rsp = new LinkMicTopic.TopicAddScoreRsp();
            try {
              rsp.mergeFrom(buf);
              LogUtil.i("TruthDareModel", "addScoreRequest, resCode = " + rsp.ret_code.get());
            } catch (InvalidProtocolBufferMicroException e) {
              e.printStackTrace();
              LogUtil.e("TruthDareModel", "addScoreRequest error, " + e);
            }
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            LogUtil.e("TruthDareModel", "addScoreRequest onTimeout");
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int errCode, String errMsg) {
            LogUtil.e("TruthDareModel", "addScoreRequest onError, code = " + errCode);
          }
        })
        .sendMessage(inner);

  }

  /**
   * Central handler for every change-state outcome, whether success, timeout, error or parse
   * failure. Non-zero ret_code stops here, before costs or dialogs are touched.
   */
  private void onChangeStateRsp(LinkMicTopic.ChangeStateRsp rsp) {
    if (rsp == null) {
      return;
    }
    if (rsp.ret_code.get() != 0) {
      LogUtil.e("TruthDareModel", "onChangeStateRsp error, code = " + rsp.ret_code.get());
      return;
    }

    // Only positive config values replace the cached costs: a start cost of 0 keeps the previous
    // 1, while a start cost of 5 replaces it.
    if (rsp.config.get() != null) {
      startNeedGold = rsp.config.start_topic_need_gold.get() > 0 ? rsp.config
          .start_topic_need_gold.get() : startNeedGold;
      changeNeedGold = rsp.config.change_sub_topic_need_gold.get() > 0 ? rsp.config
          .change_sub_topic_need_gold.get() : changeNeedGold;
    }

    int currentState = rsp.state.get();
    LogUtil.i("TruthDareModel", "onChangeStateRsp: currentState is " + currentState);
    // Each branch acts only when the reply's topic belongs to this model's mid, so a reply about
    // another player shows nothing.
    switch (currentState) {
      case 1:
        if (rsp.topic_info == null || mid == null || !mid.equals(
            rsp.topic_info.mid.get())) {
          return;
        }
        if (AppRuntime.getActivityMgr().getTopVisibleActivity() instanceof RoomActivity) {
          if (NewMiniUserInfoDialog.currentDialog != null) {
            try {
              NewMiniUserInfoDialog.currentDialog.dismiss();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          // The pick dialog gets the change-topic cost and remaining time from config, and the
          // field holds it so a later push or reset can dismiss it.
          pickQuestionDialog = new TruthPickQuestionDialog();
          Bundle bundle = new Bundle();
          bundle.putString("mid", rsp.topic_info.mid.get());
          bundle.putInt("type", rsp.topic_info.type.get());
          bundle.putString("question", rsp.topic_info.topic.get());
          if (rsp.config != null) {
            bundle.putInt("need_gold_mount", rsp.config.change_topic_need_gold.get());
            bundle.putInt("left_time", rsp.config.change_topic_left_time.get());
          }
          pickQuestionDialog.setArguments(bundle);
          pickQuestionDialog.show(
              AppRuntime.getActivityMgr().getTopVisibleActivity().getFragmentManager(), "");
          // The listener is attached after show and clears the field on dismiss, so the next
          // state-1 reply builds a fresh dialog.
          pickQuestionDialog.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
              pickQuestionDialog = null;
            }
          });
        }
        break;
      case 2:
        if (rsp.topic_info == null || mid == null || !mid.equals(
            rsp.topic_info.mid.get())) {
          return;
        }
        if (AppRuntime.getActivityMgr().getTopVisibleActivity() instanceof RoomActivity) {
          if (NewMiniUserInfoDialog.currentDialog != null) {
            try {
              NewMiniUserInfoDialog.currentDialog.dismiss();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
        // Unlike states 1 and 3, the start event is posted even when the room screen is not on
        // top; only the mini card dismissal depends on it.
        StartQuestionEvent event = new StartQuestionEvent();
        event.topicInfo = rsp.topic_info.get();
        EventCenter.post(event);
        break;
      case 3:
        if (rsp.topic_info == null || mid == null || !mid.equals(
            rsp.topic_info.mid.get())) {
          return;
        }
        if (AppRuntime.getActivityMgr().getTopVisibleActivity() instanceof RoomActivity) {
          if (NewMiniUserInfoDialog.currentDialog != null) {
            try {
              NewMiniUserInfoDialog.currentDialog.dismiss();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          // Subscribers are told the question has ended before the result dialog opens; both
          // happen only while the room screen is on top.
          EventCenter.post(new EndQuestionEvent());

          // 出结算界面
          TruthResultDialog dialog = new TruthResultDialog();
          Bundle bundle1 = new Bundle();
          // Marks the result as the player's own; the title, result and three assist strings are
          // added only when topic_result is present.
          bundle1.putBoolean("self", true);
          bundle1.putInt("type", rsp.topic_info.type.get());
          if (rsp.topic_result != null) {
            bundle1.putInt("result", rsp.topic_result.result.get());
            bundle1.putString("title", rsp.topic_result.title.get());
            String assist1 = rsp.topic_result.assist_1.get();
            String assist2 = rsp.topic_result.assist_2.get();
            String assist3 = rsp.topic_result.assist_3.get();
            bundle1.putString("assist_1", assist1);
            bundle1.putString("assist_2", assist2);
            bundle1.putString("assist_3", assist3);
          }
          dialog.setArguments(bundle1);
          dialog.setLinkMicBiz(linkMicBiz);
          dialog.show(AppRuntime.getActivityMgr().getTopVisibleActivity().getFragmentManager(), "");
        }
        break;
      default:
        break;
    }

  }

  /**
   * Schedules one query 5000 ms later on the UI thread, and only while not stopped and the network
   * is available; otherwise polling simply ends.
   */
  private void retryQueryQuestion() {
    LogUtil.i("TruthDareModel", "retryQueryQuestion unInit = " + stopped +
        ", isNetOk = " + NetworkUtil.isNetworkAvailable());
    if (!stopped && NetworkUtil.isNetworkAvailable()) {
      ThreadCenter.postDelayedUITask(queryRetryTask, 5000L);
    }
  }

  /**
   * Removes a pending retry so reset cannot be followed by a stray query.
   */
  private void cancelRetryQueryQuestion() {
    LogUtil.i("TruthDareModel", "cancelRetryQueryQuestion");
    ThreadCenter.removeUITask(queryRetryTask);
  }

  /**
   * Rechecks stopped and the network when it fires, because reset or a network drop may have
   * happened during the 5-second wait.
   */
  private Runnable queryRetryTask = new Runnable() {
    @Override
    public void run() {
      if (!stopped && NetworkUtil.isNetworkAvailable()) {
        queryTopic(mid);
      }
    }
  };

  /**
   * On any network change that is not a close, it queries the topic again with the stored mid, so
   * the state missed while offline is caught up.
   */
  private Eventor networkEventor = new Eventor()//网络变化后处理
      .addOnEvent(new OnEvent() {
        @Override
        public void onRecv(Object ev) {
          onNetworkChanged((NetworkChangeEvent) ev);
        }

        public void onNetworkChanged(NetworkChangeEvent e) {
          // Only an event that is non-null and not closed triggers a query; queryTopic itself
          // returns when the stored mid is null.
          if (e != null && !e.closed) {
            queryTopic(mid);
          }
        }
      });
}
