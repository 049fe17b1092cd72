package com.tencent.now.app.room.bizplugin.landscapeplugin.fullscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.json.JSONArray;

/**
 * The room's "full screen" button (R.id.live_full_screen): LandScapeLogic shows, places and hides
 * it and turns the room to landscape on its click.
 */
public class FullScreenButton extends ImageView {
    /** The full-screen guide records kept in memory (stored under "fullscreen_guide"). */
    public static JSONArray guideRecords = new JSONArray();

    public FullScreenButton(Context context) {
        super(context);
    }

    public FullScreenButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
