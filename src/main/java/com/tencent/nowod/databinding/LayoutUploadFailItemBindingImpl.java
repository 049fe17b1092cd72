/*
 * Binds an UploadFailItem to the upload-failure row. Item changes set bits in mDirtyFlags and
 * request a rebind, and executeBindings later consumes those bits to refresh the two images and,
 * on a full pass, attach three click listeners. The item is observed as local field 0, so setItem
 * and the item's own property notifications feed the same bits. Clicks arrive as ids 1–3 in
 * onClickCallback, which calls playLocal, retryUpload or deleteUpload on the item bound at that
 * moment.
 */
package com.tencent.nowod.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.now.app.followanchor.entity.UploadFailItem;

public class LayoutUploadFailItemBindingImpl extends LayoutUploadFailItemBinding implements com.tencent.nowod.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final ImageView mboundView4;
    @NonNull
    private final ImageView mboundView5;

    public LayoutUploadFailItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects six tagged views into an array whose indexes match the casts below:
        // 0 root FrameLayout, 1 LinearLayout, 2 status image, 3 thumbnail, and 4 and 5 the two
        // click images.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutUploadFailItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: one observed object, the item, which setItem registers as local
        // field 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.statusImage.setTag(null);
        this.thumbnailImage.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.tencent.nowod.generated.callback.OnClickListener(this, 3);
        mCallback2 = new com.tencent.nowod.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.tencent.nowod.generated.callback.OnClickListener(this, 1);
        // Requests the first full pass, so values are bound and listeners attached before the row
        // is shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 is inside both masks 0xb and 0xd and is the
                // listener test, so this single bit reruns every binding.
                mDirtyFlags = 0x8L;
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
        // 97 is the same id setItem passes to notifyPropertyChanged; any other id returns false so
        // the caller knows nothing was set.
        if (97 == variableId) {
            setItem((UploadFailItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable UploadFailItem Item) {
        // Moves the property observer from the previous item to this one, so its later changes
        // reach onFieldChange with local field 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(97);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemFieldChanged((UploadFailItem) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id to a dirty bit: 0 (all properties) sets 0x1, 69 sets 0x2 and 57 sets 0x4;
     * other ids return false and request no rebind.
     */
    private boolean onItemFieldChanged(UploadFailItem Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 69: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 57: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change that arrives while binding runs sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UploadFailItem item = mItem;
        int itemStatus = 0;
        String itemFileName = null;
        // Bit 0x2 is only in mask 0xb and 0x4 only in 0xd. For example, dirty 0x4 gives 0x4 & 0xb
        // = 0, so loadThumb is skipped, while 0x4 & 0xd = 4, so setThumbVisibility runs. A null
        // item passes status 0 and a null file name.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                    if (item != null) {
                        itemStatus = item.getStatus();
                    }
            }
            if ((dirtyFlags & 0xbL) != 0) {

                    if (item != null) {
                        itemFileName = item.getFileName();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            UploadFailItem.loadThumb(this.statusImage, itemFileName);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            UploadFailItem.setThumbVisibility(this.thumbnailImage, itemStatus);
        }
        // Only invalidateAll sets 0x8, so the listeners are reattached only on a full pass, never
        // on an ordinary item change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView4.setOnClickListener(mCallback2);
            this.mboundView5.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void onClickCallback(int sourceId, android.view.View callbackArg_0) {
        // Each case re-reads mItem, so a click acts on the item bound at click time and is ignored
        // while none is bound.
        switch(sourceId) {
            case 1: {
                // item != null
                boolean itemJavaLangObjectNull = false;
                // item
                UploadFailItem item = mItem;



                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {




                    item.playLocal();
                }
                break;
            }
            case 2: {
                // item != null
                boolean itemJavaLangObjectNull = false;
                // item
                UploadFailItem item = mItem;



                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {




                    item.retryUpload();
                }
                break;
            }
            case 3: {
                // item != null
                boolean itemJavaLangObjectNull = false;
                // item
                UploadFailItem item = mItem;



                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {




                    item.deleteUpload();
                }
                break;
            }
        }
    }
    // callbacks
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
