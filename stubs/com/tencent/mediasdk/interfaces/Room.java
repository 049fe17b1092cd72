// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

/**
 * The room a sender sends into.
 */
public class Room {
	public long roomId;
	public long subRoomId;
	public long anchorUin;
}
