/*
 * Bindable view model for the volume button. States 0 and 1 paint the same volume icon and text,
 * using the official drawables and alternate color for accompany type 2. State -1 disables the
 * button and hides it. The constructor registers an Eventor listener that repaints state 0
 * whenever it receives an object, and toggle pauses playback through the IMusicControl. release
 * clears the listener and the control, after which toggle does nothing.
 */
package com.tencent.now.app.music.model.setting;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Color;
import android.view.View;

import com.tencent.accompany.BR;
import com.tencent.accompany.R;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.now.app.music.controller.IMusicControl;

public class VolumeMenu extends BaseObservable
{
    private static final int volumeIcon = R.drawable.music_yinliang;
    private static final int volumeText = R.string.volume;
    private int visibility = View.GONE;
    private int icon = volumeIcon;
    private int text = volumeText;
    private int textColor = Color.WHITE;
    private int state;
    private boolean enable = true;
    /**
     * Holds the listener registered in the constructor; release sets it to null.
     */
    private Eventor eventor = new Eventor();

    private IMusicControl musicControl;

    public VolumeMenu ()
    {
        // Runs before any control is attached, so the initial paint is the non-official volume
        // icon.
        setState(0);
        eventor.addOnEvent(new OnEvent()
        {
            @Override
            public void onRecv (Object object)
            {
                // The cast assumes every delivered object is a BottomHeightEvent; any other type
                // throws ClassCastException.
                onBottomHeight((BottomHeightEvent) object);
            }

            public void onBottomHeight (BottomHeightEvent evt)
            {
                // Repaints state 0, which picks up the accompany type of any control attached
                // since construction. The anonymous class calls the outer applyState, so it keeps
                // a reference to this menu.
                applyState(0);
            }
        });
    }

    public void setMusicControl (IMusicControl musicControl)
    {
        this.musicControl = musicControl;
    }


    /**
     * -1 disables the button and any other value enables it; applyState then paints it or hides
     * it.
     */
    public void setState (int state)
    {
        switch (state)
        {
            case -1:
                setEnabled(false);
                break;
            default:
                setEnabled(true);
        }
        applyState(state);
    }

    private void applyState (int state)
    {
        this.state = state;
        switch (this.state)
        {
            case 0:case 1:
            if (musicControl != null &&  musicControl.getAccompanyType() == 2){
                {
                    setIcon(R.drawable.music_yinliang_official);
                    setTextColor(Color.parseColor("#8ef86a"));
                }
            } else {
                {
                    setIcon(R.drawable.music_yinliang);
                    setTextColor(Color.WHITE);
                }
            }
                setText(R.string.volume);
                break;

            case -1:
                // Hides the button and falls through; setState has already set enabled to false on
                // this path.
                setVisibility(View.GONE);

            default:
                break;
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
        notifyPropertyChanged(BR.e);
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
    public boolean isEnabled ()
    {
        return this.enable;
    }

    public void setEnabled (boolean enable)
    {
        this.enable = enable;
        notifyPropertyChanged(BR.m);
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
     * Pauses playback and marks state 1, which paints the same as 0. With no control attached,
     * nothing happens.
     */
    public void toggle ()
    {
        if (musicControl != null)
        {
            musicControl.pause();
            applyState(1);
        }
    }

    /**
     * Calls removeAll on the Eventor before dropping both references. A second call is harmless,
     * because the null check skips removeAll.
     */
    public void release ()
    {
        if (eventor != null)
        {
            eventor.removeAll();
        }
        eventor = null;
        musicControl = null;
    }
}
