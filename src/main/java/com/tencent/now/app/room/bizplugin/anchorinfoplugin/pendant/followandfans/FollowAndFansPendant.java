/*
 * Shows a small live-room pendant with a follow button, a brief "followed" icon and a fans-group
 * button, and moves between them by animating the pendant's own width and the buttons' vertical
 * offsets. setParentContainer must run before init: it builds the buttons that init and every
 * later handler touch. init subscribes to event-bus, multi-process and push events, and
 * setAnchorUin resets state and starts the follow query. The follow result (followState) and the
 * fans-group result (fansState) may arrive in either order, and each handler checks the other's
 * state, so whichever comes second decides the final button. release, also run on detach, undoes
 * the subscriptions.
 */
package com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.followandfans;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.NotificationsUtils;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.InBuffer;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.hy.module.room.AnchorSubscribeClickEvent;
import com.tencent.hy.module.room.AnchorSubscribeEvent;
import com.tencent.hy.module.room.QueryAnchorSubscriberEvent;
import com.tencent.hy.module.roomlist.TBalanceEvent;
import com.tencent.ilive_activity_business.ilive_fans_group_business;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.inter.IPendant;
import com.tencent.now.app.room.events.OnLandscapeFansGroupDialogEvent;
import com.tencent.now.app.room.helper.SubscribeReportUtil;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.app.videoroom.FansGroupDialog;
import com.tencent.now.app.videoroom.guide.follow.GameLiveRoomFollowGuide;
import com.tencent.now.app.videoroom.guide.follow.GuideFollowController;
import com.tencent.now.app.videoroom.logic.FansGroupController;
import com.tencent.now.app.videoroom.logic.FansGroupEvent;
import com.tencent.now.app.videoroom.logic.OpenFansGroupDialogEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.CustomClipLayout;
import com.tencent.now.app.videoroom.widget.LandscapeFansGroupDialog;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.component.Component;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.eventcenter.OnEvent;
import com.tencent.now.framework.permission.PermissionHelper;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Implements ThreadCenter.HandlerKeyable so that the delayed tasks posted with this view as key
 * (the follow queries and the animation pause) can all be cancelled by ThreadCenter.clear(this) in
 * release.
 */
public class FollowAndFansPendant extends CustomClipLayout implements ThreadCenter.HandlerKeyable, IPendant {

  protected ImageView followOkIcon;
  protected View followBtn;
  protected View fansBtn;
  /**
   * Target width, in pixels, for expandWidth and collapseWidth: 34dp converted for the current
   * screen.
   */
  protected int buttonWidth;
  protected FrameLayout.LayoutParams buttonLayoutParams;
  private FragmentActivity activity;
  private RoomContext roomContext;
  private long anchorUin = 0L;
  /**
   * Stays -1 until a successful follow query sets it to 0; setAnchorUin resets it to -1.
   */
  private int followState = -1;
  private boolean isFollowed = false;
  /**
   * Set when the user taps follow, because the tap already plays the animation; handleSubscribe
   * then clears it instead of animating a second time.
   */
  private boolean clickFromFollowBtn = false;
  /**
   * Stays -1 until the fans-group query result arrives and sets it to 0, so the follow handler
   * knows whether hasFans is real data yet.
   */
  private int fansState = -1;
  private boolean hasFans = false;
  private boolean isFansMember = false;
  /**
   * Starts true and is reset to true in setAnchorUin; showFansWebView shows the join dialog only
   * while this is false and isFansMember is false.
   */
  private boolean isFansExpire = true;
  /**
   * Container passed to setParentContainer; after width changes its whole area is invalidated
   * through the parent.
   */
  protected View clipView;
  protected View paddingView;
  private String fansGroupName;
  private boolean pendingSubscribe = false;
  /**
   * The view that showPopAnimation scales. It is the content view from init, not the button being
   * shown.
   */
  protected View pendantView;
  private View bgView;//背景的view

  private IPendant.OnPendantVisibleChange pendantVisibleChange;
  //关注按钮点击事件
  protected Subscriber<AnchorSubscribeClickEvent> anchorSubscribeClickSubscriber =
      new Subscriber<AnchorSubscribeClickEvent>() {
        // Runs on a follow-button click event. It does not compare anchor uins; it acts only when
        // the event says subscribed and the follow button is still visible.
        @Override
        public void onEvent(final AnchorSubscribeClickEvent event) {
          LogUtil.i("FollowAndFansContainer", "into mAnchorSubscribeClick");
          if (event == null || !event.subscribed) {
            LogUtil.i("FollowAndFansContainer", "mAnchorSubscribeClick: not follow anchor");
            return;
          }

          if (FollowAndFansPendant.this.followBtn == null
              || FollowAndFansPendant.this.followBtn.getVisibility() != VISIBLE) {
            return;
          }

          LogUtil.i("FollowAndFansContainer", "mAnchorSubscribeClick:  mIsFansMember is " + FollowAndFansPendant.this.isFansMember);

          // If the anchor has a fans group the user is not in, the follow button gives way to the
          // fans button; otherwise the pendant just shrinks to zero width.
          if (FollowAndFansPendant.this.hasFans && FollowAndFansPendant.this.isFansMember == false) {
            playFollowToFansAnim();
            new ReportTask().setModule("fans_group")
                .setAction("button_show")
                .put("obj1", FollowAndFansPendant.this.anchorUin).send();
          } else {
            collapseWidth(FollowAndFansPendant.this.followBtn, FollowAndFansPendant.this.buttonWidth);
          }
        }
      };
  private Subscriber<FansGroupEvent> fansGroupSubscriber =
      new Subscriber<FansGroupEvent>() {
        // Reacts to a successful join of this anchor's group. The flags change only if the fans
        // button is already visible at that moment.
        @Override
        public void onEvent(final FansGroupEvent event) {
          if (event == null) {
            return;
          }
          if (fansBtn == null) {
            return;
          }

          LogUtil.i("FollowAndFansContainer", "mFansGroupSubscriber: event is "
              + event.joined);

          //入群成功
          if (event.anchorUin == FollowAndFansPendant.this.anchorUin
              && event.joined) {
            if (FollowAndFansPendant.this.fansBtn.getVisibility() == View.VISIBLE
                && fansBtn != null) {
              fansBtn.setVisibility(View.VISIBLE);
              expandWidth(fansBtn, buttonWidth, false);
              isFansExpire = false;
              isFansMember = true;
            }
          }
        }
      };

  public FollowAndFansPendant(@NonNull Context context) {
    super(context);
  }

  public FollowAndFansPendant(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public FollowAndFansPendant(@NonNull Context context, @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  //设置背景图片的view
  public void setBgView(View view) {
    this.bgView = view;
    if (bgView != null) {
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
          DeviceManager.dip2px(getContext(), 58),
          DeviceManager.dip2px(getContext(), 26));
      layoutParams.gravity = Gravity.CENTER_VERTICAL;
      bgView.setLayoutParams(layoutParams);
    }
  }

  @Override
  public void setPendantClickListener(OnPendantClickListener listener) {

  }

  private FansGroupController fansGroupController;
  //查询粉丝团信息
  private void requestFansGroupInfo() {
    fansGroupController = new FansGroupController();
    fansGroupController.setQueryListener(fansGroupQueryListener);
    fansGroupController.requestGroupInfo(roomContext, anchorUin);
  }

  private boolean isSelfLive;
  private FansGroupController.QueryFansGroupListener fansGroupQueryListener =
      new FansGroupController.QueryFansGroupListener() {
        @Override
        public void onQueryResult(boolean hasFansGroup, int groupMemberFlag, int groupExpFlag, String groupName) {
          if (roomContext == null) {
            return;
          }
          hasFans = hasFansGroup;
          isFansMember = groupMemberFlag == 1;
          isFansExpire = groupExpFlag == 1;
          fansGroupName = groupName;
          fansState = 0;
          roomContext.isSpeaking = hasFansGroup;

          LogUtil.i("FollowAndFansContainer", "mQueryFansGroupListener: mIsSelfLive is " + isSelfLive
              + ", mFollowState is " + followState
              + ", mHasFans is " + hasFans
              + ", mIsFansMember is " + isFansMember
              + ", mIsFansExpire is " + isFansExpire);
          if (fansBtn == null) {
            return;
          }
          if (hasFansGroup && isFansMember && !isFansExpire) {
            FollowAndFansPendant.this.roomContext.isShielded = true;
          }
          // A fans button that is already shown is left alone, so a repeat result does not replay
          // the expand animation.
          if (fansBtn.getVisibility() == View.VISIBLE) {
            LogUtil.i("FollowAndFansContainer", "mQueryFansGroupListener: FansBtn has visible");
            return;
          }

          // Shows the fans button either in the user's own live room, or once the follow query has
          // succeeded (followState 0) and found the user following. If the follow result comes
          // later, queryFollowSubscriber makes the same decision.
          if ((isSelfLive && hasFansGroup)
              || (followState == 0 && isFollowed && hasFansGroup)) {
            //已关注
            LogUtil.i("FollowAndFansContainer", "mQueryFansGroupListener: has follow, just show fans button anim");
            followBtn.setVisibility(View.GONE);
            expandWidth(fansBtn, buttonWidth, false);
            new ReportTask().setModule("fans_group")
                .setAction("button_show")
                .put("obj1", anchorUin).send();
          }
        }
      };

  /**
   * Copies the subscribed flag into roomContext.isFullscreen before handing the event on; nothing
   * happens after release has cleared roomContext.
   */
  protected Subscriber<AnchorSubscribeEvent> anchorSubscribeSubscriber =
      new Subscriber<AnchorSubscribeEvent>() {
        @Override
        public void onEvent(final AnchorSubscribeEvent event) {
          LogUtil.i("FollowAndFansContainer", "into mAnchorSubscribe");
          if (roomContext == null) {
            return;
          }
          if (event != null) {
            roomContext.isFullscreen = event.subscribed;
          }

          handleSubscribe(event);
        }
      };

  /**
   * Handles the result of a follow request. On success for the current anchor only the subscribed
   * case changes the view, and a successful unfollow is ignored. On failure only code -40075 is
   * handled: it shows a dialog with a no-op button, and only when an activity is set and
   * BasicUtils.isTestEnvironment() is true.
   */
  private void handleSubscribe(AnchorSubscribeEvent event) {
    LogUtil.i("FollowAndFansContainer", "into onSubscribeHandle");

    if (event == null) {
      return;
    }

    if (followBtn == null) {
      return;
    }

    if (event.resultCode == 0) {
      if (anchorUin != event.anchorUin) {
        return;
      }

      // Checks run in order: a tap already animated, the fans button already shown, a fans group
      // known (own live room or follow query done) so the follow-to-fans animation plays, or else
      // the follow button just collapses.
      if (event.subscribed && fansBtn != null) {
        isFollowed = true;
        if (clickFromFollowBtn) {
          clickFromFollowBtn = false;
          LogUtil.i("FollowAndFansContainer", "onSubscribeHandle: return because mClickFromFollowBt is true");
        } else if (fansBtn.getVisibility() == View.VISIBLE) {
          LogUtil.i("FollowAndFansContainer", "onSubscribeHandle: return because mFansBtn is VISIBLE");
        } else if (isSelfLive && hasFans ||
            (followState == 0 && hasFans)) {
          LogUtil.i("FollowAndFansContainer", "onSubscribeHandle: start show (follow --- fans) anim");
          playFollowToFansAnim();
          new ReportTask().setModule("fans_group")
              .setAction("button_show")
              .put("obj1", anchorUin).send();
        } else if (followBtn.getVisibility() == View.VISIBLE){
          LogUtil.i("FollowAndFansContainer", "onSubscribeHandle: follow ok, hide follow button");
          collapseWidth(followBtn, buttonWidth);
        }
      }
    } else {
      if (event.resultCode == -40075) {
        if (activity != null) {
          // Show dialog when outnumber today
          if (BasicUtils.isTestEnvironment()) {
            NowDialogUtil.createDialog(getContext(),
                null,
                "你已达到了每日关注上限（20位），明天再来关注主播吧！",
                "我知道了",
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {}
                }
            ).show();
          }
        }
      }
    }
  }

  /**
   * Guests are sent to the login page and users flagged by PhoneCertificationMgr get its warning.
   * Otherwise the animation runs right away, before the subscribe request is answered; its result
   * comes back later as an AnchorSubscribeEvent to handleSubscribe.
   */
  void onFollowClick() {
    if (AppRuntime.getLoginManager().isGuest()) {
      //未登录态
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
    } else {
      LogUtil.i("FollowAndFansContainer", "mFollowClicker: follow button Click");
      if (RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
        RuntimeCenter.getComponent(PhoneCertificationMgr.class)
            .showAlertWarning(activity, PhoneCertificationText.followAlertWarning, 0);
      } else {
        AnchorService anchorService = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
        // Needs the anchor service and a nonzero uin; a uin of 0 means no anchor has been set yet.
        if (anchorService == null || anchorUin == 0) {
          return;
        }

        if (followBtn != null && followBtn.getVisibility() == VISIBLE) {
          LogUtil.i("FollowAndFansContainer", "mFollowClicker: mIsFansMember is " + isFansMember);

          clickFromFollowBtn = true;
          isFollowed = true;

          if (hasFans) {
            playFollowToFansAnim();
            new ReportTask().setModule("fans_group")
                .setAction("button_show")
                .put("obj1", FollowAndFansPendant.this.anchorUin).send();
          } else {
            collapseWidth(followBtn, buttonWidth);
          }

          // The report source is 3 in portrait and 6 in landscape, taken from the follow button's
          // context.
          int source = 3;
          if (followBtn != null && followBtn.getContext() != null) {
            if (!DeviceManager.isScreenPortrait(followBtn.getContext())) {
              source = 6;
            }
          }

          Bundle bundle = SubscribeReportUtil.buildReportBundle(anchorUin, roomContext);
          anchorService.subscribeAnchor(anchorUin, source, bundle);

          // After following, asks for notification permission if the top visible activity reports
          // notifications as disabled (result 0).
          if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null && NotificationsUtils.isNotificationEnabled(AppRuntime.getActivityMgr().getTopVisibleActivity()) == 0) {
            PermissionHelper.requestNotificationPermission(AppRuntime.getActivityMgr().getTopVisibleActivity());
          }
        }

        // The follow guide popups are closed after any non-guest, non-forbidden click, even if the
        // follow button was not visible.
        if (followGuideController != null) {
          followGuideController.dismissPopup();
        }

        if (liveRoomFollowGuide != null) {
          liveRoomFollowGuide.release();
        }
      }
    }
  }

  /**
   * 查询关注状态
   */
  protected Subscriber<QueryAnchorSubscriberEvent> queryFollowSubscriber =
      new Subscriber<QueryAnchorSubscriberEvent>() {
        // Unsubscribes itself before anything else, so each query consumes only one result;
        // queryFollowStatus subscribes again for the next query. Results for another anchor are
        // dropped.
        @Override
        public void onEvent(final QueryAnchorSubscriberEvent event) {
          NotificationCenter.getInstance().unsubscribe(QueryAnchorSubscriberEvent.class, queryFollowSubscriber);
          if (event == null || (FollowAndFansPendant.this.followBtn == null)) {
            LogUtil.e("FollowAndFansContainer", "mAnchorQuerySubscribe: event == null || mFollowBtn == null");
            return;
          } else if (FollowAndFansPendant.this.anchorUin != event.anchorUin) {
            LogUtil.e("FollowAndFansContainer", "mAnchorQuerySubscribe: mAnchorUin != event.anchorUin");
            return;
          }

          LogUtil.i("FollowAndFansContainer", "mAnchorQuerySubscribe: result is " + event.resultCode
              + ", anchor uin is " + event.anchorUin
              + ", mIsShowInLandscape is " + isShowInLandscape);
          FollowAndFansPendant.this.roomContext.isFullscreen = event.isFans;
          // Room types 6001 and 8001 never query the fans group, so fansState stays -1 there and
          // the fans button never appears through this path.
          if (roomContext.roomType != 6001 &&
              roomContext.roomType != 8001) {
            requestFansGroupInfo();
          }
          // A follow result is applied only if the query succeeded and the room is not the user's
          // own live room.
          if (event.resultCode == 0 && isSelfLive == false) {
            followState = 0;
            isFollowed = event.isFans;
            if (!isFollowed) {
              if (FollowAndFansPendant.this.followBtn.getVisibility() == View.GONE) {
                LogUtil.i("FollowAndFansContainer", "mAnchorQuerySubscribe: not follow, show follow button anim");
                // firstFollowAnchor is true only here, so the follow guide in expandWidth appears
                // only when a not-yet-following viewer gets the follow button.
                expandWidth(followBtn, buttonWidth, true);
              }
            }
            //已关注
            else {
              LogUtil.i("FollowAndFansContainer", "mAnchorQuerySubscribe: mFansState is " + fansState
                  + ", mHasFans is " + hasFans
                  + ", mIsFansMember is " + isFansMember);
              // The fans button replaces the follow button only once the fans query has already
              // answered (fansState 0) with a group; otherwise a visible follow button just
              // collapses, and the fans listener may show the fans button later.
              if (fansState == 0 && hasFans && isFansMember == false) {
                LogUtil.i("FollowAndFansContainer", "mAnchorQuerySubscribe: fans state OK, but not in fans Group");
                followBtn.setVisibility(View.GONE);
                expandWidth(fansBtn, buttonWidth, false);
              } else if (fansState == 0 && hasFans) {
                LogUtil.i("FollowAndFansContainer", "mAnchorQuerySubscribe: fans state OK, has in fans Group");
                followBtn.setVisibility(View.GONE);
                expandWidth(fansBtn, buttonWidth, false);
              } else if (FollowAndFansPendant.this.followBtn.getVisibility() == View.VISIBLE) {
                LogUtil.i("FollowAndFansContainer", "mAnchorQuerySubscribe: followed, but follow button visible, show hide anim");
                collapseWidth(followBtn, buttonWidth);
              }

              //检查是否开启推送权限
              if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null && NotificationsUtils.isNotificationEnabled(AppRuntime.getActivityMgr().getTopVisibleActivity()) == 0) {
                PermissionHelper.requestNotificationPermission(AppRuntime.getActivityMgr().getTopVisibleActivity());
              }
            }

            // AppConfig.isKeepQueryListener gets a second chance to drop the subscription here,
            // although the method already unsubscribed at its start.
            if (!AppConfig.isKeepQueryListener()) {
              NotificationCenter.getInstance().unsubscribe(QueryAnchorSubscriberEvent.class, this);
            }
            if (roomContext.roomType != 6001 &&
                roomContext.roomType != 8001) {
              requestFansGroupInfo();
            }
          }
        }
      };

  /**
   * Shared click listener for the follow button; release detaches it.
   */
  protected View.OnClickListener followClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickView) {
      onFollowClick();
    }
  };

  //显示粉丝团webview
  private void showFansWebView() {
    LogUtil.i("FollowAndFansContainer", "into showFansWebView");
    RoomContext roomContext = this.roomContext;
    FragmentActivity activity = this.activity;
    if (roomContext == null || activity == null) {
      return;
    }

    boolean isAnchor = roomContext.isAnchor();
    // Report values use 1 for yes and 2 for no, for both membership and anchor role.
    int isFansGroupMember = isFansMember() ? 1 : 2;
    int isFansGroupAnchor = isAnchor ? 1 : 2;
    new ReportTask().setModule("fans_group")
        .setAction("button_click")
        .put("obj1", isFansGroupMember)
        .put("obj2", isFansGroupAnchor).send();
    // The anchor opens the group page with uin 0. A viewer who is neither a member nor marked
    // expired gets a join dialog; any other viewer goes to the group web page.
    if (isAnchor) {
      if (roomContext.roomType == 2001) {
        StartWebViewHelper.startWebView(activity, FansGroupController.makeIntentFromKge(activity, true, 0L,
            0, "fans_icon", 1));
      } else {
        StartWebViewHelper.startWebView(activity, FansGroupController.makeIntentFrom(activity, true, 0L,
            0, "fans_icon"));
      }
    } else {
      if (!getFansExpire() && !isFansMember()) {
        //未加入粉丝团，弹出弹窗。
        FansGroupDialog dialog = null;
        if (DeviceManager.isScreenPortrait(activity)) {
          // Example: in portrait in room type 2001 the URL is the string resource, then the anchor
          // uin, then "&iHorizontal=0&from_kge=1". Landscape uses "&iHorizontal=1".
          String url = activity.getString(R.string.room_user_open_fans) + anchorUin + "&iHorizontal=0";
          if (roomContext.roomType == 2001) {
            url += "&from_kge=1";
          } else if (roomContext.roomType == 10001) {
            url += "&roomtype=10001";
          }
          dialog = FansGroupDialog.newInstance(url);

        } else {
          String url = activity.getString(R.string.room_user_open_fans) + anchorUin + "&iHorizontal=1";
          if (roomContext.roomType == 2001) {
            url += "&from_kge=1";
          } else if (roomContext.roomType == 10001) {
            url += "&roomtype=10001";
          }
          LandscapeFansGroupDialog landScapeDialog = LandscapeFansGroupDialog.newLandscapeInstance(url);
          // Dismissing the landscape dialog posts showDialog=false, which pairs with the
          // showDialog=true posted when the fans button is tapped.
          landScapeDialog.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
              //横屏状态清楚布局
              OnLandscapeFansGroupDialogEvent event = new OnLandscapeFansGroupDialogEvent();
              event.showDialog = false;
              NotificationCenter.getInstance().post(event);
            }
          });
          dialog = landScapeDialog;

        }
        //设置弹窗的直播信息
        dialog.setRoomContext(roomContext);
        // The tag "FansGroupDialog" is what balanceSubscriber looks up to pass the balance to the
        // dialog; queryBalance here starts that balance update for room types other than 8001.
        dialog.show(activity.getFragmentManager(), "FansGroupDialog");
        if (roomContext.roomType != 8001) {
          BalanceHelper.queryBalance();
        }
      } else {
        //已加入粉丝团，跳转页面
        if (roomContext.roomType == 2001) {
          StartWebViewHelper.startWebView(activity,
              FansGroupController.makeIntentFromKge(activity, false, anchorUin, 3, "fans_icon", 1));
        } else if (roomContext.roomType == 10001) {
          StartWebViewHelper.startWebView(activity,
              FansGroupController.makeIntentWithRoomType(activity, false, anchorUin, 3, "fans_icon", roomContext.roomType));
        } else {
          StartWebViewHelper.startWebView(activity,
              FansGroupController.makeIntentFrom(activity, false, anchorUin, 3, "fans_icon"));
        }
      }
    }
  }

  /**
   * Builds the three stacked children. All three share one 34x20dp layout with a 3dp top margin,
   * so they occupy the same spot and only visibility and translation tell them apart.
   */
  protected void initButtons() {
    followBtn = new ImageView(getContext());
    if (AppConfig.isKuaibaoApp()) {
      followBtn.setBackgroundResource(R.drawable.live_subscribe_btn_bg_for_kuaibao);
    } else {
      followBtn.setBackgroundResource(R.drawable.follow_btn);
    }
    fansBtn = new ImageView(getContext());
    fansBtn.setBackgroundResource(R.drawable.fans_btn);
    followOkIcon = new ImageView(getContext());
    followOkIcon.setBackgroundResource(R.drawable.follow_ok);

    buttonWidth = DeviceManager.dip2px(getContext(), 34);

    buttonLayoutParams = new FrameLayout.LayoutParams(DeviceManager.dip2px(getContext(), 34),
        DeviceManager.dip2px(getContext(), 20));
    buttonLayoutParams.setMargins(0, DeviceManager.dip2px(getContext(), 3), 0, 0);
  }

  /**
   * Needs paddingView, so only setParentContainer calls it. Both buttons and the pendant start
   * GONE; expandWidth later makes the pendant visible.
   */
  protected void initViews() {
    paddingView.setPadding(0,0,DeviceManager.dip2px(5),0);
    initButtons();

    followBtn.setOnClickListener(followClickListener);
    followBtn.setVisibility(View.GONE);
    fansBtn.setVisibility(View.GONE);
    // Tapping the fans button posts showDialog=true first, then opens the dialog or page.
    fansBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //加入粉丝团
        OnLandscapeFansGroupDialogEvent event = new OnLandscapeFansGroupDialogEvent();
        event.showDialog = true;
        NotificationCenter.getInstance().post(event);
        showFansWebView();
      }
    });

    followOkIcon.setLayoutParams(buttonLayoutParams);
    followOkIcon.setVisibility(View.GONE);
    followBtn.setLayoutParams(buttonLayoutParams);
    fansBtn.setLayoutParams(buttonLayoutParams);

    setVisibility(View.GONE);

    setId(R.id.follow_and_fans);

    // Children are added follow, icon, fans; in a FrameLayout the fans button, added last, draws
    // on top.
    this.addView(followBtn, buttonLayoutParams);
    this.addView(followOkIcon, buttonLayoutParams);
    this.addView(fansBtn,buttonLayoutParams);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    release();
  }

  private boolean initialized = false;
  private GuideFollowController followGuideController;//引导弹窗
  private GameLiveRoomFollowGuide liveRoomFollowGuide;//直播间引导弹窗
  private boolean isShowInLandscape;


  @Override
  public void init(View contentView,FragmentActivity activity, RoomContext roomContext, boolean isSelfLive, boolean isLandscape) {
    LogUtil.i("FollowAndFansContainer", "into init");
    if (initialized) {
      return;
    }

    initialized = true;
    pendantView = contentView;
    this.activity = activity;
    this.roomContext = roomContext;
    anchorUin = roomContext.getAnchorUid();
    LogUtil.i("FollowAndFansContainer", "init: mAnchorUin is " + anchorUin);
    this.isSelfLive = isSelfLive;
    isShowInLandscape = isLandscape;

    // In room type 9001 the buttons lose their backgrounds, and bgView is shown and hidden beside
    // them in the animations.
    if(this.roomContext.roomType == 9001){
      followBtn.setBackground(null);
      fansBtn.setBackground(null);
    }

    if (roomContext.roomType == 8001 || this.roomContext.roomType == 6001) {
      fansBtn.setVisibility(View.GONE);
    }

    NotificationCenter.getInstance().subscribe(AnchorSubscribeClickEvent.class, anchorSubscribeClickSubscriber);
    NotificationCenter.getInstance().subscribe(FansGroupEvent.class, fansGroupSubscriber);

    // The follow query and follow-result subscription are set up only for other people's rooms
    // with anchor info. When the anchor service is missing, the early return also skips every
    // registration below it.
    if (!isSelfLive && this.roomContext != null && this.roomContext.getAnchorInfo() != null) {
      if (this.roomContext.roomType != 9001) {
        queryFollowStatus();
      }
      AnchorService anchorService = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
      if (anchorService == null) {
        LogUtil.e("FollowAndFansContainer", "init: AnchorService is null");
        return;
      }

      NotificationCenter.getInstance().subscribe(AnchorSubscribeEvent.class, anchorSubscribeSubscriber);
    }

    // Cross-process join notice: for the current anchor it shows the fans button at once and marks
    // the user as a current member.
    AppRuntime.getComponent(MultiProcessEvent.class).register("joinNewFansGroupEvent", new OnEvent() {
      @Override
      public void onEvent(String name, Bundle data) {
        if ("joinNewFansGroupEvent".equals(name)) {
          long joinAnchor = data.getLong("anchorUin");

          if (joinAnchor == anchorUin) {
            if (fansBtn != null) {
              followBtn.setVisibility(View.GONE);
              fansBtn.setVisibility(View.VISIBLE);
              expandWidth(fansBtn, buttonWidth, false);
              isFansExpire = false;
              isFansMember = true;
            }
          }
        }
      }
    });

    AppRuntime.getComponent(MultiProcessEvent.class).register("quitFansGroupEvent", new OnEvent() {
      @Override
      public void onEvent(String name, Bundle data) {
        if ("quitFansGroupEvent".equals(name)) {
          // Every quit notice refreshes the medal info of the logged-in account, whichever anchor
          // it names; the membership flags change only for the current anchor.
          MedalInfoMgr.getInstance().fetchMedalInfoByUin(AppRuntime.getAccountInfo().getUid(), 6);
          long uin = data.getLong("anchorUin");
          if (uin == anchorUin) {
            isFansMember = false;
            isFansExpire = false;
            FollowAndFansPendant.this.roomContext.isShielded = false;
          }
        }
      }
    });

    //余额
    NotificationCenter.getInstance().subscribe(TBalanceEvent.class, balanceSubscriber);
    NotificationCenter.getInstance().subscribe(OpenFansGroupDialogEvent.class, openFansGroupDialogSubscriber);
    // The push receiver is not added in room type 8001, and room type 6001 removes the fans button
    // from the layout entirely.
    if (this.roomContext.roomType != 8001) {
      Component.chooseChannel(true).addPushReceiver(pushReceiver);
    }
    if(this.roomContext.roomType == 6001){
      removeView(fansBtn);
    }
  }

  /**
   * A repeated uin keeps all state, and in room type 9001 it makes the pendant visible again. A
   * new uin resets every flag to its default and hides the buttons before any query.
   */
  public void setAnchorUin(long anchorUin, long delaySeconds) {
    LogUtil.i("FollowAndFansContainer", "setAnchorUin: " + anchorUin);
    if (anchorUin == this.anchorUin) {
      LogUtil.i("FollowAndFansContainer", "setAnchorUin: anchorUin is not change");
      if (roomContext != null && roomContext.roomType == 9001) {
        this.setVisibility(View.VISIBLE);
      }
      return;
    }

    followState = -1;
    fansState = -1;
    hasFans = false;
    isFansMember = false;
    isFollowed = false;
    isFansExpire = true;
    fansBtn.setVisibility(View.GONE);
    followBtn.setVisibility(View.GONE);
    if(bgView != null){
      bgView.setVisibility(View.GONE);
    }
    this.anchorUin = anchorUin;
    // An invalid uin (0 or below) or the user's own uin stops after the reset, leaving the
    // pendant's buttons hidden.
    if (anchorUin <= 0 || anchorUin == AppRuntime.getAccountInfo().getUid()) {
      LogUtil.i("FollowAndFansContainer", "setAnchorUin: anchorUin error");
      return;
    }

    AnchorFollowAndFansInfo info = AppRuntime.getComponent(PreLoadFollowAndFansManager.class).getAnchorInfo();
    LogUtil.i("FollowAndFansContainer", "setAnchorUin: info.uin is " + info.anchorUin);
    //不是预加载的anchor
    if (info.anchorUin != anchorUin) {
      // Delay in whole seconds from 1 to delaySeconds; for delaySeconds 5 and a random value of
      // 0.7, 0.7*5+1 = 4.5 gives 4, so the query runs after 4000 ms. With delaySeconds 0 it is
      // always 1.
      long delay = (long) (Math.random() * delaySeconds + 1);
      LogUtil.i("FollowAndFansContainer", "setAnchorUin: delay = " + delay + " query follow and fans");
      ThreadCenter.postDelayedUITask(this, new Runnable() {
        @Override
        public void run() {
          queryFollowStatus();
        }
      }, delay * 1000);
    } else {
      //请求返回了关注和粉丝团的信息
      if (info.fetchState == 0 && info.groupState == 0) {
        LogUtil.e("FollowAndFansContainer", "setAnchorUin: Already load follow and fans");
        QueryAnchorSubscriberEvent follow = new QueryAnchorSubscriberEvent();
        follow.resultCode = 0;//请求的结果码
        follow.anchorUin = info.anchorUin;
        follow.isFans = info.isFan;
        queryFollowSubscriber.onEvent(follow);
        fansGroupQueryListener.onQueryResult(info.hasFansGroup, info.isGroupMember, info.expFlag, info.groupName);
      } else {//请求超时或者未返回结果，重新请求
        // Unlike the first branch this adds no 1, so the delay ranges from 0 to delaySeconds-1
        // seconds.
        long delay2 = (long) (Math.random() * delaySeconds);
        LogUtil.e("FollowAndFansContainer", "setAnchorUin: not result, delay = " + delay2 + " query follow and fans");
        ThreadCenter.postDelayedUITask(this, new Runnable() {
          @Override
          public void run() {
            queryFollowStatus();
          }
        }, delay2 * 1000);
      }
    }
  }

  //查询是否已关注
  private void queryFollowStatus() {
    // Unsubscribes first so repeated calls never register the subscriber twice, and subscribes
    // before sending so the reply cannot arrive unheard.
    NotificationCenter.getInstance().unsubscribe(QueryAnchorSubscriberEvent.class, queryFollowSubscriber);
    LogUtil.i("FollowAndFansContainer", "into queryFollowStatus");
    AnchorService anchorService = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
    if (anchorService == null || anchorUin == 0) {
      LogUtil.e("FollowAndFansContainer", "queryFollowStatus: fail");
      return;
    }
    NotificationCenter.getInstance().subscribe(QueryAnchorSubscriberEvent.class, queryFollowSubscriber);
    boolean ret = anchorService.fetchFansNumber(anchorUin, 0L);
    LogUtil.i("FollowAndFansContainer", "queryFollowStatus: ret is " + ret);
    // If fetchFansNumber reports failure no reply is expected, so the subscriber is removed again.
    if (!ret) {
      NotificationCenter.getInstance().unsubscribe(QueryAnchorSubscriberEvent.class, queryFollowSubscriber);
    }
  }

  @Override
  public void release() {
    ThreadCenter.clear(this);
    if (followBtn != null) {
      followBtn.setOnClickListener(null);
    }
    if(fansGroupController != null){
      if(fansGroupQueryListener != null) {
        fansGroupController.setQueryListener(null);
      }
    }

    if(followGuideController != null){
      followGuideController.destroy();
      followGuideController = null;
    }

    NotificationCenter.getInstance().unsubscribe(QueryAnchorSubscriberEvent.class, queryFollowSubscriber);
    NotificationCenter.getInstance().unsubscribe(AnchorSubscribeEvent.class, anchorSubscribeSubscriber);
    NotificationCenter.getInstance().unsubscribe(AnchorSubscribeClickEvent.class, anchorSubscribeClickSubscriber);
    NotificationCenter.getInstance().unsubscribe(FansGroupEvent.class, fansGroupSubscriber);
    NotificationCenter.getInstance().unsubscribe(TBalanceEvent.class, balanceSubscriber);
    NotificationCenter.getInstance().unsubscribe(OpenFansGroupDialogEvent.class, openFansGroupDialogSubscriber);
    if (liveRoomFollowGuide != null) {
      liveRoomFollowGuide.release();
      liveRoomFollowGuide = null;
    }
    Component.chooseChannel(true).removePushReceiver(pushReceiver);
    AppRuntime.getComponent(MultiProcessEvent.class).unregister("joinNewFansGroupEvent");
    AppRuntime.getComponent(MultiProcessEvent.class).unregister("quitFansGroupEvent");
    this.roomContext = null;
  }

  @Override
  public View getView() {
    return this;
  }

  /**
   * Always 0.
   */
  public int getLevel() {
    return 0;
  }

  //推送监听
  private Channel.PushReceiver pushReceiver = new Channel.PushReceiver(0x43, new Channel.OnPush() {
    @Override
    public void onPush(int i, byte[] data, Bundle bundle) {
      LogUtil.i("FollowAndFansContainer", "mACTPushReceiver: onPush cmd = %s", i);
      onPushData(data);
    }
  });

  /**
   * Skips four leading header values, then reads a length and that many bytes into a GroupInfo
   * message; with length 0 the message stays empty. The group name is only logged. Any successful
   * parse shows the fans button, and any exception, such as a short buffer, is logged and shows
   * nothing.
   */
  private void onPushData(byte[] data) {
    if (data != null) {
      try {
        InBuffer reader = new InBuffer(data);
        reader.readUnsignedInt();
        reader.readUnsignedInt();
        reader.readUnsignedShort();
        reader.readUnsignedByte();
        int attachedBytesLen = reader.readUnsignedShort();
        ilive_fans_group_business.GroupInfo groupInfo = new ilive_fans_group_business.GroupInfo();
        if (attachedBytesLen > 0) {
          byte[] attachedBytes = new byte[attachedBytesLen];
          reader.readBytes(attachedBytes);
          groupInfo.mergeFrom(attachedBytes);
        }
        LogUtil.i("FollowAndFansContainer", "parseData: fans group name is " + groupInfo.group_name.get());
        showFansButton();
      } catch (Exception e) {
        LogUtil.logException(e);
      }
    }
  }

  //余额更新的监听
  private Subscriber<TBalanceEvent> balanceSubscriber = new Subscriber<TBalanceEvent>() {
    @Override
    public void onEvent(final TBalanceEvent event) {
      Activity activity =  FollowAndFansPendant.this.activity;
      if (null == activity || event == null) {
        return;
      }
      LogUtil.i("FollowAndFansContainer", "mBalanceDataSubscriber: balance event.result is "
          + event.result + ", count= " + event.balance);
      if (event.result == 0) {
        final FragmentManager fm = activity.getFragmentManager();
        if (null == fm) {
          return;
        }

        final Fragment fragment = fm.findFragmentByTag("FansGroupDialog");
        if (null == fragment || !(fragment instanceof FansGroupDialog)) {
          return;
        }

        final FansGroupDialog fansGroupDialog = (FansGroupDialog)fragment;
        fansGroupDialog.setBalance(event.balance);

      } else {
        UIUtil.showToast("余额拉取失败", false);
        LogUtil.e("FollowAndFansContainer", " getBalancefail");
      }
    }
  };

  //显示粉丝团弹窗
  private Subscriber<OpenFansGroupDialogEvent> openFansGroupDialogSubscriber = new Subscriber<OpenFansGroupDialogEvent>() {
    @Override
    public void onEvent(final OpenFansGroupDialogEvent event) {
      if (activity == null || event == null) {
        return;
      }

      showFansWebView();
    }
  };

  @Override
  public void setVisibleChangeListener(OnPendantVisibleChange listener) {
    pendantVisibleChange = listener;
  }

  @Override
  public void onVisibilityChanged(@NonNull View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    if (pendantVisibleChange != null) {
      pendantVisibleChange.onVisibleChange(changedView, visibility);
    }
  }

  /**
   * Scales pendantView through six keyframes over 800 ms; Android spaces them evenly, so each of
   * the five steps takes 160 ms. The target view is made visible when the animation starts, and
   * bgView only in room type 9001 and only for the two buttons.
   */
  private void showPopAnimation(final View view) {
    if (pendantView == null) {
      return;
    }
    ObjectAnimator animator_scaleY = ObjectAnimator.ofFloat(pendantView, "scaleY", 0.5F, 1.25F, 0.92F, 1.1F, 0.98F, 1.0F);
    ObjectAnimator animator_scaleX = ObjectAnimator.ofFloat(pendantView, "scaleX", 0.5F, 1.25F, 0.92F, 1.1F, 0.98F, 1.0F);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(animator_scaleY, animator_scaleX);
    animatorSet.setDuration(800);
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        if (view != null) {
          view.setVisibility(VISIBLE);
          if(FollowAndFansPendant.this.roomContext != null && FollowAndFansPendant.this.roomContext.roomType == 9001
              && (view == FollowAndFansPendant.this.followBtn || view == FollowAndFansPendant.this.fansBtn) && bgView != null){
            bgView.setVisibility(VISIBLE);
          }
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {

      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    animatorSet.start();
  }

  //关注
  private void playFollowToFansAnim() {
    if (followBtn == null || followOkIcon == null || fansBtn == null) {
      return;
    }

    int distance = DeviceManager.dip2px(AppRuntime.getContext(), 26);
    ObjectAnimator followBtnSlideUpAnim = ObjectAnimator.ofFloat(followBtn, "translationY", 0, -distance);
    ObjectAnimator followOkIconSlideInAnim = ObjectAnimator.ofFloat(followOkIcon, "translationY", distance, 0);
    ObjectAnimator followOkIconSlideUpAnim = ObjectAnimator.ofFloat(followOkIcon, "translationY", 0, -distance);
    ObjectAnimator fansBtnSlideInAnim = ObjectAnimator.ofFloat(fansBtn, "translationY", distance, 0);

    followBtnSlideUpAnim.setDuration(300);
    followOkIconSlideInAnim.setDuration(300);
    followOkIconSlideUpAnim.setDuration(300);
    fansBtnSlideInAnim.setDuration(300);

    final AnimatorSet set1 = new AnimatorSet();
    set1.playTogether(followOkIconSlideInAnim, followBtnSlideUpAnim);
    final AnimatorSet set2 = new AnimatorSet();
    set2.playTogether(fansBtnSlideInAnim, followOkIconSlideUpAnim);
    set1.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        if (followOkIcon != null) {
          followOkIcon.setVisibility(View.VISIBLE);
        }
        if(roomContext != null && roomContext.roomType == 9001
            && bgView != null){
          bgView.setVisibility(View.GONE);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (followBtn != null) {
          followBtn.setVisibility(View.GONE);
          // The follow button's offset is reset so a later expand shows it in its normal place;
          // the icon needs no reset because each run starts it again from +26dp.
          followBtn.setTranslationY(0);
        }

        // The pause is posted with this view as key, so release cancels the second phase if it has
        // not started yet.
        ThreadCenter.postDelayedUITask(FollowAndFansPendant.this, new Runnable() {
          @Override
          public void run() {
            if (set2 != null) {
              set2.start();
            }
          }
        }, 800);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    set2.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        if (fansBtn != null) {
          fansBtn.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (followOkIcon != null) {
          followOkIcon.setVisibility(View.GONE);
        }
        if(roomContext != null && roomContext.roomType == 9001
            && bgView != null){
          bgView.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    set1.start();
  }

  //关注 展开手势动画
  private void expandWidth(final View view, final int width, final boolean firstFollowAnchor) {

    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, width).setDuration(300);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if(roomContext == null){
          return;
        }
        Integer localInteger = (Integer)valueAnimator.getAnimatedValue();
        View layoutView = FollowAndFansPendant.this;
        if (null == layoutView) {
          return;
        }
        ViewGroup.LayoutParams localLayoutParams = layoutView.getLayoutParams();
        if (null == localLayoutParams) {
          return;
        }
        localLayoutParams.width =  localInteger.intValue();
        layoutView.setLayoutParams(localLayoutParams);
      }
    });
    valueAnimator.addListener(new AnimatorListenerAdapter() {
      public void onAnimationEnd(Animator paramAnonymousAnimator) {
        if(roomContext == null){
          return;
        }
        // The clip container is invalidated only after the expand ends, whereas collapseWidth does
        // it on every frame.
        if (clipView != null && FollowAndFansPendant.this.getParent() != null) {
          FollowAndFansPendant.this.getParent().invalidateChild(clipView, new Rect(0, 0, clipView.getWidth(), clipView.getHeight()));
        }
        //动画已经结束
        //也需要产生一个 关注成功的动画
        showPopAnimation(view);
        //显示引导
        if (firstFollowAnchor && FollowAndFansPendant.this.activity != null && roomContext.roomType != 8001
            && roomContext.roomType != 9001) {
          String guideTips = "";
          switch (roomContext.roomType) {
            case 0:
              guideTips = FollowAndFansPendant.this.activity.getString(R.string.live_guide_follow);
              break;
            case 2001:
              guideTips = FollowAndFansPendant.this.activity.getString(R.string.kroom_guide_follow);
              break;
            default:
              guideTips = FollowAndFansPendant.this.activity.getString(R.string.live_guide_follow);
              break;
          }

          // roomContext is non-null and not 8001 here, so these checks always pass. An existing
          // followGuideController is reused, while the live-room guide is created again on each
          // such expand.
          if (roomContext == null || roomContext.roomType != 8001) {
            if (roomContext != null) {
              if (!roomContext.isGameRunning) {
                if (followGuideController == null) {
                  followGuideController =
                      new GuideFollowController(anchorUin, FollowAndFansPendant.this.activity,
                          clipView, guideTips);
                }
                followGuideController.checkNeedPopup();
              }
            }
            liveRoomFollowGuide =
                new GameLiveRoomFollowGuide(roomContext, (View)getParent());
          }
        }
      }

      public void onAnimationStart(Animator paramAnonymousAnimator) {
        FollowAndFansPendant.this.setVisibility(View.VISIBLE);
        if (view != null) {
          view.setVisibility(View.INVISIBLE);
        }
      }
    });
    valueAnimator.setInterpolator(new LinearInterpolator());
    valueAnimator.start();
  }

  //关闭 手势动画
  public void collapseWidth(final View view, final int width) {
    if(roomContext != null && roomContext.roomType == 9001
        && view == followBtn && bgView != null){
      bgView.setVisibility(View.GONE);
    }
    ValueAnimator valueAnimator = ValueAnimator.ofInt(width, 0).setDuration(300);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Integer localInteger = (Integer)valueAnimator.getAnimatedValue();
        View layoutView = FollowAndFansPendant.this;
        if (null == layoutView) {
          return;
        }
        ViewGroup.LayoutParams localLayoutParams = layoutView.getLayoutParams();
        if (null == localLayoutParams) {
          return;
        }
        localLayoutParams.width =  localInteger.intValue();
        layoutView.setLayoutParams(localLayoutParams);
        if (clipView != null && FollowAndFansPendant.this.getParent() != null) {
          FollowAndFansPendant.this.getParent().invalidateChild(clipView, new Rect(0, 0, clipView.getWidth(), clipView.getHeight()));
        }
      }
    });
    valueAnimator.addListener(new AnimatorListenerAdapter() {
      public void onAnimationEnd(Animator paramAnonymousAnimator) {
        if (view != null) {
          view.setVisibility(View.GONE);
        }
        if (clipView != null && FollowAndFansPendant.this.getParent() != null) {
          FollowAndFansPendant.this.getParent().invalidateChild(clipView, new Rect(0, 0, clipView.getWidth(), clipView.getHeight()));
        }
      }

      public void onAnimationStart(Animator paramAnonymousAnimator) {
        if (view != null) {
          view.setVisibility(View.INVISIBLE);
        }
      }
    });
    valueAnimator.setInterpolator(new LinearInterpolator());
    valueAnimator.start();
  }

  //显示粉丝团按钮
  public void showFansButton() {
    if (roomContext == null || followBtn == null) {
      return;
    }

    if (followBtn.getVisibility() == View.GONE) {
      //fansBtn 执行手势动画
      expandWidth(fansBtn, buttonWidth, false);
    }
  }


  public boolean isFansMember() {
    return isFansMember;
  }

  public boolean getFansExpire() {
    return isFansExpire;
  }

  public View getFansView(){
    return fansBtn;
  }

  @Override
  public void setParentContainer(View containerLayout, View paddingView) {
    this.clipView = containerLayout;
    this.paddingView = paddingView;//外部view，设置了padding的view
    initViews();
  }

  /**
   * Annotation with no members, kept only in source.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface FANS_STATUS {

  }
}
