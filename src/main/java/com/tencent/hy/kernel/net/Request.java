/*
 * Mutable holder for a request body, its retry count, an enabled flag and a task wrapper.
 */
package com.tencent.hy.kernel.net;

import com.tencent.now.framework.channel.CsUtil;

public class Request
{
    public boolean enabled = true;
    public int retryCount = 0;
    public byte[] body = null;
    public CsUtil.TaskWrapper taskWrapper = null;
}
