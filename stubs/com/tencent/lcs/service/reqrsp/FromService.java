// Stands in for the LCS service library's FromService (the maker's SDK): a reply or notification from the LCS
// service to a client process. cmd is the module (what) the reply comes from, or the notification kind.
package com.tencent.lcs.service.reqrsp;

import android.os.Bundle;

public class FromService {
    public int cmd;
    public int seq;
    public Bundle data;
}
