// Stand-in for the log SDK's remote log config (com.tencent.mtt.log.internal, the maker's SDK, served
// by no registry): which of the config's numbered switches are on. The config comes from the SDK's
// server, which is not part of this build, so none is.
package com.tencent.mtt.log.internal;

public enum LogConfig {
    INSTANCE;

    public boolean isEnabled(int level) {
        return false;
    }
}
