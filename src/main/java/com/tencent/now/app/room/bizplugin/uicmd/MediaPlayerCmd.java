/*
 * Room UI command bundling public media-player parameters, from source and cover strings to
 * progress, layout position, a raw MotionEvent and retry and cache settings; unset fields read as
 * null, zero or false.
 */
package com.tencent.now.app.room.bizplugin.uicmd;

import android.view.MotionEvent;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

public class MediaPlayerCmd extends BaseRoomUICmd {

    public String url;

    public String title;

    public String coverUrl;

    public String tag;

    public MotionEvent touchEvent;

    public int progress;

    public int duration;

    public boolean autoPlay;

    public int videoWidth;

    public int positionX;

    public int positionY;

    public int retryCount;

    public String cacheKey;

}
