/*
 * Ties a room to the sequence synchronizer's heartbeat: the constructor registers a listener, and
 * each heartbeat then calls notifyRoomReady on that room.
 */
package com.tencent.now.od.logic.kernel.roommgr;

import com.tencent.now.od.logic.seqinfo.ISeqDataSynchronizer;

public class ODRoomHeartBeat{

    private ODRoom room;

    public ODRoomHeartBeat(ODRoom odRoom, ISeqDataSynchronizer synchronizer) {
        room = odRoom;
        synchronizer.addHeartbeatListener(new ISeqDataSynchronizer.OnHeartbeatListener() {
            @Override
            public void onHeartbeat() {
                refreshRoom();
            }
        });
    }

    private void refreshRoom() {
        room.notifyRoomReady();
    }


}
