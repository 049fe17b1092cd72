/*
 * Bindable view model for a lyrics toggle button: it keeps a state of -1, 0 or 1 and turns it into
 * an icon, a text resource and a text color. Bound views observe these through the setters'
 * notifyPropertyChanged calls. setState only repaints, while cycle flips between 0 and 1 and also
 * drives the IMusicControl. When the control reports accompany type 2, every state uses the
 * _official drawables and an alternate color set. Call setMusicControl before setState or cycle,
 * since the icon choice and any action read the control at that moment.
 */
package com.tencent.now.app.music.model.setting;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Color;
import android.view.View;

import com.tencent.accompany.BR;
import com.tencent.accompany.R;
import com.tencent.now.app.music.controller.IMusicControl;

public class LyricsMenu extends BaseObservable
{
    private static final int noLyricsIcon = R.drawable.music_wuci;
    private static final int noLyricsText = R.string.no_lyrics;
    private int visibility = View.GONE;
    private int icon = noLyricsIcon;
    private int text = noLyricsText;
    private int textColor = Color.WHITE;
    /**
     * Current mode: 1 shows no-lyrics, 0 shows lyrics, and -1 is the disabled no-lyrics look that
     * cycle refuses to leave.
     */
    private int state;

    private IMusicControl musicControl;

    public LyricsMenu (int state)
    {
        // Runs before setMusicControl can be called, so the first paint always uses the
        // non-official drawables.
        setState(state);
    }

    public void setState (int state)
    {
        // Java's % keeps the sign, so 3 becomes 1, 2 becomes 0 and -1 stays -1, which covers every
        // case in applyState. doAction is false, so the control is never called from here.
        applyState(state % 2, false);
    }

    public void setMusicControl (IMusicControl musicControl)
    {
        this.musicControl = musicControl;
    }

    private void applyState (int state, boolean doAction)
    {
        this.state = state;
        switch (state)
        {
            case 1:
                if (musicControl != null &&  musicControl.getAccompanyType() == 2){
                    {
                        setIcon(R.drawable.music_wuci_official);
                        setTextColor(Color.parseColor("#8ef86a"));
                    }
                } else {
                    {
                        setIcon(R.drawable.music_wuci);
                        setTextColor(Color.WHITE);
                    }
                }
                setText(R.string.no_lyrics);
                if (musicControl != null && doAction)
                {
                    musicControl.setNoLyricsMode();
                }
                break;
            case 0:
                if (musicControl != null &&  musicControl.getAccompanyType() == 2){
                    {
                        setIcon(R.drawable.music_yiuci_official);
                        setTextColor(Color.parseColor("#8ef86a"));
                    }
                } else {
                    {
                        setIcon(R.drawable.music_yiuci);
                        setTextColor(Color.WHITE);
                    }
                }
                setText(R.string.have_lyrics);
                if (musicControl != null && doAction)
                {
                    musicControl.resume();
                }
                break;
            case -1:
                if (musicControl != null &&  musicControl.getAccompanyType() == 2){
                    {
                        setIcon(R.drawable.music_wuci_official_disable);
                        setTextColor(Color.parseColor("#477c35"));
                    }
                } else {
                    {
                        setIcon(R.drawable.music_wuci_disable);
                        setTextColor(Color.parseColor("#808080"));
                    }
                }
                setText(R.string.no_lyrics);
                if (musicControl != null && doAction)
                    musicControl.setNoLyricsMode();
                break;
            default:
        }
    }

    @Bindable
    public int getVisibility ()
    {
        return visibility;
    }

    public void setVisibility (int visibility)
    {
        this.visibility = visibility;
        notifyPropertyChanged(BR.d);
    }

    @Bindable
    public int getIcon ()
    {
        return icon;
    }

    public void setIcon (int icon)
    {
        this.icon = icon;
        notifyPropertyChanged(BR.o);
    }

    @Bindable
    public int getText ()
    {
        return text;
    }

    public void setText (int text)
    {
        this.text = text;
        notifyPropertyChanged(BR.u);
    }

    @Bindable
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        notifyPropertyChanged(BR.A);
    }

    public void cycle ()
    {
        // State -1 locks the button, and cycle does nothing until setState moves it out. Otherwise
        // 0 goes to 1, which applies no-lyrics and calls setNoLyricsMode, and 1 goes to 2 % 2 = 0,
        // which calls resume.
        if ( state != - 1 )
            applyState((++state) % 2, true);
    }

}
