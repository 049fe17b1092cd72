package com.tencent.now.framework.baseinterface;

import android.os.Bundle;

/**
 * A screen that hears one-to-one push messages.
 */
public interface IPushOneToOne {
    void OnPushOneToOneMessage(Bundle bundle);
}
