/*
 * One user red dot as plain public fields, filled from a server record by UserRedPointMgr;
 * stringContent defaults to empty, not null.
 */
package com.tencent.now.app.redpoint;

import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.RedPointData;

public class UserRedPointData extends RedPointData {

    public long reddotId;
    public int type;
    public int tabId;
    public long startTime;
    public long endTime;
    public String stringContent = "";
    public int uint32Content;
    public int goal;
    public int status;
    public long updateTime;

}
