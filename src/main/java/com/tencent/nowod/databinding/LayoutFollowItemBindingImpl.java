/*
 * Keeps one FollowItemViewModel in observable slot 0 and copies four of its text properties into
 * the card's text views. A new model or a property change sets bits in mDirtyFlags and schedules a
 * rebind. executeBindings then takes and clears those bits and updates only the views whose bits
 * are set. The constructor's invalidateAll makes the first pass bind every text and install the
 * click listener, which is installed only on a full invalidate.
 */
package com.tencent.nowod.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.now.app.mainpage.widget.homepage.viewmodel.FollowItemViewModel;
import com.tencent.nowod.R;

/**
 * Binds a FollowItemViewModel to the follow card: user name (property 75), title (5), viewer text (87) and
 * time text (92); a click on the card opens the feed.
 */
public class LayoutFollowItemBindingImpl extends LayoutFollowItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // slot 0 is the root; the other views are found by id
    sViewsWithIds = new android.util.SparseIntArray();
    // Each value is a slot in the bindings array from mapBindings, and the private constructor
    // casts each slot to its view type, so ids, slot numbers and casts must stay in step.
    sViewsWithIds.put(R.id.avatar_view, 1);
    sViewsWithIds.put(R.id.cover_image, 2);
    sViewsWithIds.put(R.id.living_anim_view, 3);
    sViewsWithIds.put(R.id.living_tag, 4);
    sViewsWithIds.put(R.id.medal_icon, 5);
    sViewsWithIds.put(R.id.name_text, 6);
    sViewsWithIds.put(R.id.play_info_layout, 7);
    sViewsWithIds.put(R.id.red_point, 8);
    sViewsWithIds.put(R.id.time_text, 9);
    sViewsWithIds.put(R.id.title_text, 10);
    sViewsWithIds.put(R.id.viewer_text, 11);
  }

  // 0x1 model replaced or _all, 0x2 userName, 0x4 title, 0x8 viewerText, 0x10 timeText, 0x20 full invalidate
  private long mDirtyFlags = -1L;

  public LayoutFollowItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 12 slots are the root at 0 plus the eleven ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private LayoutFollowItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 is the number of observed fields, and the model uses field 0.
    super(bindingComponent, root, 1
        , (com.tencent.now.app.common.widget.avatar.ColorfulAvatarView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (com.tencent.now.app.common.widget.FrameAnimationView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        );
    // Clears the tag the inflated root carried, after mapBindings has already read it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Without this first full invalidate, no text would be set and the click listener would never
    // be installed.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, because 0x20 is in every mask executeBindings tests, so a full
      // pass already covers any earlier bits.
      mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Stays true from a change until executeBindings clears the flags.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // 103 is "followitem" in DataBinderMapperImpl's id table
    if (variableId == 103) {
      setModel((FollowItemViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setModel(@Nullable FollowItemViewModel model) {
    // Registers the new model in field 0 and drops the old one, so the new model's property
    // changes reach onFieldChange with localFieldId 0.
    updateRegistration(0, model);
    this.mModel = model;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells observers of this binding that the model variable itself changed.
    notifyPropertyChanged(103);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only field 0, the model, is observed here.
    if (localFieldId != 0) {
      return false;
    }
    long bit;
    // A whole-object change uses bit 0x1, the same bit as a new model, so all four texts refresh.
    if (fieldId == com.tencent.nowod.BR._all) {
      bit = 0x1L;
    } else if (fieldId == 75) {
      bit = 0x2L;
    } else if (fieldId == 5) {
      bit = 0x4L;
    } else if (fieldId == 87) {
      bit = 0x8L;
    } else if (fieldId == 92) {
      bit = 0x10L;
    } else {
      // Properties this layout does not show return false, so they cause no rebind.
      return false;
    }
    synchronized (this) {
      mDirtyFlags |= bit;
    }
    // Returning true makes the base class schedule a rebind for the new bit.
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Reading and clearing under the lock means a change that lands during binding sets fresh
      // bits for a later pass and is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final FollowItemViewModel model = mModel;
    // Each mask is the text's own bit plus 0x1 and 0x20. If only the title changes, the flags are
    // 0x4: 0x4 & 0x23 is 0, so the name is skipped, and 0x4 & 0x25 is 0x4, so the title is set.
    if ((dirtyFlags & 0x23L) != 0) {
      // With no model, the text is set to null instead of keeping the last model's name.
      TextViewBindingAdapter.setText(this.nameText, model != null ? model.getUserName() : null);
    }
    if ((dirtyFlags & 0x25L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, model != null ? model.getTitle() : null);
    }
    if ((dirtyFlags & 0x29L) != 0) {
      TextViewBindingAdapter.setText(this.viewerText, model != null ? model.getViewerText() : null);
    }
    if ((dirtyFlags & 0x31L) != 0) {
      TextViewBindingAdapter.setText(this.timeText, model != null ? model.getTimeText() : null);
    }
    if ((dirtyFlags & 0x20L) != 0) {
      // the listener reads mModel when clicked, so it is set once
      this.rootLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          FollowItemViewModel current = mModel;
          if (current != null) {
            current.openFeed();
          }
        }
      });
    }
  }
}
