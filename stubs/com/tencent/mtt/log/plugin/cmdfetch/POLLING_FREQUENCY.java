// Stand-in for the log SDK's command-fetch polling speeds (com.tencent.mtt.log.plugin.cmdfetch, the
// maker's, served by no registry).
package com.tencent.mtt.log.plugin.cmdfetch;

public enum POLLING_FREQUENCY {
    NORMAL, FASTER, FASTEST
}
