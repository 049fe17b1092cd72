/*
 * Shows a headline-grab broadcast banner and, between broadcasts, a compact widget with an avatar
 * or chair icon and a countdown. A new, unnotified message slides the whole view in at full width;
 * when the slide-in ends the text starts scrolling, and when scrolling completes the message
 * container slides out left before the controller is told the message is finished. The inner view
 * model is handed to NotifyUIController and supplies the show, hide, sticky, widget and reset
 * behaviour it calls. initViews must run before updateUI or the view model can do anything,
 * because every view field stays null until then and is nulled again on detach.
 */
package com.tencent.now.app.room.bizplugin.grabheadlineplugin.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.giftexplicitplugin.anchorhourrank.HourRankMarqueeTextView;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.data.GrabHeadlineDataMgr;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.data.GrabHeadlineMsg;
import com.tencent.now.app.room.events.GrabHeadlineEvent;
import com.tencent.now.app.videoroom.logic.BaseNotifyMsgViewModel;
import com.tencent.now.app.videoroom.logic.NotifyUIController;
import com.tencent.now.widget.CircleImageView;
import com.tencent.room.R;

/**
 * desc:抢头条广播条的显示
 */
public class GrabHeadlineMsgView extends LinearLayout implements ThreadCenter.HandlerKeyable
{
  /**
   * All view fields are filled by initViews and cleared in onDetachedFromWindow, so each later use
   * checks for null and quietly does nothing once detached.
   */
  private ImageView chairImage;
  private CircleImageView headImage;
  private TextView timerText;
  private HourRankMarqueeTextView msgText;
  private DisplayImageOptions headImageOptions;

  private FrameLayout msgContainer;
  /**
   * Wraps viewModel; while it is null, before initViews or after detach, updateUI does nothing.
   */
  private NotifyUIController notifyController;

  /**
   * Both animations are loaded lazily, inAnimation on the first show and outAnimation on the first
   * marquee completion, and then reused with the single listener attached at load time.
   */
  private Animation inAnimation;
  private Animation outAnimation;

  /**
   * Passes null so updateTimer re-reads the current message; it reposts itself only while that
   * message is still valid, giving one countdown tick per second.
   */
  private Runnable timerTask = new Runnable()
  {
    @Override
    public void run()
    {
      updateTimer(null);
    }
  };

  /**
   * The controller is told the message is finished only when the slide-out ends, not when
   * scrolling ends; isSticky checks whether this slide-out is still running.
   */
  private HourRankMarqueeTextView.OnMarqueeCompleteListener marqueeListener =
      new HourRankMarqueeTextView.OnMarqueeCompleteListener()
      {
        @Override
        public void onMarqueeComplete()
        {
          LogUtil.i("GrabHeadlineMsgView", "onMarqueeComplete");
          if (msgContainer != null)
          {
            if (outAnimation == null)
            {
              outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.grab_headline_out_left);
              outAnimation.setAnimationListener(new Animation.AnimationListener()
              {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                  LogUtil.i("GrabHeadlineMsgView", "mOnMarqueeCompleteListener:onMarqueeComplete:onAnimationEnd -> mMsgController.onMsgFinish");
                  if (notifyController != null)
                  {
                    notifyController.finishMsg();
                  }
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
              });
            }
            msgContainer.startAnimation(outAnimation);
          }
        }
      };

  /**
   * Created at field initialisation so it already exists when initViews wraps it in the
   * controller.
   */
  protected GrabHeadlineMsgViewModel viewModel = new GrabHeadlineMsgViewModel();

  public GrabHeadlineMsgView(Context context)
  {
    this(context, null);
  }

  public GrabHeadlineMsgView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public GrabHeadlineMsgView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);

    // Attaching to this view makes the layout's children its own, which the findViewById calls in
    // initViews depend on.
    LayoutInflater.from(getContext()).inflate(R.layout.grab_headline_msg_view_layout, this, true);
  }

  public void initViews()
  {
    chairImage = (ImageView) findViewById(R.id.chairImg);
    headImage = (CircleImageView) findViewById(R.id.headImg);
    timerText = (TextView) findViewById(R.id.timerTv);
    msgText = (HourRankMarqueeTextView) findViewById(R.id.msgTv);
    msgContainer = (FrameLayout) findViewById(R.id.msg_container);
    notifyController = new NotifyUIController(viewModel);
    msgText.setOnMarqueeCompleteListener(marqueeListener);
  }

  /**
   * Three outcomes: offline hides the view; a current message that is neither out of date nor
   * notified starts a broadcast; anything else finishes any message and shows the widget. Because
   * show marks a message notified, a second call for the same message goes to the widget branch
   * instead of broadcasting it again.
   */
  public void updateUI() {
    if (msgContainer != null && notifyController != null) {
      GrabHeadlineDataMgr dataMgr = AppRuntime.getComponent(GrabHeadlineDataMgr.class);
      if (dataMgr.isOffline()) {
        this.setVisibility(GONE);
      } else {
        GrabHeadlineMsg curMsg = dataMgr.getCurHeadlineMsg();
        if (curMsg != null && (!dataMgr.isCurMsgOutDate()) && !curMsg.notified) {
          LogUtil.i("GrabHeadlineMsgView", "updateUI -> start show msg = " + curMsg.toString());
          notifyController.showMsg(true);
        } else {
          LogUtil.i("GrabHeadlineMsgView", "updateUI -> no msg, start show widget");
          notifyController.finishMsg();
          notifyController.showWidget2();
        }
      }
    }
  }

  /**
   * Disk caching only, with the default head image shown while loading and when loading fails.
   */
  private DisplayImageOptions getHeadImageOptions()
  {
    if (headImageOptions == null)
    {
      headImageOptions = new DisplayImageOptions.Builder()
          .showImageOnLoading(R.drawable.default_head_img)
          .showImageOnFail(R.drawable.default_head_img)
          .cacheInMemory(false)
          .cacheOnDisk(true)
          .considerExifParams(false)
          .bitmapConfig(Bitmap.Config.ARGB_8888)
          .delayBeforeLoading(1)
          .displayer(new SimpleBitmapDisplayer()).build();
    }
    return headImageOptions;
  }


  /**
   * Removing the timer and clearing tasks keyed to this view stops further ticks; the nulled
   * fields turn any late marquee or animation callback into a no-op.
   */
  @Override
  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    if (notifyController != null) notifyController.detach();
    ThreadCenter.removeUITask(timerTask);
    ThreadCenter.clear(this);

    chairImage = null;
    headImage = null;
    timerText = null;
    msgText = null;
    headImageOptions = null;
    msgContainer = null;
    notifyController = null;
    outAnimation = null;
    inAnimation = null;
  }

  /**
   * Valid message: shows the remaining seconds and schedules the next tick. Otherwise: shows the
   * grab label, restores the chair icon and schedules nothing, so the countdown stops.
   */
  private void updateTimer(GrabHeadlineMsg msg) {
    if (timerText != null) {
      msg = getValidMsg(msg);
      long restTime = 0;
      if (msg == null) {
        timerText.setText("抢头条");
        updateHeadImage(null);
      } else {
        restTime = AppRuntime.getComponent(GrabHeadlineDataMgr.class).getDuration();
        timerText.setText(restTime + "s");
        // Removing before posting keeps at most one pending tick, even when show and the timer
        // itself both call this.
        ThreadCenter.removeUITask(timerTask);
        ThreadCenter.postDelayedUITask(this, timerTask, 1000);
      }

      // Posted on every call, ticks included, with status 4; for example a duration of 12 gives
      // the text "12s" and grabTime 12, while no valid message gives grabTime 0.
      GrabHeadlineEvent event = new GrabHeadlineEvent();
      event.grabStatus = 4;
      event.grabTime = restTime;
      EventCenter.post(event);
    }
  }

  /**
   * Swaps between the chair icon and the sender's avatar, loading the avatar from the message's
   * logo with the shared options.
   */
  private void updateHeadImage(GrabHeadlineMsg msg) {
    if (headImage != null) {
      msg = getValidMsg(msg);
      if (msg == null) {
        headImage.setVisibility(GONE);
        chairImage.setVisibility(VISIBLE);
      } else {
        chairImage.setVisibility(GONE);
        headImage.setVisibility(VISIBLE);
        ImageLoader.getInstance().displayImage(msg.senderLogo, headImage, getHeadImageOptions());
      }
    }
  }

  /**
   * A null argument falls back to the current message. The out-of-date test always looks at the
   * data manager's current message, so even an explicitly passed message yields null once the
   * current one has expired.
   */
  private GrabHeadlineMsg getValidMsg(GrabHeadlineMsg msg) {
    if (msg == null) {
      msg = AppRuntime.getComponent(GrabHeadlineDataMgr.class).getCurHeadlineMsg();
    }
    if (msg != null && AppRuntime.getComponent(GrabHeadlineDataMgr.class).isCurMsgOutDate()) {
      return null;
    } else {
      return msg;
    }
  }

  /**
   * Cancels the slide-in on the whole view and the slide-out on the container, then stops and
   * resets the scrolling text.
   */
  private void stopAnimation() {
    if (inAnimation != null) {
      LogUtil.i("GrabHeadlineMsgView", "stopAnimation -> stop mAniWholeContainer");
      inAnimation.cancel();
      this.clearAnimation();
    }

    if (outAnimation != null && msgContainer != null) {
      LogUtil.i("GrabHeadlineMsgView", "stopAnimation -> stop mAniMsgContainer");
      outAnimation.cancel();
      msgContainer.clearAnimation();
    }

    if (msgText != null) {
      LogUtil.i("GrabHeadlineMsgView", "stopAnimation -> stop mMsgTV");
      msgText.stopScroll();
      msgText.reset();
    }
  }

  /**
   * The view's layout params are cast to RelativeLayout's, so its parent must be a RelativeLayout.
   * Full width is used while broadcasting and wrap-content for the compact widget.
   */
  private void setFullWidth(boolean isFull) {
    if (msgContainer != null) {
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
      if (isFull) {
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
      }
      else {
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
      }
      this.setLayoutParams(params);
    }
  }

  public class GrabHeadlineMsgViewModel extends BaseNotifyMsgViewModel {
    protected GrabHeadlineMsgViewModel() {

    }

    /**
     * Always eligible and always priority 0.
     */
    @Override
    public boolean canShow() {
      return true;
    }

    @Override
    public int getPriority() {
      return 0;
    }

    @Override
    public String getName() {
      return "GrabHeadlineMsgView";
    }

    /**
     * Returns false if not initialised, offline, no message or already notified; otherwise it
     * broadcasts and returns true. The text is shown even for an out-of-date message, but the
     * avatar and timer then fall back to chair and label because they go through getValidMsg.
     */
    @Override
    public boolean show() {
      super.show();
      if (msgContainer == null) {
        return false;
      }
      GrabHeadlineDataMgr dataMgr = AppRuntime.getComponent(GrabHeadlineDataMgr.class);
      if (dataMgr.isOffline()) {
        return false;
      }
      final GrabHeadlineMsg msg = dataMgr.getCurHeadlineMsg();
      if (msg == null || msg.notified) {
        return false;
      } else {
        setFullWidth(true);
        setVisibility(VISIBLE);
        updateHeadImage(msg);
        updateTimer(msg);
        msgContainer.setVisibility(VISIBLE);
        msgText.setText(msg.broadcastMsg);
        msgText.setSingleLine();
        // Set before the animation starts so later show or updateUI calls for the same message do
        // not repeat it.
        msg.notified = true;
        LogUtil.i("GrabHeadlineMsgView", "GrabHeadlineMsgViewModel:showMsg, msg = " + msg.toString());
        if (inAnimation == null) {
          inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.grab_headline_in_right);
          inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
              LogUtil.i("GrabHeadlineMsgView", "GrabHeadlineMsgViewModel:showMsg -> onAnimationEnd, mMsgTV.startFor0");
              if (msgText != null) {
                msgText.restartScroll();
              }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
          });
        }
        // The slide-in runs on the whole view, while the slide-out runs only on the message
        // container.
        GrabHeadlineMsgView.this.startAnimation(inAnimation);
      }
      return true;
    }

    /**
     * Hides only the message container; the view itself stays visible.
     */
    @Override
    public void hide() {
      super.hide();
      LogUtil.i("GrabHeadlineMsgView", "GrabHeadlineMsgViewModel:hideMsg");
      stopAnimation();
      if (msgContainer != null) {
        msgContainer.setVisibility(GONE);
      }
    }

    /**
     * Stops animations either way. If the slide-out was mid-run it returns false; otherwise it
     * retries show and returns that result.
     */
    @Override
    public boolean isSticky() {
      super.isSticky();
      boolean isMsgContainerAniStart = false;
      if (outAnimation != null) {
        isMsgContainerAniStart = outAnimation.hasStarted() && !outAnimation.hasEnded();
      }
      LogUtil.i("GrabHeadlineMsgView", "GrabHeadlineMsgViewModel:nextMsg -> isMsgContainerAniStart = " + isMsgContainerAniStart);
      stopAnimation();
      if (!isMsgContainerAniStart) {
        return show();
      } else {
        return false;
      }
    }

    /**
     * Compact widget: wrap-content width, avatar or chair and countdown from the current valid
     * message, message container hidden. It is skipped when offline or not initialised.
     */
    @Override
    public void onShow() {
      super.onShow();
      if ((!AppRuntime.getComponent(GrabHeadlineDataMgr.class).isOffline()) && msgContainer != null) {
        LogUtil.i("GrabHeadlineMsgView", "GrabHeadlineMsgViewModel:showWidget");
        setFullWidth(false);
        setVisibility(VISIBLE);
        updateHeadImage(null);
        updateTimer(null);
        msgContainer.setVisibility(GONE);
      }
    }

    /**
     * Stops all animations and hides the entire view, container and widget alike.
     */
    @Override
    public void reset() {
      super.reset();
      LogUtil.i("GrabHeadlineMsgView", "GrabHeadlineMsgViewModel:hideAll");
      stopAnimation();
      GrabHeadlineMsgView.this.setVisibility(GONE);
    }
  }
}
