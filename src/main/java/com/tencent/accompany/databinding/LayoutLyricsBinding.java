/*
 * Declares the binding for the lyrics layout. It holds the toggle TextView, the LyricViewDetail
 * and the bindable MusicLyricsViewModel field, and leaves setViewModel to LayoutLyricsBindingImpl,
 * which observes the model and updates the views. The constructor only stores views that the
 * subclass has already found.
 */
package com.tencent.accompany.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.tencent.lyric.widget.LyricViewDetail;
import com.tencent.now.app.music.viewmodel.MusicLyricsViewModel;

public abstract class LayoutLyricsBinding extends ViewDataBinding {
  @Bindable
  protected MusicLyricsViewModel mViewModel;

  @NonNull
  public final TextView lyricsToggle;

  @NonNull
  public final LyricViewDetail lyricView;

  protected LayoutLyricsBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, TextView lyricsToggle, LyricViewDetail lyricView) {
    super(bindingComponent, root, localFieldCount);
    this.lyricsToggle = lyricsToggle;
    this.lyricView = lyricView;
  }

  public abstract void setViewModel(@Nullable MusicLyricsViewModel viewModel);
}
