/*
 * Backs the music setting dialog by holding the song-selection, lyrics, play, volume and sing menu
 * models and giving them all the same IMusicControl. updateAccompanyType shows or hides menus and
 * binding rows according to the control's accompany type. bindMusicItem fills each menu's state
 * from the control's saved AccompanySetting and falls back to the song's own data. setMusicControl
 * should run first, because without a control both methods skip the type checks and the saved
 * settings.
 */
package com.tencent.now.app.music.viewmodel;

import android.databinding.BaseObservable;
import android.text.TextUtils;
import android.view.View;

import com.tencent.accompany.databinding.DialogMusicSettingBinding;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.music.controller.AccompanySetting;
import com.tencent.now.app.music.controller.IMusicControl;
import com.tencent.now.app.music.model.data.MusicItem;
import com.tencent.now.app.music.model.setting.LyricsMenu;
import com.tencent.now.app.music.model.setting.PlayMenu;
import com.tencent.now.app.music.model.setting.SelectSongMenu;
import com.tencent.now.app.music.model.setting.SingMenu;
import com.tencent.now.app.music.model.setting.VolumeMenu;

/**
 * Implements HandlerKeyable so that releaseControl can clear tasks posted to ThreadCenter under
 * this object.
 */
public class MusicSettingDialogModel extends BaseObservable implements ThreadCenter.HandlerKeyable {

  private IMusicControl musicControl;
  public SelectSongMenu selectSongMenu = new SelectSongMenu();
  public LyricsMenu lyricsMenu = new LyricsMenu(-1);
  public PlayMenu playMenu = new PlayMenu();
  public VolumeMenu volumeMenu = new VolumeMenu();
  public SingMenu singMenu = new SingMenu(-1);
  /**
   * Read by bindMusicItem for selectSongMenu and singMenu, and set by updateAccompanyType or
   * setSceneType.
   */
  private int sceneType = 0;

  private DialogMusicSettingBinding binding;

  public MusicSettingDialogModel(DialogMusicSettingBinding binding) {
    this.binding = binding;
    // Play controls stay disabled until bindMusicItem receives a non-null song.
    this.playMenu.setEnabled(false);
  }

  public void setMusicControl(IMusicControl musicControl) {
    this.musicControl = musicControl;
    this.selectSongMenu.setMusicControl(musicControl);
    this.lyricsMenu.setMusicControl(musicControl);
    this.playMenu.setMusicControl(musicControl);
    this.singMenu.setMusicControl(musicControl);
    this.volumeMenu.setMusicControl(musicControl);
  }

  public void updateAccompanyType(int accompanyType) {
    // The argument only sets sceneType; the visibility choices below read
    // musicControl.getAccompanyType() instead.
    sceneType = accompanyType;
    // Every menu is reset to visible first, so hiding left over from an earlier type does not
    // persist.
    selectSongMenu.setVisibility(View.VISIBLE);
    lyricsMenu.setVisibility(View.VISIBLE);
    singMenu.setVisibility(View.VISIBLE);
    playMenu.setVisibility(View.VISIBLE);
    volumeMenu.setVisibility(View.VISIBLE);
    if (musicControl != null) {
      // accompany type 1 hides song selection and playback controls
      if (musicControl.getAccompanyType() == 1) {
        selectSongMenu.setVisibility(View.GONE);
        playMenu.setVisibility(View.GONE);
        binding.spacer3.setVisibility(View.GONE);
      }
      // Type 2 shows menuItem2, types 0, 3 and 5 show menuItem1, and type 1 hides both; any other
      // type leaves both rows as they were.
      if (musicControl.getAccompanyType() == 2) {
        binding.menuItem1.setVisibility(View.GONE);
        binding.menuItem2.setVisibility(View.VISIBLE);
      } else if (musicControl.getAccompanyType() == 0 || musicControl.getAccompanyType() == 3 || musicControl.getAccompanyType() == 5) {
        binding.menuItem1.setVisibility(View.VISIBLE);
        binding.menuItem2.setVisibility(View.GONE);
      } else if (musicControl.getAccompanyType() == 1) {
        binding.menuItem1.setVisibility(View.GONE);
        binding.menuItem2.setVisibility(View.GONE);
      }
    }
  }

  public void bindMusicItem(MusicItem item) {
    // A null item leaves every menu unchanged.
    if (item != null) {
      selectSongMenu.setState(sceneType);
      volumeMenu.setState(0);
      // For example, with no saved settings and a song that has lyric text and sing flag 2, lyrics
      // becomes 2, play becomes 0, and singMenu receives (2, sceneType, true).
      AccompanySetting accompanySetting = null;
      if (musicControl != null) {
        accompanySetting = musicControl.getAccompanySetting();
      }
      // -999 marks a setting value that has not been set yet
      if (accompanySetting != null && accompanySetting.getLyricsPositionValue() != -999) {
        lyricsMenu.setState(accompanySetting.getLyricsPositionValue());
      } else if (!TextUtils.isEmpty(item.songLyric)) {
        lyricsMenu.setState(2);
      } else {
        lyricsMenu.setState(-1);
      }
      playMenu.setEnabled(true);
      if (accompanySetting != null && accompanySetting.getPlayMenu() != -999) {
        playMenu.setState(accompanySetting.getPlayMenu());//播放状态
      } else {
        playMenu.setState(0);
      }
      if (accompanySetting != null && accompanySetting.getSingFlag() != -999) {
        // The third argument comes from the song's own sing flag, even when the saved flag
        // supplies the first.
        singMenu.setState(accompanySetting.getSingFlag(), sceneType,
            item.getSingFlag() == 2);
      } else {
        singMenu.setState(item.getSingFlag(), sceneType,
            item.getSingFlag() == 2);
      }
    }
  }

  public void releaseControl() {
    if (musicControl != null) {
      // Looping is turned off before the pending ThreadCenter tasks keyed on this model are
      // cleared.
      musicControl.setLoop(false);
    }
    ThreadCenter.clear(this);
  }

  public void releaseVolumeMenu() {
    if (volumeMenu != null) {
      volumeMenu.release();
    }
    // Once this runs, volumeMenu is null, so updateAccompanyType and bindMusicItem, which call it
    // directly, must not run afterwards.
    volumeMenu = null;
  }

  public void setSceneType(int sceneType) {
    this.sceneType = sceneType;
  }
}
