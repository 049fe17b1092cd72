package com.tencent.now.app.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.now.app.room.bizplugin.operatorplugin.PictureWord;
import com.tencent.room.R;

/**
 * The accompaniment (music) button of the room bars: it shows the accompaniment icon and its owner
 * handles the click. The mode tells which bar hosts it (0 live room, 1 K-song room, 2 room type
 * 9001, 3 link-mic bar).
 */
public class MusicSettingView extends FrameLayout {
    private int mode;

    public MusicSettingView(Context context) {
        this(context, null);
    }

    public MusicSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.music_banzou);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        PictureWord.over(imageView, R.string.accompany, 0xFF222222);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
