/*
 * Shows the anchor's public ID in the room and moves that view when the plugin asks. init finds
 * the view and pushes it below the status bar on notch screens. It then fills in the ID and saves
 * the view's layout params as the baseline that restoreLayoutParams puts back. applyLayoutParams
 * sets temporary params from the plugin, and updateHdState redraws the ID with or without the HD
 * mark.
 */
package com.tencent.now.app.room.bizplugin.explicitnowidplugin;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.room.helper.RoomNotchHelper;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.AnchorExplicitIDView;
import com.tencent.room.R;

public class ExplicitNowIDLogic extends BaseRoomLogic
{
  private AnchorExplicitIDView anchorIdView;
  /**
   * Saved in init only when the view and anchor info exist. While it is null, restoreLayoutParams
   * does nothing and the plugin's repositioning code returns early.
   */
  private FrameLayout.LayoutParams explicitIdParams;

  public void applyLayoutParams(FrameLayout.LayoutParams paramLayoutParams)
  {
    this.anchorIdView.setLayoutParams(paramLayoutParams);
  }

  public FrameLayout.LayoutParams getExplicitIdParams()
  {
    return this.explicitIdParams;
  }

  @Override
  public void init(Context paramContext, RoomContext paramRoomContext)
  {
    super.init(paramContext, paramRoomContext);
    this.anchorIdView = ((AnchorExplicitIDView)findViewById(R.id.live_anchorid_view));
    if (RoomNotchHelper.isNotchRoomActivity(getActivity()))
    {
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.anchorIdView.getLayoutParams();
      // The notch offset is added before the params are saved, so the saved baseline already
      // includes it.
      localLayoutParams.topMargin += NotchUtil.getStatusBarHeight(getActivity());
      this.anchorIdView.setLayoutParams(localLayoutParams);
    }
    if ((this.anchorIdView != null) && (this.roomContext != null) && (this.roomContext.anchorInfo != null) && (this.roomContext.anchorInfo != null))
    {
      // Room types 9001 and 10001 show the main room ID instead of an anchor ID.
      if ((this.roomContext.roomType != 9001) && (this.roomContext.roomType != 10001))
      {
        // A positive explicitUid wins, and 0 or less falls back to anchorUin; for example,
        // explicitUid 0 and anchorUin 12345 show 12345.
        long l = this.roomContext.anchorInfo.explicitUid > 0L ? this.roomContext.anchorInfo.explicitUid : this.roomContext.anchorInfo.anchorUin;
        this.anchorIdView.setAnchorExplicitID(this.roomContext.roomType, l);
      }
      else
      {
        this.anchorIdView.setAnchorExplicitID(this.roomContext.roomType, this.roomContext.getMainRoomId());
      }
      this.explicitIdParams = ((FrameLayout.LayoutParams)this.anchorIdView.getLayoutParams());
    }
  }

  public void restoreLayoutParams()
  {
    if (this.explicitIdParams != null)
      this.anchorIdView.setLayoutParams(this.explicitIdParams);
  }

  @Override
  public void unInit()
  {
    super.unInit();
  }

  public void updateHdState(boolean paramBoolean)
  {
    if ((this.roomContext != null) && (this.roomContext.anchorInfo != null) && (this.roomContext.anchorInfo != null) && (this.anchorIdView != null))
    {
      this.anchorIdView.setIsShowHd(paramBoolean);
      // Unlike init, this always takes the anchor-ID path, whatever the room type.
      long l = this.roomContext.anchorInfo.explicitUid > 0L ? this.roomContext.anchorInfo.explicitUid : this.roomContext.anchorInfo.anchorUin;
      this.anchorIdView.setAnchorExplicitID(this.roomContext.roomType, l);
    }
  }
}
