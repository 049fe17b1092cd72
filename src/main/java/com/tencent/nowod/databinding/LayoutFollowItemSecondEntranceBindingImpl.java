/*
 * Keeps one SecondEntranceFollowItem in observable slot 0 and writes its texts, cover and activity
 * icon into the row. setItem or any change in the item sets bit 0x1, and invalidateAll sets bit
 * 0x2. executeBindings takes and clears these bits, refreshes all content views when either bit is
 * set, and installs the click listener only for 0x2. The constructor calls invalidateAll, so the
 * first pass does both.
 */
package com.tencent.nowod.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem;
import com.tencent.nowod.R;

/**
 * Binds a SecondEntranceFollowItem to a followed-anchor row: title, nickname, subtitle, cover and activity
 * icon; a click on the row opens the item's room. Any property change of the item rebinds the row.
 */
public class LayoutFollowItemSecondEntranceBindingImpl extends LayoutFollowItemSecondEntranceBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // slot 0 is the root; every other view is found by its id
    sViewsWithIds = new android.util.SparseIntArray();
    // The slot numbers must match the casts in the private constructor; slot 0 is the root
    // LinearLayout.
    sViewsWithIds.put(R.id.activity_icon, 1);
    sViewsWithIds.put(R.id.cover_image, 2);
    sViewsWithIds.put(R.id.living_anim_view, 3);
    sViewsWithIds.put(R.id.living_tips_layout, 4);
    sViewsWithIds.put(R.id.living_tips_text, 5);
    sViewsWithIds.put(R.id.nickname_text, 6);
    sViewsWithIds.put(R.id.subtitle_text, 7);
    sViewsWithIds.put(R.id.title_text, 8);
  }

  /**
   * The -1 lasts only until the constructor's invalidateAll replaces it with 0x2.
   */
  private long mDirtyFlags = -1L;

  public LayoutFollowItemSecondEntranceBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 9 slots are the root plus the eight ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private LayoutFollowItemSecondEntranceBindingImpl(android.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // 1 observed field: slot 0 is the item
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[1]
        , (com.tencent.now.widget.RoundRectCornerImageView) bindings[2]
        , (com.tencent.now.app.common.widget.FrameAnimationView) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        );
    // Clears the tag the inflated root carried, after mapBindings has already read it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the full-invalidate bit; executeBindings tests it alone for the listener and inside
      // 0x3 for the content.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // 66 is "item" in DataBinderMapperImpl's id table
    if (variableId == 66) {
      setItem((SecondEntranceFollowItem) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setItem(@Nullable SecondEntranceFollowItem item) {
    // Moves the observation to the new item, so the old item's changes stop reaching
    // onFieldChange.
    updateRegistration(0, item);
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells observers of this binding that the item variable was replaced.
    notifyPropertyChanged(66);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // fieldId is ignored, so a change to any property of the item, shown or not, sets 0x1 and
    // rebinds all five content views.
    if (localFieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      // Returning true makes the base class schedule a rebind.
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Taking and clearing the flags under the lock keeps a change made during binding for the
      // next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final SecondEntranceFollowItem item = mItem;
    // A new item (0x1) refreshes the content but not the listener; only invalidateAll's 0x2
    // reaches both blocks.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, item != null ? item.getTitle() : null);
      TextViewBindingAdapter.setText(this.nicknameText, item != null ? item.getNickname() : null);
      TextViewBindingAdapter.setText(this.subtitleText, item != null ? item.getSubtitle() : null);
      // With no item, loadCover receives a null URL.
      SecondEntranceFollowItem.loadCover(this.coverImage, item != null ? item.getCoverUrl() : null);
      int iconRes = item != null ? item.getActivityIconRes() : 0;
      // A zero resource id, which is also used when there is no item, clears the image so the
      // previous item's icon does not stay visible.
      if (iconRes != 0) {
        this.activityIcon.setImageResource(iconRes);
      } else {
        this.activityIcon.setImageDrawable(null);
      }
    }
    if ((dirtyFlags & 0x2L) != 0) {
      // the listener reads mItem when clicked, so it is set once
      this.rootLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SecondEntranceFollowItem current = mItem;
          if (current != null) {
            current.openRoom(v);
          }
        }
      });
    }
  }
}
