/*
 * Concrete binding for the rank-number layout. The public constructor maps the inflated views into
 * a two-slot array, hands them to the abstract parent, then marks everything dirty and requests a
 * rebind. State lives in mDirtyFlags, always read or written under synchronized(this): 0x2 means
 * full invalidation and 0x1 a BR.a change on the view model. executeBindings clears the flags
 * without writing to any view, so the flags only show up through hasPendingBindings.
 */
package com.tencent.room.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.tencent.now.app.videoroom.widget.ranknum.RankUserNumViewModel;
import com.tencent.room.BR;
import com.tencent.room.R;

public class LayoutRankUserNumBindingImpl extends LayoutRankUserNumBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // num_tv is found by id and placed in slot 1; slot 0 holds the root container, which is why
    // mapBindings is asked for 2 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.num_tv, 1);
  }

  /**
   * Starts with every bit set so hasPendingBindings reports true until the constructor's
   * invalidateAll narrows it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public LayoutRankUserNumBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private LayoutRankUserNumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        );
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.c is accepted; any other id returns false and leaves the binding untouched, and a
    // value of another type fails the cast.
    if (BR.c == variableId) {
      setViewModel((RankUserNumViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable RankUserNumViewModel ViewModel) {
    // Only stores the reference: no change registration, dirty bit or rebind request follows.
    this.viewModel = ViewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onViewModelFieldChanged((RankUserNumViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Reached for local slot 0, the single slot given to the parent constructor; returns true and
   * sets bit 0x1 only for BR.a.
   */
  private boolean onViewModelFieldChanged(RankUserNumViewModel ViewModel, int fieldId) {
    if (fieldId == BR.a) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
