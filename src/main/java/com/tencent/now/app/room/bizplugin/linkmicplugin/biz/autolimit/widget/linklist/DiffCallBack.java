/*
 * DiffUtil callback over two LinkUserInfo lists. Items count as the same when their uin values
 * match, and contents are always reported as different, so every matched item is dispatched as
 * changed and rebound.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist;

import android.support.v7.util.DiffUtil;

import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;

import java.util.List;

public class DiffCallBack extends DiffUtil.Callback {

  private final List<LinkUserInfo> mOldList;

  private final List<LinkUserInfo> mNewList;

  /**
   * The new list comes first and the old list second; swapping them at a call site would invert
   * the computed insertions and removals.
   */
  public DiffCallBack(List<LinkUserInfo> newList, List<LinkUserInfo> oldList) {
    mOldList = oldList;
    mNewList = newList;
  }

  @Override
  public int getOldListSize() {
    return mOldList.size();
  }

  @Override
  public int getNewListSize() {
    return mNewList.size();
  }

  @Override public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    return mOldList.get(oldItemPosition).uin == mNewList.get(newItemPosition).uin;
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    // Always false, so each item matched by uin is rebound even when nothing changed.
    return false;
  }

}
