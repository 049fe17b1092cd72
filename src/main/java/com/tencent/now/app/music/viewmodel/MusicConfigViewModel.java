/*
 * Only stores the context and music-config dialog binding handed to its constructor; it defines no
 * other behavior.
 */
package com.tencent.now.app.music.viewmodel;

import android.content.Context;

import com.tencent.accompany.databinding.DialogMusicConfigBinding;

public class MusicConfigViewModel {

  private Context context;
  private DialogMusicConfigBinding binding;

  public MusicConfigViewModel(Context context,
      DialogMusicConfigBinding binding) {
    this.context = context;
    this.binding = binding;
  }

}
