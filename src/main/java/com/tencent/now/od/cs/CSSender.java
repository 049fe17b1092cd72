/*
 * Sends one encoded request under a command id and reports through a Sink.
 */
package com.tencent.now.od.cs;

public interface CSSender {
    void send(byte[] req, int cmd,  Sink sink);
}
