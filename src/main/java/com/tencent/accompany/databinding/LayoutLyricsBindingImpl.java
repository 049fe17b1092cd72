/*
 * Connects a MusicLyricsViewModel to the lyrics layout: the lyric view is shown or hidden
 * according to the model's inHide property, and taps on the toggle text call toggleLyrics. The
 * model is observed in slot 0. onChangeViewModel turns its change events into dirty bits, and
 * executeBindings consumes them to update visibility. The click listener is attached only on a
 * full invalidation and looks up the current model on every tap.
 */
package com.tencent.accompany.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.accompany.BR;

public class LayoutLyricsBindingImpl extends LayoutLyricsBinding implements com.tencent.accompany.generated.callback.OnClickListener.Listener {

    /**
     * With no included layouts and no id map, mapBindings finds all three views through the layout
     * itself.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public LayoutLyricsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills three slots, as the private constructor's casts show: 0 is the root
        // RelativeLayout, 1 is the lyric view and 2 is the toggle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutLyricsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed slots; the only one is the view model at slot 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (com.tencent.lyric.widget.LyricViewDetail) bindings[1]
            );
        this.lyricsToggle.setTag(null);
        this.lyricView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.tencent.accompany.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Setting only bit 2 forces a full pass, because the visibility and listener masks in
     * executeBindings both include it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // BR.viewModel is the only variable this layout accepts; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.tencent.now.app.music.viewmodel.MusicLyricsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0 is in the 0x7 mask, so a new model, or null, recomputes the lyric view's visibility.
     * The toggle listener is not reattached, because it reads mViewModel when tapped.
     */
    @Override
    public void setViewModel(@Nullable com.tencent.now.app.music.viewmodel.MusicLyricsViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.tencent.now.app.music.viewmodel.MusicLyricsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all, bit 0) or an inHide change (bit 1) causes a rebind;
     * other property events return false and are ignored.
     */
    private boolean onChangeViewModel(com.tencent.now.app.music.viewmodel.MusicLyricsViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.inHide) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock, then applied outside it, so changes
        // arriving meanwhile set new bits for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int jcomTencentNowAppMusicViewmodelMusicLyricsViewModelInHideViewGONEViewVISIBLE = 0;
        boolean viewModelInHide = false;
        com.tencent.now.app.music.viewmodel.MusicLyricsViewModel viewModel = mViewModel;

        // 0x7 is set when the model was replaced, inHide changed or the binding was fully
        // invalidated.
        if ((dirtyFlags & 0x7L) != 0) {


                // A null model leaves inHide false, so the lyric view becomes VISIBLE. Example:
                // inHide true gives View.GONE, and inHide false gives View.VISIBLE.
                if (viewModel != null) {
                    // read viewModel.inHide
                    viewModelInHide = viewModel.isInHide();
                }
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelInHide) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.inHide ? View.GONE : View.VISIBLE
                jcomTencentNowAppMusicViewmodelMusicLyricsViewModelInHideViewGONEViewVISIBLE = ((viewModelInHide) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The toggle's listener only needs attaching on a full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            this.lyricsToggle.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.lyricView.setVisibility(jcomTencentNowAppMusicViewmodelMusicLyricsViewModelInHideViewGONEViewVISIBLE);
        }
    }
    /**
     * Reads mViewModel once. With no model the tap does nothing; otherwise it calls toggleLyrics
     * whatever the sourceId, since this layout has a single callback.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.tencent.now.app.music.viewmodel.MusicLyricsViewModel viewModel = mViewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.toggleLyrics();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.inHide
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
