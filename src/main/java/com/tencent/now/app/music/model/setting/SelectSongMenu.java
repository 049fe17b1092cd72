/*
 * Bindable view model for the song-selection button, which unlike the other menus starts visible.
 * setState records the state and repaints the same icon and text for every value. It chooses the
 * _official drawable and alternate color only when the attached IMusicControl reports accompany
 * type 2. openSelectSongDialog does not touch the control at all; it dispatches an extension event
 * instead.
 */
package com.tencent.now.app.music.model.setting;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Color;
import android.view.View;

import com.tencent.accompany.BR;
import com.tencent.accompany.R;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.now.app.music.controller.IMusicControl;

public class SelectSongMenu extends BaseObservable
{

    private static final int selectSongIcon = R.drawable.music_xuange;
    private static final int selectSongText = R.string.select_song;
    private int visibility = View.VISIBLE;
    private int icon = selectSongIcon;
    private int text = selectSongText;
    private int textColor = Color.WHITE;
    private boolean enable = true;
    private int state;

    private IMusicControl musicControl;

    public SelectSongMenu ()
    {
    }

    public void setMusicControl (IMusicControl musicControl)
    {
        this.musicControl = musicControl;
    }

    public void setState (int state)
    {
        applyState(state);
    }

    /**
     * The state value does not affect the paint; only the control's accompany type does, so call
     * setMusicControl first.
     */
    private void applyState (int state)
    {
        this.state = state;
        if (musicControl != null &&  musicControl.getAccompanyType() == 2){
            {
                setIcon(R.drawable.music_xuange__official);
                setTextColor(Color.parseColor("#8ef86a"));
            }
        } else {
            {
                setIcon(R.drawable.music_xuange);
                setTextColor(Color.WHITE);
            }
        }
        setText(R.string.select_song);
    }

    @Bindable
    public int getVisibility ()
    {
        return visibility;
    }

    public void setVisibility (int visibility)
    {
        this.visibility = visibility;
        notifyPropertyChanged(BR.n);
    }

    @Bindable
    public int getIcon ()
    {
        return icon;
    }

    public void setIcon (int icon)
    {
        this.icon = icon;
        notifyPropertyChanged(BR.c);
    }

    @Bindable
    public int getText ()
    {
        return text;
    }

    public void setText (int text)
    {
        this.text = text;
        notifyPropertyChanged(BR.j);
    }

    @Bindable
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        notifyPropertyChanged(BR.p);
    }

    /**
     * Dispatches "music_open_select_song_dialog" with an empty ExtensionData, leaving the dialog
     * itself to whatever ExtensionCenter handler is registered for that key.
     */
    public void openSelectSongDialog ()
    {
        ExtensionCenter.dispatch("music_open_select_song_dialog", new ExtensionData());
    }

}
