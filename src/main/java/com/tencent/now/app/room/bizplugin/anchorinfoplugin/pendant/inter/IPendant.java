package com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.inter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tencent.now.app.videoroom.logic.RoomContext;

/**
 * A pendant shown beside the anchor card (follow and fans, raffle): set up for a room, shown in
 * a container, and told apart by its view.
 */
public interface IPendant {

  void init(View parentView, FragmentActivity activity, RoomContext roomContext, boolean isPreview, boolean isReplay);

  void release();

  View getView();

  void setParentContainer(View parentView, View parentLayout);

  void setVisibleChangeListener(OnPendantVisibleChange listener);

  void setPendantClickListener(OnPendantClickListener listener);

  interface OnPendantClickListener {
    void onPendantClick();
  }

  interface OnPendantVisibleChange {
    void onVisibleChange(@NonNull View view, int visible);
  }
}
