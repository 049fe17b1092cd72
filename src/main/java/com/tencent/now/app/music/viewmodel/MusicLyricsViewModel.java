package com.tencent.now.app.music.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.tencent.accompany.BR;

/**
 * State of the lyric panel: whether the lyrics are hidden. The lyric layouts hide the lyric view while
 * inHide is set, and their toggle flips it.
 */
public class MusicLyricsViewModel extends BaseObservable {

  private boolean inHide;

  @Bindable
  public boolean isInHide() {
    return inHide;
  }

  public void setInHide(boolean inHide) {
    this.inHide = inHide;
    notifyPropertyChanged(BR.inHide);
  }

  public void toggleLyrics() {
    setInHide(!inHide);
  }
}
