/*
 * Holds the signature bytes and timeout returned by a room-signature request.
 */
package com.tencent.now.app.roomsig;

public class RoomSigInfo
{
    public byte[] sig;
    public int timeout;
}
