/*
 * Tells DiffUtil how two string lists compare. Items match when their strings are equal, but
 * contents never count as the same, so every matched item is reported as changed and rebound.
 */
package com.tencent.biz.qqstory.editvideo.adapter;

import android.support.v7.util.DiffUtil;

import java.util.List;

public class DiffCallBack extends DiffUtil.Callback {
   private final List<String> newList;
   private final List<String> oldList;

   public DiffCallBack(List<String> oldList, List<String> newList) {
      this.oldList = oldList;
      this.newList = newList;
   }

   @Override
   public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
      // Always false, so DiffUtil sends a change for every kept item, not just for moves, inserts
      // and removals.
      return false;
   }

   @Override
   public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
      return this.oldList.get(oldItemPosition).equals(this.newList.get(newItemPosition));
   }

   @Override
   public int getNewListSize() {
      return this.newList.size();
   }

   @Override
   public int getOldListSize() {
      return this.oldList.size();
   }
}
