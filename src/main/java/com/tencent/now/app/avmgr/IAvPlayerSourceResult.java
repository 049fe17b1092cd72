/*
 * Callback that receives the room context once a room's stream source has been resolved.
 */
package com.tencent.now.app.avmgr;

import com.tencent.component.interfaces.room.RoomContextNew;

public interface IAvPlayerSourceResult {
	public void onSourceResult(RoomContextNew context);
}
