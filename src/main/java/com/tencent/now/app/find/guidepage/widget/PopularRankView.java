/*
 * A rank card that shows one entry of a PopularRankData (title, description and up to three
 * avatars) and, when there is more than one entry, rotates through them. A delayed UI task posted
 * through ThreadCenter advances currentIndex, redraws the card and plays a slide-in animation, and
 * the end of the animation schedules the next step, so the loop keeps going. pause/resume and
 * reset/release stop or restart this loop. Clicking the card opens the current entry's jump URL
 * and reports its category.
 */
package com.tencent.now.app.find.guidepage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.find.guidepage.datamodel.PopularRankData;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

/**
 * 排行榜
 */

public class PopularRankView extends FrameLayout implements ThreadCenter.HandlerKeyable {

  private TextView titleView;
  private TextView maskView;
  private ColorfulAvatarView avatarView1;
  private ColorfulAvatarView avatarView2;
  private ColorfulAvatarView avatarView3;

  /**
   * Index of the entry on screen; it is shared by rotation and by the click handler.
   */
  private int currentIndex = 0;
  /**
   * Cleared by release(), which turns any rotateTask that is still pending into a no-op.
   */
  private View animView;
  private PopularRankData data;
  /**
   * Checked when the animation ends, so pausing during an animation still stops the next step from
   * being scheduled.
   */
  private boolean paused = false;

  public PopularRankView(Context context) {
    super(context);
    initViews(context);
  }

  public PopularRankView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public PopularRankView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  /**
   * Null or empty data is only logged, and the previous data and any running rotation are left
   * unchanged. With a single entry, the card is drawn once and no rotation is scheduled.
   */
  public void setData(PopularRankData data) {
    if (data != null && data.rankInfos.size() > 0) {
      this.data = data;
      currentIndex = 0;
      showRank(currentIndex);
      if (this.data.rankInfos.size() > 1) {
        // The pending task is removed before posting, so repeated calls never queue two rotations.
        ThreadCenter.removeUITask(this, rotateTask);
        ThreadCenter.postDelayedUITask(this, rotateTask, 5000);
      }
    } else {
      LogUtil.i("PopularRankView", "data is empty!");
    }
  }

  /**
   * Stops rotation and drops the data, but leaves the last entry's texts and avatars on screen.
   */
  public void reset() {
    ThreadCenter.removeUITask(this, rotateTask);
    data = null;
    currentIndex = 0;
  }

  public void release() {
    animView = null;
    data = null;
    ThreadCenter.removeUITask(this, rotateTask);
    ThreadCenter.clear(this);
  }

  public void resume() {
    paused = false;
    if (data != null && data.rankInfos.size() > 1) {
      ThreadCenter.removeUITask(this, rotateTask);
      ThreadCenter.postDelayedUITask(this, rotateTask, 5000);
    }
  }

  public void pause() {
    paused = true;
    ThreadCenter.removeUITask(this, rotateTask);
  }

  /**
   * The next step is scheduled only after the 500 ms animation ends, so each step takes 5 s of
   * waiting plus the animation. The index wraps; with 3 entries it goes 0, 1, 2, 0.
   */
  private Runnable rotateTask = new Runnable() {
    @Override
    public void run() {
      if (animView != null && data != null) {
        if (data.rankInfos.size() > 0) {
          currentIndex++;
          if (data.rankInfos.size() <= currentIndex) {
            currentIndex = 0;
          }
          showRank(currentIndex);

          YoYo.with(Techniques.SlideInUp).duration(500).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
              // Data may have been reset or the view paused while the animation ran, so the state
              // is checked again before rescheduling.
              if (!paused && data != null && data.rankInfos.size() > 1) {
                ThreadCenter.removeUITask(PopularRankView.this, rotateTask);
                ThreadCenter.postDelayedUITask(PopularRankView.this, rotateTask, 5000);
              }
            }
          }).playOn(animView);
        }
      }
    }
  };

  private void initViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_search_guide_popular_rank_view,
        this, true);

    titleView = (TextView) findViewById(com.qq.tencent.R.id.title);
    maskView = (TextView) findViewById(R.id.mask);
    animView = findViewById(R.id.anim_view);

    avatarView1 = (ColorfulAvatarView) findViewById(R.id.anchor_avatar_1);
    avatarView2 = (ColorfulAvatarView) findViewById(R.id.anchor_avatar_2);
    avatarView3 = (ColorfulAvatarView) findViewById(R.id.anchor_avatar_3);

    this.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The bounds check guards against data replaced since the last rotation; the report still
        // goes out when the URL is empty.
        if (data != null && data.rankInfos != null && !data.rankInfos.isEmpty()
            && currentIndex >= 0 && currentIndex < data.rankInfos.size()) {
          String url = data.rankInfos.get(currentIndex).jumpUrl;
          if (!TextUtils.isEmpty(url)) {
            AppRuntime.getNowHandler().dispatchUri(url, null);
          } else {
            LogUtil.i("PopularRankView", "jump url is empty, can not jump!");
          }
          new ReportTask().setModule("search").setAction("rank").put("obj1",
              data.rankInfos.get(currentIndex).category)
              .send();
        } else {
          LogUtil.i("PopularRankView",
              "index Out of bounds, outrankListSize=" +
                  (data != null && data.rankInfos != null ? data.rankInfos.size() : 0) +
                  ", mCurIndex=" + currentIndex);
        }
      }
    });
  }

  private void showRank(int index) {
    if (data != null) {
      if (data.rankInfos.size() > 0) {
        // Each field is overwritten only when the new value is non-empty, so an entry with a blank
        // description or fewer than three pictures keeps the previous entry's text or avatars in
        // those slots.
        if (index >= 0 && index < data.rankInfos.size()) {
          // 标题
          if (titleView != null && !TextUtils.isEmpty(data.rankInfos.get(index).categoryName)) {
            titleView.setText(data.rankInfos.get(index).categoryName);
          }
          // 描述文字
          if (maskView != null && !TextUtils.isEmpty(data.rankInfos.get(index).categoryDesc)) {
            maskView.setText(data.rankInfos.get(index).categoryDesc);
          }
          // 头像
          if (avatarView1 != null && data.rankInfos.get(index).anchorPics.size() > 0
              && !TextUtils.isEmpty(data.rankInfos.get(index).anchorPics.get(0))) {
            avatarView1.setData(data.rankInfos.get(index).anchorPics.get(0));
          }

          if (avatarView2 != null && data.rankInfos.get(index).anchorPics.size() > 1
              && !TextUtils.isEmpty(data.rankInfos.get(index).anchorPics.get(1))) {
            avatarView2.setData(data.rankInfos.get(index).anchorPics.get(1));
          }

          if (avatarView3 != null && data.rankInfos.get(index).anchorPics.size() > 2
              && !TextUtils.isEmpty(data.rankInfos.get(index).anchorPics.get(2))) {
            avatarView3.setData(data.rankInfos.get(index).anchorPics.get(2));
          }
        }
      }
    }
  }

}
