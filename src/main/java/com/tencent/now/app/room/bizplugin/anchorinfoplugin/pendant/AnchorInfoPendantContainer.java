/*
 * Hosts the anchor-info pendants as child views (a follow/fans pendant unless in preview, then a
 * raffle pendant) and decides which one shows. init wires a raffle event listener that bounces the
 * container, builds the pendants, and adds each one through addPendant, which initialises and
 * attaches a pendant view only once activity and roomContext are set. pendants and pendantViews
 * keep add order, so index 0 is the follow view and index 1 the raffle view when both exist; the
 * visibility listeners rely on that order. release, also run on detach, tears everything down and
 * nulls pendants so later adds are ignored.
 */
package com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.followandfans.FollowAndFansPendant;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.followandfans.OfficialFollowAndFansPendant;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.inter.IPendant;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.inter.IPendantContainer;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle.RaffleEvent;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle.RafflePendant;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.CustomClipLayout;

import java.util.ArrayList;

public class AnchorInfoPendantContainer extends CustomClipLayout implements IPendantContainer {

  private Eventor eventor;
  private FragmentActivity activity;
  private RoomContext roomContext;
  private boolean isPreview;
  private boolean isReplay;
  private View parentLayout;
  /**
   * Kept with its concrete type so setAnchorUin can reach it; stays null in preview mode.
   */
  private FollowAndFansPendant followPendant;
  /**
   * Pendants in add order. release sets this to null, after which addPendant and attachPendants do
   * nothing.
   */
  private ArrayList<IPendant> pendants = new ArrayList<>();
  /**
   * Views already attached. attachPendants uses it to avoid initialising a pendant twice, and the
   * visibility listeners and the container click use it by index.
   */
  private ArrayList<View> pendantViews = new ArrayList<>();
  private ViewGroup.LayoutParams childLayoutParams
      = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  private View parentView;
  private View bgView;

  public AnchorInfoPendantContainer(@NonNull Context context) {
    this(context, null);
  }

  public AnchorInfoPendantContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AnchorInfoPendantContainer(@NonNull Context context, @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    setClipChildren(false);
    setClipToPadding(false);
  }

  @Override
  public void setPendantClickListener(
      IPendant.OnPendantClickListener listener) {
    for (IPendant pendant : pendants) {
      pendant.setPendantClickListener(listener);
    }
  }

  @Override
  public void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
  }

  /**
   * Must come after setParentContainer and setBgView, because parentLayout and bgView are read
   * here and handed to the pendants; values set later don't reach them.
   */
  @Override
  public void init(View _parentView, FragmentActivity activity, RoomContext roomContext, boolean isPreview,
      boolean isReplay) {
    this.parentView = _parentView;
    this.activity = activity;
    this.roomContext = roomContext;
    this.isPreview = isPreview;
    this.isReplay = isReplay;

    eventor = new Eventor().addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object obj) {

        // Every received object is cast to RaffleEvent. Only type 1 triggers the bounce, which is
        // posted to the UI thread because it animates this view.
        RaffleEvent event = (RaffleEvent) obj;
        handleRaffleEvent(event);
      }

      public void handleRaffleEvent(RaffleEvent event) {
        if (event.type == 1) {
          ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
              playBounceAnimation();
            }
          });
        }
      }
    });

    IPendant followRef;

    if (!isPreview) {
      // Rooms with roomType 9001 get the official variant. Both variants are FollowAndFansPendant,
      // which keeps the cast on the follow pendant below valid.
      if(this.roomContext.roomType == 9001){
        followRef = new OfficialFollowAndFansPendant(getContext());
      }else {
        followRef = new FollowAndFansPendant(getContext());
      }
      followRef.setParentContainer(parentView, parentLayout);
      followRef.setVisibleChangeListener(new IPendant.OnPendantVisibleChange() {
        @Override
        public void onVisibleChange(@NonNull View view, int visible) {
          // When the follow view turns visible while the raffle view at index 1 is already
          // visible, the follow view at index 0 is hidden again, so the raffle pendant takes
          // priority.
          if (view == followRef.getView() && pendantViews.size() >= 2) {
            if (visible == VISIBLE) {
              //关注在第一顺位
              if (pendantViews.get(1).getVisibility() == VISIBLE) {
                pendantViews.get(0).setVisibility(GONE);
              }
            }
          }
        }
      });
      // Added first so its view takes index 0 in pendantViews.
      addPendant(followRef);
      followPendant = (FollowAndFansPendant) followRef;

      followPendant.setBgView(bgView);

      ViewGroup.LayoutParams layoutParams = followPendant.getLayoutParams();
      if (layoutParams instanceof FrameLayout.LayoutParams) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
        // Adds a 2 dp top margin, applied only if the pendant already carries FrameLayout params.
        params.topMargin = DeviceManager.dip2px(2.0f);
        followPendant.setLayoutParams(params);
      }
    }

    IPendant rafflePendant = new RafflePendant(getContext());
    rafflePendant.setParentContainer(parentView, parentLayout);
    // Not registered in preview, where no follow pendant exists and the raffle view alone sits at
    // index 0.
    if (!isPreview) {
      rafflePendant.setVisibleChangeListener(new IPendant.OnPendantVisibleChange() {
        @Override
        public void onVisibleChange(@NonNull View view, int visible) {
          // The follow view at index 0 mirrors the raffle view: hidden while the raffle shows,
          // shown again when it hides. For example, when the raffle goes GONE, the follow view
          // becomes VISIBLE.
          if (view == rafflePendant.getView() && pendantViews.size() >= 2) {
            if (visible == VISIBLE) {
              pendantViews.get(0).setVisibility(GONE);
            } else {
              pendantViews.get(0).setVisibility(VISIBLE);
            }
          }
        }
      });
    }

    addPendant(rafflePendant);

    // Repeats the attach pass; views already in pendantViews are skipped, so nothing is added
    // twice.
    attachPendants();

    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // A click on the container is forwarded to every pendant view that is currently visible.
        for (View pendantView : pendantViews) {
          if (pendantView.getVisibility() == VISIBLE) {
            pendantView.performClick();
          }
        }
      }
    });
  }

  @Override
  public void release() {
    if (eventor != null) {
      eventor.removeAll();
      eventor = null;
    }
    if (pendants != null) {
      for (IPendant pendant : pendants) {
        removeView(pendant.getView());
        pendantViews.remove(pendant.getView());
        pendant.release();
      }
      pendants.clear();
      pendants = null;
    }

    activity = null;

    this.roomContext = null;
  }

  @Override
  public void setParentContainer(View parentView, View parentLayout) {
    this.parentView = parentView;
    this.parentLayout = parentLayout;
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    release();
  }

  @Override
  public View getView() {
    return this;
  }

  public int getLevel() {
    return 0;
  }

  @Override
  public void setVisibleChangeListener(
      IPendant.OnPendantVisibleChange listener) {

  }

  /**
   * Ignores null pendants and any call after release. The new pendant is attached right away only
   * if init has already stored activity and roomContext.
   */
  public void addPendant(IPendant pendant) {
    if (pendant != null && pendants != null) {
      pendants.add(pendant);
      attachPendants();
    }
  }

  /**
   * Hides the follow pendant before passing it the new anchor ids; nothing in this container makes
   * it visible again.
   */
  public void setAnchorUin(long anchorUin, long anchorId) {
    if (followPendant != null) {
      followPendant.setVisibility(GONE);
      followPendant.setAnchorUin(anchorUin, anchorId);
    }
  }

  /**
   * Each pendant is initialised with this container as its parent and added with wrap-content
   * params exactly once, keyed on its view. Pendants whose view is null are skipped.
   */
  private void attachPendants() {
    if (activity != null && roomContext != null && pendants != null) {
      //初始化浮当并添加到列表
      for (IPendant pendant : pendants) {
        if (pendant.getView() != null) {
          if (!pendantViews.contains(pendant.getView())) {
            pendant.init(this, activity, roomContext, isPreview, isReplay);
            addView(pendant.getView(), childLayoutParams);
            pendantViews.add(pendant.getView());
          }
        }
      }
    }
  }

  //执行动画
  private void playBounceAnimation() {
    // Scales both axes from 0.7 up to 1.2 and back to 1 over 800 ms, using a bounce interpolator.
    ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", 0.7f, 1.2f, 1f);
    ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", 0.7f, 1.2f, 1f);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
    animatorSet.setDuration(800);
    animatorSet.setInterpolator(new BounceInterpolator());
    animatorSet.start();
  }

  /**
   * Must be set before init for the follow pendant to receive it.
   */
  public void setBgView(View bgView) {
    this.bgView = bgView;
  }
}
