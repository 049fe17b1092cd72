/*
 * Bindable view model for the play-mode button, switching between loop (state 0, circulation text)
 * and single (state 1). setState sets the enabled flag and repaints without side effects. cycle
 * advances the mode, persists it under the "music_play_menu" storage key and calls the
 * IMusicControl. The enabled flag picks normal or _disable drawables, and accompany type 2 from
 * the control picks the _official set and alternate colors. Each setter stores its value and fires
 * notifyPropertyChanged so bound views update.
 */
package com.tencent.now.app.music.model.setting;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Color;
import android.view.View;

import com.tencent.accompany.BR;
import com.tencent.accompany.R;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.now.app.music.controller.IMusicControl;

public class PlayMenu extends BaseObservable
{
    private static final int circulationIcon = R.drawable.music_xunhuan;
    private static final int circulationText = R.string.circulation;
    private int visibility = View.GONE;
    private int icon = circulationIcon;
    private int text = circulationText;
    private int textColor = Color.WHITE;
    /**
     * Last applied mode; values other than 0, 1 and -1 are stored but paint nothing.
     */
    private int state;
    private boolean enable = true;

    private IMusicControl musicControl;

    /**
     * Leaves the default loop icon and text with state 0, and makes no storage write.
     */
    public PlayMenu ()
    {
    }

    /**
     * -1 disables the button, and 2 is folded to 0 via 2 % 2. Any other value enables the button
     * and is applied as is: 3 is stored as 3 and paints nothing until the next cycle yields 4 % 2
     * = 0.
     */
    public void setState (int state)
    {
        switch (state)
        {
            case -1:
                setEnabled(false);
                break;
            case 2:
                setEnabled(true);
                state = state % 2;
                break;
            default:
                setEnabled(true);
        }
        applyState(state, false);
    }

    public void setMusicControl (IMusicControl musicControl)
    {
        this.musicControl = musicControl;
    }

    /**
     * Only the enabled branches write the storage key and call the control. A disabled button
     * repaints in its disabled look but leaves the stored mode and the playback untouched.
     */
    private void applyState (int state, boolean doAction)
    {
        this.state = state;
        switch (this.state)
        {
            case 0:
                if (isEnabled())
                {
                    if (musicControl != null &&  musicControl.getAccompanyType() == 2){
                        {
                            setIcon(R.drawable.music_xunhuan_official);
                            setTextColor(Color.parseColor("#8ef86a"));
                        }
                    } else {
                        {
                            setIcon(R.drawable.music_xunhuan);
                            setTextColor(Color.WHITE);
                        }
                    }

                    setText(R.string.circulation);
                    StorageCenter.putInt("music_play_menu", 0);
                    // This call only runs when doAction is true, so the control always receives
                    // setMute(true).
                    if (musicControl != null && doAction)
                        musicControl.setMute(doAction);
                } else {
                    if (musicControl != null &&  musicControl.getAccompanyType() == 2){
                        {
                            setIcon(R.drawable.music_xunhuan_official_disable);
                            setTextColor(Color.parseColor("#477c35"));
                        }
                    } else {
                        {
                            setIcon(R.drawable.music_xunhuan_disable);
                            setTextColor(Color.parseColor("#808080"));
                        }
                    }

                    setText(R.string.circulation);
                }
                break;
            case 1:
                if (isEnabled())
                {
                    if (musicControl != null &&  musicControl.getAccompanyType() == 2){
                        {
                            setIcon(R.drawable.music_danqu__official);
                            setTextColor(Color.parseColor("#8ef86a"));
                        }
                    } else {
                        {
                            setIcon(R.drawable.music_danqu);
                            setTextColor(Color.WHITE);
                        }
                    }

                    setText(R.string.single);
                    StorageCenter.putInt("music_play_menu", 1);
                    // As above, doAction is true whenever this runs, so setAccompanyMode receives
                    // true.
                    if (musicControl != null && doAction)
                        musicControl.setAccompanyMode(doAction);
                } else {

                    if (musicControl != null &&  musicControl.getAccompanyType() == 2){
                        {
                            setIcon(R.drawable.music_danqu_official_disable);
                            setTextColor(Color.parseColor("#477c35"));
                        }
                    } else {
                        {
                            setIcon(R.drawable.music_danqu_disable);
                            setTextColor(Color.parseColor("#808080"));
                        }
                    }

                    setText(R.string.single);
                }
                break;

            case -1:
                // Hides the button and falls through to default; enabled stays as setState left
                // it.
                setVisibility(View.GONE);

            default:
                break;
        }
    }

    @Bindable
    public int getIcon ()
    {
        return icon;
    }

    public void setIcon (int icon)
    {
        this.icon = icon;
        notifyPropertyChanged(BR.y);
    }

    @Bindable
    public int getVisibility ()
    {
        return visibility;
    }

    public void setVisibility (int visibility)
    {
        this.visibility = visibility;
        notifyPropertyChanged(BR.q);
    }


    @Bindable
    public int getText ()
    {
        return text;
    }

    public void setText (int text)
    {
        this.text = text;
        notifyPropertyChanged(BR.w);
    }

    @Bindable
    public boolean isEnabled ()
    {
        return this.enable;
    }

    public void setEnabled (boolean enable)
    {
        this.enable = enable;
        notifyPropertyChanged(BR.t);
    }

    @Bindable
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        notifyPropertyChanged(BR.g);
    }

    /**
     * Checks neither enabled nor -1. From -1 it moves to 0 and repaints, but a disabled button
     * makes no storage write or control call, and visibility is not changed.
     */
    public void cycle ()
    {
        applyState((++state) % 2, true);
    }
}
