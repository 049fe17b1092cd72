package talvarix.internal;

import com.tencent.now.framework.channel.OnCsTimeout;

/**
 * One request waited on by CsHelper: when it started, how long it may take, and who is told when
 * it takes longer.
 */
public class CsTimeoutConfig {
    public short sequence;
    public int timeoutType;
    public long startTime;
    public long endTime;
    public OnCsTimeout timeoutListener;
}
