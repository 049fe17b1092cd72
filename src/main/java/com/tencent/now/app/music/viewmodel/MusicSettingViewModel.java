package com.tencent.now.app.music.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.BindingAdapter;

import com.tencent.now.app.music.view.MusicSettingMenuItem;

/**
 * Model of the music setting button (layout_music_setting_view); also holds the "menuIcon" adapter
 * the music setting dialog binds each menu's icon through.
 */
public class MusicSettingViewModel extends BaseObservable {

    @BindingAdapter({"menuIcon"})
    public static void setMenuIcon(MusicSettingMenuItem item, int icon) {
        item.setIcon(icon);
    }
}
