/*
 * Reads and writes the free-flow flags through MultiProcessStorageCenter, so a value one process
 * stores is what the others read.
 */
package com.tencent.now.app.freeflow.tongcai.utils;

import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;

/**
 * The free-flow state the main process shares with the others through the multi-process store.
 */
public class StateUtils {
    private static final String KEY_STATE = "free_flow_state";
    private static final String KEY_ALLOWED = "free_flow_allowed";

    public static void setFreeFlowState(boolean freeFlow) {
        MultiProcessStorageCenter.putBoolean(KEY_STATE, freeFlow);
    }

    public static boolean getFreeFlowState() {
        // Reads false until some process has stored a state, so an unknown state counts as not
        // free-flow.
        return MultiProcessStorageCenter.getBoolean(KEY_STATE, false);
    }

    public static boolean isFreeFlowAllowed() {
        // Reads true when the key was never stored, so free flow counts as allowed by default.
        return MultiProcessStorageCenter.getBoolean(KEY_ALLOWED, true);
    }
}
