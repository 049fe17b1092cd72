/*
 * Meets IPendant with an empty FrameLayout that starts GONE, and no code in this class changes its
 * visibility. init and setParentContainer do nothing. The two listeners are only stored, and
 * release drops them.
 */
package com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.inter.IPendant;
import com.tencent.now.app.videoroom.logic.RoomContext;

/**
 * The raffle pendant beside the follow pendant. It stays hidden: this build has no raffle running.
 */
public class RafflePendant implements IPendant {

  private View view;
  private OnPendantVisibleChange visibleChangeListener;
  private OnPendantClickListener clickListener;

  public RafflePendant(Context context) {
    view = new FrameLayout(context);
    view.setVisibility(View.GONE);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The click listener is read at tap time, so one set after construction still takes
        // effect, and after release a tap does nothing.
        if (clickListener != null) {
          clickListener.onPendantClick();
        }
      }
    });
  }

  @Override
  public void init(View parentView, FragmentActivity activity, RoomContext roomContext, boolean isPreview, boolean isReplay) {
  }

  @Override
  public void release() {
    // Clearing both listeners lets the pendant drop its references to the room's handlers once it
    // is released.
    visibleChangeListener = null;
    clickListener = null;
  }

  @Override
  public View getView() {
    return view;
  }

  @Override
  public void setParentContainer(View parentView, View parentLayout) {
  }

  @Override
  public void setVisibleChangeListener(OnPendantVisibleChange listener) {
    visibleChangeListener = listener;
  }

  @Override
  public void setPendantClickListener(OnPendantClickListener listener) {
    clickListener = listener;
  }
}
