/*
 * Shows a homepage list row of up to two recommended anchors side by side, with each slot driven
 * by a RecommendAnchorItemViewCtrl. setParams binds the slots from an AnchorMulData. It then picks
 * which slot, if any, supplies the auto-play URL, container, anchor id and label that the
 * overridden getters return. setPosition uses per-user stored state to decide whether the first
 * slot shows a looping Lottie guide. A click on a slot later calls setAlreadyClicked, which stops
 * the guide for that user.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.mainpage.data.AnchorData;
import com.tencent.now.app.mainpage.data.AnchorMulData;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.logic.AutoPlayerMgr;
import com.tencent.now.app.room.bizplugin.giftplugin.LoadUserGrowthABTestTask;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.List;

public class RecommendAnchorDoubleView extends BaseHomepageListItem
{
  /**
   * Static, so one setFirstPlaceIndex call applies to every instance; only a row whose position
   * equals it can show the guide.
   */
  private static int firstPlaceIndex = 1;
  private boolean hasHighlightedAnchor;
  /**
   * Slot 0 wraps anchor_1 and slot 1 wraps anchor_2; setParams indexes this array in the order of
   * the anchor list.
   */
  private RecommendAnchorItemViewCtrl[] anchorCtrls = new RecommendAnchorItemViewCtrl[2];
  String anchorId;
  FrameLayout autoPlayView;
  String autoPlayUrl;
  protected Eventor eventor = new Eventor();
  String label;
  int playConfig = 1;
  View rootView;

  public RecommendAnchorDoubleView(Context context)
  {
    super(context);
    initOptions();
  }

  private void initOptions()
  {
    setOrientation(HORIZONTAL);
    this.rootView = View.inflate(getContext(), R.layout.layout_lite_rcmd_double_item, this);
    this.anchorCtrls[0] = new RecommendAnchorItemViewCtrl(this.rootView.findViewById(R.id.anchor_1));
    this.anchorCtrls[1] = new RecommendAnchorItemViewCtrl(this.rootView.findViewById(R.id.anchor_2));
  }

  /**
   * For a user of type 0 whose state is not 2, the state is written as 1 on every call, and the
   * guide shows only when the A/B value is 1. Any other user type shows it only when a state of 1
   * is already stored, and never writes the state itself.
   */
  private boolean shouldShowGuide(int index)
  {
    boolean show = false;
    if (index == firstPlaceIndex)
    {
      int userType = UserManager.getInstance().getCurrentUser().getUserType();
      String key = getKey();
      // 0: not yet shown, 1: guide shown, 2: already clicked
      int state = StorageCenter.getInt(key, 0);
      if (userType == 0)
      {
        if (state != 2)
        {
          StorageCenter.putInt(key, 1);
          if (LoadUserGrowthABTestTask.userGrowthABTest.showFirstPopularAnimState() == 1) {
            show = true;
          }
        }
      }
      else {
        show = state == 1;
      }
    }
    return show;
  }

  public static void setAlreadyClicked()
  {
    StorageCenter.putInt(getKey(), 2);
  }

  /**
   * Keyed by uin, so each account on the device keeps its own guide state.
   */
  private static String getKey()
  {
    return "enter_room_from_click" + UserManager.getInstance().getCurrentUser().getUin();
  }

  public static void setFirstPlaceIndex(int index)
  {
    firstPlaceIndex = index;
  }

  /**
   * This is always called with anchor_1's view; the flag on slot 0 lets that slot's click send the
   * guide click report. A repeat count of -1 loops the animation until it is hidden, and the
   * exposure report is sent each time the guide is shown.
   */
  private void showGuideAnimation(View view, boolean show)
  {
    LottieAnimationView animationView = (LottieAnimationView)view.findViewById(R.id.adm_first_anchor);
    this.anchorCtrls[0].setGuideEnabled(show);
    if (show)
    {
      animationView.setAnimation("first_anchor_lottie_new.json");
      animationView.setImageAssetsFolder("images/firstanchor");
      animationView.setRepeatCount(-1);
      animationView.playAnimation();
      animationView.setVisibility(View.VISIBLE);
      new ReportTask().setModule("special_activity").setAction("guide_for_entry_view").send();
      return;
    }
    if (animationView.isAnimating()) {
      animationView.cancelAnimation();
    }
    animationView.setVisibility(View.GONE);
  }

  @Override
  public String getAnchorId()
  {
    return this.anchorId;
  }

  @Override
  public String getAutoPlayUrl()
  {
    return this.autoPlayUrl;
  }

  @Override
  public FrameLayout getAutoPlayView()
  {
    return this.autoPlayView;
  }

  @Override
  public String getLabel()
  {
    return this.label;
  }

  @Override
  public int getPlayConfig()
  {
    return this.playConfig;
  }

  @Override
  public boolean isAutoPlay()
  {
    return this.hasHighlightedAnchor;
  }

  @Override
  public void setParams(BaseHomepageData data)
  {
    if (data instanceof AnchorMulData)
    {
      List<AnchorData> anchors = ((AnchorMulData)data).anchors;
      int index;
      // Leaves index equal to the anchor count, which the last loop uses as its start.
      for (index = 0; index < anchors.size(); index++) {
        this.anchorCtrls[index].bindData(anchors.get(index));
      }
      // cscFlag restricts auto-play: 1 keeps it to the first slot, 2 to the second, 0 picks either
      int cscFlag = AppRuntime.getComponent(AutoPlayerMgr.class).getCscFlag();
      int selected;
      if (anchors.size() == 1)
      {
        if (anchors.get(0).isFollowed && cscFlag != 2) {
          selected = 0;
        } else {
          selected = -1;
        }
      }
      else if (anchors.size() == 2)
      {
        if (anchors.get(0).isFollowed && !anchors.get(1).isFollowed && cscFlag != 2) {
          selected = 0;
        } else if (!anchors.get(0).isFollowed && anchors.get(1).isFollowed && cscFlag != 1) {
          selected = 1;
        } else if (anchors.get(0).isFollowed && anchors.get(1).isFollowed) {
          if (cscFlag == 0) {
            // Both anchors are followed and nothing is restricted, so the parity of the current
            // millisecond chooses; a time ending in ...1235 gives slot 1.
            selected = (int)(System.currentTimeMillis() % 2L);
          } else if (cscFlag == 1) {
            selected = 0;
          } else if (cscFlag == 2) {
            selected = 1;
          } else {
            selected = -1;
          }
        } else {
          selected = -1;
        }
      }
      else
      {
        selected = -1;
      }
      this.hasHighlightedAnchor = false;
      // A followed anchor that is live takes precedence over the selection above
      int playIndex = selected;
      // Only the first followed live anchor counts. For example, with both anchors followed and
      // live, slot 0 plays even when cscFlag is 2 and the selection above chose slot 1.
      for (int k = 0; k < anchors.size(); k++)
      {
        if (anchors.get(k).isFollowed && anchors.get(k).isLive)
        {
          this.hasHighlightedAnchor = true;
          playIndex = k;
          break;
        }
      }
      this.rootView.findViewById(R.id.anchor_1).findViewById(R.id.room_img_container).setVisibility(View.VISIBLE);
      this.rootView.findViewById(R.id.anchor_2).findViewById(R.id.room_img_container).setVisibility(View.VISIBLE);
      // With no pick, only the URL and the view are cleared; anchorId, label and playConfig keep
      // the values from the last bind that had one.
      if (playIndex != -1)
      {
        this.autoPlayUrl = anchors.get(playIndex).location;
        this.anchorId = anchors.get(playIndex).uid;
        this.label = anchors.get(playIndex).defaultLabel;
        this.autoPlayView = (FrameLayout)this.rootView.findViewById(playIndex == 0 ? R.id.anchor_1 : R.id.anchor_2).findViewById(R.id.iv_auto_play_container);
        // playConfig is 1 for the left slot and 2 for the right slot.
        this.playConfig = playIndex != 0 ? 2 : 1;
      }
      else
      {
        this.autoPlayUrl = null;
        this.autoPlayView = null;
      }
      // Hides slots that have no anchor; for example, a single anchor leaves slot 1 invisible.
      for (; index < this.anchorCtrls.length; index++) {
        this.anchorCtrls[index].bindData(null);
      }
    }
  }

  @Override
  public void setPosition(int pos)
  {
    super.setPosition(pos);
    // The guide decision is remade on every position change, so a reused row shows or hides the
    // animation to match its new position.
    showGuideAnimation(this.rootView.findViewById(R.id.anchor_1), shouldShowGuide(this.position));
  }
}
