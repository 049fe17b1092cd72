/*
 * Binds a MusicSettingDialogModel to the music settings dialog. Five menu items show the icon,
 * text, text colour and visibility of the lyrics, play, select-song, sing and volume menus, and
 * seven click callbacks pass taps back to the model. The model and its five menu objects are
 * observed in slots 0 to 5. Their change events set bits in mDirtyFlags through onFieldChange and
 * the per-menu onChange methods. executeBindings later takes and clears those bits, reads only the
 * values whose bits are set, and writes them to the views. Click handling reads mModel at tap
 * time, so it follows whatever model setModel last received.
 */
package com.tencent.accompany.databinding;

import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.accompany.BR;
import com.tencent.accompany.R;

/**
 * The Listener interface lets the callback OnClickListener objects report taps into
 * _internalCallbackOnClick, along with the source id each one was built with.
 */
public class DialogMusicSettingBindingImpl extends DialogMusicSettingBinding implements com.tencent.accompany.generated.callback.OnClickListener.Listener {

    /**
     * This layout has no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the five Space view ids to slots 8 to 12 of the bindings array so that mapBindings can
     * place those views; executeBindings never touches them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_space_1, 8);
        sViewsWithIds.put(R.id.item_space_2, 9);
        sViewsWithIds.put(R.id.item_space_3, 10);
        sViewsWithIds.put(R.id.item_space_4, 11);
        sViewsWithIds.put(R.id.item_space_5, 12);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Each mCallbackN wraps this binding with the fixed source id N, and that id alone selects the
     * action in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * mapBindings walks root and fills a 13-slot array (indexes 0 to 12) with the layout's views;
     * the private constructor then casts each slot to its view type.
     */
    public DialogMusicSettingBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DialogMusicSettingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observed-field slots: the model at 0, then singMenu, volumeMenu,
        // selectSongMenu, lyricsMenu and playMenu at 1 to 5, matching the cases in onFieldChange.
        super(bindingComponent, root, 6
            , (com.tencent.now.app.music.view.MusicSettingMenuItem) bindings[6]
            , (com.tencent.now.app.music.view.MusicSettingMenuItem) bindings[7]
            , (android.support.v4.widget.Space) bindings[8]
            , (android.support.v4.widget.Space) bindings[9]
            , (android.support.v4.widget.Space) bindings[10]
            , (android.support.v4.widget.Space) bindings[11]
            , (android.support.v4.widget.Space) bindings[12]
            , (com.tencent.now.app.music.view.MusicSettingMenuItem) bindings[2]
            , (com.tencent.now.app.music.view.MusicSettingMenuItem) bindings[4]
            , (com.tencent.now.app.music.view.MusicSettingMenuItem) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.tencent.now.app.music.view.MusicSettingMenuItem) bindings[3]
            , (com.tencent.now.app.music.view.MusicSettingMenuItem) bindings[5]
            );
        // The tags mapBindings used to find these views are cleared once the views have been
        // captured.
        this.menuItem1.setTag(null);
        this.menuItem2.setTag(null);
        this.menuItem3.setTag(null);
        this.menuItem4.setTag(null);
        this.menuItem5.setTag(null);
        this.itemsLayout.setTag(null);
        this.menuItem6.setTag(null);
        this.menuItem7.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback2 = new com.tencent.accompany.generated.callback.OnClickListener(this, 2);
        // Source ids map as follows: 1 opens the select-song dialog (menuItem5), 2 cycles the
        // lyrics menu (menuItem3), 3 cycles the sing menu (menuItem6), 4 cycles the play menu
        // (menuItem4), 5 toggles the volume menu (menuItem7), and 6 and 7 both call releaseControl
        // (menuItem1 and menuItem2).
        mCallback1 = new com.tencent.accompany.generated.callback.OnClickListener(this, 1);
        mCallback7 = new com.tencent.accompany.generated.callback.OnClickListener(this, 7);
        mCallback6 = new com.tencent.accompany.generated.callback.OnClickListener(this, 6);
        mCallback5 = new com.tencent.accompany.generated.callback.OnClickListener(this, 5);
        mCallback4 = new com.tencent.accompany.generated.callback.OnClickListener(this, 4);
        mCallback3 = new com.tencent.accompany.generated.callback.OnClickListener(this, 3);
        // Starting from the invalidate-all bit makes the first executeBindings pass set every view
        // value and attach every click listener.
        invalidateAll();
    }

    /**
     * Replaces the flags with bit 29 alone instead of OR-ing it in. Every condition in
     * executeBindings includes bit 29, so this bit by itself forces a full refresh. The rebind is
     * requested after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20000000L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is still waiting for executeBindings to consume it; the
     * read happens under the same lock the writers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.model is accepted. Any other variable id leaves the binding unchanged and returns
     * false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.tencent.now.app.music.viewmodel.MusicSettingDialogModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.tencent.now.app.music.viewmodel.MusicSettingDialogModel Model) {
        // Moves observation slot 0 to the new model so that its change events reach onFieldChange
        // as local id 0. Bit 0 is part of every value mask in executeBindings, so a new model, or
        // null, re-reads all five menus. The click listeners are not re-set, because they read
        // mModel at tap time.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // The bit is OR-ed in under the lock because executeBindings may be swapping
            // mDirtyFlags to zero on another thread.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding's bindable model property that it changed.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    /**
     * Routes an observed object's change event by its slot: 0 is the model, and 1 to 5 are the
     * menus in the order executeBindings registers them. A true result makes the binding schedule
     * a rebind; false leaves the views alone.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.tencent.now.app.music.viewmodel.MusicSettingDialogModel) object, fieldId);
            case 1 :
                return onChangeModelSingMenu((com.tencent.now.app.music.model.setting.SingMenu) object, fieldId);
            case 2 :
                return onChangeModelVolumeMenu((com.tencent.now.app.music.model.setting.VolumeMenu) object, fieldId);
            case 3 :
                return onChangeModelSelectSongMenu((com.tencent.now.app.music.model.setting.SelectSongMenu) object, fieldId);
            case 4 :
                return onChangeModelLyricsMenu((com.tencent.now.app.music.model.setting.LyricsMenu) object, fieldId);
            case 5 :
                return onChangeModelPlayMenu((com.tencent.now.app.music.model.setting.PlayMenu) object, fieldId);
        }
        // Slots above 5 are never registered, so any other id is ignored.
        return false;
    }
    /**
     * Only a whole-object change (BR._all) of the model counts. A change to a single model
     * property, such as a menu reference, returns false, so a replaced menu is picked up only
     * through a later BR._all event or setModel.
     */
    private boolean onChangeModel(com.tencent.now.app.music.viewmodel.MusicSettingDialogModel Model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each sing-menu property owns one dirty bit, 0x40 to 0x400, for enabled, icon, text,
     * textColor and visibility. BR._all sets bit 1, which every sing mask includes. Example: a
     * singText change sets 0x100, and executeBindings then re-reads only the text and calls
     * menuItem6.setText.
     */
    private boolean onChangeModelSingMenu(com.tencent.now.app.music.model.setting.SingMenu ModelSingMenu, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.singEnabled) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.singIcon) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.singText) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.singTextColor) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.singVisibility) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * The volume menu uses bit 2 for a whole-object change and 0x800 to 0x8000 for enabled, icon,
     * text, textColor and visibility; executeBindings applies these to menuItem7.
     */
    private boolean onChangeModelVolumeMenu(com.tencent.now.app.music.model.setting.VolumeMenu ModelVolumeMenu, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.volumeEnabled) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.volumeIcon) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.volumeText) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.volumeTextColor) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.volumeVisibility) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The select-song menu has no enabled property here. It uses bit 3 for a whole-object change
     * and 0x10000 to 0x80000 for icon, text, textColor and visibility, all applied to menuItem5.
     */
    private boolean onChangeModelSelectSongMenu(com.tencent.now.app.music.model.setting.SelectSongMenu ModelSelectSongMenu, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.selectSongIcon) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.selectSongText) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.selectSongTextColor) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.selectSongVisibility) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The lyrics menu uses bit 4 for a whole-object change and 0x100000 to 0x800000 for icon,
     * text, textColor and visibility, all applied to menuItem3.
     */
    private boolean onChangeModelLyricsMenu(com.tencent.now.app.music.model.setting.LyricsMenu ModelLyricsMenu, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.lyricsIcon) {
            synchronized(this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == BR.lyricsText) {
            synchronized(this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == BR.lyricsTextColor) {
            synchronized(this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == BR.lyricsVisibility) {
            synchronized(this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The play menu uses bit 5 for a whole-object change and 0x1000000 to 0x10000000 for enabled,
     * icon, text, textColor and visibility, all applied to menuItem4.
     */
    private boolean onChangeModelPlayMenu(com.tencent.now.app.music.model.setting.PlayMenu ModelPlayMenu, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.playEnabled) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == BR.playIcon) {
            synchronized(this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == BR.playText) {
            synchronized(this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == BR.playTextColor) {
            synchronized(this) {
                mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        else if (fieldId == BR.playVisibility) {
            synchronized(this) {
                mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases: it first reads the values whose bits are set into locals, then writes
     * only those values to the views.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, then processed outside it. A change
        // that arrives during the pass sets fresh bits and requests another pass, so it is not
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the model or a menu is null: 0 for icons, texts, colours and
        // visibility (0 is View.VISIBLE), and false for enabled, which leaves those items
        // unclickable.
        int jInEarsColor = 0;
        int jInEarsIcon = 0;
        int jBeautyColor = 0;
        int jBeautyText = 0;
        int jSelectSongText = 0;
        int jSelectSongColor = 0;
        int jLyricsText = 0;
        int jSelectSongIcon = 0;
        int jInEarsText = 0;
        int jLyricsIcon = 0;
        int jYuanSingColor = 0;
        int jLyricsColor = 0;
        int jYuanSingText = 0;
        int jInEarsVisibility = 0;
        int jLyricsVisibility = 0;
        int jSelectSongVisibility = 0;
        int jYuanSingIcon = 0;
        int jBeautyIcon = 0;
        int jYuanSingVisibility = 0;
        boolean jBeautyEnabled = false;
        boolean jInEarsEnabled = false;
        boolean jYuanSingEnabled = false;
        int jBeautyVisibility = 0;
        com.tencent.now.app.music.model.setting.SingMenu modelSingMenu = null;
        com.tencent.now.app.music.model.setting.VolumeMenu modelVolumeMenu = null;
        com.tencent.now.app.music.model.setting.SelectSongMenu modelSelectSongMenu = null;
        com.tencent.now.app.music.model.setting.LyricsMenu modelLyricsMenu = null;
        // mModel is read once so the whole pass uses a single model even if setModel runs
        // meanwhile.
        com.tencent.now.app.music.viewmodel.MusicSettingDialogModel model = mModel;
        com.tencent.now.app.music.model.setting.PlayMenu modelPlayMenu = null;

        // 0x3fffffff covers bits 0 to 29, that is, any recorded change.
        if ((dirtyFlags & 0x3fffffffL) != 0) {


            // 0x200007c3 = invalidate-all (bit 29) | the sing properties (0x7c0) | singMenu (0x2)
            // | model (0x1). Any of these re-fetches model.singMenu.
            if ((dirtyFlags & 0x200007c3L) != 0) {
                    // read model == null ? null : model.singMenu
                    modelSingMenu = (model != null) ? model.singMenu : null;
                    // Slot 1 is re-registered on whichever singMenu is current each time it is
                    // fetched, so property events from that object drive this view.
                    updateRegistration(1, modelSingMenu);
                // Each inner mask is the menu's base bits (0x3 here, for model and singMenu) plus
                // bit 29 and one property bit. For example, 0x20000203 adds 0x200 for textColor,
                // so only the getters whose bits are set are called.
                if ((dirtyFlags & 0x20000203L) != 0) {
                    // read model.singMenu != null ? model.singMenu.textColor : 0
                    jBeautyColor = (modelSingMenu != null) ? modelSingMenu.getTextColor() : 0;
                }
                if ((dirtyFlags & 0x20000043L) != 0) {
                    // read model.singMenu != null ? model.singMenu.enabled : false
                    jBeautyEnabled = (modelSingMenu != null) ? modelSingMenu.isEnabled() : false;
                }
                if ((dirtyFlags & 0x20000103L) != 0) {
                    // read model.singMenu != null ? model.singMenu.text : 0
                    jBeautyText = (modelSingMenu != null) ? modelSingMenu.getText() : 0;
                }
                if ((dirtyFlags & 0x20000403L) != 0) {
                    // read model.singMenu != null ? model.singMenu.visibility : 0
                    jBeautyVisibility = (modelSingMenu != null) ? modelSingMenu.getVisibility() : 0;
                }
                if ((dirtyFlags & 0x20000083L) != 0) {
                    // read model.singMenu != null ? model.singMenu.icon : 0
                    jBeautyIcon = (modelSingMenu != null) ? modelSingMenu.getIcon() : 0;
                }
            }
            // Same pattern for the volume menu: 0x2000f805 = bit 29 | 0xf800 (its five properties)
            // | 0x4 | 0x1, observed in slot 2.
            if ((dirtyFlags & 0x2000f805L) != 0) {
                    // read model.volumeMenu
                    modelVolumeMenu = (model != null) ? model.volumeMenu : null;
                    updateRegistration(2, modelVolumeMenu);
                if ((dirtyFlags & 0x20008005L) != 0) {
                    // read model.volumeMenu != null ? model.volumeMenu.visibility : 0
                    jInEarsVisibility = (modelVolumeMenu != null) ? modelVolumeMenu.getVisibility() : 0;
                }
                if ((dirtyFlags & 0x20002005L) != 0) {
                    // read model.volumeMenu != null ? model.volumeMenu.text : 0
                    jInEarsText = (modelVolumeMenu != null) ? modelVolumeMenu.getText() : 0;
                }
                if ((dirtyFlags & 0x20004005L) != 0) {
                    // read model.volumeMenu != null ? model.volumeMenu.textColor : 0
                    jInEarsColor = (modelVolumeMenu != null) ? modelVolumeMenu.getTextColor() : 0;
                }
                if ((dirtyFlags & 0x20000805L) != 0) {
                    // read model.volumeMenu != null ? model.volumeMenu.enabled : false
                    jInEarsEnabled = (modelVolumeMenu != null) ? modelVolumeMenu.isEnabled() : false;
                }
                if ((dirtyFlags & 0x20001005L) != 0) {
                    // read model.volumeMenu != null ? model.volumeMenu.icon : 0
                    jInEarsIcon = (modelVolumeMenu != null) ? modelVolumeMenu.getIcon() : 0;
                }
            }
            // Select-song menu: 0x200f0009 = bit 29 | 0xf0000 (four properties) | 0x8 | 0x1,
            // observed in slot 3.
            if ((dirtyFlags & 0x200f0009L) != 0) {
                    // read model.selectSongMenu
                    modelSelectSongMenu = (model != null) ? model.selectSongMenu : null;
                    updateRegistration(3, modelSelectSongMenu);
                if ((dirtyFlags & 0x20040009L) != 0) {
                    // read model.selectSongMenu != null ? model.selectSongMenu.textColor : 0
                    jSelectSongColor = (modelSelectSongMenu != null) ? modelSelectSongMenu.getTextColor() : 0;
                }
                if ((dirtyFlags & 0x20010009L) != 0) {
                    // read model.selectSongMenu != null ? model.selectSongMenu.icon : 0
                    jSelectSongIcon = (modelSelectSongMenu != null) ? modelSelectSongMenu.getIcon() : 0;
                }
                if ((dirtyFlags & 0x20020009L) != 0) {
                    // read model.selectSongMenu != null ? model.selectSongMenu.text : 0
                    jSelectSongText = (modelSelectSongMenu != null) ? modelSelectSongMenu.getText() : 0;
                }
                if ((dirtyFlags & 0x20080009L) != 0) {
                    // read model.selectSongMenu != null ? model.selectSongMenu.visibility : 0
                    jSelectSongVisibility = (modelSelectSongMenu != null) ? modelSelectSongMenu.getVisibility() : 0;
                }
            }
            // Lyrics menu: 0x20f00011 = bit 29 | 0xf00000 (four properties) | 0x10 | 0x1, observed
            // in slot 4.
            if ((dirtyFlags & 0x20f00011L) != 0) {
                    // read model.lyricsMenu
                    modelLyricsMenu = (model != null) ? model.lyricsMenu : null;
                    updateRegistration(4, modelLyricsMenu);
                if ((dirtyFlags & 0x20400011L) != 0) {
                    // read model.lyricsMenu != null ? model.lyricsMenu.textColor : 0
                    jLyricsColor = (modelLyricsMenu != null) ? modelLyricsMenu.getTextColor() : 0;
                }
                if ((dirtyFlags & 0x20200011L) != 0) {
                    // read model.lyricsMenu != null ? model.lyricsMenu.text : 0
                    jLyricsText = (modelLyricsMenu != null) ? modelLyricsMenu.getText() : 0;
                }
                if ((dirtyFlags & 0x20100011L) != 0) {
                    // read model.lyricsMenu != null ? model.lyricsMenu.icon : 0
                    jLyricsIcon = (modelLyricsMenu != null) ? modelLyricsMenu.getIcon() : 0;
                }
                if ((dirtyFlags & 0x20800011L) != 0) {
                    // read model.lyricsMenu != null ? model.lyricsMenu.visibility : 0
                    jLyricsVisibility = (modelLyricsMenu != null) ? modelLyricsMenu.getVisibility() : 0;
                }
            }
            // Play menu: 0x3f000021 = bits 24 to 29 (five properties plus invalidate-all) | 0x20 |
            // 0x1, observed in slot 5.
            if ((dirtyFlags & 0x3f000021L) != 0) {
                    // read model.playMenu
                    modelPlayMenu = (model != null) ? model.playMenu : null;
                    updateRegistration(5, modelPlayMenu);
                // On the play-menu side the view is named YuanSing in the locals, but it still
                // reads model.playMenu and writes to menuItem4.
                if ((dirtyFlags & 0x28000021L) != 0) {
                    // read model.playMenu != null ? model.playMenu.textColor : 0
                    jYuanSingColor = (modelPlayMenu != null) ? modelPlayMenu.getTextColor() : 0;
                }
                if ((dirtyFlags & 0x30000021L) != 0) {
                    // read model.playMenu != null ? model.playMenu.visibility : 0
                    jYuanSingVisibility = (modelPlayMenu != null) ? modelPlayMenu.getVisibility() : 0;
                }
                if ((dirtyFlags & 0x22000021L) != 0) {
                    // read model.playMenu != null ? model.playMenu.icon : 0
                    jYuanSingIcon = (modelPlayMenu != null) ? modelPlayMenu.getIcon() : 0;
                }
                if ((dirtyFlags & 0x21000021L) != 0) {
                    // read model.playMenu != null ? model.playMenu.enabled : false
                    jYuanSingEnabled = (modelPlayMenu != null) ? modelPlayMenu.isEnabled() : false;
                }
                if ((dirtyFlags & 0x24000021L) != 0) {
                    // read model.playMenu != null ? model.playMenu.text : 0
                    jYuanSingText = (modelPlayMenu != null) ? modelPlayMenu.getText() : 0;
                }
            }
        }
        // The plain listeners on menuItem1, menuItem2, menuItem3 and menuItem5 are attached only
        // on a full invalidation; they need no refresh because the model is looked up at click
        // time.
        if ((dirtyFlags & 0x20000000L) != 0) {
            this.menuItem1.setOnClickListener(mCallback6);
            this.menuItem2.setOnClickListener(mCallback7);
            this.menuItem3.setOnClickListener(mCallback2);
            this.menuItem5.setOnClickListener(mCallback1);
        }
        // Each view write uses the same mask as the read that produced its value, so a value is
        // written only after it has been read in this pass.
        if ((dirtyFlags & 0x20100011L) != 0) {
            com.tencent.now.app.music.viewmodel.MusicSettingViewModel.setMenuIcon(this.menuItem3, jLyricsIcon);
        }
        if ((dirtyFlags & 0x20200011L) != 0) {
            this.menuItem3.setText(jLyricsText);
        }
        if ((dirtyFlags & 0x20400011L) != 0) {
            this.menuItem3.setTextColor(jLyricsColor);
        }
        if ((dirtyFlags & 0x20800011L) != 0) {
            this.menuItem3.setVisibility(jLyricsVisibility);
        }
        if ((dirtyFlags & 0x22000021L) != 0) {
            com.tencent.now.app.music.viewmodel.MusicSettingViewModel.setMenuIcon(this.menuItem4, jYuanSingIcon);
        }
        if ((dirtyFlags & 0x24000021L) != 0) {
            this.menuItem4.setText(jYuanSingText);
        }
        if ((dirtyFlags & 0x28000021L) != 0) {
            this.menuItem4.setTextColor(jYuanSingColor);
        }
        if ((dirtyFlags & 0x30000021L) != 0) {
            this.menuItem4.setVisibility(jYuanSingVisibility);
        }
        if ((dirtyFlags & 0x21000021L) != 0) {
            // ViewBindingAdapter.setOnClick attaches the listener and sets clickability from the
            // enabled flag, so a disabled or null play menu leaves menuItem4 unclickable.
            ViewBindingAdapter.setOnClick(this.menuItem4, mCallback4, jYuanSingEnabled);
        }
        if ((dirtyFlags & 0x20010009L) != 0) {
            com.tencent.now.app.music.viewmodel.MusicSettingViewModel.setMenuIcon(this.menuItem5, jSelectSongIcon);
        }
        if ((dirtyFlags & 0x20020009L) != 0) {
            this.menuItem5.setText(jSelectSongText);
        }
        if ((dirtyFlags & 0x20040009L) != 0) {
            this.menuItem5.setTextColor(jSelectSongColor);
        }
        if ((dirtyFlags & 0x20080009L) != 0) {
            this.menuItem5.setVisibility(jSelectSongVisibility);
        }
        // The same pairing applies to menuItem6 (sing menu, callback 3) and, below, to menuItem7
        // (volume menu, callback 5).
        if ((dirtyFlags & 0x20000043L) != 0) {
            ViewBindingAdapter.setOnClick(this.menuItem6, mCallback3, jBeautyEnabled);
        }
        if ((dirtyFlags & 0x20000083L) != 0) {
            com.tencent.now.app.music.viewmodel.MusicSettingViewModel.setMenuIcon(this.menuItem6, jBeautyIcon);
        }
        if ((dirtyFlags & 0x20000103L) != 0) {
            this.menuItem6.setText(jBeautyText);
        }
        if ((dirtyFlags & 0x20000203L) != 0) {
            this.menuItem6.setTextColor(jBeautyColor);
        }
        if ((dirtyFlags & 0x20000403L) != 0) {
            this.menuItem6.setVisibility(jBeautyVisibility);
        }
        if ((dirtyFlags & 0x20000805L) != 0) {
            ViewBindingAdapter.setOnClick(this.menuItem7, mCallback5, jInEarsEnabled);
        }
        if ((dirtyFlags & 0x20001005L) != 0) {
            com.tencent.now.app.music.viewmodel.MusicSettingViewModel.setMenuIcon(this.menuItem7, jInEarsIcon);
        }
        if ((dirtyFlags & 0x20002005L) != 0) {
            this.menuItem7.setText(jInEarsText);
        }
        if ((dirtyFlags & 0x20004005L) != 0) {
            this.menuItem7.setTextColor(jInEarsColor);
        }
        if ((dirtyFlags & 0x20008005L) != 0) {
            this.menuItem7.setVisibility(jInEarsVisibility);
        }
    }
    /**
     * Called by the callback listeners with their source id. A null model or a null menu makes the
     * tap a no-op. mModel is read into a local once, so a concurrent setModel cannot null it
     * between the check and the call.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.tencent.now.app.music.viewmodel.MusicSettingDialogModel model = mModel;

        switch(sourceId) {
            // Ids 6 and 7 come from menuItem1 and menuItem2 and take the same action.
            case 6: {
                if (model != null) {
                    model.releaseControl();
                }
                break;
            }
            case 7: {
                if (model != null) {
                    model.releaseControl();
                }
                break;
            }
            // The menu field is read fresh from the model on each tap rather than taken from the
            // values read in executeBindings.
            case 2: {
                if (model != null) {
                    // read model.lyricsMenu
                    com.tencent.now.app.music.model.setting.LyricsMenu modelLyricsMenu = model.lyricsMenu;
                    if (modelLyricsMenu != null) {
                        modelLyricsMenu.cycle();
                    }
                }
                break;
            }
            case 1: {
                if (model != null) {
                    // read model.selectSongMenu
                    com.tencent.now.app.music.model.setting.SelectSongMenu modelSelectSongMenu = model.selectSongMenu;
                    if (modelSelectSongMenu != null) {
                        modelSelectSongMenu.openSelectSongDialog();
                    }
                }
                break;
            }
            case 3: {
                if (model != null) {
                    // read model.singMenu
                    com.tencent.now.app.music.model.setting.SingMenu modelSingMenu = model.singMenu;
                    if (modelSingMenu != null) {
                        modelSingMenu.cycle();
                    }
                }
                break;
            }
            case 5: {
                if (model != null) {
                    // read model.volumeMenu
                    com.tencent.now.app.music.model.setting.VolumeMenu modelVolumeMenu = model.volumeMenu;
                    if (modelVolumeMenu != null) {
                        modelVolumeMenu.toggle();
                    }
                }
                break;
            }
            case 4: {
                if (model != null) {
                    // read model.playMenu
                    com.tencent.now.app.music.model.setting.PlayMenu modelPlayMenu = model.playMenu;
                    if (modelPlayMenu != null) {
                        modelPlayMenu.cycle();
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.singMenu
        flag 2 (0x4L): model.volumeMenu
        flag 3 (0x8L): model.selectSongMenu
        flag 4 (0x10L): model.lyricsMenu
        flag 5 (0x20L): model.playMenu
        flag 6 (0x40L): model.singMenu.enabled
        flag 7 (0x80L): model.singMenu.icon
        flag 8 (0x100L): model.singMenu.text
        flag 9 (0x200L): model.singMenu.textColor
        flag 10 (0x400L): model.singMenu.visibility
        flag 11 (0x800L): model.volumeMenu.enabled
        flag 12 (0x1000L): model.volumeMenu.icon
        flag 13 (0x2000L): model.volumeMenu.text
        flag 14 (0x4000L): model.volumeMenu.textColor
        flag 15 (0x8000L): model.volumeMenu.visibility
        flag 16 (0x10000L): model.selectSongMenu.icon
        flag 17 (0x20000L): model.selectSongMenu.text
        flag 18 (0x40000L): model.selectSongMenu.textColor
        flag 19 (0x80000L): model.selectSongMenu.visibility
        flag 20 (0x100000L): model.lyricsMenu.icon
        flag 21 (0x200000L): model.lyricsMenu.text
        flag 22 (0x400000L): model.lyricsMenu.textColor
        flag 23 (0x800000L): model.lyricsMenu.visibility
        flag 24 (0x1000000L): model.playMenu.enabled
        flag 25 (0x2000000L): model.playMenu.icon
        flag 26 (0x4000000L): model.playMenu.text
        flag 27 (0x8000000L): model.playMenu.textColor
        flag 28 (0x10000000L): model.playMenu.visibility
        flag 29 (0x20000000L): invalidate all
    flag mapping end*/
}
