/*
 * Holds a user count, a timestamp and a list of RoomUsers entries, which declare no members.
 */
package com.tencent.hy.module.room;

import java.util.ArrayList;
import java.util.List;

public class RoomUserList {
	public class RoomUsers {
	}

	public int			count		= 0;
	public long				timestamp	= 0;
	public List<RoomUsers>	users		= new ArrayList<RoomUsers>();
}
