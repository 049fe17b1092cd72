package com.tencent.lcs.module.push;

import android.os.Bundle;

/**
 * Gets each server push the LCS service hands to this process (notification 5): the push command
 * under KEY_PUSH_CMD and its body under KEY_PUSH_DATA.
 */
public interface OnPushListener {
    void onPush(Bundle extras);
}
