/*
 * Single-method callback interface; implementers receive a Bundle through onConfigChanged.
 */
package com.tencent.lcs.module.csc;

import android.os.Bundle;

public interface OnCscListener {
    void onConfigChanged(Bundle bundle);
}
