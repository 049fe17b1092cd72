/*
 * Base for a participant role that registers StateBehaviors on a BehaviorMachine it is given.
 * activate starts that machine, and attachServer gives one ServerService to both the role and the
 * machine. Subclasses add behaviors through addBehavior.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.base;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.now.app.room.bizplugin.gameplugin.base.state.BehaviorMachine;
import com.tencent.now.app.room.bizplugin.gameplugin.base.state.StateBehavior;
import com.tencent.now.app.videoroom.logic.RoomContext;

public abstract class Role {
    private final BehaviorMachine machine;
    protected final RoomContext roomContext;
    @Nullable
    public ServerService serverService;


    public Role(BehaviorMachine machine, RoomContext parent) {
        this.machine = machine;
        this.roomContext = parent;
    }

    protected void addBehavior(@NonNull StateBehavior behavior) {
        this.machine.addBehavior(behavior);
    }

    /**
     * Subclasses that override must call super, or the machine never starts.
     */
    @CallSuper
    public void activate() {
        this.machine.start();
    }

    /**
     * Sets the role's field and the machine's service together so both use the same server.
     */
    public void attachServer(ServerService serverService) {
        this.serverService = serverService;
        this.machine.setServerService(serverService);
    }

}
