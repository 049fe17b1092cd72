/*
 * Shared singleton that throttles a callback per call site, running it once every few calls made
 * from the same place in the code. The call site is read from the current stack trace, and its
 * counter is kept in a map of Bundles keyed by a hash of that site.
 */
package com.tencent.pe.utils;

import android.os.Bundle;

import com.tencent.pe.impl.opensdk.VideoReceiverElement;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RunningIf
{
    private RunningIf()
    {
        bundles = new HashMap<>();
    }

    private static final Logger logger = LoggerFactory.getLogger("MediaPESdk|" + VideoReceiverElement.class.getName());

    private static RunningIf instance = new RunningIf();

    private HashMap<Integer, Bundle> bundles;

    public static RunningIf getInstance()
    {
        return instance;
    }

    /**
     * @param after 间隔多少次执行
     */
    public void throttle(int after, IRuningIfExecute runningIfExecute)
    {
        Integer key = 0;
        if (bundles != null)
        {
            StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
            // Frame 3 of the trace is taken as the calling site; its class, method and line number
            // form the counter key.
            StackTraceElement stack = stacks[3];
            if (stack != null)
            {
                // 以调用处的类名、方法名和行号区分计数
                String runningor = stack.getClassName() + stack.getMethodName() + stack.getLineNumber();
                key = runningor.hashCode();

                Bundle bundle = bundles.get(key);
                if (bundle != null)
                {
                    int now = bundle.getInt("now");
                    int afterCount = bundle.getInt("after");
                    // With after 2, the first call only creates the counter, calls two and three
                    // raise now to 1 and 2, and call four runs execute and resets now to 0; after
                    // that every third call runs it. The after value passed on later calls is
                    // ignored.
                    if (now < afterCount)
                    {
                        ++now;
                        bundle.putInt("now", now);
                    }
                    else
                    {
                        runningIfExecute.execute();
                        bundle.putInt("now", 0);
                        logger.info(runningor);
                    }
                }
                else
                {
                    bundle = new Bundle();
                    bundle.putInt("after", after);
                    bundle.putInt("now", 0);
                    bundles.put(key, bundle);
                }
            }
        }
    }

    public interface IRuningIfExecute
    {
        public void execute();
    }
}
