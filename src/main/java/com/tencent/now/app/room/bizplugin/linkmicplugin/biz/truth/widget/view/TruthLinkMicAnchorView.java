/*
 * Runs the anchor side of a link-mic question round: it shows the current topic text and a
 * like/unlike ratio bar, and it sends the anchor's own taps as a batched appraisal. Topic events
 * reach the eventor handlers, which call showQuestion. showQuestion stores the topic and scores,
 * expands the hidden containers through showTruth, and resizes the bar. Like and unlike taps
 * redraw the bar at once, float a bubble, and count taps until AppraiseTask runs one second after
 * the first tap. setBiz registers two sync-status observers and onClose removes them. Both
 * observers drop pushes after close or for a different topic mid.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.module.liveroom.ui.CenterIconImageSpan;
import com.tencent.linkmic.LinkMicTopic;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.view.LimitLinkMicAnchorView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.view.LimitLinkVideoRenderComponent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.view.LimitLinkVideoRequestZoneComponent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.model.TruthDareModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.linklist.ITruthLinkMicAnchor;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.ISyncStatusViewModelObserver;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.ProtoHelper;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.utils.LinkMicUtils;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.BaseLinkMicViewComponent;
import com.tencent.now.app.videoroom.Event.LinkMicLikeUnlikeEvent;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 真心话大冒险连麦主播端视图
 */

public class TruthLinkMicAnchorView extends LimitLinkMicAnchorView {
  /**
   * Created when the top info container is tapped, cleared by onDialogDismiss, and dismissed by
   * onHide.
   */
  private TruthLinkMicListAnchorDialog listDialog;
  /**
   * Parent of the floating like/unlike bubbles. Because inflate attaches to the root, this is
   * bottomExtraContainer itself.
   */
  private FrameLayout effectContainer;
  /**
   * Like and unlike taps made since the last AppraiseTask run; run() resets both to 0.
   */
  private int likeCount;
  private int unlikeCount;
  /**
   * Zero means no AppraiseTask is pending. The first tap of a batch sets it and schedules the
   * task.
   */
  private long firstTapTime;
  /**
   * Scores currently drawn in the bar. Each tap passes a score one higher to showQuestion, so taps
   * add up locally until the next topic event overwrites them.
   */
  private long positiveScore;
  private long negativeScore;
  /**
   * Last topic shown, reused by the tap handlers to redraw the same question.
   */
  private String topicText;
  private int topicType;
  /**
   * Set only in onClose; once true, both observers ignore every push.
   */
  private boolean topicEnded;
  /**
   * Mid of the latest topic event. Pushes whose mid differs are dropped, and while it is null
   * every push is dropped.
   */
  private String topicMid;
  /**
   * One shared task; the tap handlers post it at most once per batch because of the firstTapTime
   * check.
   */
  private AppraiseTask appraiseTask = new AppraiseTask();

  /**
   * Replaces the limit-link render component in the constructor and receives the
   * showTruth/hideTruth calls.
   */
  private TruthLinkVideoRenderComponent videoRenderComponent = new TruthLinkVideoRenderComponent();

  private View questionView;
  private View questionContainer;
  private TextView questionText;
  private View likeUnlikeView;
  private View likeButton;
  private View likePercent;
  private View unlikeButton;
  private View unlikePercent;
  private View centerPercent;
  private View likeIcon;
  private View unlikeIcon;

  /**
   * On a matching push, parses a PushRewardInfo and opens TruthResultDialog in anchor mode.
   */
  private ISyncStatusViewModelObserver truthEndObserver = new ISyncStatusViewModelObserver() {
    @Override public String getKey() {
      return String.valueOf(2);
    }

    @Override public void onPushReceived(String key, byte[] data, Bundle extraData) {
      LogUtil.d("TruthLinkMicAnchorView", "into truthEndPushReceiver");
      if (TextUtils.equals(key, getKey()) && !topicEnded) {
        LinkMicTopic.PushRewardInfo rsp = new LinkMicTopic.PushRewardInfo();
        try {
          rsp.mergeFrom(data);
          if (topicMid != null && topicMid.equals(rsp.mid.get())) {
            TruthResultDialog dialog = new TruthResultDialog();
            Bundle args = new Bundle();
            args.putInt("type", rsp.type.get());
            args.putBoolean("anchor", true);
            // The bundle keys are offset from the proto fields: "title" takes assist_2, and the
            // keys "assist_2" and "assist_3" take assist_3 and assist_4.
            args.putString("title", rsp.assist_2.get());
            args.putString("assist_1", rsp.assist_1.get());
            args.putString("assist_2", rsp.assist_3.get());
            args.putString("assist_3", rsp.assist_4.get());
            args.putString("head_url", rsp.avatar_url.get());
            args.putString("nick_name", rsp.nickname.get());
            dialog.setArguments(args);
            dialog.setLinkMicBiz(linkMicBiz);
            // Uses the top alive activity's fragment manager rather than this view's context.
            dialog.show(AppRuntime.getActivityMgr().getTopAliveActivity().getFragmentManager(), "");
          }
        } catch (InvalidProtocolBufferMicroException e) {
          e.printStackTrace();
          LogUtil.e("TruthLinkMicAnchorView", "truthEndPushReceiver error, " + e);
        }
      }
    }

    @Override public void onPushError(String s, int i, String s1) {

    }

    @Override public void onPushTimeout(String s) {

    }
  };

  /**
   * On a matching push, parses a PushScoreInfo and reposts its content as a
   * LinkMicLikeUnlikeEvent.
   */
  private ISyncStatusViewModelObserver truthMsgObserver = new ISyncStatusViewModelObserver() {
    @Override public String getKey() {
      return String.valueOf(1);
    }

    @Override public void onPushReceived(String key, byte[] data, Bundle extraData) {
      LogUtil.d("TruthLinkMicAnchorView", "into truthMsgPushReceiver");
      if (TextUtils.equals(key, getKey()) && !topicEnded) {
        LinkMicTopic.PushScoreInfo rsp = new LinkMicTopic.PushScoreInfo();
        try {
          rsp.mergeFrom(data);
          if (topicMid != null && topicMid.equals(rsp.mid.get())) {
            // Messages sent by the current account are skipped; AppraiseTask already posts this
            // user's own summary locally.
            if (Account.getCurrentUid() == (rsp.from_uid.get())) return;
            LogUtil.d("TruthLinkMicAnchorView", "truthMsgPushReceiver anchor link id , " + rsp.mid.get());
            LogUtil.d("TruthLinkMicAnchorView", "truthMsgPushReceiver anchor link uin , " + rsp.from_uid.get());
            LogUtil.d("TruthLinkMicAnchorView", "truthMsgPushReceiver anchor content  , " + rsp.content.get());
            // A push with empty content posts no event.
            if (!TextUtils.isEmpty(rsp.content.get())) {
              LinkMicLikeUnlikeEvent event = new LinkMicLikeUnlikeEvent();
              event.content = rsp.content.get();
              EventCenter.post(event);
            }
          }
        } catch (InvalidProtocolBufferMicroException e) {
          e.printStackTrace();
          LogUtil.e("TruthLinkMicAnchorView", "truthMsgPushReceiver error, " + e);
        }
      }
    }

    @Override public void onPushError(String s, int i, String s1) {

    }

    @Override public void onPushTimeout(String s) {

    }
  };

  /**
   * Notified by showTruth only when the view changes from hidden to shown, but by hideTruth on
   * every call.
   */
  private ITruthLinkMicViewShowListener showListener;
  /**
   * Guards showTruth so the layout changes and the onShow callback happen once per hidden-to-shown
   * change.
   */
  private boolean truthShowing = false;
  /**
   * Both handlers check likePercent != null as the sign that attachLayout has run, because
   * showQuestion uses the inflated views without null checks.
   */
  @SuppressWarnings("unchecked")
  private Eventor eventor = new Eventor()
      .addOnEvent(new OnEvent<LinkMicTopic.PushTopicInfo>() {
              @Override public void onRecv(LinkMicTopic.PushTopicInfo object) {
                handlePushTopicInfo(object);
              }

              public void handlePushTopicInfo(LinkMicTopic.PushTopicInfo pushTopicInfo) {
                if (pushTopicInfo != null && likePercent != null) {
                  // The mid is stored before showQuestion so that later score and reward pushes
                  // for this topic pass the mid check.
                  topicMid = pushTopicInfo.mid.get();
                  LogUtil.i("TruthLinkMicAnchorView", "eventor onRecv PushTopicInfo");
                  showQuestion(pushTopicInfo.type.get(), pushTopicInfo.topic.get(),
                          pushTopicInfo.positive_score.get(),
                          pushTopicInfo.negative_score.get());
                }
              }
            }
      )
      .addOnEvent(new OnEvent<LinkMicTopic.TopicQueryRsp>() {
        @Override public void onRecv(LinkMicTopic.TopicQueryRsp object) {
          handleTopicQueryRsp(object);
        }

        public void handleTopicQueryRsp(LinkMicTopic.TopicQueryRsp object) {
          // A query response with empty topic text is ignored completely: the view is neither
          // shown nor hidden.
          if(object != null && object.topic_info != null && !TextUtils.isEmpty(object.topic_info.topic.get()) && likePercent != null
              ) {
            topicMid = object.topic_info.mid.get();
            LogUtil.i("TruthLinkMicAnchorView", "eventor onRecv TopicQueryRsp.topic_info.state = " + object.topic_info.state.get());
            // Only state 2 shows the question; any other state collapses the view.
            if (object.topic_info.state.get() == 2) {
              showQuestion(object.topic_info.type.get(), object.topic_info.topic.get(),
                  object.topic_info.positive_score.get(),
                  object.topic_info.negative_score.get());
            } else {
              hideTruth();
            }
          }
        }
      });


  /**
   * The components to replace are collected first and removed afterwards, so components is not
   * changed while it is being iterated. Every kept component is set to position 0, and the truth
   * render and request zone components replace the limit-link ones.
   */
  public TruthLinkMicAnchorView() {
    List<BaseLinkMicViewComponent> removeList = new ArrayList<>();
    for (BaseLinkMicViewComponent component : components) {
      if (component != null) {
        // replace the limit-link render and request zone components
        if (component instanceof LimitLinkVideoRenderComponent || component instanceof LimitLinkVideoRequestZoneComponent)
          removeList.add(component);
        component.setPosition(0);
      }
    }
    for (BaseLinkMicViewComponent component : removeList) {
      if (component != null)
        components.remove(component);
    }
    videoRenderComponent.setPosition(0);
    components.add(videoRenderComponent);
    TruthLinkMicVideoRequestZoneComponent requestZoneComponent = new TruthLinkMicVideoRequestZoneComponent();
    requestZoneComponent.setPosition(0);
    components.add(requestZoneComponent);
    likeSpan = createScoreSpan(R.drawable.img_like_plus, R.drawable.img_like_1);
    unlikeSpan = createScoreSpan(R.drawable.img_unlike_plus, R.drawable.img_unlike_1);
  }

  @Override
  public void attachLayout(LinearLayout layout) {
    title = "真心话大冒险";
    super.attachLayout(layout);
    if (layout != null) {
      layout.findViewById(R.id.linkmic_video_container).setVisibility(View.VISIBLE);
      // Clearing the containers first leaves the truth layouts as their only children.
      leftContainer.removeAllViews();
      bottomExtraContainer.removeAllViews();
      bottomContainer.removeAllViews();
      // With attachToRoot set to true, inflate returns the parent layout rather than the inflated
      // child. So questionView is leftContainer, and bottomExtraContainer must be a FrameLayout or the
      // cast below throws.
      questionView = LayoutInflater.from(layout.getContext()).inflate(R.layout.view_truth_question, leftContainer, true);
      effectContainer = (FrameLayout) LayoutInflater.from(layout.getContext()).inflate(R.layout.view_truth_like_unlike_text,
              bottomExtraContainer, true);
      likeUnlikeView = LayoutInflater.from(layout.getContext()).inflate(R.layout.view_truth_like_unlike, bottomContainer, true);
      questionContainer = questionView.findViewById(R.id.fl_question);

      // On narrow screens the question box is resized to the screen width minus 160dp and a height
      // of 90dp. For example, at density 2 on a 720px screen, 392dp is 784px, which is wider, so
      // the width becomes 720 - 320 = 400px and the height 180px. Wider screens keep the layout's
      // own size.
      int width = getContext().getResources().getDisplayMetrics().widthPixels;
      if (DeviceManager.dip2px(getContext(), 392f) > width) {
        width -= DeviceManager.dip2px(getContext(), 160f);
        int height = DeviceManager.dip2px(getContext(), 90f);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) questionContainer.getLayoutParams();
        if (lp == null) lp = new FrameLayout.LayoutParams(width, height);
        else {
          lp.width = width;
          lp.height = height;
        }
        questionContainer.setLayoutParams(lp);
      }

      questionText = (TextView) questionView.findViewById(R.id.tv_question);
      likeButton = likeUnlikeView.findViewById(R.id.fl_like);
      likePercent = likeUnlikeView.findViewById(R.id.view_like_percent);
      unlikeButton = likeUnlikeView.findViewById(R.id.fl_unlike);
      unlikePercent = likeUnlikeView.findViewById(R.id.view_unlike_percent);
      centerPercent = likeUnlikeView.findViewById(R.id.view_center_percent);

      likeIcon = likeUnlikeView.findViewById(R.id.iv_like);
      unlikeIcon = likeUnlikeView.findViewById(R.id.iv_unlike);

      likeButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Redraws the bar with one more like straight away. showQuestion stores the raised
          // score, so the next tap adds to it.
          showQuestion(topicType, topicText, positiveScore + 1, negativeScore);
          likeIcon.startAnimation(
              AnimationUtils.loadAnimation(getContext(), R.anim.link_mic_btn_like_anim));
          playLikeAnimation();
          likeCount++;
          // Only the first tap of a batch schedules the report. For example, three likes and one
          // unlike within a second reach AppraiseTask as likeCount 3 and unlikeCount 1.
          if (firstTapTime == 0) {
            firstTapTime = System.currentTimeMillis();
            layout.postDelayed(appraiseTask, 1000);
          }
        }
      });

      unlikeButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          showQuestion(topicType, topicText, positiveScore, negativeScore + 1);
          unlikeIcon.startAnimation(
              AnimationUtils.loadAnimation(getContext(), R.anim.link_mic_btn_like_anim));
          playUnlikeAnimation();
          unlikeCount++;
          if (firstTapTime == 0) {
            firstTapTime = System.currentTimeMillis();
            layout.postDelayed(appraiseTask, 1000);
          }
        }
      });
      // Collapses the question and like/unlike containers until a topic event arrives.
      hideTruth();

      final FrameLayout linkInfoTopContainer = (FrameLayout) layout.findViewById(R.id.linkmic_info_top_container);
      linkInfoTopContainer.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          //点击连麦布局显示连麦用户列表dialog
          if (TruthLinkMicAnchorView.this.getContext() != null) {
            // The context must be a FragmentActivity here and a RoomActivity at the show call, or
            // the casts throw.
            FragmentManager manager = ((FragmentActivity) TruthLinkMicAnchorView.this.getContext()).getFragmentManager();
            // A dialog already showing under this tag stops a second one from opening.
            if (manager.findFragmentByTag("truth_link_anchor_dialog") != null) {
              return;
            }
            listDialog = TruthLinkMicListAnchorDialog.newInstance();
            listDialog.setViewModel(linkMicBiz.getLinkViewModel());
            listDialog.setAnchorListener(new ITruthLinkMicAnchor() {
              @Override
              public void onCancelLinkClick() {
                confirmCancelLink();
              }

              @Override
              public void onRemoveUser(LinkUserInfo linkUserInfo, Runnable runnable) {
                ProtoHelper.refuseLinkMic(linkUserInfo.uin, 300L, runnable);
              }

              @Override
              public void onDialogDismiss() {
                // On dismissal the link user is cleared and the reference dropped, so onHide has
                // nothing to dismiss.
                if (linkMicBiz != null) {
                  linkMicBiz.clearLinkUser();
                }
                if (listDialog != null) {
                  listDialog = null;
                }
              }

              @Override
              public void onLinkUserJoin(long uid) {
                if (linkMicBiz != null) {
                  linkMicBiz.onLinkUserJoin(uid);
                }
              }
            });
            listDialog.show(((RoomActivity) TruthLinkMicAnchorView.this.getContext()).getFragmentManager(),
                "truth_link_anchor_dialog");
          }
        }
      });
    }
  }


  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onClose() {
    // topicEnded is set before the observers are removed, so a push that arrives during teardown
    // is ignored.
    topicEnded = true;
    eventor.removeAll();
    if (linkMicBiz != null) {
      linkMicBiz.getSyncStatusViewModel().removeObserver(truthEndObserver);
      linkMicBiz.getSyncStatusViewModel().removeObserver(truthMsgObserver);
    }
    super.onClose();
  }

  @Override public void setBiz(ILinkMicBiz linkMicBiz) {
    super.setBiz(linkMicBiz);
    // Observers are added only when a biz is present; onClose removes them from the same view
    // model.
    if (this.linkMicBiz != null) {
      LogUtil.i("TruthLinkMicAnchorView", "mLinkMicBiz is not null, add push receiver");
      this.linkMicBiz.getSyncStatusViewModel().addObserver(truthEndObserver);
      this.linkMicBiz.getSyncStatusViewModel().addObserver(truthMsgObserver);
    }
  }

  private void showTruth() {
    LogUtil.i("TruthLinkMicAnchorView", "showTruth");
    if (!truthShowing) {
      // Setting the heights to WRAP_CONTENT undoes the height of 0 that hideTruth sets.
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftContainer.getLayoutParams();
      lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
      leftContainer.setLayoutParams(lp);

      lp = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
      lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
      bottomContainer.setLayoutParams(lp);

      // showTruth runs after both layouts have been set back to WRAP_CONTENT.
      videoRenderComponent.showTruth();
      if (showListener != null) {
        showListener.onShow();
      }
      truthShowing = true;
    }
  }

  public void hideTruth() {
    LogUtil.i("TruthLinkMicAnchorView", "hideTruth");

    // Collapses by setting the height to 0 instead of changing visibility. It runs on every call,
    // even when already hidden.
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftContainer.getLayoutParams();
    lp.height = 0;
    leftContainer.setLayoutParams(lp);

    lp = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
    lp.height = 0;
    bottomContainer.setLayoutParams(lp);

    videoRenderComponent.hideTruth();
    if (showListener != null) {
      showListener.onHide();
    }

    truthShowing = false;
  }

  /**
   * Stores the topic and scores first so the tap handlers can redraw from them. The bar halves are
   * sized by layout weight. With both scores 0 they split evenly and the center marker shows. With
   * one score 0, that side gets weight 0 and the center marker hides. Otherwise the weights equal
   * the scores, so 3 likes and 1 unlike give the like side three quarters of the weighted space.
   */
  private void showQuestion(int type, String text, long likeScore, long unlikeScore) {
    topicType = type;
    topicText = text;
    positiveScore = likeScore;
    negativeScore = unlikeScore;
    showTruth();
    int res = R.drawable.bg_truth_question_no_next;
    // Type 1 selects the other background; any other value keeps the default one.
    if (type == 1) {
      res = R.drawable.bg_dare_question_no_next;
    }
    questionContainer.setBackgroundResource(res);
    questionText.setText(text);

    LinearLayout.LayoutParams lpLikePercent = (LinearLayout.LayoutParams) likePercent.getLayoutParams();
    LinearLayout.LayoutParams lpUnLikePercent = (LinearLayout.LayoutParams) unlikePercent.getLayoutParams();
    if (likeScore == 0 && unlikeScore == 0) {
      lpLikePercent.weight = 1;
      lpUnLikePercent.weight = 1;
      centerPercent.setVisibility(View.VISIBLE);
    } else if (likeScore == 0) {
      // 没有人赞
      lpLikePercent.weight = 0;
      lpUnLikePercent.weight = 1;
      centerPercent.setVisibility(View.GONE);
    } else if (unlikeScore == 0) {
      // 没人踩
      lpLikePercent.weight = 1;
      lpUnLikePercent.weight = 0;
      centerPercent.setVisibility(View.GONE);
    } else {
      lpLikePercent.weight = likeScore;
      lpUnLikePercent.weight = unlikeScore;
      centerPercent.setVisibility(View.VISIBLE);
    }
    likePercent.setLayoutParams(lpLikePercent);
    unlikePercent.setLayoutParams(lpUnLikePercent);
  }

  private void confirmCancelLink() {
    // With no linked user (uin 0) the config is updated at once without a dialog. Otherwise the
    // anchor must confirm first.
    if (linkMicBiz.getLinkUserInfo().uin == 0) {
      if (linkMicBiz != null) {
        linkMicBiz.updateLinkConfig();
      }
    } else {
      String confirmText = getContext().getResources().getString(R.string.limit_link_cancel_tiptext);
      NowDialogUtil.createDialog(getContext(), null, confirmText,
          "取消", "确定",
          new DialogInterface.OnClickListener() {
            // The cancel button only closes the dialog.
            @Override public void onClick(DialogInterface dialogInterface, int i) {
            }
          }, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
              LogUtil.d("LinkMic", "anchor force close!");
              if (linkMicBiz != null) {
                linkMicBiz.updateLinkConfig();
                // A close report is sent only when the business id maps to something other than
                // -1. obj3 is 0 while a link request is pending and 1 otherwise.
                int businessId = LinkMicUtils.identity(linkMicBiz.getLinkConfig().business.business_id.get());
                if (businessId != -1) {
                  if (linkMicBiz != null && linkMicBiz.getRoomContext() != null) {
                    new ReportTask().setModule("video")
                        .setAction("close")
                        .put("obj1", businessId)
                        .put("obj2", 0)
                        .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                        .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                        .put("obj3", (linkMicBiz.isLinkRequesting() ? 0 : 1))
                        .send();
                  }
                }
              }
            }
          }).show();
    }
  }

  @Override public void onHide() {
    super.onHide();
    // Closing this view also closes any open link-user list dialog.
    if (listDialog != null) listDialog.dismiss();
  }

  public void setShowListener(ITruthLinkMicViewShowListener showListener) {
    this.showListener = showListener;
  }

  /**
   * Floats a like bubble up from the bottom-left of effectContainer over 800ms while it fades in
   * and out, then removes it. The bubble is 40dp square. translationY runs 0, h+f+30, h+f, where f
   * is 80dp and h is 50 minus the container height. For example, at density 2 with a 400px
   * container, h is -350 and f is 160, so the bubble rises to -160 and then -190. If the container
   * has not been laid out, its height is 0 and h is 50.
   */
  private void playLikeAnimation() {
    final TextView bubble = new TextView(effectContainer.getContext());
    int h = DeviceManager.dip2px(AppRuntime.getContext(), 40f);
    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(h, h);
    fl.gravity = Gravity.LEFT | Gravity.BOTTOM;
    fl.leftMargin = DeviceManager.dip2px(AppRuntime.getContext(), 10f);
    fl.bottomMargin = h;
    bubble.setLayoutParams(fl);
    effectContainer.addView(bubble);
    bubble.setText(likeSpan);
    bubble.setGravity(Gravity.CENTER);
    int f = h * 2;
    h = -effectContainer.getHeight() + 50;
    ObjectAnimator transparent = ObjectAnimator.ofFloat(bubble, "alpha", 0f, 1, 0f);
    ObjectAnimator midify = ObjectAnimator.ofFloat(bubble, "translationY", 0f, h+f+30, h+f);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(transparent, midify);
    animatorSet.setDuration(800);
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animator) {

      }

      @Override public void onAnimationEnd(Animator animator) {
        effectContainer.removeView(bubble);
      }

      @Override public void onAnimationCancel(Animator animator) {

      }

      @Override public void onAnimationRepeat(Animator animator) {

      }
    });
    animatorSet.start();
  }

  /**
   * Same motion as playLikeAnimation, but anchored bottom-right with no side margin and showing
   * unlikeSpan.
   */
  private void playUnlikeAnimation() {
    final TextView bubble = new TextView(effectContainer.getContext());
    int h = DeviceManager.dip2px(AppRuntime.getContext(), 40f);
    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(h, h);
    fl.gravity = Gravity.RIGHT | Gravity.BOTTOM;
    fl.bottomMargin = h;
    bubble.setLayoutParams(fl);
    effectContainer.addView(bubble);
    bubble.setText(unlikeSpan);
    bubble.setGravity(Gravity.CENTER);
    int f = h * 2;
    h = -effectContainer.getHeight() + 50;
    ObjectAnimator transparent = ObjectAnimator.ofFloat(bubble, "alpha", 0f, 1, 0f);
    ObjectAnimator superman = ObjectAnimator.ofFloat(bubble, "translationY", 0f, h+f+30, h+f);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(transparent, superman);
    animatorSet.setDuration(800);
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animator) {

      }

      @Override public void onAnimationEnd(Animator animator) {
        effectContainer.removeView(bubble);
      }

      @Override public void onAnimationCancel(Animator animator) {

      }

      @Override public void onAnimationRepeat(Animator animator) {

      }
    });
    animatorSet.start();
  }

  /**
   * Builds a four-character span with the 16dp plus image on character 0 and the 13x31dp icon on
   * character 2. Characters 1 and 3 stay spaces and act as gaps. It uses the application context,
   * so it can run from the constructor before any layout is attached.
   */
  private SpannableString createScoreSpan(int res, int iconRes) {
    Context context = AppRuntime.getContext();

    Drawable icon = context.getResources().getDrawable(iconRes);
    int w = DeviceManager.dip2px(context, 13f);
    int h = DeviceManager.dip2px(context, 31f);
    icon.setBounds(0, 0, w, h);

    Drawable plus = context.getResources().getDrawable(res);
    w = DeviceManager.dip2px(context, 16f);
    h = DeviceManager.dip2px(context, 16f);
    plus.setBounds(0, 0, w, h);
    SpannableString ss = new SpannableString("    ");
    CenterIconImageSpan iconSpan = new CenterIconImageSpan(icon);
    CenterIconImageSpan plusSpan = new CenterIconImageSpan(plus);
    ss.setSpan(plusSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    ss.setSpan(iconSpan, 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return ss;
  }

  /**
   * Built once in the constructor; every bubble reuses the same span object.
   */
  private final SpannableString likeSpan, unlikeSpan;

  /**
   * Runs one second after the first tap of a batch. It sends a separate truth_appraise report for
   * each nonzero counter (obj1 0 for likes, 1 for unlikes), posts a summary line as a
   * LinkMicLikeUnlikeEvent, and adds the counts to TruthDareModel.
   */
  class AppraiseTask implements Runnable {
    private AppraiseTask() {
    }

    @Override public void run() {

      if(likeCount > 0 && linkMicBiz != null && linkMicBiz.getRoomContext() != null) {
        new ReportTask()
            .setModule("video")
            .setAction("truth_appraise")
            .put("obj1",0)
            .put("obj2",likeCount)
            .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
            .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
            .send();
      }

      if (unlikeCount > 0 && linkMicBiz != null && linkMicBiz.getRoomContext() != null) {
        new ReportTask()
            .setModule("video")
            .setAction("truth_appraise")
            .put("obj1",1)
            .put("obj2",unlikeCount)
            .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
            .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
            .send();
      }


      final String myName = Account.getCurrentUserName();
      final String linkName;
      if (linkMicBiz != null) {
        // Uses the linked user's nickname, or a single space when there is no biz.
        linkName = linkMicBiz.getLinkUserInfo().nickName;
      } else {
        linkName = " ";
      }
      String likeRewardTitle = null;

      // The summary names only the counters above zero. A run always follows a tap that raised one
      // counter, so one of the three branches is taken.
      if (likeCount > 0 && unlikeCount <= 0) {
        // 给xx点了n个赞
        likeRewardTitle = myName + "给" + linkName + "点了" + likeCount + "个赞";
      } else if (likeCount <= 0 && unlikeCount > 0) {
        // 给xx点了n个踩
        likeRewardTitle = myName + "给" + linkName + "点了" + unlikeCount + "个踩";
      } else if (likeCount > 0 && unlikeCount > 0) {
        // 给xx点了n个赞、n个踩
        likeRewardTitle = myName + "给" + linkName + "点了" + likeCount + "个赞、" + unlikeCount
            + "个踩";
      }
      if (likeCount > 0 || unlikeCount > 0) {
        if (!TextUtils.isEmpty(likeRewardTitle)) {
          LinkMicLikeUnlikeEvent event = new LinkMicLikeUnlikeEvent();
          event.content = likeRewardTitle;
          EventCenter.post(event);
        }
      }

      // Scores are added under TruthDareModel's own mid, not under topicMid.
      TruthDareModel.getInstance()
          .addScore(TruthDareModel.getInstance().mid, likeCount, unlikeCount);
      // The reset comes last so the next tap sees firstTapTime 0 and schedules a new batch.
      firstTapTime = 0;
      likeCount = 0;
      unlikeCount = 0;
    }
  }
}
