/*
 * Holds an optional ProtocolDriver and closes it on request; close does nothing while no driver is
 * set.
 */
package com.tencent.hy.kernel.net;

public class DirServer implements ProtocolDelegate, ConnectionDelegate {

    public String tag = "DirServer";
    public ProtocolDriver driver;

    public interface DirServerListener {

    }

    public DirServer() {

    }

    public void close() {
        if (driver != null) {
            driver.close();
        }
    }

}
