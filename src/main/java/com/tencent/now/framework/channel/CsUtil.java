/*
 * Deprecated holder of a nested class carrying one task id, defaulting to zero.
 */
package com.tencent.now.framework.channel;

@Deprecated
public class CsUtil {

    public static class TaskWrapper {

        public long taskId = 0;
    }

}
