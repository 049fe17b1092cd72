/*
 * Concrete avatar binding. It maps view ids to binding slots, keeps dirty flags under its own lock
 * and routes variable and observable changes. The constructor finds the three views (slot 0 is the
 * root frame, slot 1 the head icon, slot 2 the logo), then marks everything dirty and requests a
 * rebind. Dirty bit 0x1 tracks the avatar and bit 0x2 is set by invalidateAll. executeBindings
 * only takes and clears the flags and updates no view.
 */
package com.tencent.misc.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.misc.BR;

public class LayoutColorfulAvatarBindingImpl extends LayoutColorfulAvatarBinding {

  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // The map gives each view id its slot in the bindings array; the root is slot 0 and needs no
    // entry.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(com.tencent.misc.R.id.civ_head_icon, 1);
    sViewsWithIds.put(com.tencent.misc.R.id.iv_vip_logo, 2);
  }

  public LayoutColorfulAvatarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the slot count, the root plus the two mapped ids, and it sizes the array that
    // mapBindings returns.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private LayoutColorfulAvatarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 1 is the local field count, matching the single observed field id 0 that onFieldChange
    // handles. The casts follow the slot indexes from sViewsWithIds.
    super(bindingComponent, root, 1
        , (com.tencent.now.widget.CircleImageView) bindings[1]
        , (android.widget.FrameLayout) bindings[0]
        , (android.widget.ImageView) bindings[2]
        );
    this.flAvatar.setTag(null);
    // The root's tag is cleared first, then setRootTag stores this binding on the root view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This replaces the all-ones start value with only flag 1 (0x2) from the mapping below.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.avatar is accepted; any other id returns false, which tells the caller the variable
    // does not belong to this layout.
    if (BR.avatar == variableId) {
      setAvatar((com.tencent.now.app.common.widget.avatar.viewmodel.ColorfulAvatarViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAvatar(@Nullable com.tencent.now.app.common.widget.avatar.viewmodel.ColorfulAvatarViewModel Avatar) {
    // This stores the model in the inherited bindable field that getAvatar reads.
    this.mAvatar = Avatar;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Local field id 0 is the avatar model; any other id reports no change.
      case 0 :
        return onChangeAvatar((com.tencent.now.app.common.widget.avatar.viewmodel.ColorfulAvatarViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAvatar(com.tencent.now.app.common.widget.avatar.viewmodel.ColorfulAvatarViewModel Avatar, int fieldId) {
    // Only a whole-object change (BR._all) sets dirty bit 0x1; a change to a single property
    // returns false.
    if (fieldId == BR._all) {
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
    // The flags are read and reset together under the lock, so a bit set concurrently is either
    // taken here or kept for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): avatar
    flag 1 (0x2L): null
    flag mapping end*/
}
