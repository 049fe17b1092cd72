/*
 * Creates a media room of a given type through the shared room builder and logs an error when the
 * type gives no room.
 */
package com.tencent.pe.helper;

import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.core.MediaRoomBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类描述 MediaRoom构建类
 */
public class AVPlayerHelper extends PhonePlayerHelper
{
    protected Logger logger3 = LoggerFactory.getLogger("MediaPESdk|"+AVPlayerHelper.class.getName());
	@Override
	public MediaRoom createRoom(int roomType)
	{
		// The inherited room field is overwritten even when the builder returns null.
		room = MediaRoomBuilder.getInstance().build(roomType);
		if(room == null){
			logger3.error("error : invalid sdk type = " + roomType);
		}
		return room;
	}
}
