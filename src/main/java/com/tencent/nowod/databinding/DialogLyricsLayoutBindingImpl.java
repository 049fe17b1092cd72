/*
 * Maps a lyrics dialog layout of two views, a root and a drag lyric view, and holds a
 * MusicLyricsViewModel in local field 0. A change notification with field id 0 raises dirty bit
 * 0x1, and invalidateAll sets bit 0x2. executeBindings only clears the mask, so no view is updated
 * from the view model here.
 */
package com.tencent.nowod.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.nowod.R;

public class DialogLyricsLayoutBindingImpl extends DialogLyricsLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the lyric view is found by id, in slot 1; the root is slot 0, so two slots are
     * requested.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.drag_lyric_view, 1);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public DialogLyricsLayoutBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DialogLyricsLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single local field slot is the one onFieldChange treats as the view model.
        super(bindingComponent, root, 1
            , (com.tencent.lyric.widget.LyricViewDetail) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        if (32 == variableId) {
            setViewModel((com.tencent.now.app.music.viewmodel.MusicLyricsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference; no dirty bit is set and no rebind is requested here.
     */
    public void setViewModel(@Nullable com.tencent.now.app.music.viewmodel.MusicLyricsViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((com.tencent.now.app.music.viewmodel.MusicLyricsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(com.tencent.now.app.music.viewmodel.MusicLyricsViewModel ViewModel, int fieldId) {
        // Field id 0 is the whole-object change from an Observable. Any other field id returns
        // false and schedules nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The pass clears the mask and binds nothing, so hasPendingBindings turns false
        // afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
