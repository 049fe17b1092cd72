/*
 * Truth-or-dare audience panel for a link-mic room. It swaps the parent's render and request-zone
 * components for truth versions, then inflates a question card, a like/unlike score bar and a
 * pop-up area into the parent's containers. Topic events from the Eventor, two sync-status push
 * observers and local button taps all feed updateQuestion, which stores the topic and scores,
 * reveals the panel and re-weights the bar. Taps are batched: the first tap schedules
 * AppraiseReporter one second later, which reports, posts a chat event, adds the score to
 * TruthDareModel and clears the counters. The next-question button is locked by a 30-second
 * countdown whose start time and uid are kept in StorageCenter, so a later topic query can resume
 * it.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.hy.common.utils.MainThreadCountDownTimer;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.liveroom.ui.CenterIconImageSpan;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.linkmic.LinkMicTopic;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.BaseViewInterface;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.view.LimitLinkMicAudienceView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.view.LimitLinkVideoRenderComponent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.view.LimitLinkVideoRequestZoneComponent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.view.LimitLinkVideoZoneComponent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.StartQuestionEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.model.TruthDareModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.linklist.ITruthLinkMicAudience;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.ISyncStatusViewModelObserver;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.BaseLinkMicViewComponent;
import com.tencent.now.app.videoroom.Event.LinkMicLikeUnlikeEvent;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;

import java.util.ArrayList;
import java.util.List;

public class TruthLinkMicAudienceView extends LimitLinkMicAudienceView
{
  /**
   * Labels for the media-type dialog. The tapped position in this array becomes the media_type
   * value in showMediaTypeDialog. They are resolved once from the app context when the class
   * loads.
   */
  private static final String[] modeNames = {AppRuntime.getContext().getString(com.tencent.nowod.R.string.chat_model_video),
      AppRuntime.getContext().getString(com.tencent.nowod.R.string.chat_model_voice)};
  /**
   * Taps since the last AppraiseReporter run. AppraiseReporter reads them and sets them back to 0.
   */
  private int likeCount;
  private int unlikeCount;
  /**
   * 0 means no report is pending. The first tap of a batch sets it and posts AppraiseReporter, and
   * AppraiseReporter clears it, so each batch posts only one report.
   */
  private long appraiseStartTime;
  private ITruthLinkMicViewShowListener mListener;
  /**
   * Last topic text passed to updateQuestion. Button taps reuse it, with topicType and the two
   * scores, to redraw with one extra point.
   */
  private String topic;
  private long likeScore;
  private long unlikeScore;
  private int topicType;
  private View questionFrame;
  private FrameLayout likeUnlikeLayout;
  private View nextQuestionContent;
  private TextView nextQuestionText;
  private TextView nextQuestionCountdown;
  /**
   * Set by onClose and never cleared in this class. Both push receivers drop all data once it is
   * true.
   */
  private boolean unInit;
  /**
   * Mid of the topic on screen. The eventor handlers set it and onResume clears it. A push is
   * acted on only when its mid equals this value, so every push is dropped while it is null.
   */
  private String topicMid;
  private MainThreadCountDownTimer countdownTimer;
  private SlidingDialogHelper slidingDialogHelper;
  private View questionView;
  private TextView questionText;
  private View likeUnlikeView;
  private View likeIcon;
  private View unlikeIcon;
  private View likeButton;
  private View unlikeButton;
  private View centerPercent;
  private View likePercent;
  private View unlikePercent;
  private TruthLinkMicListAudienceDialog mLinkMicUserListDialog;
  /**
   * A single instance, so onClose can cancel a pending batch with removeCallbacks.
   */
  private AppraiseReporter appraiseReporter = new AppraiseReporter();
  /**
   * Kept in a field because showQuestion and hideQuestion call showTruth and hideTruth on it.
   */
  private TruthLinkVideoRenderComponent renderComponent = new TruthLinkVideoRenderComponent();
  /**
   * Attached to the next-question area only when a countdown finishes, or when the query handler
   * finds an expired one. Otherwise the area has a null listener.
   */
  private View.OnClickListener nextQuestionClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View view)
    {
      TruthDareModel.getInstance().showNextQuestionDialog();
    }
  };
  /**
   * Observer for sync-status key "2". It shows a TruthResultDialog built from the pushed reward
   * info.
   */
  private ISyncStatusViewModelObserver truthEndPushReceiver = new ISyncStatusViewModelObserver()
  {
    @Override
    public String getKey()
    {
      return String.valueOf(2);
    }

    @Override
    public void onPushReceived(String key, byte[] data, Bundle extras)
    {
      LogUtil.d("TruthLinkMicAudienceView", "into truthEndPushReceiver");
      // A push for another key is only logged.
      if (!TextUtils.equals(key, getKey()))
      {
        LogUtil.d("TruthLinkMicAudienceView", "truthEndPushReceiver: id is not same");
      }
      else
      {
        LogUtil.d("TruthLinkMicAudienceView",
            "truthEndPushReceiver: unInit is " + TruthLinkMicAudienceView.this.unInit);
        // After onClose the data is not parsed at all.
        if (!TruthLinkMicAudienceView.this.unInit)
        {
          LinkMicTopic.PushRewardInfo info = new LinkMicTopic.PushRewardInfo();
          try
          {
            // Malformed bytes throw here and land in the catch below, so no dialog appears.
            info.mergeFrom(data);
            // The dialog is shown only for the current topic, and not to the user who sent the
            // push, which is why self is false.
            if (TruthLinkMicAudienceView.this.topicMid != null
                && TruthLinkMicAudienceView.this.topicMid.equals(info.mid.get())
                && Account.getCurrentUid() != info.from_uid.get())
            {
              TruthResultDialog dialog = new TruthResultDialog();
              Bundle arguments = new Bundle();
              arguments.putInt("type", info.type.get());
              arguments.putBoolean("self", false);
              arguments.putString("title", info.assist_2.get());
              arguments.putString("assist_1", info.assist_1.get());
              arguments.putString("assist_2", info.assist_3.get());
              arguments.putString("assist_3", info.assist_4.get());
              arguments.putString("head_url", info.avatar_url.get());
              arguments.putString("nick_name", info.nickname.get());
              dialog.setArguments(arguments);
              dialog.setLinkMicBiz(TruthLinkMicAudienceView.this.biz);
              // The dialog goes on the top visible activity's platform fragment manager with an
              // empty tag.
              dialog.show(AppRuntime.getActivityMgr().getTopVisibleActivity().getFragmentManager(), "");
            }
          }
          catch (InvalidProtocolBufferMicroException e)
          {
            ThrowableExtension.printStackTrace(e);
            LogUtil.e("TruthLinkMicAudienceView", "truthEndPushReceiver error, " + e);
          }
        }
      }
    }

    @Override
    public void onPushError(String key, int code, String message) {}

    @Override
    public void onPushTimeout(String key) {}
  };
  /**
   * Observer for sync-status key "1". It turns a pushed score message into a
   * LinkMicLikeUnlikeEvent carrying the pushed text.
   */
  private ISyncStatusViewModelObserver truthMsgPushReceiver = new ISyncStatusViewModelObserver()
  {
    @Override
    public String getKey()
    {
      return String.valueOf(1);
    }

    @Override
    public void onPushReceived(String key, byte[] data, Bundle extras)
    {
      LogUtil.d("TruthLinkMicAudienceView", "into truthMsgPushReceiver");
      if (TextUtils.equals(key, getKey()) && !TruthLinkMicAudienceView.this.unInit)
      {
        LinkMicTopic.PushScoreInfo info = new LinkMicTopic.PushScoreInfo();
        try
        {
          info.mergeFrom(data);
          // Same filter as the result push: matching topic mid and a sender other than the current
          // user.
          if (TruthLinkMicAudienceView.this.topicMid != null
              && TruthLinkMicAudienceView.this.topicMid.equals(info.mid.get())
              && Account.getCurrentUid() != info.from_uid.get())
          {
            LogUtil.d("TruthLinkMicAudienceView",
                "truthMsgPushReceiver audience link id , " + info.mid.get());
            LogUtil.d("TruthLinkMicAudienceView",
                "truthMsgPushReceiver audience link uin , " + info.from_uid.get());
            LogUtil.d("TruthLinkMicAudienceView",
                "truthMsgPushReceiver audience content  , " + info.content.get());
            // A push with empty content posts nothing.
            if (!TextUtils.isEmpty(info.content.get()))
            {
              LinkMicLikeUnlikeEvent event = new LinkMicLikeUnlikeEvent();
              event.content = info.content.get();
              EventCenter.post(event);
            }
          }
        }
        catch (InvalidProtocolBufferMicroException e)
        {
          ThrowableExtension.printStackTrace(e);
          LogUtil.e("TruthLinkMicAudienceView", "truthMsgPushReceiver error, " + e);
        }
      }
    }

    @Override
    public void onPushError(String key, int code, String message) {}

    @Override
    public void onPushTimeout(String key) {}
  };
  /**
   * True between showQuestion and hideQuestion. showQuestion uses it to skip repeat work.
   */
  private boolean questionShown = false;
  /**
   * Three handlers. A new topic push, a topic query response and a local StartQuestionEvent each
   * set topicMid and redraw the question. onClose removes them with removeAll.
   */
  private Eventor eventor = new Eventor().addOnEvent(new OnEvent()
  {
    @Override
    public void onRecv(Object o)
    {
      onTopicPush((LinkMicTopic.PushTopicInfo) o);
    }

    public void onTopicPush(LinkMicTopic.PushTopicInfo info)
    {
      // A null info or empty topic is ignored, so topicMid and the card stay as they were.
      if (info != null && !TextUtils.isEmpty(info.topic.get()))
      {
        TruthLinkMicAudienceView.this.topicMid = info.mid.get();
        TruthLinkMicAudienceView.this.updateQuestion(info.type.get(), info.topic.get(), info.positive_score.get(),
            info.negative_score.get());
      }
    }
  }).addOnEvent(new OnEvent()
  {
    @Override
    public void onRecv(Object o)
    {
      onTopicQuery((LinkMicTopic.TopicQueryRsp) o);
    }

    public void onTopicQuery(LinkMicTopic.TopicQueryRsp rsp)
    {
      if (rsp != null && rsp.topic_info != null && !TextUtils.isEmpty(rsp.topic_info.topic.get()))
      {
        TruthLinkMicAudienceView.this.topicMid = rsp.topic_info.mid.get();
        LogUtil.i("TruthLinkMicAudienceView",
            "eventor onRecv TopicQueryRsp.topic_info.state = " + rsp.topic_info.state.get());
        // Only topic state 2 shows the card. Any other state collapses it with hideQuestion.
        if (rsp.topic_info.state.get() == 2)
        {
          TruthLinkMicAudienceView.this.updateQuestion(rsp.topic_info.type.get(), rsp.topic_info.topic.get(),
              rsp.topic_info.positive_score.get(), rsp.topic_info.negative_score.get());
          // Countdown handling applies only when the queried topic belongs to the current account.
          if (rsp.topic_info.uid.get() == AppRuntime.getAccountInfo().getUid())
          {
            long currentTimeMillis = System.currentTimeMillis();
            LogUtil.i("TruthLinkMicAudienceView", "current time is " + currentTimeMillis);
            long startTime = StorageCenter.getLong("question_start_time", 0L);
            long linkMicUid = StorageCenter.getLong("link_mic_uid", 0L);
            // resume a countdown started less than 30 seconds ago by the same user
            if (startTime == 0L && linkMicUid == 0L || currentTimeMillis - startTime >= 30000L
                || currentTimeMillis - startTime <= 0L || linkMicUid != AppRuntime.getAccountInfo().getUid())
            {
              // Expired case for the same uid: the countdown is cleared and the next-question
              // button is enabled at once. No record, a different uid or a start time not yet
              // reached leave the UI untouched.
              if (linkMicUid != 0L && linkMicUid == AppRuntime.getAccountInfo().getUid()
                  && currentTimeMillis - startTime >= 30000L)
              {
                TruthLinkMicAudienceView.this.countingDown = false;
                TruthLinkMicAudienceView.this.nextQuestionCountdown.setText("");
                TruthLinkMicAudienceView.this.nextQuestionCountdown.setVisibility(View.GONE);
                TruthLinkMicAudienceView.this.nextQuestionText.setTextColor(-16777216);
                TruthLinkMicAudienceView.this.nextQuestionContent.setOnClickListener(
                    TruthLinkMicAudienceView.this.nextQuestionClickListener);
              }
            }
            else
            {
              // Example: start stored 12,900 ms ago by this uid. 12,900 / 1000 = 12 by integer
              // division, so the countdown resumes with 30 - 12 = 18 seconds.
              TruthLinkMicAudienceView.this.startCountdown(30L - (currentTimeMillis - startTime) / 1000L);
            }
          }
        }
        else
        {
          TruthLinkMicAudienceView.this.hideQuestion();
        }
      }
    }
  }).addOnEvent(new OnEvent()
  {
    @Override
    public void onRecv(Object o)
    {
      onStartQuestion((StartQuestionEvent) o);
    }

    public void onStartQuestion(StartQuestionEvent event)
    {
      if (event != null && event.topicInfo != null && !TextUtils.isEmpty(event.topicInfo.topic.get()))
      {
        LogUtil.i("TruthLinkMicAudienceView", "eventor onRecv, get the StartQuestionEvent");
        TruthLinkMicAudienceView.this.topicMid = event.topicInfo.mid.get();
        // A locally started question always begins a full 30-second countdown. startCountdown does
        // nothing while one is running.
        TruthLinkMicAudienceView.this.startCountdown(30L);
        TruthLinkMicAudienceView.this.updateQuestion(event.topicInfo.type.get(), event.topicInfo.topic.get(),
            event.topicInfo.positive_score.get(), event.topicInfo.negative_score.get());
      }
    }
  });
  /**
   * Set in onResume: true when there is no linked user or the linked user is the current account.
   * It decides whether startCountdown runs a timer or just hides the countdown.
   */
  private boolean canStartTiming = false;
  /**
   * Blocks startCountdown from restarting a running countdown. It is cleared by the timer's
   * onFinish, onLowTime, updateUserInfo and the expired-query path.
   */
  private boolean countingDown = false;
  /**
   * Pop-up texts for like and unlike, built once in the constructor.
   */
  private final SpannableString likeSpan;
  private final SpannableString unlikeSpan;

  /**
   * Rebuilds the parent's component list. Every non-null component is moved to position 1, and any
   * LimitLinkVideoRenderComponent or LimitLinkVideoRequestZoneComponent is replaced. instanceof
   * also matches their subclasses. The truth render and request-zone components are added at
   * position 1.
   */
  public TruthLinkMicAudienceView()
  {
    List list = new ArrayList<>();
    for (BaseLinkMicViewComponent component : components)
    {
      if (component != null)
      {
        if (component instanceof LimitLinkVideoRenderComponent
            || component instanceof LimitLinkVideoRequestZoneComponent)
        {
          list.add(component);
        }
        component.setPosition(1);
      }
    }
    // Removal runs in a second pass because removing inside the first for-each would change the
    // collection being iterated.
    for (BaseLinkMicViewComponent component : (List<BaseLinkMicViewComponent>) list)
    {
      if (component != null)
      {
        components.remove(component);
      }
    }
    renderComponent.setPosition(1);
    components.add(renderComponent);
    TruthLinkMicVideoRequestZoneComponent component = new TruthLinkMicVideoRequestZoneComponent();
    component.setPosition(1);
    components.add(component);
    if (videoZoneComponent != null)
    {
      // When the video zone reports low time, the countdown is cancelled and the next-question
      // entry is greyed and made unclickable.
      videoZoneComponent.setLeftTimeListener(new LimitLinkVideoZoneComponent.LeftTimeListener()
      {
        @Override
        public void onLowTime()
        {
          if (TruthLinkMicAudienceView.this.countdownTimer != null)
          {
            TruthLinkMicAudienceView.this.countdownTimer.cancel();
          }
          TruthLinkMicAudienceView.this.countingDown = false;
          TruthLinkMicAudienceView.this.nextQuestionCountdown.setVisibility(View.GONE);
          if (TruthLinkMicAudienceView.this.nextQuestionText != null)
          {
            TruthLinkMicAudienceView.this.nextQuestionText.setTextColor(Color.parseColor("#bbbbbb"));
          }
          if (TruthLinkMicAudienceView.this.nextQuestionContent != null)
          {
            TruthLinkMicAudienceView.this.nextQuestionContent.setOnClickListener(null);
          }
        }
      });
    }
    likeSpan = createScoreSpan(com.tencent.nowod.R.drawable.img_like_plus, com.tencent.nowod.R.drawable.img_like_1);
    unlikeSpan = createScoreSpan(com.tencent.nowod.R.drawable.img_unlike_plus, com.tencent.nowod.R.drawable.img_unlike_1);
  }

  /**
   * The link-user list dialog is dismissed whenever the view pauses.
   */
  @Override
  public void onPause()
  {
    super.onPause();
    if (mLinkMicUserListDialog != null)
    {
      mLinkMicUserListDialog.dismiss();
    }
  }

  /**
   * If biz is null, canStartTiming keeps its previous value. topicMid is cleared, so pushes are
   * ignored until a topic event sets it again.
   */
  @Override
  public void onResume()
  {
    super.onResume();
    if (biz != null)
    {
      LinkUserInfo info = biz.getLinkUserInfo();
      canStartTiming = info == null || info.uin == Account.getCurrentUid();
    }
    topicMid = null;
  }

  /**
   * Clearing the flag lets the next startCountdown begin a new countdown. A running timer keeps
   * ticking until startCountdown cancels and replaces it.
   */
  @Override
  public void updateUserInfo(LinkUserInfo info, boolean refresh)
  {
    super.updateUserInfo(info, refresh);
    countingDown = false;
  }

  /**
   * Assigns the title before super.attachLayout runs, then fills the parent's containers. With
   * attachToRoot true, inflate returns the container itself. questionView is therefore
   * leftContainer, likeUnlikeView is bottomContainer, and likeUnlikeLayout is
   * bottomExtraContainer, which must be a FrameLayout for the cast to work.
   */
  @Override
  public void attachLayout(LinearLayout layout)
  {
    this.title = "\u771f\u5fc3\u8bdd\u5927\u5192\u9669";
    super.attachLayout(layout);
    if (layout != null)
    {
      layout.findViewById(com.tencent.nowod.R.id.linkmic_video_container).setVisibility(View.VISIBLE);
      leftContainer.removeAllViews();
      bottomExtraContainer.removeAllViews();
      bottomContainer.removeAllViews();
      questionView = LayoutInflater.from(layout.getContext()).inflate(com.tencent.nowod.R.layout.view_truth_question, leftContainer, true);
      likeUnlikeLayout = (FrameLayout) LayoutInflater.from(layout.getContext())
          .inflate(com.tencent.nowod.R.layout.view_truth_like_unlike_text, bottomExtraContainer, true);
      likeUnlikeView = LayoutInflater.from(layout.getContext()).inflate(com.tencent.nowod.R.layout.view_truth_like_unlike, bottomContainer, true);
      questionFrame = questionView.findViewById(com.tencent.nowod.R.id.fl_question);
      int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
      // shrink the question frame on narrow screens
      if (DeviceManager.dip2px(getContext(), 382.0F) > widthPixels)
      {
        int width = widthPixels - DeviceManager.dip2px(getContext(), 150.0F);
        int height = DeviceManager.dip2px(getContext(), 90.0F);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) questionFrame.getLayoutParams();
        if (layoutParams == null)
        {
          layoutParams = new FrameLayout.LayoutParams(width, height);
        }
        else
        {
          layoutParams.width = width;
          layoutParams.height = height;
        }
        questionFrame.setLayoutParams(layoutParams);
      }
      questionText = (TextView) questionView.findViewById(com.tencent.nowod.R.id.tv_question);
      likeButton = likeUnlikeView.findViewById(com.tencent.nowod.R.id.fl_like);
      likePercent = likeUnlikeView.findViewById(com.tencent.nowod.R.id.view_like_percent);
      unlikeButton = likeUnlikeView.findViewById(com.tencent.nowod.R.id.fl_unlike);
      unlikePercent = likeUnlikeView.findViewById(com.tencent.nowod.R.id.view_unlike_percent);
      centerPercent = likeUnlikeView.findViewById(com.tencent.nowod.R.id.view_center_percent);
      likeIcon = likeUnlikeView.findViewById(com.tencent.nowod.R.id.iv_like);
      unlikeIcon = likeUnlikeView.findViewById(com.tencent.nowod.R.id.iv_unlike);
      nextQuestionContent = questionView.findViewById(com.tencent.nowod.R.id.next_question_content);
      nextQuestionText = (TextView) questionView.findViewById(com.tencent.nowod.R.id.next_question);
      nextQuestionCountdown = (TextView) questionView.findViewById(com.tencent.nowod.R.id.next_question_countdown);
      // Like tap. A guest is sent to the login page, and the linked user gets a toast and nothing
      // else. Anyone else gets the icon and pop-up animations, a local redraw with one more like,
      // and a counted tap.
      likeButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          if (AppRuntime.getLoginManager().isGuest())
          {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
          }
          else
          {
            if (TruthLinkMicAudienceView.this.biz != null)
            {
              LinkUserInfo info = TruthLinkMicAudienceView.this.biz.getLinkUserInfo();
              if (info != null && info.uin == Account.getCurrentUid())
              {
                UIUtil.showToast("\u4e0d\u80fd\u7ed9\u81ea\u5df1\u70b9\u8d5e", false, 0);
                return;
              }
            }
            TruthLinkMicAudienceView.this.likeIcon.startAnimation(AnimationUtils.loadAnimation(TruthLinkMicAudienceView.this.getContext(),
                com.tencent.nowod.R.anim.link_mic_btn_like_anim));
            TruthLinkMicAudienceView.this.playLikeAnimation();
            // Optimistic redraw only. The next topic push or query overwrites likeScore through
            // updateQuestion.
            TruthLinkMicAudienceView.this.updateQuestion(TruthLinkMicAudienceView.this.topicType,
                TruthLinkMicAudienceView.this.topic, TruthLinkMicAudienceView.this.likeScore + 1L,
                TruthLinkMicAudienceView.this.unlikeScore);
            TruthLinkMicAudienceView.this.likeCount++;
            // Taps within one second of the first tap add to the same batch.
            if (TruthLinkMicAudienceView.this.appraiseStartTime == 0L)
            {
              TruthLinkMicAudienceView.this.appraiseStartTime = System.currentTimeMillis();
              layout.postDelayed(TruthLinkMicAudienceView.this.appraiseReporter, 1000L);
            }
          }
        }
      });
      // Unlike tap. It mirrors the like tap but adds to unlikeScore and unlikeCount.
      unlikeButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          if (AppRuntime.getLoginManager().isGuest())
          {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
          }
          else
          {
            if (TruthLinkMicAudienceView.this.biz != null)
            {
              LinkUserInfo info = TruthLinkMicAudienceView.this.biz.getLinkUserInfo();
              if (info != null && info.uin == Account.getCurrentUid())
              {
                UIUtil.showToast("\u4e0d\u80fd\u7ed9\u81ea\u5df1\u8e29", false, 0);
                return;
              }
            }
            TruthLinkMicAudienceView.this.unlikeIcon.startAnimation(AnimationUtils.loadAnimation(TruthLinkMicAudienceView.this.getContext(),
                com.tencent.nowod.R.anim.link_mic_btn_like_anim));
            TruthLinkMicAudienceView.this.playUnlikeAnimation();
            TruthLinkMicAudienceView.this.updateQuestion(TruthLinkMicAudienceView.this.topicType,
                TruthLinkMicAudienceView.this.topic, TruthLinkMicAudienceView.this.likeScore,
                TruthLinkMicAudienceView.this.unlikeScore + 1L);
            TruthLinkMicAudienceView.this.unlikeCount++;
            if (TruthLinkMicAudienceView.this.appraiseStartTime == 0L)
            {
              TruthLinkMicAudienceView.this.appraiseStartTime = System.currentTimeMillis();
              layout.postDelayed(TruthLinkMicAudienceView.this.appraiseReporter, 1000L);
            }
          }
        }
      });
      // The panel stays collapsed until a topic arrives.
      hideQuestion();
      View topContainer = layout.findViewById(com.tencent.nowod.R.id.linkmic_info_top_container);
      TextView startButton = (TextView) topContainer.findViewById(com.tencent.nowod.R.id.start_linkmic_text);
      startButton.setText(AppRuntime.getContext().getString(com.tencent.nowod.R.string.link_mic_join));
      // The whole top container forwards clicks to onStartLinkMic with the start button.
      topContainer.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          TruthLinkMicAudienceView.this.onStartLinkMicClick(startButton);
        }
      });
    }
  }

  /**
   * Handles the join button. A guest goes to login, and room mode 5 gets a refusal toast. A
   * visible start button opens the media-type dialog and sends a user_apply report. Otherwise the
   * link-user list dialog opens, unless no current user exists or a fragment with its tag is
   * already present.
   */
  void onStartLinkMicClick(TextView startButton)
  {
    if (AppRuntime.getLoginManager().isGuest())
    {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
    }
    else
    {
      RoomContext roomContext = biz.getRoomContext();
      if (roomContext != null && roomContext.roomContext != null && roomContext.roomContext.avInfo != null
          && roomContext.roomContext.avInfo.roomMode == 5)
      {
        UIUtil.showToast("\u5168\u666f\u76f4\u64ad\u623f\u95f4\u4e0d\u652f\u6301\u8fde\u9ea6", false);
      }
      else if (startButton.getVisibility() == View.VISIBLE)
      {
        showMediaTypeDialog();
        if (biz != null && biz.getRoomContext() != null && biz.getLinkConfig() != null)
        {
          new ReportTask().setModule("video").setAction("user_apply")
              .put("obj1", biz.getLinkConfig().business.business_id.get())
              .put("obj2", biz.getLinkConfig().media_type.get() == 1 ? 1 : 0)
              .put("anchor", biz.getRoomContext().getAnchorUid())
              .put("roomid", biz.getRoomContext().getMainRoomId())
              .put("obj3", biz.getRoomContext().linkMicTime).send();
        }
      }
      else if (UserManager.getInstance().getCurrentUser() == null)
      {
        LogUtil.e("TruthLinkMicAudienceView", "User is null!! can't go to listDialog!");
      }
      else if (getContext() != null && ((FragmentActivity) getContext()).getFragmentManager()
          .findFragmentByTag("truth_link_audience_dialog") == null)
      {
        mLinkMicUserListDialog = TruthLinkMicListAudienceDialog.newInstance();
        mLinkMicUserListDialog.setViewModel(biz.getLinkViewModel());
        mLinkMicUserListDialog.setAudienceListener(new ITruthLinkMicAudience()
        {
          @Override
          public void onCancelLinkMic()
          {
            // Cancelling needs the network; without it only a toast is shown and biz is not
            // called.
            if (!NetworkUtil.isNetworkAvailable())
            {
              LogUtil.d("linkmic", "audienceCancel  network unavailable");
              UIUtil.showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", true, 0);
            }
            else if (TruthLinkMicAudienceView.this.biz != null)
            {
              TruthLinkMicAudienceView.this.biz.setRefuseState(false);
            }
          }

          @Override
          public void onStartLinkMic() {}

          // Dismissing clears the link user in biz and drops the dialog reference, so onPause,
          // onHide and reset stop dismissing it.
          @Override
          public void onDismiss()
          {
            if (TruthLinkMicAudienceView.this.biz != null)
            {
              TruthLinkMicAudienceView.this.biz.clearLinkUser();
            }
            if (TruthLinkMicAudienceView.this.mLinkMicUserListDialog != null)
            {
              TruthLinkMicAudienceView.this.mLinkMicUserListDialog = null;
            }
          }

          @Override
          public void onUserClick(long uid)
          {
            if (TruthLinkMicAudienceView.this.biz != null)
            {
              // Picking a user in the list forwards that uid to biz.onLinkUserJoin.
              TruthLinkMicAudienceView.this.biz.onLinkUserJoin(uid);
            }
          }
        });
        mLinkMicUserListDialog.show(((RoomActivity) getContext()).getFragmentManager(), "truth_link_audience_dialog");
      }
    }
  }

  /**
   * Registers both push observers on the new biz. onClose removes them from whatever biz is set
   * then.
   */
  @Override
  public void setBiz(ILinkMicBiz biz)
  {
    super.setBiz(biz);
    if (biz != null)
    {
      LogUtil.i("TruthLinkMicAudienceView", "biz is not null, add push receiver");
      biz.getSyncStatusViewModel().addObserver(truthEndPushReceiver);
      biz.getSyncStatusViewModel().addObserver(truthMsgPushReceiver);
    }
  }

  /**
   * unInit is set first, so pushes arriving during teardown are ignored. The topic events,
   * countdown, pending report and observers are then released before super.onClose.
   */
  @Override
  public void onClose()
  {
    unInit = true;
    eventor.removeAll();
    if (countdownTimer != null)
    {
      countdownTimer.cancel();
    }
    if (questionView != null)
    {
      questionView.removeCallbacks(appraiseReporter);
    }
    if (biz != null)
    {
      biz.getSyncStatusViewModel().removeObserver(truthEndPushReceiver);
      biz.getSyncStatusViewModel().removeObserver(truthMsgPushReceiver);
    }
    super.onClose();
  }

  /**
   * Restores the three containers to WRAP_CONTENT, shows the truth overlay on the render component
   * and notifies the listener.
   */
  private void showQuestion()
  {
    LogUtil.i("TruthLinkMicAudienceView", "showTruth");
    // questionShown prevents re-running layout changes, showTruth and the onShow callback on every
    // score update.
    if (!questionShown)
    {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftContainer.getLayoutParams();
      layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
      leftContainer.setLayoutParams(layoutParams);
      RelativeLayout.LayoutParams groupLayoutParams = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
      groupLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
      bottomContainer.setLayoutParams(groupLayoutParams);
      RelativeLayout.LayoutParams groupExtLayoutParams = (RelativeLayout.LayoutParams) bottomExtraContainer.getLayoutParams();
      groupExtLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
      bottomExtraContainer.setLayoutParams(groupExtLayoutParams);
      renderComponent.showTruth();
      if (mListener != null)
      {
        mListener.onShow();
      }
      // bottomContainer is made visible in case it was hidden elsewhere.
      if (bottomContainer.getVisibility() != View.VISIBLE)
      {
        bottomContainer.setVisibility(View.VISIBLE);
      }
      questionShown = true;
    }
  }

  public boolean isQuestionShow()
  {
    LogUtil.i("TruthLinkMicAudienceView", "isQuestionShow is" + questionShown);
    return questionShown;
  }

  /**
   * The containers' layout params must be RelativeLayout.LayoutParams for the casts below to work.
   */
  public void hideQuestion()
  {
    LogUtil.i("TruthLinkMicAudienceView", "hideTruth");
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftContainer.getLayoutParams();
    // A zero height on leftContainer is treated as already hidden. The three containers are
    // collapsed by height rather than visibility, and showQuestion restores them to WRAP_CONTENT
    // (-2).
    if (layoutParams.height != 0)
    {
      layoutParams.height = 0;
      leftContainer.setLayoutParams(layoutParams);
      RelativeLayout.LayoutParams groupLayoutParams = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
      groupLayoutParams.height = 0;
      bottomContainer.setLayoutParams(groupLayoutParams);
      RelativeLayout.LayoutParams groupExtLayoutParams = (RelativeLayout.LayoutParams) bottomExtraContainer.getLayoutParams();
      groupExtLayoutParams.height = 0;
      bottomExtraContainer.setLayoutParams(groupExtLayoutParams);
      renderComponent.hideTruth();
      if (mListener != null)
      {
        mListener.onHide();
      }
      questionShown = false;
    }
  }

  /**
   * Always stores the values. The UI is updated only after attachLayout has found likePercent, so
   * calls before then just record state.
   */
  private void updateQuestion(int type, String question, long positiveScore, long negativeScore)
  {
    topicType = type;
    topic = question;
    likeScore = positiveScore;
    unlikeScore = negativeScore;
    if (likePercent != null)
    {
      showQuestion();
      if (biz != null)
      {
        LinkUserInfo info = biz.getLinkUserInfo();
        // the linked user cannot rate their own question
        if (info != null && info.uin == Account.getCurrentUid())
        {
          likeButton.setAlpha(0.6F);
          likeButton.setEnabled(false);
          unlikeButton.setAlpha(0.6F);
          unlikeButton.setEnabled(false);
        }
        else
        {
          likeButton.setAlpha(1.0F);
          likeButton.setEnabled(true);
          unlikeButton.setAlpha(1.0F);
          unlikeButton.setEnabled(true);
        }
      }
      if (biz != null)
      {
        LinkUserInfo info = biz.getLinkUserInfo();
        if (info != null)
        {
          LogUtil.i("TruthLinkMicAudienceView", "my uin is " + Account.getCurrentUid() + ", link mic uin is" + info.uin);
        }
        // Other viewers see the card without the next-question area and with the no-next
        // background. The linked user, or any viewer when there is no link info, sees the full
        // card.
        if (info != null && info.uin != Account.getCurrentUid())
        {
          nextQuestionContent.setVisibility(View.GONE);
          // type 1 selects the dare backgrounds; any other type selects the truth ones.
          questionFrame.setBackgroundResource(type == 1 ? com.tencent.nowod.R.drawable.bg_dare_question_no_next
              : com.tencent.nowod.R.drawable.bg_truth_question_no_next);
        }
        else
        {
          nextQuestionContent.setVisibility(View.VISIBLE);
          questionFrame.setBackgroundResource(type == 1 ? com.tencent.nowod.R.drawable.bg_dare_question
              : com.tencent.nowod.R.drawable.bg_truth_question);
        }
      }
      else
      {
        nextQuestionContent.setVisibility(View.VISIBLE);
        questionFrame.setBackgroundResource(type == 1 ? com.tencent.nowod.R.drawable.bg_dare_question
            : com.tencent.nowod.R.drawable.bg_truth_question);
      }
      questionText.setText(question);
      LinearLayout.LayoutParams likeLayoutParams = (LinearLayout.LayoutParams) likePercent.getLayoutParams();
      LinearLayout.LayoutParams unlikeLayoutParams = (LinearLayout.LayoutParams) unlikePercent.getLayoutParams();
      // Bar split by weight. Both zero gives equal halves with the centre marker shown. One zero
      // gives the other side the full width with the marker hidden. Example: scores 3 and 1 give
      // weights 3 and 1, so likes fill 75% of the bar.
      if (positiveScore == 0L && negativeScore == 0L)
      {
        likeLayoutParams.weight = 1.0F;
        unlikeLayoutParams.weight = 1.0F;
        centerPercent.setVisibility(View.VISIBLE);
      }
      else if (positiveScore == 0L)
      {
        likeLayoutParams.weight = 0.0F;
        unlikeLayoutParams.weight = 1.0F;
        centerPercent.setVisibility(View.GONE);
      }
      else if (negativeScore == 0L)
      {
        likeLayoutParams.weight = 1.0F;
        unlikeLayoutParams.weight = 0.0F;
        centerPercent.setVisibility(View.GONE);
      }
      else
      {
        likeLayoutParams.weight = positiveScore;
        unlikeLayoutParams.weight = negativeScore;
        centerPercent.setVisibility(View.VISIBLE);
      }
      likePercent.setLayoutParams(likeLayoutParams);
      unlikePercent.setLayoutParams(unlikeLayoutParams);
    }
  }

  /**
   * Reset only dismisses the list dialog; topic, scores and countdown stay.
   */
  @Override
  public void reset()
  {
    if (mLinkMicUserListDialog != null)
    {
      mLinkMicUserListDialog.dismiss();
    }
  }

  @Override
  public void onHide()
  {
    super.onHide();
    if (mLinkMicUserListDialog != null)
    {
      mLinkMicUserListDialog.dismiss();
    }
  }

  /**
   * The listener is called only on real transitions: showQuestion once per show, hideQuestion once
   * per hide.
   */
  public void setShowListener(ITruthLinkMicViewShowListener listener)
  {
    mListener = listener;
  }

  /**
   * Reuses one helper, dismissing any dialog it already shows. The picker opens only when the top
   * visible activity is a FragmentActivity.
   */
  private void showMediaTypeDialog()
  {
    if (slidingDialogHelper == null)
    {
      slidingDialogHelper = new SlidingDialogHelper();
    }
    else
    {
      slidingDialogHelper.dismissDialog();
    }
    Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
    if (activity != null && activity instanceof FragmentActivity)
    {
      slidingDialogHelper.createAndShowDialog(activity.getFragmentManager(), modeNames, new BaseViewInterface.ItemClick()
      {
        @Override
        public void onItemClick(int position)
        {
          LinkMicProto.LinkConfig config = new LinkMicProto.LinkConfig();
          switch (position)
          {
            case 0:
              config.media_type.set(0);
              break;
            case 1:
              config.media_type.set(1);
              break;
            // Any other position leaves config null, so no link request is sent.
            default:
              config = null;
              break;
          }
          if (TruthLinkMicAudienceView.this.biz != null && config != null)
          {
            // The link is requested with false as the first argument and the chosen media_type.
            TruthLinkMicAudienceView.this.biz.requestLink(false, config);
          }
        }
      }, new BaseViewInterface.ShowDialogFinish()
      {
        @Override
        public void onFinishShow(SparseArray<TextView> array) {}
      });
    }
  }

  /**
   * Each tap adds a new 40 dp TextView with the like span to likeUnlikeLayout. It fades in and out
   * while rising for 800 ms and is removed in onAnimationEnd.
   */
  private void playLikeAnimation()
  {
    TextView scoreView = new TextView(likeUnlikeLayout.getContext());
    int size = DeviceManager.dip2px(AppRuntime.getContext(), 40.0F);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
    // Bottom-left here and bottom-right for unlike puts the like and unlike pop-ups over their own
    // buttons.
    params.gravity = Gravity.BOTTOM | Gravity.LEFT;
    params.leftMargin = DeviceManager.dip2px(AppRuntime.getContext(), 10.0F);
    params.bottomMargin = size;
    scoreView.setLayoutParams(params);
    likeUnlikeLayout.addView(scoreView);
    scoreView.setText(likeSpan);
    scoreView.setGravity(Gravity.CENTER);
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(scoreView, "alpha", new float[]{0.0F, 1.0F, 0.0F});
    // Example: size 120 px and a 400 px layout give 240 - 400 + 50 = -110. The view moves up
    // through -80 to -110.
    int translation = size * 2 + -likeUnlikeLayout.getHeight() + 50;
    ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(scoreView, "translationY", new float[]{0.0F, translation + 30, translation});
    AnimatorSet set = new AnimatorSet();
    set.playTogether(alphaAnimator, translationAnimator);
    set.setDuration(800L);
    set.addListener(new Animator.AnimatorListener()
    {
      @Override
      public void onAnimationStart(Animator animator) {}

      @Override
      public void onAnimationEnd(Animator animator)
      {
        TruthLinkMicAudienceView.this.likeUnlikeLayout.removeView(scoreView);
      }

      @Override
      public void onAnimationCancel(Animator animator) {}

      @Override
      public void onAnimationRepeat(Animator animator) {}
    });
    set.start();
  }

  /**
   * Same as playLikeAnimation but anchored bottom-right with no side margin and showing the unlike
   * span.
   */
  private void playUnlikeAnimation()
  {
    TextView scoreView = new TextView(likeUnlikeLayout.getContext());
    int size = DeviceManager.dip2px(AppRuntime.getContext(), 40.0F);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    params.bottomMargin = size;
    scoreView.setLayoutParams(params);
    likeUnlikeLayout.addView(scoreView);
    scoreView.setText(unlikeSpan);
    scoreView.setGravity(Gravity.CENTER);
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(scoreView, "alpha", new float[]{0.0F, 1.0F, 0.0F});
    int translation = size * 2 + -likeUnlikeLayout.getHeight() + 50;
    ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(scoreView, "translationY", new float[]{0.0F, translation + 30, translation});
    AnimatorSet set = new AnimatorSet();
    set.playTogether(alphaAnimator, translationAnimator);
    set.setDuration(800L);
    set.addListener(new Animator.AnimatorListener()
    {
      @Override
      public void onAnimationStart(Animator animator) {}

      @Override
      public void onAnimationEnd(Animator animator)
      {
        TruthLinkMicAudienceView.this.likeUnlikeLayout.removeView(scoreView);
      }

      @Override
      public void onAnimationCancel(Animator animator) {}

      @Override
      public void onAnimationRepeat(Animator animator) {}
    });
    set.start();
  }

  /**
   * Runs only when no countdown is active. Without canStartTiming it hides the countdown and
   * leaves the area unclickable. Otherwise it stores now and the current uid in StorageCenter for
   * the query handler to resume from, then shows the greyed countdown and starts a fresh timer.
   */
  private void startCountdown(long seconds)
  {
    if (!countingDown)
    {
      if (!canStartTiming)
      {
        nextQuestionCountdown.setVisibility(View.GONE);
        nextQuestionText.setTextColor(-16777216);
        nextQuestionContent.setOnClickListener(null);
      }
      else
      {
        LogUtil.i("TruthLinkMicAudienceView", "startTiming");
        long currentTimeMillis = System.currentTimeMillis();
        LogUtil.i("TruthLinkMicAudienceView", "start time is " + currentTimeMillis);
        StorageCenter.putLong("question_start_time", currentTimeMillis);
        StorageCenter.putLong("link_mic_uid", AppRuntime.getAccountInfo().getUid());
        nextQuestionContent.setVisibility(View.VISIBLE);
        nextQuestionCountdown.setText("(" + seconds + ")");
        nextQuestionCountdown.setVisibility(View.VISIBLE);
        nextQuestionText.setTextColor(Color.parseColor("#bbbbbb"));
        nextQuestionContent.setOnClickListener(null);
        // Cancelling first stops an old timer from firing onFinish over the new countdown.
        if (countdownTimer != null)
        {
          countdownTimer.cancel();
        }
        countdownTimer = new QuestionCountdownTimer(seconds, 1L);
        countdownTimer.start();
        countingDown = true;
      }
    }
  }

  /**
   * Builds a four-space string: the plus icon (16x16 dp) is on char 0 and the score icon (13x31
   * dp) on char 2. Chars 1 and 3 stay spaces as gaps.
   */
  private SpannableString createScoreSpan(int plusIconRes, int scoreIconRes)
  {
    Context context = AppRuntime.getContext();
    Drawable scoreDrawable = context.getResources().getDrawable(scoreIconRes);
    scoreDrawable.setBounds(0, 0, DeviceManager.dip2px(context, 13.0F), DeviceManager.dip2px(context, 31.0F));
    Drawable plusDrawable = context.getResources().getDrawable(plusIconRes);
    plusDrawable.setBounds(0, 0, DeviceManager.dip2px(context, 16.0F), DeviceManager.dip2px(context, 16.0F));
    SpannableString spannableString = new SpannableString("    ");
    CenterIconImageSpan scoreSpan = new CenterIconImageSpan(scoreDrawable);
    spannableString.setSpan(new CenterIconImageSpan(plusDrawable), 0, 1, 17);
    spannableString.setSpan(scoreSpan, 2, 3, 17);
    return spannableString;
  }

  /**
   * Counts down the next-question lock. Each tick writes the seconds as "(nS)", replacing the
   * "(n)" set by startCountdown. Finishing enables the next-question button.
   */
  class QuestionCountdownTimer extends MainThreadCountDownTimer
  {
    QuestionCountdownTimer(long total, long interval)
    {
      super(total, interval);
    }

    @Override
    public void onSecondsTick(long seconds)
    {
      TruthLinkMicAudienceView.this.nextQuestionCountdown.setText("(" + seconds + "S)");
    }

    @Override
    public void onFinish()
    {
      TruthLinkMicAudienceView.this.countingDown = false;
      TruthLinkMicAudienceView.this.nextQuestionCountdown.setText("");
      TruthLinkMicAudienceView.this.nextQuestionCountdown.setVisibility(View.GONE);
      TruthLinkMicAudienceView.this.nextQuestionText.setTextColor(-16777216);
      TruthLinkMicAudienceView.this.nextQuestionContent.setOnClickListener(TruthLinkMicAudienceView.this.nextQuestionClickListener);
    }
  }

  /**
   * Runs once per tap batch. Sends a truth_appraise report for each non-zero counter (obj1 0 for
   * likes, 1 for unlikes), posts a chat message built from the counts, adds the batch to
   * TruthDareModel, then clears the batch state.
   */
  class AppraiseReporter implements Runnable
  {
    private AppraiseReporter() {}

    @Override
    public void run()
    {
      if (TruthLinkMicAudienceView.this.likeCount > 0 && TruthLinkMicAudienceView.this.biz != null
          && TruthLinkMicAudienceView.this.biz.getRoomContext() != null)
      {
        new ReportTask().setModule("video").setAction("truth_appraise").put("obj1", 0).put("obj2", TruthLinkMicAudienceView.this.likeCount)
            .put("anchor", TruthLinkMicAudienceView.this.biz.getRoomContext().getAnchorUid())
            .put("roomid", TruthLinkMicAudienceView.this.biz.getRoomContext().getMainRoomId()).send();
      }
      if (TruthLinkMicAudienceView.this.unlikeCount > 0 && TruthLinkMicAudienceView.this.biz != null
          && TruthLinkMicAudienceView.this.biz.getRoomContext() != null)
      {
        new ReportTask().setModule("video").setAction("truth_appraise").put("obj1", 1).put("obj2", TruthLinkMicAudienceView.this.unlikeCount)
            .put("anchor", TruthLinkMicAudienceView.this.biz.getRoomContext().getAnchorUid())
            .put("roomid", TruthLinkMicAudienceView.this.biz.getRoomContext().getMainRoomId()).send();
      }
      String userName = Account.getCurrentUserName();
      String nickName;
      if (TruthLinkMicAudienceView.this.biz != null
          && TruthLinkMicAudienceView.this.biz.getLinkUserInfo() != null)
      {
        nickName = TruthLinkMicAudienceView.this.biz.getLinkUserInfo().nickName;
      }
      else
      {
        // Without link user info the nickname falls back to a single space.
        nickName = " ";
      }
      String message;
      // Example: 3 likes and 0 unlikes take the first branch, so the message includes the count 3
      // with the like wording.
      if (TruthLinkMicAudienceView.this.likeCount > 0 && TruthLinkMicAudienceView.this.unlikeCount <= 0)
      {
        message = userName + "\u7ed9" + nickName + "\u70b9\u4e86" + TruthLinkMicAudienceView.this.likeCount + "\u4e2a\u8d5e";
      }
      else if (TruthLinkMicAudienceView.this.likeCount <= 0 && TruthLinkMicAudienceView.this.unlikeCount > 0)
      {
        message = userName + "\u7ed9" + nickName + "\u70b9\u4e86" + TruthLinkMicAudienceView.this.unlikeCount + "\u4e2a\u8e29";
      }
      else if (TruthLinkMicAudienceView.this.likeCount > 0 && TruthLinkMicAudienceView.this.unlikeCount > 0)
      {
        message = userName + "\u7ed9" + nickName + "\u70b9\u4e86" + TruthLinkMicAudienceView.this.likeCount + "\u4e2a\u8d5e\u3001"
            + TruthLinkMicAudienceView.this.unlikeCount + "\u4e2a\u8e29";
      }
      else
      {
        message = null;
      }
      if ((TruthLinkMicAudienceView.this.likeCount > 0 || TruthLinkMicAudienceView.this.unlikeCount > 0) && !TextUtils.isEmpty(message))
      {
        LinkMicLikeUnlikeEvent event = new LinkMicLikeUnlikeEvent();
        event.content = message;
        EventCenter.post(event);
      }
      // The batch is added under TruthDareModel's own mid, not topicMid, and the call is made even
      // when both counts are 0.
      TruthDareModel.getInstance().addScore(TruthDareModel.getInstance().mid, TruthLinkMicAudienceView.this.likeCount,
          TruthLinkMicAudienceView.this.unlikeCount);
      // Resetting here lets the next tap start a new batch and schedule another run.
      TruthLinkMicAudienceView.this.appraiseStartTime = 0L;
      TruthLinkMicAudienceView.this.likeCount = 0;
      TruthLinkMicAudienceView.this.unlikeCount = 0;
    }
  }
}
