/*
 * Data-binding implementation for the follow-feed card. The constructor maps 38 view slots from
 * the inflated tree, passes slots 1 to 37 to the base binding, and builds six click listeners,
 * each carrying a source id. invalidateAll sets the dirty bit that tells executeBindings to attach
 * those listeners once. Each tap then comes back through onClickCallback, which reads the current
 * model and calls one of its handlers chosen by that id. mDirtyFlags is shared state and is only
 * touched under synchronized(this).
 */
package com.tencent.nowod.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.now.app.mainpage.widget.homepage.viewmodel.FollowFeedViewModel;
import com.tencent.nowod.R;

/**
 * Binding of layout_follow_feed_view: every view is found by its id (slot 0 is the root) and handed to
 * LayoutFollowFeedViewBinding; the feed view model fills the views itself, so nothing is bound from data.
 * Taps go to the model's handlers (see onClickCallback).
 */
public class LayoutFollowFeedViewBindingImpl extends LayoutFollowFeedViewBinding
    implements com.tencent.nowod.generated.callback.OnClickListener.Listener {

  /**
   * There are no included layouts, so mapBindings binds nothing through includes.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.spacer, 1);
    sViewsWithIds.put(R.id.feed_list, 2);
    sViewsWithIds.put(R.id.header_layout, 3);
    sViewsWithIds.put(R.id.name_text, 4);
    sViewsWithIds.put(R.id.time_text, 5);
    sViewsWithIds.put(R.id.user_avatar, 6);
    sViewsWithIds.put(R.id.follow_layout, 7);
    sViewsWithIds.put(R.id.follow_icon, 8);
    sViewsWithIds.put(R.id.follow_divider, 9);
    sViewsWithIds.put(R.id.live_divider, 10);
    sViewsWithIds.put(R.id.live_title_text, 11);
    sViewsWithIds.put(R.id.live_icon, 12);
    sViewsWithIds.put(R.id.live_count_text, 13);
    sViewsWithIds.put(R.id.live_layout, 14);
    sViewsWithIds.put(R.id.live_status_text, 15);
    sViewsWithIds.put(R.id.guest_avatar, 16);
    sViewsWithIds.put(R.id.guest_badge, 17);
    sViewsWithIds.put(R.id.guest_name_text, 18);
    sViewsWithIds.put(R.id.guest_icon, 19);
    sViewsWithIds.put(R.id.content_layout, 20);
    sViewsWithIds.put(R.id.pic_grid_view, 21);
    sViewsWithIds.put(R.id.badge_avatar, 22);
    sViewsWithIds.put(R.id.badge_icon, 23);
    sViewsWithIds.put(R.id.marquee_text, 24);
    sViewsWithIds.put(R.id.bottom_layout, 25);
    sViewsWithIds.put(R.id.comment_layout, 26);
    sViewsWithIds.put(R.id.share_layout, 27);
    sViewsWithIds.put(R.id.animation_view, 28);
    sViewsWithIds.put(R.id.comment_icon, 29);
    sViewsWithIds.put(R.id.share_icon, 30);
    sViewsWithIds.put(R.id.like_icon, 31);
    sViewsWithIds.put(R.id.more_layout, 32);
    sViewsWithIds.put(R.id.more_icon, 33);
    sViewsWithIds.put(R.id.close_icon, 34);
    sViewsWithIds.put(R.id.comment_count_text, 35);
    sViewsWithIds.put(R.id.share_count_text, 36);
    sViewsWithIds.put(R.id.like_count_text, 37);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;
  /**
   * Bit 0x1 marks a new model and bit 0x2 marks a full rebind. The initial -1 has every bit set
   * until the constructor's invalidateAll replaces it with 0x2.
   */
  private long mDirtyFlags = -1L;

  public LayoutFollowFeedViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 38 is the slot count: the root at slot 0 plus the 37 ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
  }

  private LayoutFollowFeedViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 is the number of observed local fields, which is why onFieldChange has nothing to handle.
    super(bindingComponent, root, 0
        , (android.support.v4.widget.Space) bindings[1]
        , (android.support.v7.widget.RecyclerView) bindings[2]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (com.tencent.now.widget.CircleImageView) bindings[6]
        , (android.widget.RelativeLayout) bindings[7]
        , (android.widget.ImageView) bindings[8]
        , (android.view.View) bindings[9]
        , (android.view.View) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.RelativeLayout) bindings[14]
        , (android.widget.TextView) bindings[15]
        , (com.tencent.now.widget.CircleImageView) bindings[16]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.TextView) bindings[18]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.LinearLayout) bindings[20]
        , (com.tencent.now.app.mainpage.widget.homepage.FollowPicGridView) bindings[21]
        , (com.tencent.now.app.common.widget.avatar.ColorfulAvatarView) bindings[22]
        , (android.widget.ImageView) bindings[23]
        , (com.tencent.now.app.mainpage.widget.homepage.MarqueeTextView) bindings[24]
        , (android.widget.LinearLayout) bindings[25]
        , (android.widget.LinearLayout) bindings[26]
        , (android.widget.LinearLayout) bindings[27]
        , (com.tencent.now.app.common.widget.FrameAnimationView) bindings[28]
        , (android.widget.ImageView) bindings[29]
        , (android.widget.ImageView) bindings[30]
        , (android.widget.ImageView) bindings[31]
        , (android.widget.LinearLayout) bindings[32]
        , (android.widget.ImageView) bindings[33]
        , (android.widget.ImageView) bindings[34]
        , (android.widget.TextView) bindings[35]
        , (android.widget.TextView) bindings[36]
        , (android.widget.TextView) bindings[37]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // setRootTag stores this binding on the root view so it can be fetched from that view later.
    setRootTag(root);
    // listeners
    mCallback1 = new com.tencent.nowod.generated.callback.OnClickListener(this, 1);
    mCallback2 = new com.tencent.nowod.generated.callback.OnClickListener(this, 2);
    mCallback3 = new com.tencent.nowod.generated.callback.OnClickListener(this, 3);
    mCallback4 = new com.tencent.nowod.generated.callback.OnClickListener(this, 4);
    mCallback5 = new com.tencent.nowod.generated.callback.OnClickListener(this, 5);
    mCallback6 = new com.tencent.nowod.generated.callback.OnClickListener(this, 6);
    // Marks the first bind, the one that attaches the listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Plain assignment replaces any earlier bits. 0x2 is the only bit that executeBindings acts
      // on.
      mDirtyFlags = 0x2L;
    }
    // Asks for executeBindings to run; the flags set above decide what it does.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction until the first executeBindings clears the flags, and again after
      // setModel or invalidateAll.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // 81 is "followFeedViewModel" in DataBinderMapperImpl's id table
    if (variableId == 81) {
      // A value of any other type throws ClassCastException here; null is accepted.
      setModel((FollowFeedViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setModel(@Nullable FollowFeedViewModel model) {
    // executeBindings never reads the model. The listeners read this field when tapped, so a new
    // model takes effect on the next tap.
    this.model = model;
    synchronized (this) {
      // Sets 0x1, which executeBindings ignores, so setting a model attaches nothing new.
      mDirtyFlags |= 0x1L;
    }
    // Notifies property listeners registered on this binding under id 81.
    notifyPropertyChanged(81);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are watched, so a field change never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Flags are copied and cleared under the lock, so bits set while binding runs are kept for
      // the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Set once on the initial bind; the callbacks read the model when tapped. 1 the covers (live, video
    // and picture in follow_layout, record in live_layout), 2 the avatar and nick, 3 the like icon, 4 the
    // follow icon, 5 the share/more icon, 6 the comment-count text.
    if ((dirtyFlags & 0x2L) != 0) {
      this.followLayout.setOnClickListener(mCallback1);
      this.liveLayout.setOnClickListener(mCallback1);
      this.badgeAvatar.setOnClickListener(mCallback2);
      this.shareCountText.setOnClickListener(mCallback2);
      this.followIcon.setOnClickListener(mCallback3);
      this.moreIcon.setOnClickListener(mCallback4);
      this.shareIcon.setOnClickListener(mCallback5);
      this.likeCountText.setOnClickListener(mCallback6);
    }
  }

  // callbacks
  @Override
  public final void onClickCallback(int sourceId, View callbackArg_0) {
    // Copied to a local once, so the null check and the call see the same model even if setModel
    // runs in between.
    FollowFeedViewModel model = this.model;
    // A tap while no model is set does nothing.
    if (model == null) {
      return;
    }
    switch (sourceId) {
      case 1:
        model.onCoverClick();
        break;
      case 2:
        model.onAnchorClick();
        break;
      case 3:
        model.onLikeClick();
        break;
      case 4:
        model.onFollowClick();
        break;
      case 5:
        model.onMoreClick();
        break;
      case 6:
        model.onCommentClick(2);
        break;
      // Ids outside 1 to 6 are ignored.
      default:
        break;
    }
  }

  /**
   * Created in the constructor and attached once. Because they are final, the same six listeners
   * serve every model.
   */
  @Nullable
  private final View.OnClickListener mCallback1;
  @Nullable
  private final View.OnClickListener mCallback2;
  @Nullable
  private final View.OnClickListener mCallback3;
  @Nullable
  private final View.OnClickListener mCallback4;
  @Nullable
  private final View.OnClickListener mCallback5;
  @Nullable
  private final View.OnClickListener mCallback6;
}
