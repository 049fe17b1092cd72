/*
 * Declares the lyrics dialog binding, which exposes one lyric view and holds a
 * MusicLyricsViewModel for the concrete binding.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class DialogLyricsLayoutBinding extends ViewDataBinding {
    @NonNull
    public final com.tencent.lyric.widget.LyricViewDetail dragLyricView;
    @Bindable
    protected com.tencent.now.app.music.viewmodel.MusicLyricsViewModel mViewModel;
    /**
     * The subclass passes the lyric view in after layout mapping, and it stays fixed for the
     * binding's life.
     */
    protected DialogLyricsLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , com.tencent.lyric.widget.LyricViewDetail dragLyricView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.dragLyricView = dragLyricView;
    }
}
