/*
 * Base for room fragments that keeps RoomInitArgs in the fragment's argument Bundle under one
 * fixed key, so the args are restored with the fragment. Subclasses must supply exitRoom and
 * pauseRoom, and may override canClose and setPreviewVisible.
 */
package com.tencent.now.app.videoroom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.tencent.now.app.videoroom.entity.RoomInitArgs;

/**
 * 房间容器基类
 */

public abstract class BaseRoomFragment extends Fragment
{
    private final String roomArgumentsKey = "RoomArguments";
    public static int defaultRoomId = -1;

    public boolean loaded = false;

    /**
     * Rejects null args with IllegalArgumentException. It uses setArguments, so it must be called
     * before the fragment's state is saved.
     */
    public void setRoomArgs(RoomInitArgs args)
    {
        if (args == null)
        {
            throw new IllegalArgumentException("room arguments can't be now");
        }
        Bundle b = new Bundle();
        b.putParcelable(roomArgumentsKey, args);
        setArguments(b);
    }

    /**
     * Throws IllegalArgumentException when no arguments were set. If the arguments exist but lack
     * the key, it returns null.
     */
    public RoomInitArgs getRoomArgs()
    {
        if (getArguments() == null)
        {
            Log.i(roomArgumentsKey, "this can't be null");
            throw new IllegalArgumentException();
        }
        return (RoomInitArgs) getArguments().getParcelable(roomArgumentsKey);
    }

    public abstract void exitRoom();

    public abstract void pauseRoom();

    /**
     * Defaults to false, so a subclass that does not override it blocks closing.
     */
    public boolean canClose()
    {
        return false;
    }

    public void setPreviewVisible(boolean preview)
    {
    }
}
