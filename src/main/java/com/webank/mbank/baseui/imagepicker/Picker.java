package com.webank.mbank.baseui.imagepicker;

import android.content.Context;
import android.content.Intent;

/**
 * A screen the picker starts its next screen from.
 */
public interface Picker {
    Context getContext();

    void startPick(Intent intent, int requestCode);
}
