// Stands in for the LCS service library's ToService (the maker's SDK): one request from a client process to
// the LCS service. what names the service module (its ClientRequest.what()), cmd the module's sub-command.
package com.tencent.lcs.service.reqrsp;

import android.os.Bundle;

public class ToService {
    public int what;
    public int cmd;
    public int seq;
    public long timeout;
    public String source;
    public Bundle data;
}
