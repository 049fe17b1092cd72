// Stands in for the WNS SDK's PushData (com.tencent.wns.data.PushData, the maker's SDK): one message the
// server pushed to the client (its command and body).
package com.tencent.wns.data;

public class PushData {
    public final int cmd;
    public final byte[] data;

    public PushData(int cmd, byte[] data) {
        this.cmd = cmd;
        this.data = data;
    }
}
