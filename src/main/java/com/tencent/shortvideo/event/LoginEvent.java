package com.tencent.shortvideo.event;

/**
 * The host's login result, handed to the short-video module over RxBus.
 */
public class LoginEvent {
    public boolean succeed;
    public int code;
    public String msg;
    public byte[] bizData;
}
