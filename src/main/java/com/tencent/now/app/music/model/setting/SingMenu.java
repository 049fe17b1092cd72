/*
 * Bindable view model for the original/accompaniment vocal button: state 1 shows original singing,
 * state 0 accompaniment, and -1 disables. setState takes the enabled flag from its third argument
 * and maps the special state 2 from an origin-music flag, repainting without touching playback.
 * cycle alternates between 0 and 1 and calls reset or release on the IMusicControl. Accompany type
 * 2 selects the _official drawables and alternate colors, and a disabled button uses the _disable
 * drawables.
 */
package com.tencent.now.app.music.model.setting;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Color;
import android.view.View;

import com.tencent.accompany.BR;
import com.tencent.accompany.R;
import com.tencent.now.app.music.controller.IMusicControl;

public class SingMenu extends BaseObservable
{
    private static final int originalIcon = R.drawable.music_yanchang;
    private static final int originalText = R.string.original;
    private int visibility = View.GONE;
    private int icon = originalIcon;
    private int text = originalText;
    private int textColor = Color.WHITE;
    private boolean enabled = true;
    /**
     * Current mode; cycle derives the next one as (state + 1) % 2.
     */
    private int state;

    private IMusicControl musicControl;

    public SingMenu (int state)
    {
        // autoManited is false here, so a new button always starts disabled. It also uses the
        // non-official drawables, because no control is attached yet.
        setState(state, 1, false);
    }

    /**
     * Every branch sets enabled from autoManited, so the flag never depends on state. For state 2,
     * originMusic 1 gives 0 (accompaniment) and any other value gives 1 (original); for example,
     * setState(2, 1, true) paints an enabled accompaniment button.
     */
    public void setState (int state, int originMusic, boolean autoManited)
    {
        switch (state)
        {
            case -1:
                setEnabled(autoManited);
                break;
            case 2:
                setEnabled(autoManited);
                state = originMusic == 1 ? 0 : 1;
                break;
            default:
                setEnabled(autoManited);
        }
        applyState(state, false);
    }

    public void setMusicControl (IMusicControl musicControl)
    {
        this.musicControl = musicControl;
    }


    /**
     * Unlike PlayMenu, the control calls in cases 0 and 1 run whether or not the button is
     * enabled; enabled only picks the drawables.
     */
    private void applyState (int state, boolean doAction)
    {
        this.state = state;
        switch (state)
        {
            case 0:

                if (isEnabled()){

                    if (musicControl != null &&  musicControl.getAccompanyType() == 2){
                        {
                            setIcon(R.drawable.music_banzou_official);
                            setTextColor(Color.parseColor("#8ef86a"));
                        }
                    } else {
                        {
                            setIcon(R.drawable.music_banzou);
                            setTextColor(Color.WHITE);
                        }
                    }
                    setText(R.string.accompany);
                } else {
                    if (musicControl != null &&  musicControl.getAccompanyType() == 2){
                        {
                            setIcon(R.drawable.music_banzou_official_disable);
                            setTextColor(Color.parseColor("#477c35"));
                        }
                    } else {
                        {
                            setIcon(R.drawable.music_banzou_disable);
                            setTextColor(Color.parseColor("#808080"));
                        }
                    }

                    setText(R.string.accompany);
                }

                // Switching to accompaniment calls reset. This is reached only from cycle, because
                // setState passes doAction false.
                if (musicControl != null && doAction)
                    musicControl.reset();
                break;
            case 1:
                if (isEnabled()){
                    if (musicControl != null &&  musicControl.getAccompanyType() == 2){
                        {
                            setIcon(R.drawable.music_yanchang_official);
                            setTextColor(Color.parseColor("#8ef86a"));
                        }
                    } else {
                        {
                            setIcon(R.drawable.music_yanchang);
                            setTextColor(Color.WHITE);
                        }
                    }

                    setText(R.string.original);
                } else {

                    if (musicControl != null &&  musicControl.getAccompanyType() == 2){
                        {
                            setIcon(R.drawable.music_yanchang_official_disable);
                            setTextColor(Color.parseColor("#477c35"));
                        }
                    } else {
                        {
                            setIcon(R.drawable.music_yanchang_disable);
                            setTextColor(Color.parseColor("#808080"));
                        }
                    }

                    setText(R.string.original);
                }

                // Switching to original calls release, again only on the cycle path.
                if (musicControl != null && doAction)
                    musicControl.release();
                break;
            case -1:
                // Falls through without repainting, so the previous icon and text stay. Enabled is
                // forced false even when setState(-1, x, true) has just set it true.
                setEnabled(false);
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
        notifyPropertyChanged(BR.f);
    }

    @Bindable
    public int getIcon ()
    {
        return icon;
    }

    public void setIcon (int icon)
    {
        this.icon = icon;
        notifyPropertyChanged(BR.r);
    }

    @Bindable
    public int getText () {
        return text;
    }

    public void setText (int text)
    {
        this.text = text;
        notifyPropertyChanged(BR.b);
    }

    @Bindable
    public boolean isEnabled ()
    {
        return this.enabled;
    }

    public void setEnabled (boolean enable)
    {
        this.enabled = enable;
        notifyPropertyChanged(BR.s);
    }

    @Bindable
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        notifyPropertyChanged(BR.v);
    }

    /**
     * From -1 this gives 0 and calls reset; from 1 it gives 2 % 2 = 0.
     */
    public void cycle ()
    {
        applyState((++state) % 2, true);
    }
}
