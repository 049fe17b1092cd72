/*
 * Binds a SecondEntranceFollowItem to the horizontal anchor layout: the nickname and subtitle
 * text, the follow-icon visibility, the avatar through SecondEntranceFollowItem.bindAvatar, and a
 * root click that calls item.openRoom. setItem and onChangeItem only set bits in mDirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits under the lock and updates
 * only the views whose masks overlap them. Bit 7 comes from invalidateAll, and only it attaches
 * the click listener. With a null item the text is empty, the icon is hidden and the avatar gets
 * zeros and a null title.
 */
package com.tencent.nowod.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class LayoutLiveAnchorHorizontalBindingImpl extends LayoutLiveAnchorHorizontalBinding implements com.tencent.nowod.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The background image has no expression of its own, so mapBindings finds it by this id
        // and stores it at bindings[5]. The other five views are found through their binding tags.
        sViewsWithIds.put(com.tencent.nowod.R.id.follow_item_bg_img, 5);
    }
    // views
    @NonNull
    private final android.widget.TextView mNameView;
    @NonNull
    private final android.widget.TextView mMarkView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mRootClickCallback;

    public LayoutLiveAnchorHorizontalBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutLiveAnchorHorizontalBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves observable slot 0 for the item. In the bindings array, index
        // 0 is the root, 1 the avatar, 2 the follow icon, 3 the name, 4 the mark and 5 the
        // background.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (com.tencent.now.app.common.widget.avatar.ColorfulAvatarView) bindings[1]
            );
        this.rootLayout.setTag(null);
        this.followIcon.setTag(null);
        this.avatarView.setTag(null);
        this.mNameView = (android.widget.TextView) bindings[3];
        this.mNameView.setTag(null);
        this.mMarkView = (android.widget.TextView) bindings[4];
        this.mMarkView.setTag(null);
        setRootTag(root);
        // listeners
        mRootClickCallback = new com.tencent.nowod.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 7 is set. Every mask tested in executeBindings includes 0x80, so the
                // first bind refreshes every view and attaches the click listener.
                mDirtyFlags = 0x80L;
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
        // Only id 103 is recognized. Any other id returns false and leaves the item unchanged.
        if (103 == variableId) {
            setItem((com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem Item) {
        // Registers the new item in observable slot 0, so its property changes reach onFieldChange
        // with localFieldId 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // Every item-derived mask contains bit 0, so replacing the item refreshes all of those
            // views. The click listener is left alone because it only needs bit 7.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a changed property id into one dirty bit and returns true so that a rebind is
     * scheduled; BR._all sets bit 0 and so refreshes everything. For example, fieldId 87 sets
     * 0x40, which only mask 0xc1 contains, so only the mark text is updated. Unknown ids return
     * false and schedule nothing.
     */
    private boolean onChangeItem(com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem Item, int fieldId) {
        if (fieldId == com.tencent.nowod.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 67) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 109) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 86) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 87) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means that changes arriving during this pass set
            // fresh bits for a later pass and are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemAction = null;
        java.lang.String itemMark = null;
        java.lang.String itemName = null;
        int itemFlv = 0;
        int itemModIconVisibility = 0;
        com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem item = mItem;
        int itemCt = 0;
        int itemRankNo = 0;
        boolean itemIconResIdZero = false;

        // bit 0: item replaced, bits 1-6: item properties, bit 7: initial bind
        if ((dirtyFlags & 0xffL) != 0) {


            // Mask 0x9f covers bits 0 to 4 and bit 7, so a change to bit 5 or bit 6 alone skips
            // these four getters.
            if ((dirtyFlags & 0x9fL) != 0) {

                    if (item != null) {
                        itemFlv = item.getFollowers();
                        itemRankNo = item.getRank();
                        itemAction = item.getTitle();
                        itemCt = item.getLiveState();
                    }
            }
            if ((dirtyFlags & 0x81L) != 0) {

                    // the follow icon is hidden when there is no item or it has no icon
                    itemIconResIdZero = ((item != null) ? item.getTypeIconRes() : 0) == (0);
                if((dirtyFlags & 0x81L) != 0) {
                    if(itemIconResIdZero) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    itemModIconVisibility = ((itemIconResIdZero) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (item != null) {
                        itemMark = item.getSubtitle();
                    }
            }
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (item != null) {
                        itemName = item.getNickname();
                    }
            }
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // The listener is attached only on the initial bind. Replacing the item does not
            // reattach it, because onClickCallback reads mItem at click time.
            this.rootLayout.setOnClickListener(mRootClickCallback);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            this.followIcon.setVisibility(itemModIconVisibility);
        }
        if ((dirtyFlags & 0x9fL) != 0) {

            // All four values are passed together, so any of bits 0 to 4 or bit 7 re-runs the call
            // with fresh values for all of them.
            com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem.bindAvatar(this.avatarView, itemAction, itemCt, itemFlv, itemRankNo);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mNameView, itemName);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mMarkView, itemMark);
        }
    }
    @Override
    public final void onClickCallback(int sourceId , android.view.View view) {
        // localize variables for thread safety
        boolean hasItem = false;
        com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem item = mItem;



        hasItem = (item) != (null);
        // A click with no item set does nothing; otherwise the clicked view is passed to openRoom.
        if (hasItem) {




            item.openRoom(view);
        }
    }
    // pending rebind flags, see executeBindings
    private long mDirtyFlags = 0xffffffffffffffffL;
}
