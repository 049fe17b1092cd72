package com.tencent.now.app.room.bizplugin.gameplugin.model;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * What one game in the room starts from: the game, its business (which is also the game type the
 * server knows), the lifecycle it lives in, and who and where we are.
 */
public class GameInitData {
    public final String gameId;
    public final int businessId;
    public final int gameType;
    public final LifecycleProvider<Lifecycle.Event> lifecycle;
    public final long selfUid;
    public final LifecycleOwner lifecycleOwner;
    public final boolean isHost;
    public final Context context;
    public final long roomId;
    /**
     * The host ends the game when the link fails; the audience waits for the server.
     */
    public final boolean endOnLinkFailed;
    public final String reportId;

    public GameInitData(String gameId, int businessId, LifecycleProvider<Lifecycle.Event> lifecycle,
            long selfUid, LifecycleOwner lifecycleOwner, boolean isHost, Context context, long roomId) {
        this.gameId = gameId;
        this.businessId = businessId;
        this.gameType = businessId;
        this.lifecycle = lifecycle;
        this.selfUid = selfUid;
        this.lifecycleOwner = lifecycleOwner;
        this.isHost = isHost;
        this.context = context;
        this.roomId = roomId;
        this.endOnLinkFailed = isHost;
        this.reportId = gameId;
    }
}
